/*
 * Adds a seat-wind strip under the base player head. setWhoJuText builds the background and text
 * children on first use. On every call it then repositions both, below the head and the optional
 * bottom bar, centred horizontally. hideSeatWindText removes both children and nulls the fields,
 * so the next setWhoJuText creates them again.
 */
package com.obreno.wawapak.game.lord.fourguy.tw.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;

/**
 * 台湾麻将的玩家头像：头像下方多一栏座位风和门风（例如“东家东风”）。
 */
public class TWManHead extends ManHead {

	/** 座位风背景，没有显示时为 null */
	public ChildObject fengBg;
	private SimpleTextChild fengText;

	public TWManHead(Context context) {
		super(context);
	}

	/**
	 * 显示座位风文字。
	 * 
	 * @param text
	 *            座位风+门风
	 * @param isResume
	 *            断线续局时直接显示，否则淡入
	 */
	public void setWhoJuText(String text, boolean isResume) {
		// A null text is shown as empty, so the strip background still appears.
		if (text == null) {
			text = "";
		}
		if (fengBg == null) {
			fengBg = new ChildObject(mContext);
			fengBg.addBackgroundAssets(TWBitmapPaths.game_feng_bg);
			fengBg.setAntialias(true);
			addOneChild(fengBg);
		}
		if (fengText == null) {
			fengText = new SimpleTextChild(mContext);
			Paint paint = fengText.getPaint();
			paint.setTextSize(14 * BaseGameActivity.getScaleYBase480());
			paint.setColor(0xFFFFE37A);
			addOneChild(fengText);
		}
		fengText.setText(text);
		// The strip starts at 90% of the head's height plus the bottom bar's height. For example,
		// a head 100 high with a bar 20 high gives a top of 110.
		float top = headBg.getHeigth() * 0.9f + (bottomBg != null ? bottomBg.getHeigth() : 0);
		// Centring uses the bottom bar's x and width when the bar exists; otherwise it uses x 0
		// and the head's width.
		float left = bottomBg != null ? bottomBg.getPosition().x : 0;
		float width = bottomBg != null ? bottomBg.getWidth() : headBg.getWidth();
		fengBg.setPosition(left + (width - fengBg.getWidth()) / 2, top);
		Paint paint = fengText.getPaint();
		// ascent is negative, so this centres the glyphs vertically in the background. For
		// example, with a background 30 high, ascent −14 and descent 4, the baseline is top + (30
		// + 14 − 4)/2 = top + 20.
		float baseline = top + (fengBg.getHeigth() + (-paint.ascent() - paint.descent())) / 2;
		fengText.setPosition(left + (width - fengText.getWidth()) / 2, baseline);
		// On resume both children appear at full alpha at once. Otherwise they start at 0 and
		// alphaTo fades them up to 255 over 300.
		if (isResume) {
			fengBg.setAlpha(255);
			fengText.setAlpha(255);
		} else {
			fengBg.setAlpha(0);
			fengText.setAlpha(0);
			fengBg.alphaTo(0, 255, 300);
			fengText.alphaTo(0, 255, 300);
		}
	}

	/**
	 * 去掉座位风文字（一局结束）。
	 */
	public void hideSeatWindText() {
		if (fengText != null) {
			removeOneChild(fengText);
			fengText = null;
		}
		if (fengBg != null) {
			removeOneChild(fengBg);
			fengBg = null;
		}
	}
}
