/*
 * Four-player tile type that passes both constructors straight to MAJIANGChild.
 */
package com.galvavio.game.main.child;

import android.content.Context;

public class MajiangChild4Guy extends MAJIANGChild {

	public MajiangChild4Guy(Context context) {
		super(context);
	}

	public MajiangChild4Guy(Context context, boolean queue) {
		super(context, queue);
	}

}
