/*
 * Carries out logon and registration for the "cn" region by writing account values into
 * WaWaSystem.sysUser and sending requests through WaWaSystem and AllMessage. immediateLogon is
 * rate-limited and picks between a launcher-supplied logon, a stored-account logon and registering
 * a new account.
 */
package com.obreno.wawapak.LogonAndRegister;

import android.content.res.Resources;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.MobileUtil;

import java.security.SecureRandom;

import tw.com.dravonex.R;

public class LogonAndRegisterHandler_CN implements LogonAndRegisterHandler {
	private Resources mResources;
	/**
	 * Static, so the one-second throttle is shared by every instance; it starts at 0, so the first
	 * call always passes.
	 */
	private static double lastLogonTime;
	
	public LogonAndRegisterHandler_CN(Resources res){
		mResources = res;
	}
	
	public void immediateLogon() {
		if((System.currentTimeMillis() - lastLogonTime < 1000))
		{
			return;
		}
		lastLogonTime = System.currentTimeMillis();
		
		// Launcher-supplied user info and network type take priority and are sent as logon type
		// 21, skipping stored credentials.
		if(LaunchActivity.GH_USER_INFO != null 
				&& LaunchActivity.GH_NETWORK_TYPE != null) {
			WaWaSystem.sendLogon(LaunchActivity.GH_USER_INFO, LaunchActivity.GH_NETWORK_TYPE, 21);
			WaWaSystem.showWait(WaWaSystem.getActivity(), mResources.getString(R.string.ID_SystemManager_0), 
					mResources.getString(R.string.ID_SystemManager_0));
			return;
		}
		
		int accountNum = WaWaSystem.sysUser.getIntValue(0);
		String accountPass = (String)WaWaSystem.sysUser.getObjectValue(7); 
		int loginType = 0;
		WaWaSystem.showWait(WaWaSystem.getActivity(), mResources.getString(R.string.ID_SystemManager_0), 
				mResources.getString(R.string.ID_SystemManager_0));
		if (accountNum > 0 && accountPass != null && accountPass.length() > 0) {
			WaWaSystem.sendLogon(String.valueOf(accountNum), accountPass, loginType);
		} else {
			// no stored account: register a new one with a random password of 6-9 chars
			int len = new SecureRandom().nextInt();
			// % 10 keeps the sign, giving -9 to 9, and abs folds that to 0..9; e.g. -23 gives -3,
			// then 3, then is raised to 6.
			len = Math.abs(len % 10);
			if (len < 6) {
				len = 6;
			}
			String psw = MobileUtil.randomAsciiString(len);
			// Slot 30 is set to 2 first because sendRegister reads it back as its third argument.
			WaWaSystem.sysUser.setIntValue(30, 2);
			WaWaSystem.sysUser.setObjectValue(7, psw);
			WaWaSystem.sendRegister(psw, null, WaWaSystem.sysUser.getIntValue(30), null);
		}
	}
	
	public void logon(String acount, String accountPass) {
		int loginType = 0;
		WaWaSystem.sendLogon(acount, accountPass, loginType);
		// The password and IMEI are stored only after the logon request has been sent.
		WaWaSystem.sysUser.setObjectValue(7, accountPass);
		WaWaSystem.sysUser.setObjectValue(16, WaWaSystem.getIMEI());
	}
	
	public void regist(String pass,boolean isFemale, String email) {
		int sex;
		// Female is sent as 2, otherwise 1.
		if (isFemale) {
			sex = 2;
		} else {
			sex = 1;
		}
		WaWaSystem.sysUser.setIntValue(30, sex);
		WaWaSystem.sysUser.setObjectValue(7, pass);
		AllMessage.sendRegister(pass, sex, email);
	}
	
	public void findPass(int channelID) {
		ChargeTask sms = new ChargeTask(WaWaSystem.getActivity());
		sms.initSmsInfo("13000000000", "CA*"+channelID, 0);
	}

	@Override
	public void findPass() {
		
	}
}
