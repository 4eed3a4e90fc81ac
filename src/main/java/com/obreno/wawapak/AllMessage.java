/*
 * Decodes and builds the binary messages the client exchanges with its game server. execute()
 * takes a message type and a BytesReader on its body, reads the fields in wire order, and either
 * handles them in place or routes them to a handler here or in another class. Handlers mostly
 * update static state in WaWaSystem and its sysUser record and open dialogs on the current
 * activity. The send methods each write a three-byte command header with BytesWriter, append
 * fields, and pass the bytes to send(). Every read advances the reader, so each handler's reads
 * must match the server's field layout exactly.
 */
package com.obreno.wawapak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.FlashActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.communication.CpUploadFeeInfo;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.HallData;
import com.obreno.wawapak.hall.HallHelper;
import com.obreno.wawapak.hall.ShopActivity;
import com.obreno.wawapak.hall.TreasureActivity;
import com.obreno.wawapak.item.InfoChange;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.CM17Interface;
import com.obreno.wawapak.party3.CMInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.SendMessageAuth;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tw.com.dravonex.R;

/**
 * Every member is static, so handlers share state through these fields and through WaWaSystem
 * rather than through instances.
 */
public class AllMessage {
	/**
	 * Type codes compared with msgType in execute() and with the three-byte mType in generic().
	 * Many are three header bytes packed into one int: 65796 is hex 010104, the same bytes
	 * sendUpdateInfo writes first.
	 */
	public static final int genericMsg = 0;// 常规消息（如返回错误信息)
	public static final int controlMsg = 1;// 控制
	public static final int userInfoMsg = 65794;// 用户信息
	public static final int petInfoMsg = 65795;// 宠物信息
	public static final int UserExtInfo = 65808;// 用户拓展信息
	public static final int ActiveCommand = 65810;    //向平台发送短信指令,平台将回复短信发送指令
	public static final int MSG_ChargeUpResp = 6554114;//充值回复
	public static final int MSG_BuyGameToolResp = 6554116;	//购买游戏道具回复
	public static final int MSG_QueryBalanceResp = 6554118; //查询游戏中币
	public static final int MSG_QueryChargeResp = 6554120; //查询充值
	public static final int refuseLogonMsg = 3;// 拒绝登陆
	public static final int sysMaintenance = 4;// 系统维护
	public static final int sysMaintenanceOKMsg = 5;// 系统维护结束了
	public static final int sysOnlineMsg = 6;
	public static final int mediaContentMsg = 65799;// 图片语音魔法表情信息
	public static final int MsgResultInfo = 65800;// ResultInfo
	public static final int broadMsg = 65801;// 广播信息
	public static final int waWaShow = 65802;// wawa秀
	public static final int MSG_GameMenuUserInfo = 65803;//用户信息;
	public static final int GameUserInfo = 65804;//用户信息
	public static final int GameCashExchange = 65836;
	public static final int flashMsg = 66057;
	public static final int addMoneyList = 6553860;
	public static final int ShenZhouXingResultInfo = 6553862;
	public static final int ChargeMenuInfo = 6553877;//充值菜单
	public static final int DirectDepositeInfo = 6553872;//直接存储响应
	public static final int CMLogonParam = 6553879;
	public static final int MsgSurfWapList = 131334; //返回wap页列表
	public static final int LogonAwardInfo = 131352;
	public static final int onOffLineNotice = 131333;// 上下线通知
	public static final int MsgVersionCheck = 131336;
	public static final int MsgMainMenuInfo = 131340;
	public static final int profileMsg = 131330;
	public static final int logoutInfoMsg = 131332;
	public static final int MSG_VCLIST = 6553858; //增值列表
	public static final int MSG_VCResultInfo = 6553859; //增值结果
	public static final int MSG_GAME_BOX = 393535;//宝箱
	public static final int RespVipSubscribe = 1115142;
	public static final int RespStoreEquipment = 1115138;
	public static final int MSG_GOOGLE_PURCHASE = 6553875;
	public static final int MSG_GAME_RESUME_NOTI = 393530;
	public static final int MSG_GAME_RESUME = 983305;
	public static final int MSG_CMCCURL = 131347;
	/** 被邀请 */
	public static final int beInvitedMsg = 393479;
	/** 回复邀请 */
	public static final int replyInvitedMsg = 393480;
	public static final int updateTableInfoMsg = 393482;
	public static final int chatMsg = 393486;

