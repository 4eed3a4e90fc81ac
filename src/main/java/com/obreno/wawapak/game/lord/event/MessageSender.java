/*
 * Builds binary request messages for the game and hands them to a replaceable sender. Each builder
 * writes a three-byte header, then its fields in a fixed order through BytesWriter. Most builders
 * then call sendRemoteMessage, which forwards to the static mSender. By default mSender is
 * AllMessage.send, and setSender can swap it. Many builders read the room data from
 * GameManager.mainActivity or the current game context, so both must be set up before any call.
 */
package com.obreno.wawapak.game.lord.event;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesWriter;

/**
 * 此类用于提供将消息发送给服务器的接口，
 * 
 * 代替现在的AllMessage中的一些发送给服务器的功能
 * 
 *
 */
public class MessageSender {

	private static final String TAG = "MessageSender";
	
	/**
	 * 发送托管消息
	 * @param type 托管消息类型
	 */
	public static void sendSubstituteRequest(int type) {
		// After the header the fields are: game id, zone id, play id, own user id, the type as a
		// byte, then the current time in milliseconds as a long.
		BytesWriter bw = new BytesWriter(20);
		bw.write(new byte[] {0x06, 0x01, 0x0F});
		bw.writeInt(GameManager.mainActivity.getRoomData().gameId);
		bw.writeInt(GameManager.mainActivity.getRoomData().gameZoneId);
		bw.writeInt(GameManager.getInstance().getGameContext().getGamePlayId());
		bw.writeInt(GameManager.getInstance().getGameContext().getSelfUserId());
		bw.writeByte(type);
		bw.writeLong(System.currentTimeMillis());
		sendRemoteMessage(bw.toByteArray());
		LogUitl.i(TAG,"sendSubstituteRequest type="+type);
		
	}
	
	/**
	 * 请求进入游戏
	 * @param gameId
	 * @param gameZoneId
	 * @param hall_type
	 * @param data
	 */
	public static void enterGame(int gameId, int gameZoneId, int hall_type,
			String data){
		LogWawa.i(""+gameId+"   "+"gameZoneId="+gameZoneId+"   "+"hall_type="+hall_type+"  "+"data="+data);
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {0x06, 0x01, 0x04});
		bw.writeInt(gameId);
		// The numeric user id comes from slot 0 of sysUser. A second user id, as a string from
		// CMCCInterface, is appended after the data string.
		bw.writeInt(WaWaSystem.sysUser.getIntValue(0));
		bw.writeInt(gameZoneId);
		bw.writeByte(hall_type);
		bw.writeUTF(data);
		
