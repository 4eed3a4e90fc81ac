/*
 * Moves a child object from one point to another in two legs: a fast first leg to a middle point,
 * then an even second leg to the target. A moveTo overload with arguments fills the shared
 * AccelerateMoveData. The no-argument moveTo() is then called once per tick; it fires
 * animationStart on the first tick and animationEnd after snapping to the target on the last.
 * Setup and ticking both lock the move data, so a tick never reads half-written values.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

/**
 * 对移动集合里的对象设置移动
 */
public class MyAnimationChild extends ChildBox{

	/**
	 * accTime is divided by 25 while the total time is divided by 50, so the first leg gets twice
	 * as many steps per unit of time.
	 */
	public static final int T_ACCOPERATETIME = 25;

	/**移动数据*/  
	private AccelerateMoveData acceleMoveData = new AccelerateMoveData();


	public MyAnimationChild(Context context, Bitmap... bmps) {
		super(context);
	}	

	public static class AccelerateMoveData extends ChildObject.MoveData {
		public int  xMiddle, yMiddle;	//中间点坐标
		public int currCountMove;
		public int accCountMove;
		public int xAccDistance;
		public int yAccDistance;
		public int accStepMove;
		
		public int currTime;
		public int accTime;
	}

	public MyAnimationChild(Context context) {
		super(context);
	}

	@Override
	public void addChilds() {
	}

	@Override
	public AccelerateMoveData getMoveData() {
		// Returns the live object itself, so callers that change it should lock it as both moveTo
		// methods do.
		return acceleMoveData;
	}

	@Override
	public void moveTo() {
		synchronized (acceleMoveData) {
			if (acceleMoveData.stepMove > 0) {
				if(acceleMoveData.stepMove == acceleMoveData.countMove) {
					animationStart(this);
					setPosition(acceleMoveData.xFrom, acceleMoveData.yFrom);
				}

				// 加速阶段
				if(acceleMoveData.accStepMove > 0) {
					// Integer division drops remainders on each step; the final setPosition to
					// xTo, yTo makes up the loss.
					move(acceleMoveData.xAccDistance/acceleMoveData.accCountMove, acceleMoveData.yAccDistance/acceleMoveData.accCountMove);
					acceleMoveData.accStepMove--;
				} else { // 匀速阶段
					move(acceleMoveData.xDistance/acceleMoveData.currCountMove, acceleMoveData.yDistance/acceleMoveData.currCountMove);
				}

				// When the object can no longer move, stepMove is forced to -1 so the decrement
				// below ends the animation on this same tick.
				if (!isMoveAble)
				{
					acceleMoveData.stepMove = -1;
				}

				acceleMoveData.stepMove--;

				if (acceleMoveData.stepMove <= 0) {
					setPosition(acceleMoveData.xTo, acceleMoveData.yTo);
					animationEnd(this);
				}
			}
		}
	}
	
	@Override
	public void move(int xSpace, int ySpace) {
		super.move(xSpace, ySpace);
	}

	/**
	 * 匀加速到规定的位置 
	 * @param xFrom
	 * @param yFrom
	 * @param xTo
	 * @param yTo
	 */
	@Override
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int time) 
	{	
		setPosition(xFrom, yFrom);
		synchronized (acceleMoveData)
		{
			acceleMoveData.countMove = time/50;		// 总的移动步数
			acceleMoveData.stepMove = acceleMoveData.countMove; 		// 剩余的移动步数
		
			acceleMoveData.xTo = xTo;
			acceleMoveData.yTo = yTo; 
			acceleMoveData.xFrom = xFrom;
			acceleMoveData.yFrom = yFrom;
			int disX = xTo - xFrom;
			int disY = yTo - yFrom;
			
			// 前 1/4 的时间加速走完 2/3 的距离
			acceleMoveData.time = time;
			// Worked example, time 1000 from x 0 to 300: countMove 20, accTime 250 (time/4 is
			// integer division before ceil), xMiddle 200, accStepMove 10, currCountMove 11. That
			// gives 10 steps of 20, then 11 steps of 9, then a snap to 300.
			acceleMoveData.accTime = (int)Math.ceil(time/4);
			acceleMoveData.currTime = time-acceleMoveData.accTime;
			acceleMoveData.xMiddle = Math.round(disX/3)*2+xFrom;
			acceleMoveData.yMiddle = Math.round(disY/3)*2+yFrom;

			acceleMoveData.xAccDistance = acceleMoveData.xMiddle - xFrom;
			acceleMoveData.yAccDistance = acceleMoveData.yMiddle - yFrom;

			acceleMoveData.xDistance = xTo - acceleMoveData.xMiddle;
			acceleMoveData.yDistance = yTo - acceleMoveData.yMiddle;
			// 加速阶段的步数
			acceleMoveData.accStepMove = (int) Math.ceil(acceleMoveData.accTime/T_ACCOPERATETIME);
			acceleMoveData.accCountMove = acceleMoveData.accStepMove;
			acceleMoveData.currCountMove = (acceleMoveData.stepMove-acceleMoveData.accStepMove)+1;
			// 补齐精度
			acceleMoveData.countMove +=1;
			// The extra step makes the total equal acceleration steps plus currCountMove (10 + 11
			// = 21), and stepMove is reset with it so the first-tick check still matches.
			acceleMoveData.stepMove = acceleMoveData.countMove;
		}
	}

	/**
	 * 匀加速到规定的位置，已经知道中间点，并且时间一致的情况 
	 * @param xFrom
	 * @param yFrom
	 * @param xTo
	 * @param yTo
	 * @param xMid
	 * @param yMid
	 * @param accTime
	 */
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int xMid, int yMid, int currTime, int accTime) 
	{	
		setPosition(xFrom, yFrom);
		synchronized (acceleMoveData)
		{
			acceleMoveData.time = currTime+accTime;
			acceleMoveData.currTime = currTime;
			acceleMoveData.accTime = accTime;
			acceleMoveData.xMiddle = xMid;
			acceleMoveData.yMiddle = yMid;

			acceleMoveData.xAccDistance = acceleMoveData.xMiddle - xFrom;
			acceleMoveData.yAccDistance = acceleMoveData.yMiddle - yFrom;

			acceleMoveData.xDistance = xTo - acceleMoveData.xMiddle;
			acceleMoveData.yDistance = yTo - acceleMoveData.yMiddle;
			// 加速阶段的步数
			acceleMoveData.accStepMove = (int) Math.ceil(accTime/T_ACCOPERATETIME);
			// Here the total is accTime/25 plus currTime/50 with no extra step; accTime 250 and
			// currTime 500 give 10 + 10 = 20 ticks. xFrom, yFrom, xTo and yTo are not written
			// here, so the first and last ticks use whatever values are already stored.
			acceleMoveData.accCountMove = acceleMoveData.accStepMove;
			acceleMoveData.currCountMove = currTime/50;
			acceleMoveData.countMove = acceleMoveData.currCountMove+acceleMoveData.accCountMove;
			acceleMoveData.stepMove = acceleMoveData.countMove;
		}
	}
}
