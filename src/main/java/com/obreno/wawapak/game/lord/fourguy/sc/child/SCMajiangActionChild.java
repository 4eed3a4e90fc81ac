/*
 * Adds nothing; it only passes the context to the MAJIANGActionChild constructor.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;

import com.galvavio.game.main.child.MAJIANGActionChild;

public class SCMajiangActionChild extends MAJIANGActionChild{
	public SCMajiangActionChild(Context context) {
		super(context);
	}
}
