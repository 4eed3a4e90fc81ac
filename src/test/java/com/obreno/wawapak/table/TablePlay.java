package com.obreno.wawapak.table;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawapak.start.Host;

import stub.server.Frame;
import stub.server.Server;
import tw.com.dravonex.R;

/** What a player does at a table, as touches on the scene, and what the server got from it. */
final class TablePlay {
	private TablePlay() {
	}

	/**
	 * Taps the hall's tab, then the tap area of one of its rooms (the view the room's click
	 * listener is on); returns the table screen that opens, or null.
	 */
	static <T extends android.app.Activity> T openRoom(Host host, android.app.Activity hall, int tabId, int roomId,
			Class<T> table) {
		hall.findViewById(tabId).performClick();
		host.run(300);
		((ViewGroup) hall.findViewById(roomId)).getChildAt(0).findViewById(R.id.iv_hall_room_person).performClick();
		return host.waitFor(table, 10000);
	}

	/** A finger down and up at (x, y) on the scene. */
	static void tap(Host host, GameScene scene, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		scene.dispatchTouchEvent(down);
		host.run(60);
		MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
		scene.dispatchTouchEvent(up);
		host.run(200);
	}

	/** Taps the middle of a child where the scene draws it. */
	static void tap(Host host, GameScene scene, ChildObject child) {
		Rect r = child.getRect();
		tap(host, scene, r.centerX(), r.centerY());
	}

	static boolean shown(ChildObject child) {
		return child != null && child.getAlpha() > 0;
	}

	/** The player's concealed tiles as the scene shows them. */
	static List<MAJIANGChild> hand(BasePokerActivity table) {
		if (table.mMAJIANGManager == null || table.mMAJIANGManager.SelfQueue == null) {
			return new java.util.ArrayList<MAJIANGChild>();
		}
		return table.mMAJIANGManager.SelfQueue.getMjChilds();
	}

	/** The player holds 3n+2 tiles: it is their turn to discard. */
	static boolean myTurn(BasePokerActivity table) {
		return table.mMAJIANGManager.SelfQueue != null && table.mMAJIANGManager.SelfQueue.getMjsSize() % 3 == 2;
	}

	/** Runs until the player's tiles stand still (a drawn tile has landed), as a user waits to see them. */
	static void waitStill(Host host, BasePokerActivity table) {
		String last = null;
		for (int i = 0; i < 40; i++) {
			StringBuilder sb = new StringBuilder();
			for (MAJIANGChild t : hand(table)) {
				sb.append(t.getRect()).append(t.isUp());
			}
			if (sb.toString().equals(last)) {
				return;
			}
			last = sb.toString();
			host.run(250);
		}
	}

	/**
	 * Discards a tile as the user does with the default double tap: a tap raises it, taps on the
	 * raised tile play it (the queue counts taps on one spot).
	 */
	static void discard(Host host, GameScene scene, MAJIANGChild tile) {
		for (int i = 0; i < 3 && tile.getRect() != null; i++) {
			// the upper part of the tile face, which a raised tile still shows over the row
			Rect r = tile.getRect();
			tap(host, scene, r.centerX(), r.top + Math.min(r.height() / 2, 12));
			host.run(300);
		}
	}

