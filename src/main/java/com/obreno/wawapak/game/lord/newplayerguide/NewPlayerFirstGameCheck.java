/*
 * Tracks in the SharedPreferences file "new_guide" how often each guide hint has been shown and on
 * which day. Each key stores "count-date". isShowable reads this record, and recordToday
 * increments the count and stamps today's date.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import android.content.SharedPreferences;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Date;

public class NewPlayerFirstGameCheck {
	public static final String FIRST_MUTIPLE_CANNOT_HU = "FIRST_MUTIPLE_CANNOT_HU";
	public static final String FIRST_MUTIPLE_CAN_HU = "FIRST_MUTIPLE_CAN_HU";
	public static final String FIRST_SHOW_TASK = "FIRST_SHOW_TASK";
	public static final String FIRST_SHOW_HAOGANG = "FIRST_SHOW_HAOGANG";
	public static final String FIRST_SHOW_FIFTH = "FIRST_SHOW_FIFTH";
	
	
	private static final String PreferencePath = "new_guide";
	/**
	 * 是否可显示 
	 */
	public static boolean isShowable(String action){
		 // Shows a hint that was never recorded (default "0-0", date 0), or one shown fewer than
		 // the max times and not yet today, so at most once a day. E.g. "2-<today>" gives false
		 // today and true tomorrow.
		 int[] configs = getConfigs(action);
		  if(configs[1]==0 || (configs[0]<getMaxTimes(action) && configs[1]!=getDate()))
			  return true;
		  return false;
	}
	/**
	 * 记录今天用过的次数
	 */
	public static void recordToday(String action){
		 SharedPreferences preferences = WaWaSystem.getActivity().getSharedPreferences(PreferencePath, 0); 
		 int[] configs = getConfigs(action);
		 // Stores count+1 with today's date; commit writes synchronously.
		 preferences.edit().putString(action, ++configs[0] +"-"+getDate()).commit();
		 LogWawa.i(loadConfig(action));
	}
	private static int getMaxTimes(String action) {
		// Matches by reference, so callers must pass these constants themselves; any other string
		// gives 0.
		if(action == FIRST_MUTIPLE_CANNOT_HU || action == FIRST_MUTIPLE_CAN_HU || action == FIRST_SHOW_TASK 
				 || action== FIRST_SHOW_HAOGANG || action== FIRST_SHOW_FIFTH)
			return 5;
		return 0;
	}
	private static int[] getConfigs(String action){
		 String str = loadConfig(action);
		 // E.g. "3-1240512" parses to [3, 1240512]; a part that is not a number throws
		 // NumberFormatException.
		 String[] config =str.split("-");
		  if(config!=null && config.length>=2)
			  return new int[]{Integer.parseInt(config[0]),Integer.parseInt(config[1])};
		  else
		  LogWawa.i("没有该显示项");
		  return null;
	}
	private static String loadConfig(String action)
	{ 	 
		return WaWaSystem.getActivity().getSharedPreferences(PreferencePath, 0).getString(action, "0-0");
	}
	  
  private static int getDate(){
	  Date nowDate = new Date(System.currentTimeMillis());
	  // getYear() counts from 1900 and getMonth() from 0. Month and day each take two decimal places,
	  // and the value is used only for equality.
	  return nowDate.getYear()*10000 + nowDate.getMonth()*100 + nowDate.getDate();
  }
}
