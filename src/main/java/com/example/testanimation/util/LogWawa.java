package com.example.testanimation.util;

/**
 * The animation library's logger; it writes through the game's logger
 * (com.galvavio.game.util.LogWawa), so both share one switch and one log.
 */
public final class LogWawa {

	private LogWawa() {
	}

	public static void d(Object msg) {
		com.galvavio.game.util.LogWawa.d(msg);
	}

	public static void i(Object msg) {
		com.galvavio.game.util.LogWawa.i(msg);
	}
}
