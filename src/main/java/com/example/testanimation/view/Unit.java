package com.example.testanimation.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen the animations are laid out on: SW x SH pixels, and the scale of a 480-pixel-high
 * design on it.
 */
public final class Unit {

	/** How a bitmap is fitted to the screen. */
	public enum SupportType {
		/** drawn at its own pixel size */
		NO_CHANGE,
		/** scaled like the 480-high design */
		SCALE
	}

	public static final int DESIGN_HEIGHT = 480;

	public static int SW = 480;
	public static int SH = 320;
	public static float density = 1f;
	public static float scale = 1f;

	private Unit() {
	}

	public static void initialize(Context context, DisplayMetrics dm) {
		SW = dm.widthPixels;
		SH = dm.heightPixels;
		density = dm.density;
		scale = (float) SH / DESIGN_HEIGHT;
	}

	/** A length of the 480-high design in pixels of this screen. */
	public static int toPixels(float designLength) {
		return Math.round(designLength * scale);
	}
}