	public static final int MSG_FINDPASSWORD_GLOBAL = 131605; // find password
	/** 玩家等级响应 got level reply */
	public static final int playerLevelRes = 393532;
	public static final int memberInfoMsg = 196866;
	public static final int loveInfoMsg = 196867;
	public static final int teamInfoMsg = 196868;
	public static final int onlineUserMsg = 196871;
	public static final int tongInfoMsg = 196872;
	public static final int memberIDsMsg = 196881;
	public static final int guaguaMemberInfoMsg = 197122;
	public static final int msgListMsg = 262402;
	public static final int noticeListMsg = 262403;
	public static final int msgContentMsg = 262405;
	public static final int msgBoxStatusMsg = 262407;
	public static final int newMsgContent = 262411;
	public static final int boxStateNoticeMsg = 262412;
	public static final int receiveMsgMsg = 262668;
	public static final int guaguaReceiveTalkMsg = 263443;
	public static final int petPkMsg = 1114370;
	public static final int equipPriceRes = 1114628;
	public static final int propBuyRes = 1114882;
	public static final int propExpireInfoRes = 1114884;
	public static final int propUseToInfoRes = 1114885;
	public static final int equipBuyRes = 1115140;
	public static final int serverIP = 1179907;
	public static final int receiveRemoteImage = 16711681;
	/**
	 * Set by send() to the first three header bytes of the most recent outgoing frame, written as
	 * signed decimals joined by colons.
	 */
	public static String lastSendMessageType;
	private static final String Tag = "AllMessage";
	/**
	 * Pattern suitable for convert2long; nothing in this class passes it there itself.
	 */
	public static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Keeps the "continue game" dialog opened from the delayed task in generic() so other code can
	 * reach it after it is shown.
	 */
	public static Dialog continueDlg = null;
	/**
	 * Returns true when the type was consumed here and false when the caller should route it
	 * elsewhere. False comes from the default branch, from 393492 while a MainActivity is current,
	 * and from 393495 while a MainActivity is current, not flagged as in main, and not a
	 * NewPlayerGameActivity.
	 */
	public static boolean execute(Activity mContext, int msgType, BytesReader reader) {
		Activity context = mContext;
		Log.i(Tag, "msgType=" + msgType + ";context=" + context);
		boolean isHandled = true;
		switch (msgType) {
		case genericMsg:
			Log.i(Tag, "enter genericMsg");
			// generic() begins by reading its own three-byte type and four skipped bytes, so
			// reset() is called first to hand generic() the reader from its reset position rather
			// than wherever the caller left it.
			reader.reset();
			generic(context, reader);
			break;
		case controlMsg:
			handlControlMsg(context, reader);
			break;
		case sysMaintenance:
		// Both maintenance types share one body: a single UTF description.
		case sysMaintenanceOKMsg: {
			String description = reader.readUTF();
			if (!description.contains("") && !description.contains("")) {
				GameHelp.matchDialog(mContext, 66, description, null);
			}
			break;
		}
		// Body is a type byte, a title and the content. Only types other than 1 show the content
		// in a basic dialog.
		case sysOnlineMsg: {
			int type = reader.read();
			String title = reader.readUTF();
			String content = reader.readUTF();
			if (type == 1) {
				if (title != null) {
					content = "[" + title + "]" + content;
				}
			} else {
				GameHelp.basicDialog(mContext, content);
			}
			break;
		}
		case mediaContentMsg:
			// Media parse errors are printed and swallowed so they do not escape execute(); the
			// message still counts as handled.
			try {
				RemoteImage.handleRemoteImage(msgType, reader);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// executeCommand() switches on msgType again. It has no case for addMoneyList, so that
		// type is consumed with no effect but still returns true.
		case MsgResultInfo:
		case MSG_VCResultInfo:
		case addMoneyList:
		case ShenZhouXingResultInfo:
			executeCommand(context, msgType, reader);
			break;
		case MSG_GameMenuUserInfo:
			WaWaSystem.handleUserInfo(msgType, reader);
			break;
		// The body skips four bytes, then holds the destination number and the command text. The
		// wait indicator is closed before ChargeTask is given both values with mode 1, and a
		// notice dialog follows.
		case ActiveCommand:
			reader.skip(4);
			String SendTo=reader.readUTF();
			String Command = reader.readUTF();
			SystemManager.ignoreWait();
			ChargeTask sms = new ChargeTask(context);
			 sms.initSmsInfo(SendTo,Command,1);
			 GameHelp.basicDialog(mContext, Locale.get(mContext,
						R.string.ID_AllMessage_0));
			break;
		case onOffLineNotice:
			handleOnlineNotify(mContext, msgType, reader);
			break;
		case MsgVersionCheck:
			handleVersionCheck(mContext, msgType, reader);
			break;
		case MSG_FINDPASSWORD_GLOBAL:
			handleFindPWGlobal(mContext, msgType, reader);
			break;
		// Both types return true without reading their bodies.
		case newMsgContent:
			break;
		case boxStateNoticeMsg:
			handleBoxStateNoticeMsg(mContext, msgType, reader);
			break;
		case receiveMsgMsg:
			handleReceiveMsgMsg(mContext, msgType, reader);
			break;
		case beInvitedMsg:
			break;
		case replyInvitedMsg:
			handleReplyInvited(mContext, msgType, reader);
			break;
		// Ignored on the main menu. Outside MainActivity the award fields are read and published
		// through WaWaSystem.contentResult with isResultReturn set as a flag for whoever is
		// polling. Inside MainActivity it returns false so another handler reads it.
		case 393492:
			if (WaWaSystem.getActivity() instanceof MainMenuActivity) {
				break;
			}
			if (!(WaWaSystem.getActivity() instanceof MainActivity)) {
				int awardObjectType = reader.readShort();
				reader.readInt();
				String awardData1 = reader.readUTF();
				String awardData2 = reader.readUTF();
				WaWaSystem.treasureTip = reader.readUTF();
				reader.readInt();
				int playCount = reader.readShort();
				int awardShowTime = reader.readShort();
				// For award type 101, awardData1 must be a decimal number, since Long.parseLong
				// throws otherwise. The tip is rebuilt from playCount and that amount in the
				// million format, replacing the text read from the body.
				if (awardObjectType == 101) {
					WaWaSystem.treasureTip = String.format(Locale.get(WaWaSystem.getActivity(),
							R.string.lord_treasure_box_7), playCount,
							GameHelp.getNumFormatmillion(Long.parseLong(awardData1)));
				}
				System.out.println("awardObjectType = " + awardObjectType + " , awardData1 = " + awardData1
						+ " , awardData2 = " + awardData2 + " , awardData3 = " + WaWaSystem.treasureTip
						+ " , awardShowTime = " + awardShowTime);
				WaWaSystem.contentResult = awardData1;
				WaWaSystem.isResultReturn = true;
				break;
			}
			isHandled = false;
			break;
		// Game-over summary. Ignored on the main menu and passed on while a MainActivity is not
		// flagged as in main. Otherwise the room name comes from lordType 4, 71 or 1, with an
		// empty prefix for any other type, and is joined to the current room's item name.
		case 393495: {
			if (WaWaSystem.getActivity() instanceof MainMenuActivity) {
				break;
			}
			if (WaWaSystem.getActivity() instanceof MainActivity && !WaWaSystem.isInMainActivity
					&& !(WaWaSystem.getActivity() instanceof NewPlayerGameActivity)) {
				isHandled = false;
				break;
			}
			String roomName = "";
			if (GameManager.mainActivity.getRoomData().lordType == 4) {
				roomName = GameHelp.getString(R.string.txt_global_wushuang);
			} else if (GameManager.mainActivity.getRoomData().lordType == 71) {
				roomName = GameHelp.getString(R.string.txt_global_sichuan_majiang);
			} else if (GameManager.mainActivity.getRoomData().lordType == 1) {
				roomName = GameHelp.getString(R.string.txt_global_guobiao);
			}
			String content = String.format(mContext.getResources().getString(R.string.over_txt_tips),
					roomName + WaWaSystem.gameRoomInfo.getItemName());
			// Per-player records hold eleven ints and shorts plus one UTF string, and only the
			// user id is kept. The int after the loop and the second per-player loop are read only
			// to reach the cash list that follows.
			reader.readInt();
			reader.readInt();
			int playerCount = reader.readUnsignedShort();
			System.out.println("handleCommGameOver execute playerCount=" + playerCount);
			int[] goverCurUserID = new int[playerCount];
			for (int i = 0; i < playerCount; i++) {
				goverCurUserID[i] = reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readUnsignedShort();
				reader.readUTF();
				reader.readUnsignedShort();
			}
			reader.readInt();
			for (int i = 0; i < playerCount; i++) {
				reader.readInt();
			}
			// The cash list is indexed against goverCurUserID, so playerCountSilver must not
			// exceed playerCount or the id lookup runs past the array.
			int playerCountSilver = reader.readUnsignedShort();
			String[] gameCash = new String[playerCountSilver];
			String[] gameTotalCash = new String[playerCountSilver];
			for (int i = 0; i < playerCountSilver; i++) {
				gameCash[i] = reader.readUTF();
				gameTotalCash[i] = reader.readUTF();
				// Only the logged-in user's entry produces output. A gameCash of "0" appends the
				// draw text. "-1500" takes the loss branch and shows 1500 through Math.abs. A
				// positive value shows the win text.
				if (goverCurUserID[i] == WaWaSystem.sysUser.getIntValue(0)) {
					if (Long.parseLong(gameCash[i]) == 0L) {
						content = content + mContext.getResources().getString(R.string.over_txt_liuju);
					} else if (Long.parseLong(gameCash[i]) > 0L) {
						content = content + String.format(mContext.getResources().getString(R.string.over_txt_tips_win),
								GameHelp.getNumFormatmillion(Long.parseLong(gameCash[i])));
						LogWawa.i("gameTotalCash[i]1=" + gameTotalCash[i]);
					} else {
						content = content + String.format(mContext.getResources().getString(R.string.over_txt_tips_lost),
								GameHelp.getNumFormatmillion(Math.abs(Long.parseLong(gameCash[i]))));
						LogWawa.i("gameTotalCash[i]2=" + gameTotalCash[i]);
					}
					// Object slot 58 holds the user's silver total as text, which the recommend
					// path later parses with Long.parseLong. isInMainActivity is cleared after the
					// dialog is shown.
					WaWaSystem.sysUser.setObjectValue(58, gameTotalCash[i]);
					GameHelp.basicDialog(WaWaSystem.getActivity(), content);
					WaWaSystem.isInMainActivity = false;
				}
			}
			break;
		}
		case equipPriceRes:
			 PropsWindow.handleEquipPriceRes(msgType,reader);
			 break;
		case propExpireInfoRes:
			handlePropExpireInfoRes(msgType, reader);
			break;
		case equipBuyRes:
			handleEquipBuyRes(mContext, reader);
			break;
		// Four server addresses arrive in this order. The first two are chosen by APN state, then
		// the mobile operator checks may override them with the third or fourth, and wifi
		// overrides with the fourth. Later assignments win.
		case serverIP:
			String addressOfWap = reader.readUTF();
			String addrerssOfCmcc = reader.readUTF();
			String addressOfCUCC = reader.readUTF();
			String addressOfCTCC = reader.readUTF();
					LogWawa.i("serverURL addressOfWap=" + addressOfWap + ""
						+ addrerssOfCmcc + ";addressOfCUCC="+ addressOfCUCC + "" + addressOfCTCC);
			if (APNMatchTools.checkNetState().equals(APNMatchTools.CMWAP)) {
				if (addressOfWap != null && addressOfWap.length() > 7) {
					if (addressOfWap.indexOf("://") == -1) {
						addressOfWap = "socket://" + addressOfWap;
					}
					WaWaSystem.SERVER_NETSOCKET = addressOfWap;
				}
			}else if (APNMatchTools.checkNetState().equals(APNMatchTools.CMNET)) {
				if (addrerssOfCmcc != null && addrerssOfCmcc.length() > 7) {
					if (addrerssOfCmcc.indexOf("://") == -1) {
						addrerssOfCmcc = "socket://" + addrerssOfCmcc;
					}
					WaWaSystem.SERVER_NETSOCKET = addrerssOfCmcc;
				}
			}
			
			if (APNMatchTools.isMobileConnected()) {
				if (APNMatchTools.isLTOperator()) {
					if (addressOfCUCC != null && addressOfCUCC.length() > 7) {
						if (addressOfCUCC.indexOf("://") == -1) {
							addressOfCUCC = "socket://" + addressOfCUCC;
						}
						WaWaSystem.SERVER_NETSOCKET = addressOfCUCC;
					}	
				}else if (APNMatchTools.isDXOperator()) {
					if (addressOfCTCC != null && addressOfCTCC.length() > 7) {
						if (addressOfCTCC.indexOf("://") == -1) {
							addressOfCTCC = "socket://" + addressOfCTCC;
						}
						WaWaSystem.SERVER_NETSOCKET = addressOfCTCC;
					}
				}
			}
			
			if (APNMatchTools.checkNetState().equals("wifi")) {
				if (addressOfCTCC != null && addressOfCTCC.length() > 7) {
					if (addressOfCTCC.indexOf("://") == -1) {
						addressOfCTCC = "socket://" + addressOfCTCC;
					}
					WaWaSystem.SERVER_NETSOCKET = addressOfCTCC;
				}
			}
			
			// The chosen address is stored under serverurls_wifi first whatever the network, and
			// then again under the key for the current operator or network type.
			GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_wifi", WaWaSystem.SERVER_NETSOCKET).commit();
			
			if (APNMatchTools.isMobileConnected()) {
				if (APNMatchTools.isLTOperator()) {
					GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_unicom", WaWaSystem.SERVER_NETSOCKET).commit(); 
				} else if (APNMatchTools.isDXOperator()) {
					GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_ct", WaWaSystem.SERVER_NETSOCKET).commit(); 
				}
			}
			if (APNMatchTools.checkNetState().equals("wifi")) {
				GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_wifi", WaWaSystem.SERVER_NETSOCKET).commit(); 
			} else if (APNMatchTools.checkNetState().equals(APNMatchTools.CMNET)) {
				GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_yidong_cmnet", WaWaSystem.SERVER_NETSOCKET).commit(); 
			} else if (APNMatchTools.checkNetState().equals(APNMatchTools.CMWAP)) {
				GameHelp.getSetting(WaWaSystem.getActivity()).edit().putString("serverurls_yidong_cmwap", WaWaSystem.SERVER_NETSOCKET).commit();
			}
			
			break;
		case MSG_GOOGLE_PURCHASE:
			break;
		// Unknown types log and return false so the caller can try other handlers.
		default:
			Log.i(Tag, " handle message default");
			isHandled = false;
			break;
		}
		return isHandled;
	}

	/**
	 * Parses date with the given SimpleDateFormat pattern into epoch milliseconds. Any failure,
	 * including a null date, a bad pattern or text that does not match, is printed and yields 0,
	 * so callers cannot tell failure from a real value of 0.
	 */
	public static long convert2long(String date, String format) {
		long generatedLong = 0;
		try {
			SimpleDateFormat sf = new SimpleDateFormat(format);

			generatedLong = sf.parse(date).getTime();

		} catch (Exception e) {
			e.printStackTrace();
			generatedLong = 0;
		}
		return generatedLong;
	}

	/**
	 * Reads the version state byte, and reads the download URL and description only when the state
	 * is nonzero.
	 */
	public static void handleVersionCheck(Context mContext, int msgType, BytesReader reader) {
		int versionState = reader.read();
		Log.i(Tag, "versionState=" + versionState);
		// When the versionUpdate resource reads "false", the state is forced to 0. The URL and
		// description are then left unread in the reader.
		if (WaWaSystem.getActivity().getString(R.string.versionUpdate).equals("false")
				|| WaWaSystem.hasPlatform("")) {
			versionState = 0;
		}
		// Index of the current game id in the configured id list. GameHelp uses it to pick the
		// per-game slot the status is recorded under.
		int idx = MobileUtil.findStringInArray("" + GameHelp.gameID, GameHelp.getGameID(mContext));
		Log.i(Tag, "versionState=" + versionState + " idx=" + idx);
		String downLoadURL = null;
		String description = null;
		if (versionState != 0) {
			downLoadURL = reader.readUTF();
			description = reader.readUTF();
			System.out.println("downLoadURL=" + downLoadURL + ",Description=" + description);
		}
		// After recording the status, the join request is sent again with the play type and zone
		// flag that the previous sendJoinGame call saved in GameHelp.
		GameHelp.setSubVersionStatus(versionState, idx, downLoadURL, description);
		System.out.println("sendJoinGame from MsgVersionCheck hallType:" + GameHelp.gameDateBattleType);
		sendJoinGame(mContext, GameHelp.gameID, GameHelp.gameDateBattleType, "", GameHelp.lastSendPlayType,
				GameHelp.lastSendZoneWin);
	}

	/**
	 * Frame 06 01 01: game id, the user's id from sysUser int slot 0, type byte, data string, play
	 * type short, a zero short, and the zone flag byte.
	 */
	public static void sendEnterGame(int gameId, int type, String data,
			int playtype, int zoneIsWin) {
		System.out.println("sendEnterGame moudleID=" + WaWaSystem.GAME_MODULEID
				+ " userID=" + WaWaSystem.sysUser.getIntValue(0) +"type:"+type+",data:"+data+",playtype:"+playtype);
		BytesWriter writter = new BytesWriter();
		writter.write(new byte[] {0x06, 0x01, 0x01});
		writter.writeInt(gameId);
		writter.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writter.writeByte(type);
		writter.writeUTF(data);
		writter.writeShort(playtype );
		writter.writeShort(0);
		writter.writeByte(zoneIsWin);
		send(writter.toByteArray());
	}

	/**
	 * Nothing from the body is kept. Fixed-size fields are skipped, along with a block whose
	 * length is the unsigned short in front of it, and then the unread-message counter is
	 * incremented.
	 */
	public static void handleReceiveMsgMsg(Context mContext, int msgType, BytesReader reader) {
		System.out.println("handleReceiveMsgMsg execute");
		reader.skip(9);
		reader.skip(reader.readUnsignedShort());
		reader.readUTF();
		reader.skip(5);
		reader.read();
		WaWaSystem.newMsgCount++;
	}

	/**
	 * Consumes the byte and short of the body without using them.
	 */
	public static void handleBoxStateNoticeMsg(Context mContext, int msgType, BytesReader reader) {
		reader.read();
		reader.readShort();
	}

	/**
	 * Closes the wait indicator and picks the dialog text from the error short. Codes -5 and -3
	 * use fixed strings. -4, -2 and any other value format the user id into the text. Each path
	 * appends the connect info string.
	 */
	public static void handleFindPWGlobal(Activity mContext, int msgType, BytesReader reader) {
		WaWaSystem.ignoreWait();
		int userID = reader.readInt();
		reader.readUTF();
		int err = reader.readShort();
		Resources res = mContext.getResources();
		String infoHead;
		String infoExtra;
		switch (err) {
		case -5:
			infoHead = res.getString(R.string.user_mail_dismatch);
			infoExtra = res.getString(R.string.connect_info);
			break;
		case -4:
			infoHead = res.getString(R.string.user_logout);
			infoHead = String.format(infoHead, userID);
			infoExtra = res.getString(R.string.connect_info);
			break;
		case -3:
			infoHead = res.getString(R.string.user_none);
			infoExtra = res.getString(R.string.connect_info);
			break;
		case -2:
			infoHead = res.getString(R.string.user_freeze);
			infoHead = String.format(infoHead, userID);
			infoExtra = res.getString(R.string.connect_info);
			break;
		default:
			infoHead = res.getString(R.string.find_password_normal);
			infoHead = String.format(infoHead, userID);
			infoExtra = res.getString(R.string.connect_info);
			break;
		}
		if (infoHead != null) {
			GameHelp.basicDialog(mContext, infoHead + infoExtra);
			System.out.println("infoHead=" + infoHead);
		}
	}

	/**
	 * Only the trailing VIP short is of interest. It is read inside a try so a body that ends
	 * before it leaves vip at 0 instead of throwing.
	 */
	public static void handleOnlineNotify(Context mContext, int msgType, BytesReader reader) {
		reader.readInt();
		reader.read();
		reader.readInt();
		reader.readUTF();
		reader.skip(1);
		reader.readUTF();
		reader.skip(1);
		int vip = 0;
		try {
			vip = reader.readShort();
		} catch (Exception e) {
		}
		System.out.println("handleOnlineNotify vip = " + vip);
	}

	/**
	 * Reads the whole control layout, including fields used only for logging. A non-empty URL
	 * opens match dialog 121 with the URL attached; otherwise a basic dialog is shown. A non-null
	 * subject is put on its own line, so subject "A" and content "B" become "A\nB".
	 */
	public static void handlControlMsg(Context context, BytesReader reader) {
		int controlType = reader.read();
		String msgSubject = reader.readUTF();
		String msgContent = reader.readUTF();
		int msgType = reader.read();
		String contentData = reader.readUTF();
		String contentDataURL = reader.readUTF();
		byte[] controlBround = reader.readBytes();
		int eventID = reader.readInt();
		String data = reader.readUTF();
		byte[] icon = reader.readBytes();
		if (icon != null) {
			System.out.println("icon.length=" + icon.length);
			System.out.println("icon=" + MobileUtil.byte2hex(icon));
		}
		Log.i(Tag, "ControlCommand execute:ControlType=" + controlType + ",MsgSubject=" + msgSubject
				+ ",MsgContent=" + msgContent);
		Log.i(Tag, "MsgType=" + msgType + ",ContentData=" + contentData + ",ContentDataURL=" + contentDataURL
				+ ",ControlBround=" + controlBround + ",EventID=" + eventID + ",data=" + data);
		if (contentDataURL != null && !contentDataURL.equals("")) {
			GameHelp.matchDialog(WaWaSystem.getActivity(), 121,
					(msgSubject == null ? "" : msgSubject + "\n") + msgContent, contentDataURL);
		} else {
			GameHelp.basicDialog(WaWaSystem.getActivity(),
					(msgSubject == null ? "" : msgSubject + "\n") + msgContent);
		}
	}

	/**
	 * Reads past the expiry fields and then calls reset(), so the reader is returned to its reset
	 * position rather than left after the body.
	 */
	public static void handlePropExpireInfoRes(int msgType, BytesReader reader) {
		reader.skip(8);
		reader.read();
		reader.readUTF();
		reader.reset();
	}

	/**
	 * Reads the invitation reply fields only for logging; no state changes.
	 */
	public static void handleReplyInvited(Context mContext, int msgType,
			BytesReader reader) {
		int gameID = reader.readInt();
		int gameZoneID = reader.readInt();
		int masterID = reader.readInt();
		int guestID = reader.readInt();
		int success = reader.read();
		System.out.println("ReplyInvitedCommand cmd execute gameID=" + gameID
				+ ",gameZoneID=" + gameZoneID);
		System.out.println("masterID=" + masterID + ",guestID=" + guestID
				+ ",result=" + success);
	}

	/**
	 * Layout is the three-byte type of the request being answered, four skipped bytes, a result
	 * byte, a UTF data string (null becomes ""), and a reason short. Most replies are matched by
	 * that request type, such as 65837, hex 01012D, the header sendRequestGlobalCheckEmail writes.
	 */
	private static void generic(Activity mContext, BytesReader reader) {
		int mType = reader.readInt3();
		reader.skip(4);
		int result = reader.readByte();
		Log.i(Tag, "result=" + result);
		String data = reader.readUTF();
		Log.i(Tag, "data=" + data);
		if (data == null) {
			data = "";
		}
		// Tasks posted with a delay in the 393476 branch read dataStr when they run, not when they
		// are posted. A generic message that arrives in between changes their text.
		dataStr = data;

		int reasonType = reader.readShort();

		System.out.println("GenericCommand execute,type="
				+ Integer.toHexString(mType) + ",result=" + result + ",data="
				+ data+"reasonType="+reasonType);
		
		
		switch (mType) {
		case 0:// 生成常规消息
		{
			WaWaSystem.showConnectErrorDialog(0, data);
			}
			break;
		case 127: {
		
			System.out.println("recevie protocol=" + result + ",address:"+data);

		}
			break;
		// Reasons 31 and 32 go to the current activity's InfoChange.update if it implements that
		// interface. Reason 40 handles a charge step, and reason 38 treats data as a count. Any
		// other reason ends with no action.
		case 65793:
			if (reasonType != 31 && reasonType != 32) {
				if (reasonType == 40) {
					// Only result 0 starts the charge. Any other result for reason 40 shows data
					// in a dialog. Either way the case ends without reaching the InfoChange
					// update.
					if (result == 0) {
						LogWawa.i("YHCharge5Data = " + WaWaSystem.YHCharge5Data[0] + ","
								+ WaWaSystem.YHCharge5Data[1].trim());
						if (APNMatchTools.isYDOperator()) {
							if (WaWaSystem.YHChargeFor5 == 1) {
								WaWaSystem.isForCharge5SendSMS = true;
								SendMessageAuth.sendSMSMessage(WaWaSystem.YHCharge5Data[0],
										WaWaSystem.YHCharge5Data[1].trim());
								LogWawa.i("11\u6b63\u5728\u53d1\u9001\u9526\u56ca\u8d2d\u4e70\u77ed\u4fe1");
							} else if (WaWaSystem.YHChargeFor5 == 2) {
								// A one-slot ChargeMenu is filled by hand. Flag 14 is the value
								// passed to Party3Util.handleCharge to select its handler. The
								// command joins YHCharge5Data with commas, so {"a","b","c"}
								// becomes "a,b,c", and both money fields are set to 5.
								ChargeMenu menu = new ChargeMenu(0, 1);
								menu.flag[0] = 14;
								// 把计费数据用逗号拼成一条指令
								String command = "";
								for (int i = 0; i < WaWaSystem.YHCharge5Data.length; i++) {
									command = command + WaWaSystem.YHCharge5Data[i];
									if (i < WaWaSystem.YHCharge5Data.length - 1) {
										command = command + ",";
									}
								}
								menu.command[0] = command;
								menu.chargeCmd[0] = command;
								menu.money[0] = 5;
								menu.moneyFen[0] = 5;
								Party3Util.handleCharge(mContext, menu.flag[0], menu);
							}
						}
						LogWawa.i("YHCharge5Data = " + WaWaSystem.YHCharge5Data[0] + ","
								+ WaWaSystem.YHCharge5Data[1].trim());
						break;
					}
					GameHelp.basicDialog(WaWaSystem.getActivity(), data);
					break;
				}
				if (reasonType == 38) {
					LogWawa.i("-----data=" + data);
					// data must parse as an int, or Integer.valueOf throws. A positive count asks
					// for user info of type 35.
					if (Integer.valueOf(data) > 0) {
						sendUserInfoReq(35);
					}
				}
				break;
			}
			if (WaWaSystem.getActivity() instanceof InfoChange) {

				((InfoChange) WaWaSystem.getActivity()).update(reasonType,
						data, result);
			}

			break;
		// Reply to sendUpdateInfo. On result 0 with a pending new password, the password is stored
		// in sysUser slot 7 and the settings are saved. newPasswd is then cleared so it is applied
		// only once.
		case 65796:
			WaWaSystem.ignoreWait();
			if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
				PersonInfoActivity.sendUpdatePersonInfo();
			}
			GameHelp.basicDialog(mContext, data);
			if (result == 0 && GameHelp.newPasswd != null && GameHelp.newPasswd.length() > 0) {
				WaWaSystem.sysUser.setObjectValue(7, GameHelp.newPasswd);
				WaWaSystem.getInstance().saveSystemSetting();
				GameHelp.newPasswd = null;
			}
			break;
		// These three request types need no client action.
		case 131604:
		case 65797:
		case 196865:
			break;
		// Reply to sendReleaseBindPhone (hex 010126). Only reason 0 closes the wait. On success it
		// also sets flag slot 60 and, on PersonInfoActivity, refreshes and posts BINDPHONEOK to
		// the main handler. The dialog is shown for every reason.
		case 65830:
			if (reasonType == 0) {
				WaWaSystem.ignoreWait();
				if (result == 0) {
					WaWaSystem.sysUser.setObjectValue(60, true);
					if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
						PersonInfoActivity.sendUpdatePersonInfo();
						WaWaSystem.mainhandler.sendEmptyMessage(PersonInfoActivity.BINDPHONEOK);
					}
				}
			}
			GameHelp.basicDialog(WaWaSystem.getActivity(), data);
			break;
		// Reply to sendRequestGlobalCheckEmail. Text mentioning "already bound" or "bound to
		// another" is replaced by a localized tip. Which tip is used depends on whether
		// PersonInfoActivity is current and on sysUser int slot 81.
		case 65837:// 邮箱验证
			LogWawa.i("");
			WaWaSystem.ignoreWait();
			if (!(WaWaSystem.getActivity() instanceof PersonInfoActivity)) {
				if (data.contains("already bound")|| data.contains("bound to another")) {
					GameHelp.basicDialog(mContext, WaWaSystem.getActivity().getString(R.string.global_majiang_email_tips_5));
				} else {
					GameHelp.basicDialog(mContext, data);
				}
			} else {
				if (data.contains("already bound")|| data.contains("bound to another")) {
					if (WaWaSystem.sysUser.getIntValue(81) == 0) {
						GameHelp.basicDialog(mContext, WaWaSystem.getActivity().getString(R.string.global_majiang_email_tips_6));												
					} else {					
						GameHelp.basicDialog(mContext, data);
						
					}
				} else {
					GameHelp.basicDialog(mContext, data);
				}
			}
		
			if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
				PersonInfoActivity.sendUpdatePersonInfo();
			}
		
