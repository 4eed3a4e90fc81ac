/*
 * A burst of eight flower petals that spread outward from a set point, spin and fade until each
 * removes itself. execute fetches the first flower skin bitmap as the middle size and derives the
 * 0.7x and 1.3x copies. These copies are kept in static fields shared by every instance and are
 * rebuilt only when missing or recycled. Each petal is a Snow child with a fixed size, speed and
 * direction. It is centred on the point given to setPosition, which must be set before execute.
 * Each petal is then faded out, and every step of that fade also moves and rotates it.
 */
package com.galvavio.game.little;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.LogWawa;

/**
 * 花瓣雪花效果
 */
public class FlowerSpread extends LittleEffect {
	private static Bitmap bigFlower,middleFlower,smallFlower;
	int x,y;
	
	public FlowerSpread(BaseGameActivity activity) {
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
		// This is reassigned on every call, while the scaled copies below keep whatever bitmap
		// they were first built from.
		middleFlower = GlobalSkins.getInstance(mActivity).getSeveralBitmaps(BitmapPaths.game_icon_flowers)[0];
		LogWawa.i("flower middleFlower:"+middleFlower.getWidth());
		Matrix matrix = new Matrix(); 
		
		matrix.postScale(0.7f, 0.7f);
		if (smallFlower == null || smallFlower.isRecycled()) {
			// With a 100 px wide middle bitmap, this gives a 70 px wide copy.
			smallFlower = Bitmap.createBitmap(middleFlower, 0, 0, middleFlower.getWidth(), middleFlower.getHeight(),
					matrix, true); 
		}
		LogWawa.i("flower smallFlower:"+smallFlower.getWidth());
		// setScale replaces the earlier 0.7, so this bitmap is 1.3 of middleFlower: 100
		// px wide becomes 130 px.
		matrix.setScale(1.3f, 1.3f);
		if (bigFlower == null || bigFlower.isRecycled()) {
			bigFlower = Bitmap.createBitmap(middleFlower, 0, 0, middleFlower.getWidth(), middleFlower.getHeight(),
					matrix, true);
		}
		LogWawa.i("flower bigFlower:"+bigFlower.getWidth());
	
			
			// The speed setter must come before setRotate, because setRotate multiplies the
			// current speed into the step.
			Snow child_1 = new Snow(mActivity).setSmallSize().setFastSpeed().setRotate(0*Math.PI/4);
			child_1.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_1);
			child_1.flutter(this.x,this.y);
			
			LogWawa.i("flower child_1:"+child_1.getWidth());
			Snow child_2 = new Snow(mActivity).setMiddleSize().setMiddleSpeed().setRotate(5*Math.PI/16);
			child_2.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_2);
			child_2.flutter(this.x,this.y);
			LogWawa.i("flower child_2:"+child_2.getWidth());
			
			Snow child_3 = new Snow(mActivity).setBigSize().setFastSpeed().setRotate(2*Math.PI/4);
			child_3.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_3);
			child_3.flutter(this.x,this.y);
			
			Snow child_4 = new Snow(mActivity).setMiddleSize().setMiddleSpeed().setRotate(3*Math.PI/4);
			child_4.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_4);
			child_4.flutter(this.x,this.y);
			
			Snow child_5 = new Snow(mActivity).setSmallSize().setMiddleSpeed().setRotate(4*Math.PI/4);
			child_5.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_5);
			child_5.flutter(this.x,this.y);
			
			Snow child_6 = new Snow(mActivity).setBigSize().setFastSpeed().setRotate(5*Math.PI/4);
			child_6.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_6);
			child_6.flutter(this.x,this.y);
			
			Snow child_7 = new Snow(mActivity).setMiddleSize().setMiddleSpeed().setRotate(6*Math.PI/4);
			child_7.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_7);
			child_7.flutter(this.x,this.y);
			
			Snow child_8 = new Snow(mActivity).setBigSize().setSlowSpeed().setRotate(7*Math.PI/4);
			child_8.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			addOneChild(child_8);
			child_8.flutter(this.x,this.y);
	}
	
	/**
	 * A single petal that stores a per-step offset derived from speed and direction, plus a spin
	 * angle.
	 */
	class Snow extends ChildObject {

		double speedX;
		double speedY;
		int degree = 0;
		float speed;

		public Snow(Context context) {
			super(context);
			// This sets a default speed of 11, so setRotate still gets a speed when no speed
			// setter was chained.
			setFastSpeed();
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		/**
		 * Each time the no-argument alphaTo runs, the petal also advances one movement and spin
		 * step.
		 */
		@Override
		public void alphaTo() {
			super.alphaTo();
			flutter();
		}

		private void flutter() {
			// The int cast truncates, so a step under one pixel never moves a petal at a positive
			// position. For example, x 50 plus 0.4 stays 50.
			setPosition((int) (this.getPosition().x + speedX), (int) (this.getPosition().y + speedY));
			setRotateCenter(getWidth()/2,getHeigth()/2);
			rotate(degree);
			// The angle runs 0, 40, and so on up to 360, then goes back to 0 once it passes 360 at
			// 400.
			degree +=40;
			if (degree>360) {
				degree = 0;
			}
		}

		public Snow setRotate(double rotate) {
			// With speed 11, direction π/2 and scale 1, the step is about 0 px in x and 11 px in
			// y. Since canvas y grows downward, the petal moves straight down.
			speedX = speed * Math.cos(rotate) * BaseGameActivity.getScaleXBase800();
			speedY = speed * Math.sin(rotate) * BaseGameActivity.getScaleXBase800();
			return this;
		}

		public void flutter(int x,int y) {
			// The child's own width and height are subtracted so the petal is centred on the point
			// rather than anchored at its corner.
			setPosition(x-getWidth()/2,y-getHeigth()/2);
			setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart() {

				}

				@Override
				public void animationEnd() {
					// Removal is tied to the end of the fade, so each petal cleans itself up.
					FlowerSpread.this.removeOneChild(Snow.this);
				}
			});
			alphaTo(250, 0, 550);
		}

		public Snow setBigSize() {
			addBackground(bigFlower);
			return this;
		}

		public Snow setMiddleSize() {
			addBackground(middleFlower);
			return this;
		}

		public Snow setSmallSize() {
			addBackground(smallFlower);
			return this;
		}

		public Snow setFastSpeed() {
			// The random term is multiplied by zero, so the speed is exactly 11; the slow and
			// middle setters likewise give exactly 7 and 9.
			speed = (int) (0 * Math.random()) + 11;
			return this;
		}

		public Snow setSlowSpeed() {
			speed = (int) (0 * Math.random()) + 7;
			return this;
		}

		public Snow setMiddleSpeed() {
			speed = (int) (0 * Math.random()) + 9;
			return this;
		}
	}
}
