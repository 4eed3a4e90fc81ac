/*
 * A countdown clock sprite that shows the seconds left for the seat whose turn it is, moves to
 * that seat, and escalates to substitute (托管) requests when the local player's time runs out.
 * play() starts a background thread that ticks every 125 ms, takes one second off time every eight
 * ticks under LOCK, and fires listeners, analytics, substitute resets and the final clearing of
 * substitution at fixed negative seconds. draw() paints the bitmap and the digits, then calls
 * jump() for the bounce near the end. show(), showNoAnimation() and changePosition() load the
 * timeout from GameManager's game context, and scaleTo() steps the pop-in scale table that show()
 * arms. Only site 0 starts the substitute chain.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Message;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.UmengInterface;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 闹钟
 * 
 */
public class ClockChild extends AnimationChild {
	/*闹钟跳动参数*/
	public static final int SPEED_X = (int) (0 * BaseGameActivity.getScaleXBase800());// x轴速度:每次跳动向x轴移动速度
	public static final int SPEED_Y = (int) (-12 * BaseGameActivity.getScaleYBase480());// y轴速度:每次跳动向上移动速度
	/*计时*/
	protected int time = 10000;//倒计时（秒），每秒减一
	/**
	 * The value that start(), play() and resetTime() restore, so a restart replays the same
	 * length.
	 */
	int saveTime = time;
	/**
	 * Per-frame velocity for jump(), reloaded from SPEED_X and SPEED_Y at 5 seconds and on each
	 * landing.
	 */
	int speedX;
	int speedY;
	public  static Point[] S_POINTS = null;
	int site = 0;//为0时，计算本人的位置
	protected boolean isJump = false;//是否开始跳动
	/**
	 * show() steps indexes 0 to 5 through scaleTo(): it overshoots to 1.1, drops back to 1.0 and
	 * settles at 0.85. stop() and showNoAnimation() apply the 0.85 entry (length - 2) directly.
	 */
	private float[] scale = new float[] { 0.2f, 0.5f, 0.8f, 1.1f, 1.0f, 0.85f, 0.85f };
	protected boolean scaleFlag = false;
	private int scaleIndex = 0;
	private Point scalePoint = new Point();

	/**
	 * Listeners match by clockTime through equals, so addClockListener ignores a second listener
	 * with the same clockTime.
	 */
	List<ClockListener> mClockListeners = new ArrayList<ClockListener>();

	/**
	 * Guards writes to time, saveTime and the scale state shared by the countdown thread and
	 * callers.
	 */
	private Object LOCK = new Object();

