/*
 * Plays a one-shot animation on an SfView and then shows a result screen. Twenty falling objects
 * are released 100 ms apart, and twenty blinking objects are placed at random heights. When the
 * object with index 19 ends its fall, the SfView is swapped for an inflated result layout with a
 * swinging background, and the activity finishes 2.5 seconds later. The image cache is created in
 * onCreate, used by getView, and recycled in onDestroy. All object setup runs through the SfView's
 * draw-thread queue.
 */
package com.example.testanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.animation.AnimationListener;
import com.example.testanimation.animation.BaseAnimation;
import com.example.testanimation.view.BitmapDrawable;
import com.example.testanimation.view.ChildObject;
import com.example.testanimation.view.SfView;
import com.example.testanimation.view.Unit;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class AnimationActivity extends Activity {

	private RelativeLayout box = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cache must exist before getView runs, because getView loads its drawables from it.
		mImageCache = ImageCache.create(this);

		// Unit is initialized before any child is placed, because placement reads Unit.SW.
		initializeUnit();
		box = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_fullscreen, null);
		SfView sfView = new SfView(this);
		int startY, endY;
		startY = 0;
		// Scales 220 units of a 480-unit-high layout to the real screen height; for example, a
		// height of 720 gives 720 / 480 * 220 = 330 pixels of fall.
		endY = (int) (((float) WaWaSystem.screenHeight / 480) * 220);

		addChilds(sfView, startY, endY);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		box.addView(sfView, lp);

		setContentView(box);

	}

	private void initializeUnit() {
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		Unit.initialize(this, dm);
	}

	private void addChilds(final SfView sfView, final int startY, final int endY) {

		// Children are created and added on the SfView draw thread, not on the UI thread.
		sfView.submit2drawThread(new Runnable() {
			public void run() {

				for (int i = 0; i < 20; i++) {
					final int index = i;

					// Each falling child is delayed by i * 100 ms, so the first starts at once and
					// the twentieth starts at 1900 ms.
					sfView.submit2drawThreadDelayed(new Runnable() {
						public void run() {
							ChildObject child = new ChildObject(sfView, getBaseContext());
							child.setBackground(BitmapDrawable.create(child, (Bitmap)null, false, Unit.SupportType.NO_CHANGE));
							// x is half the screen width plus a random offset of up to ±50 pixels;
							// every child starts at startY.
							sfView.addChild(child, (int) (Unit.SW / 2 + (Math.random() - 0.5) * 100), startY);
							// Moves straight down by endY over 1000 ± 250 ms, chosen at random for
							// each child.
							child.moveTo(child.getPosition().x, child.getPosition().y, child.getPosition().x, child.getPosition().y
									+ endY, (int) (1000 + (Math.random() - 0.5) * 500), new AnimationListener() {

								public void onStep() {

									// On each step the rotation centre follows the current
									// position, and the child is rotated by index * 10 degrees.
									child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y);
									child.rotate(index * 10);
								}

								public void onStart() {

								}

								public void onEnd() {
									child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y);
									child.rotate(index * 20);

									// The switch to the result view is tied to the onEnd of the
									// child with index 19.
									if (index == 19) {
										sfView.submit2drawThread(new Runnable() {
											public void run() {

												box.removeView(sfView);
												ImageView view = new ImageView(getBaseContext());
												view.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.treasue_anim_beanheap));
												RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
														ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
												box.addView(getView(), lp);

												// Finishes the activity 2500 ms after the result
												// view is added.
												new Handler().postDelayed(new Runnable() {

													public void run() {
														AnimationActivity.this.finish();
													}
												}, 2500);

											}
										});
									}

								}
							});
						}
					}, i * 100);

				}

				for (int i = 0; i < 20; i++) {

					ChildObject child = new ChildObject(sfView, getBaseContext());
					// x spreads ±100 pixels around the centre; y is random between startY + 100
					// and endY + 100.
					sfView.addChild(child, (int) (Unit.SW / 2 + (Math.random() - 0.5) * 200), (int) (startY
							+ (Math.random() * (endY - startY)) + 100));

					child.startAnimation(new BaseAnimation() {

						int i = 0;

						@Override
						public void onEachStage() {

							// The stage counter makes i % 10 equal to 6, 7, 8 or 9 on four stages
							// out of every ten, which are fully opaque; the other six stages use
							// alpha 30, so the child blinks.
							if (++i % 10 > 5) {
								child.setAlpha(255);
							} else {
								child.setAlpha(30);
							}
						}

					});

				}

			}
		});

	}

	public View getView() {

		// Inflates the result layout and fills its background and heap images from the cache. The
		// text shows the integer the user object returns for that key, followed by a localized
		// suffix.
		View view = getLayoutInflater().inflate(R.layout.gold_final_layout, null);
		final ImageView bg = (ImageView) view.findViewById(R.id.gold_final_bg);
		bg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.gift_bg));

		View heap = view.findViewById(R.id.gold_final_heap);
		heap.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.treasue_anim_beanheap));
		TextView tv = (TextView) view.findViewById(R.id.gold_final_txt_wadou);
		int value = WaWaSystem.sysUser.getIntValue(58);
		tv.setText(value + getString(R.string.hall_liminaiton_end_wadou));

		// Rotates between 0 and 30 degrees about the view's own centre; with REVERSE and INFINITE
		// repeats, each 300 ms pass swings it back and forth without end.
		final Animation anim = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(300);
		anim.setRepeatCount(Animation.INFINITE);
		// The animation is started 50 ms later through the background view's own queue, not at
		// once.
		bg.postDelayed(new Runnable() {
			public void run() {
				bg.startAnimation(anim);

			}
		}, 50);

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onDestroy() {

		// Sends a request message before teardown; the arguments are passed through as given.
		AllMessage.sendRequestInfo(-1, 0x21, 1016, 10160002, true);

		super.onDestroy();
		// The cache is recycled once and then set to null, so a later use fails rather than
		// reading recycled bitmaps.
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}
	
	
	private ImageCache mImageCache;
}
