/*
 * Timer task that asks a portal over HTTP POST how to recover an account, then shows the outcome
 * on the main thread. run sends the client parameters through GameActivity.hkSdkAuth and clears
 * the wait dialog. It then parses the reply into mo, mdn and note. A non-empty note produces a
 * dialog, an mdn and mo pair without a note triggers an SMS, and otherwise a network-specific hint
 * is shown. Every UI action is posted to WaWaSystem.mainhandler, and the task cancels itself after
 * one run.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.SendMessageInterface;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.MobileUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.TimerTask;

import tw.com.dravonex.R;

public class HKFindAccountTask extends TimerTask {
	private static final String findAccountUrl = "http://portal.example:9566/openportal/openportal_getmo.jsp";
	private String mo;

	private String mdn;
	private String note;
	/**
	 * Every request from this class sends motype=0.
	 */
	private String motyp = "0";

	private Activity mContext;

	/**
	 * Kept as a field so that the posted Runnable can read the hint chosen on the timer thread.
	 */
	String info = null;

	public HKFindAccountTask(Activity activity) {

		this.mContext = activity;
	}

	/**
	 * 从返回数据中解析短信地址(recvmdn)、短信内容(mo)和提示(note)
	 */
	private void extractCheckStr(String data) {

		// The reply is split on "<br/>". Later segments overwrite earlier values, and a key
		// missing from the reply leaves its field untouched.
		String[] result = MobileUtil.split(data, "<br/>");
		for (int i = 0; i < result.length; i++) {
			String temp = result[i].trim();
			// "mo=" is tested before the other keys, so a segment containing it anywhere is taken
			// as mo. Example: "mo=ABC" gives mo "ABC", since the value starts 3 characters after
			// the match.
			if (temp.indexOf("mo=") != -1) {
				int index = temp.indexOf("mo=");
				mo = temp.substring(index + 3);
			} else if (temp.indexOf("recvmdn=") != -1) {
				int index = temp.indexOf("recvmdn=");
				mdn = temp.substring(index + 8);
			} else if (temp.indexOf("note=") != -1) {

				int index = temp.indexOf("note=");
				int valueStart = index + 5;
				try {
					// Only note is URL-decoded as UTF-8; if decoding throws, note keeps its
					// previous value.
					note = URLDecoder.decode(temp.substring(valueStart), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void run() {
		String sb = getParameter() + "&sp=" + WaWaSystem.getSP() + "&motype=" + motyp;
		// The request is sent directly from the timer thread; data is null when no reply came
		// back.
		String data = GameActivity.hkSdkAuth.httpRequestPost(findAccountUrl, sb);

		// The wait dialog is cleared whatever the reply, before any result is shown.
		WaWaSystem.ignoreWait();

		System.out.println("enter findCount.");

		if (data != null) {
			System.out.println("null!=data.");
			extractCheckStr(data);

			String netType = APNMatchTools.checkNetState();
			// do { } while (false) runs once and acts as a block that break can leave, so only the
			// first matching case posts a dialog.
			do {

				// A non-empty note always ends here: with both mdn and mo it offers a match dialog
				// carrying "mdn,mo", otherwise it just shows the note.
				if (note != null && note.length() > 0) {
					if ((mdn != null && mdn.length() > 0) && (mo != null && mo.length() > 0)) {
						LogWawa.i("mdn:" + mdn + " mo:" + mo);
						WaWaSystem.mainhandler.post(new Runnable() {
							public void run() {
								GameHelp.matchDialog(mContext, 25, note, mdn + "," + mo);
							}
						});
						break;
					} else {
						WaWaSystem.mainhandler.post(new Runnable() {
							public void run() {
								GameHelp.basicDialog(mContext, note);
							}
						});
						break;
					}
				}

				// An SMS is sent only when there is no note and both mdn and mo are non-empty; it
				// is posted so that sendSMSMessage runs its dialogs on the main thread.
				if (mdn != null && mdn.length() > 0) {
					if (mo != null && mo.length() > 0) {
						LogWawa.i("mdn:" + mdn + " mo:" + mo);
						WaWaSystem.mainhandler.post(new Runnable() {
							public void run() {
								sendSMSMessage(mdn, mo);
							}
						});
						break;
					}
				}

				// Fallback when the reply had neither a note nor an mdn and mo pair: the hint
				// depends on whether APNMatchTools reports "wifi".
				if (netType.equals("wifi")) {
					info = mContext.getString(R.string.findpasswd_wifi_hint);
				} else {
					info = mContext.getString(R.string.findpasswd_faile_hint);
				}
				System.out.println("net type = " + netType);
				WaWaSystem.mainhandler.post(new Runnable() {
					public void run() {
						GameHelp.basicDialog(mContext, info);
					}
				});
			} while (false);
		} else {
			String netType = APNMatchTools.checkNetState();
			if (netType.equals("wifi")) {
				info = mContext.getString(R.string.findpasswd_wifi_hint);
			} else {
				info = mContext.getString(R.string.findpasswd_faile_hint);
			}
			System.out.println("net type = " + netType);
			WaWaSystem.mainhandler.post(new Runnable() {
				public void run() {
					GameHelp.basicDialog(mContext, info);
				}
			});
		}
		// Cancelling stops any further scheduled runs of this task.
		this.cancel();
	}

	public String getParameter() {
		String apiver = WaWaSystem.getActivity().getString(R.string.apiver);
		String broswerver = WaWaSystem.broswerver;
		String clientver = WaWaSystem.getActivity().getString(R.string.version_name);
		String clienttype = WaWaSystem.getActivity().getString(R.string.clienttype);
		// clienttime is the current time in milliseconds.
		long clienttime = System.currentTimeMillis();
		String model = WaWaSystem.getActivity().getString(R.string.game_model);
		String hallid = WaWaSystem.getActivity().getString(R.string.game_hallid);
		// The values are joined with "&" as they are; run then appends sp and motype.
		return "apiver=" + apiver + "&broswerver=" + broswerver + "&clientver=" + clientver + "&clienttype=" + clienttype + "&clienttime=" + clienttime + "&model=" + model + "&hallid=" + hallid;
	}

	// 此处为发送短信的代码
	public static boolean sendSMSMessage(String address, String content) {

		System.out.println("sendMessage " + "smsAddress=" + address + "," + "smsContent=" + content);

		boolean success = false;

		try {

			// The helper is used only when the sendMes_on_off string resource is exactly "true";
			// success means the helper received the text, not that delivery happened.
			String on_off = WaWaSystem.getActivity().getString(R.string.sendMes_on_off);
			if (on_off.equals("true")) {
				SendMessageInterface sendMES = (SendMessageInterface) Party3Util.getMMIAPHelp(18);
				if (sendMES != null) {
					sendMES.setSText(address, null, content, null, null);
					success = true;
				}
			}

			// The result dialog is shown on WaWaSystem's current activity, not on the activity
			// that started the task.
			if (success) {
				String tip = WaWaSystem.getActivity().getString(R.string.send_message_success_tip);
				GameHelp.basicDialog(WaWaSystem.getActivity(), tip);

				System.out.println("sucess send sms message[" + content + "] to " + address);
			} else {
				GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.send_message_fail_tip));
			}
		} catch (Throwable t) {
			System.out.println("Send sms caught: ");
			t.printStackTrace();
			// Any Throwable from the resource lookup or the helper also shows the failure dialog,
			// and the method returns false.
			GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.send_message_fail_tip));
		}
		return success;
	}

}
