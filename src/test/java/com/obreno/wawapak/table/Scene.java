package com.obreno.wawapak.table;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;

/** What the user sees on a table's GameScene (it draws its pieces itself, not as views). */
final class Scene {
	private Scene() {
	}

	/** The action buttons shown to the user (chow, pung, kong, ting, hu, pass, double). */
	static List<ChildObject> actionButtons(BasePokerActivity table) {
		List<ChildObject> childs = ReflectionHelpers.getField(table.mActionListManager, "childs");
		synchronized (childs) {
			return new ArrayList<>(childs);
		}
	}

	/** The user's own tiles in hand. */
	static List<MAJIANGChild> hand(BasePokerActivity table) {
		if (table.mMAJIANGManager == null || table.mMAJIANGManager.SelfQueue == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(table.mMAJIANGManager.SelfQueue.getMjChilds());
	}
}
