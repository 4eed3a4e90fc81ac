/*
 * Logs on to a local stub server, opens the two-player table from the hall, then drives the
 * device's battery, Wi-Fi and screen-off broadcasts and checks what the table's title bar and
 * WaWaSystem record. It also checks that the background music follows the sound switch. hall()
 * must run before table(), because table() taps views in the hall that hall() returns. Private
 * fields are read through ReflectionHelpers, so renaming bgMusic, persent, netWorkStateChild or
 * currBpPosX breaks these tests.
 */
package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.main.child.BatteryChild;
import com.galvavio.game.main.child.PhoneNetWorkStateChild;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.MusicPlayer;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/**
 * At the two-player table (game/lord/MainActivity): the title bar's battery and Wi-Fi children follow
 * the device's broadcasts, the screen going off is heard, and the background music follows the
 * sound setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableReceiversAndMusicTest {
	/** One server for the class: the program keeps its saved account in statics between tests. */
	private static Server server;
	/**
	 * JUnit creates a new instance for each test, so each test gets its own Host while the server
	 * is shared by the whole class.
	 */
	private final Host host = new Host();

	@BeforeClass
	public static void serverUp() throws Exception {
		server = new Server();
		server.setBotDelay(50);
		server.start();
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	private HallActivity hall() {
		// the device plays the music files it is given (Robolectric's player knows none by itself)
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		// Runs the looper for two real seconds so the hall finishes its start-up work before any
		// button is tapped.
		host.run(2000);
		return hall;
	}

	private MainActivity table(HallActivity hall) {
		// Every dialog shown so far is dismissed, so that none of them covers the hall buttons
		// tapped next.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		hall.findViewById(R.id.role_play_wushuang).performClick();
		host.run(500);
		// The icon is searched for inside wushuang_room_1, so the tap goes to that room's icon.
		hall.findViewById(R.id.wushuang_room_1).findViewById(R.id.iv_hall_room_person).performClick();
		MainActivity table = host.waitFor(MainActivity.class, 10000);
		assertNotNull(table);
		// Robolectric never calls the surface callbacks itself; this class's @Config makes
		// DeviceSurfaceView the shadow, so the table's surface views get a valid surface and a
		// canvas before the three-second run.
		Host.surfacesReady(table);
		host.run(3000);
		return table;
	}

	private static MusicPlayer music(Context c) {
		// bgMusic is private to SoundManager and is read here by reflection; each call returns the
		// player that the singleton holds at that moment.
		return ReflectionHelpers.getField(SoundManager.getInstance(c), "bgMusic");
	}

	@Test
	public void titleBarFollowsBatteryAndWifiAndScreenOffIsHeard() {
		MainActivity table = table(hall());
		assertTrue("music with sound on", host.waitUntil(() -> music(table).isPlaying(), 20000));

		Application app = RuntimeEnvironment.getApplication();
		// A level of 45 on a scale of 100 is expected to give 0.45 in BatteryChild's static field,
		// which is level divided by scale.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
		host.run(300);
		assertEquals(0.45f, (float) ReflectionHelpers.<Float>getStaticField(BatteryChild.class, "persent"), 0.001f);

		WifiManager wifi = (WifiManager) table.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		// The assertion below expects frame position 0 for an RSSI of -90.
		shadowOf(info).setRssi(-90);
		shadowOf(wifi).setConnectionInfo(info);
		// The broadcast carries no extras, so the signal level can only come from the connection
		// info set on the WifiManager above.
		app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		host.run(300);
		PhoneNetWorkStateChild shown = ReflectionHelpers.getField(table.titleBarManager, "netWorkStateChild");
		assertEquals("strongest signal frame", 0, (int) ReflectionHelpers.<Integer>getField(shown, "currBpPosX"));

		// The static flag is checked before the broadcast, so that the change to true can only
		// come from the screen-off broadcast.
		assertFalse(WaWaSystem.isScreenLocked);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(300);
		assertTrue(WaWaSystem.isScreenLocked);
	}

	@Test
	public void noMusicAtTheTableWithSoundOff() {
		HallActivity hall = hall();
		hall.findViewById(R.id.btn_hall_menu).performClick();
		host.run(700);
		hall.findViewById(R.id.btn_hall_menu_b).performClick();
		host.run(700);
		Dialog settings = ShadowDialog.getLatestDialog();
		// One tap on the voice switch turns sound off, because sound starts on; the dialog is then
		// dismissed so it cannot cover the table buttons.
		settings.findViewById(R.id.img_switch_voice).performClick();
		host.run(300);
		settings.dismiss();

		MainActivity table = table(hall);
		// The test waits eight real seconds at the table before checking that the player is still
		// silent.
		host.run(8000);
		assertFalse(music(table).isPlaying());
	}
}
