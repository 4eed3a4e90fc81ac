package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.got;
import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.List;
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
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.ChildObject;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Frame;
import stub.server.Server;
import stub.server.ServerState;
import tw.com.dravonex.R;

/** The two-player table (playType 4): from the hall's room tap to the settlement window and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoPlayerTableTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = new Server(Server.DEFAULT_PORT, new Random(1)).start();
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
		assertNotNull(hall);
		host.run(1000);
		hall.findViewById(R.id.role_play_wushuang).performClick();
		host.run(300);
		hall.findViewById(R.id.wushuang_room_1).findViewById(R.id.iv_hall_room_person).performClick();
		MainActivity table = host.waitFor(MainActivity.class, 10000);
		assertNotNull("the room tap opens the two-player table", table);
		Host.surfacesReady(table);
		GameScene scene = table.getGameScene();
		ServerState.Account me = server.state().get(WaWaSystem.sysUser.getIntValue(0));
		// (the table asks for the day's sign-in award as it opens; the hand's result comes after it)
		host.waitUntil(() -> ServerState.today().equals(me.lastSignIn), 10000);
		long silverBefore = me.silver;
		assertTrue("the server got join and enter", host.waitUntil(() -> !got(server, 0x060104).isEmpty(), 5000));
		assertEquals(1, got(server, 0x060101).size());

		// The user plays on: discards on their turn, takes the first action offered, chats once,
		// then hands the rest to auto-play from the menu.
		Integer discarded = null;
		Integer acted = null;
		boolean chatted = false;
		long end = System.currentTimeMillis() + 70000;
		while (System.currentTimeMillis() < end && GameManager.getInstance().majiangGameOverTwoWindowNew == null
				&& got(server, 0x06010F).isEmpty()) {
			host.run(250);
			GameContext ctx = GameManager.getInstance().getGameContext();
			List<ChildObject> buttons = Scene.actionButtons(table);
			List<MAJIANGChild> hand = Scene.hand(table);
			if (!buttons.isEmpty()) {
				// The first offer is taken (a claim or self-drawn action, or ting); later ones are passed.
				ChildObject take = null;
				for (ChildObject b : buttons) {
					if (acted == null && (b instanceof MAJIANGActionChild || "ting".equals(b.getTag()))
							|| acted != null && "guo".equals(b.getTag())) {
						take = b;
					}
				}
				if (take != null) {
					if (acted == null) {
						acted = take instanceof MAJIANGActionChild ? ((MAJIANGActionChild) take).getAction().actionId : 6;
					}
					tap(host, scene, take);
					host.run(500);
				}
			}
			if (!Scene.actionButtons(table).isEmpty()) {
				continue;
			} else if (discarded != null && !chatted) {
				menu(host, scene, table, "talkChild");
				Dialog chat = ShadowDialog.getLatestDialog();
				ListView msgs = chat.findViewById(R.id.lv_msg);
				msgs.performItemClick(msgs.getChildAt(0), 0, 0);
				chatted = true;
				host.waitUntil(() -> !got(server, 0x06010E).isEmpty(), 3000);
			} else if (discarded != null && acted != null && chatted) {
				menu(host, scene, table, "tuoguanChild");
				host.waitUntil(() -> !got(server, 0x06010F).isEmpty(), 3000);
			} else if ((ctx.getGameStatus() == GameStatus.PLAYING_CARD || ctx.getGameStatus() == GameStatus.PREPARE_TING)
					&& ctx.isSelfCanTurnOut() && hand.size() % 3 == 2) {
				TablePlay.waitStill(host, table);
				int before = got(server, 0x0F0102).size();
				// MAJIANGQueue.sendTurnOut plays no tile of colour 4, so the user picks another.
				for (int i = hand.size() - 1; i >= 0; i--) {
					MAJIANGChild tile = hand.get(i);
					// (while choosing ting, only the tiles left bright keep the hand ready)
					if (tile.getMAJIANG().getColor() != 4 && !(Boolean) ReflectionHelpers.getField(tile, "gray")) {
						int code = tile.getMAJIANG().getCode();
						TablePlay.discard(host, scene, tile);
						if (host.waitUntil(() -> got(server, 0x0F0102).size() > before, 2000) && discarded == null) {
							discarded = code;
						}
						break;
					}
				}
			}
		}
		System.out.println("== table: took action " + acted + "; the server got " + types());
		assertNotNull("the server got the user's discard", discarded);
		Frame.In d = got(server, 0x0F0102).get(0);
		d.i32();
		d.i32();
		assertEquals("the server got the tile the user played", (int) discarded, d.i8());
		assertEquals("the server got the chat line", 1, got(server, 0x06010E).size());
		assertNotNull("an action was offered and taken", acted);
		Frame.In a = got(server, 0x0F0104).get(0);
		a.i32();
		a.i32();
		assertEquals("the server got the action the user took", (int) acted, a.u8());
		assertEquals("taken, not passed", 1, a.u8());
		assertTrue("the server got the auto-play request", !got(server, 0x06010F).isEmpty());

		// Auto-play ends the hand: 0x0F0106 then 0x060117 open the settlement window.
		assertTrue("the settlement window opens", host.waitUntil(
				() -> GameManager.getInstance().majiangGameOverTwoWindowNew != null, 60000));
		host.run(1000);
		Dialog settlement = ReflectionHelpers.getField(GameManager.getInstance().majiangGameOverTwoWindowNew, "mDialog");
		assertTrue(settlement.isShowing());
		String shown = Host.describe(settlement.getWindow().getDecorView());
		// (the players and what each won or lost are on the window's second tab)
		settlement.findViewById(R.id.btn_tab_result_info).performClick();
		shown += Host.describe(settlement.getWindow().getDecorView());
		System.out.println("== settlement shows:\n" + shown);
		// It shows what the server settled for the user: a win or loss with both players' names and
		// the silver won or lost, or for a drawn hand (the wall ran out) the drawn-hand banner; the
		// table fee in either case. (With this seed the user wins.)
		assertTrue(shown, shown.contains("Table fee: 0 silver"));
		if (me.drawn == 1) {
			assertEquals(View.VISIBLE, settlement.findViewById(R.id.iv_stream).getVisibility());
		} else {
			assertTrue(shown, shown.contains(me.nickName) && shown.contains("East Bot"));
			long delta = me.silver - silverBefore;
			assertTrue(shown, shown.contains(me.lost == 1 ? "Lose" : "\u8d62"));
			assertTrue(shown + " " + delta, shown.contains((delta > 0 ? "+" : "") + delta));
		}

		// The user closes the window and leaves the table by its exit button, back to the hall.
		settlement.findViewById(R.id.btn_close).performClick();
		host.run(500);
		ChildObject exit = scene.findChildObjectByTag("exitGame");
		assertNotNull("the exit button is shown", exit);
		tap(host, scene, exit);
		assertTrue("the server got the leave request", host.waitUntil(() -> !got(server, 0x060102).isEmpty(), 5000));
		assertTrue("the table closes", host.waitUntil(table::isFinishing, 5000));
	}

	/** Opens the table's menu (top right) and taps one of its items. */
	private static void menu(Host host, GameScene scene, MainActivity table, String item) {
		TablePlay.tapMenuItem(host, scene, table.gameMenuView, item);
		host.run(500);
	}

	private String types() {
		java.util.Map<String, Integer> n = new java.util.TreeMap<>();
		for (Frame f : server.received()) {
			n.merge(Integer.toHexString(f.type()), 1, Integer::sum);
		}
		return n.toString();
	}
}
