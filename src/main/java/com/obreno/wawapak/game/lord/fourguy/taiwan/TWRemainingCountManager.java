/*
 * Shows the dealer-streak label "連莊 n" as one lazily created text child kept in
 * mRemainingCountText. addRemainingCountText creates the label hidden. showRemainingCount creates
 * it first if needed, then fills it in and reveals it. clear only hides it. clearOldGame removes
 * it from the manager and drops the reference, so the next show builds a fresh label.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.AbstractManager;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;

/**
 * 连庄次数（台湾麻将）：显示在剩余牌数的下方，“連莊 n”，没有连庄时不显示。
 */
public class TWRemainingCountManager extends AbstractManager {

	private SimpleTextChild mRemainingCountText;

	public TWRemainingCountManager(BasePokerActivity activity) {
		super(activity);
		initialize();
	}

	@Override
	public void initialize() {
	}

	/**
	 * 加到牌桌上（先隐藏）。
	 */
	public void addRemainingCountText() {
		if (mRemainingCountText == null) {
			mRemainingCountText = new SimpleTextChild(mContext);
			Paint paint = mRemainingCountText.getPaint();
			paint.setTextSize(16 * BaseGameActivity.getScaleYBase480());
			paint.setColor(0xFFFFD200);
			mRemainingCountText.setLayerIndex(20);
			addOneChild(mRemainingCountText);
		}
		// Alpha is reset to 0 on every call, so calling this again on an existing label hides it
		// instead of adding a second child.
		mRemainingCountText.setAlpha(0);
	}

	/**
	 * @param count
	 *            连庄次数，0 时隐藏
	 */
	public void showRemainingCount(int count) {
		LogWawa.i("显示连庄:" + count);
		if (mRemainingCountText == null) {
			addRemainingCountText();
		}
		// A zero or negative count only hides the label; its old text and position stay until the
		// next positive count.
		if (count <= 0) {
			mRemainingCountText.setAlpha(0);
			return;
		}
		mRemainingCountText.setText("連莊 " + count);
		// The x position uses the width after setText, so the text must be set first. For example,
		// with screenWidth 800 and a text width of 100, the left edge is 400 − 50 = 350. The y
		// position is 80 units below the screen centre, scaled from a 480-high base.
		mRemainingCountText.setPosition(BaseGameActivity.screenWidth / 2 - mRemainingCountText.getWidth() / 2,
				BaseGameActivity.screenHeight / 2 + 80 * BaseGameActivity.getScaleYBase480());
		mRemainingCountText.setAlpha(255);
	}

	public void clear() {
		if (mRemainingCountText != null) {
			mRemainingCountText.setAlpha(0);
		}
	}

	@Override
	public void clearOldGame() {
		// After the first call the field is null, so further calls do nothing until the label is
		// added again.
		if (mRemainingCountText != null) {
			removeOneChild(mRemainingCountText);
			mRemainingCountText = null;
		}
	}
}
