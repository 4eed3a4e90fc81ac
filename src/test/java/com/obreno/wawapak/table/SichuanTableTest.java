package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.got;
import static com.obreno.wawapak.table.TablePlay.hand;
import static com.obreno.wawapak.table.TablePlay.shown;
import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.child.MAJIANGChild;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.Host;
import com.obreno.wawapak.start.DeviceSurfaceView;

import stub.server.Frame;
import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** The Sichuan table (playType 71) from the hall's room tap to the hand's settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SichuanTableTest {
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
	public void playsAHandFromTheRoomTapToTheSettlement() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		SCFourGuyGameActivity table = TablePlay.openRoom(host, hall, R.id.oversea_play_classic, R.id.classic_room_1, SCFourGuyGameActivity.class);
		assertNotNull("the room tap opens the Sichuan table", table);
		Host.surfacesReady(table);
		ServerState.Account account = server.state().accounts().get(0);
		long silver = account.silver;
		String signedIn = account.lastSignIn;
		GameScene scene = table.getGameScene();

		// The deal, then the lack choice: the user taps the suit they hold fewest of.
		String[] tags = { "wan", "tiao", "tong" };
		// (after the deal's animation, when the table has entered its lack phase)
		assertTrue("the lack buttons are shown", host.waitUntil(() -> shown(scene.findChildObjectByTag("wan"))
				&& GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SC_MJ_DINGQUE, 15000));
		int[] perColor = new int[3];
		for (MAJIANGChild t : hand(table)) {
			perColor[t.getMAJIANG().getColor()]++;
		}
		int lack = perColor[0] <= perColor[1] && perColor[0] <= perColor[2] ? 0 : perColor[1] <= perColor[2] ? 1 : 2;
		tap(host, scene, scene.findChildObjectByTag(tags[lack]));
		assertTrue("the server got the lack choice", host.waitUntil(() -> lackSent() > 0, 5000));
		assertEquals(lack + 1, lackSent());
		assertTrue("the lack suit's tiles are marked and moved to the end of the row", host.waitUntil(() -> {
			boolean seen = false;
			for (MAJIANGChild t : hand(table)) {
				boolean lackTile = t.getMAJIANG().getColor() == lack;
				if (lackTile != t.isFix() || !lackTile && seen) {
					return false;
				}
				seen |= lackTile;
			}
			return true;
		}, 5000));

		// The hand: the user discards (lack-suit tiles first) and takes what is offered, then
		// turns on auto-play from the menu; the server plays it to its end.
		String said = TablePlay.chat(host, table, table.mMAJIANGManager);
		assertTrue("the server got the chat line", host.waitUntil(() -> TablePlay.chatSent(server).contains(said), 5000));
		TablePlay.Hand h = TablePlay.playToSettlement(host, table, server, lack, 3, 70000);
		System.out.println("== hand: actions " + h.actions + " discards " + h.discards + " auto " + h.auto);
		assertTrue("the user's discards reached the server: " + h.discards, h.discards.size() > 0 && h.discards.get(0) > 0);
		Frame.In d = got(server, 0x0F0102).get(0);
		d.i32();
		d.i32();
		assertEquals("the server got the tile the user played", (int) h.discards.get(0), d.i8());
		assertTrue("the server got the auto-play request", h.auto && !got(server, 0x06010F).isEmpty());
		if (!h.actions.isEmpty()) {
			assertTrue("the server got the action the user took: " + h.actions,
					TablePlay.actionsSent(server).contains(h.actions.get(0)));
		}

		// The settlement window (after 0x0F0106 and 0x060117): the players and what the user won or lost.
		Dialog dlg = TablePlay.settlement();
		assertNotNull("the settlement window opens", dlg);
		String shows = Host.describe(dlg.getWindow().getDecorView());
		// (the players and what each won or lost are on the window's second tab)
		dlg.findViewById(R.id.btn_tab_result_info).performClick();
		shows += Host.describe(dlg.getWindow().getDecorView());
		System.out.println("== settlement shows:\n" + shows);
		TextView self = dlg.findViewById(R.id.stv_self_balance_total);
		assertTrue(shows, self.getVisibility() != View.VISIBLE
				|| shows.contains("robolectric") && shows.contains("East Bot") && shows.contains("West Bot"));
		// what the hand won or lost, without the day's sign-in award that the hall may claim meanwhile
		long delta = account.silver - silver - (java.util.Objects.equals(signedIn, account.lastSignIn) ? 0
				: ServerState.DAY_AWARDS[Math.min(account.signInDays, ServerState.DAY_AWARDS.length) - 1]);
		if (self.getVisibility() == View.VISIBLE) {
			assertEquals((delta > 0 ? "+" : "") + GameHelp.getNumFormatmillion(delta), self.getText().toString());
		} else {
			assertEquals("no total shows when the hand left the user even", 0, delta);
		}

		// Leaving: the window's close brings back the exit and continue buttons; exit returns to the hall.
		dlg.findViewById(R.id.btn_close).performClick();
		host.run(500);
		Object buttons = SCMajiangGeneralManager.getInstance().getChangeTableManager();
		assertTrue("the exit button shows", host.waitUntil(() -> shown(TablePlay.piece(buttons, "exitGame")), 3000));
		tap(host, scene, TablePlay.piece(buttons, "exitGame"));
		assertTrue("the table closes", host.waitUntil(() -> table.isFinishing(), 5000));
		assertTrue("the server got the leave message", !got(server, 0x060102).isEmpty());
		assertTrue("the hall is back", !hall.isFinishing());
	}

	private int lackSent() {
		for (Frame.In in : got(server, 0x0F0104)) {
			in.i32();
			in.i32();
			if (in.u8() == 22) {
				in.u8();
				return in.u8();
			}
		}
		return 0;
	}
}
