package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.ChildObject;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.start.DeviceSurfaceView;
import com.obreno.wawapak.start.Host;

import stub.server.Server;
import tw.com.dravonex.R;

/** The tutorial: a new account is offered it in the hall and plays its scripted hand to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class, qualifiers = "w470dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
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
	public void aNewAccountPlaysTheTutorialHand() {
		Host host = new Host();
		host.launch(LaunchActivity.class);
		HallActivity hall = host.waitFor(HallActivity.class, 40000);
		assertNotNull(hall);
		host.run(1000);
		// The two-player tab offers a new account the tutorial; the user confirms.
		hall.findViewById(R.id.role_play_wushuang).performClick();
		assertTrue("the tutorial offer is shown", host.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Host.describe(d.getWindow().getDecorView())
					.contains(hall.getString(R.string.newPlayer_dialog_tip));
		}, 5000));
		// "I am new" (the dialog's second button) starts the tutorial; the first skips it.
		ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel).performClick();
		NewPlayerGameActivity table = host.waitFor(NewPlayerGameActivity.class, 10000);
		assertNotNull("the confirm opens the tutorial table", table);
		Host.surfacesReady(table);
		GameScene scene = table.getGameScene();

		// The user does what the tips say: takes each action offered, discards on their turn.
		List<Integer> taken = new ArrayList<>();
		long end = System.currentTimeMillis() + 80000;
		long nextLog = 0;
		while (System.currentTimeMillis() < end && GameManager.getInstance().majiangGameOverTwoWindowNew == null) {
			host.run(250);
			GameContext ctx = GameManager.getInstance().getGameContext();
			List<ChildObject> buttons = Scene.actionButtons(table);
			List<MAJIANGChild> hand = Scene.hand(table);
			if (System.currentTimeMillis() > nextLog) {
				nextLog = System.currentTimeMillis() + 3000;
				System.out.println("== tutorial: taken " + taken + " status " + (ctx == null ? null : ctx.getGameStatus())
						+ " hand " + hand.size() + " buttons " + buttons.size());
			}
			ChildObject take = null;
			for (ChildObject b : buttons) {
				if (b instanceof MAJIANGActionChild || "ting".equals(b.getTag())) {
					take = b;
				}
			}
			if (take != null) {
				taken.add(take instanceof MAJIANGActionChild ? ((MAJIANGActionChild) take).getAction().actionId : 6);
				tap(host, scene, take);
				host.run(500);
			} else if (ctx != null && buttons.isEmpty() && ctx.isSelfCanTurnOut() && hand.size() % 3 == 2
					&& (ctx.getGameStatus() == GameStatus.PLAYING_CARD || ctx.getGameStatus() == GameStatus.PREPARE_TING)) {
				TablePlay.waitStill(host, table);
				for (int i = hand.size() - 1; i >= 0; i--) {
					MAJIANGChild tile = hand.get(i);
					if (tile.getMAJIANG().getColor() != 4 && !(Boolean) ReflectionHelpers.getField(tile, "gray")) {
						TablePlay.discard(host, scene, tile);
						host.run(1500);
						break;
					}
				}
			}
		}
		System.out.println("== tutorial: taken " + taken);
		// The guide's tips were shown along the way.
		assertTrue(ShadowToast.showedToast(hall.getString(R.string.txt_prompt_toast_peng)));
		assertTrue(ShadowToast.showedToast(hall.getString(R.string.newPlayer_course_toast_tip3)));
		assertNotNull("the tutorial hand ends in its settlement window",
				GameManager.getInstance().majiangGameOverTwoWindowNew);
		host.run(1000);
		Dialog settlement = ReflectionHelpers.getField(GameManager.getInstance().majiangGameOverTwoWindowNew, "mDialog");
		String shown = Host.describe(settlement.getWindow().getDecorView());
		System.out.println("== tutorial settlement shows:\n" + shown);
		assertTrue(shown, shown.contains("won"));
	}
}