	/**
	 * The settlement window when it is on screen (the Sichuan and Taiwan tables show it in one
	 * layout; the general table in its win window, or the players' list for a drawn hand).
	 */
	static android.app.Dialog settlement() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && (d.findViewById(R.id.stv_self_balance_total) != null
				|| d.findViewById(R.id.game_over_singler_leave1) != null
				|| d.findViewById(R.id.game_over_two_player_list) != null) ? d : null;
	}

	/** A ChildObject a manager keeps in a field (the scene's buttons are not views). */
	static ChildObject piece(Object owner, String field) {
		return owner == null ? null : (ChildObject) org.robolectric.util.ReflectionHelpers.getField(owner, field);
	}

	/**
	 * Taps the table's menu button (top right) and, once the menu has slid in, one of its items;
	 * false when the menu did not open.
	 */
	static boolean tapMenuItem(Host host, GameScene scene, Object menu, String item) {
		tap(host, scene, piece(menu, "mMenuChild"));
		// (the menu's items take taps once it has slid in; its slide starts on the scene's next frame)
		boolean open = host.waitUntil(() -> (Boolean) org.robolectric.util.ReflectionHelpers.getField(menu, "mIsMenuShowed")
				&& !(Boolean) org.robolectric.util.ReflectionHelpers.getField(menu, "mIsInAnimation"), 3000);
		if (open) {
			tap(host, scene, piece(org.robolectric.util.ReflectionHelpers.getField(menu, "mMenuChildBox"), item));
		}
		return open;
	}

	/** What the user did in a hand. */
	static final class Hand {
		final List<Integer> actions = new java.util.ArrayList<Integer>();
		final List<Integer> discards = new java.util.ArrayList<Integer>();
		boolean auto;
	}

	/**
	 * Plays the hand as a user: takes each action the table offers (the first button shown),
	 * discards by hand (a tile of the colour given first, else the one drawn) until an action was
	 * taken or the given number of discards, then turns on auto-play from the menu; runs until the
	 * settlement window shows.
	 */
	static Hand playToSettlement(Host host, BasePokerActivity table, Server server, int firstColour, int ownDiscards,
			long millis) {
		return playToSettlement(host, table, server, firstColour, ownDiscards, millis, () -> {
		});
	}

	/** As above; watch runs after each step, for what the user sees only during the hand. */
	static Hand playToSettlement(Host host, BasePokerActivity table, Server server, int firstColour, int ownDiscards,
			long millis, Runnable watch) {
		GameScene scene = table.getGameScene();
		Hand h = new Hand();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && settlement() == null) {
			host.run(150);
			watch.run();
			List<ChildObject> buttons = Scene.actionButtons(table);
			com.galvavio.game.main.child.MAJIANGActionChild act = null;
			for (ChildObject b : buttons) {
				if (b instanceof com.galvavio.game.main.child.MAJIANGActionChild && shown(b)) {
					act = (com.galvavio.game.main.child.MAJIANGActionChild) b;
					break;
				}
			}
			if (!h.auto && act != null) {
				h.actions.add(act.getAction().actionId);
				tap(host, scene, act);
				host.run(300);
			} else if (!h.auto && h.discards.size() < ownDiscards && myTurn(table) && buttons.isEmpty()
					&& com.obreno.wawapak.game.lord.logic.GameManager.getInstance().getGameContext().isSelfCanTurnOut()) {
				waitStill(host, table);
				List<MAJIANGChild> tiles = hand(table);
				MAJIANGChild pick = null;
				for (MAJIANGChild t : tiles) {
					if (t.getMAJIANG().getColor() == firstColour) {
						pick = t;
					}
				}
				// else the loosest tile: no pair and no neighbour of its suit, as a player keeps pairs and runs
				MAJIANGChild loosest = null;
				int best = Integer.MAX_VALUE;
				for (int i = tiles.size() - 1; pick == null && i >= 0; i--) {
					MAJIANGChild t = tiles.get(i);
					int c = t.getMAJIANG().getCode();
					if (t.getMAJIANG().getColor() == 4) {
						continue;
					}
					int score = 0;
					for (MAJIANGChild o : tiles) {
						int oc = o.getMAJIANG().getCode();
						int d = Math.abs(oc - c);
						score += o == t ? 0 : d == 0 ? 4 : d <= 2 && c / 10 == oc / 10 && c / 10 <= 3 ? 3 - d : 0;
					}
					if (score < best) {
						best = score;
						loosest = t;
					}
				}
				if (pick == null) {
					pick = loosest;
				}
				int before = got(server, 0x0F0102).size();
				int code = pick.getMAJIANG().getCode();
				discard(host, scene, pick);
				// (a tap while the tiles still settle may go unheard; the user taps again next time round)
				if (host.waitUntil(() -> got(server, 0x0F0102).size() > before, 1000)) {
					h.discards.add(code);
				}
			} else if (!h.auto && (h.discards.size() >= ownDiscards || !h.actions.isEmpty() && h.discards.size() > 0)) {
				int before = got(server, 0x06010F).size();
				boolean open = tapMenuItem(host, scene, org.robolectric.util.ReflectionHelpers.getField(table, "gameMenuView"),
						"tuoguanChild");
				// (as with a discard, taps the table does not hear are made again next time round)
				h.auto = open && host.waitUntil(() -> got(server, 0x06010F).size() > before, 3000);
			}
		}
		return h;
	}

	/**
	 * Opens the table's chat window from the chat icon (a field of the given manager) and taps its
	 * first phrase; returns the phrase.
	 */
	static String chat(Host host, BasePokerActivity table, Object owner) {
		android.widget.ListView lv = chatWindow(host, table, owner).findViewById(R.id.lv_msg);
		View row = lv.getAdapter().getView(0, null, lv);
		// the phrase the row shows
		String shows = Host.describe(row);
		String phrase = shows.substring(shows.indexOf('[') + 1, shows.lastIndexOf(']'));
		lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
		host.run(300);
		return phrase;
	}

	/** Opens the chat window as chat does and taps the emotion at the given place in its grid. */
	static void emotion(Host host, BasePokerActivity table, Object owner, int position) {
		android.widget.GridView grid = chatWindow(host, table, owner).findViewById(R.id.gv_emotion);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
		host.run(300);
	}

	private static android.app.Dialog chatWindow(Host host, BasePokerActivity table, Object owner) {
		host.waitUntil(() -> shown(piece(owner, "mChatIconChild")), 10000);
		tap(host, table.getGameScene(), piece(owner, "mChatIconChild"));
		host.waitUntil(() -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.lv_msg) != null;
		}, 3000);
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** The actions the user took that the server got (0x0F0104: action ids with result 1). */
	static List<Integer> actionsSent(Server server) {
		List<Integer> out = new java.util.ArrayList<Integer>();
		for (Frame.In in : got(server, 0x0F0104)) {
			in.i32();
			in.i32();
			int action = in.u8();
			if (in.u8() == 1) {
				out.add(action);
			}
		}
		return out;
	}

	/** The chat lines the server got (0x06010E). */
	static List<String> chatSent(Server server) {
		List<String> out = new java.util.ArrayList<String>();
		for (Frame.In in : got(server, 0x06010E)) {
			in.i32();
			in.i32();
			in.u8();
			out.add(in.utf());
		}
		return out;
	}

	/** The bodies (after the type) of what the server got of the given type. */
	static java.util.List<Frame.In> got(Server server, int type) {
		java.util.List<Frame.In> out = new java.util.ArrayList<Frame.In>();
		for (Frame f : server.received()) {
			if (f.type() == type) {
				out.add(f.body());
			}
		}
		return out;
	}
}