			// The preference "<userId>_BindEmail_isBind", for example "12345_BindEmail_isBind", is
			// set true on every reply of this type, whatever the result byte says.
			GameHelp.getSetting(WaWaSystem.getActivity()).edit().putBoolean(WaWaSystem.sysUser.getIntValue(0)+ "_BindEmail_isBind",true).commit();
			
			break;
		case 65838:
			LogWawa.i("get server gone");
			break;
		// On failure with reason -3 and a known phone number in slot 10, the client registers
		// again with a random password. Any other failure shows data and stops communication.
		case 131329:
			if (result != 0 && WaWaSystem.getRegion().equals("")) {
				String mdn = (String) WaWaSystem.sysUser.getObjectValue(10);
				if (reasonType == -3 && mdn != null) {
					// 自动生成6到9位的随机密码重新注册
					int len = Math.abs(new SecureRandom().nextInt() % 10);
					if (len < 6) {
						len = 6;
					}
					String psw = MobileUtil.randomAsciiString(len);
					// The new password goes into slot 7 before sendRegister runs, so the stored
					// password matches what the register frame carries.
					WaWaSystem.sysUser.setObjectValue(7, psw);
					sendRegister(psw, 2, "");
					break;
				}
				GameHelp.basicDialog(mContext, data);
				WaWaSystem.stopCommunication();
			}
			break;
		// Reply to sendFindPass (hex 020114). Empty server text is replaced locally: the success
		// info on result 0, otherwise the failure text formatted with the phone number string that
		// ImsiUtil's type selects.
		case 131348:
			if (data == null || data.length() == 0) {
				if (result == 0) {
					data = Locale.get(mContext, R.string.lable_findpasswd_info2);
				} else if (ImsiUtil.getImsiType(mContext) == 0) {
					data = String.format(mContext.getString(R.string.lable_findpasswd_info3),
							mContext.getString(R.string.phone_num));
				} else {
					data = String.format(mContext.getString(R.string.lable_findpasswd_info3),
							mContext.getString(R.string.phone_num_hk));
				}
			}
			GameHelp.basicDialog(mContext, data);
			break;
		case 131354:
			LogWawa.i("TYPE_KNOWN_HAS_PHONE_SEVICE:" + data);
			if (data != null && data.length() > 0) {
				Log.i(Tag, "enter default");
				GameHelp.matchDialog(mContext, 116, data, "");
			}
			break;
		// Closes the wait, and shows non-empty data unless result is 2.
		case 196875:
			WaWaSystem.ignoreWait();
			if (result != 2 && data != null && data.length() > 0) {
				GameHelp.basicDialog(mContext, data);
			}
			break;
		case guaguaMemberInfoMsg:
            if (data != null && data.length() > 0) {
            }
			break;
		// Result 1 redisplays the SystemManager root screen.
		case 262404:
			if (result == 1) {
				SystemManager
						.show(SystemManager
								.getRoot());
			}
			break;
		// On result 0, non-empty data is the new cash amount in int slot 49. Integer.parseInt
		// throws for text that is not a number or that exceeds int range. The root screen is
		// redisplayed for every result.
		case 262669:
		case 263185:
		case 264724:
			System.out.println("result=" + result + ",data=" + data);
			if (result == 0) {
				if (data != null && data.length() > 0) {
					int myMoney = Integer.parseInt(data);
					WaWaSystem.sysUser.setIntValue(49, myMoney);
				}
				System.out.println("result=" + result + ",Cash=" + WaWaSystem.sysUser.getIntValue(49));
			}
			SystemManager.show(SystemManager.getRoot());
			break;
		// Join-game reply (the log labels it 060104). Result 0 only shows non-empty data, and
		// result 2 opens the fee center with data. Other results are handled separately inside and
		// outside MainActivity.
		case 393476:
			LogWawa.i("0x060104 result:" + result);
			if (result != 0) {
				if (result == 2) {
					WaWaSystem.callFullFeeCenter(0, data);
					break;
				}
				LogWawa.i(WaWaSystem.getActivity());
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					MainActivity main = (MainActivity) WaWaSystem.getActivity();
					LogWawa.i();
					// A speed-matching MainActivity is finished, and the previous activity becomes
					// current again unless it is the main menu, flash or first screen. The result
					// 4 break exists only in this branch, so without speed matching a result 4
					// goes on to the checks below.
					if (main.isSpeedMatching()) {
						main.finish();
						LogWawa.i("trace:lastActivity=" + WaWaSystem.getLastActivity());
						if (WaWaSystem.getLastActivity() != null
								&& !(WaWaSystem.getLastActivity() instanceof MainMenuActivity)
								&& !(WaWaSystem.getLastActivity() instanceof FlashActivity)
								&& !(WaWaSystem.getLastActivity() instanceof FirstActivity)) {
							WaWaSystem.setActivity(WaWaSystem.getLastActivity());
						}
						if (result == 4) {
							// A Handler built without a Looper is bound to the calling thread's
							// Looper and throws if that thread has none; setLoop() prepares one.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									LogWawa.i(WaWaSystem.getActivity());
									continueDlg = GameHelp.matchDialog(WaWaSystem.getActivity(), -1,
											WaWaSystem.getActivity().getString(R.string.continue_tips),
											new Runnable() {
										@Override
										public void run() {
											// The is_resume_game flag in HallData is raised for
											// 3000 ms around the enter-game request that resumes
											// the match with "back".
											HallData.getInstance().setValue("is_resume_game", true);
											WaWaSystem.mainhandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													HallData.getInstance().setValue("is_resume_game", false);
												}
											}, 3000L);
											MessageSender.enterGame(WaWaSystem.gameRoomInfo.getGameID(),
													WaWaSystem.gameRoomInfo.getGameZoneID(), 0, "back");
										}
									});
								}
							}, 500L);
							break;
						}
					}
					// Result 3 posts a dialog on the main Looper after 500 ms. Its confirm action
					// sends leave-game only if a MainActivity is still current when pressed.
					if (result == 3) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								GameHelp.matchDialog(WaWaSystem.getActivity(), -1, dataStr, new Runnable() {
									@Override
									public void run() {
										if (WaWaSystem.getActivity() instanceof MainActivity) {
											MessageSender.sendLeaveGameMsg(GameManager.mainActivity.getRoomData().gameId,
													GameManager.getInstance().getGameContext().getSelfUserId(), 0);
										}
									}
								});
							}
						}, 500L);
						break;
					}
					LogWawa.i("currentActivity= " + WaWaSystem.getActivity() + "data=" + data);
					// Reason 5 picks a better room for the same play type and makes it the current
					// room before the recommend dialog opens. Slot 58 must hold a number: "" +
					// null gives "null", which Long.parseLong rejects.
					if (reasonType == 5) {
						int playType = WaWaSystem.gameRoomInfo.getPlayType();
						Node bestNode = HallHelper.getInstance()
								.getBestRoom(playType, WaWaSystem.allRoomsInfo, WaWaSystem.gameRoomInfo);
						LogWawa.i("playType--" + playType + ",bestNode--" + bestNode);
						WaWaSystem.gameRoomInfo = bestNode;
						long silver = Long.parseLong("" + WaWaSystem.sysUser.getObjectValue(58));
						String tips = String.format(mContext.getResources().getString(R.string.recommend_dialog_tips),
								GameHelp.getNumFormatmillion(silver), bestNode.getTitle(), bestNode.getTitle());
						Activity context = mContext;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								LogWawa.i("AllMessage----->>recommend_dialog");
								LogWawa.i("bestNode----->>" + String.valueOf(bestNode));
								GameHelp.recommendDialog(context, tips, bestNode, true, null);
							}
						}, 500L);
						break;
					}
					// Any other failure inside MainActivity takes the same delayed leave-game
					// dialog as result 3.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							GameHelp.matchDialog(WaWaSystem.getActivity(), -1, dataStr, new Runnable() {
								@Override
								public void run() {
									if (WaWaSystem.getActivity() instanceof MainActivity) {
										MessageSender.sendLeaveGameMsg(GameManager.mainActivity.getRoomData().gameId,
												GameManager.getInstance().getGameContext().getSelfUserId(), 0);
									}
								}
							});
						}
					}, 500L);
					break;
				}
				WaWaSystem.getActivity();
				Log.i(Tag, "getLastActivity=" + WaWaSystem.getLastActivity());
				// Outside MainActivity, a nonzero result just shows data in a basic dialog.
				GameHelp.basicDialog(WaWaSystem.getActivity(), data + "        ");
				break;
			}
			if (result == 0 && data != null && data.length() > 0) {
				GameHelp.basicDialog(mContext, data);
			}
			break;
		// The request type is compared with the replyInvitedMsg constant; result 1 is only logged.
		case replyInvitedMsg:
			if (result == 1) {
				System.out.println("==dateBattle refused!==");
			}
			break;
		case 393487:
			LogWawa.i("trace:6010f");
			break;
		// Reply to sendRequestGameData (hex 06013F). data is a comma list of counts, and each
		// entry must parse as an int. Entries below roomSizeWuShuang address rows of allDatas list
		// 0, and later entries address list 1 at an offset. With a size of 3, entry 4 maps to list
		// 1, row 1.
		case MSG_GAME_BOX: {
			String[] datas = data.split(",");
			LogWawa.i("====datas.length=" + datas.length);
			for (int i = 0; i < datas.length; i++) {
				System.out.println("==1234123+good");
				LogWawa.i("====datas.i=" + datas[i]);
				if (WaWaSystem.getActivity() instanceof TreasureActivity) {
					String box = "";
					String boxCount;
					if (i < TreasureActivity.roomSizeWuShuang && Integer.parseInt(datas[i]) > 0) {
						LogWawa.i("----boxxx=" + box);
						boxCount = (String) ((TreasureActivity) WaWaSystem.getActivity()).allDatas.get(0).get(i)
								.get("bouts") + box;
						((TreasureActivity) WaWaSystem.getActivity()).allDatas.get(0).get(i).put("bouts", boxCount);
					}
					if (i >= TreasureActivity.roomSizeWuShuang && Integer.parseInt(datas[i]) > 0) {
						LogWawa.i("----abcdefg=" + box);
						boxCount = (String) ((TreasureActivity) WaWaSystem.getActivity()).allDatas.get(1)
								.get(i - TreasureActivity.roomSizeWuShuang).get("bouts") + box;
						((TreasureActivity) WaWaSystem.getActivity()).allDatas.get(1)
								.get(i - TreasureActivity.roomSizeWuShuang).put("bouts", boxCount);
					}
				}
			}
			// Each non-null adapter is refreshed so the lists redraw after the row maps change.
			if(WaWaSystem.getActivity() instanceof TreasureActivity){
				if(((TreasureActivity)WaWaSystem.getActivity()).wuShuangAdapter!=null){
					((TreasureActivity)WaWaSystem.getActivity()).wuShuangAdapter.notifyDataSetChanged();	
				}
				if(((TreasureActivity)WaWaSystem.getActivity()).classicAdapter!=null){
					((TreasureActivity)WaWaSystem.getActivity()).classicAdapter.notifyDataSetChanged();
				}
				if(((TreasureActivity)WaWaSystem.getActivity()).taiwanAdapter!=null){
					((TreasureActivity)WaWaSystem.getActivity()).taiwanAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		// data must be "user,key" with at least one comma, or keys[1] is out of bounds. The
		// CMSDKHE resource chooses which interface class the helper for id 17 is cast to; both
		// store the same two parts.
		case 6553601:
			 	if(WaWaSystem.getActivity().getString(R.string.CMSDKHE).equals("true")){
                    		CMInterface cmHelp = (CMInterface)Party3Util.getMMIAPHelp(17);
                    		if(cmHelp != null){
                    			String[] keys = data.split(",");
                    			 cmHelp.setmUserId(keys[0]);
                    			 cmHelp.setmKey(keys[1]);
                    		}
			 	}else{
			 		    CM17Interface cmHelp = (CM17Interface)Party3Util.getMMIAPHelp(17);
                    	if(cmHelp != null){
                    		String[] keys = data.split(",");
                			cmHelp.setmUserId(keys[0]);
                			cmHelp.setmKey(keys[1]);
                		}
			 	}
				break;
		// Reply of type hex 640112. Result 1 shows non-empty data. Any other result passes data to
		// handle640112 with the charge center's current flag. Exceptions are printed and dropped.
		case 6553874:
			try {
				if (result == 1) {
					if (data != null && data.length() > 0) {
						GameHelp.basicDialog(WaWaSystem.getActivity(), data);
					}
				} else {
					Party3Util.handle640112(ChargeCenterActivity.flag, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Reply to sendChargeToOtherRequest (hex 640116). Result 1 shows the text with "UserId="
		// removed. Otherwise, on the charge center, data becomes the charge-to-other menu's
		// destination, and confirm dialog 24 shows that menu's tip.
		case 6553878:
			WaWaSystem.ignoreWait();
			if (result == 1) {
				GameHelp.basicDialog(WaWaSystem.getActivity(), data.replace("UserId=", ""));
				break;
			}
			if (WaWaSystem.getActivity() instanceof ChargeCenterActivity) {
				ChargeMenu tempChargeMenu = ((ChargeCenterActivity) WaWaSystem.getActivity()).chargeToOtherMenu;
				tempChargeMenu.sendTo[0] = data;
				GameHelp.matchDialog(mContext, 24, tempChargeMenu.tips[0], tempChargeMenu);
			}
			break;
		
		// Unlisted types forward reasons 31 and 32 to InfoChange as well. The non-empty data
		// dialog is suppressed for reasons 31, 32, 33, 35 and 38, or when a MainActivity's game
		// status is GAME_OVER together with the type test. && binds tighter than ||, so the
		// game-status terms form one alternative.
		default:
			if(reasonType==31||reasonType==32){
			if (WaWaSystem.getActivity() instanceof InfoChange) {
				
				((InfoChange) WaWaSystem.getActivity()).update(reasonType,data,result);
			}
			}
			if (data != null && data.length() > 0) {
				Log.i(Tag, "enter default");
				if (mType == 6010.0F && WaWaSystem.getActivity() instanceof MainActivity
						&& GameManager.getInstance().getGameContext() != null && GameManager.getInstance().getGameContext().getGameStatus()
										.compareTo(GameStatus.GAME_OVER) == 0
				|| reasonType==33||reasonType==31||reasonType==32||reasonType==38||reasonType == 35) {

				} else {
				GameHelp.basicDialog(mContext, data);
				}
				
			}
			break;
		}
	}

	/**
	 * Saves playtype and zoneIsWin in GameHelp so handleVersionCheck can repeat the call with the
	 * same values. Nothing is sent when the configured game count is exactly 1.
	 */
	public static void sendJoinGame(Context mContext, int gameId, int type,
			String data, int playtype, int zoneIsWin) {
		System.out.println("sendJoinGame type:" + type + ",data:" + data
				+ ",playtype:" + playtype);
		GameHelp.lastSendPlayType = playtype;
		GameHelp.lastSendZoneWin = zoneIsWin;

		// idx indexes SUBHALLID, SUBVERSION and tempdownDesc, so gameId must appear in the
		// configured game id list for those lookups to stay in bounds.
		int idx = MobileUtil
				.findStringInArray("" + gameId, GameHelp.getGameID(mContext));
		String localStatus = "";

		if (GameHelp.getGameCount(mContext) != 1) {
			if (localStatus.indexOf("") == -1) {
				System.out.println("Game version check:" + type + ",localStatus:"
						+ localStatus + " SUBHALLID[idx]="
						+ GameHelp.SUBHALLID[idx] + " SUBVERSION[idx]="
						+ GameHelp.SUBVERSION[idx]);
				System.out.println("" + WaWaSystem.getSP() + ""
						+ WaWaSystem.getOP() + " HALLID="
						+ WaWaSystem.GAME_HALLID + " Model="
						+ WaWaSystem.GAME_MODEL);
				// Frame 02 01 07: SP int, OP short, sub-hall id, hall id, sub-version string and
				// model string.
				BytesWriter writer = new BytesWriter();
				writer.write(new byte[] {0x02, 0x01, 0x07});
				writer.writeInt(WaWaSystem.getSP());
				writer.writeShort(WaWaSystem.getOP());
				writer.writeInt(GameHelp.SUBHALLID[idx]);
				writer.writeInt(WaWaSystem.GAME_HALLID);
				writer.writeUTF(GameHelp.SUBVERSION[idx]);
				writer.writeUTF(WaWaSystem.GAME_MODEL);
				send(writer.toByteArray());
			} else {
				Component temp = new Component(mContext);
				if (localStatus.indexOf("") != -1) {
					temp.setIntValue(1, type);
					temp.setObjectValue(2, data);
					WaWaSystem.ignoreWait();
					WaWaSystem.showGameVersionUpdateDialog(
							GameHelp.tempdownDesc[idx], false, temp);
				}
				else if (localStatus.indexOf("") != -1) {
					WaWaSystem.ignoreWait();
					WaWaSystem.showGameVersionUpdateDialog(
							GameHelp.tempdownDesc[idx], true, temp);

				}
				else {
					System.out.println("sendJoinGame type=" + type + ",playtype="
							+ playtype + ",data=" + data + ",zoneWin=" + zoneIsWin);
				}
			}
		}

	}

	/**
	 * Clears the sent flag, resets version checking and opens communication before anything is
	 * queued. The IMEI is cached in the imei field, with "" when unavailable.
	 */
	public static void sendRegister(String userpassWord, int sex, String email) {
		isSendRegister = false;

		System.out.println("sendRegister gender="
				+ sex + " mail=" + email + " GAME_REGION="
				+ WaWaSystem.GAME_REGION);

		GameHelp.resetVersionCheck();
		WaWaSystem.openCommunication();
		String mdn = (String) WaWaSystem.sysUser.getObjectValue(10);
		imei = WaWaSystem.getIMEI() == null ? "" : WaWaSystem.getIMEI() + "";
		System.out.println("imei==" + imei + "######");

		// When the operator code is not yet positive, a stored local code is applied if ImsiUtil
		// reports one. Otherwise the current time is stamped and an operator lookup is started.
		synchronized (WaWaSystem.getActivity()) {
			if (WaWaSystem.getOP() <= 0) {
				if (ImsiUtil.isChangeOp(WaWaSystem.getActivity())) {
					WaWaSystem.setOP(Integer
							.parseInt(ImsiUtil.getLocalOP(WaWaSystem
									.getActivity())));
				} else {
					sendRegisterTime = System.currentTimeMillis();
					ImsiUtil.getOP(WaWaSystem.getActivity());
				}
			}
		}
		// The loop condition is checked when the thread starts. It passes when OP is at least 0 or
		// sendRegisterTime is 30000 ms or more in the past. With sendRegisterTime at 0, the
		// difference is the full epoch time, so the time test passes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 运营商已知或等待超过30秒后发送一次注册
				while ((WaWaSystem.getOP() >= 0 && !isSendRegister)
						|| (System.currentTimeMillis() - sendRegisterTime >= 30000 && !isSendRegister)) {
					// The flag is set before the frame is built, so the loop body runs at most
					// once per thread.
					isSendRegister = true;
					sendRegisterTime = 0;

					BytesWriter writer = new BytesWriter();
					writer.write(new byte[] {0x01, 0x01, 0x05});
					writer.writeByte(1);
					writer.writeByte(0);
					writer.writeUTF(userpassWord);
					// IMEI and nickname are sent only on the "global" platform, otherwise null
					// strings. Region is 0 for global, 4 for TWBilling, and GAME_REGION otherwise.
					// The phone number is written twice.
					if(WaWaSystem.hasPlatform("global")){
						writer.writeUTF(imei);
					}else {
						writer.writeUTF(null);
					}
					writer.writeUTF(mdn);
					writer.writeByte(WaWaSystem.GAME_LANGUAGE);	
					if(WaWaSystem.hasPlatform("global")){
						writer.writeUTF(nickname);
					}else {
						writer.writeUTF(null);
					}
					writer.writeByte(sex);
					writer.writeInt(0);
					if(WaWaSystem.hasPlatform("global")){
						writer.writeInt(0);
					}else if(WaWaSystem.hasPlatform("TWBilling")){
						writer.writeInt(4);
					}else {
						writer.writeInt(WaWaSystem.GAME_REGION);
					}				
					writer.writeShort(WaWaSystem.getOP());
					writer.writeInt(WaWaSystem.getSP());
					writer.writeUTF(WaWaSystem.GAME_MODEL);
					writer.writeUTF(mdn);
					writer.writeByte(2);
					writer.writeUTF(email);

					send(writer.toByteArray());
				}
			}
		}).start();

	}

	/**
	 * Data string of the latest generic message, read by the delayed dialogs in generic().
	 */
	private static String dataStr;
	private static String imei;
	/**
	 * Written into the register frame on the global platform.
	 */
	private static String nickname;
	public static final int gameZoneListMsg = 393475;
	/**
	 * Shared between sendRegister and the thread it starts. The flag is cleared by each call and
	 * set by the thread just before sending.
	 */
	private static boolean isSendRegister = false;
	private static long sendRegisterTime = 0;

	/**
	 * Restarts communication before writing, so the request goes out on a newly opened connection.
	 * The reply comes back as generic type 131348.
	 */
	public static void sendFindPass(String userID, String mailAddress) {
		WaWaSystem.stopCommunication();
		WaWaSystem.openCommunication();

		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x02, 0x01, 0x14});
		writer.writeUTF(userID);
		writer.writeByte(1);
		writer.writeUTF(mailAddress);
		send(writer.toByteArray());
	}

	/**
	 * Requires at least three bytes. The first three are recorded as signed decimals, so {0x64,
	 * 0x01, 0x14} becomes "100:1:20". The type is recorded even when there is no communication
	 * object and the frame is dropped.
	 */
	public static void send(byte[] data) {
		StringBuffer sb = new StringBuffer(8);
		sb.append(data[0]);
		sb.append(':');
		sb.append(data[1]);
		sb.append(':');
		sb.append(data[2]);
		lastSendMessageType = sb.toString();
		LogWawa.i("lastSendMessageType" + lastSendMessageType);
		if(WaWaSystem.getCommunication()!=null){
			WaWaSystem.getCommunication().write(data);
		}else{
			System.out.println("Communication isStop,not send message!!!");
		}
		
	}

	/** 请求信息（用户/游戏房间） request user info */
	public static void sendRequestInfo(int id, int type) {
		sendRequestInfo(id, type, 0, 0, true);
	}

	/**
	 * Three-byte header plus three ints, 15 bytes in all, the capacity given to the writer.
	 */
	public static void sendPetPk(int petID1, int userID1, int userID2) {
		System.out.println("" + petID1 + ",userID1=" + userID1 + ",userID2-" + userID2);
		BytesWriter writter = new BytesWriter(15);
		writter.write(new byte[] {0x11, 0x01, 0x01});
		writter.writeInt(petID1);
		writter.writeInt(userID1);
		writter.writeInt(userID2);
		send(writter.toByteArray());
	}

	/**
	 * Frame 01 01 06: type and size bytes, requester id, object id string, two int parameters and
	 * a trailing zero byte.
	 */
	public static void sendRequestMedia(int type, int size, int myID,
			String objectID, int param1, int param2) {
		System.out.println("sendRequestMedia type=" + type + ",size=" + size
				+ "" + myID + ",objectID=" + objectID);
		if (type == 2) {
			Log.i("TTTTTTT", "sendRequestMedia type=" + type + ",size=" + size
					+ "" + myID + ",objectID=" + objectID);
		}
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x06});
		writer.writeByte(type);
		writer.writeByte(size);
		writer.writeInt(myID);
		writer.writeUTF(objectID);
		writer.writeInt(param1);
		writer.writeInt(param2);
		writer.writeByte(0);
		send(writer.toByteArray());
	}
	
	/**
	 * Field order must match the server's profile layout exactly; the reply is handled by generic
	 * type 65796.
	 */
	public static void sendUpdateInfo(String password, String nickName,
			int gender, int imageID, int gameWatch, String petName,
			int petImageID, int petStatus, int eatStyle, String sign,
			int PetPlayMoney, int province, int city, String bloodType,
			String hobby, String mail, String realName, String birthday,
			String introduce) {
		System.out.println("sendUpdateInfo userID="
				+ WaWaSystem.sysUser.getIntValue(0)
				+ " nickname=" + nickName + " sign=" + sign
				+ " province=" + province + " city=" + city
				+ " bloodType=" + bloodType + " hobby=" + hobby
				+ " mail=" + mail + "birthday=" + birthday + ";realName="
				+ realName + ";introduce=" + introduce);

		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x04});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeUTF(password);
		writer.writeUTF(nickName);
		writer.writeByte(gender);
		writer.writeInt(imageID);
		writer.writeByte(gameWatch);
		writer.writeUTF(petName);
		writer.writeInt(petImageID);
		writer.writeByte(petStatus);
		writer.writeByte(eatStyle);
		writer.writeUTF(sign);
		writer.writeByte(PetPlayMoney);
		writer.writeInt(province);
		writer.writeInt(city);
		writer.writeUTF(bloodType);
		writer.writeUTF(hobby);
		writer.writeUTF(mail);
		writer.writeUTF(realName);
		writer.writeUTF(birthday);
		writer.writeUTF(introduce);
		send(writer.toByteArray());
	}

	/** 解除绑定 */
	public static void sendReleaseBindPhone(String phoneNumber,
			int type) {
		LogWawa.i("phoneNumber=" + phoneNumber + ";type=" + type);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x26});
		writer.writeUTF(phoneNumber);
		writer.writeInt(type);
		send(writer.toByteArray());
	}

	/**
	 * Frame 02 01 1A: user id and key strings, the SP int, then a zero int.
	 */
	public static void sendPseudocodeNotify(String userID, String pseudoKey) {
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x02, 0x01, 0x1A});
		writer.writeUTF(userID);
		writer.writeUTF(pseudoKey);
		writer.writeInt(WaWaSystem.getSP());
		writer.writeInt(0);
		send(writer.toByteArray());
	}

	/**
	 * Header only, three bytes.
	 */
	public static void sendMsgBoxStatusRequest() {
		BytesWriter writer = new BytesWriter(3);
		writer.write(new byte[] {0x04, 0x01, 0x06});
		send(writer.toByteArray());
	}

	/**
	 * Writes the same frame as sendRequestMsgList: box byte, start short and count short.
	 */
	public static void sendMsgListRequest(int boxID, int start, int count) {
		System.out.println("sendMsgListRequest boxID=" + boxID + ",start=" + start + ",count=" + count);
		BytesWriter writer = new BytesWriter(8);
		writer.write(new byte[] {0x04, 0x01, 0x01}).writeByte(boxID);
		writer.writeShort(start).writeShort(count);
		send(writer.toByteArray());
	}

	/**
	 * Writes the same frame as requestMsgContent, but without the wait indicator.
	 */
	public static void sendMsgContentRequest(int msgID, int boxID) {
		System.out.println("sendMsgContentRequest msgID=" + msgID + ",boxID=" + boxID);
		BytesWriter writer = new BytesWriter(8);
		writer.write(new byte[] {0x04, 0x01, 0x04}).writeInt(msgID).writeByte(boxID);
		send(writer.toByteArray());
	}

	public static void sendRemoveMsg(int msgID, int boxID) {
		BytesWriter writer = new BytesWriter(8);
		writer.write(new byte[] {0x04, 0x01, 0x08}).writeInt(msgID).writeByte(boxID);
		send(writer.toByteArray());
	}

	public static void sendClearMsgBox(int boxID) {
		BytesWriter writer = new BytesWriter(4);
		writer.write(new byte[] {0x04, 0x01, 0x09}).writeByte(boxID);
		send(writer.toByteArray());
	}

	/**
	 * Target ids below 4 select the group frame, which also carries a price and the user id string
	 * from CMCCInterface. For example, toUserID 2 goes to the group frame and 1000 to the private
	 * frame.
	 */
	public static void sendMsg(int toUserID, int toWay, String content, int price, int waFont) {
		System.out.println("----------SendMsg----------------to id:" + toUserID + "/content:" + content);
		// 小于4的目标ID表示群发
		boolean groupModel = toUserID < 4;
		if (groupModel) {
			BytesWriter writer = new BytesWriter();
			writer.write(new byte[] {0x04, 0x02, 0x0D}).writeByte(toUserID);
			writer.writeByte(toWay).writeUTF("" + content).writeInt(price);
			writer.writeByte(waFont);
			writer.writeUTF(CMCCInterface.getUserID(0));
			send(writer.toByteArray());
		} else {
			BytesWriter writer = new BytesWriter();
			writer.write(new byte[] {0x04, 0x02, 0x0B}).writeInt(toUserID);
			writer.writeByte(toWay).writeUTF(content).writeByte(waFont);
			send(writer.toByteArray());
		}
	}

	/**
	 * Frame 04 02 0E: message id int and a response byte.
	 */
	public static void sendResponseMsg(int msgID, int response) {
		BytesWriter writer = new BytesWriter(8);
		writer.write(new byte[] {0x04, 0x02, 0x0E});
		writer.writeInt(msgID);
		writer.writeByte(response);
		send(writer.toByteArray());
	}

	/**
	 * Frame 04 04 11: content, delay, time and price ints, then a flag byte.
	 */
	public static final void sendFlashMessage(String content, int delay, int time, int price, int huoXingWen) {
		System.out.println("---------sendFlashMessage-------");
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x04, 0x04, 0x11});
		writer.writeUTF(content);
		writer.writeInt(delay);
		writer.writeInt(time);
		writer.writeInt(price);
		writer.writeByte(huoXingWen);
		send(writer.toByteArray());
	}

	public static final void sendRequestNewMsg() {
		System.out.println("sendRequestNewMsg");
		BytesWriter writer = new BytesWriter(3);
		writer.write(new byte[] {0x04, 0x01, 0x0A});
		send(writer.toByteArray());
	}

	/**
	 * A uid of 0 means the logged-in user. This overload ends after the CMCCInterface user id. The
	 * other 64 01 14 overloads append further fields after it.
	 */
	public static void sendRequestMoneyInfo(int uid, int type, int itemID) {
		System.out.println("sendRequestMoneyInfo type=" + type + ",itemID=" + itemID);
		BytesWriter writer = new BytesWriter(18);
		writer.write(new byte[] {0x64, 0x01, 0x14});
		writer.writeInt(uid == 0 ? WaWaSystem.sysUser.getIntValue(0) : uid);
		writer.writeByte(type);
		writer.writeInt(itemID);
		writer.writeShort(WaWaSystem.getOP());
		writer.writeInt(WaWaSystem.getSP());
		if (WaWaSystem.getRegion().equals("")) {
			writer.writeUTF((String) WaWaSystem.sysUser.getObjectValue(10));
		} else {
			writer.writeUTF(null);
		}
		writer.writeUTF(CMCCInterface.getUserID(0));
		send(writer.toByteArray());
	}

	/**
	 * Fixed type 3 with a flag byte 1, a null string and an int 1. The zone id is LiminationZoneID
	 * when ChargeFastForPress is set, otherwise the current room's zone.
	 */
	public static void sendFullChargeMoneyInfo(int itemID) {
		BytesWriter writer = new BytesWriter(18);
		writer.write(new byte[] {0x64, 0x01, 0x14});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeByte(3);
		writer.writeInt(itemID);
		writer.writeShort(WaWaSystem.getOP());
		writer.writeInt(WaWaSystem.getSP());
		if (WaWaSystem.getRegion().equals("")) {
			writer.writeUTF((String) WaWaSystem.sysUser.getObjectValue(10));
		} else {
			writer.writeUTF(null);
		}
		writer.writeUTF(CMCCInterface.getUserID(0));
		writer.writeByte(1);
		writer.writeUTF(null);
		writer.writeInt(1);
		if (WaWaSystem.ChargeFastForPress) {
			writer.writeInt(WaWaSystem.LiminationZoneID);
		} else {
			writer.writeInt(WaWaSystem.gameRoomInfo.getGameZoneID());
		}
		send(writer.toByteArray());
	}

	/**
	 * Same layout as the single-argument form, except the two trailing ints come from the caller
	 * instead of the 1-and-zone pair.
	 */
	public static void sendFullChargeMoneyInfo(int itemID, int param1, int param2) {
		BytesWriter writer = new BytesWriter(18);
		writer.write(new byte[] {0x64, 0x01, 0x14});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeByte(3);
		writer.writeInt(itemID);
		writer.writeShort(WaWaSystem.getOP());
		writer.writeInt(WaWaSystem.getSP());
		if (WaWaSystem.getRegion().equals("")) {
			writer.writeUTF((String) WaWaSystem.sysUser.getObjectValue(10));
		} else {
			writer.writeUTF(null);
		}
		writer.writeUTF(CMCCInterface.getUserID(0));
		writer.writeByte(1);
		writer.writeUTF(null);
		writer.writeInt(param1);
		writer.writeInt(param2);
		send(writer.toByteArray());
	}

	/**
	 * Reply is generic type 6553878, which fills the charge-to-other menu's destination.
	 */
	public static void sendChargeToOtherRequest(int toUserID, int itemId) {
		System.out.println("sendChargeToOtherRequest toUserID=" + toUserID + ",itemId=" + itemId);
		BytesWriter writer = new BytesWriter(11);
		writer.write(new byte[] {0x64, 0x01, 0x16});
		writer.writeInt(toUserID);
		writer.writeInt(itemId);
		send(writer.toByteArray());
	}

	/**
	 * For type 27 the identity string is Party3Util.CMUserId instead of the IMEI. spServiceID must
	 * be a decimal number, as Integer.parseInt throws otherwise. The sp value is written twice, as
	 * an int and later as a short.
	 */
	public static void sendRequestRequestLXMoney(int uid, int money, int sp, String spServiceID, int moneyType,
			int type, String signedData, String signature, int moneyFen) {
		System.out.println("sendRequestRequestLXMoney uid=" + uid + " ,money=" + money + "" + sp + " ,spServiceID="
				+ spServiceID + " ,moneyType=" + moneyType + " ,type=" + type + " ,signedData=" + signedData
				+ " ,signature=" + signature + " ,moneyFen=" + moneyFen);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x01});
		writer.writeInt(uid == 0 ? WaWaSystem.sysUser.getIntValue(0) : uid);
		writer.writeInt(money);
		String imei = WaWaSystem.getIMEI() == null ? "" : WaWaSystem
				.getIMEI() + "";
		if (type == 27) {
			writer.writeUTF(Party3Util.CMUserId);
			LogWawa.i("" + Party3Util.CMUserId);
		} else {
			writer.writeUTF(imei);
		}
		writer.writeUTF(null);
		writer.writeInt(sp);
		writer.writeInt(Integer.parseInt(spServiceID));
		writer.writeUTF(null);
		writer.writeByte(moneyType);
		writer.writeByte(type);
		writer.writeUTF(signedData);
		writer.writeUTF(signature);
		byte sign_type = 1;
		writer.writeByte(sign_type);
		writer.writeShort(sp);
		writer.writeInt(0);
		writer.writeUTF(null);
		writer.writeUTF(null);
		writer.writeInt(1016);
		writer.writeInt(0);
		writer.writeInt(moneyFen);
		send(writer.toByteArray());
	}

	/**
	 * Shorter variant carrying a consume code; the frame ends at the sp short.
	 */
	public static void sendRequestRequestLXMoney(int uid, int money, int sp, String spServiceID, int moneyType,
			int type, String signedData, String signature, String Consumecode) {
		System.out.println("sendRequestMoneyInfo type=" + type + " money=" + money + "" + sp + ",spServiceID="
				+ spServiceID + "" + WaWaSystem.getIMEI() + " signedData=" + signedData + " signature="
				+ signature + " Consumecode=" + Consumecode);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x01});
		writer.writeInt(uid == 0 ? WaWaSystem.sysUser.getIntValue(0) : uid);
		writer.writeInt(money);
		writer.writeUTF(WaWaSystem.getIMEI() == null ? ""
				: WaWaSystem.getIMEI() + "");
		writer.writeUTF(null);
		writer.writeInt(sp);
		writer.writeInt(Integer.parseInt(spServiceID));
		writer.writeUTF(Consumecode);
		writer.writeByte(moneyType);
		writer.writeByte(type);
		writer.writeUTF(signedData);
		writer.writeUTF(signature);
		byte sign_type = 1;
		writer.writeByte(sign_type);
		writer.writeShort(sp);
		send(writer.toByteArray());
	}

	/**
	 * An 11-digit number gets the 86 prefix, so "12345678901" becomes "8612345678901". Other
	 * lengths are sent unchanged, and a null phone throws.
	 */
	public static void sendSMSMoneyRequst(String phone, String spServiceID, int loopTimes) {
		System.out.println("sendSMSMoneyRequst phone=" + phone + ",spServiceID=" + spServiceID);
		// 11位号码补上国家区号86
		String s = phone.length() == 11 ? "86" + phone : phone;
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x08});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeUTF(s);
		writer.writeInt(WaWaSystem.getSP());
		writer.writeUTF(spServiceID);
		writer.writeShort(loopTimes);
		send(writer.toByteArray());
	}

	/**
	 * Prepares a Looper on the calling thread so Handlers built there without an explicit Looper
	 * work. Looper.prepare throws if the thread already has one.
	 */
	public static void setLoop() {
		Looper.prepare();
	}
	
	/** 神州行充值 */
	public static void sendRequestShenZhouXingMoneyInfo(int userID,
			int type, String addMoney, String cardNumber, String cardPasswd, String cardMoney,
			int itemID, int sp) {
		System.out.println("sendRequestShenZhouXingMoneyInfo type=" + type
				+ " userID=" + userID + ",addMoney=" + addMoney);
		System.out.println("cardNumber=" + cardNumber
				+ ",cardMoney=" + cardMoney + ",itemID=" + itemID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x05});
		writer.writeInt(userID);
		writer.writeByte(type);
		writer.writeUTF(addMoney);
		writer.writeUTF(cardNumber);
		writer.writeUTF(cardPasswd);
		writer.writeUTF(cardMoney);
		writer.writeInt(itemID);
		writer.writeByte(1);
		writer.writeShort(sp);
		send(writer.toByteArray());
	}

	/**
	 * Same prefix as the other 64 01 14 overloads, followed by flag byte 0, a null string and the
	 * two caller parameters.
	 */
	public static void sendRequestMoneyInfo(int uid, int type,
			int itemID, int param1, int param2) {

		System.out.println("sendRequestMoneyInfo type=" + type + ",itemID="
				+ itemID + ",param1=" + param1 + ",param2=" + param2);
		BytesWriter writer = new BytesWriter(18);
		writer.write(new byte[] {0x64, 0x01, 0x14});			
		writer.writeInt(uid == 0 ? WaWaSystem.sysUser
				.getIntValue(0) : uid);

		writer.writeByte(type);
		writer.writeInt(itemID);
		writer.writeShort(WaWaSystem.getOP());
		writer.writeInt(WaWaSystem.getSP());
		if (WaWaSystem.getRegion().equals("")) {
			writer.writeUTF((String) WaWaSystem.sysUser
					.getObjectValue(10));
		} else {
			writer.writeUTF(null);
		}
		writer.writeUTF(CMCCInterface.getUserID(0));
		writer.writeByte(0);
		writer.writeUTF(null);
		writer.writeInt(param1);
		writer.writeInt(param2);
		send(writer.toByteArray());

	}
	
	/**
	 * Carries the caller's flag byte and icon string. Two more ints, a zero and the game_id
	 * resource parsed as an int, are appended only when the is_boku resource reads "true".
	 */
	public static void sendRequestMoneyInfo(int uid, int type,
			int itemID, byte newFlag, String icon) {
		System.out.println("sendRequestMoneyInfo type=" + type + ",itemID="
				+ itemID + ",newFlag=" + newFlag + ",icon=" + icon);
		BytesWriter writer = new BytesWriter(18);
		writer.write(new byte[] {0x64, 0x01, 0x14});

		writer.writeInt(uid == 0 ? WaWaSystem.sysUser
				.getIntValue(0) : uid);
		writer.writeByte(type);
		writer.writeInt(itemID);
		writer.writeShort(WaWaSystem.getOP());
		writer.writeInt(WaWaSystem.getSP());
		if (WaWaSystem.getRegion().equals("")) {
			writer.writeUTF((String) WaWaSystem.sysUser
					.getObjectValue(10));
		} else {
			writer.writeUTF(null);
		}
		writer.writeUTF(CMCCInterface.getUserID(0));

		writer.writeByte(newFlag);
		writer.writeUTF(icon);
		if(WaWaSystem.getActivity().getResources().getString(R.string.is_boku).equals("true")){
    		writer.writeInt(0);
        	writer.writeInt(Integer.parseInt(WaWaSystem.getActivity().getResources().getString(R.string.game_id)));
    	}
		send(writer.toByteArray());

	}

	/**
	 * Frame 00 00 02: user id, control id byte and key byte; 9 bytes.
	 */
	public static void sendControl(int controlID, int key) {
		System.out.println("sendControl controlID=" + controlID + ",key=" + key);
		BytesWriter writer = new BytesWriter(9);
		writer.write(new byte[] {0x00, 0x00, 0x02});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeByte(controlID);
		writer.writeByte(key);
		send(writer.toByteArray());
	}
	/**
	 * An id of 0 or below is replaced with the logged-in user's id when sysUser exists. For
	 * example, id 0 sends the own id, and id -1 with no sysUser sends -1.
	 */
	public static final void sendRequestInfo(int id, int type,
			int param, int param2, boolean isShowWait) {

		System.out.println("RequestInfo id=" + id + ",type=" + type
				+ ",param=" + param + ",param2=" + param2);

		// 未指定ID时请求自己的信息
		int a_id = (id <= 0 && (WaWaSystem.sysUser != null)) ? WaWaSystem.sysUser
				.getIntValue(0) : id;

		BytesWriter writer = new BytesWriter(20);
		writer.write(new byte[] {0x01, 0x01, 0x01});
		writer.writeInt(a_id);
		writer.writeByte(type);
		writer.writeInt(param);
		writer.writeInt(param2);
		send(writer.toByteArray());

	}

	/** 请求用户信息 */
	public static final void sendRequestInfo(int type, String CPServiceID) {
		GameHelp.getSetting(WaWaSystem.getActivity()).edit()
				.putBoolean("isChargeFor5Success", false).commit();

		BytesWriter writer = new BytesWriter(20);
		writer.write(new byte[] {0x01, 0x01, 0x01});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeByte(type);
		writer.writeInt(-1);
		writer.writeInt(-1);
		writer.writeUTF(CPServiceID);
		send(writer.toByteArray());

	}
	
	/** 发送用户信息请求 */
	public static void sendUserInfoReq(int type) {

		BytesWriter writer = new BytesWriter(10);
		writer.write(new byte[] {0x01, 0x01, 0x01});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeByte(type);
		if (type == 35) {
			writer.writeInt(1016);
		} else {
			writer.writeByte(-1);
		}
		writer.writeByte(-1);
		send(writer.toByteArray());
	}

	/**
	 * Second-level dispatch for the result types execute() forwards. Other types fall to the
	 * default and do nothing.
	 */
	public static void executeCommand(Activity mContext, int msgType,
			BytesReader reader) {
		switch (msgType) {
		case MsgResultInfo: {
			System.out.println("------AllMessage---->>MsgResultInfo");
			// Four bytes are skipped, then the type, success byte, text and int are read. The
			// trailing string is optional, so a failed read leaves it "".
			reader.skip(4);
			int bodyType = reader.read();
			int isSucess = reader.read();
			String bodyo = reader.readUTF();
			int bodyi = reader.readInt();
			String parameter2 = "";
			try {
				parameter2 = reader.readUTF();
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("MsgResultInfo type=" + bodyType + ",result="
					+ isSucess + ",parameter=" + bodyi);

			WaWaSystem.ignoreWait();
			// On success, type 4 writes the int to cash slot 49 and type 8 writes it to slot 69.
			// Type 11 plays a sound and shows the text whenever it is non-null, then stores a
			// non-empty trailing string in silver slot 58 on success.
			if (bodyType == 4) {
				if (isSucess != 0) {
					WaWaSystem.sysUser.setIntValue(49, bodyi);
				}
			} else if (bodyType == 8) {
				if (isSucess != 0) {
					WaWaSystem.sysUser.setIntValue(69, bodyi);
				}
			} else if (bodyType == 11) {
				// 兑奖结果
				if (bodyo != null) {
					SoundManager.play("sound/common/money_down.ogg");
					GameHelp.matchDialog(WaWaSystem.getActivity(), 88,
							bodyo, null, true);
				}
				if (isSucess != 0 && parameter2 != null && !parameter2.equals("")) {
					WaWaSystem.sysUser.setObjectValue(58, parameter2);
				}
			}
			break;
		}
		// Any open card tip dialog is dismissed first. Results 1 and 13 save the current date
		// under a preferences key.
		case MSG_VCResultInfo: {
			if (Party3Util.myCardTipDialog != null && Party3Util.myCardTipDialog.isShowing()) {
				Party3Util.myCardTipDialog.dismiss();
				Party3Util.myCardTipDialog = null;
			}
			System.out.println("");
			int userID = reader.readInt();
			byte result = reader.readByte();
			if (result == 1 || result == 13) {
				GameHelp.getSetting(WaWaSystem.getActivity()).edit()
						.putString("ChargeSuccessForAdmob", WaWaSystem.getCurrentData()).commit();
			}
			// Every result except 0 and 4 counts as success, so result 9 is a success here.
			boolean sucess = result != 0 && result != 4;
			int addMoney = reader.readInt();
			int balance = reader.readInt();
			String desc = reader.readUTF();
			int type = reader.read();
			String code = reader.readUTF();
			int flag = reader.read();
			String feeID = reader.readUTF();
			String billTime = reader.readUTF();
			String addGameCash = reader.readUTF();
			String gameCash = reader.readUTF();
			String alipayData = reader.readUTF();
			int chargeSp = reader.readInt();
			String spServiceID = reader.readUTF();
			LogWawa.i("trace:chargeAfter chargeSp=" + chargeSp + " ,spServiceID=" + spServiceID);
			Log.i(Tag, "userID=" + userID + " sucess=" + sucess + " desc=" + desc + " balance=" + balance
					+ " type=" + type + " code=" + code + " flag=" + flag + " gameCash=" + gameCash
					+ " addGameCash=" + addGameCash + "  result=" + result);
			// Balance updates apply only to the logged-in user. Type 0 refreshes cash slot 49.
			// Type 2 refreshes silver slot 58 from gameCash, or from balance when gameCash is null
			// and balance is positive.
			if (sucess && type == 0 && userID == WaWaSystem.sysUser.getIntValue(0)) {
				WaWaSystem.sysUser.setIntValue(49, balance);
				if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
					PersonInfoActivity personInfoActivity = (PersonInfoActivity) WaWaSystem.getActivity();
					personInfoActivity.updateWadou();
				}
				if (WaWaSystem.getActivity() instanceof ShopActivity) {
					((ShopActivity) WaWaSystem.getActivity()).initPersonalInfo();
				}
			} else if (sucess && type == 2 && userID == WaWaSystem.sysUser.getIntValue(0)) {
				if (gameCash != null) {
					WaWaSystem.sysUser.setObjectValue(58, gameCash);
				} else if (balance > 0) {
					WaWaSystem.sysUser.setObjectValue(58, balance);
				}
				if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
					PersonInfoActivity personInfoActivity = (PersonInfoActivity) WaWaSystem.getActivity();
					personInfoActivity.updateWadou();
				}
			}
			// Result 9 delivers its text to ControlData inside MainActivity, or to dialog 99
			// elsewhere. It updates slot 58 like type 2 and ends the case.
			if (result == 9) {
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					ControlData.getInstance().setGiveSilver(desc);
				} else {
					GameHelp.matchDialog(WaWaSystem.getActivity(), 99, desc, null, true);
				}
				if (gameCash != null) {
					WaWaSystem.sysUser.setObjectValue(58, gameCash);
					break;
				}
				if (balance > 0) {
					WaWaSystem.sysUser.setObjectValue(58, balance);
				}
				break;
			}
			// Result 10 ends the case without any of the dialogs or follow-up below.
			if (result != 10) {
				if (WaWaSystem.getActivity() instanceof ChargeCenterActivity) {
					((ChargeCenterActivity) WaWaSystem.getActivity())
							.initTextView();
				}
				if (result == 3) {
					WaWaSystem.ignoreWait();
					GameHelp.basicDialog(WaWaSystem.getActivity(), desc);
					
					// Membership period grows by 5 for a current member and by 6 otherwise. A
					// negative period restarts at 5. For example, 0 for a non-member becomes 6,
					// and -1 becomes 5.
					if (MemberManager.getMemberPeriod() >= 0) {
						if (MemberManager.isMember()) {// 续费
							MemberManager.setMemberPeriod(MemberManager
									.getMemberPeriod() + 5);
						} else {
							MemberManager.setMemberPeriod(MemberManager
									.getMemberPeriod() + 6);
						}
					} else {
						MemberManager.setMemberPeriod(5);
					}

					MemberManager.setMemberIdentity(true);
					if (gameCash != null) {
						WaWaSystem.sysUser.setObjectValue(58, gameCash);
					}
					if (WaWaSystem.getActivity() instanceof HallActivity) {
						((HallActivity) WaWaSystem.getActivity())
								.initUserInfo();
					}
					if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
						((PersonInfoActivity) WaWaSystem.getActivity())
								.updateMemberExp();
					}
					if(WaWaSystem.getActivity() instanceof TreasureActivity){
						if(((TreasureActivity)WaWaSystem.getActivity()).classicAdapter!=null){
							((TreasureActivity)WaWaSystem.getActivity()).classicAdapter.notifyDataSetChanged();
						}
						
						if(((TreasureActivity)WaWaSystem.getActivity()).wuShuangAdapter!=null){
							((TreasureActivity)WaWaSystem.getActivity()).wuShuangAdapter.notifyDataSetChanged();	
						}
						
						if(((TreasureActivity)WaWaSystem.getActivity()).taiwanAdapter!=null){
							((TreasureActivity)WaWaSystem.getActivity()).taiwanAdapter.notifyDataSetChanged();
						}
						
					}
					break;
				}
				WaWaSystem.ignoreWait();
				try {
					if (sucess && desc != null && desc.length() > 0) {
						System.out
								.println(""
										+ WaWaSystem.sysUser
												.getObjectValue(58)
										+ ""
										+ WaWaSystem.matchGameRoom);
						// A pending room match with type 2 starts the match from the hall. If a
						// dialog is open, it is dismissed and the text is shown after 1000 ms,
						// only if a MainActivity is then current.
						if (WaWaSystem.matchGameRoom && type == 2) {

							if (WaWaSystem.currentDialog != null
									&& WaWaSystem.currentDialog.isShowing()) {
								if(WaWaSystem.mHallActivity != null){
									WaWaSystem.mHallActivity
											.startGameMatch(
													WaWaSystem.gameRoomInfo,
													false);
								}
								WaWaSystem.matchGameRoom = false;
								if (WaWaSystem.currentDialog != null)
									WaWaSystem.currentDialog.dismiss();
								final String temp = desc;

								WaWaSystem.mainhandler.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												if (WaWaSystem
														.getActivity() instanceof MainActivity) {
													GameHelp.matchDialog(
															WaWaSystem
																	.getActivity(),
															116, temp,
															null);
												}
											}
										}, 1000);
							} else {
								GameHelp.matchDialog(
										WaWaSystem.getActivity(), 116,
										desc, null);
								WaWaSystem.matchGameRoom = false;
							}
						} else {
							GameHelp.matchDialog(WaWaSystem.getActivity(),
									116, desc, null);
						}
					} else {

						LogWawa.i("trace:type =" + type
								+ ",result=" + result + ",addMoney="
								+ addMoney);
						// When the charge switch resource is true and the type is nonzero or the
						// result is 4, the dialog's action passes alipayData to handle640112 with
						// flag 13. Otherwise dialog 116 shows the description.
						if (Boolean
								.parseBoolean(WaWaSystem
										.getActivity()
										.getResources()
										.getString(
												R.string.charge_for_alipay_switch))
								&& ((type != 0) || result == 4)) {
							LogWawa.i("trace:alipayData=" + alipayData);
							GameHelp
									.matchDialog(
											WaWaSystem.getActivity(),
											1001,
											desc
													+ WaWaSystem
															.getActivity()
															.getResources()
															.getString(
																	R.string.charge_alipay_tips),
											new Runnable() {
												@Override
												public void run() {
													Party3Util
															.handle640112(
																	13,
																	alipayData);
												}
											});
						}

						else {
							GameHelp.matchDialog(WaWaSystem.getActivity(),
									116, desc, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A successful charge resumes a MainActivity that is waiting to continue, and
				// clears the wait-continue flag.
				if (sucess
						&& (WaWaSystem.getActivity() instanceof MainActivity)
						&& ((MainActivity) WaWaSystem.getActivity())
								.isWaitContinue()) {

					GameManager.getInstance().actionContinueGame();
					ChargeManager.showWaitContinueDialog = false;
				}

				if (ChargeManager.waitContinueDialog != null
						&& ChargeManager.waitContinueDialog.isShowing()) {
					ChargeManager.waitContinueDialog.dismiss();

				}

				if (!sucess && !WaWaSystem.isInstalling
						&& flag == 9 && "1500".equals(code)) {
				}

				LogUitl.i(Tag, "Charge sucess=" + sucess + "" + feeID
						+ "  billTime=" + billTime);
				// Fee info is uploaded in a separate task only for successful charges where both
				// the fee id and bill time are non-null.
				if (sucess && feeID != null && billTime != null) {
					CpUploadFeeInfo info = new CpUploadFeeInfo(feeID,
							billTime);
					info.start();
				}
			}
			break;
		}
		// After four skipped bytes come the result, order text and server address. The order bytes
		// are posted to that address whatever the result, so smsOrder must be non-null. The tip of
		// the charge center's selected menu item is shown.
		case ShenZhouXingResultInfo: {
			reader.skip(4);
			int result=reader.read();
			String smsOrder = reader.readUTF();
			String serverAddress=reader.readUTF();
			System.out.println("ShenZhouXingResultInfo result="+result+",smsOrder="+smsOrder+",serverAddress="+serverAddress);		
			byte[] postData = smsOrder.getBytes();
			ChargeTask wap = new ChargeTask(mContext);
			wap.isShenzhou = true;
			wap.initWapInfo(serverAddress, true, postData);
			wap.start();
			GameHelp.basicDialog(mContext, ChargeCenterActivity.menu.tips[ChargeCenterActivity.menu.currSelect]);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Cash slot 49 is updated only on result 0 with an action other than 3. A successful result
	 * requests info type 10 with 1016. Action 3 also removes VIP and shows a non-null description.
	 */
	public static String handleEquipBuyRes(Activity mContext, BytesReader reader) {
		reader.read();
		int equipID = reader.readInt();
		int action = reader.read();
		int result = reader.read();
		reader.readInt();
		int userCash = reader.readInt();
		String des = reader.readUTF();
		int expire = reader.readInt();
		reader.readInt();
		if (action != 3 && result == 0) {
			WaWaSystem.sysUser.setIntValue(49, userCash);
		}
		System.out.println("handleEquipBuyRes equipID-" + equipID + "/result-" + result + "/expire-" + expire
				+ " ,userCash = " + userCash + " action=" + action + " des=" + des);
		String info = null;
		if (result == 0) {
			sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 10, 1016, -1, true);
			if (action == 3) {
				GameHelp.removeVip(mContext);
				if (des != null) {
					GameHelp.basicDialog(mContext, des);
				}
			}
		}
		return info;
	}

	/**
	 * Frame 06 01 10: type byte and module id int.
	 */
	public static void sendReqGameList(int type) {
		System.out.println("sendReqGameList type=" + type);
		BytesWriter writer = new BytesWriter(4);
		writer.write(new byte[] {0x06, 0x01, 0x10});
		writer.writeByte(type);
		writer.writeInt(WaWaSystem.GAME_MODULEID);
		send(writer.toByteArray());
	}

	/**
	 * Frame 06 01 1E: match id, game id and the language byte.
	 */
	public static void sendReqMatchRule(int matchID, int gameID) {
		System.out.println("sendReqMatchRule matchID=" + matchID + ",gameID=" + gameID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x06, 0x01, 0x1E});
		writer.writeInt(matchID);
		writer.writeInt(gameID);
		writer.writeByte(WaWaSystem.GAME_LANGUAGE);
		send(writer.toByteArray());
	}

	/**
	 * Frame 06 01 20: filter byte, hall id and a zero int.
	 */
	public static void sendReqMatchInfo(int filter, int hallID) {
		System.out.println("sendReqMatchInfo filter=" + filter + ",hallID=" + hallID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x06, 0x01, 0x20});
		writer.writeByte(filter);
		writer.writeInt(hallID);
		writer.writeInt(0);
		send(writer.toByteArray());
	}

	/**
	 * GAME_LANGUAGE goes out as a short here, unlike the byte in sendReqMatchRule, followed by the
	 * refresh byte.
	 */
	public static void sendReqMatchRoomList(int matchID, int gameID, int Refresh) {
		System.out.println("sendReqMatchRoomList matchID=" + matchID + ",gameID=" + gameID);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x06, 0x01, 0x21});
		writer.writeInt(matchID);
		writer.writeInt(gameID);
		writer.writeShort(WaWaSystem.GAME_LANGUAGE);
		writer.writeByte(Refresh);
		send(writer.toByteArray());
	}

	/**
	 * Frame 06 01 22: match id, match type short, zone id, mid string and pay-agreement byte.
	 */
	public static void sendJoinMatchRoom(int matchID, int matchType, int gameZoneID, String mid, int agreePay) {
		System.out.println("sendJoinMatchRoom matchID=" + matchID + ",matchType=" + matchType + ",zoneID=" + gameZoneID
				+ ",mid=" + mid + ",agreePay=" + agreePay);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x06, 0x01, 0x22});
		writer.writeInt(matchID);
		writer.writeShort(matchType);
		writer.writeInt(gameZoneID);
		writer.writeUTF(mid);
		writer.writeByte(agreePay);
		send(writer.toByteArray());
	}

	/**
	 * Sends one info request of type 8 with parameter 4 per id. Nothing is sent for a null array
	 * or when noRequest is true.
	 */
	public static void sendRequestWaShow(int[] userID, boolean noRequest) {
		if (userID != null && !noRequest) {
			int len = userID.length;
			for (int i = 0; i < len; i++) {
				sendRequestInfo(userID[i], 8, 4, 0, true);
			}
		}
	}

	/**
	 * Writes the same frame as sendMsgListRequest.
	 */
	public static void sendRequestMsgList(int box,
			int startPosition, int count) {
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x04, 0x01, 0x01});
		writer.writeByte(box);
		writer.writeShort(startPosition);
		writer.writeShort(count);
		send(writer.toByteArray());
	}

	/**
	 * Shows the wait indicator before sending the same frame as sendMsgContentRequest.
	 */
	public static void requestMsgContent(int msgID, int box) {
		WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x04, 0x01, 0x04});
		writer.writeInt(msgID);
		writer.writeByte(box);
		send(writer.toByteArray());
	}

	/**
	 * A count short is followed by one game id int and play type short per node. Two nodes give 3
	 * + 2 + 2 × 6 = 17 bytes.
	 */
	public static void requestPlayerLevel(ArrayList<Node> playTypes) {
		BytesWriter writer = new BytesWriter(12);
		writer.write(new byte[] {0x06, 0x01, 0x3B});
		writer.writeShort(playTypes.size());
		for (int k = 0; k < playTypes.size(); k++) {
			Node temp = playTypes.get(k);
			writer.writeInt(temp.getGameID());
			LogWawa.i("trace:playID=" + temp.getPlayType());
			writer.writeShort(temp.getPlayType());
		}
		send(writer.toByteArray());
	}

	/**
	 * Requests type 5 for item 13. The gIMSI text and the game_id resource must both parse as
	 * ints; Integer.parseInt throws for values above 2147483647.
	 */
	public static void requestApplyMember() {
		sendRequestMoneyInfo(WaWaSystem.sysUser.getIntValue(0), 5, 13, Integer.parseInt(APNMatchTools.gIMSI()),
				Integer.parseInt(WaWaSystem.getActivity().getResources().getString(R.string.game_id)));
	}

	/**
	 * Frame 06 01 3F: user id, an int 1, game id, count short, then one int per zone. The reply is
	 * generic type MSG_GAME_BOX, which fills treasure counts.
	 */
	public static void sendRequestGameData(int gameId, ArrayList<Integer> gameZoneIDs) {
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x06, 0x01, 0x3F});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(1);
		writer.writeInt(gameId);
		writer.writeShort(gameZoneIDs.size());
		for (int k = 0; k < gameZoneIDs.size(); k++) {
			writer.writeInt(gameZoneIDs.get(k));
		}
		send(writer.toByteArray());
	}

	/**
	 * Frame 01 01 30: type int and four location strings.
	 */
	public static void sendUserLocationInfo(int type, String province,
			String city, String country, String countryCode) {
	
		LogWawa.i("locate ================== sendUserLocationInfo");
		LogWawa.i("locate Locationmsg=" +type+ " province=" 
				+province+" city="+ city + " country=" + country+" countryCode:" + countryCode);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x30});
		writer.writeInt(type);
		writer.writeUTF(province);
		writer.writeUTF(city);
		writer.writeUTF(country);
		writer.writeUTF(countryCode);
		send(writer.toByteArray());
		
	}

	/**
	 * Frame 01 01 31: an int and two location strings.
	 */
	public static void sendNewUpdateUserInfo(int baiduiMsg, String province,
			String city) {
		LogWawa.i("baidumsg=" +baiduiMsg+ " province=" 
				+province+" city="+ city  );
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x31});
		writer.writeInt(baiduiMsg);
		writer.writeUTF(province);
		writer.writeUTF(city);
		send(writer.toByteArray());
		
	}

	/**
	 * A null spServiceID becomes "0" before parsing. ChargeType 23 sends Party3Util.CMUserId
	 * instead of the IMEI. ChargeType is written as an int, and errorCode is included only when
	 * type is 24.
	 */
	public static void sendRequestAfterCharge(int money, int sp, String spServiceID, int moneyType, int type,
			String signedData, String signature, int ChargeType, String sdkVersion, String errorCode, int moneyFen) {

		System.out.println("sendRequestAfterCharge money=" + money + "" + sp
				+ " ,spServiceID=" + spServiceID + " ,moneyType =" + moneyType
				+ " ,type=" + type + " ,signedData=" + signedData
				+ " ,signature=" + signature + " ,ChargeType=" + ChargeType
				+ " ,sdkVersion=" + sdkVersion + " ,errorCode+" + errorCode
				+ " ,moneyFen=" + moneyFen);

		BytesWriter writer = new BytesWriter();
		if (spServiceID == null) {
			spServiceID = "0";
		}

		writer.write(new byte[] {0x64, 0x01, 0x01});

		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(money);

		String imei = WaWaSystem.getIMEI() == null ? "" : WaWaSystem
				.getIMEI() + "";
		if (ChargeType == 23) {
			writer.writeUTF(Party3Util.CMUserId);
			LogWawa.i("" + Party3Util.CMUserId);
		} else {	
			writer.writeUTF(imei);
		}

		writer.writeUTF(null);
		writer.writeInt(sp);
		writer.writeInt(Integer.parseInt(spServiceID));
		writer.writeUTF(null);
		writer.writeByte(moneyType);
		writer.writeByte(type);
		writer.writeUTF(signedData);
		writer.writeUTF(signature);
		byte sign_type = 1;
		writer.writeByte(sign_type);
		writer.writeShort(sp);
		writer.writeInt(ChargeType);
		writer.writeUTF(sdkVersion);
		if (type == 24) {
			writer.writeUTF(errorCode);
		} else {			
			writer.writeUTF(null);
		}
		writer.writeInt(1016);
		writer.writeInt(0);
		writer.writeInt(moneyFen);
		send(writer.toByteArray());
	}

	/**
	 * Same tail as sendRequestAfterCharge, but with the fixed 123 in the charge-type slot, a null
	 * error code and the caller's consume code.
	 */
	public static void sendRequestRequestLXMoney(int uid, int money, int sp, String spServiceID, int moneyType,
			int type, String signedData, String signature, String Consumecode, String sdkVersion, int moneyFen) {

		System.out.println("sendRequestRequestLXMoney uid=" + uid + " ,money="
				+ money + "" + sp + " ,spServiceID=" + spServiceID
				+ " ,moneyType=" + moneyType + " ,type=" + type
				+ " ,signedData=" + signedData + " ,signature=" + signature
				+ " ,Consumecode=" + Consumecode + " ,sdkVersion=" + sdkVersion
				+ " ,moneyFen=" + moneyFen);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x01});
		writer.writeInt(uid == 0 ? WaWaSystem.sysUser
				.getIntValue(0) : uid);
		writer.writeInt(money);
		writer.writeUTF(WaWaSystem.getIMEI() == null ? ""
				: WaWaSystem.getIMEI() + "");
		writer.writeUTF(null);
		writer.writeInt(sp);
		writer.writeInt(Integer.parseInt(spServiceID));
		writer.writeUTF(Consumecode);
		writer.writeByte(moneyType);
		writer.writeByte(type);
		writer.writeUTF(signedData);
		writer.writeUTF(signature);
		byte sign_type = 1;
		writer.writeByte(sign_type);
		writer.writeShort(sp);
		writer.writeInt(123);
		writer.writeUTF(sdkVersion);
		writer.writeUTF(null);
		writer.writeInt(1016);
		writer.writeInt(0);
		writer.writeInt(moneyFen);
		send(writer.toByteArray());

	}

	/**
	 * Sends the device model from Build.MODEL after the four caller strings.
	 */
	public static void sendRequestDKPropUse(String uid, String itemId, String name, String appId) {
		LogWawa.i("uid="+uid+";itemId="+itemId+";name="+name+";appId="+appId);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x64, 0x01, 0x19});
		writer.writeUTF(uid);
		writer.writeUTF(itemId);
		writer.writeUTF(name);
		writer.writeUTF(appId);
		writer.writeUTF(Build.MODEL);
		send(writer.toByteArray());

	}

	/**
	 * Frame 01 01 3C: id, type byte, module id and play type.
	 */
	public static void sendRequestMJInfo(int id, int type, int playType) {

		System.out.println("RequestInfo id=" + id + ",type=" + type
				+ "" + playType);
		BytesWriter writer = new BytesWriter(10);
		writer.write(new byte[] {0x01, 0x01, 0x3C});
		writer.writeInt(id);
		writer.writeByte(type);
		writer.writeInt(WaWaSystem.GAME_MODULEID);
		writer.writeInt(playType);
		send(writer.toByteArray());

	}

	/**
	 * Frame 02 02 14: id string, type byte and email string.
	 */
	public static void sendRequestGlobalFindPasswd(String udid, int type, String email) {
		LogWawa.i("udid=" + udid + ";type=" + type + ";email=" + email);
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x02, 0x02, 0x14});
		writer.writeUTF(udid);
		writer.writeByte(type);
		writer.writeUTF(email);
		send(writer.toByteArray());
		
	}
	/**
	 * 验证找回密码的邮箱地址是否一致
	 */
	public static void sendRequestGlobalCheckEmail(int type, String email) {
		LogWawa.i("type=" + type + ";email=" + email);
		WaWaSystem.showWait(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.common_loading_data),"...");
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x01, 0x01, 0x2D});
		writer.writeByte(type);
		writer.writeUTF(email); 
		send(writer.toByteArray());		
	}
	
	
}
