package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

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
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/**
 * The two-player table's rules as the client has them, on the tutorial's fixed hand (the one
 * two-player hand whose tiles are known): a claim is offered with the tiles the hand makes it
 * with; after ting is chosen only the tiles that keep the hand ready can be played, and once
 * ready a tap plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoPlayerRulesTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = new Server().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void actionsAndTingFollowTheHand() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		host.run(1000);
		hall.findViewById(R.id.role_play_wushuang).performClick();
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel).performClick();
		NewPlayerGameActivity table = host.waitFor(NewPlayerGameActivity.class, 10000);
		assertNotNull(table);
		Host.surfacesReady(table);
		GameScene scene = table.getGameScene();
		MAJIANGGameContext ctx = (MAJIANGGameContext) GameManager.getInstance().getGameContext();

		// The opponent's 13 meets the pair of 13 in hand: pung is offered, made of three 13s.
		assertTrue("a claim is offered", host.waitUntil(() -> actionChild(table) != null, 20000));
		MAJIANGActionChild pung = actionChild(table);
		assertEquals(2, pung.getAction().actionId);
		assertEquals(13, pung.getAction().actionCard.getCode());
		List<Integer> made = new ArrayList<>();
		for (MAJIANG m : pung.getAction().cbCard) {
			made.add(m.getCode());
		}
		assertEquals("[13, 13, 13]", made.toString());
		assertTrue("the hand held the pair", count(ctx.getSelfMjs(), 13) >= 2);

		// Play on through the guide's steps until ting is offered, then choose it.
		ChildObject ting = null;
		long end = System.currentTimeMillis() + 40000;
		while (ting == null && System.currentTimeMillis() < end) {
			host.run(250);
			for (ChildObject b : Scene.actionButtons(table)) {
				if ("ting".equals(b.getTag())) {
					ting = b;
				}
			}
			ChildObject take = null;
			for (ChildObject b : Scene.actionButtons(table)) {
				if (b.getLayerIndex() == 1001 && !"ting".equals(b.getTag())) {
					take = b;
				}
			}
			if (ting == null && take != null) {
				tap(host, scene, take);
				host.run(500);
			} else if (ting == null && ctx.isSelfCanTurnOut() && Scene.hand(table).size() % 3 == 2
					&& Scene.actionButtons(table).isEmpty() && ctx.getGameStatus() == GameStatus.PLAYING_CARD) {
				List<MAJIANGChild> hand = Scene.hand(table);
				TablePlay.waitStill(host, table);
				TablePlay.discard(host, scene, hand.get(hand.size() - 1));
				host.run(1500);
			}
		}
		assertNotNull("ting is offered", ting);
		tap(host, scene, ting);
		assertTrue(host.waitUntil(() -> ctx.getGameStatus() == GameStatus.PREPARE_TING, 3000));
		host.run(500);

		// Only the tiles the ting list names stay bright; every other tile is dimmed.
		TreeSet<Integer> tingCards = codes(ctx.getTurnOutInfo().getTingCards());
		MAJIANGChild bright = null;
		for (MAJIANGChild t : Scene.hand(table)) {
			boolean gray = ReflectionHelpers.getField(t, "gray");
			assertEquals(t.getMAJIANG() + " of " + tingCards, !tingCards.contains(t.getMAJIANG().getCode()), gray);
			if (!gray) {
				bright = t;
			}
		}
		assertNotNull(bright);

		// Playing a bright tile declares ting: the hand is ready, and a tap now plays nothing.
		TablePlay.discard(host, scene, bright);
		assertTrue("the hand is ready", host.waitUntil(() -> ctx.getGameStatus() == GameStatus.TING, 5000));
		host.run(1000);
		int size = Scene.hand(table).size();
		List<MAJIANGChild> hand = Scene.hand(table);
		TablePlay.discard(host, scene, hand.get(0));
		host.run(500);
		assertEquals(size, Scene.hand(table).size());
	}

	private static MAJIANGActionChild actionChild(NewPlayerGameActivity table) {
		for (ChildObject b : Scene.actionButtons(table)) {
			if (b instanceof MAJIANGActionChild) {
				return (MAJIANGActionChild) b;
			}
		}
		return null;
	}

	private static int count(List<MAJIANG> tiles, int code) {
		int n = 0;
		for (MAJIANG m : tiles) {
			n += m.getCode() == code ? 1 : 0;
		}
		return n;
	}

	private static TreeSet<Integer> codes(List<MAJIANG> tiles) {
		TreeSet<Integer> out = new TreeSet<>();
		for (MAJIANG m : new ArrayList<>(tiles)) {
			out.add(m.getCode());
		}
		return out;
	}
}
