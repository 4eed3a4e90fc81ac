/*
 * Draws a character that bobs in place and then bursts into dust, with a shadow under it. The body
 * is an AnimationChild whose first frame is the clothes bitmap, held for lifeTime ms. It is
 * followed by the game_anim_dust frames at 160 ms each. While frame 0 shows, each draw calls
 * jump(), which every 200 ms alternates between a raised pose and a lowered, shrunk pose. Both
 * poses are measured from startPoint. setLifeTime must come before setClothes, because setClothes
 * copies lifeTime into the time array. setClothes must come before addChilds, because addChilds
 * reads the clothes width. draw relies on the shadow that addChilds creates.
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
import com.galvavio.game.objects.impl.AnimationChild;

public class AnimalNoJump extends ChildBox {

	ChildObject shadow;

	Bitmap clothes;

	AnimalBody mbody;
	int left = 1;

	public AnimalNoJump(Context context) {
		super(context);
		mbody = new AnimalBody(mContext);
		mbody.scale(left, 1);
		startPoint = new Point();
	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);
		// The shadow shows only during the clothes frame and is hidden for the dust frames.
		if (mbody.getBitmapIndex() != 0) {
			shadow.setAlpha(0);
		} else {
			shadow.setAlpha(255);
		}

	}

	public void setLifeTime(int time) {
		mbody.setLifeTime(time);
	}

	public void setLeft(int l) {
		left = l;
		mbody.setLeft(l);
	}

	@Override
	public void addChilds() {
		mbody.start();
		shadow = new ChildObject(mContext);
		Bitmap shadowBitmap = GlobalSkins.getInstance(mContext)
				.getOneBitmap(BitmapPaths.game_anim_shadow);
		// Stretches the shadow to the clothes width. For example, clothes 120 px wide over a 60 px
		// shadow gives 2, or -2 when left is -1.
		shadow.scale(1f * clothes.getWidth() / shadowBitmap.getWidth() * left,
				1);
		shadow.addBackground(shadowBitmap);
		// Sits the shadow on the bottom edge of the body.
		shadow.setPosition(0, mbody.getHeigth() - shadow.getHeigth());
		addOneChild(shadow);
		addOneChild(mbody);

	}

	Point startPoint;

	public void setClothes(Bitmap b) {
		mbody.setClothes(b);
		clothes = b;
	}

	@Override
	public void setPosition(float xPos, float yPos) {
		super.setPosition(xPos, yPos);
		// Records the anchor that the body's jump and reset use.
		startPoint = new Point((int) xPos, (int) yPos);
	}

	@Override
	public int getWidth() {
		return mbody.getWidth();
	}

	@Override
	public int getHeigth() {
		return mbody.getHeigth();
	}

	public void setFramePlayListener(WFramePlayListener listener) {
		mbody.setFramePlayListener(listener);
	}

	class AnimalBody extends AnimationChild {

		public AnimalBody(Context context) {
			super(context);
		}

		long time = 0;
		int lifeTime = 3000;

		public void setLifeTime(int time) {
			lifeTime = time;
		}

		@Override
		public void draw(Canvas canvas) {

			super.draw(canvas);
			// While isUp is set, the body is put back at startPoint on every draw before jump may
			// move it again.
			if (isUp) {
				setPosition(startPoint.x, startPoint.y);
			}
			if (bitmapIndex == 0) {
				jump();
			} else {
				// Scales each dust frame to the width of frame 0. For example, frame 0 at 100 px
				// and a 50 px frame give 2 on both axes, with x also multiplied by left.
				scale(1f * left * Bitmaps.get(0).getWidth()
						/ Bitmaps.get(bitmapIndex).getWidth(), 1f
						* Bitmaps.get(0).getWidth()
						/ Bitmaps.get(bitmapIndex).getWidth());
			}

		}

		public void setClothes(Bitmap b) {
			addBackground(b);
			addImages(GlobalSkins.getInstance(mContext).getSeveralBitmaps(
					BitmapPaths.game_anim_dust));
			setTimeArray(new int[] { lifeTime, 160, 160, 160, 160 });
		}

		boolean isUp;
		int left = 1;

		public void setLeft(int l) {
			left = l;
		}

		public void jump() {

			if (System.currentTimeMillis() - time > 200) {
				time = System.currentTimeMillis();
				if (isUp) {
					// Lowered pose: moved down 5% of its height and shrunk to 0.95.
					move(0, (int) (getHeigth() * 0.05f));
					scale(0.95f * left, 0.95f);
				} else {
					scale(1 * left, 1);
					// Raised pose: full scale, a tenth of its height above startPoint.
					setPosition(startPoint.x, startPoint.y
							- (int) (getHeigth() * 1f / 10));
				}
				isUp = !isUp ? true : false;
			}

		}

		public int getBitmapIndex() {
			return bitmapIndex;
		}

	}

}
