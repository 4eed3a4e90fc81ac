package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.got;
import static com.obreno.wawapak.table.TablePlay.shown;
import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/**
 * Sichuan's "play until three have won": after the user wins mid-hand the table offers to change
 * table, and taking it leaves this table and seats the user at a new one, which deals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SichuanChangeTableTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		// a wall order in which the user, played by the server (each turn's time runs out), wins first,
		// with the others playing on long enough for the user to take the offer
		server = new Server(Server.DEFAULT_PORT, new Random(45)).start();
		server.setBotDelay(250);
		server.setTurnTimeout(300);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void afterWinningMidHandTheUserChangesTable() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		SCFourGuyGameActivity table = TablePlay.openRoom(host, hall, R.id.oversea_play_classic, R.id.classic_room_1, SCFourGuyGameActivity.class);
		assertNotNull("the room tap opens the Sichuan table", table);
		Host.surfacesReady(table);

		// The user wins; the hand is not over, and the change-table button shows.
		Object buttons = SCMajiangGeneralManager.getInstance().getChangeTableManager();
		assertTrue("the change-table button shows after the user's win",
				host.waitUntil(() -> shown(TablePlay.piece(buttons, "changeTable")), 90000));
		assertTrue("the user has won", GameManager.getInstance().getGameContext().getPlayers()[0].isHu());
		assertTrue("the hand goes on", !SCMajiangGeneralManager.getInstance().isGameOver);
		assertNull("no settlement yet", TablePlay.settlement());
		host.run(1000); // (as the user sees the won hand laid down and greyed)
		int oldHand = GameManager.getInstance().getGameContext().getGamePlayId();
		int enters = got(server, 0x060104).size();

		// Taking it: confirm, then the client leaves and enters; the server deals at a new table.
		tap(host, table.getGameScene(), TablePlay.piece(buttons, "changeTable"));
		assertTrue("the change-table question opens", host.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.ibtnYes) != null;
		}, 3000));
		ShadowDialog.getLatestDialog().findViewById(R.id.ibtnYes).performClick();
		assertTrue("the server got the leave message", host.waitUntil(() -> !got(server, 0x060102).isEmpty(), 5000));
		assertTrue("the server got a new enter", host.waitUntil(() -> got(server, 0x060104).size() > enters, 5000));
		assertTrue("a new hand is dealt at the new table", host.waitUntil(
				() -> GameManager.getInstance().getGameContext().getGamePlayId() != oldHand, 10000));
		assertTrue("the table screen stays open", !table.isFinishing());
	}
}
