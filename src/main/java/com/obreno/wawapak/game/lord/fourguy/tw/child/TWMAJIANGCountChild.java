/*
 * Reuses the base remaining-tile counter with its scale set back to 1:1, and recolours its three
 * text fields: mRemainTv and mCardTv white, mCardCountTv gold (0xFFFFD200).
 */
package com.obreno.wawapak.game.lord.fourguy.tw.child;

import android.content.Context;

import com.galvavio.game.main.child.MAJIANGCountChild;

/**
 * 台湾麻将的剩余牌数：不压缩背景（背景由调用方换成台湾的底图），文字为白色、数字为金色。
 */
public class TWMAJIANGCountChild extends MAJIANGCountChild {

	public TWMAJIANGCountChild(Context context) {
		super(context);
		scale(1f, 1f);
		mRemainTv.getPaint().setColor(0xFFFFFFFF);
		mCardTv.getPaint().setColor(0xFFFFFFFF);
		mCardCountTv.getPaint().setColor(0xFFFFD200);
	}
}
