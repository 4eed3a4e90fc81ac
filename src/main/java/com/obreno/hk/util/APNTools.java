/*
 * Static helpers that inspect telephony and connectivity state through Android system services.
 * checkNetState reports the active connection as "wifi", "cmwap", "cmnet" or an empty string, and
 * calls isNetworkCMWAPAvailable to tell the two mobile labels apart. The other methods read the
 * SIM operator code and SIM state.
 */
package com.obreno.hk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class APNTools {
    /**
     * CMWAP and CMNET are not final, so checkNetState returns and matches against whatever values
     * they hold at the time of the call.
     */
    public static String CMWAP = "cmwap";

    public static String CMNET = "cmnet";

    public static final String WIFI = "wifi";

    public static boolean isCMHKOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String SimOperator = tm.getSimOperator();
        System.out.println("移动运营商代码：" + SimOperator);
        // Returns true only when the SIM operator code equals the single constant below; a null or
        // empty code returns false.
        if ((SimOperator == null) || (SimOperator.equals(""))) return false;
        if (SimOperator.equals("45412")) {
            return true;
        }
        return false;
    }

    public static boolean getSimCardState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");

        // State 5 is TelephonyManager.SIM_STATE_READY, so this is true only for a ready SIM.
        return (tm != null) && (tm.getSimState() == 5);
    }

    public static String checkNetState(Context context) {
        String apnccName = "";
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService("connectivity");

        // Type 0 is mobile and type 1 is Wi-Fi. A device without one of them is judged by the
        // other alone.
        if (conMan.getNetworkInfo(0) == null) {
            apnccName = (conMan.getNetworkInfo(1) != null) && conMan.getNetworkInfo(1).isConnectedOrConnecting() ? WIFI : "";
        }
        else if (conMan.getNetworkInfo(1) == null) {
            apnccName = !conMan.getNetworkInfo(0).isConnectedOrConnecting() ? "" : (isNetworkCMWAPAvailable(context, CMWAP) ? CMWAP : CMNET);
        }
        else {
            // With both types present, a Wi-Fi link that is connected or connecting wins; mobile
            // is checked only otherwise.
            NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
            if ((wifi != NetworkInfo.State.CONNECTED) && (wifi != NetworkInfo.State.CONNECTING)) {
                NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();
                // isNetworkCMWAPAvailable counts only fully CONNECTED networks, so a mobile link
                // that is still CONNECTING is labelled cmnet.
                boolean iscmwap = isNetworkCMWAPAvailable(context, CMWAP);
                if ((mobile == NetworkInfo.State.CONNECTED) || (mobile == NetworkInfo.State.CONNECTING)) {
                    apnccName = iscmwap ? CMWAP : CMNET;
                } else {
                    apnccName = "";
                }
            } else {
                apnccName = WIFI;
            }
        }

        return apnccName;
    }

    public static boolean isNetworkCMWAPAvailable(Context context, String appName) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    String typeName = info[i].getTypeName();
                    String extraInfo = info[i].getExtraInfo();
                    if (info[i].getState() != NetworkInfo.State.CONNECTED) continue;
                    System.out.println("NETWORK CONNECTED     " + typeName + " " + extraInfo);
                    String netType = info[i].getSubtypeName();
                    // A connected network matches when its extra info contains appName as a
                    // substring or its type name, lower-cased, equals appName exactly; the first
                    // match returns true.
                    if (((extraInfo != null) && (extraInfo.contains(appName))) || (typeName.toLowerCase().equals(appName)))
                        return true;
                }
            }
        }
        return false;
    }

    public static String getSimOperatorString(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String imsi = null;

        // Only the SIM operator code is returned.
        imsi = tm.getSimOperator();

        String DeviceId = tm.getDeviceId();
        String jizhan = tm.getNetworkOperator();
        String haoma = tm.getLine1Number();
        return imsi;
    }
}
