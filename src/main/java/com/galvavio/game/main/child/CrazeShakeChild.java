/*
 * A one-shot effect: body slides in, and when it arrives the screen shakes, the device vibrates, a
 * looping fire animation behind it is revealed, and a light image scales up. When the light's
 * animation ends, the whole box removes itself from the bound activity. addChilds positions fire
 * and light from body's size, so body needs its background first. bindActivity must run before the
 * slide ends, because the end handler uses the activity. The box reports body's size as its own.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.util.LBitmapUtil;
import com.obreno.wawapak.activity.GameHelp;

/**
 * 疯狂摇一摇
 */
public class CrazeShakeChild extends ChildBox {
	private ChildObject body;
	private AnimationChild fire;
	private ChildObject light;
	private BaseGameActivity activity;
	//摇动后，缩放时保持居中
	private boolean move = false;

	public CrazeShakeChild(Context context) {
		super(context);
		body = new ChildObject(mContext);
	}

	@Override
	public void addBackground(Bitmap bg, boolean autoRecycle) {
		// Backgrounds go to body, so every size and position in the box follows body's bitmap.
		body.addBackground(bg, autoRecycle);
	}

	/**
	 * Returns this so it can be chained after construction.
	 */
	public CrazeShakeChild bindActivity(BaseGameActivity activity) {
		this.activity = activity;
		return this;
	}
	
	@Override
	public void addChilds() {

		// 添加火焰背景
		fire = new AnimationChild(mContext);
		fire.addBackground(LBitmapUtil.decodeBitmapFromAssets(
				mContext, BitmapPaths.game_bg_fire1), true);
		fire.addBackground(LBitmapUtil.decodeBitmapFromAssets(
				mContext, BitmapPaths.game_bg_fire2), true);
		fire.addBackground(LBitmapUtil.decodeBitmapFromAssets(
				mContext, BitmapPaths.game_bg_fire3), true);
		// Centred horizontally, and raised by 60% of its own height above body's top.
		fire.setPosition(
				(float) (body.getWidth() / 2 - fire.getWidth() / 2),
				0 - fire.getHeigth() * 0.6f);
		// Three frames of 50 each; alpha 0 hides the fire until body lands.
		fire.setTimeArray(new int[] { 50, 50, 50 });
		fire.setAlpha(0);
		addOneChild(fire);
		addOneChild(body);

		// 添加加倍动画
		light = new ChildObject(mContext) {

			@Override
			public void scale(float scaleX, float scaleY) {
				// Keeps the light centred while it scales once move is set: growing from 100 to
				// 120 wide moves it by 50 - 60 = -10.
				int oW = getWidth();
				int oH = getHeigth();
				super.scale(scaleX, scaleY);
				int W = getWidth();
				int H = getHeigth();

				// 动态移动修复
				if (move) {
					move(oW / 2 - W / 2, oH / 2 - H / 2);
				}
			}

		};
		light.setAlpha(0);
		light.addBackground(LBitmapUtil.decodeBitmapFromAssets(
				mContext, BitmapPaths.game_bg_jiabei_1), true);
		// Centred horizontally, with 30% of its height hanging below body's bottom.
		light.setPosition(
				(float) (body.getWidth() / 2 - light.getWidth() / 2),
				body.getHeigth() - light.getHeigth()*0.7f);
		addOneChild(light);
	}
	
	@Override
	public int getWidth() {
		return body.getWidth();
	}

	@Override
	public int getHeigth() {
		return body.getHeigth();
	}

	@Override
	public void wakeUp() {
		super.wakeUp();

		body.setAnimationListener(new WAnimationListener() {

			@Override
			public void animationStart() {

			}

			@Override
			public void animationEnd() {

				AnimalManager.shake(activity, 100);
				GameHelp.vibrator(200);
				fire.setAlpha(255);
				fire.start();
				// Clearing the listener keeps this end handler from running on a later body
				// animation.
				body.setAnimationListener(null);
				move = true;

				light.setAnimationListener(
						new WAnimationListener() {

							@Override
							public void animationStart() {
								light.setAlpha(255);
							}

							@Override
							public void animationEnd() {
								activity.removeOneChild(CrazeShakeChild.this);
							}
				});

				light.scaleTo(0.2f, 0.4f, 12, 3, 250);
			}
		});

		// Slides body from y 0 to its set position; the listener above runs when the move ends.
		body.moveTo(body.getPosition().x, 0, body.getPosition().x,
				body.getPosition().y, 150);
	}
}
