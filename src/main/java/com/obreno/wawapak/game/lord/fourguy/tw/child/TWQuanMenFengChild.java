/*
 * A non-clickable, antialiased panel whose visibility is a flag kept in step with alpha. show sets
 * alpha to 255 and raises the flag; hide sets alpha to 0 and clears it. isShowing reports the
 * flag, not the current alpha.
 */
package com.obreno.wawapak.game.lord.fourguy.tw.child;

import android.content.Context;

import com.galvavio.game.objects.ChildObject;

/**
 * 牌桌中间的圈风、门风栏（风字飞入后停在这里）。
 */
public class TWQuanMenFengChild extends ChildObject {

	private boolean showing = false;

	public TWQuanMenFengChild(Context context) {
		super(context);
		setAntialias(true);
		setClickable(false);
	}

	public void show() {
		showing = true;
		setAlpha(255);
	}

	public void hide() {
		showing = false;
		setAlpha(0);
	}

	public boolean isShowing() {
		return showing;
	}
}
