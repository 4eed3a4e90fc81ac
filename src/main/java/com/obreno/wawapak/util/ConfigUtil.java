/*
 * Stores string settings as one JSON object in a file under external storage and reads them back;
 * it also builds a short device nickname from the build brand and model. Each write reads the
 * file: setConfigToSdcard loads the whole object, adds or replaces one key and rewrites the file.
 * getConfigFromSdcard reads the same file and returns an empty string whenever a step is missing
 * or fails. Both depend on isSdcardExist and on the two path fields, which are appended to the
 * external storage root. defaultNickname calls getBrandName to swap the brand text for a localized
 * resource string.
 */
package com.obreno.wawapak.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dravonex.R;

public class ConfigUtil {
	
	/**
	 * Appended straight to the storage root path, so it needs its leading and trailing separators;
	 * the setter's mkdir creates only this last level.
	 */
	public static String PATH_CONFIG_DIR = "/wawagame/";
	
	/**
	 * Computed once when the class loads, so reassigning PATH_CONFIG_DIR later does not move the
	 * file; both fields must be changed together.
	 */
	public static String PATH_CONFIG_FILE = PATH_CONFIG_DIR + "mj_config.json";
	
	/**
	 * Only the mounted read-write state counts, so read-only or removed media makes the setter
	 * skip the write and the getter return an empty string.
	 */
	public static boolean isSdcardExist(){
		if(Environment.getExternalStorageState().equals(
				   Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	/**
	 * Integer keys become their decimal text, so key 5 and the string key "5" address the same
	 * entry.
	 */
	public static void setConfigToSdcard(int key , String value){
		setConfigToSdcard(key + "" , value);
	}
	
	/**
	 * 将配置数据用JSON格式存入SD中
	 * 
	 * @param key 配置的key值
	 * @param value 配置的内容
	 * */
	public static void setConfigToSdcard(String key , String value){
		com.galvavio.game.util.LogWawa.i("chen=========================setConfigToSdcard");
		// Without mounted storage the value is dropped, with only a log line to show for it.
		if(!isSdcardExist()){
			LogWawa.i("chen=========================sdcard is not exist");
			return;
		}
		
		String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filePath = defaultPath + PATH_CONFIG_FILE;
		String dirPath = defaultPath + PATH_CONFIG_DIR;
		// mkdir creates only the final directory, so the storage root has to exist already.
		File dirFile = new File(dirPath);
		if(!dirFile.exists()){
			if(!dirFile.mkdir()){
				LogWawa.i("chen=========================make dir failed");
				return;
			}
		}
		//如果文件不存在创建文件
		boolean isNewFile = false;
		File configFile = new File(filePath);
		if(!configFile.exists()){
			try {
				// If creation throws, isNewFile stays false and the read below throws
				// FileNotFoundException, which is caught, so nothing is written.
				configFile.createNewFile();
				isNewFile = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//从文件中读出原有数据
		StringBuilder jsonText = new StringBuilder();
		try {
			JSONObject jsonObject;
			if(!isNewFile){
				BufferedReader bufferedReader = new BufferedReader(new FileReader(configFile));
				String text = ""; 
				// Lines are joined without separators, which does not harm JSON text, and the
				// write below produces a single line anyway.
				while((text = bufferedReader.readLine())!=null){ 
					jsonText.append(text);
				}
				bufferedReader.close();
				String jsonStr = jsonText.toString();
				// An existing file that is empty or malformed makes this throw JSONException, so
				// the put and the write are both skipped and the file keeps its content.
				jsonObject = new JSONObject(jsonStr);
			}else{
				jsonObject = new JSONObject();
			}
			// put replaces any earlier value for the key, and every value is stored as a JSON
			// string.
			jsonObject.put(key, value);
			String jsonStr = jsonObject.toString();
			LogWawa.i("chen====================jsonStr:" + jsonStr);
			// Opening the stream truncates the file and the whole object is written back, so the
			// other keys survive only because they were parsed above.
			FileOutputStream fos = new FileOutputStream(configFile);
			fos.write(jsonStr.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static String getConfigFromSdcard(int key){
		return getConfigFromSdcard(key + "");
	}
	
	/**
	 * Returns the stored string, or an empty string when storage is unmounted, the directory or
	 * file is absent, parsing fails, or the key is missing (getString throws for an absent key).
	 * Callers cannot tell a stored empty value apart from these cases.
	 */
	public static String getConfigFromSdcard(String key){
		com.galvavio.game.util.LogWawa.i("chen=========================getConfigFromSdcard");
		String result = "";
		
		if(!isSdcardExist()){
			com.galvavio.game.util.LogWawa.i("chen=========================sdcard is not exist");
			return result;
		}
		
		String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filePath = defaultPath + PATH_CONFIG_FILE;
		String dirPath = defaultPath + PATH_CONFIG_DIR;
		File configFile = new File(filePath);
		File dirFile = new File(dirPath);
		// A path that does not exist is never a directory, so this returns early exactly when the
		// directory is missing.
		if(!dirFile.exists() && !dirFile.isDirectory()){
			com.galvavio.game.util.LogWawa.i("chen===================dir file not exist or dir file is not directory");
			return result;
		}
		if(!configFile.exists()){
			com.galvavio.game.util.LogWawa.i("chen===============================config file is not exist");
			return result;
		}
		
		StringBuilder jsonText = new StringBuilder();
		try {
			// A read error is only printed, and the text gathered so far is still parsed below; an
			// incomplete text then usually fails to parse and gives the empty result.
			BufferedReader bufferedReader = new BufferedReader(new FileReader(configFile));
			String text = ""; 
			while((text = bufferedReader.readLine())!=null){ 
				jsonText.append(text);
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		String jsonStr = jsonText.toString();
		LogWawa.i("chen====================jsonStr:" + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			result = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return result;
	}
	
	/**
	 * Derives a nickname from the brand and model, or returns null when the result is empty after
	 * trimming. Example: brand "abc" and model "Note 3" give "abc-Note 3". Spaces then become
	 * dashes, and "abc" is replaced by getBrandName's text, which is "abc" itself when unmapped,
	 * giving "abc-Note-3".
	 */
	public static String defaultNickname() {
		String nickname = "";
		String brand = Build.BRAND;
		String model = Build.MODEL;// android.os.Build.MODEL
		if (model != null && !model.equals("")) {
			String upperModel = model.toUpperCase();
			// Both patterns are tried and the last one found wins, so for model "SM G9500" the end
			// moves from 2 to 3 and the cut leaves "G9500" with no leading space. indexOf finds a
			// pattern anywhere in the model, not only at its start.
			String[] defaultModelPatternArray = {
					"SM","SM ",
                };
			int start = -1;
			int end = -1;
			for (int i = 0; i < defaultModelPatternArray.length; i++) {
				int tmpStart = upperModel.indexOf(defaultModelPatternArray[i]);
				if(tmpStart >= 0){
					start = tmpStart;
					end = start + defaultModelPatternArray[i].length();
				}
			}
			if(start >= 0){
				// The cut is taken from Build.MODEL rather than upperModel, so the remaining text
				// keeps its original case.
				model = Build.MODEL.substring(end);
			}
		}
		
		// 样式：小米Note
		if (!TextUtils.isEmpty(brand) && model.matches("^(?i)" + brand + ".*")) {
			// Reached when the model already begins with the brand, ignoring case, so the brand is
			// not repeated in the nickname.
			nickname = model;
		}
		// 样式：hTc Desire HD
		else if(!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)){
			nickname = brand + '-' + model;
		}
		else if(TextUtils.isEmpty(brand)){
			nickname = model;
		}
		else if(TextUtils.isEmpty(model)){
			nickname = brand;
		}
		
		if (nickname != null) {
			nickname = nickname.trim();
		}

		// An empty or all-space result becomes null, so callers must handle a null nickname.
		if (TextUtils.isEmpty(nickname)) {
			nickname = null;
		}else{
			nickname = nickname.replace(' ', '-');
			// Every case-insensitive occurrence of the brand is replaced with the mapped name, not
			// only the leading one.
			nickname = nickname.replaceAll("(?i)" + brand, getBrandName(brand));
			// The 16 limit is weighted: each character from Greek capital Alpha up to the
			// fullwidth yen sign counts as two, because it is replaced by two letters before
			// measuring. Example: 5 such characters plus 8 ASCII weigh 18, so the loop drops one
			// character at a time from the end until the weight is 16 or less.
			String tmpStr = nickname.replaceAll("[Α-￥]", "wa");
			while (tmpStr.length() > 16) {
				nickname = nickname.substring(0, nickname.length() - 1);
				tmpStr = nickname.replaceAll("[Α-￥]", "wa");
			}
		}
		
		return nickname;
	}
	
	/**
	 * Uppercases the brand and looks it up to get a localized display name. Unknown brands come
	 * back unchanged in their original case, and null stays null. The map is rebuilt with resource
	 * lookups through GameHelp on every call.
	 */
	private static String getBrandName(String brand){
		if(brand == null)
			return null;
		else{
			// A fixed locale keeps the uppercasing independent of the device language, so the keys
			// compare the same on every device.
			String brandName = brand.toUpperCase(Locale.CHINA);
			HashMap<String,String> brandMap = new HashMap<String,String>();
			
			brandMap.put("SAMSUNG", GameHelp.getString(R.string.txt_phone_type_samsung));
			brandMap.put("HUAWEI", GameHelp.getString(R.string.txt_phone_type_huawei));
			brandMap.put("NUBIA", GameHelp.getString(R.string.txt_phone_type_nubia));
			brandMap.put("ZTE", GameHelp.getString(R.string.txt_phone_type_zte));
			brandMap.put("LENOVO", GameHelp.getString(R.string.txt_phone_type_lenovo));
			brandMap.put("XIAOMI", GameHelp.getString(R.string.txt_phone_type_xiaomi));
			brandMap.put("MEIZU", GameHelp.getString(R.string.txt_phone_type_meizu));
			brandMap.put("COOLPAD", GameHelp.getString(R.string.txt_phone_type_coolpad));
			brandMap.put("DOOV", GameHelp.getString(R.string.txt_phone_type_doov));
			brandMap.put("K-TOUCH", GameHelp.getString(R.string.txt_phone_type_ktouch));
			brandMap.put("HASEE", GameHelp.getString(R.string.txt_phone_type_hasee));
			brandMap.put("CHANGHONG", GameHelp.getString(R.string.txt_phone_type_changhong));
			brandMap.put("ASUS", GameHelp.getString(R.string.txt_phone_type_asus));
			brandMap.put("SMARTISAN", GameHelp.getString(R.string.txt_phone_type_smartisan));
			brandMap.put("GOOGLE", GameHelp.getString(R.string.txt_phone_type_google));
			brandMap.put("SONY", GameHelp.getString(R.string.txt_phone_type_sony));
			brandMap.put("MOTOROLA", GameHelp.getString(R.string.txt_phone_type_motorola));
			brandMap.put("ONEPLUS", GameHelp.getString(R.string.txt_phone_type_oneplus));
			brandMap.put("GIONEE", GameHelp.getString(R.string.txt_phone_type_gionee));
			brandMap.put("PHILIPS", GameHelp.getString(R.string.txt_phone_type_philips));
			brandMap.put("SONG ERICSSON", GameHelp.getString(R.string.txt_phone_type_song_ericsson));
			String brandValue = brandMap.get(brandName);
			return brandValue!=null?brandValue:brand;			
		}
	}
}
