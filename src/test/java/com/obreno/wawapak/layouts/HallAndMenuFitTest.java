package com.obreno.wawapak.layouts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/**
 * The hall's and the log-in menu's controls, reached from the start as a user reaches them, show on
 * a landscape phone's screen: each is shown, has a size and lies inside the window (the menu's
 * buttons inside their frames).
 */
@RunWith(RobolectricTestRunner.class)
public class HallAndMenuFitTest {
	private static Server server;
	private final Host host = new Host();

	@BeforeClass
	public static void up() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void hallAndMenuFitA640x360Screen() {
		hallAndMenuFit();
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void hallAndMenuFitA480x320Screen() {
		hallAndMenuFit();
	}

	private void hallAndMenuFit() {
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull("the hall was not reached", hall);
		closeDialogs(3000);
		View choice = hall.findViewById(R.id.oversea_play_taiwan);
		fits(hall, choice, null);
		choice.performClick();
		host.run(1500);
		closeDialogs(500);
		int[] ids = { R.id.txt_hall_nickname, R.id.txt_hall_money_type, R.id.btn_hall_menu, R.id.btn_hall_return,
				R.id.btn_hall_charge, R.id.btn_oversea_tab_taiwan, R.id.btn_oversea_tab_wushuang,
				R.id.btn_oversea_tab_classic };
		for (int id : ids) {
			fits(hall, hall.findViewById(id), null);
		}
		for (int room : new int[] { R.id.taiwan_room_1, R.id.taiwan_room_2, R.id.taiwan_room_3 }) {
			fits(hall, ((ViewGroup) hall.findViewById(room)).getChildAt(0).findViewById(R.id.iv_hall_room_person), null);
		}
		hall.findViewById(R.id.btn_hall_menu).performClick();
		host.run(700);
		ViewGroup menuBar = (ViewGroup) hall.findViewById(R.id.hall_menu_bar);
		for (int i = 0; i < menuBar.getChildCount(); i++) {
			fits(hall, menuBar.getChildAt(i), null);
		}
		hall.findViewById(R.id.btn_hall_menu).performClick();
		host.run(700);

		// back to the play-type choice, then leave for the log-in menu
		Dialog leave = null;
		for (int i = 0; i < 2 && leave == null; i++) {
			hall.findViewById(R.id.btn_hall_return).performClick();
			host.run(1000);
			leave = shown(R.id.ibtnYes);
		}
		assertNotNull("the return button offered no leaving", leave);
		leave.findViewById(R.id.ibtnYes).performClick();
		MainMenuActivity menu = host.waitFor(MainMenuActivity.class, 10000);
		assertNotNull("the log-in menu was not reached", menu);
		closeDialogs(1500);
		fits(menu, menu.findViewById(R.id.main_menu_help), null);
		fits(menu, menu.findViewById(R.id.main_menu_exit_hk), null);
		int[][] buttons = { { R.id.main_menu_fast_enter, R.id.layout_menu_btn_1 },
				{ R.id.main_menu_logon, R.id.layout_menu_btn_2 }, { R.id.main_menu_findpwd, R.id.layout_menu_btn_3 },
				{ R.id.main_menu_exit, R.id.layout_menu_btn_4 } };
		for (int[] b : buttons) {
			View button = menu.findViewById(b[0]);
			// the third button shows only where the settings offer it (has_duoku_game_btn)
			if (b[0] != R.id.main_menu_findpwd || button.isShown()) {
				fits(menu, button, menu.findViewById(b[1]));
			}
		}
	}

	/** The view is shown, has a size and lies inside the window and, when given, inside the frame. */
	private static void fits(Activity activity, View v, View frame) {
		String name = v.getResources().getResourceEntryName(v.getId());
		View window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		String where = name + " at " + at[0] + "," + at[1] + " size " + v.getWidth() + "x" + v.getHeight();
		assertTrue(name + " is not shown", v.isShown());
		assertTrue(where, v.getWidth() > 0 && v.getHeight() > 0);
		assertTrue(where + " leaves the window " + window.getWidth() + "x" + window.getHeight(), at[0] >= 0 && at[1] >= 0
				&& at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
		if (frame != null) {
			int[] f = new int[2];
			frame.getLocationInWindow(f);
			assertTrue(where + " lies outside its frame", at[0] >= f[0] && at[1] >= f[1]
					&& at[0] + v.getWidth() <= f[0] + frame.getWidth() && at[1] + v.getHeight() <= f[1] + frame.getHeight());
		}
	}

	/** The shown dialog holding the given view, or null. */
	private static Dialog shown(int viewId) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	/** Lets what comes up in the given time come up, then closes every dialog shown. */
	private void closeDialogs(long millis) {
		host.run(millis);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		host.run(300);
	}
}
