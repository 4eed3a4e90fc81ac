/*
 * Base class for game managers bound to a BasePokerActivity. It forwards child add and remove
 * calls to the activity's layers. Its task methods go to one static JobQueue, which the first
 * constructed manager creates and every later manager reuses. Subclasses supply initialize and
 * clearOldGame.
 */
package com.galvavio.game.main.manager;

import android.content.Context;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;

public abstract class AbstractManager{
	
	/**
	 * Shared by all managers; created once, lazily, in the constructor.
	 */
	private static JobQueue jobQueue;
	public BasePokerActivity mActivity;
	public Context mContext;
	
	public AbstractManager(BasePokerActivity activity) {
		mActivity = activity;
		mContext = activity.getBaseContext();
		if(jobQueue == null) {
			jobQueue = JobQueue.create();
		}
	}
	
	public void postRun(JobQueue.Task run) {
		jobQueue.postRun(run);
	}
	
	public void postDlyRun(JobQueue.Task run, long time) {
		jobQueue.postDelay(run, time);
	}
	
	public abstract void initialize();
	
	/**
	 * Empty by default; subclasses override it for teardown.
	 */
	public void onDestory() {
		
	}
	
	public void addOneChild(ChildObject child) {
		mActivity.addOneChild(child);
	}
	
	public void add3DChild(ChildObject child) {
		mActivity.add3DChild(child);
	}
	
	public void remove3D(ChildObject child) {
		mActivity.remove3DChild(child);
	}
	
	/**
	 * Removes the child from both the normal and the dialog layer, so the caller does not need to
	 * know which layer holds it.
	 */
	public void removeOneChild(ChildObject child) {
		mActivity.removeOneChild(child);
		mActivity.removeOneDialogChild(child);
	}
	
	public void addOneDialogChild(ChildObject child) {
		mActivity.addOneDialogChild(child);
	}
	
	/**
	 * Moves the child to the dialog layer with index 1001, which is numerically above the 201 used
	 * by the treasure box's touch layer.
	 */
	public void gotoTopLayer(MAJIANGChild child) {
		removeOneChild(child);
		mActivity.addOneDialogChild(child);
		child.setLayerIndex(1001);
	}
	
	/***********************************************************
	 * [Method] clearOldGame: <br>
	 * [Purpose]: 清理旧的游戏 <br>
	 ***********************************************************/
	public abstract void clearOldGame();

}
