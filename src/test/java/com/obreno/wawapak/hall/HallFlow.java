package com.obreno.wawapak.hall;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.start.Host;

import tw.com.dravonex.R;

/** What a player does in the hall, for the hall's screen tests: reach it from the start, tap its menu. */
final class HallFlow {
	private HallFlow() {
	}

	/** The start, from LaunchActivity to the hall, with the day's first sign-in award shown. */
	static HallActivity start(Host host) {
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull("the hall was not reached; last screen: " + host.current(), hall);
		host.waitUntil(() -> shown() != null, 5000);
		host.run(500);
		return hall;
	}

	/** Closes whatever dialogs show (the award on the day's first entry, tips it chains). */
	static void closeDialogs(Host host) {
		for (int i = 0; i < 5 && shown() != null; i++) {
			shown().dismiss();
			host.run(300);
		}
	}

	/** Opens the hall's menu bar and taps one of its buttons. */
	static void menu(Host host, HallActivity hall, int buttonId) {
		hall.findViewById(R.id.btn_hall_menu).performClick();
		host.run(700);
		hall.findViewById(R.id.hall_menu_bar).findViewById(buttonId).performClick();
		host.run(1500);
	}

	/** The topmost dialog that shows, or null. */
	static Dialog shown() {
		List<Dialog> all = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).isShowing()) {
				return all.get(i);
			}
		}
		return null;
	}

	static String texts(Dialog d) {
		return Host.describe(d.getWindow().getDecorView());
	}

	/** The rows a list or grid shows, as its adapter makes them. */
	static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Host.describe(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	static void click(Host host, View v) {
		v.performClick();
		host.run(600);
	}
}
