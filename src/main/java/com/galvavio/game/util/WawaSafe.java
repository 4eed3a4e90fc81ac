package com.galvavio.game.util;

/**
 * 内存回收: asks the VM to collect garbage after many bitmaps were dropped or recycled.
 */
public final class WawaSafe {

	private WawaSafe() {
	}

	/**
	 * Runs the collector and pending finalizers times times.
	 */
	public static void GC(int times) {
		for (int i = 0; i < times; i++) {
			System.gc();
			System.runFinalization();
		}
	}
}
