/*
 * Asks the user to confirm binding a phone number. When the confirmation callback runs, it checks
 * the SIM state. If the SIM is ready, it sends an SMS through ChargeTask carrying the current
 * user's ID and the number; otherwise it shows an error dialog.
 */
package com.obreno.wawapak.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class BindPhone {
    public static boolean hasRequestCode = false;

    public static void showDialog(final String phoneNumber) {
        final TelephonyManager tm = (TelephonyManager) WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String content = WaWaSystem.getActivity().getString(R.string.bind_to_phone_number);
        // The SIM state is read inside the callback rather than when the dialog opens, so it
        // reflects the SIM at the time the callback runs.
        GameHelp.matchDialog(WaWaSystem.getActivity(), -1, content, new Runnable() {
            @Override
            public void run() {
                if (tm == null || tm.getSimState() != 5) { // 5 = TelephonyManager.SIM_STATE_READY
                    GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.bind_phone_error));
                } else {
                    bindPhone(phoneNumber);
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    private static void bindPhone(String phoneNumber) {
        ChargeTask sms = new ChargeTask(WaWaSystem.getActivity());
        String address = "";
        int userID = WaWaSystem.sysUser.getIntValue(0);
        // Body format is userID*phoneNumber; for example, user 1234 binding 5551234 gives
        // "1234*5551234".
        String msg = "" + userID + "*" + phoneNumber;
        sms.sendSMSMessage(address, msg);
    }

}
