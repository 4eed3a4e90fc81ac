package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.got;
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
import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.main.child.HuaCountChild;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Frame;
import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** The Taiwan table (playType 31, 16 tiles and flowers) from the hall's room tap to the settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaiwanTableTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		// seed 3: West deals and discards first a tile the user can chow, offered as the deal's
		// display ends, while the user's row still shows a flower in place of a tile that the chow takes
		server = new Server(Server.DEFAULT_PORT, new java.util.Random(3)).start();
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
		TWFourGuyGameActivity table = TablePlay.openRoom(host, hall, R.id.oversea_play_taiwan, R.id.taiwan_room_1, TWFourGuyGameActivity.class);
		assertNotNull("the room tap opens the Taiwan table", table);
		Host.surfacesReady(table);
		ServerState.Account account = server.state().accounts().get(0);
		long silver = account.silver;
		String signedIn = account.lastSignIn;

		// The deal: 16 tiles (17 for the banker), flowers set aside.
		assertTrue("the deal shows the user's tiles", host.waitUntil(() -> TablePlay.hand(table).size() >= 16, 20000));

		String said = TablePlay.chat(host, table, table.mManManager);
		assertTrue("the server got the chat line", host.waitUntil(() -> TablePlay.chatSent(server).contains(said), 5000));

		// The hand, with the flower counts the table shows beside the players (0x0F0108 for the
		// server's seats, the play message for the user's own).
		int[] flowers = new int[1];
		TablePlay.Hand h = TablePlay.playToSettlement(host, table, server, -1, 3, 70000, () -> {
			HuaCountChild[] huas = ReflectionHelpers.getField(table.mManManager, "Huas");
			int n = 0;
			for (int i = 0; huas != null && i < huas.length; i++) {
				n += huas[i] == null ? 0 : (Integer) ReflectionHelpers.getField(huas[i], "huaCount");
			}
			flowers[0] = Math.max(flowers[0], n);
		});
		System.out.println("== hand: actions " + h.actions + " discards " + h.discards + " auto " + h.auto
				+ " flowers shown " + flowers[0]);
		assertTrue("the user's discards reached the server: " + h.discards, h.discards.size() > 0 && h.discards.get(0) > 0);
		Frame.In d = got(server, 0x0F0102).get(0);
		d.i32();
		d.i32();
		assertEquals("the server got the tile the user played", (int) h.discards.get(0), d.i8());
		assertTrue("the server got the auto-play request", h.auto && !got(server, 0x06010F).isEmpty());
		assertTrue("the user chowed the first discard, and the server got it: " + h.actions,
				!h.actions.isEmpty() && h.actions.get(0) == 1 && TablePlay.actionsSent(server).contains(1));
		assertTrue("the table counts the flowers drawn", flowers[0] > 0);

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

		dlg.findViewById(R.id.btn_close).performClick();
		host.run(500);
		// (the Taiwan table's continue and exit buttons are the general manager's, initNormalPlay)
		Object buttons = SCMajiangGeneralManager.getInstance().getChangeTableManager();
		assertTrue("the exit button shows", host.waitUntil(() -> shown(TablePlay.piece(buttons, "exitGame")), 3000));
		tap(host, table.getGameScene(), TablePlay.piece(buttons, "exitGame"));
		assertTrue("the table closes", host.waitUntil(() -> table.isFinishing(), 5000));
		assertTrue("the server got the leave message", !got(server, 0x060102).isEmpty());
		assertTrue("the hall is back", !hall.isFinishing());
	}
}
