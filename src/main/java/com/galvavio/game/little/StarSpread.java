/*
 * A ring of forty blinking stars that shoots out from a point set by setPosition. execute spaces
 * the stars evenly around a full circle and gives each a random speed. Each star moves one step
 * every time it is drawn. It fades from full to partial opacity and then removes itself when the
 * fade ends.
 */
package com.galvavio.game.little;

import android.content.Context;
import android.graphics.Canvas;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;

/**
 * 闪光星效果
 */
public class StarSpread extends LittleEffect{

	int x,y;
	public StarSpread(BaseGameActivity activity) {
		super(activity);
	}
	
	public void setPosition(int x ,int y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	protected void initialize() {
		
	}

	@Override
	public void execute() {
		int size = 40;
		for (int i = 0; i < size; i++) {
			// The angle is i/40 of a full turn, so stars are 9 degrees apart; for example, i=10
			// gives π/2, straight down.
			Snow child_1 = new Snow(mActivity).setRotate(i * 1.0/size * 2 *Math.PI);
			child_1.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_1);
			child_1.flutter(this.x,this.y);
		}
	}
	
	class Snow extends ChildObject {

		double speedX;
		double speedY;
		int degree = 0;

		public Snow(Context context) {
			super(context);
			addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_waiting_blink));
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			// The position advances after drawing, so each frame shows the previous step.
			flutter();
		}

		private void flutter() {
			setPosition((int) (this.getPosition().x + speedX), (int) (this.getPosition().y + speedY));
			setRotateCenter(getWidth()/2,getHeigth()/2);
			rotate(degree);
			degree +=40;
			if (degree>360) {
				degree = 0;
			}
		}

		public Snow setRotate(double rotate) {
			// The speed is a whole number from 4 to 15, scaled by the same base factor on both
			// axes.
			int speed = (int) (12 * Math.random()) + 4;
			speedX = speed * Math.cos(rotate) * BaseGameActivity.getScaleXBase800();
			speedY = speed * Math.sin(rotate) * BaseGameActivity.getScaleXBase800();
			return this;
		}

		public void flutter(int x,int y) {
			setPosition(x-getWidth()/2,y-getHeigth()/2);
			setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart() {
					
				}

				@Override
				public void animationEnd() {
					StarSpread.this.removeOneChild(Snow.this);
				}
			});
			// The fade runs from 255 down to 100 rather than to zero, and its end triggers
			// removal.
			alphaTo(255, 100, 600);
		}
	}

}
