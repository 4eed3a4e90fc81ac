package com.obreno.wawapak.table;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.child.GameMenuView;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.SettingDialog;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/**
 * The table's game menu (top right) on a 480x320 phone: its fan and settings items open their
 * windows when tapped where the menu draws them, not the menu's button or East's head.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w480dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMenuTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = new Server().start();
		server.setBotDelay(60);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theFanAndSettingsItemsOpenWhereTheyAreDrawn() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		SCFourGuyGameActivity table = TablePlay.openRoom(host, hall, R.id.oversea_play_classic, R.id.classic_room_1,
				SCFourGuyGameActivity.class);
		assertNotNull("the room tap opens the Sichuan table", table);
		Host.surfacesReady(table);
		// (the menu opens once the deal is over, at the lack choice)
		assertTrue("the lack choice", host.waitUntil(
				() -> GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SC_MJ_DINGQUE, 20000));

		Dialog fan = openFromMenu(host, table, "fanxingChild");
		assertTrue("the fan window opens: " + fan, fan != null && fan.findViewById(R.id.type_textView_rule) != null);
		fan.dismiss();
		host.run(300);
		Dialog settings = openFromMenu(host, table, "settingChild");
		assertTrue("the settings open: " + settings, settings instanceof SettingDialog);
	}

	/** Opens the menu with its button, taps the item where it is drawn; the dialog that opens, or null. */
	private static Dialog openFromMenu(Host host, SCFourGuyGameActivity table, String item) {
		GameScene scene = table.getGameScene();
		GameMenuView menu = table.gameMenuView;
		Dialog before = ShadowDialog.getLatestDialog();
		assertTrue("the menu opens", TablePlay.tapMenuItem(host, scene, menu, item));
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000);
		Dialog d = ShadowDialog.getLatestDialog();
		// the menu slides away after a tap on an item
		host.waitUntil(() -> !(Boolean) ReflectionHelpers.getField(menu, "mIsMenuShowed"), 3000);
		return d != before && d.isShowing() ? d : null;
	}
}