		bw.writeUTF(CMCCInterface.getUserID(0));
		sendRemoteMessage(bw.toByteArray());
		LogUitl.i(TAG,"enterGame");
	}
	
	/**
	 * 发送游戏请求 
	 */
	public static void sendEnterGame() {
		BytesWriter bw = new BytesWriter();
		// Unlike enterGame, the game id and play type come from the room data rather than from
		// parameters, and the play type is written as a short at the end.
		bw.write(new byte[] {0x06, 0x01, 0x01}).writeInt(GameManager.mainActivity.getRoomData().gameId);
		bw.writeInt(WaWaSystem.sysUser.getIntValue(0));
		bw.writeByte(0);
		bw.writeUTF("");
		bw.writeShort(GameManager.mainActivity.getRoomData().playTypeID);
		sendRemoteMessage(bw.toByteArray());
		LogUitl.i(TAG,"sendEnterGame");
	}
	/**发送聊天消息*/
	public static void sendChatMsg(int gameId, int userId, String nickName,
			int speakStyle, int receiverID, int waFont, String content) {
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {0x06, 0x01, 0x0E});
		bw.writeInt(gameId);
		bw.writeInt(userId);
		// The order on the wire differs from the parameter order: content is written before
		// nickName, and receiverID follows both.
		bw.writeByte(speakStyle);
		bw.writeUTF(content);
		bw.writeUTF(nickName);
		bw.writeInt(receiverID);
		bw.writeByte(waFont);// 字体id
		sendRemoteMessage(bw.toByteArray());
	}
	
	public static void sendLeaveGameMsg(int state, int gameID,
			int gamePlayID) {
		// Writes the room's game id twice, once as an int and once as its decimal string; for
		// example, game 12 gives the int 12 and the string "12".
		BytesWriter bw = new BytesWriter(17);
		bw.write(new byte[] {0x06, 0x01, 0x02});
		// 游戏ID
		bw.writeInt(GameManager.mainActivity.getRoomData().gameId);
		bw.writeInt(WaWaSystem.sysUser.getIntValue(0));
		bw.writeUTF("" + GameManager.mainActivity.getRoomData().gameId);
		bw.writeByte(0);
		sendRemoteMessage(bw.toByteArray());
	}
	
	public static void sendContinueGame(int gameID,int userID) {
		System.out.println("sendContinueGame gameID="+gameID+",userID="+userID);
		BytesWriter bw = new BytesWriter(11);
		bw.write(new byte[] {0x06, 0x01, 0x05});
		bw.writeInt(gameID);
		bw.writeInt(userID);
		sendRemoteMessage(bw.toByteArray());
	}
	
	
	public static void sendQuickStart(int rivalID,int gameID,int gameZoneID,String rivalName,int userID) {
		System.out.println("sendQuickStart rivalID="+rivalID+",gameID:"+gameID+",gameZoneID:"+gameZoneID);
		// The own user id goes first, ahead of the rival id, game id and zone id.
		BytesWriter bw = new BytesWriter(19);
		bw.write(new byte[] {0x06, 0x01, 0x06});
		bw.writeInt(userID);
		bw.writeInt(rivalID);
		bw.writeInt(gameID);
		bw.writeInt(gameZoneID);
		sendRemoteMessage(bw.toByteArray());
	}
	
	public static void sendPropRequest(int propID,int price,int count,int userID) {
		System.out.println("---------sendPropBuyReq-------"+propID);
		BytesWriter bw=new BytesWriter(25);
		// This request uses a different header prefix from the game messages. The count is written
		// as a short, and the game and play ids come from the current game context, not from
		// parameters.
		bw.write(new byte[] {0x11, 0x03, 0x01});
		bw.writeInt(propID);
		bw.writeInt(price);
		bw.writeShort(count);
		bw.writeInt(userID);
		bw.writeInt(GameManager.getInstance().getGameContext().getGameId());
		
		bw.writeInt(GameManager.getInstance().getGameContext().getGamePlayId());
		
		sendRemoteMessage(bw.toByteArray());
	}
	
	public static void sendHeadImageRequest(int type, int userID) {
		// Image requests skip sendRemoteMessage and go through RemoteImage, with a size that
		// RemoteImageUtil picks for index 2. The level icon below uses index 1 and also passes the
		// user id as text, plus the room's game id and play type.
		RemoteImage.sendImageRequest(type, userID, RemoteImageUtil.getImageSize(2));
	}

	public static void sendLevelIconRequest(int type, int userID) {

		LogWawa.i("sendImageRequest");
		RemoteImage.sendImageRequest(type, userID, "" + userID,
				GameManager.mainActivity.getRoomData().gameId, GameManager.mainActivity.getRoomData().playTypeID,
				RemoteImageUtil.getImageSize(1));
	}
	
	public static void sendRequestInfo(int gameID,int type,int zoneID,int playType) {
		System.out.println("RequestInfo id="+gameID+",type="+type+",param="+zoneID+",param2="+playType);
		BytesWriter bw = new BytesWriter(10);
		bw.write(new byte[] {0x01, 0x01, 0x01});
		bw.writeInt(gameID);
		bw.writeByte(type);
		bw.writeInt(zoneID);
		bw.writeInt(playType);
		sendRemoteMessage(bw.toByteArray());
	}
	
	public static void sendRequestMJInfo(int gameID,int type,int playType){
		System.out.println("RequestInfo id="+gameID+",type="+type+"" +
				""+playType);
		// Delegates straight to AllMessage, so a sender installed with setSender does not see this
		// request.
		AllMessage.sendRequestMJInfo(gameID, type, playType);
	}
	
	public static void sendOpenTreasureBox(int place){
		System.out.println("==sendActionAward treasureID = "+place);
		BytesWriter bw = new BytesWriter(10);
		bw.write(new byte[] {0x06, 0x01, 0x14});
		bw.writeInt(place);
		sendRemoteMessage(bw.toByteArray());
	}
	
	/**
	 * Pre-fills a writer with a request header, the current play id and the own user id, so
	 * game-action messages only append their own fields. getWriter returns that same writer.
	 */
	public static class BaseGameBytesWriter {

		private BytesWriter bw = null;
		
		public BaseGameBytesWriter(int requestSize,byte[] request) {
			bw = new BytesWriter(requestSize);
			bw.write(request);
			bw.writeInt(GameManager.getInstance().getGameContext().getGamePlayId());
			bw.writeInt(GameManager.getInstance().getGameContext().getSelfUserId());
		}
		
		public BytesWriter getWriter() {
			return bw;
		}
	}
	
	/**
	 * 出牌
	 * @param place
	 */
	public static void sendTurnOut(byte place){
		// The resulting layout is: header, play id, own user id, the place byte, then a
		// millisecond timestamp.
		BytesWriter bw = new BaseGameBytesWriter(20,new byte[] {0x0F, 0x01, 0x02}).getWriter();
		bw.writeByte(place);
		bw.writeLong(System.currentTimeMillis());
		sendRemoteMessage(bw.toByteArray());
		LogUitl.i(TAG,"majiangs "+place);
	}
	
	public static interface ISender {
		/**
		 * 发送消息接口
		 * @param data
		 */
		void send(byte[] data);
	}
	
	public static ISender DEFAULT_SENDER = new ISender() {

		@Override
		public void send(byte[] data) {
			AllMessage.send(data);
		}
	};
	
	/**
	 * Static and shared by every call through sendRemoteMessage, so replacing it with setSender
	 * changes the target of all later sends.
	 */
	public static ISender mSender = DEFAULT_SENDER;
	
	public static void sendRemoteMessage(byte[] data) {
		mSender.send(data);
	}
	
	public static void setSender(ISender sender) {
		mSender = sender;
	}
}
