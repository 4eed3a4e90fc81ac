package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.got;
import static com.obreno.wawapak.table.TablePlay.hand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.fourguy.FourGuyGameActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/**
 * The general four-player table (playType 1). The hall lists no room of it: the user reaches it
 * when the hall comes up while they sit in a hand there (0x06013A, then the hand as it stands),
 * and plays that hand to its settlement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneralTableResumeTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		// (a wall whose hand comes round to the user before anyone wins)
		server = new Server(Server.DEFAULT_PORT, new Random(1)).start();
		server.setBotDelay(60);
		server.setTurnTimeout(120000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theHallTakesTheUserBackToTheirHandWhichPlaysToTheSettlement() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		hall.finish();
		host.run(500);
		// the account sits at a general table, its hand dealt, from a client that has gone
		ServerState.Account me = server.state().accounts().get(0);
		server.seatAway(me, server.state().zones(1).get(0).zoneId, 1016);

		host.launch(LaunchActivity.class);
		FourGuyGameActivity table = host.waitFor(FourGuyGameActivity.class, 40000);
		assertNotNull("the hall opens the general table the user sits at", table);
		Host.surfacesReady(table);
		assertTrue("the hand as it stands shows", host.waitUntil(() -> hand(table).size() >= 13, 15000));
		assertTrue("no new enter or deal was asked for", got(server, 0x060104).isEmpty());
		// (the hall asks for the day's sign-in award as it opens; the hand's result comes after it)
		host.waitUntil(() -> ServerState.today().equals(me.lastSignIn), 10000);
		long silverBefore = me.silver;

		TablePlay.Hand h = TablePlay.playToSettlement(host, table, server, 0, 3, 70000);
		System.out.println("== hand: actions " + h.actions + " discards " + h.discards + " auto " + h.auto);
		assertTrue("the user's discards reached the server", h.discards.size() > 0);
		Dialog dlg = TablePlay.settlement();
		assertNotNull("the settlement window opens", dlg);
		System.out.println("== settlement shows:\n" + Host.describe(dlg.getWindow().getDecorView()));
		assertEquals("the server recorded the hand", 1, me.played);
		TextView self = dlg.findViewById(R.id.game_over_singler_top_yinzi_jiesuan);
		if (self != null) {
			// a won or lost hand: what the user won or lost, as the server settled it
			long delta = me.silver - silverBefore;
			assertEquals((delta >= 0 ? "+" : "") + GameHelp.getNumFormatmillion(delta), self.getText().toString());
			// a back press (its key down and up) leaves the table once
			int leaves = got(server, 0x060102).size();
			dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dlg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			host.waitUntil(() -> got(server, 0x060102).size() > leaves, 5000);
			host.run(1000);
			assertEquals("one leave request", leaves + 1, got(server, 0x060102).size());
		}
	}
}
