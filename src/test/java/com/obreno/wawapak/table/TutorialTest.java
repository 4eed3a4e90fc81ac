package com.obreno.wawapak.table;

import static com.obreno.wawapak.table.TablePlay.tap;
import static org.junit.Assert.assertEquals;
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
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGameActivity;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerGuider;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;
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
		List<String> taken = new ArrayList<>();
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
			// The guide leaves bright, on top, the button it wants tapped (the rest are dimmed below).
			ChildObject take = null;
			for (ChildObject b : buttons) {
				if (b.getLayerIndex() == 1001 && (take == null || "guo".equals(take.getTag()))) {
					take = b;
				}
			}
			if (take != null) {
				taken.add(take instanceof MAJIANGActionChild ? String.valueOf(((MAJIANGActionChild) take).getAction().actionId)
						: String.valueOf(take.getTag()));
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
		// The user took the scripted steps: pung, kong, the self-drawn kong, ting, double twice, hu.
		assertEquals("[2, 4, 14, ting, jiabei, jiabei, 7]", taken.toString());
		// The guide's tips were shown along the way.
		int[] tips = { R.string.txt_prompt_toast_peng, R.string.newPlayer_course_toast_tip3,
				R.string.newPlayer_course_toast_tip4, R.string.newPlayer_course_toast_tip5,
				R.string.newPlayer_course_toast_tip2, R.string.newPlayer_course_toast_tip9,
				R.string.newPlayer_course_toast_tip10 };
		for (int tip : tips) {
			assertTrue(hall.getString(tip), ShadowToast.showedToast(hall.getString(tip)));
		}
		assertNotNull("the tutorial hand ends in its settlement window",
				GameManager.getInstance().majiangGameOverTwoWindowNew);
		host.run(1000);
		Dialog settlement = ReflectionHelpers.getField(GameManager.getInstance().majiangGameOverTwoWindowNew, "mDialog");
		String shown = Host.describe(settlement.getWindow().getDecorView());
		// (the players and what each won or lost are on the window's second tab)
		settlement.findViewById(R.id.btn_tab_result_info).performClick();
		shown += Host.describe(settlement.getWindow().getDecorView());
		System.out.println("== tutorial settlement shows:\n" + shown);
		// The user won the guide's hand (total fan x multiple, on a base of 1) from the scripted opponent.
		String me = (String) WaWaSystem.sysUser.getObjectValue(1);
		assertTrue(shown, shown.contains("\u8d62") && shown.contains(me) && shown.contains("+224")
				&& shown.contains(NewPlayerGuider.ENEMY_NICKNAME) && shown.contains("-224"));
		// Its button starts a real game in the room that was tapped (the two-player one).
		settlement.findViewById(R.id.tv_continue).performClick();
		assertNotNull("the guide's end leads to the two-player table", host.waitUntil(
				() -> host.current() != null && host.current().getClass() == MainActivity.class, 10000) ? host.current() : null);
	}
}
