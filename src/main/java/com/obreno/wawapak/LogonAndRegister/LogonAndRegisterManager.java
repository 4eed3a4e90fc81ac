/*
 * Static entry point for logon and registration: each action creates the region handler on first
 * use and delegates to it, while isValidLogon and isValidRegist check form input and show a
 * centered toast with a localized tip when it fails.
 */
package com.obreno.wawapak.LogonAndRegister;

import android.view.Gravity;
import android.widget.Toast;

import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

public class LogonAndRegisterManager {
	public static final int IN_TYPE_QUECK = 1;
	public static final int IN_TYPE_COMM  = 0;
	public static boolean RELOGON = false;
	public static boolean OUTLOGON = false;
	/**
	 * Set only by initHandler, and only when the region is "cn"; for other regions it stays as it
	 * was.
	 */
	static LogonAndRegisterHandler mHandler;
	
	public static void initHandler() {
		if (WaWaSystem.getRegion().equals("cn")) {
			mHandler = new LogonAndRegisterHandler_CN(WaWaSystem.getActivity().getResources());
		}
	}
	
	public static void immediateLogon(){
		// enterType is set to quick entry before the handler runs, even when the handler's
		// throttle then returns early.
		WaWaSystem.enterType = IN_TYPE_QUECK;
		if (mHandler == null) {
			initHandler();
		}
		mHandler.immediateLogon();
	}
	
	public static void logon(String acountNum, String accountPass) {
		if (mHandler == null) {
			initHandler();
		}
		mHandler.logon(acountNum, accountPass);
	}
	
	public static void regist(String pass,boolean isFemale, String email) {
		if (mHandler == null) {
			initHandler();
		}
		mHandler.regist(pass, isFemale, email);
	}
	
	public static boolean isValidLogon(String accountNum,String accountPass){
		boolean state = false;
		String tips = "";
		// Short-circuiting means parseDouble runs only on a non-empty account. Non-numeric text
		// is rejected. The account must be below Integer.MAX_VALUE and the
		// password 6 to 10 characters long.
		if(accountNum != null && !accountNum.equals("")
				 && accountPass != null && !accountPass.equals("") 
				 && isAccountInRange(accountNum) 
				 && accountPass.length()<=10
				 && accountPass.length()>=6){
			state = true;
		}else{
			// Hong Kong locales get their own tip string; every other failure uses the default
			// tip.
			if(Locale.getDefault().getCountry().equals("HK")){
				tips = WaWaSystem.getActivity().getResources().getString(R.string.label_passwd_info1_hk);
			}else{
				tips = WaWaSystem.getActivity().getResources().getString(R.string.label_passwd_info1);
			}
			
		}
		if(state){
			return true;
		}else{
			 Toast toast = Toast.makeText(WaWaSystem.getActivity(), tips, 2000);
			  toast.setGravity(Gravity.CENTER, 0, 0);
			  toast.show();
			  return false;
		}
	}
	
	private static boolean isAccountInRange(String accountNum){
		try {
			// E.g. "2147483647" fails and "2147483646" passes.
			return !(Double.parseDouble(accountNum)>=Integer.MAX_VALUE);
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public static boolean isValidRegist(String pass,String selectedPass,String email){
		boolean state = false;
		String tips= "";
		String zhLanguage = Locale.getDefault().getCountry();
		// Length is checked after trimming, so spaces at either end don't count, but the
		// comparison with selectedPass uses the untrimmed strings.
		if(pass.trim().length()<6 || pass.trim().length()>10){
			tips = WaWaSystem.getActivity().getResources().getString(R.string.label_passwd_info1);
			if(zhLanguage.equals("HK")){
				tips = WaWaSystem.getActivity().getResources().getString(R.string.label_passwd_info1_hk);
			}
			
		}else if(!pass.equals(selectedPass)){
			tips = WaWaSystem.getActivity().getResources().getString(R.string.label_passwd_erro_info1);
		}else if(email == null || email.trim().length()<1 || isNameAdressFormat(email)){
			state = true;
		}else{
			tips = WaWaSystem.getActivity().getResources().getString(R.string.lable_mail_address);
		}
		if(state){
			return true;
		}else{
			 Toast toast = Toast.makeText(WaWaSystem.getActivity(), tips, 2000);
			  toast.setGravity(Gravity.CENTER, 0, 0);
			  toast.show();
			  return false;
		}
	}
	
	public static void findPass() {
		if (mHandler == null) {
			initHandler();
		}
		mHandler.findPass();
	}
	
	public static boolean isNameAdressFormat(String value){
		boolean isExist = false;
	    Pattern p = Pattern.compile("\\w+@([\\w-]+\\.)+[a-z]{2,3}");
	    Matcher m = p.matcher(value);
	    boolean b = m.matches();
	    if(b){
	    	isExist = true;
	    }else{
	    	// Logs that the address is invalid before the method returns false.
	    	System.out.println("无效邮件地址 match="+b);
	    }
	    return isExist;
	}
}
