/*
 * Reads launch extras from an Activity's intent into one shared holder and later uses them to send
 * prop-use requests. paserDKHallData checks the action, records the type, parses user_info as JSON
 * into a LoginInfo and, by type, splits launch_info into an ActivitiesInfo or a PropsInfo.
 * requestGetDKHallProps sends one request per stored item id, then destroy drops the shared
 * instance and its data.
 */
package com.obreno.wawapak.DKHall;

import android.app.Activity;
import android.content.Intent;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import tw.com.dravonex.R;

public class DKHallManger {
	private static final String WAWA_GAME_ACTION = "com.obreno.wawagame.MpmajDKDT";
	private static final int DK_HALL_USE_PROP = 3;
	
	public static final int DK_HALL_GOTO_OPEN_WAP = 11;
	public static final int DK_HALL_GOTO_ENTER_GAME_ROOM = 12;
	public static final int DK_HALL_ACTIVITY = 2;
	/**
	 * Created lazily by getInstance and set back to null by destroy, so the next getInstance after
	 * destroy returns a fresh, empty manager.
	 */
	private static DKHallManger instance;
	
	private String intentType;
	private LoginInfo loginInfo;
	private PropsInfo propsInfo;
	private ActivitiesInfo activitiesInfo;
	
	private DKHallManger() {
		
	}
	
	public static DKHallManger getInstance() {
		if (instance == null) {
			instance = new DKHallManger();
		}
		
		return instance;
	}
	
	public void paserDKHallData(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent != null) {
			String action = intent.getAction();
			// Only an action equal to the fixed game action or to the app's own package name is
			// parsed; any other intent leaves stored data untouched.
			if (WAWA_GAME_ACTION.equals(action) || 
					activity.getPackageName().equals(action)) {
				String type = intent.getStringExtra("type");
				String launchInfo = intent.getStringExtra("launch_info");
				String userInfo = intent.getStringExtra("user_info");
				LogWawa.i("dkUser:type=" + type + ":launch_info;" + launchInfo);
				if (type != null) {
					DKHallManger.getInstance().setIntentType(type);
					// Login data is parsed before the switch, so it is stored even when the type
					// matches no case.
					paserLoginInfo(userInfo);
					// Integer.valueOf throws NumberFormatException on non-numeric text, so type
					// must be digits, e.g. "2" for activities or "3" for props.
					switch (Integer.valueOf(type)) {
						case DK_HALL_ACTIVITY:
							paserActivitiesInfo(launchInfo);
							break;
						case DK_HALL_USE_PROP:
							paserPropsInfo(launchInfo);
							break;
						default:
							break;
					}
				}
			}
		}
	}
	
	private void paserLoginInfo(String userInfo) {
		if (userInfo != null) {
			LoginInfo info = new LoginInfo();
			DKHallManger.getInstance().parseJson(userInfo, info);
			DKHallManger.getInstance().setLoginInfo(info);
			String uid = DKHallManger.getInstance().getLoginInfo().getNickName();
			if (uid != null) {
				// Nicknames longer than 8 chars are cut to their first 8 before being stored in
				// sysUser slot 76; a null nickname stores nothing.
				if (uid.length() > 8) {
					uid = uid.substring(0, 8);
				}
				WaWaSystem.sysUser.setObjectValue(76, uid);
			}
		}
	}
	
	private void paserPropsInfo(String launchInfo) {
		if (launchInfo != null) {
			// split drops trailing empty strings, so "a;b;" gives 2 ids, while "a;;b" gives 3, one
			// of them empty.
			String[] itemIds = launchInfo.split(";");
			PropsInfo props = new PropsInfo();
			if (itemIds != null) {
				for (int i = 0; i < itemIds.length; i++) {
					props.setItemIds(itemIds[i]);
				}
			}
			DKHallManger.getInstance().setPropsInfo(props);
		}
	}
	
	private void paserActivitiesInfo(String launchInfo) {
		if (launchInfo != null) {
			// The limit of 2 splits at the first comma only: "5,x,y" gives type "5" and data
			// "x,y"; text with no comma yields one part and nothing is stored.
			String[] infos = launchInfo.split(",", 2);
			ActivitiesInfo actInfo = new ActivitiesInfo();
			if (infos != null) {
				if (infos.length == 2) {
					actInfo.setActType(infos[0]);
					actInfo.setActData(infos[1]);
					DKHallManger.getInstance().setActivitiesInfo(actInfo);
				}
			}
		}
	}
	
	private void parseJson(String launchInfo, DKHallInfo info){
		CommonJSONParser parser = new CommonJSONParser();
		if (launchInfo != null) {
			Map<String, Object> infoMap = parser.parse(launchInfo);
			if (infoMap != null) {
				Set<Entry<String, Object>> infoSet = infoMap.entrySet();
				if (infoSet != null) {
					Iterator<Entry<String, Object>> iterator = infoSet.iterator();
					while (iterator != null && iterator.hasNext()) {
						Entry<String, Object> obj = iterator.next();
						String key = obj.getKey();
						Object object = obj.getValue();
						// Each value is cast to String, so a value of any other type makes this
						// throw ClassCastException.
						info.setValue(key, (String)object);
					}
				}
			}
		}
	}
	
	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}
	
	public String getIntentType() {
		return this.intentType;
	}
	
	public void setActivitiesInfo(ActivitiesInfo info) {
		this.activitiesInfo = info;
	}
	
	public void setLoginInfo(LoginInfo info) {
		this.loginInfo = info;
	}
	
	public void setPropsInfo(PropsInfo info) {
		this.propsInfo = info;
	}
	
	public LoginInfo getLoginInfo() {
		return this.loginInfo;
	}
	
	public PropsInfo getPropsInfo() {
		return this.propsInfo;
	}
	
	public ActivitiesInfo getActivitiesInfo() {
		return this.activitiesInfo;
	}
	
	public void destroy() {
		instance = null;
		loginInfo = null;
		propsInfo = null;
		activitiesInfo = null;
	}
	
	public void requestGetDKHallProps() {
		LogWawa.i(propsInfo);
		if (propsInfo != null) {
			List<String> itemIds = propsInfo.getItemIds();
			for (int i = 0; i < itemIds.size(); i++) {
				// One request per item id, each carrying sysUser slot 73 and the app id string
				// resource.
				AllMessage.sendRequestDKPropUse((String)WaWaSystem.sysUser.getObjectValue(73), itemIds.get(i), null, 
						WaWaSystem.getActivity().getString(R.string.DKHall_app_id));
			}
			// Clearing after sending means a second call finds propsInfo null and sends nothing.
			destroy();
		}
	}
	
    public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("loginInfo=").append(loginInfo)
				.append(";activitiesInfo=").append(activitiesInfo)
				.append(";propsInfo=").append(propsInfo);
		return super.toString() + builder.toString();
	}
	
}
