package com.obreno.wawapak.start;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.hall.HallActivity;

import stub.server.Server;
import tw.com.dravonex.R;

/** What Start runs inside Robolectric: the program from LaunchActivity to the hall, twice. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
	/** The hall's tabs (overseas build): name, the first page's play-type choice, the tab button. */
	private static final Object[][] TABS = {
			{ "Taiwan (playType 31)", R.id.oversea_play_taiwan, R.id.btn_oversea_tab_taiwan },
			{ "Two-player (playType 4)", R.id.oversea_play_wushuang, R.id.btn_oversea_tab_wushuang },
			{ "Sichuan (playType 71)", R.id.oversea_play_classic, R.id.btn_oversea_tab_classic } };

	@Test
	public void run() throws Exception {
		Server server = new Server().start();
		try {
			Host host = new Host();
			host.verbose = true;
			for (int launch = 1; launch <= 2; launch++) {
				System.out.println("=== launch " + launch);
				host.launch(LaunchActivity.class);
				HallActivity hall = host.waitFor(HallActivity.class, 40000);
				if (hall == null) {
					throw new AssertionError("the hall was not reached; last screen: " + host.current());
				}
				host.run(3000);
				System.out.println("== the hall shows:\n" + Host.describe(hall));
				System.out.println("== the hall's rooms, tab by tab:");
				for (Map.Entry<String, String> tab : rooms(host, hall).entrySet()) {
					System.out.println("-- " + tab.getKey() + ":\n" + tab.getValue());
				}
				System.out.println("== the server holds " + server.state().accountCount() + " account(s)");
				// the user stays in the hall a while before leaving it (the splash's log-on time-out,
				// still pending in the process, passes as it would on a device)
				host.stay(16000);
				hall.finish();
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Picks each of the hall's tabs as a user does (the play-type choice on the first page, else the
	 * tab button) and reads the rooms the shown page lists, one room a line.
	 */
	public static Map<String, String> rooms(Host host, HallActivity hall) {
		Map<String, String> tabs = new LinkedHashMap<String, String>();
		ViewGroup pages = (ViewGroup) hall.findViewById(R.id.flipper_hall_rooms);
		for (Object[] tab : TABS) {
			View choice = hall.findViewById((Integer) tab[1]);
			(choice.isShown() ? choice : hall.findViewById((Integer) tab[2])).performClick();
			host.run(600);
			StringBuilder sb = new StringBuilder();
			for (int p = 0; p < pages.getChildCount(); p++) {
				ViewGroup page = (ViewGroup) pages.getChildAt(p);
				for (int r = 0; pages.isShown() && page.isShown() && r < page.getChildCount(); r++) {
					String room = Host.describe(page.getChildAt(r)).trim();
					if (!room.isEmpty()) {
						sb.append("  ").append(room.replaceAll("\\s*\\n\\s*", " ")).append('\n');
					}
				}
			}
			tabs.put((String) tab[0], sb.toString());
		}
		return tabs;
	}
}
