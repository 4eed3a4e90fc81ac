/*
 * Routes a purchase chosen in a ChargeMenu to a payment channel: SMS, prepaid card, carrier point
 * account, MyCard, third-party WAP fee or Google Play. Most methods pass fields of the menu's
 * first or currently selected entry to AllMessage, ChargeTask, CMCCInterface or Party3Util. The
 * point methods share one pattern: when CMCCInterface.checkKey(0) holds, they build a BytesWriter
 * packet (a three-byte header, then UTF strings, ints and bytes) and send it with AllMessage.send.
 * Otherwise they start a CMCCInterface with an operation code in slot 1 and the parameters in
 * later slots.
 */
package com.obreno.wawapak.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.ChargeSceneActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

public class ChargeManager {
	/**
	 * Static so the runnables posted by smsCharge can read it later; a second smsCharge call
	 * replaces the menu they will see.
	 */
	private static ChargeMenu chargeMenu;
	public static boolean showWaitContinueDialog = false;
	public static boolean hasChargeContinueDialog = false;
	public static Dialog waitContinueDialog;

	public static void smsCharge(ChargeMenu menu, Activity mContext) {
		chargeMenu = menu;
		LogWawa.i();
		// For flags 11 and 30, an http wapURL leads to a server request when the phone number is
		// known, or to a ChargeTask when it is not. Any other wapURL sends the SMS directly.
		if (chargeMenu.flag[0] == 11 || chargeMenu.flag[0] == 30) {
			if (chargeMenu.wapURL[0] != null
					&& chargeMenu.wapURL[0]
							.startsWith("http")) {

				if (ChargeSceneActivity.isGetPhone
						&& ChargeSceneActivity.fullPhone != null) {

					WaWaSystem.showWait(mContext, null, null);
					AllMessage.sendSMSMoneyRequst(
							ChargeSceneActivity.fullPhone,
							chargeMenu.spServiceID[0], chargeMenu.loopTimes[0]);

				} else if (ChargeSceneActivity.fullPhone == null
						&& chargeMenu.wapURL[0] != null
						&& chargeMenu.wapURL[0]
								.startsWith("http")) {
					WaWaSystem.showWait(mContext, null, null);
					new ChargeTask(mContext);
				}
			} else {
				WaWaSystem.sendSms(chargeMenu);
			}
		} else if (chargeMenu.flag[0] == 30) {

		} else if (chargeMenu.flag[0] == 21) {
			// 多条短信：command 为 "号码,内容;号码,内容;..."
			final String[] commonds = chargeMenu.command[0].split(";");
			// For "a,x;b,y", each pass writes one number and text into sendTo[0] and command[0] of
			// the shared menu. This overwrites the original list string, and each pair needs a
			// comma or split(",")[1] throws. The first send passes 0, and later ones pass the pair
			// count, e.g. 2.
			for (int sendMessageCount = 0; sendMessageCount < commonds.length; sendMessageCount++) {
				chargeMenu.sendTo[0] = commonds[sendMessageCount].split(",")[0];
				chargeMenu.command[0] = commonds[sendMessageCount].split(",")[1];
				LogWawa.i("zhouss:commonds["+sendMessageCount+"]="+commonds[sendMessageCount]);
				if (sendMessageCount == 0) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Posting to the main Looper makes sendSms run on the UI thread; the
							// extra thread only performs the post.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run() {
									WaWaSystem.sendSms(chargeMenu, 0);
									
								}
							});
							
						}
					}).start();
				} else if (sendMessageCount > 0) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run() {
									WaWaSystem.sendSms(chargeMenu, commonds.length);
									
								}
							});
							
						}
					}).start();
				}
			}

		}
	}

	/**
	 * 神州行充值卡充值
	 */
	public static void cardCharge(Bundle bundle, ChargeMenu menu) {
		System.out.println("***********cardCharge called*******************");
		int userID = bundle.getInt("userID");
		String xuliehao = bundle.getString("");
		String password = bundle.getString("password");
		int itemID=menu.itemID[0];
		int type=1;
		// Integer division drops cents, e.g. 550 becomes "5"; the same amount string is passed in
		// two positions.
		AllMessage.sendRequestShenZhouXingMoneyInfo(userID, type,
				String.valueOf(menu.money[0] / 100), xuliehao, password,
				String.valueOf(menu.money[0] / 100),itemID,WaWaSystem.getSP());
		GameHelp.matchDialog(WaWaSystem.getActivity(),
				116, menu.desc[0],
				null);
	}

	/**
	 * 中国移动短代充值
	 */
	public static void cmcc2Charge(ChargeMenu menu, Activity mContext) {
		if (WaWaSystem.isInstalling) {
			GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.info_installing));
			return;
		}
		if (CMCCInterface.checkKey(0)) {
			System.out.println("****checkKey");
			String regExpression = "";
				// The separator is a comma if spServiceID contains one, otherwise a dot. The dot
				// is escaped because split takes a regex, so "12,34" and "12.34" both give 12
				// below.
				Pattern pattern=Pattern.compile(",");  
				Matcher matcher = pattern.matcher(menu.spServiceID[0]);  
				if(matcher.find()){
					regExpression = ",";
				}else{
					regExpression = "\\.";
				}
			if (menu.isDrectFull) {
				ChargeSceneActivity.sendFull(menu.itemID[0], menu.money[0],
						menu.type[0]);
			} else {
				// The first field must parse as an int, or parseInt throws before addChargeItem
				// and the dialog run.
				ChargeSceneActivity.sendFull(menu.itemID[0], menu.money[0],menu.type[0],
						Integer.parseInt(menu.spServiceID[0].split(regExpression)[0]));
			}
			WaWaSystem.addChargeItem(menu);
			// The extra room tip appears only for direct charges started from HallActivity with
			// room info present and not for membership applications.
			if(menu.isDrectFull && WaWaSystem.getActivity() instanceof HallActivity 
					&& WaWaSystem.gameRoomInfo != null
					&& !menu.isApplyMember){//大厅充值时提示
				String tipsString = menu.desc[0] + '\n'+String.format(GameHelp.getString(R.string.txt_prompt_dialog_chongzhi_tip), WaWaSystem.gameRoomInfo.getItemName(),WaWaSystem.gameRoomInfo.getItemName());
				GameHelp.matchDialog(mContext, 999, tipsString, null);
			}else{
			GameHelp.matchDialog(WaWaSystem.getActivity(),
					116, menu.desc[0], null);
			}
		} else {
			System.out.println("****not checkKey");
		}
	}

	/**
	 * 点数充值
	 * 
	 * @param point
	 *            点数
	 */
	public static void pointCharge(int point) {
		System.out.println("sendChargeUpReq point=" + point);
		if (CMCCInterface.checkKey(0)) {
			System.out.println("CMCCInterface.checkKey(0)");
			BytesWriter writer = new BytesWriter();
			// Without the platform, the packet carries the point value unchanged plus cpServiceId
			// and Sender. With it, the packet carries point/100 (500 becomes 5) and omits those
			// two strings.
			if (!WaWaSystem.hasPlatform("")) {
				writer.write(new byte[] {0x64, 0x02, 0x01});
				writer.writeUTF(CMCCInterface.getUserID(0));
				writer.writeInt(point);
				writer.writeUTF(CMCCInterface.getUserKEY(0));
				writer.writeUTF(WaWaSystem.cpServiceId);
				writer.writeUTF(WaWaSystem.Sender);
			} else {
				writer.write(new byte[] {0x64, 0x02, 0x01});
				writer.writeUTF(CMCCInterface.getUserID(0));
				writer.writeInt(point / 100);
				writer.writeUTF(CMCCInterface.getUserKEY(0));
			}
			AllMessage.send(writer.toByteArray());
		} else {
			System.out.println("not CMCCInterface.checkKey(0)");
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			// Slot 1 holds the operation code (3 for this request) and slot 2 the point amount,
			// for CMCCInterface to use once started.
			cmcc.setIntValue(1, 3);
			cmcc.setIntValue(2, point);
			cmcc.start();
		}
	}

	/**
	 * 请求余额
	 */
	public static void sendBalanceReq() {
		if (CMCCInterface.checkKey(0)) {
			BytesWriter writer = new BytesWriter();
			writer.write(new byte[] {0x64, 0x02, 0x05});
			writer.writeUTF(CMCCInterface.getUserID(0));
			writer.writeUTF(CMCCInterface.getUserKEY(0));
			writer.writeUTF(WaWaSystem.cpServiceId);
			writer.writeUTF(WaWaSystem.Sender);
			AllMessage.send(writer.toByteArray());
		} else {
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 4);
			cmcc.start();
		}
	}

	/**
	 * 查询明细
	 */
	public static void sendPointDetailReq(int queryType, int feeType,
			String queryMonth, int queryRange) {
		if (CMCCInterface.checkKey(0)) {
			System.out.println("sendPointChargeReq");
			BytesWriter writer = new BytesWriter();
			writer.write(new byte[] {0x64, 0x02, 0x07});
			writer.writeUTF(CMCCInterface.getUserID(0));
			writer.writeByte(queryType);
			writer.writeByte(feeType);
			writer.writeUTF(queryMonth);
			writer.writeByte(queryRange);
			writer.writeUTF(CMCCInterface.getUserKEY(0));
			writer.writeUTF(WaWaSystem.cpServiceId);
			writer.writeUTF(WaWaSystem.Sender);
			AllMessage.send(writer.toByteArray());
		} else {
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 6);
			cmcc.setIntValue(2, queryType);
			cmcc.setIntValue(3, feeType);
			cmcc.setIntValue(4, queryRange);
			cmcc.setObjectValue(5, queryMonth);
			cmcc.start();
		}
	}

	/**
	 * MyCard 充值
	 * 
	 * @param bundle
	 *            包含充值信息
	 * @param menu
	 *            充值菜单信息
	 */
	public static void myCardCharge(Bundle bundle, ChargeMenu menu) {
		System.out.println("************MyCard charge called *******************");
		int userid = bundle.getInt("userID");
		String cardNO = bundle.getString("");
		String password = bundle.getString("password");
		// Card data reaches the MyCard flow through static fields of ChargeCenterActivity and
		// Party3Util, set before myCardChage runs; the log masks the password.
		ChargeCenterActivity.flag = menu.flag[menu.currSelect];
		ChargeCenterActivity.nd91Menu = menu;
		Party3Util.uid = userid;
		Party3Util.cardNo = cardNO;
		Party3Util.cardPwd = password;
		System.out.println("mycard info22 : uid-->" + Party3Util.uid + ",cardno-->" + Party3Util.cardNo
				+ ",cardpwd-->***");
		Party3Util.myCardChage(WaWaSystem.getActivity(), menu, 33);
	}

	/**
	 * 消耗点数
	 */
	public static void sendPointConsumeReq(int queryType, int feeType,
			String queryMonth, int queryRange) {
		if (CMCCInterface.checkKey(0)) {
			BytesWriter writer = new BytesWriter();
			// Same layout as sendPointDetailReq, but query type and fee type are fixed to 1 in the
			// packet, while the fallback passes the caller's values.
			writer.write(new byte[] {0x64, 0x02, 0x07});

			writer.writeUTF(CMCCInterface.getUserID(0));
			writer.writeByte(1);
			writer.writeByte(1);
			writer.writeUTF(queryMonth);
			writer.writeByte(queryRange);
			writer.writeUTF(CMCCInterface.getUserKEY(0));
			writer.writeUTF(WaWaSystem.cpServiceId);
			writer.writeUTF(WaWaSystem.Sender);
			AllMessage.send(writer.toByteArray());
		} else {
			CMCCInterface cmcc = new CMCCInterface(WaWaSystem.getActivity(),
					WaWaSystem.LOGINURL_CMCC, WaWaSystem.getInstance());
			cmcc.setIntValue(1, 6);
			cmcc.setIntValue(2, queryType);
			cmcc.setIntValue(3, feeType);
			cmcc.setIntValue(4, queryRange);
			cmcc.setObjectValue(5, queryMonth);
			cmcc.start();
		}
	}

	public static void hk_threeCharge(ChargeMenu menu, Activity mContext) {
		ChargeTask wapThree = new ChargeTask(mContext);
		System.out.println(menu.sendTo[menu.currSelect]);
		// The amount is cash plus donation of entry 0 as text, e.g. 100 + 20 gives "120"; menu
		// type 1 maps to 12, any other to 16.
		wapThree.initThreeFeeInfoAll(menu.sendTo[menu.currSelect], null,
				String.valueOf(menu.cash[0] + menu.donateCash[0]), menu.type[0] == 1 ? 12
						: 16, true);
	}

	public static void hkCharge(ChargeMenu menu, Activity mContext) {
		// Item 1550 opens an http URL built from sendTo plus the optional wapURL. Other items go
		// through ChargeTask using sendTo of entry 0 but wapURL of the selected entry.
		if(menu.itemID[menu.currSelect] == 1550){
			String url = "http://"+menu.sendTo[menu.currSelect];
			if(menu.wapURL[menu.currSelect]!=null){
				url +=menu.wapURL[menu.currSelect];
			}
			WaWaSystem.platformRequest(url);
		}else{
			WaWaSystem.showWait(mContext, null, null);
			ChargeTask wapThree = new ChargeTask(mContext);
			wapThree.initThreeFeeInfoAll(menu.sendTo[0],
					menu.wapURL[menu.currSelect],
					String.valueOf(menu.cash[0] + menu.donateCash[0]), menu.type[0] == 1 ? 12
							: 16, false);
		}
		
	}

	public static void googleCharge(ChargeMenu menu, Activity mContext) {
		ChargeCenterActivity.toUserID = String.valueOf(
				WaWaSystem.sysUser.getIntValue(0));
		// Direct charges take the product ID from command instead of menuData.
		GooglePlayBilling.produceId =menu.menuData[menu.currSelect];
		if(menu.isDrectFull){
			GooglePlayBilling.produceId =menu.command[menu.currSelect];
		}
		WaWaSystem.showWait(mContext, null, null);
		int type;
		// Menu type 12 maps to request type 0, and every other type maps to 2.
		if (menu.type[menu.currSelect] == 12) {
			type = 0;
		} else {
			type = 2;
		}
		Log.i("Tag", "spServiceId[0]="+menu.spServiceID[menu.currSelect]);
		int sp ;
		String spServiceId;
		int money;
		int moneyFen;
		if(menu.isDrectFull){
			// spServiceID 为 "sp.spServiceId"
			String spAttr[] = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			money = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			money = menu.money[menu.currSelect]/100;
		}
		// These fields take sp and spServiceId from entry 0, not from the selected entry used in
		// the request.
		ChargeCenterActivity.money = money;
		ChargeCenterActivity.sp = menu.sp[0];
		ChargeCenterActivity.spServiceId = ""+menu.spServiceId[0];
		AllMessage.sendRequestRequestLXMoney(0,
				money, sp, spServiceId, type, 0,
				null, null, moneyFen);
		
	}
	/**
	 * Returns 1 unless the outer check passes, then 0 or one of the SIM/network codes: 2 when the
	 * SIM state is below PIN_REQUIRED (unknown or absent), 3 when CMWAP is unavailable.
	 */
	public static int hasPointCenter(){
		int type = 1;
		if(!WaWaSystem.hasPlatform("")){
			TelephonyManager tm = (TelephonyManager) WaWaSystem.getActivity().getSystemService("phone");
			int state = tm.getSimState();
			String info;
			Log.i("TAG", "telphone state"+state);
			if(WaWaSystem.hasPlatform("")){
				System.out.println("OL版本,点数专区可见");
				if(state <TelephonyManager.SIM_STATE_PIN_REQUIRED){//不能取得手机卡号这个状态
					info = "未取得手机卡号，不能进入点数专区";
					System.out.println(info);
					type = 2;
				} else if (!APNMatchTools.isNetworkCMWAPAvailable(APNMatchTools.CMWAP)) {
					info = "";
					System.out.println(info);
					type = 3;
				}else{
					System.out.println("");
				}
			}else{
				System.out.println("非OL版本,点数专区不可见");
				type = 0;
			}
		}
		return type;
	}
}