	public ClockChild(Context context) {
		super(context);
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);
		setSubstituteListener();
		mPaint.setColor(0xff5e0202);
		registeCancelSubstituteListener();
	}

	private void registeCancelSubstituteListener() {
		// If substitution is cancelled while the local clock is more than 5 seconds overdue, time
		// goes back to -6. For example, -15 becomes -6, and five seconds later the -11 step
		// notifies the listeners again.
		GameManager.getInstance().setOnCancelSubstituteListener(new GameManager.OnCancelSubstituteListener() {
			@Override
			public void notifyCanceled() {
				if (site == 0 && time < -5) {
					time = -6;
				}
			}
		});
	}

	@Override
	public void draw(Canvas canvas) {
		if (null == canvas) {
			return;
		}
		canvas.setDrawFilter(ALIAS_DrawFilter);
		synchronized (Bitmaps) {
			if (Bitmaps.size() > bitmapIndex) {
				if (null != Bitmaps.get(bitmapIndex)) {
					canvas.setMatrix(matrix);
					mPaint.setColorFilter(mColorFilter);
					/*绘制图片*/
					canvas.drawBitmap(Bitmaps.get(bitmapIndex), mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
					// While the pop-in runs, only the bitmap is drawn, and this frame skips the
					// digits, jump() and clearing the draw filter.
					if (scaleFlag)
						return;
					mPaint.setColorFilter(null);
					canvas.setMatrix(null);
					// The matrix and filter are cleared first, so the digits use the unscaled
					// mPoint and stay untinted.
					drawText(canvas);
				}
			}
		}
		jump();
		canvas.setDrawFilter(null);
	}

	protected void drawText(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTextSize(22 * BaseGameActivity.getScaleXBase800());
		// Digits appear only for positive times. Two digits are built from tens and ones, so 15
		// gives "1" + "5", and the x offset of 13 rather than 19 keeps them centred.
		if (time > 0) {
			if (time >= 10) {
				canvas.drawText(time / 10 + ""+time % 10 + "", mPoint.x + 13 * BaseGameActivity.getScaleXBase800(), mPoint.y + 38 * BaseGameActivity.getScaleXBase800(), mPaint);
			} else if (time >= 0) {
				canvas.drawText(time + "", mPoint.x + 19 * BaseGameActivity.getScaleXBase800(), mPoint.y + 38 * BaseGameActivity.getScaleXBase800(), mPaint);
			}
		}
	}

	@Override
	public void scaleTo() {
		super.scaleTo();
		synchronized (LOCK) {
			// Each call applies one entry and re-centres on scalePoint, so the clock grows around
			// the centre captured in show(). Once index 6 is reached, scaleFlag is cleared, so the
			// last entry is never applied here.
			if (scaleFlag && scaleIndex < scale.length - 1) {
				scale(scale[scaleIndex], scale[scaleIndex]);
				setPosition(scalePoint.x - getWidth() / 2, scalePoint.y - getHeigth() / 2);
				scaleIndex++;
			} else {
				scaleFlag = false;
			}
		}
	}

	public void setTime(int time) {
		synchronized (LOCK) {
			// Takes milliseconds: 15000 becomes 15 seconds.
			this.time = time / 1000;
			this.saveTime = time / 1000;
		}
	}

	@Override
	public void start() {
		// A thread is started only if the countdown is stopped; otherwise the running thread just
		// picks up the reset time.
		time = saveTime;
		if (isStop) {
			LogWawa.i("Play");
			play();
		}
	}

	public void resetTime() {
		synchronized (LOCK) {
			time = saveTime;
		}
	}

	public void kill() {
		// Ends the countdown loop at its next check; stop() is overridden for scaling and does not
		// end it.
		isStop = true;
	}

	@Override
	public void wakeUp() {
		LogWawa.i();
		super.wakeUp();
		play();
	}

	@Override
	public void play() {

		LogWawa.i();

		// Each call resets time and starts a new countdown thread that runs until isStop is set.
		time = saveTime;
		isStop = false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				LogWawa.e("print thread info:"+Thread.currentThread());

				final int delay = 125;
				// Eight ticks of 125 ms make one second. time drops when step wraps to 0, so the
				// step == 0 checks below fire once for each second value.
				final int oneSecond = 1000 / delay;
		    	/**
		    	 * 用于控制秒循环
		    	 */
		    	int step = 0;
		    	long delayTime = 130;
				try {
					// If this sleep is interrupted, the loop only starts earlier.
					Thread.sleep(delayTime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				bitmapIndex = 0;
				while (!isStop) {
					try {
						// The loop also ends once the current activity is no longer a
						// BasePokerActivity; an exception from this check is only logged.
						if (!(WaWaSystem.getActivity() instanceof BasePokerActivity)) {
							isStop = true;//设置线程isStop属性为true，结束循环
							break;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					step++;
					if (step >= oneSecond) {
						step = 0;
						synchronized (LOCK) {
							time--;
						}
					}
					// While the clock is overdue, this switches the tint on every tick.
					changeWaverBmp(step);
					// Arms the bounce on the tick where the clock reaches 5 seconds.
					if (time == 5 && step == 0) {
						isJump = true;
						speedX = SPEED_X;
						speedY = SPEED_Y;
					} else {
						if (time < 0) {
							isJump = false;
							if (!isStop) {
								// Runs only for site 0 and a live sprite, once per second. At -1
								// it records analytics and notifies the listeners, at -11 it
								// notifies again, at -20, -25, -30 and -35 it resets substitution
								// when the status is in [SEND_POKER, GAME_OVER), and at -40 it
								// clears substitution for seat 0 and lets the player play.
								if (step == 0 && isLife() && site == 0) {//倒计时结束
									LogWawa.i("hasPlayedMajiangAction---------time: " + time);
									if (time == -1) {
										//umeng统计托管次数
										if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {//umeng统计开关
											// The event is sent only when the string resource is
											// "true" and the helper is non-null; the map gets
											// connectTimeOut only for play types 71 and 4 and is
											// otherwise empty.
											UmengInterface umeng = (UmengInterface) Party3Util.getMMIAPHelp(20);
											if (umeng != null) {
												HashMap<String, String> map = new HashMap<String, String>();
												if (WaWaSystem.gameRoomInfo.getPlayType() == 71) {
													map.put("connectTimeOut", "sichuan");
												} else if(WaWaSystem.gameRoomInfo.getPlayType() == 4) {
													map.put("connectTimeOut", "wushuang");
												}
												umeng.onUmengEvent(WaWaSystem.getActivity(), "tuoguanCount", map);
											}
										}

										notifyClockListener();
									} else if (time == -11) {
										notifyClockListener();
									} else if (time <= -20 && (-20 - time) % 5 == 0 && time > -40) {
										if(GameManager.getInstance().getGameContext().getGameStatus().ordinal() >= GameStatus.SEND_POKER.ordinal() && GameManager.getInstance().getGameContext().getGameStatus().ordinal() < GameStatus.GAME_OVER.ordinal()) {
											resetTuoguan();
										}
									} else if (time == -40) {
										GameManager.getInstance()
												.getGameContext()
												.setSubstituted(0, false);
										GameManager.getInstance()
												.getGameContext()
												.setSelfCanTurnOut(true);
										
									}
								}
							}
							if (time == -30 && step == 0) {
								if (!MainActivity.isNewPlayerGuide()) {
								}
							}

						} else {
							// Identity scale while time >= 0 removes any flashing tint left from
							// an earlier overdue period.
							ColorMatrix cm = new ColorMatrix();
							cm.setScale(1f, 1f, 1f, 1f);
							ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
							setColorFilter(cf);
						}
					}
					try {
						if (isLife()) {
							if ((GameManager.mainActivity != null) && !GameManager.mainActivity.mAnimalManager.showNetworkBad()) {
								// At -29 the wait indicator for this clock's site is shown, for
								// any site, unless the bad-network display is active.
								if ((time == -29 && step == 0)) {
									GameManager.mainActivity.mAnimalManager.showSiteWait(site);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				LogWawa.i("退出倒计时线程isStop=" + isStop);
			}
		}).start();
	}

	protected void changeWaverBmp(int step) {
		if (time < 0) {
			ColorMatrix cm = new ColorMatrix();
			// Even ticks zero the blue channel and odd ticks zero green and blue, so the tint
			// alternates every 125 ms.
			if ((step % 2) == 0) {
				cm.setScale(1f, 1f, 0f, 1f);
			} else {
				cm.setScale(1f, 0f, 0f, 1f);
			}
			
			ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			setColorFilter(cf);
		}
	}

	private void setSubstituteListener() {
		// -8 serves only as the equality key; notifyClockListener runs every listener whatever its
		// clockTime. run() sends message 3 only when the status is after SEND_POKER and at most
		// TING.
		ClockListener l = new ClockListener(-8) {
			@Override
			public void run() {
				try {
					if (GameManager.getInstance().getGameContext() != null
							&& GameManager.getInstance().getGameContext()
									.getGameStatus().ordinal() > GameStatus.SEND_POKER
									.ordinal()
							&& GameManager.getInstance()
									.getGameContext().getGameStatus()
									.ordinal() <= GameStatus.TING
									.ordinal()) {
						LogWawa.i("##The clock time is -8,it is time to request substitute! Clock id:"
								+ ClockChild.this+"Thread ID:"+Thread.currentThread());
						// 请求托管
						GameManager
								.getInstance()
								.getSysMessageHandler()
								.sendMessage(
										Message.obtain(
												GameManager.getInstance()
														.getSysMessageHandler(),
												3));
					}
				} catch (Exception e) {
					LogWawa.i(e);
				}
			}
		};
		addClockListener(l);

	}

	public void addClockListener(ClockListener l) {
		if (!mClockListeners.contains(l)) {
			mClockListeners.add(l);
		}
	}

	private void notifyClockListener() {
		// If the player has acted, the listeners are deferred 5 s and run only if the clock is
		// still overdue then. The flag is cleared at once, so the next notification runs directly.
		if (WaWaSystem.hasPlayedMajiangAction) {
			LogWawa.i("hasPlayedMajiangAction---------用户已经操作，延迟5秒。。。请求托管");
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (time < 0) {
					LogWawa.i("hasPlayedMajiangAction---------5秒已到。。。。。。继续请求托管");
					for (ClockListener l : mClockListeners) {
						l.run();
					}
					} else {
						LogWawa.i("hasPlayedMajiangAction---------5秒已到。。。。。。但是已经不是本回合，放弃该请求");
					}
				}
			}, 5000);
			WaWaSystem.hasPlayedMajiangAction = false;
		} else {
			LogWawa.i("hasPlayedMajiangAction---------用户未操作。。。。。。请求托管");
			for (ClockListener l : mClockListeners) {
				l.run();
			}
		}
	}
	
	/**
	 * 防止托管消息长久未响应，再次重置托管
	 */
	private void resetTuoguan() {

		LogWawa.i("hasPlayedMajiangAction---------托管消息长久未响应。。。。。。重置托管， 当前闹钟时间："+time);

		// Releases substitution if held, then requests it again after 500 ms.
		if (GameManager.getInstance().getGameContext().isSubstituted(0)) {
			GameManager.getInstance().requestSubtitute(false);
		}
		WaWaSystem.mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GameManager.getInstance().requestSubtitute(true);
			}
		}, 500);
	}

	public abstract static class ClockListener {
		private int clockTime;

		public ClockListener(int clockTime) {
			this.clockTime = clockTime;
		}

		int getClockTime() {
			return this.clockTime;
		}

		@Override
		public boolean equals(Object o) {
			// Equality depends only on clockTime.
			if (null != o && o instanceof ClockListener) {
				return clockTime == ((ClockListener) o).getClockTime();
			}
			return super.equals(o);
		}

		public abstract void run();
	}

	@Override
	protected void playing() {
	}

	public void changePosition(int site) {
		// A bounce still runs afterwards only while the clock is above its rest y and time is
		// below 5.
		isJump = false;
		if (isLife()) {
			if ((GameManager.mainActivity != null)
					&& (GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL)) {
				GameManager.mainActivity.mAnimalManager.egnoreWait();
			}
		}
		if (GameManager.mainActivity != null) GameManager.mainActivity.getRoomData();
		// The if/else below only runs when the activity is present and lordType is 4.
		if(GameManager.mainActivity != null && RoomData.lordType == 4)
		if(site != 0) GameManager.mainActivity.mMAJIANGManager.removeEnemyBigMajiang();
		else GameManager.mainActivity.mMAJIANGManager.removeCheckBigMajiang();
		
		// getClockPosition also stores site, so the escalation and jump checks follow the new
		// seat.
		changePosition(getClockPosition(site));
		setAlpha(255);
	}
	
	/**
	 * 获取闹钟的位置
	 */
	public Point getClockPosition(int site){
		setSite(site);
		Point point = null;
		if(GameManager.mainActivity != null && GameManager.mainActivity.mMAJIANGManager !=null){
			// Returns null for a site outside 0 to 3 when the activity and its manager exist.
			switch (site) {
			case 0: {// 自己的头像
				point = new Point(new Point(
						(int) (BaseGameActivity.screenWidth * 0.29),
						(int) (BaseGameActivity.screenHeight * 0.57f)));
			}
				break;
			case 1: {// 右方的头像
				GameManager.mainActivity.getRoomData();
				if(RoomData.lordType == 1) point=new Point(
						(int) (BaseGameActivity.screenWidth * 0.8325f - getWidth()),
						(int) (BaseGameActivity.screenHeight / 2 - 35 * BaseGameActivity.getScaleYBase480()));
				else
				point = new Point(
						(int) (BaseGameActivity.screenWidth * 0.24),
						(int) (BaseGameActivity.screenHeight * 0.259f));

			}
				break;
			case 2:{// 上方的头像
				point = new Point(BaseGameActivity.screenWidth/2,(int)(75 * BaseGameActivity.getScaleYBase480()));
			}
				break;
			case 3: {
				point = new Point((int) (BaseGameActivity.screenWidth * 0.1825f),
						(int) (BaseGameActivity.screenHeight / 2 - 48 * BaseGameActivity.getScaleYBase480()));
			}
				break;

			default:
				break;
			}
		}else {
			// Fixed fallback position when there is no main activity or manager.
			point = new Point((int) (160 * BaseGameActivity.getScaleXBase800()),(int) (22 * BaseGameActivity.getScaleYBase480()));
		}
		return point;
	}

	@Override
	public void stop() {
		synchronized (LOCK) {
			// Parks the scale at 0.85; the next scaleTo() then ends any pop-in.
			scaleIndex = scale.length - 1;
			scale(scale[scale.length - 2], scale[scale.length - 2]);
		}
	}

	protected void changePosition(Point to) {

		stop();
		showNoAnimation();
		if (GameManager.getInstance().getGameContext() != null) {
			// playTimeOut is in seconds: 15 becomes setTime(15000), which gives 15. Time and
			// position change only when a game context exists.
			setTime(GameManager.getInstance().getGameContext()
					.getPlayTimeOut() * 1000);
			setPosition(to.x, to.y);
		}
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	/**
	 * 在快结束时，跳动特效
	 */
	public void jump() {
		// A bounce continues after isJump is cleared only while the clock is above its rest y and
		// time is under 5, so it can land.
		if ((!isJump) && (!(getPosition().y < getClockPosition(site).y && time < 5))) {
			return;
		}
		
		setPosition(getPosition().x + speedX, getPosition().y + speedY);
		// Gravity: speedY gains 2 scaled pixels per frame while its size is under 18, and 7 after
		// that.
		if (Math.abs(speedY) < 18 * BaseGameActivity.getScaleYBase480()) {
			speedY += (int) (2 * BaseGameActivity.getScaleYBase480());
		} else {
			speedY += (int) (7 * BaseGameActivity.getScaleYBase480());
		}
		// Within 20 scaled pixels of the rest y, the clock snaps to rest and is relaunched, with
		// speedX flipped.
		if (getPosition().y > getClockPosition(site).y - 20 * BaseGameActivity.getScaleYBase480()) {
			setPosition(getPosition().x, getClockPosition(site).y);
			speedY = SPEED_Y;
			speedX = -speedX;
		}
	}

	@Override
	public void clearBackgroud() {
		super.clearBackgroud();
		LogWawa.i();
	}

	private void hurryUp() {
	}

	public void show(){
		// Arms the pop-in from scale 0.2 around the current centre; any exception from loading the
		// timeout is ignored.
		scaleFlag = true;
		scaleIndex = 0;
		scalePoint.x = getPosition().x + getWidth() / 2;
		scalePoint.y = getPosition().y + getHeigth() / 2;
		try {
			setTime(GameManager.getInstance().getGameContext()
					.getPlayTimeOut() * 1000);
		} catch (Exception e) {
		}
	}
	
	public void showNoAnimation() {
		scaleFlag = true;
		// Setting the index to the last entry makes the next scaleTo() clear scaleFlag without
		// stepping.
		scaleIndex = scale.length - 1;
		scale(scale[scale.length - 2], scale[scale.length - 2]);
		scalePoint.x = getPosition().x + getWidth() / 2;
		scalePoint.y = getPosition().y + getHeigth() / 2;
		try {
			setTime(GameManager.getInstance().getGameContext()
					.getPlayTimeOut() * 1000);
		} catch (Exception e) {
		}
	}

	public int getClockBitmapIndex() {
		return this.bitmapIndex;
	}
}
