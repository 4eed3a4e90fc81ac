/*
 * Checks that the hall's settings outlast a restart. The hall is reached, settings open from the
 * menu's second button, the sound and music bars are set to 75 and 12, the dialog is closed, and
 * the hall is finished. A second start must show the same values. Turning auto logon off then
 * makes the next launch stop at MainMenuActivity.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.SettingDialog;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/** Settings (SettingDialog) from the hall's menu persist across a restart of the program. */
@RunWith(RobolectricTestRunner.class)
public class HallSettingTest {
	/** One server for the class: the program keeps its saved account in statics between tests. */
	private static Server server;
	private final Host host = new Host();

	@BeforeClass
	public static void serverUp() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	/**
	 * Clears the award dialogs first; the instanceof check then fails with the dialog actually
	 * found.
	 */
	private Dialog openSettings(HallActivity hall) {
		HallFlow.closeDialogs(host);
		HallFlow.menu(host, hall, R.id.btn_hall_menu_b);
		Dialog d = HallFlow.shown();
		assertTrue("settings did not open: " + d, d instanceof SettingDialog);
		return d;
	}

	@Test
	public void volumesAndAutoLogonPersistAcrossARestart() {
		HallActivity hall = HallFlow.start(host);
		Dialog settings = openSettings(hall);
		((SeekBar) settings.findViewById(R.id.setting_progress_sound)).setProgress(75);
		((SeekBar) settings.findViewById(R.id.setting_progress_music)).setProgress(12);
		// Closes with the dialog's own button, as a player would, before the hall is finished.
		HallFlow.click(host, settings.findViewById(R.id.setting_button_close));
		hall.finish();
		host.run(500);

		// This second start still reaches the hall on its own, because auto logon is not turned
		// off until the step below.
		hall = HallFlow.start(host);
		settings = openSettings(hall);
		assertEquals(75, ((SeekBar) settings.findViewById(R.id.setting_progress_sound)).getProgress());
		assertEquals(12, ((SeekBar) settings.findViewById(R.id.setting_progress_music)).getProgress());

		// auto logon off: the next start stops at the log-in menu instead of logging on
		HallFlow.click(host, settings.findViewById(R.id.img_setting_autoLogon));
		HallFlow.click(host, settings.findViewById(R.id.setting_button_close));
		hall.finish();
		host.run(500);
		host.launch(LaunchActivity.class);
		// The launch has up to 30000 ms to reach the log-in menu.
		assertNotNull("the start logged on by itself", host.waitFor(MainMenuActivity.class, 30000));
	}
}
