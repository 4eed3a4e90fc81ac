/*
 * Handles the client's login traffic. autoLogon and imediatelyLogon pick one login path (China
 * Mobile SDK, Duoku client, IMSI-type-1 dialogs, or stored user id and password) and send a logon,
 * or a register request with a random password when no credentials are stored. loginsend
 * dispatches incoming messages by their what code and reads each body from a BytesReader in wire
 * order. The profile message ends in revProfile1, which fills WaWaSystem.sysUser, saves the
 * account and opens HallActivity, while the logout message ends in a summary dialog from
 * handleLogoutInfo. getWifiMacAddress raises isGetingMacAdr while it reads the Wi-Fi MAC address,
 * and imediatelyLogon waits on that flag before it logs on.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.DKHall.DKHallManger;
import com.obreno.wawapak.DKHall.LoginInfo;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.party3.CM17Interface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Random;

import tw.com.dravonex.R;

/**
 * All members are static, so the class is never instantiated and its fields are shared by the UI
 * thread and the Wi-Fi thread started in getWifiMacAddress.
 */
public class LoginSendManager {
	private static final String Tag = "LoginSendManager";
	/**
	 * Handler bound to the looper of the thread that first loads this class; autoLogon posts the
	 * logon through it.
	 */
	private static Handler mhandler = new Handler();
	private static BytesReader reader;
	private static Handler mHandler1 = new Handler();
	public static boolean isDownLoad = false;
	public static long sendLogonOutTime = 0; // 退出游戏发送时间
	public static long StartLoginTime, EndLoginTime; // 快速登陆进入大厅总时间
														// HallActivity
	private static long lastLogonTime = 0;
	/**
	 * Raised while getWifiMacAddress runs and cleared on each of its exit paths; volatile because
	 * the background Wi-Fi thread clears it while imediatelyLogon polls it from another thread.
	 */
	private static volatile boolean isGetingMacAdr = false;

	/**
	 * The MAC lookup starts before the autoLogon and logonAgain checks, so it runs even when no
	 * logon follows. A missing logonAgain extra counts as true, and only an explicit false stops
	 * the logon. The logon is posted rather than called, so it runs after the current message on
	 * mhandler's thread.
	 */
	public static void autoLogon(final Activity activity) {
		LogWawa.i("------GameHelp.autoLogon=" + GameHelp.autoLogon);
		getWifiMacAddress(activity);
		if (!GameHelp.autoLogon)
			return;
		if (!activity.getIntent().getBooleanExtra("logonAgain", true))
			return;
		mhandler.post(new Runnable() {
			public void run() {
				imediatelyLogon(activity);
			}
		});
	}

