/*
 * Shows white bold text over a translucent rounded rectangle. setText sizes the rectangle at 30 px
 * per character by 40 high and centers the text across it, and addChilds places the rectangle at
 * the box origin before adding the text. The box reports the rectangle's size as its own.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.imageFactory.ImageFactory;

public class HintChild extends ChildBox {

	ChildObject bg;
	SimpleTextChild hint;

	public HintChild(Context context) {
		super(context);
		bg = new ChildObject(context);
		hint = new SimpleTextChild(context);
		hint.getPaint().setColor(Color.WHITE);
		hint.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		// Text size 28 scaled by the default vertical screen scale.
		hint.getPaint().setTextSize(28 * BaseGameActivity.getDefaultScaleY());
	}

	public void setText(String text) {
		hint.setText(text);
		bg.addBackground(ImageFactory.getInstance()
				.getRoundRectPicture(
						null,
						text.toCharArray().length * 30,
						40,
						0x88000000,
						0x88000000,
						20,
						0,
						0,
						Color.WHITE).getBitmap(), true);
		// The y value is the text baseline, since SimpleTextChild draws with drawText at its
		// position; setText uses 0.7 of the height and addChilds 0.75, and whichever runs last
		// wins.
		hint.setPosition(bg.getWidth() / 2 - hint.getWidth() / 2,
				bg.getHeigth() * 0.7f);
	}

	@Override
	public int getWidth() {
		return bg.getWidth();
	}

	@Override
	public int getHeigth() {
		return bg.getHeigth();
	}

	@Override
	public void addChilds() {
		bg.setPosition(0f, 0f);
		addOneChild(bg);
		hint.setPosition(bg.getWidth() / 2 - hint.getWidth() / 2,
				bg.getHeigth() * 0.75f);
		addOneChild(hint);

	}

}
