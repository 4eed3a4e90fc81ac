/*
 * Draws the end-of-round overlays for a four-seat mahjong table. Per seat, a watch sprite slides
 * out and back, and when it returns a scaling, shaking badge is shown for the given type. The
 * class also shows a dimmed text banner and a looping three-frame tip with a caption above the
 * clock. The watches array allows one watch per seat at a time. The banner and tip are built on
 * first use and later hidden or re-shown only by alpha. clearOldGame detaches the tip and caption
 * and nulls the image cache, so initialize must run again before showLastFourCardHuTip can build a
 * new tip.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.child.RectChild;
import com.galvavio.game.main.manager.AbstractManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.objects.impl.AnimationScaleWithFlowerChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.fourguy.sc.child.WatchChild;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class SCMajiangWatchManager extends AbstractManager {
	public static final int TYPE_HUAZHU = 1;
	public static final int TYPE_DAJIAO = 2;
	/**
	 * One slot per seat 0–3; a non-null slot means that seat's watch animation is running, and
	 * further calls for that seat are ignored until it finishes.
	 */
	WatchChild[] watches;
	/**
	 * Holds the banner's background rect and then its text; the list is kept after hiding so the
	 * same objects are reused.
	 */
	private List<ChildObject> mTip_list;
	private AnimationChild lastCardTip;
	private SimpleTextChild mTextLastFourCardTips;

	private ImageCache mImageCache;

	public SCMajiangWatchManager(BasePokerActivity activity) {
		super(activity);
		initialize();
	}

	@Override
	public void initialize() {
		mTip_list = new ArrayList<ChildObject>();
		mImageCache = ImageCache.create(mContext);
		// Sized for seats 0–3; any other site throws inside watchMajiangQueue, where the exception
		// is caught and printed.
		watches = new WatchChild[4];
	}

	@Override
	public void clearOldGame() {
		// Recycles cached bitmaps, detaches the tip and caption, then nulls them so the next
		// showLastFourCardHuTip builds fresh ones.
		if (null != mImageCache) {
			mImageCache.recycle();
		}

		if (lastCardTip != null) {
			remove3D(lastCardTip);
			lastCardTip.clearBackgroud();
		}
		if (mTextLastFourCardTips != null) {
			remove3D(mTextLastFourCardTips);
			mTextLastFourCardTips.clearBackgroud();
		}
		lastCardTip = null;
		mTextLastFourCardTips = null;
		mImageCache = null;
	}

	/**
	 * Hides by alpha only; the objects stay attached, so showLastFourCardHuTip just restores their
	 * alpha.
	 */
	public void clear() {
		if (null != lastCardTip) {
			lastCardTip.setAlpha(0);
		}
		if (null != mTextLastFourCardTips) {
			mTextLastFourCardTips.setAlpha(0);
		}
	}

	// site 为座位号 0~3
	public void showWatch(final int site, int type) {
		watchMajiangQueue(site, type);
	}

	// 查看动画：移过去再移回来，结束后显示花猪或大叫
	public void watchMajiangQueue(final int site, final int type) {

		LogWawa.i("watchMajiangQueue  site=" + site);
		try {
			// The lock makes the check-and-claim of a seat slot atomic; the slot is released later
			// inside the animation callback.
			synchronized (watches) {
				if (watches[site] == null) {
					Point _startPoint, _endPoint;
					final WatchChild watchChild = new WatchChild(mContext, site);
					watches[site] = watchChild;
					// Points are fractions of the screen size; on 1280x720, seat 0 slides from (1,
					// 612) to (939, 612), while seat 1 and the default branch (seat 3) move
					// vertically from 77.7% to 7.8% of the height.
					switch (site) {
					case 1:
						_startPoint = new Point((int) (BaseGameActivity.screenWidth * 0.832f), (int) (BaseGameActivity.screenHeight * 0.777f));
						_endPoint = new Point((int) (BaseGameActivity.screenWidth * 0.832f), (int) (BaseGameActivity.screenHeight * 0.078f));
						break;
					case 2:
						_startPoint = new Point((int) (BaseGameActivity.screenWidth * 0.304f), (int) (BaseGameActivity.screenHeight * 0.035f));
						_endPoint = new Point((int) (BaseGameActivity.screenWidth * 0.792f), (int) (BaseGameActivity.screenHeight * 0.035f));
						break;
					case 0:
						_startPoint = new Point((int) (BaseGameActivity.screenWidth * 0.001f), (int) (BaseGameActivity.screenHeight * 0.851f));
						_endPoint = new Point((int) (BaseGameActivity.screenWidth * 0.734f), (int) (BaseGameActivity.screenHeight * 0.851f));
						break;
					default:
						_startPoint = new Point((int) (BaseGameActivity.screenWidth * 0.101f), (int) (BaseGameActivity.screenHeight * 0.777f));
						_endPoint = new Point((int) (BaseGameActivity.screenWidth * 0.101f), (int) (BaseGameActivity.screenHeight * 0.078f));
						break;
					}

					final Point startPoint = _startPoint;
					final Point endPoint = _endPoint;

					addOneDialogChild(watchChild);
					// When the outward move ends, this listener replaces itself before starting
					// the return move; otherwise the same callback would fire again at the
					// return's end and keep bouncing the sprite.
					watchChild.setAnimationListener(new WAnimationListener() {

						@Override
						public void animationStart() {
						}

						@Override
						public void animationEnd() {
							LogWawa.i("watchMajiangQueue  animationEnd111");
							watchChild.setAnimationListener(new WAnimationListener() {

								@Override
								public void animationStart() {
								}

								@Override
								public void animationEnd() {
									LogWawa.i("watchMajiangQueue  animationEnd222");
									// Frees the seat slot only after the sprite is removed, then
									// shows the badge for this seat and type.
									removeOneChild(watchChild);
									watches[site] = null;
									showHuazhuOrDajiao(site, type);

								}

							});
							watchChild.moveTo(endPoint.x, endPoint.y, startPoint.x, startPoint.y, 1200);
						}

					});
					// Starts the outward leg with the same duration value used for the return leg.
					watchChild.moveTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y, 1200);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideAllWatch() {

	}

	/**
	 * Also stops the looping tip, so a later re-show must restart it.
	 */
	public void hideAllTips() {
		if (lastCardTip != null) {
			lastCardTip.setAlpha(0);
			lastCardTip.stop();
		}
		if (mTextLastFourCardTips != null) {
			mTextLastFourCardTips.setAlpha(0);
		}
		if (mTip_list != null) {
			for (ChildObject c : mTip_list) {
				c.setAlpha(0);
			}
		}
	}

	public void hideCheckHuaZhuTip() {
		if (mTip_list != null) {
			for (ChildObject object : mTip_list) {
				object.setAlpha(0);
			}
		}
	}

	public void showWillCheckHuaZhu() {
		// The banner is created only on the first call; later calls just re-show any part whose
		// alpha is 0.
		if (mTip_list == null || mTip_list.isEmpty()) {
			SimpleTextChild mTextTips = new SimpleTextChild(mContext);
			RectChild bg = new RectChild(mContext);

			mTip_list.add(bg);
			mTip_list.add(mTextTips);
			mTextTips.setText(mContext.getString(R.string.txt_global_chahuazhu));
			// Places the text 90 base-480 units above the bottom edge, scaled to the screen
			// height.
			int posY = (int) (BaseGameActivity.screenHeight - (90 * BaseGameActivity.getScaleYBase480()));

			int width = (int) (BaseGameActivity.screenWidth * 0.45f), height = (int) (BaseGameActivity.screenHeight * 0.1f);
			mTextTips.getPaint().setColor(Color.WHITE);
			mTextTips.getPaint().setTextSize(height * 0.4f);
			// Centres the text horizontally using its measured width, so the text must be set
			// before this call.
			mTextTips.setPosition(WaWaSystem.screenWidth / 2 - mTextTips.getWidth() / 2, posY);
			bg.getPaint().setColor(0x66000000);
			// The background extends 10% of width beyond each side of the text, half of height
			// above the text's y and 20% below it; on a 720-high screen that is 36 px above and
			// 14.4 px below.
			bg.setRect(new RectF(mTextTips.getPosition().x - width * 0.1f, mTextTips.getPosition().y - height * 0.5f, mTextTips.getPosition().x
					+ mTextTips.getWidth() + width * 0.1f, mTextTips.getPosition().y + height * 0.2f));
			add3DChild(bg);
			add3DChild(mTextTips);
		} else {
			for (ChildObject c : mTip_list) {
				if (c.getAlpha() == 0) {
					c.setAlpha(255);
				}
			}

		}
	}

	public void showHuazhuOrDajiao(final int site, final int type) {
		// The badge is built inside a posted JobQueue task rather than directly in the caller.
		postRun(new JobQueue.Task() {
			@Override
			public void run() {

				// 花猪/大叫 缩放抖动效果
				final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(mActivity.getBaseContext());
				// The 33 scale values shrink from 1.9 to 0.8, bounce back to 1.0 and then hold.
				// The 22 shake values are non-zero only at positions 9–13, peaking at 6.
				animation.setScaleArray(new float[] { 1.9f, 1.8f, 1.7f, 1.6f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f,
						1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f });
				animation.setShakeArray(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 5, 6, 4, 2, 0, 0, 0, 0, 0, 0, 0, 0 });
				// There is no default case, so a site outside 0–3 leaves the point unset.
				switch (site) {
				case 1:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.9f), (int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 2:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.1f)));
					break;
				case 3:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.1f), (int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 0:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2, (int) (BaseGameActivity.screenHeight * 0.75f)));
					break;
				}
				// A type other than the two constants adds no background image.
				if (type == TYPE_HUAZHU) {
					animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_sc_huazhu), true);
				} else if (type == TYPE_DAJIAO) {
					animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, BitmapPaths.game_sc_dajiao), true);
				}

				animation.setBaseGameActivity(mActivity);
				mActivity.addOneDialogChild(animation);
				animation.start();
				// The listener is attached after start(). On end it clears the shake data and
				// detaches the badge.
				animation.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart() {
					}

					@Override
					public void animationEnd() {
						animation.setShakeArray(null);
						mActivity.remove3DChild(animation);
					}

				});
			}
		});

	}

	/**
	 * Builds the tip lazily from the three frames returned by getBitmaps, shows each frame for 200
	 * in the time array and loops. Its bottom edge sits at the main activity's clock top.
	 */
	public void showLastFourCardHuTip() {
		LogWawa.i();
		if (lastCardTip == null) {
			lastCardTip = new AnimationChild(mActivity);
			lastCardTip.addBackground(mImageCache.getBitmaps(BitmapPaths.game_sc_lasfour_tip, 3, 1, 1f)[0]);
			lastCardTip.addBackground(mImageCache.getBitmaps(BitmapPaths.game_sc_lasfour_tip, 3, 1, 1f)[1]);
			lastCardTip.addBackground(mImageCache.getBitmaps(BitmapPaths.game_sc_lasfour_tip, 3, 1, 1f)[2]);
			// Centres the tip horizontally; its y is the clock's y minus the tip's own height.
			lastCardTip.setPosition((WaWaSystem.screenWidth - lastCardTip.getWidth()) / 2, GameManager.mainActivity.clock.getPosition().y
					- lastCardTip.getHeigth());
			lastCardTip.setTimeArray(new int[] { 200, 200, 200 });
			add3DChild(lastCardTip);
			lastCardTip.setLoop(true);
			lastCardTip.setBitmapIndex(0);
			lastCardTip.start();
		}

		if (mTextLastFourCardTips == null) {
			mTextLastFourCardTips = new SimpleTextChild(mContext);
			mTextLastFourCardTips.setText(mContext.getString(R.string.txt_global_last_hupai));
			int height = (int) (BaseGameActivity.screenHeight * 0.1f);
			mTextLastFourCardTips.getPaint().setColor(Color.WHITE);
			mTextLastFourCardTips.getPaint().setTextSize(height * 0.35f);
			// Centres the caption under the tip's midline, half of a 10%-screen height plus 8
			// scaled units below the tip's top.
			mTextLastFourCardTips.setPosition(
					lastCardTip.getPosition().x + lastCardTip.getWidth() / 2 - mTextLastFourCardTips.getWidth() / 2,
					lastCardTip.getPosition().y + height / 2 + 8 * BaseGameActivity.getScaleYBase480());
			add3DChild(mTextLastFourCardTips);
		}

		if (mTextLastFourCardTips.getAlpha() == 0) {
			mTextLastFourCardTips.setAlpha(255);
		}
		// A hidden tip may have been stopped by hideAllTips, so re-showing it resets the frame
		// timing, looping and index and restarts it from frame 0.
		if (lastCardTip.getAlpha() == 0) {
			lastCardTip.setAlpha(255);
			lastCardTip.setTimeArray(new int[] { 200, 200, 200 });
			lastCardTip.setLoop(true);
			lastCardTip.setBitmapIndex(0);
			lastCardTip.start();
		}
	}

}
