package com.obreno.wawapak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.SettingDialog;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/** The hall's settings switch sound off and on; the click sounds follow the saved setting. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingTest {
	/** One server for the class: the program keeps its saved account in statics between tests. */
	private static Server server;
	private Host host;

	@BeforeClass
	public static void serverUp() throws Exception {
		server = new Server().start();
	}

	@AfterClass
	public static void serverDown() {
		server.stop();
	}

	@Before
	public void up() {
		host = new Host();
	}

	/** Every sound effect played so far (SoundManager keeps its effects in two pools). */
	private static List<ShadowSoundPool.Playback> played(HallActivity hall) {
		SoundManager sm = SoundManager.getInstance(hall);
		List<ShadowSoundPool.Playback> all = new ArrayList<>();
		for (String pool : new String[] { "pool", "pool_2" }) {
			SoundPool p = ReflectionHelpers.getField(sm, pool);
			all.addAll(ReflectionHelpers.<List<ShadowSoundPool.Playback>>getField(shadowOf(p), "playedSounds"));
		}
		return all;
	}

	@Test
	public void soundSwitchInSettings() {
		host.launch(LaunchActivity.class);
		final HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		host.run(1500);
		hall.findViewById(R.id.btn_hall_menu).performClick();
		host.run(700);
		hall.findViewById(R.id.btn_hall_menu_b).performClick();
		host.run(700);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof SettingDialog && settings.isShowing());

		View voice = settings.findViewById(R.id.img_switch_voice);
		View playMode = settings.findViewById(R.id.img_setting_playCard);

		// sound on (the default): the play-mode switch's click is heard
		int n = played(hall).size();
		click(playMode);
		assertTrue("click heard", host.waitUntil(() -> played(hall).size() == n + 1, 2000));

		// sound off: saved, and the same click is silent
		click(voice);
		assertEquals(false, GameHelp.setting.getBoolean("soundandmusic", true));
		int off = played(hall).size();
		click(playMode);
		assertEquals("silent while off", off, played(hall).size());

		// on again (the switch's own click is silent, sound was off): heard again
		click(voice);
		assertEquals(off, played(hall).size());
		assertEquals(true, GameHelp.setting.getBoolean("soundandmusic", false));
		click(playMode);
		assertTrue(host.waitUntil(() -> played(hall).size() == off + 1, 2000));
	}

	private void click(View v) {
		v.performClick();
		host.run(700); // the switches take one click per 500 ms
	}
}