	/**
	 * msg.obj must be a BytesReader positioned at the start of the body, and the return value is
	 * the handled flag from the branch taken. Case 0 is placed just above default so that, when
	 * WaWaSystem.generic returns false, the reset reader falls through to WaWaSystem.execute;
	 * moving either label breaks that fall-through.
	 */
	public static boolean loginsend(final Message msg) {
		final int name = msg.what;
		final BytesReader reader = (BytesReader) msg.obj;
		Log.i(Tag, "name=" + name + " reader lenght=" + reader.length());

		boolean value = true;
		switch (name) {
		// 头信息：出错时在此处理，否则重置后交给默认处理
		case 0:
			// Header fields are read in wire order: a readInt3 type, four skipped bytes, a result
			// byte, a UTF string and a short. Changing any read shifts every later one.
			int headType = reader.readInt3();
			reader.skip(4);
			int result = reader.readByte();
			String data = reader.readUTF();
			int reasonType = reader.readShort();
			LogWawa.i("headType=" + headType + "result=" + result + "data="
					+ data + "reasonType=" + reasonType);
			if(WaWaSystem.generic(headType, result, data,
					reasonType)){
				value = true;
				break;
			}
			// There is no break after the reset, so control continues into default with the reader
			// back at its first byte.
			reader.reset();
		default:
			value = WaWaSystem.execute(name, reader);
			break;
		// The same reader object is re-sent with the same what code and is not read in this
		// branch; value keeps its initial true.
		case 393508:
			// 延迟1秒后重新派发该消息
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.what = name;
					msg.obj = reader;
					WaWaSystem.mainhandler.sendMessage(msg);
				}
			}, 1000);
			break;
		//后台信息：Msg(1)	state(1byte)	url(String)	提示内容(String)
	    case 0x00020102://--------131330
            // The state byte selects the update handling below, but every field after it is still
            // read whatever state ends up being, so the reader stays aligned.
            int state= reader.read();
            LogWawa.i("------profileMsg execute:state="+state);
            // A versionUpdate string resource of "false", or the 91sdk platform, forces state to
            // 0, which skips the whole update block.
            if(Locale.get(WaWaSystem.getActivity(), R.string.versionUpdate).equals("false") || WaWaSystem.hasPlatform("91sdk")){
            	state = 0;
            }
            String   downLoadURL = reader.readUTF();
            String   description = reader.readUTF();
            LogWawa.i("------versionUpdate description"+description +",downURL="+downLoadURL);
            int userID=reader.readInt();
            String nickName1 = reader.readUTF();
            int gender1 = reader.read();
            int vip1=reader.read();
            int nextMsg1 = reader.readInt();
            int refreshGuaGuaTime1=reader.readUnsignedShort();
            // These reads consume fields this branch does not use; they must stay so that pwdCTOL,
            // version and the switches come from the right offsets.
            reader.readUnsignedShort();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();
            reader.readUTF();	
            String pwdCTOL=reader.readUTF();
            String version=reader.readUTF();//最新版本
            reader.readUnsignedByte();
            reader.readInt();
            int changeWadouSwitch = reader.readInt();
            reader.readShort();
            reader.readShort();
            //游戏福利开关
            int wealSwitch = reader.readShort();
            WaWaSystem.wealSwitch = (wealSwitch==1);
            LogWawa.i("WaWaSystem.wealSwitch   游戏福利开关："+WaWaSystem.wealSwitch+"  wealSwitch="+wealSwitch);
            // The changeWadouSwitch value read above is kept in sysUser slot 72.
            WaWaSystem.sysUser.setIntValue(72, changeWadouSwitch);
            System.out.println("wujl  state "+state+" version "+version+",description="+description);
            // Example: state 1 stores url, status, description and version, then continues to
            // revProfile1. State 2 stops communication and returns. State 3 or higher stores only
            // url and status, then continues.
            if(state >= 1){
            	WaWaSystem.downLoadUrl = downLoadURL;
            	WaWaSystem.versionStatus = state;
            	if(state == 1){
            		WaWaSystem.downDesc = description;
            		WaWaSystem.updateVersion = version;
            	}else if(state == 2	){
            		// Returning here skips clearing isLogoning and skips revProfile1, so a forced
            		// update never reaches the hall; the dialog appears only when version is
            		// non-null.
            		WaWaSystem.stopCommunication();
            		if(version!=null)
            			WaWaSystem.showVersionUpdateDialog(description,version,true);
            		return true;
            	}
            }
            WaWaSystem.isLogoning=false;
            revProfile1(userID, nickName1, gender1, vip1, nextMsg1,refreshGuaGuaTime1,pwdCTOL);
            
            value=true;
	    	break;
		// Reads one message string, shows it in a basic dialog on the current activity, then stops
		// communication.
		case 3:
			String description1 = reader.readUTF();
			WaWaSystem.show(WaWaSystem.getActivity());
			LogWawa.i("description=" + description1);
			GameHelp.basicDialog(WaWaSystem.getActivity(), description1);
			WaWaSystem.stopCommunication();
			value = true;
			break;
		case 131332:
			System.out.println("execute logoutInfoMsg");
			// Logout fields follow four skipped bytes in wire order. A null or empty game-bean
			// string becomes "0", so handleLogoutInfo formats it as zero instead of falling back
			// to the raw text.
			reader.skip(4);
			int exitType = reader.read();
			int power = reader.readInt();
			int exp = reader.readInt();
			int charm = reader.readInt();
			int cash = reader.readInt();
			int logonID = reader.readInt();
			int logonTime = reader.readUnsignedShort();
			int useDoubleExp = reader.read();
			int bean = reader.readInt();
			String GameBean = reader.readUTF();
			if (GameBean == null || GameBean.equals("")) {
				GameBean = "0";
			}

			handleLogoutInfo(exitType, power, exp, charm, cash, logonID,
					logonTime, useDoubleExp, bean, GameBean);
			WaWaSystem.stopCommunication();
			value = true;
			break;
		case 131340:
			// Acknowledged with no reads.
			value = true;
			break;
		}
		return value;
	}

	/***
	 * 登陆
	 * 
	 * @param context
	 */
	public static void imediatelyLogon(Context context) {
		// Tries the login paths in order and returns after the first that applies. Unless the IMSI
		// type is 2, it first blocks the calling thread in 500 ms steps until getWifiMacAddress
		// clears isGetingMacAdr, so the logon starts only after the MAC lookup has finished.
		if (ImsiUtil.getImsiType(context) != 2) {
			while (isGetingMacAdr) {
				LogWawa.i("chen===================================looping");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		LogWawa.i("check is btn");
		// The China Mobile path is taken only when the cmsdk resource is "true" and CMSDKHE is
		// "false". With a known CMUserId it sends a type-51 logon; otherwise it initializes the
		// SDK and sends nothing.
		if(WaWaSystem.getActivity().getString(R.string.CMSDKHE).equals("false")&&WaWaSystem.getActivity().getString(R.string.cmsdk).equals("true")){
			//中移动的登录接口
			LogWawa.i("zhouss:cmUserId="+Party3Util.CMUserId);
			if(Party3Util.CMUserId!=null && !Party3Util.CMUserId.equals("")){
				WaWaSystem.sendLogon(Party3Util.CMUserId, null, 51);
			}else{
				CM17Interface cmHelp = (CM17Interface)Party3Util.getMMIAPHelp(17);
				if(cmHelp!=null){
					LogWawa.i("toby:init cmsdk...");
					cmHelp.initApp(WaWaSystem.getActivity(), "");
				}
			}
			return;
		}
		if (DuoKuClient()) {
			LogWawa.i("check is btn");
			MainMenuActivity.logonTime = System.currentTimeMillis();
			// logonTime on MainMenuActivity is updated before the 1000 ms debounce check, so it
			// changes even for a dropped call.
			if (System.currentTimeMillis() - lastLogonTime < 1000) {
				return;
			}
			lastLogonTime = System.currentTimeMillis();
			// The wait dialog is shown for any context other than FlashActivity, and also for
			// FlashActivity on the DK hall platform. The two conditions never both hold, so at
			// most one dialog is created.
			if (!(context instanceof FlashActivity)) {
				WaWaSystem.logonWaitDialog = WaWaSystem.showWait(context,
						GameHelp.getString(R.string.txt_prompt_dialog_loading),
						null); 
			}
			if (context instanceof FlashActivity
					&& Party3Util.isDKHallPlatform()) {
				WaWaSystem.logonWaitDialog = WaWaSystem
						.showWait(
								context,
								GameHelp.getString(R.string.txt_prompt_dialog_loading),
								null);
			}
			if (Party3Util.isDKHallPlatform()) {
				sendDKHallLogon();
				return;
			}
			// getAccount returns the saved list split on commas, with the newest account and
			// password at indexes 0 and 1. Without a file, the split of an empty string gives one
			// empty element, so length is 1 and the register branch runs.
			String[] accountPasswd = getAccount(DuoKuClient());
			if (accountPasswd != null && accountPasswd.length >= 2) {
				LogWawa.i(accountPasswd.length + ";" + accountPasswd[0]);
				int loginType = 0;
				WaWaSystem.sendLogon(accountPasswd[0], accountPasswd[1],
						loginType);
			} else {
				Random rand = new Random();
				int k = rand.nextInt();
				// k % 10 lies in -9..9, so len is 0 to 9, and anything below 6 is raised to 6.
				// Example: k = -23 gives -3, abs 3, then 6, so passwords are 6 to 9 characters.
				int len = Math.abs(k % 10);
				if (len < 6) {
					len = 6;
				}
				String psw = MobileUtil.randomAsciiString(len);
				// 多酷账号临时保存密码
				WaWaSystem.sysUser.setIntValue(30, 2);
				WaWaSystem.sysUser.setObjectValue(74, psw);
				LogWawa.i("===psw==" + psw.length());
				// reg
				WaWaSystem.sendRegister(psw, null,
						WaWaSystem.sysUser.getIntValue(30), null);
			}
			return;
		}
		if (ImsiUtil.getImsiType(context) == 1) {
			// With a stored user id above 0 and a value in slot 7, the quick-logon dialog on
			// MainMenuActivity is shown; otherwise the full-screen LogonDialog asks for
			// credentials.
			if (WaWaSystem.sysUser.getIntValue(0) > 0
					&& WaWaSystem.sysUser.getObjectValue(7) != null) {
				MainMenuActivity.hkImediatelyLogonDialog();
			} else {
				new LogonDialog(context, R.style.Dialog_Fullscreen).show();

			}
			return;
		}
		LogWawa.i();
		if (!(context instanceof FlashActivity)) {
			WaWaSystem.logonWaitDialog = WaWaSystem.showWait(context,
					GameHelp.getString(R.string.txt_prompt_dialog_loading),
					null);
		}
		LogWawa.i("------GameHelp.autoLogon=");
		// The user id comes from slot 0 and the password from slot 7. If slot 7 is empty, the
		// password comes from WaWaSystem.getUserPwd and loginType becomes 1 instead of 0.
		int userID = WaWaSystem.sysUser.getIntValue(0);
		String password = (String) WaWaSystem.sysUser.getObjectValue(7);
		if (password == WaWaSystem.login_password) {
			LogWawa.i("login_string");
		}
		int loginType = 0;
		if (password == null) {
			password = WaWaSystem.getUserPwd();
			loginType = 1;
		}
		LogWawa.i("userID:" + userID);
		// enterType 1 makes revProfile1 take its quick-login branch when the profile message
		// arrives.
		WaWaSystem.enterType = 1;
		// A logon is sent only with a positive id and a non-empty password; otherwise a new
		// account is registered with a random 6-to-9 character password kept in slot 7.
		if (userID > 0 && password != null && password.length() > 0) {
			WaWaSystem.sendLogon(String.valueOf(userID), password, loginType);
		} else {
			Random rand = new Random();
			int k = rand.nextInt();
			int len = Math.abs(k % 10);
			if (len < 6) {
				len = 6;
			}
			String psw = MobileUtil.randomAsciiString(len);
			// 账号临时保存密码
			WaWaSystem.sysUser.setIntValue(30, 2);
			WaWaSystem.sysUser.setObjectValue(7, psw);
			WaWaSystem.sendRegister(psw, null,
					WaWaSystem.sysUser.getIntValue(30), null);
		}
	}

	/**
	 * Sends a type-36 logon with the DK hall user id and session id. If there is no LoginInfo, or
	 * either value is null, nothing is sent.
	 */
	private static void sendDKHallLogon() {
		LoginInfo loginInfo = DKHallManger.getInstance().getLoginInfo();
		String dkuserId = null;
		String sessionId = null;
		if (loginInfo != null) {
			dkuserId = loginInfo.getUserId();
			sessionId = loginInfo.getSessonid();
		}
		LogWawa.i("dkuserId:" + dkuserId + ":sessionId=" + sessionId);
		if (dkuserId != null && sessionId != null) {
			WaWaSystem.sendLogon(dkuserId, sessionId, 36);
		}
	}

	/**
	 * Only on the DK hall platform: when the nickname in slot 76 differs from the nickname just
	 * received, it is sent in an update-user-info request. A null slot 76 sends nothing.
	 */
	public static void updateNickNameForDK(String nick) {
		if (!Party3Util.isDKHallPlatform())
			return;
		String dknick = (String) WaWaSystem.sysUser.getObjectValue(76);
		LogWawa.i("dknick:" + dknick + ";wawanick:" + nick);
		if (dknick != null && !dknick.equals(nick)) {
			AllMessage.sendNewUpdateUserInfo(2, dknick, null);
		}
	}

	/***
	 * 获取个人信息，登陆成功
	 * 
	 * @param userID
	 * @param nickName
	 * @param gender
	 * @param vip
	 * @param nextMsg
	 * @param refreshGuaGuaTime
	 * @param pwdCTOL
	 */
	public static void revProfile1(int userID, String nickName, int gender,
			int vip, int nextMsg, int refreshGuaGuaTime, String pwdCTOL) {
		// Applies a successful login. It updates the daily bind-email counters, sets
		// needToClearSession, stores the profile in sysUser and settings, saves the account, then
		// opens HallActivity according to WaWaSystem.enterType 0 or 1; other values open nothing.
		Log.i("------userInfo", "userid=" + userID + " nickname=" + nickName
				+ " gender=" + gender + " vip=" + vip
				+ " nextMsg = " + nextMsg);
		// Per-user daily counter: the first login on a new date resets the count to 1 and isShow
		// to false, and later logins that day add 1. Example: three logins on one date leave 3,
		// and the next day's first login sets it back to 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currDate = sdf.format(new Date(System.currentTimeMillis()));
		LogWawa.i("zhouss:bindEmail time="
				+ GameHelp.getSetting(WaWaSystem.getActivity()).getString(
						userID + "_BindEmail_time=", "null"));
		if (!GameHelp.getSetting(WaWaSystem.getActivity())
				.getString(userID + "_BindEmail_time=", "null").equals(currDate)) {
			GameHelp.getSetting(WaWaSystem.getActivity()).edit()
					.putInt(userID + "_BindEmail_count", 1).commit();
			GameHelp.getSetting(WaWaSystem.getActivity())
					.edit()
					.putBoolean(
							userID + "_BindEmail_isShow", false).commit();
		} else {
			GameHelp.getSetting(WaWaSystem.getActivity()).edit()
					.putInt(
							userID + "_BindEmail_count",
							GameHelp.getSetting(WaWaSystem.getActivity())
									.getInt(userID + "_BindEmail_count", 1) + 1)
					.commit();
		}
		// Today's date is written after the comparison, which is what sends the next call on the
		// same day into the increment branch.
		GameHelp.getSetting(WaWaSystem.getActivity()).edit()
				.putString(userID + "_BindEmail_time=", currDate).commit();
		// These checks run before slot 0 is overwritten below, so they compare against the
		// previous user. Re-login as the same user, or first-time info, clears the session; a
		// different user does not.
		if (WaWaSystem.showFirstTimeLoginInfo) {
			WaWaSystem.needToClearSession = true;
		} else if (userID == WaWaSystem.sysUser.getIntValue(0)) {
			WaWaSystem.needToClearSession = true;
		} else {
			WaWaSystem.needToClearSession = false;
		}
		if (WaWaSystem.sysUser.getIntValue(0) != userID) {
			WaWaSystem.isSend611 = false;
		}
		updateNickNameForDK(nickName);

		WaWaSystem.sysUser.setIntValue(0, userID);

		WaWaSystem.sysUser.setObjectValue(1, nickName);

		WaWaSystem.sysUser.setIntValue(30, gender);
		WaWaSystem.sysUser.setIntValue(33, vip);
		// Only a colon after the first character splits the string: "abc:xyz" stores "abc". A
		// colon at index 0 fails the test and stores the whole string, and null leaves slot 7
		// unchanged.
		if (pwdCTOL != null) {
			if (pwdCTOL.indexOf(':') > 0) {
				WaWaSystem.sysUser.setObjectValue(7,
						pwdCTOL.substring(0, pwdCTOL.indexOf(':')));
			} else {
				WaWaSystem.sysUser.setObjectValue(7, pwdCTOL);
			}
		}
		LogWawa.i("WaWaSystem.getServerPlatform()" + WaWaSystem.getServerPlatform());
		WaWaSystem.sysUser.setObjectValue(1, nickName);
		// The setting key is the user id as a string and its value is the nickname; nickName must
		// not be null here or toString throws.
		GameHelp.getSetting(WaWaSystem.getActivity()).edit()
				.putString("" + WaWaSystem.sysUser.getIntValue(0), nickName.toString())
				.commit();
		WaWaSystem.sysUser.setIntValue(30, gender);
		WaWaSystem.sysUser.setIntValue(33, vip);
		WaWaSystem.getInstance().saveSystemSetting();
		AllMessage.sendMsgBoxStatusRequest();
		WaWaSystem.isLogining = true;
		
		switch (WaWaSystem.enterType) {
		case 0: {
			// Saving happens only when slot 7 has a value. Duoku clients save the slot 73 account
			// with the slot 74 password to the Duoku file; others save the numeric user id with
			// slot 7.
			if (WaWaSystem.sysUser.getObjectValue(7) != null) {
				String passwd;
				if (DuoKuClient()) {
					passwd = WaWaSystem.sysUser.getObjectValue(74)
							.toString();
					saveAccount((String) WaWaSystem
							.sysUser.getObjectValue(73), passwd,
							true);
				} else {
					passwd = WaWaSystem.sysUser.getObjectValue(7)
							.toString();
					saveAccount(""
							+ WaWaSystem
									.sysUser.getIntValue(0), passwd,
							false);
				}

			}

			Intent intent1 = new Intent();
			HallActivity.setSafetyLogon(true);
			LogWawa.e("mmmmmmmmmmmmmmmmmmmm");
			intent1.setClass(WaWaSystem.getActivity(),
					HallActivity.class);
			// When isEntryHallActivity is set, the start is skipped and the flag is cleared, so
			// the next call starts the hall.
			if (!WaWaSystem.isEntryHallActivity) {
				WaWaSystem.getActivity().startActivity(intent1);
			} else {
				WaWaSystem.isEntryHallActivity = false;
			}
		}
			break;
		case 1: {
			Log.i("QUICK_LOGIN", "QUICK_LOGIN");
			LogWawa.i("------getIntValue(XPlayer.KEY_UserID_Int):"
					+ WaWaSystem.sysUser.getIntValue(0));
			// Unlike enterType 0, there is no null check here, so slot 7 (or 74 on Duoku) must
			// already hold a value or toString throws.
			if (DuoKuClient()) {
				saveAccount(
						""
								+ WaWaSystem.sysUser
										.getObjectValue(73),
						WaWaSystem.sysUser.getObjectValue(74)
								.toString(), true);
			} else {
				saveAccount(
						""
								+ WaWaSystem.sysUser
										.getIntValue(0),
						WaWaSystem.sysUser.getObjectValue(7)
								.toString(), false);
			}
			LogWawa.i("go to Hall!!!");
			EndLoginTime = System.currentTimeMillis();
			Intent intent = new Intent();
			HallActivity.setSafetyLogon(true);
			LogWawa.e("mmmmmmmmmmmmmmmmmmmm");
			intent.setClass(WaWaSystem.getActivity(), HallActivity.class);
			LogWawa.i("IN_TYPE_QUECK::" + WaWaSystem.getActivity());
			// From MainMenuActivity the hall starts at once. From any other activity it starts
			// only if isFlashEnd is set, which is then cleared; otherwise only isFlashRecive is
			// set and nothing starts here.
			if ( WaWaSystem.getActivity() instanceof MainMenuActivity) {
				if (!WaWaSystem.isEntryHallActivity) {
					WaWaSystem.getActivity().startActivity(intent);
				} else {
					WaWaSystem.isEntryHallActivity = false;
				}
				break;
			} else {
				if (WaWaSystem.isFlashEnd) {
					WaWaSystem.isFlashEnd = false;
					if (!WaWaSystem.isEntryHallActivity) {
						WaWaSystem.getActivity().startActivity(intent);
					} else {
						WaWaSystem.isEntryHallActivity = false;
					}
				} else {
					WaWaSystem.isFlashRecive = true;
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/***
	 * 退出登陆，显示退出信息
	 * 
	 * @param exitType
	 * @param power
	 * @param exp
	 * @param charm
	 * @param cash
	 * @param loginId
	 * @param time
	 *            在线时长
	 * @param useDoubleExp
	 *            是否拥有双倍经验卡
	 * @param bean
	 * @param GameCash
	 *            游戏币
	 */
	public static void handleLogoutInfo(int exitType, int power, int exp,
			int charm, int cash, int loginId, int time, int useDoubleExp,
			int bean, String GameCash) {
		// Builds the logout summary and shows it in a dialog. Only time, useDoubleExp, cash and
		// GameCash appear in the text; the other arguments are at most printed.
		Activity Context = WaWaSystem.getActivity();
		System.out.println("GameMenu :: handleLogoutInfo()");
		System.out.println("exitType:" + exitType);
		System.out.println("power:" + power);
		System.out.println("exp:" + exp);
		System.out.println("charm:" + charm);
		System.out.println("cash:" + cash);
		System.out.println("bean:" + bean);
		System.out.println("logintime:" + time);
		System.out.println("GameCash:" + GameCash);

		// On the first logout after a first login, the value in slot 58 replaces the server's
		// string, and the flag is cleared so this happens once.
		if (WaWaSystem.firstLoginAndOut) {
			GameCash = "" + WaWaSystem.sysUser.getObjectValue(58);
			WaWaSystem.firstLoginAndOut = false;
		}

		StringBuffer	sb = new StringBuffer(128);
		// The greeting with the nickname is left out for region "hk".
		if (!WaWaSystem.getRegion().equals("hk")) {
			sb.append(Locale.get(Context, R.string.logout_info_dear));
			String nick = (String) WaWaSystem.sysUser
					.getObjectValue(1);
			if (nick != null) {
				sb.append(nick);
			}
			sb.append(Locale.get(Context, R.string.logout_info_player));
		}
		sb.append(Locale.get(Context, R.string.logout_info_timeHead));
		sb.append(time);
		sb.append(Locale.get(Context, R.string.logout_info_timeTrail));
		if (useDoubleExp == 1) {
			sb.append(Locale.get(Context, R.string.logout_info_equipment));
		}
		// GameCash is formatted when it parses as a long; otherwise the raw string is appended
		// unchanged.
		try {
			GameCash = GameHelp.getNumFormatmillion(Long.parseLong(GameCash));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		sb.append(Locale.get(Context, R.string.logout_info_beanHead));
		sb.append(GameCash);
		sb.append(Locale.get(Context, R.string.logout_info_beanTrail));
		sb.append(Locale.get(Context, R.string.logout_info_cashHead));
		sb.append(GameHelp.getNumFormatmillion(cash));
		sb.append(Locale.get(Context, R.string.logout_info_cashTrail));

		// LogonDayCount is capped at 4 to index dayAwards, and the award is integer-divided by
		// 10000 for the tip. Example: an award of 25000 shows as 2.
		int day = WaWaSystem.LogonDayCount;
		if (day > 4)
			day = 4;
		int yinzi = WaWaSystem.dayAwards[day];
		String s = String.format(
				GameHelp.getString(R.string.txt_tomorrom_award_tips),
				yinzi / 10000);
		sb.append(s);

		if (System.currentTimeMillis() - MainMenuActivity.sendLogonOutTime < 10 * 1000
				|| System.currentTimeMillis() - 0 < 10 * 1000) {
			// A failure to show the dialog is only printed.
			try {
				WaWaSystem.isSoundPlay = true;
				GameHelp.basicDialog(Context, sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 保存登陆账号
	 * 
	 * @param userAccount
	 *            账号
	 * @param userPasswd
	 *            密码
	 * @param isDuoKu
	 *            多库账号保存主要在DuoKuClient()=true时使用
	 */
	public static void saveAccount(String userAccount, String userPasswd,
			boolean isDuoKu) {
		// Keeps up to three accounts, newest first, as account,password pairs in one
		// comma-separated string. "-1" stands in for the password when the savepass setting is
		// false (default true).
		boolean savePass = GameHelp.getSetting(WaWaSystem.getActivity())
				.getBoolean("savepass", true);
		LogWawa.i("------userAccount=" + userAccount + " savePass=" + savePass);
		boolean sameUserID = false;
		String accountPasswd[] = getAccount(isDuoKu);
		if (accountPasswd != null && accountPasswd.length >= 2) {
			if (userAccount.equals(accountPasswd[0])) {
				sameUserID = true;
			} else if (accountPasswd.length == 4
					&& userAccount.equals(accountPasswd[2])) {
				String[] temp = new String[2];
				temp[0] = accountPasswd[0];
				temp[1] = accountPasswd[1];
				accountPasswd = temp;
			} else if (accountPasswd.length == 6
					&& userAccount.equals(accountPasswd[2])) {
				accountPasswd[2] = accountPasswd[4];
				accountPasswd[3] = accountPasswd[5];
			}
		}
		boolean saveAccountPasswd = false;
		String saveAccount = "";
		if (sameUserID) {
			String newPasswd;
			if (!savePass) {
				newPasswd = "-1";
			} else {
				newPasswd = userPasswd;
			}
			// When the account is already newest, the file is rewritten only if the password
			// changed, and every other pair stays in place. Example: "a,1,b,2" saving a with p
			// gives "a,p,b,2".
			if (!newPasswd.equals(accountPasswd[1])) {
				saveAccountPasswd = true;
				for (int i = 0; i < accountPasswd.length / 2; i++) {
					LogWawa.i("------i=" + i + " l=" + accountPasswd.length);
					if (i == 0) {
						saveAccount = accountPasswd[i * 2] + "," + newPasswd;
					} else {
						saveAccount = saveAccount + ","
								+ accountPasswd[i * 2] + ","
								+ accountPasswd[i * 2 + 1];
					}
				}
			}
		}
		if (!sameUserID) {
			saveAccountPasswd = true;
			if (savePass) {
				saveAccount = userAccount + "," + userPasswd;
			} else {
				saveAccount = userAccount + "," + "-1";
			}
			if (accountPasswd != null && accountPasswd.length >= 2) {
				// i stops at 1, so at most two older pairs follow the new one and a fourth account
				// is dropped.
				for (int i = 0; i < accountPasswd.length / 2 && i <= 1; i++) {
					saveAccount = saveAccount + "," + accountPasswd[i * 2]
							+ "," + accountPasswd[i * 2 + 1];
				}
			}
		}
		if (saveAccountPasswd) {
			putAccount(isDuoKu, saveAccount);
		}
	}

	// 保存最近登录的账号
	private static void putAccount(boolean isDuoKu, String saveAccount) {
		// Writes the list under the key "account" to account.cfg, or to account_duoku.cfg for
		// Duoku, in app-private storage, replacing the whole file; a failure is only printed.
		Properties properties = new Properties();
		properties.put("account", saveAccount);
		String fileNameString = "account.cfg";
		if(isDuoKu) fileNameString = "account_duoku.cfg";
		FileOutputStream stream;
		try {
			stream = WaWaSystem.getActivity().openFileOutput(fileNameString,
					Context.MODE_PRIVATE);
			properties.store(stream, "");
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file is ignored silently and other I/O errors are printed. Both leave the empty
	 * string, whose split gives one empty element, so callers test length >= 2 before using a
	 * pair.
	 */
	public static String[] getAccount(boolean isDuoKu) {
		Properties properties = new Properties();
		String accountPasswd = "";
		String fileNameString = "account.cfg";
		if(isDuoKu) fileNameString = "account_duoku.cfg";
		try {
			FileInputStream stream = WaWaSystem.getActivity().openFileInput(fileNameString);
			properties.load(stream);
			accountPasswd = properties.getProperty("account", "");
			stream.close();
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return accountPasswd.split(",");
	}

	/***
	 * 手动登陆
	 */
	public static void sendlogonRequest() {
		// An empty account shows one message, and a password under 6 characters shows another.
		// IMSI type 1 sends the pair to hkSdkAuth; other types show a wait dialog and send a
		// type-0 logon. Either way, slot 7 gets the typed password and slot 16 the IMEI.
		java.util.Locale.getDefault().getCountry();
		if (LogonDialog.accountAutoComTV.getText().toString()
				.length() == 0) {
			GameHelp.basicDialog(WaWaSystem.getActivity(), Locale.get(
					WaWaSystem.getActivity(),
					R.string.label_account_info1));
		} else {
			if (LogonDialog.passwordEidtText.getText()
					.toString().length() < 6) {
				String tips = WaWaSystem.getActivity().getResources()
						.getString(R.string.label_passwd_info1);

				GameHelp.basicDialog(WaWaSystem.getActivity(), tips);

			} else {
				if (ImsiUtil.getImsiType(WaWaSystem.getActivity()) == 1) {
					GameActivity.hkSdkAuth
							.executeAuthReq(
									LogonDialog.accountAutoComTV
											.getText().toString(),
									LogonDialog.passwordEidtText
											.getText().toString());
				} else {
					WaWaSystem.logonWaitDialog = WaWaSystem.showWait(
							WaWaSystem.getActivity(), WaWaSystem
									.getActivity()
									.getString(
											R.string.hk_sdk_btn_logoning),
							null);
					WaWaSystem.sendLogon(
							LogonDialog.accountAutoComTV
									.getText().toString(),
							LogonDialog.passwordEidtText
									.getText().toString(), 0);
				}
				WaWaSystem.sysUser.setObjectValue(7,
						LogonDialog.passwordEidtText.getText()
								.toString());
				WaWaSystem.sysUser.setObjectValue(16,
						WaWaSystem.getIMEI());
			}
		}

	}

	/***
	 * 登陆失败
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public static void LoginSendError(Activity activity) {
		// Returns to MainMenuActivity with logonAgain true, the extra that autoLogon checks before
		// posting a new logon.
		LogWawa.i("==========LoginSendError");
		Intent i = new Intent();
		i.setClass(activity, MainMenuActivity.class);
		i.putExtra("logonAgain", true);
		activity.startActivity(i);

	}

	/***
	 * 是否多库客户端
	 * 
	 * @return
	 */
	public static boolean DuoKuClient() {
		// True for the Duoku platform, the DK hall platform or Happy_MJ. It selects the Duoku
		// account file and the slot 73 and 74 credentials throughout.
		return WaWaSystem.hasPlatform(Party3Util.NAME_DUOKU)
				|| Party3Util.isDKHallPlatform()
				|| WaWaSystem.hasPlatform("Happy_MJ") ;
	}
	
	/**
	 * Written both by the calling thread and by the Wi-Fi thread below.
	 */
	private static String macAddress;
	/**
	 * Returns early, clearing the flag, when the need_to_bind_macaddress resource is not "true",
	 * when slot 75 or the sdcard config already has a value, or when there is no WifiManager.
	 */
	public static void getWifiMacAddress(Context context) {
		isGetingMacAdr = true;
		if (!Boolean.parseBoolean(WaWaSystem.getActivity().getString(
				R.string.need_to_bind_macaddress))) {
			isGetingMacAdr = false;
			return;
		}
		if (WaWaSystem.sysUser.getObjectValue(75) != null) {
			isGetingMacAdr = false;
			return;
		}
		if (ConfigUtil.getConfigFromSdcard(75) != null
				&& ConfigUtil.getConfigFromSdcard(75)
						.length() != 0) {
			isGetingMacAdr = false;
			return;
		}
		final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			isGetingMacAdr = false;
			return;
		}
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		LogWawa.i("macAddress=" + macAddress);
		// A reading with colons is stored without them and in upper case, for example
		// "aa:bb:cc:00:11:22" becomes "AABBCC001122", in both slot 75 and the sdcard config.
		if (macAddress != null && macAddress.contains(":")) {
			macAddress = macAddress.replaceAll(":", "").toUpperCase();
			WaWaSystem.sysUser.setObjectValue(75,
					macAddress);
			ConfigUtil.setConfigToSdcard(75, macAddress);
			isGetingMacAdr = false;
		}
		// The flag stays raised only when there is no reading and Wi-Fi is off, which is exactly
		// the case handed to the thread below.
		if (macAddress != null || wifi.isWifiEnabled()) {
			isGetingMacAdr = false;
		}
		if (macAddress == null && !wifi.isWifiEnabled()) {
			// Turns Wi-Fi on and polls up to 10 times, 500 ms apart (about 5 s), for a reading. It
			// stores a colon-formatted one as above, then turns Wi-Fi off and clears the flag
			// after the loop in every case.
			new Thread() {
				public void run() {
					wifi.setWifiEnabled(true);
					for (int i = 0; i < 10; i++) {
						WifiInfo info = wifi.getConnectionInfo();
						macAddress = info.getMacAddress();
						LogWawa.i("macAddress=" + macAddress);
						if (macAddress == null) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						if (macAddress.contains(":")) {
							macAddress = macAddress.replaceAll(":", "")
									.toUpperCase();
							WaWaSystem.sysUser.setObjectValue(
									75, macAddress);
							ConfigUtil.setConfigToSdcard(
									75, macAddress);
							isGetingMacAdr = false;
							macAddress = null;
						}
						break;
					}
					wifi.setWifiEnabled(false);
					isGetingMacAdr = false;
				}
			}.start();
		}
	}

}
