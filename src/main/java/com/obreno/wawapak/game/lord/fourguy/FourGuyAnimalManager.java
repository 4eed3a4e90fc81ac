/*
 * Shows the on-screen feedback for a four-seat mahjong table by overriding hooks of
 * MAJIANGAnimalManager: action banners, chat bubbles, network-wait notices and end-of-round
 * win/loss tallies. Seats 0 to 3 map to bottom, right, top and left. Each method turns a seat into
 * a fixed spot, either as a screen fraction or relative to that seat's figure in mManManager. Most
 * banners are built inside a JobQueue.Task passed to postRun, then added to the activity's dialog
 * layer and started, and their end listener removes them. showChat instead runs on its own thread
 * and removes its children after sleeping three seconds. showGameResult feeds back into game flow
 * by calling handleGameOver when seat 0's tally finishes.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.child.ChatChild;
import com.galvavio.game.main.child.CrazeShakeChild;
import com.galvavio.game.main.child.HuaCountChild;
import com.galvavio.game.main.manager.MAJIANGAnimalManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationScaleWithFlowerChild;
import com.galvavio.game.objects.impl.AnimationShinnyShakeChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

public class FourGuyAnimalManager extends MAJIANGAnimalManager {
	public FourGuyAnimalManager(BasePokerActivity mActivity) {
		super(mActivity);
	}

	@Override
	public void showSiteWait(int site) {
		// Seat 0 never gets a notice. Other seats get one only while the game status ordinal lies
		// strictly between SEND_POKER and GAME_OVER, so this check depends on the declaration
		// order of GameStatus.
		if (site != 0) {
			try {
				GameStatus status = GameManager.getInstance().getGameContext()
						.getGameStatus();
				if (status.ordinal() > GameStatus.SEND_POKER.ordinal()
						&& status.ordinal() < GameStatus.GAME_OVER.ordinal()) {
					LogWawa.i("site:" + site);
					String sr = null;
					// A wait already shown as TPYE_SHOW_WAIT_FULL takes precedence, so no per-seat
					// notice is stacked on it.
					if (getWaitType() != TPYE_SHOW_WAIT_FULL) {
						switch (site) {
						case 1:
							sr = GameManager.mainActivity
									.getString(R.string.network_bad_right);
							break;
						case 2:
							sr = GameManager.mainActivity
									.getString(R.string.network_bad_next);
							break;
						case 3:
							sr = GameManager.mainActivity
									.getString(R.string.network_bad_prov);
							break;
						}

						// A seat outside 1 to 3 leaves sr null, and nothing is shown.
						if (sr != null) {
							showWait(sr, TPYE_SHOW_WAIT_OTHER_PLAY);
						}
					}
				}
			} catch (Exception w) {
				w.printStackTrace();
			}

		}
	}

	@Override
	public void showMAJIANGActionAnimation(int site, int actionId) {
		LogWawa.i("是否支持播放动画:" + GameHelp.animation);
		// GameHelp.animation gates every action banner here, while fangpao and yipao-sanxiang
		// check WaWaSystem.GameSetting.Animation instead.
		if (GameHelp.animation) {
			switch (actionId) {
			case 1:
				showMAJIANGChi(site);
				break;
			case 2:
				showMAJIANGPeng(site);
				break;
			case 3:
			// Ids 3, 4 and 5 all share the same gang banner.
			case 4:
			case 5:
				showMAJIANGGang(site);
				break;
			case 6:
				showMAJIANGTing(site);
				break;
			case 8:
				// The zimo banner is posted with a 500 ms delay on the activity handler, so it
				// appears after other effects of the same event have started.
				mActivity.mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showMAJIANGZimo(site);
					}
				}, 500);
				break;
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			// Ids 14 through 21 go to showHaoGang. Ids with no case, such as 7 or 9 to 13, show
			// nothing.
			case 21:
				showHaoGang(site);
				break;
			default:
				break;

			}

		}
	}

	@Override
	public void showFlowerFly(final int site,
			final HuaCountChild[] huas, Runnable runnable) {
		// The flower flight is skipped: the continuation runs at once on the caller's thread, and
		// site and huas are ignored.
		runnable.run();
	}

	@Override
	public void showMAJIANGChi(final int site) {
		LogWawa.i();
		// The sound starts at once on the calling thread, while the banner appears only when
		// postRun executes the task.
		SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(
						mActivity.getBaseContext());
				// The banner centre is a screen fraction per seat. For example, on an 800x480
				// screen seat 1 lands at (680, 216), and seat 3 at (120, 216). A seat outside 0 to
				// 3 leaves the point unset.
				switch (site) {
				case 0:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.75f)));
					break;
				case 1:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.85f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 2:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.25f)));
					break;
				case 3:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.15f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				}

				animation
						.addBackground(
								LBitmapUtil
										.decodeBitmapFromAssets(
												mContext,
												BitmapPaths.game_list_chi),
								true);
				animation.setBaseGameActivity(mActivity);
				// Layer 200 keeps the banner above the table children added to the dialog layer.
				animation.setLayerIndex(200);
				mActivity.addOneDialogChild(animation);
				animation.start();
				animation.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart() {

					}

					@Override
					public void animationEnd() {
						// Removing the banner in animationEnd means each banner lives for exactly
						// one run of its animation.
						mActivity.removeOneDialogChild(animation);
					}
				});

			}
		});

	}

	@Override
	public void showMAJIANGPeng(final int site) {
		LogWawa.i();
		SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(
						mActivity.getBaseContext());
				switch (site) {
				case 0:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.75f)));
					break;
				case 1:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.85f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 2:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.25f)));
					break;
				case 3:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.15f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				}
				animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(
						mContext, BitmapPaths.game_list_peng), true);
				animation.setBaseGameActivity(mActivity);
				animation.setLayerIndex(200);
				mActivity.addOneDialogChild(animation);
				animation.start();
				animation.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart() {

					}

					@Override
					public void animationEnd() {
						mActivity.removeOneDialogChild(animation);
					}
				});
			}
		});
	}

	@Override
	public void showMAJIANGGang(final int site) {
		LogWawa.i();
		SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(
						mActivity.getBaseContext());
				switch (site) {
				case 0:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.75f)));
					break;
				case 1:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.85f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 2:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.25f)));
					break;
				case 3:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.15f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				}
				animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(
						mContext, BitmapPaths.game_list_gang), true);
				animation.setBaseGameActivity(mActivity);
				animation.setLayerIndex(200);
				mActivity.addOneDialogChild(animation);
				animation.start();
				animation.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart() {

					}

					@Override
					public void animationEnd() {
						mActivity.removeOneDialogChild(animation);
					}
				});

			}
		});

	}

	@Override
	public void showMAJIANGTing(final int site) {
		LogWawa.i();
		SoundManager.play("sound/game/anim_chi_ting_peng_gang.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				final AnimationScaleWithFlowerChild animation = new AnimationScaleWithFlowerChild(
						mActivity.getBaseContext());
				switch (site) {
				case 0:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.75f)));
					break;
				case 1:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.85f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				case 2:
					animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
							(int) (BaseGameActivity.screenHeight * 0.25f)));
					break;
				case 3:
					animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.15f),
							(int) (BaseGameActivity.screenHeight * 0.45f)));
					break;
				}
				animation.addBackground(LBitmapUtil.decodeBitmapFromAssets(
						mContext, BitmapPaths.game_list_ting), true);
				animation.setBaseGameActivity(mActivity);
				animation.setLayerIndex(200);
				mActivity.addOneDialogChild(animation);
				animation.start();
				animation.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart() {

					}

					@Override
					public void animationEnd() {
						mActivity.removeOneDialogChild(animation);

					}
				});
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void showChat(final int site, final String str) {
		// Each message gets its own thread, which builds the bubble, sleeps three seconds and then
		// removes it. Overlapping messages therefore each keep their own bubble for the full time.
		Thread t = new Thread(new Runnable() {
			// Characters per text line, also used below as the threshold for widening the bubble.
			int itemSize = 10;

			@Override
			public void run() {
				String content = GameHelp.getPoorString(str);
				ChatChild chat = new ChatChild(mContext);
				Paint p = new Paint();
				p.setTextSize(20.0f
						* BaseGameActivity.getScaleYBase480());
				p.setFakeBoldText(true);
				p.setColor(-13497088);
				chat.setPaint(p);
				chat.setContent(content);
				ChildObject textBg = new ChildObject(
						mActivity.getBaseContext());
				textBg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				// Bubble width is the text width plus 20 scaled pixels, with a floor of 100. For
				// example, text 60 px wide at scale 1 gives 80, which is raised to 100.
				int width = (int) (chat.getWidth() + 20 * BaseGameActivity
						.getScaleXBase800());

				if (width < 100) {
					width = 100;
				}
				if (site == 0) {
					textBg.addBackground(ImageFactory.getInstance().getTalkBg(
							null,
							width,
							(int) (97 * BaseGameActivity.getScaleYBase480()),
							10,
							3,
							30,
							(int) (BaseGameActivity.getScaleYBase480() * 18),
							9, 20,
							0,
							-5683,
							(int) (2 * BaseGameActivity.getScaleYBase480()),
							-13497088).getBitmap(), true);
				} else if (site == 1) {
					// Seat 1 differs from seat 0 only in the sixth argument, width minus 30 scaled
					// pixels instead of 30, and in the eleventh, 2 instead of 0. Seats 2 and 3
					// pass identical arguments.
					textBg.addBackground(ImageFactory.getInstance().getTalkBg(
							null,
							width,
							(int) (97 * BaseGameActivity.getScaleYBase480()),
							10,
							3,
							(int) (width - 30 * BaseGameActivity
									.getScaleXBase800()),
							(int) (BaseGameActivity.getScaleYBase480() * 18),
							9, 20,
							2,
							-5683,
							(int) (2 * BaseGameActivity.getScaleYBase480()),
							-13497088).getBitmap(), true);
				} else if (site == 2) {
					textBg.addBackground(ImageFactory.getInstance().getTalkBg(
							null,
							width,
							(int) (97 * BaseGameActivity.getScaleYBase480()),
							10,
							1,
							30,
							(int) (BaseGameActivity.getScaleYBase480() * 18),
							9, 20,
							0,
							-5683,
							(int) (2 * BaseGameActivity.getScaleYBase480()),
							-13497088).getBitmap(), true);
				} else if (site == 3) {
					textBg.addBackground(ImageFactory.getInstance().getTalkBg(
							null,
							width,
							(int) (97 * BaseGameActivity.getScaleYBase480()),
							10,
							1,
							30,
							(int) (BaseGameActivity.getScaleYBase480() * 18),
							9, 20,
							0,
							-5683,
							(int) (2 * BaseGameActivity.getScaleYBase480()),
							-13497088).getBitmap(), true);
				}
				// Text of 20 or more characters, two lines at 10 per line, stretches the bubble
				// 1.2 times horizontally. For example, 25 characters gives 2.5 and is stretched,
				// while 15 gives 1.5 and is not.
				if ((content.length() * 1.0) / itemSize >= 2) {
					textBg.scale(1.2f, 1f);
				}

				textBg.setAntialias(true);

				switch (site) {
				case 0: {
					// Seat 0's bubble sits to the right of its figure, overlapping it by 20 scaled
					// pixels, with its bottom 10 scaled pixels below the figure's top edge.
					int manX = GameManager.mainActivity.mManManager.manBox.get(
							0).getPosition().x;
					textBg.setPosition(GameManager.mainActivity.mManManager.manBox.get(
									0).getWidth()
							+ manX
							- 20 * BaseGameActivity.getScaleXBase800(),
							GameManager.mainActivity.mManManager.manBox.get(
									0).getPosition().y
									- textBg.getHeigth() + 10
									* BaseGameActivity.getScaleYBase480());
				}

					break;
				case 1: {
					// Seat 1 is right-aligned 90 scaled pixels in from the screen edge, at 40% of
					// screen height.
					textBg.setPosition((int) (BaseGameActivity.screenWidth
							- textBg.getWidth() - 90 * BaseGameActivity
							.getScaleXBase800()),
							(int) (BaseGameActivity.screenHeight * 0.4));
				}
					break;
				case 2: {
					textBg.setPosition((int) (BaseGameActivity.screenWidth * 0.4),
							(int) (BaseGameActivity.getDefaultScaleY() * 60));
				}

					break;
				case 3: {

					// Seat 3 reuses the 60-unit scaled value as its x inset, while seat 2 uses it
					// as its top offset.
					textBg.setPosition((int) (BaseGameActivity.getDefaultScaleY() * 60),
							(int) (BaseGameActivity.screenHeight * 0.4));
				}
					break;
				}
				// The bubble must be positioned before the text is placed, because the text
				// position is computed from the bubble's final position and size.
				mActivity.addOneDialogChild(textBg);
				chat.setLineWordSize(itemSize);
				switch (site) {
				case 0:
				case 1:
					// Text is centred horizontally on the bubble. Seats 2 and 3 push it a further
					// 30 scaled pixels down.
					chat.setPosition(textBg.getPosition().x
							+ textBg.getWidth() / 2 - chat.getWidth() / 2,
							textBg.getPosition().y + chat.getHeigth() / 2);
					break;
				case 2:
				case 3:
					chat.setPosition(
							textBg.getPosition().x + textBg.getWidth() / 2
									- chat.getWidth() / 2, textBg.getPosition().y
									+ chat.getHeigth() / 2 + 30f
									* BaseGameActivity.getScaleYBase480());
					break;
				default:
					break;
				}

				mActivity.addOneDialogChild(chat);

				try {
					// If the sleep is interrupted, the wait is cut short, but both children are
					// still removed below.
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mActivity.removeOneDialogChild(chat);
				mActivity.removeOneDialogChild(textBg);

			}
		});
		t.start();
	}

	/**
	 * Each entry index is treated as a seat. A result of 1 shows the hu banner and 2 shows the
	 * fangpao banner; null entries and other values are skipped. Calls go through
	 * mainActivity.mAnimalManager, so they reach whichever manager the main activity holds.
	 */
	public void showMAJIANGFangpaoAnim(GameOverData result) {
		for (int i = 0; i < result.getCount(); i++) {

			if (result.getInfos()[i] != null) {
				if (result.getInfos()[i].getResult() == 1) {
					GameManager.mainActivity.mAnimalManager
							.showMAJIANGHu(i);
				} else if (result.getInfos()[i].getResult() == 2) {
					GameManager.mainActivity.mAnimalManager
							.showMAJIANGFangpao(i);
				}
			}
		}
	}

	@Override
	public void showMAJIANGFangpao(final int site) {
		// Gated by WaWaSystem.GameSetting.Animation, not GameHelp.animation, so this banner
		// follows a different switch from the action banners.
		if (WaWaSystem.GameSetting.Animation) {
			LogWawa.i();
			SoundManager.play("sound/game/anim_haogang.ogg");
			postRun(new JobQueue.Task() {

				@Override
				public void run() {

					// Uses the shake-style child with the same seat positions as the other action
					// banners.
					final AnimationShinnyShakeChild animation = new AnimationShinnyShakeChild(
							mActivity.getBaseContext());
					switch (site) {
					case 0:
						animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
								(int) (BaseGameActivity.screenHeight * 0.75f)));
						break;
					case 1:
						animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.85f),
								(int) (BaseGameActivity.screenHeight * 0.45f)));
						break;
					case 2:
						animation.setPoint(new Point(BaseGameActivity.screenWidth / 2,
								(int) (BaseGameActivity.screenHeight * 0.25f)));
						break;
					case 3:
						animation.setPoint(new Point((int) (BaseGameActivity.screenWidth * 0.15f),
								(int) (BaseGameActivity.screenHeight * 0.45f)));
						break;
					}
					animation.addBackground(
							LBitmapUtil.decodeBitmapFromAssets(mContext,
									BitmapPaths.game_list_fangpao), true);
					animation.setBaseGameActivity(mActivity);
					animation.setLayerIndex(200);
					mActivity.addOneDialogChild(animation);
					animation.start();
					animation.setAnimationListener(new WAnimationListener() {

						@Override
						public void animationStart() {

						}

						@Override
						public void animationEnd() {
							mActivity.removeOneDialogChild(animation);
							// The listener is cleared after removal, so the child keeps no
							// reference back to this manager.
							animation.setAnimationListener(null);
						}
					});

				}
			});
		}
	}

	@Override
	public void showMAJIANGHu(final int site) {
		LogWawa.i();
		SoundManager.play("sound/game/anim_hu.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				CrazeShakeChild child = new CrazeShakeChild(mContext);
				child.addBackground(LBitmapUtil.decodeBitmapFromAssets(
						mContext, BitmapPaths.game_list_hu), true);
				child.bindActivity(mActivity);
				child.setLayerIndex(6);
				switch (site) {
				case 0:
					// Seat 0 is centred horizontally near the bottom edge. For example, with a
					// screen 480 high, a child 100 high and scale 1, y = 480 - 100 - 20 = 360.
					child.setPosition(BaseGameActivity.screenWidth
							/ 2
							- child.getWidth()
							/ 2,
							BaseGameActivity.screenHeight
									- child.getHeigth()
									- 20
									* BaseGameActivity
											.getScaleYBase480());
					break;
				case 1:
					// Seat 1 sits flush against the right edge and is centred vertically. Seat 3
					// mirrors it on the left with a 20-pixel inset.
					child.setPosition(BaseGameActivity.screenWidth
							- child.getWidth(), BaseGameActivity.screenHeight
							/ 2 - child.getHeigth() / 2);
					break;
				case 2:
					child.setPosition(BaseGameActivity.screenWidth
							/ 2
							- child.getWidth()
							/ 2,
							BaseGameActivity.getScaleXBase800()
									* 20);
					break;
				case 3:
					child.setPosition(
							BaseGameActivity.getScaleXBase800() * 20,
							BaseGameActivity.screenHeight / 2
									- child.getHeigth() / 2);
					break;
				}
				// This second layer call is the last one made, after the earlier call with 6.
				child.setLayerIndex(200);
				addOneDialogChild(child);
			}
		});
	}

	@Override
	protected void showMAJIANGZimo(final int site) {
		LogWawa.i();
		SoundManager.play("sound/game/anim_hu.ogg");
		postRun(new JobQueue.Task() {

			@Override
			public void run() {
				CrazeShakeChild child = new CrazeShakeChild(mContext);
				child.addBackground(LBitmapUtil.decodeBitmapFromAssets(
						mContext, BitmapPaths.game_list_zimo), true);
				child.bindActivity(mActivity);
				child.setLayerIndex(6);
				switch (site) {
				case 0:
					child.setPosition(BaseGameActivity.screenWidth
							/ 2
							- child.getWidth()
							/ 2,
							BaseGameActivity.screenHeight
									- child.getHeigth()
									- 20
									* BaseGameActivity
											.getScaleYBase480());
					break;
				case 1:
					child.setPosition(BaseGameActivity.screenWidth
							- child.getWidth(), BaseGameActivity.screenHeight
							/ 2 - child.getHeigth() / 2);
					break;
				case 2:
					child.setPosition(BaseGameActivity.screenWidth
							/ 2
							- child.getWidth()
							/ 2,
							BaseGameActivity.getScaleXBase800()
									* 20);
					break;
				case 3:
					child.setPosition(
							BaseGameActivity.getScaleXBase800() * 20,
							BaseGameActivity.screenHeight / 2
									- child.getHeigth() / 2);
					break;
				}
				child.setLayerIndex(200);
				addOneDialogChild(child);
			}
		});
	}

	@Override
	protected void showGameResult(final int site) {
		LogWawa.i();
		// Only the slot for this seat is ever filled, and it stays 0 if the data, the array or its
		// entry is missing, or if the value is zero.
		int[] result = new int[4];
		final int i = site;
		GameOverCommonData gameOverData = GameManager.getInstance()
				.getGameContext().getGameOverCommonData();
		final int moveY = (int) (-150 * BaseGameActivity.getScaleYBase480());
		final LSListChildBox list = new LSListChildBox(mContext);
		if (gameOverData != null
				&& gameOverData.getGoverFortune_silver() != null
				&& gameOverData.getGoverFortune_silver()[site] != null
				&& Integer.parseInt(gameOverData.getGoverFortune_silver()[site]) != 0) {
			result[site] = Integer
					.parseInt(gameOverData.getGoverFortune_silver()[site]);
		}
		LogWawa.i("游戏结束玩家:" + site + "  输赢银子:" + result[site]);

		// A positive amount uses the win digit bitmap. Zero and losses use the lost bitmap. Only
		// seat 0 plays a win or failure sound.
		if (result[i] > 0) {
			if ((site) == 0) {
				SoundManager.play("sound/game/win_game.ogg");
			}
			list.setAdapter(new GameResultAdapter(mContext, result[i],
					GlobalSkins.getInstance(mContext).getOneBitmap(
							BitmapPaths.game_text_num_win), 12,
					i));
		} else {
			if ((site) == 0) {
				SoundManager.play("sound/game/failure_game.ogg");
			}
			list.setAdapter(new GameResultAdapter(mContext, result[i],
					GlobalSkins.getInstance(mContext).getOneBitmap(
							BitmapPaths.game_text_num_lost), 12,
					i));
		}
		list.setAlpha(255);
		// The list starts off screen and only moves on screen if the seat is 0 to 3.
		list.setPosition(-1000.0f, 100.0f);
		switch (site) {
		case 0:
			// Seats 0, 2 and 3 place the tally 15 scaled pixels right of the seat's figure. Seat 1
			// is instead right-aligned 70 scaled pixels from the screen edge and centred
			// vertically.
			list.setPosition(
					(int) (GameManager.mainActivity.mManManager.getMan(i)
							.getPosition().x
							+ GameManager.mainActivity.mManManager.getMan(i)
									.getWidth() + 15 * BaseGameActivity
							.getScaleYBase480()),
					(int) (BaseGameActivity.screenHeight * 0.75f));
			break;
		case 1:
			list.setPosition(
					(int) (BaseGameActivity.screenWidth - list.getWidth() - 70
							* BaseGameActivity.getScaleXBase800()),
					(int) (BaseGameActivity.screenHeight * 0.5 - list
							.getHeigth() / 2));
			break;
		case 2:
			list.setPosition(
					(int) (GameManager.mainActivity.mManManager.getMan(i)
							.getPosition().x
							+ GameManager.mainActivity.mManManager.getMan(i)
									.getWidth() + 15 * BaseGameActivity
							.getScaleYBase480()),
					(int) (BaseGameActivity.screenHeight * 0.3f));
			break;
		case 3:
			list.setPosition(
					(int) (GameManager.mainActivity.mManManager.getMan(i)
							.getPosition().x
							+ GameManager.mainActivity.mManManager.getMan(i)
									.getWidth() + 15 * BaseGameActivity
							.getScaleYBase480()),
					(int) (BaseGameActivity.screenHeight * 0.5 - list
							.getHeigth() / 2));
			break;
		}
		list.setAnimationListener(new WAnimationListener() {

			@Override
			public void animationStart() {

			}

			@Override
			public void animationEnd() {
				// The tally's end listener removes it. For seat 0 only, when GameData flag
				// game_data_1 is set, it also posts game-over handling to the main handler,
				// re-reading the game-over data at that moment, so the round's end is driven by
				// seat 0's tally.
				list.setAnimationListener(null);
				mActivity.removeOneDialogChild(list);
				if (site == 0
						&& GameData.getInstance().getValue(
								"game_data_1")) {
					GameManager.mainActivity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							removeOneChild(list);
							GameOverCommonData gameOverData = GameManager
									.getInstance().getGameContext()
									.getGameOverCommonData();
							GameManager.getInstance().handleGameOver(
									gameOverData);
						}
					});
				}
			}
		});
		list.setChildChickDownListener(null);
		list.setClickMoveListener(null);
		list.setChildChickUpListener(null);
		// Fades from fully opaque to invisible over 2000 ms. The end of this fade is what fires
		// the listener above.
		list.alphaTo(255, 0, 2000);
		// A zero amount is never added to the dialog layer, though its fade and move are still
		// requested.
		if (result[i] != 0) {
			mActivity.addOneDialogChild(list);
		}
		// After 700 ms the tally drifts up by moveY, which is -150 at scale 1, over 2000 ms,
		// overlapping most of the fade.
		mActivity.mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				list.moveTo(list.getPosition().x, list.getPosition().y,
						list.getPosition().x, list.getPosition().y + moveY,
						2000);

			}
		}, 700L);

	}

	/**
	 * Shows one centred banner that does not depend on any seat. Unlike the action banners, it
	 * sets no layer index.
	 */
	public void showYiPaoSanXiang() {
		if (WaWaSystem.GameSetting.Animation) {
			LogWawa.i();
			SoundManager.play("sound/game/anim_haogang.ogg");
			postRun(new JobQueue.Task() {

				@Override
				public void run() {
					final AnimationShinnyShakeChild animation = new AnimationShinnyShakeChild(
							mActivity.getBaseContext());
					animation
							.addBackground(
									LBitmapUtil
											.decodeBitmapFromAssets(
													mContext,
													BitmapPaths.game_list_yipao_sanxiang),
									true);
					// Centring uses the child's own size, which is known only after the background
					// bitmap has been added.
					animation.setPosition(BaseGameActivity.screenWidth / 2
							- animation.getWidth() / 2, BaseGameActivity.screenHeight / 2
							- animation.getHeigth() / 2);
					animation.setBaseGameActivity(mActivity);
					mActivity.addOneDialogChild(animation);
					animation.start();
					animation.setAnimationListener(new WAnimationListener() {

						@Override
						public void animationStart() {

						}

						@Override
						public void animationEnd() {
							mActivity.removeOneDialogChild(animation);
							animation.setAnimationListener(null);
						}
					});

				}
			});
		}

	}

	@Override
	public void showHeadFalloffAnim() {
		// mManManager must be a FourGuyManManager, or the cast fails. Each of the four seats is
		// re-added with its animation, passing 0 as the second argument.
		for (int index = 0; index < 4; index++) {
			((FourGuyManManager) GameManager.mainActivity.mManManager)
					.addManWithAnim(index, 0);
		}
	}

}
