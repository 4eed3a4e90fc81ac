/*
 * Stands in for the game server during the new-player guide. Messages given to send are parsed
 * locally and reported to the registered catcher, and some of them get a reply built here. Static
 * helpers build more server-style messages for enemy and self card plays, and a delayed message
 * that lists cards with scores. Every built message goes through transferMessage, which posts it
 * as an android Message to the current activity's receiver. The static catcher must be set before
 * send meets a known command, because send calls it directly.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import android.os.Message;

import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.MobileUtil;

/**
 * 
 * @desc 新手引导消息发送器
 */
public class NewPlayerMessageSender implements MessageSender.ISender {
    /**
     * Static, so it is shared by all instances; each call to setMessageCatcher replaces it.
     */
    private static IMessageCatcher msgCatcher;

    public static void setMessageCatcher(IMessageCatcher msgCatcher) {
        NewPlayerMessageSender.msgCatcher = msgCatcher;
    }

    /**
     * 直接发消息接口
     */
    @Override
	public void send(byte[] data) {
        LogWawa.i("self send message " + MobileUtil.byte2hexMax2K(data));
        
        BytesReader mBytesReader = new BytesReader(data);
        // The leading three-byte command picks the branch; any other command falls through the
        // switch, so nothing is reported or replied.
        int mainCmd = mBytesReader.readInt3();
        switch (mainCmd) {
        case 983298:
            // The sub-command is read only to move past it, because the fields after it must be
            // read in wire order.
            mBytesReader.readInt(); // subCmd
            int userID = mBytesReader.readInt();
            int cardNumber = mBytesReader.readByte();
            // A play-card message is only reported to the catcher; this branch builds no reply.
            msgCatcher.handlePlayCard(userID, cardNumber);
            break;
        case 983300:
            mBytesReader.readInt(); // subCmd
            userID = mBytesReader.readInt();
            int ActionMask = mBytesReader.readByte();
            int userAction = mBytesReader.readByte();
            int actionCard = mBytesReader.readByte();
            byte[] cbCardData = mBytesReader.readBytes();
            // Mask 6 with action 1 gets a reply built from scratch, with a fixed 13-byte card
            // array instead of the cards that were sent. Any other action except 2 is echoed back.
            // Action 2 gets no reply.
            if (ActionMask == 6 && userAction == 1) {
                BytesWriter mWriter = new MessageSender.BaseGameBytesWriter(
                        50, new byte[] {0x0F, 0x01, 0x04}).getWriter();
                mWriter.writeByte(ActionMask);
                mWriter.writeByte(userAction);
                mWriter.writeByte(actionCard);

                mWriter.writeBytes(new byte[] { 0x0B, 0x0B, 0x0C, 0x0C, 0x10, 0x10, 0x11, 0x12, 0x13, 0x2A, 0x2A, 0x2B, 0x2B});
                // Trailer: a zero byte, a zero int and two current-time longs, the same as in the
                // echo branch.
                mWriter.writeByte(0);
                mWriter.writeInt(0);
                mWriter.writeLong( System.currentTimeMillis());
                mWriter.writeLong( System.currentTimeMillis());
                
                transferMessage(mWriter.toByteArray());
                
            } else if (userAction != 2) {// 不是过就转发一遍
            	// The echo copies all the incoming data, header included, so the reply carries the
            	// same command as the request.
            	BytesWriter mWriter = new BytesWriter();
            	mWriter.write(data);
            	 mWriter.writeByte(0);
                 mWriter.writeInt(0);
                 mWriter.writeLong( System.currentTimeMillis());
                 mWriter.writeLong( System.currentTimeMillis());
                 
                transferMessage(mWriter.toByteArray());
            }
            // The catcher hears about every message of this command, after any reply has already
            // been posted.
            msgCatcher.handleActionResult(userID, ActionMask, userAction, actionCard, cbCardData);
            break;
        }
    }

    /**
     * 敌方出牌后调用
     */
    public static void responseEnemyCardPostDelay(final int cbCardData,  final int doorCard,
           final byte[] cbActionMask,  final byte[] cbSortedCardData,  final byte[] cbCardDataGang,  final byte[] EnjoinChooseData, final int EnjoinChooseCount, final int averageTimes,  final byte[] haogang,  final byte[] haogangCards,  final int NextOperateUser, final int cbNextOperateCard) {

        // The task runs after 1000 ms. The anonymous class captures the arrays by reference, so
        // any change the caller makes before then shows up in the message.
        NewPlayerGuider.postDelayed(GameManager.mainActivity, new JobQueue.Task() {
            @Override
            public void run() {
                callbackEnemyPlayCard(cbCardData, doorCard, cbActionMask, cbSortedCardData, cbCardDataGang, EnjoinChooseData, EnjoinChooseCount, averageTimes, haogang, haogangCards, NextOperateUser, cbNextOperateCard);
            }
        }, 1000);
    }

