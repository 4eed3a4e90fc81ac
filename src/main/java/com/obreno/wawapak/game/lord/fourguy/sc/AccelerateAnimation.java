/*
 * Moves a ChildObject along a precomputed path on a background thread. moveTo fills the shared
 * AccelerateMoveData with the target, the distances and a table of per-tick displacements. start
 * then launches a loop that, every 25 ms, reads the next entry under a lock on that data and posts
 * the move to the static handler. When the step counter runs out, the loop either snaps to the
 * target, notifies the listener and stops, or, when looping, returns to the start point and
 * replays.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import com.example.testanimation.util.AsynTaskHandler;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;

public class AccelerateAnimation {
	private boolean playing;
	public boolean isStop = true;
	public boolean mLoop = false;
	private WAnimationListener animationListener;
	private ChildObject obj;
	private int startX;
	private int startY;
	private int index;
	AccelerateMoveData acceleMoveData = new AccelerateMoveData();
	int moveX = 0;
	int moveY = 0;
	
	final static int OPERATETIME = 20;
	final static int[] times = new int[] { 50, 48, 43, 39, 34, 30, 26, 23, 20,
			18, 15, 13, 10, 8, 5, 1 };

	public AccelerateAnimation(ChildObject object) {
		this.obj = object;
	}

	/**
	 * Shared by every instance; each per-tick move is posted through it instead of being applied
	 * on the worker thread.
	 */
	static AsynTaskHandler handler = AsynTaskHandler.create();

	public void start() {
		isStop = false;
		play();
	}

	public void stop() {
		isStop = true;
		// After this, moveTo on the same instance does nothing, since only the constructor sets
		// obj.
		obj = null;
		playing = false;
		index = 0;
	}

	public void setLoop(boolean boo) {
		mLoop = boo;
	}

	private void play() {
		if (obj == null) {
			stop();
		}
		// playing keeps a second start from spawning another worker thread over the same data.
		if (playing) {
			return;
		} else {
			playing = true;
		}
		new Thread(new Runnable() {
			public void run() {
				while (!isStop) {
					try {
						Thread.sleep(1000 / 40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (acceleMoveData) {
						// The counters are equal only on the first tick after moveTo; that tick
						// fires animationStart and uses the start point instead of a table entry.
						if (acceleMoveData.stepMove == acceleMoveData.countMove) {
							animationStart();
							moveX = startX;
							moveY = startY;
							index = 0;
						} else {
							// Entries are read in order: with countMove 10 and stepMove 7 the
							// index is 3.
							moveX = acceleMoveData.xMoveDis[acceleMoveData.countMove
									- acceleMoveData.stepMove];
							moveY = acceleMoveData.yMoveDis[acceleMoveData.countMove
									- acceleMoveData.stepMove];
						}

						// Copied into finals so the posted runnable uses this tick's values even
						// after stop clears obj.
						final ChildObject target = obj;
						final int stepX = moveX;
						final int stepY = moveY;
						handler.post(new Runnable() {
							public void run() {
								target.move(stepX, stepY);
							}
						});
						acceleMoveData.stepMove--;
						if ((acceleMoveData.stepMove <= 0)
								|| (index >= 8)) {
							if (!mLoop) {
								handler.post(new Runnable() {
									public void run() {
										target.move(acceleMoveData.xTo,
												acceleMoveData.yTo);
									}
								});
								animationEnd();
								stop();
							} else {
								handler.post(new Runnable() {
									public void run() {
										target.setPosition(startX, startY);
									}
								});
								isStop = false;
								// Restarting at countMove - 1 skips the first-tick branch, so
								// animationStart fires once per start, and the next tick reads
								// entry 1.
								acceleMoveData.stepMove = acceleMoveData.countMove - 1;
								index = 0;
							}

						}

					}
				}
			}
		}).start();
	}

	public static class AccelerateMoveData extends ChildObject.MoveData {
		public int[] xMoveDis;
		public int[] yMoveDis;
		public int[] allStepMove;
		public int[] allCountMove;
	}

	/**
	 * Splits time into 16 stages. Stage i gets time/136*(i+1) ms divided by the matching entry of
	 * times, with at least 1 step, and countMove is the sum. With time 1360 the first stage is
	 * 10/50, rounded up to 1 step, and the last is 160/1 = 160 steps.
	 */
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int time) {
		if (obj != null) {

			obj.move(xFrom, yFrom);
			startX = xFrom;
			startY = yFrom;
			synchronized (acceleMoveData) {
				acceleMoveData.xTo = xTo;
				acceleMoveData.yTo = yTo;
				acceleMoveData.xDistance = xTo - xFrom;
				acceleMoveData.yDistance = yTo - yFrom;
				int[] countTime = new int[16];
				for (int i = 16; i > 0; i--) {
					countTime[i - 1] = time / (8 * 17) * i;
				}
				int[] countStep = new int[16];
				acceleMoveData.countMove = 0;
				for (int i = 0; i < 16; i++) {
					countStep[i] = countTime[i] / times[i];
					if (countStep[i] == 0) {
						countStep[i] = 1;
					}
					acceleMoveData.countMove += countStep[i];
				}
				acceleMoveData.allStepMove = new int[16];
				acceleMoveData.allCountMove = new int[16];
				acceleMoveData.allStepMove = countStep;
				for (int i = 0; i < 8; i++) {
					acceleMoveData.allCountMove[i] = countStep[i];
				}
				acceleMoveData.stepMove = acceleMoveData.countMove;
			}
		}

	}

	/**
	 * Builds one displacement per 20 ms of time. Below 20 ms no entries are built, so a
	 * non-looping run ends after its first tick.
	 */
	public void moveTo(int xTo, int yTo, int time) {
		if (obj != null) {
			int xFrom = obj.getPosition().x;
			int yFrom = obj.getPosition().y;
			startX = xFrom;
			startY = yFrom;
			synchronized (acceleMoveData) {
				int countTime = time / OPERATETIME;
				
				// short, slow moves use half as many steps
				if (Math.abs((float) (xTo-xFrom)/time) < 0.5f && Math.abs((float) (yTo-yFrom)/time) < 0.5f){
					countTime = countTime / 2;
				}
				
				acceleMoveData.xTo = xTo;
				acceleMoveData.yTo = yTo;
				acceleMoveData.xDistance = xTo - xFrom;
				acceleMoveData.yDistance = yTo - yFrom;
				acceleMoveData.stepMove = countTime;
				acceleMoveData.countMove = countTime;

				int[] xMoves = new int[countTime];
				int[] yMoves = new int[countTime];
				// Worked in float, so the fraction is kept.
				float a_X = acceleMoveData.xDistance * 18f / 10 / time / time;
				float a_Y = acceleMoveData.yDistance * 18f / 10 / time / time;
				for (int i = 0; i < countTime; i++) {
					if (i == 0) {
						xMoves[i] = 0;
						yMoves[i] = 0;
					} else {
						// Each entry is the curve value at i minus the entry before it. For
						// example, with d 100, time 200 and n 10, i=1 gives (int)1.9 = 1, and i=2
						// gives (int)(3.6+2) - 1 = 4.
						xMoves[i] = (int) (a_X / 2 * time * time * i * i
								/ countTime / countTime + ((acceleMoveData.xDistance / 10) * i)
								/ countTime)
								- xMoves[i - 1];
						yMoves[i] = (int) (a_Y / 2 * time * time * i * i
								/ countTime / countTime + ((acceleMoveData.yDistance / 10) * i)
								/ countTime)
								- yMoves[i - 1];
					}
				}
				acceleMoveData.xMoveDis = new int[countTime];
				acceleMoveData.yMoveDis = new int[countTime];
				for (int i = 0; i < countTime; i++) {
					acceleMoveData.xMoveDis[i] = xMoves[i];
					acceleMoveData.yMoveDis[i] = yMoves[i];
				}
			}
		}
	}

	public void setAnimationListener(WAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	/**
	 * Listener exceptions are caught and printed, so a failing callback does not end the worker
	 * loop.
	 */
	protected void animationStart() {
		try {
			if (animationListener != null) {
				animationListener.animationStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void animationEnd() {
		try {
			if (animationListener != null) {
				animationListener.animationEnd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
