/*
 * Queues alpha, move, scale and rotate steps for one sprite and plays them later through a delayed
 * handler. The four queueing methods (alphaTo, moveTo, scaleTo, rotate with a delay argument) each
 * add a record to their own list. start() counts every queued record into aniCount and posts each
 * one with its stored delay. When a post runs, it calls the inherited overload that has no delay
 * argument. Each finished step reaches animationEnd, which decrements aniCount under the obj lock.
 * That method clears the lists and tells the listener once the thresholds in it are met.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.os.HandlerWawa;

import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class SCFixLackChild extends ChildObject {
	/**
	 * Number of steps counted by start() and not yet reported by animationEnd; it is read and
	 * written under the obj lock.
	 */
	private int aniCount=0;
	private Object obj=new Object();
	public SCFixLackChild(Context context) {
		super(context);
		// All four step counters start at zero and alpha at 0, so the sprite is invisible and idle
		// until start() runs; the end check in animationEnd relies on counters being at or below
		// zero.
		this.getAlphaData().stepAlpha=0;
		this.getScaleData().stepScale=0;
		this.getMoveData().stepMove=0;
		this.getRotateData().stepRotate=0;
		setAlpha(0);
		clear();
	}
	public void start(){
		synchronized (obj) {
			// The total is a snapshot of the four lists; a step queued after this call is not
			// counted but is still posted by the loops below.
			aniCount=(mAlphaList.size())+(mMoveList.size())+(mScaleList.size())+(mRotateList.size());
		}
		LogWawa.i("定缺动画个数="+aniCount);
		// Order among the four kinds is decided only by each record's delay, not by the order of
		// these loops, because every record gets its own handler post.
		for(int i=0;i<mAlphaList.size();i++){
			showAnimationDelayed(mAlphaList.get(i), TYPE_PRIORITY_ALPHA);
		}
		for(int i=0;i<mMoveList.size();i++){
			showAnimationDelayed(mMoveList.get(i), TYPE_PRIORITY_MOVE);
		}
		for(int i=0;i<mScaleList.size();i++){
			showAnimationDelayed(mScaleList.get(i), TYPE_PRIORITY_SCALE);
		}
		for(int i=0;i<mRotateList.size();i++){
			showAnimationDelayed(mRotateList.get(i), TYPE_PRIORITY_ROTATE);
		}
	}
	public void moveTo(int xFrom,int yFrom,int xTo,int yTo,int time,int delayTime){
		// A zero delay starts a fresh move sequence and is posted at 10 ms; any other delay is
		// moved 10 ms earlier. For example, moveTo(...,0) then moveTo(...,500) leaves two records
		// with delays 10 and 490.
		if(delayTime==0){
			mMoveList.clear();
			delayTime=10;
		}else {
			delayTime=delayTime-10;
		}
		MoveData mMoveData=new MoveData();
		mMoveData.xFrom=xFrom;
		mMoveData.yFrom=yFrom;
		mMoveData.xTo=xTo;
		mMoveData.yTo=yTo;
		mMoveData.time=time;
		mMoveData.delayTime=delayTime;
		mMoveList.add(mMoveData);
	}
	public void scaleTo(float xScaleFrom,float yScaleFrom,float xScaleTo,float yScaleTo,int time,int delayTime){
		// Same delay rule as moveTo: zero clears earlier scale records and becomes 10, and any
		// other value loses 10.
		if(delayTime==0){
			mScaleList.clear();
			delayTime=10;
		}else {
			delayTime=delayTime-10;
		}
		ScaleData lScaleData=new ScaleData();
		lScaleData.delayTime=delayTime;
		lScaleData.time=time;
		lScaleData.xScaleFrom=xScaleFrom;
		lScaleData.xScaleTo=xScaleTo;
		lScaleData.yScaleFrom=yScaleFrom;
		lScaleData.yScaleTo=yScaleTo;
		mScaleList.add(lScaleData);
	}
	public void alphaTo(int fromAl,int toAl,int time,int delayTime){
		// Same delay rule for alpha: for example, alphaTo(0,255,300,0) then alphaTo(255,0,300,400)
		// stores delays 10 and 390.
		if(delayTime==0){
			mAlphaList.clear();
			delayTime=10;
		}else {
			delayTime=delayTime-10;
		}
		AlphaData mAlphaData=new  AlphaData();
		mAlphaData.fromAl=fromAl;
		mAlphaData.toAl=toAl;
		mAlphaData.time=time;
		mAlphaData.delayTime=delayTime;
		mAlphaList.add(mAlphaData);
	}
	public void rotate(float fromDegrees, float toDegrees, int time,int delayTime) {
		// Same delay rule for rotation records.
		if(delayTime==0){
			mRotateList.clear();
			delayTime=10;
		}else {
			delayTime=delayTime-10;
		}
		RotateData mRotateData=new RotateData();
		mRotateData.delayTime=delayTime;
		mRotateData.fromDegrees=fromDegrees;
		mRotateData.toDegrees=toDegrees;
		mRotateData.time=time;
		mRotateList.add(mRotateData);
	}
	
	/**
	 * The obj parameter here is the data record and hides the lock field. The type argument must
	 * match the record's class, or the cast throws ClassCastException.
	 */
	private void showAnimationDelayed(Object obj,final int type){
		switch (type) {
		case TYPE_PRIORITY_ALPHA:
			final AlphaData mAlphaData=(AlphaData)obj;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					alphaTo(mAlphaData.fromAl, mAlphaData.toAl, mAlphaData.time);
				}
			}, mAlphaData.delayTime);
			break;
		case TYPE_PRIORITY_MOVE:
			final MoveData mMoveData=(MoveData)obj;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					moveTo(mMoveData.xFrom, mMoveData.yFrom, mMoveData.xTo, mMoveData.yTo, mMoveData.time);
				}
			}, mMoveData.delayTime);
			break;
		case TYPE_PRIORITY_SCALE:
			final ScaleData mScaleData=(ScaleData)obj;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scaleTo(mScaleData.xScaleFrom, mScaleData.yScaleFrom, mScaleData.xScaleTo, mScaleData.yScaleTo, mScaleData.time);
				}
			}, mScaleData.delayTime);
			break;
		case TYPE_PRIORITY_ROTATE:
			final RotateData mRotateData=(RotateData)obj;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogWawa.i("定缺动画执行showAnimationDelayed  rotate");
					
					rotate(mRotateData.fromDegrees, mRotateData.toDegrees, mRotateData.time);
				}
			}, mRotateData.delayTime);
			break;
		}
	}
	/**
	 * Plain holders that are filled field by field from the queueing method arguments and read
	 * back when the delayed post runs.
	 */
	static class MoveData{
		public int xFrom;
		public int yFrom;
		public int xTo;
		public int yTo;
		public int time;
		public int delayTime;
		public boolean shouldDelay=false;
	}
	static class AlphaData{
		public int fromAl;
		public int toAl;
		public int time;
		public int delayTime;
		public boolean shouldDelay=false;
	}
	static class ScaleData{
		public float xScaleFrom;
		public float yScaleFrom;
		public float xScaleTo;
		public float yScaleTo;
		public int time;
		public int delayTime;
		public boolean shouldDelay=false;
	}
	static class RotateData{
		public float fromDegrees;
		public float toDegrees;
		public int time;
		public int delayTime;
		public boolean shouldDelay=false;
	}
	/**
	 * Distinct keys that showAnimationDelayed switches on to pick the record cast and the
	 * base-class call.
	 */
	public static final int TYPE_PRIORITY_SCALE = 0x00000001;
	public static final int TYPE_PRIORITY_ALPHA = 0x00000002;
	public static final int TYPE_PRIORITY_MOVE = 0x00000003;
	public static final int TYPE_PRIORITY_ROTATE = 0x00000004;
	List<RotateData> mRotateList=new ArrayList<RotateData>();
	List<AlphaData> mAlphaList=new ArrayList<AlphaData>();
	List<MoveData> mMoveList =new ArrayList<MoveData>();
	List<ScaleData> mScaleList=new ArrayList<ScaleData>();
	
	/**
	 * Static, so every instance posts onto the same handler; clear() empties the lists but does
	 * not touch runnables already posted here.
	 */
	static HandlerWawa handler=new HandlerWawa();
	private WAnimationListener listener;
	@Override
	public void setAnimationListener(WAnimationListener listener) {
		this.listener=listener;
	}
	@Override
	protected void animationStart(ChildObject childObject) {
		
		try {
			// Listener failures are printed and swallowed so they do not break the animation
			// callback.
			if(listener!=null)listener.animationStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void animationEnd(ChildObject childObject) {
		try {
			synchronized (obj) {
				// With three queued steps, the first end leaves 2, so the listener may already
				// fire if no step counter is running. The second end leaves 1 and clears all four
				// lists.
				aniCount--;
				if(aniCount<=1){
					mAlphaList.clear();
					mMoveList.clear();
					mRotateList.clear();
					mScaleList.clear();
				}
				if(listener!=null){
					LogWawa.i("定缺透明度="+this.getAlphaData().stepAlpha+"   缩放="+this.getScaleData().stepScale+"   移动="+this.getMoveData().stepMove+"  旋转="+this.getRotateData().stepRotate+"  动画个数:"+aniCount);
					
					// The listener fires only when every inherited step counter has run down to
					// zero or below and at most two counted steps remain.
					if(this.getAlphaData().stepAlpha<=0 && this.getScaleData().stepScale<=0 && this.getMoveData().stepMove<=0 && this.getRotateData().stepRotate<=0 && aniCount<=2){
						listener.animationEnd();
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWawa.i("定缺动画出错");
		}
		
	}
	@Override
	public void scaleTo() {
		super.scaleTo();
	}


	@Override
	public void alphaTo() {
		super.alphaTo();
	}


	@Override
	public void moveTo() {
		super.moveTo();
	}
	@Override
	public void rotateTo() {
		super.rotateTo();
	}
	/**
	 * Resets the count and the queued records; the constructor calls it so a new object starts
	 * empty.
	 */
	public void clear(){
		aniCount=0;
		mMoveList.clear();
		mAlphaList.clear();
		mScaleList.clear();
		mRotateList.clear();
	}
}
