/*
 * Builds an avatar box from a background image and an animated body. The body first shows a
 * clothes bitmap, then dust frames. addChilds scales the body to 95% of the background and centres
 * it; start plays the animation and drops the background. setLifeTime must come before setClothes,
 * because the frame timing is built inside setClothes. setClothes must come before addChilds,
 * because the scaling reads the body's size. Reported width and height always come from the
 * background.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationChild;

public class UserHeadChild extends ChildBox {
	AnimalBody mbody;

	ChildObject mBackgroundChild;

	int left = 1;

	int vip = -1;

	Point startPoint;

	/**
	 * Animation child whose base image is the clothes bitmap, followed by the shared dust frames.
	 */
	class AnimalBody extends AnimationChild {
		long time = 0;

		/**
		 * Duration of the first animation frame. It is read only when setClothes builds the time
		 * array.
		 */
		int lifeTime = 20;

		int left = 1;

		public AnimalBody(Context context) {
			super(context);
		}

		public void setLifeTime(int lifeTime) {
			this.lifeTime = lifeTime;
		}

		boolean isUp;

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		public void setClothes(Bitmap b) {
			clearBackgroud();
			addBackground(b);
			Bitmap[] tx = GlobalSkins.getInstance(mContext)
					.getSeveralBitmaps(BitmapPaths.game_anim_dust);
			addImages(tx);
			// Five timings: lifeTime first, then 160 four times. A later setLifeTime call does not
			// change this array.
			setTimeArray(new int[] { lifeTime, 160, 160, 160, 160 });

		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getBitmapIndex() {
			return bitmapIndex;
		}
	}

	public UserHeadChild(Context context) {
		super(context);

		mbody = new AnimalBody(mContext);
		mBackgroundChild = new ChildObject(mContext);
		// The background scales by screen width, while this box itself scales by screen height.
		mBackgroundChild.setSupportScreenScaleType(
				SupportingScreenType.DEPPENDING_WIDTH);

		// left is 1 here, so this scale leaves the body unchanged; setLeft does not rescale later.
		mbody.scale(left, 1);
		startPoint = new Point();
		this.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	public void setLifeTime(int time) {
		mbody.setLifeTime(time);
	}

	public void setLeft(int left) {
		this.left = left;
		mbody.setLeft(left);
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	@Override
	public void addChilds() {
		addOneChild(mBackgroundChild);
		// Each factor is the background size over the body size, times 0.95. For example, a 100 px
		// wide background and a 50 px wide body give 100 / 50 * 0.95 = 1.9.
		mbody.scale(1.f * mBackgroundChild.getWidth() / mbody.getWidth() * .95f,
				1.f * mBackgroundChild.getHeigth() / mbody.getHeigth() * .95f);
		// Centring uses the body's size read after the scaling above.
		mbody.setPosition(mBackgroundChild.getWidth() / 2 - mbody.getWidth()
				/ 2, mBackgroundChild.getHeigth() / 2 - mbody.getHeigth() / 2);
		addOneChild(mbody);
	}

	public void start() {
		mbody.start();
		// The background is removed from the draw list but kept in its field, so getWidth and
		// getHeigth still report its size.
		removeOneChild(mBackgroundChild);
	}
	
	Bitmap clothes;
	public void setClothes(Bitmap clothes) {
		mbody.setClothes(clothes);
		this.clothes=clothes;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Records the latest position, truncated to ints.
		startPoint = new Point((int) x, (int) y);
	}

	public int getWidth() {
		return mBackgroundChild.getWidth();
	}

	@Override
	public int getHeigth() {
		return mBackgroundChild.getHeigth();
	}

	public void setFramePlayListener(WFramePlayListener listener) {
		mbody.setFramePlayListener(listener);
	}
}
