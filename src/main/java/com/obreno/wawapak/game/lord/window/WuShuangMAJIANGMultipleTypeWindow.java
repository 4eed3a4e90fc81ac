/*
 * Forwards each static call unchanged to MAJIANGMultipleTypeWindow and returns its result, so
 * creating, fetching and image loading for this dialog all run through that class.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;

/**
 * 无双（二人）麻将的番型对话框。它的内容就是 {@link MAJIANGMultipleTypeWindow}
 * （无双、高级、进阶、新手番型和规则），这里只按无双的名字转给它。
 */
public final class WuShuangMAJIANGMultipleTypeWindow {

	/**
	 * Private, so the class is never instantiated and only serves as a holder of these forwarders.
	 */
	private WuShuangMAJIANGMultipleTypeWindow() {
	}

	public static MAJIANGMultipleTypeWindow getInstance(Activity activity,
			boolean isHall, String ruleText, int index) {
		return MAJIANGMultipleTypeWindow.getInstance(activity, isHall, ruleText, index);
	}

	public static MAJIANGMultipleTypeWindow getDialog() {
		return MAJIANGMultipleTypeWindow.getDialog();
	}

	public static void LoadFanXinImages() {
		MAJIANGMultipleTypeWindow.LoadFanXinImages();
	}

	public static boolean hasLoaded() {
		return MAJIANGMultipleTypeWindow.hasLoaded();
	}
}
