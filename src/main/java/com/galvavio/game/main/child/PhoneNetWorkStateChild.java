/*
 * Shows a network signal icon, using a one-row, four-cell strip. The bitmap is the wifi or the
 * mobile signal image, depending on the connection type at construction. Two inner listeners, one
 * for phone signal changes and one for wifi RSSI broadcasts, each post an absolute signal value to
 * a handler, and the handler picks one of the four cells. Each listener ignores updates when the
 * current network type is not its own.
 */
package com.galvavio.game.main.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.impl.ClipChild;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.scene.WaWaSystem;

public class PhoneNetWorkStateChild extends ClipChild {


	public PhoneNetWorkStateChild(Context context) {
		super(context);
		if(APNMatchTools.checkNetState().equals("wifi")){
			this.addBackground(GlobalSkins.getInstance(context).getOneBitmap(BitmapPaths.game_list_wifi));
		}else{
			this.addBackground(GlobalSkins.getInstance(context).getOneBitmap(BitmapPaths.game_list_signal));
		}
		// One row and four columns, matching the four cell indices the handler uses.
		this.setRowAndCol(1, 4);
	}
	// msg.what carries the absolute signal level
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int signalLevel = msg.what;
			// Values up to 25 pick cell 3, up to 60 cell 2, up to 70 cell 1, and up to 100 cell 0.
			// Above 100, the current cell stays. For example, an RSSI of -55 gives 55 and cell 2.
			if(signalLevel<=25){
				setCurrentBitmapPos(3, 0);
			}else if(signalLevel<=60){
				setCurrentBitmapPos(2, 0);
			}else if(signalLevel<=70){
				setCurrentBitmapPos(1, 0);
			}else if(signalLevel<=100){
				setCurrentBitmapPos(0, 0);
			}
		}
	};

	public class MyPhoneStateListener extends PhoneStateListener{  
		 
        /* Get the Signal strength from the provider, each time there is an update */  
        @Override  
        public void onSignalStrengthsChanged(SignalStrength signalStrength){  
        	super.onSignalStrengthsChanged(signalStrength);
    		if(APNMatchTools.checkNetState().equals("wifi")){
    			return;
    		}else{
       			// GSM strength comes as 0-31 (99 unknown); -113 + 2 * asu gives dBm, as the handler expects.
       			int value = Math.abs(-113 + 2 * signalStrength.getGsmSignalStrength());
    			mHandler.sendEmptyMessage(value);
    		}
        }  
  
    }

	public class WiFiNetWorkChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(APNMatchTools.checkNetState().equals("wifi")==false)
				return;
			String action = intent.getAction();
			if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {

				// Reads the current connection info from WifiManager, not from the intent's
				// extras.
				WifiManager wifiManager  =(WifiManager)WaWaSystem.getActivity().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiinfo = wifiManager.getConnectionInfo();
				
				// Nothing is posted when the info or its BSSID is null.
				if (wifiinfo != null && wifiinfo.getBSSID()!=null){
					int value = Math.abs(wifiinfo.getRssi());
	    			mHandler.sendEmptyMessage(value);
				}
			}
		}
		
	}
}
