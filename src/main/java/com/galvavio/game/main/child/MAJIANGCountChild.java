/*
 * Shows the count of remaining cards as three text pieces on a background chosen by region and
 * room type: a leading label, the number in yellow, and a trailing label. addChilds centres the
 * group horizontally and aligns the baseline vertically. setCount updates the number and shifts
 * all three pieces to keep the group centred.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class MAJIANGCountChild extends ChildBox {
	private int mCount = 0;
	
	protected SimpleTextChild mRemainTv;
	protected SimpleTextChild mCardCountTv;
	protected SimpleTextChild mCardTv;
	
	/**
	 * Gap placed between the number and the trailing label, scaled from an 800-pixel-wide base in
	 * the constructor.
	 */
	protected float mNumSpace = 2;

	public MAJIANGCountChild(Context context) {
		super(context);

		// In the non-overseas build, room type 4 uses the blue background. Every other room uses
		// green, and only room type 31 skips the 0.85 horizontal squeeze.
		if (!WaWaSystem.isOverSea() && RoomData.lordType == 4) {

			addBackgroundAssets(BitmapPaths.game_bg_remain_cards_blue);
			scale(0.85f, 1f);
		} else if (RoomData.lordType == 31) {// 台湾麻将
			addBackgroundAssets(BitmapPaths.game_bg_remain_cards_green);
		} else {
			addBackgroundAssets(BitmapPaths.game_bg_remain_cards_green);
			scale(0.85f, 1f);
		}
		
		this.setAntialias(true);
		mNumSpace = 2 * BaseGameActivity.getScaleXBase800();

		mRemainTv = new SimpleTextChild(context);
		mCardTv = new SimpleTextChild(context);
		mCardCountTv = new SimpleTextChild(context);

		final Paint pRemainText = mRemainTv.getPaint();
		pRemainText.setTextSize(16 * BaseGameActivity.getScaleYBase480());
		if (WaWaSystem.isOverSea()) {
			pRemainText.setColor(0xff3cc68d);
		} else if (!WaWaSystem.isOverSea()) {
			if (RoomData.lordType == 4) {
				pRemainText.setColor(0xff51c5e7);
			} else {
				pRemainText.setColor(0xff3cc68d);
			}

		}
		mRemainTv.setText(context.getString(R.string.remain_text));

		final Paint pCardText = mCardTv.getPaint();
		pCardText.setTextSize(16 * BaseGameActivity.getScaleYBase480());
		if (WaWaSystem.isOverSea()) {
			pCardText.setColor(0xff3cc68d);
		} else if (RoomData.lordType == 4) {
			pCardText.setColor(0xff51c5e7);
		} else {
			pCardText.setColor(0xff3cc68d);
		}
		mCardTv.setText(context.getString(R.string.zhang_text));

		final Paint pCountText = mCardCountTv.getPaint();
		pCountText.setTextSize(16 * BaseGameActivity.getScaleYBase480());
		if (WaWaSystem.isOverSea()) {
			pCountText.setColor(0xffffff00);
		} else if (RoomData.lordType == 4) {
			pCountText.setColor(0xffffff00);
		} else {
			pCountText.setColor(0xffffff00);
		}
		mCardCountTv.setText(mCount + "");

	}

	/**
	 * Negative counts are clamped, so -3 displays "0". The positions are then recomputed because
	 * the number's width may change, for example from "10" to "9".
	 */
	public void setCount(int count) {
		if(count<0){
			count=0;
		}
		this.mCount = count;
		mCardCountTv.setText(count + "");
		this.updatePosition();
	}

	public int getCount(int count) {
		return mCount;
	}

	@Override
	public void addChilds() {
		Paint pRemainText = mRemainTv.getPaint();
		
		// Centres the text box vertically: (height - ascent - descent) / 2 puts the baseline so
		// the glyphs sit mid-height, and 1 scaled pixel is then added.
		float y = (getHeigth() + (-pRemainText.ascent() - pRemainText.descent())) / 2;
		y += 1 * BaseGameActivity.getScaleYBase480();
		mRemainTv.setPosition((getWidth() - getTextWidth()) / 2, y);
		
		mCardCountTv.setPosition(mRemainTv.getPosition().x + mRemainTv.getWidth(), y);
		
		mCardTv.setPosition(mCardCountTv.getPosition().x + mCardCountTv.getWidth()+mNumSpace, y);
		
		addOneChild(mRemainTv);
		addOneChild(mCardCountTv);
		addOneChild(mCardTv);
	}

	protected float getTextWidth() {
		return mRemainTv.getWidth() + mCardCountTv.getWidth()+mCardTv.getWidth()+mNumSpace;
	}

	/**
	 * Same horizontal layout as addChilds, but offset by this box's own x, so the children's x
	 * values here are absolute screen positions.
	 */
	protected void updatePosition(){

		mRemainTv.getPosition().x = (int) (getPosition().x + (getWidth() - getTextWidth())/2);
		mCardCountTv.getPosition().x= (mRemainTv.getPosition().x + mRemainTv.getWidth());
		mCardTv.getPosition().x= (mCardCountTv.getPosition().x + mCardCountTv.getWidth()+(int)mNumSpace);
	}
	
}
