/*
 * Plays a whole hand at the two-player table and checks the tip shown after a win. Each test gets
 * its own server with a seeded random source and a short bot delay. The client goes from launch to
 * the hall, waits for the day's award, and takes a seat. The hand is then handed to auto-play
 * through the table's menu, which is reached by reflection, and the test waits for the dialog
 * holding the tip lines. It checks the silver figures quoted by that dialog, then closes the
 * dialog with a touch.
 */
package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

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
import com.galvavio.game.objects.ChildObject;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** The low-silver tip after a won hand at the two-player table (a zoneWinType 6 room). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessToMoreTipTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		// Unlike the other hall tests, the server is started per test; the seeded Random makes the
		// deals repeat from run to run.
		server = new Server(Server.DEFAULT_PORT, new Random(3)).start();
		server.setBotDelay(60);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aWonHandShowsTheTip() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		host.run(1000);
		// The account object is read again later, both for the win count and for the silver after
		// the hand.
		ServerState.Account me = server.state().get(WaWaSystem.sysUser.getIntValue(0));
		// (the hall asks for the day's sign-in award a second after it opens; the seat takes the silver with it)
		assertTrue("the day's award", host.waitUntil(() -> ServerState.today().equals(me.lastSignIn), 10000));
		// Selects the two-player play type, then the first room's seat.
		hall.findViewById(R.id.role_play_wushuang).performClick();
		host.run(300);
		hall.findViewById(R.id.wushuang_room_1).findViewById(R.id.iv_hall_room_person).performClick();
		MainActivity table = host.waitFor(MainActivity.class, 10000);
		assertNotNull(table);
		Host.surfacesReady(table);
		// A hand whose size leaves 2 after division by 3 (14 or 17 tiles, for example) holds its
		// extra tile; the test waits up to 20000 ms for it.
		host.waitUntil(() -> table.mMAJIANGManager.SelfQueue != null && table.mMAJIANGManager.SelfQueue.getMjsSize() % 3 == 2, 20000);
		// The tip's first line must quote this value, while the win is measured from the later
		// silverInHand.
		long silverAtDeal = me.silver;
		host.run(1500);
		long silverInHand = me.silver;
		// The user hands the hand to auto-play from the table's menu (top right).
		GameScene scene = table.getGameScene();
		Object menu = table.gameMenuView;
		// The menu's children are private fields, read by reflection; the box only exists after
		// the first tap and must finish animating before its child is tapped.
		tap(host, scene, (ChildObject) ReflectionHelpers.getField(menu, "mMenuChild"));
		host.waitUntil(() -> ReflectionHelpers.getField(menu, "mMenuChildBox") != null
				&& !(Boolean) ReflectionHelpers.getField(menu, "mIsInAnimation"), 3000);
		tap(host, scene, (ChildObject) ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "mMenuChildBox"),
				"tuoguanChild"));
		// A one-element array lets the lambda keep the dialog it finds.
		Dialog[] tip = new Dialog[1];
		// (with this seed auto-play wins the hand; the bot keeps silver, so it is the tip, not the broke banner)
		assertTrue("the tip opens", host.waitUntil(() -> (tip[0] = tip()) != null, 90000));
		assertEquals(1, me.won);
		// The win is measured after the extra 1500 ms of play, so it covers only the hand's
		// result.
		long won = me.silver - silverInHand;
		assertTrue("won " + won, won > 0 && won < silverAtDeal);
		assertEquals("You had " + GameHelp.formatNumber(silverAtDeal) + " before this hand.", line(tip[0], R.id.less_textView_tip1));
		// At a two-player table the single opponent is all the others, so both lines quote the
		// same amount.
		assertEquals("Your opponent paid " + GameHelp.formatNumber(won) + ".", line(tip[0], R.id.less_textView_tip2));
		assertEquals("The others paid " + GameHelp.formatNumber(won) + " in total.", line(tip[0], R.id.less_textView_tip3));

		// A tap anywhere closes it.
		View content = ((ViewGroup) tip[0].findViewById(android.R.id.content)).getChildAt(0);
		// The touch goes to the dialog's first content child at (10, 10), with the up event 50 ms
		// after the down.
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.run(300);
		assertTrue("a tap closes the tip", !tip[0].isShowing());
	}

	/**
	 * Fails on a hidden line before its text is read, so a hidden view cannot pass with stale
	 * text.
	 */
	private static String line(Dialog d, int id) {
		TextView v = d.findViewById(id);
		assertEquals(View.VISIBLE, v.getVisibility());
		return v.getText().toString();
	}

	/** A finger down and up on the middle of a child where the scene draws it. */
	private static void tap(Host host, GameScene scene, ChildObject child) {
		Rect r = child.getRect();
		long t = SystemClock.uptimeMillis();
		scene.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		host.run(60);
		scene.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		host.run(500);
	}

	/**
	 * Identifies the tip by its first text view rather than by class; returns null until one
	 * shows.
	 */
	private static Dialog tip() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.less_textView_tip1) != null) {
				return d;
			}
		}
		return null;
	}
}