    /**
     * 回调敌方出牌
     */
    public static void callbackEnemyPlayCard(int cbCardData, int doorCard, byte[] cbActionMask, byte[] cbSortedCardData, byte[] cbCardDataGang, byte[] EnjoinChooseData, int EnjoinChooseCount, int averageTimes, byte[] haogang, byte[] haogangCards, int NextOperateUser, int cbNextOperateCard) {
        callbackPlayCard(NewPlayerGuider.ENEMY_ID, cbCardData, NewPlayerGuider.getSelfId(), doorCard, cbActionMask, cbSortedCardData, cbCardDataGang, EnjoinChooseData, EnjoinChooseCount, averageTimes, haogang, haogangCards, NextOperateUser, cbNextOperateCard);
    }


    /**
     * 出牌回调
     */
    public static void responseSelfPlayCard(int cbCardData,  int doorCard) {
        // Self plays and the enemy goes next, with no action data: null arrays and zero counts.
        callbackPlayCard(NewPlayerGuider.getSelfId(), cbCardData, NewPlayerGuider.ENEMY_ID, doorCard, null, null, null, null, 0, 0, null, null, 0, 0);
    }
    
    /**
     * 回调
     */
    private static void callbackPlayCard(int send_uid, int cbCardData, int NextOperateUser, int doorCard,  byte[] cbActionMask,  byte[] cbSortedCardData,  byte[] cbCardDataGang,  byte[] EnjoinChooseData,  int EnjoinChooseCount,  int averageTimes,  byte[] haogangs,  byte[] haogangCards,  int HuActionCard,  int cbNextOperateCard) {
        // Field order: header, sender, next user, card, door card, five arrays through writeBytes
        // (the first always null), a fixed 0x28 byte, the choose count, averageTimes, counted
        // pairs, two single bytes, a fixed int and two timestamps.
        BytesWriter writer = new BytesWriter();
        writer.write(new byte[] {0x0F, 0x01, 0x03});
        writer.writeInt(send_uid);
        writer.writeInt(NextOperateUser);
        writer.writeByte(cbCardData);
        writer.writeByte(doorCard);
        writer.writeBytes(null);
        writer.writeBytes(((cbActionMask == null) ? null : cbActionMask));
        writer.writeBytes(((cbSortedCardData == null) ? null : cbSortedCardData));
        writer.writeBytes(((cbCardDataGang == null) ? null : cbCardDataGang));
        
        writer.writeBytes(((EnjoinChooseData == null) ? null : EnjoinChooseData));
        writer.writeByte(0x28);
        writer.writeByte(EnjoinChooseCount);
        writer.writeInt(averageTimes);
        // The count comes from haogangs alone, so haogangCards must be at least as long or the
        // loop throws. For example, haogangs of length 2 writes the short 2 and then two byte
        // pairs.
        int count = 0;
        if (haogangs != null)
            count = haogangs.length;

        writer.writeShort(count);
            for (int i = 0; i < count; ++i) {
                writer.writeByte(haogangs[i]);
                writer.writeByte(haogangCards[i]);
            }
        writer.writeByte(HuActionCard);
        writer.writeByte(cbNextOperateCard);
        writer.writeInt(1016);
        
        // The two timestamps come from separate calls, so they can differ.
        writer.writeLong(System.currentTimeMillis());
        writer.writeLong(System.currentTimeMillis());
        
        transferMessage(writer.toByteArray());
    }
    
    public static void transferMessage(byte [] data){
    	LogWawa.i("recv message"+MobileUtil.byte2hexMax2K(data));
    	BytesReader mBytesReader = new BytesReader(data);
    	Message msg = new Message();
        
        // The header is consumed here and mark is set just after it, before the reader is handed
        // off as msg.obj with the command as msg.what.
        int cmd = mBytesReader.readInt3();
        mBytesReader.mark();

        
        msg.what = cmd;
        msg.obj = mBytesReader;
        
        // If the current activity is of any other type, the message is dropped without notice.
        if(WaWaSystem.getActivity()  instanceof NewPlayerGameActivity)
        	((NewPlayerGameActivity)WaWaSystem.getActivity()).getMessageReceiver().sendMessage(msg);
    }

	/**
	 * After 200 ms, posts header 0x0F,0x01,0x07, a zero int, the self id, a short count, then one
	 * byte card and one int score for each entry. Both arrays must be non-null when the task runs,
	 * and TingReturnScore must be at least as long as TingCards.
	 */
	public static void responsePostDelay(final byte[] TingCards,final byte[] TingReturnScore) {

        NewPlayerGuider.postDelayed(GameManager.mainActivity, new JobQueue.Task() {
            @Override
            public void run() {
                BytesWriter writer = new BytesWriter();
                writer.write(new byte[] {0x0F, 0x01, 0x07});
                writer.writeInt(0);
                writer.writeInt(NewPlayerGuider.getSelfId());
                writer.writeShort(TingCards.length);
                for(int i = 0; i < TingCards.length; i++){
                	writer.writeByte(TingCards[i]);
                	writer.writeInt(TingReturnScore[i]);
                }
                writer.writeInt(100);
                
                transferMessage(writer.toByteArray());
            }
        }, 200);
		
	}
	
    /**
     * Receives the fields that send parses, on whatever thread called send.
     */
    public interface IMessageCatcher {
        void handleActionResult(int userID, int actionMask, int userAction, int actionCard, byte[] cbCardData);

        void handlePlayCard(int uid, int cardNumber);
    }
}
