package com.obreno.wawapak.table;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;

/** What the user sees and touches on a table's GameScene (it draws its pieces itself, not as views). */
final class Scene {
	private Scene() {
	}

	/** The pieces drawn on the scene, bottom layer first. */
	static List<ChildObject> pieces(BasePokerActivity table) {
		GameScene scene = table.getGameScene();
		List<ChildObject> out = new ArrayList<>();
		for (String list : new String[] { "ChildObjects", "effectsBox", "box3ds", "DialogChildObjects", "topBoxs" }) {
			List<ChildObject> l = ReflectionHelpers.getField(scene, list);
			synchronized (l) {
				out.addAll(l);
			}
		}
		return out;
	}

	/** A user's tap on the scene at a piece's centre: down then up, as the touch screen sends them. */
	static void tap(BasePokerActivity table, ChildObject piece) {
		Rect r = piece.getRect();
		tap(table, r.centerX(), r.centerY());
	}

	static void tap(BasePokerActivity table, int x, int y) {
		GameScene scene = table.getGameScene();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		scene.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0);
		scene.dispatchTouchEvent(up);
	}

	static String describe(BasePokerActivity table) {
		StringBuilder sb = new StringBuilder();
		for (ChildObject c : pieces(table)) {
			sb.append("  ").append(c.getClass().getSimpleName()).append(" tag=").append(c.getTag()).append(" type=")
					.append(c.getType()).append(" rect=").append(c.getRect()).append('\n');
		}
		return sb.toString();
	}

	/** The action buttons shown to the user (chow, pung, kong, ting, hu, pass). */
	static List<ChildObject> actionButtons(BasePokerActivity table) {
		List<ChildObject> childs = ReflectionHelpers.getField(table.mActionListManager, "childs");
		synchronized (childs) {
			return new ArrayList<>(childs);
		}
	}

	/** The user's own tiles in hand. */
	static List<com.galvavio.game.main.child.MAJIANGChild> hand(BasePokerActivity table) {
		if (table.mMAJIANGManager == null || table.mMAJIANGManager.SelfQueue == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(table.mMAJIANGManager.SelfQueue.getMjChilds());
	}

	/** Opens the table's menu (the button at the top right) and taps the item with the tag. */
	static ChildObject menuItem(BasePokerActivity table, String field) {
		Object menuView = ReflectionHelpers.getField(table, "gameMenuView");
		Object box = ReflectionHelpers.getField(menuView, "mMenuChildBox");
		return box == null ? null : (ChildObject) ReflectionHelpers.getField(box, field);
	}

	static ChildObject menuButton(BasePokerActivity table) {
		Object menuView = ReflectionHelpers.getField(table, "gameMenuView");
		return ReflectionHelpers.getField(menuView, "mMenuChild");
	}
}
