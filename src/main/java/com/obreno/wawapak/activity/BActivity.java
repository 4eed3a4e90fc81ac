/*
 * Base activity that gives each screen an image cache, a list of clean-up tasks run when the
 * screen goes away, analytics pause and resume calls, and a short touch lock. onCreate creates the
 * cache and registers its recycle as a clear task through addClearTask, and onDestroy runs the
 * tasks stored for this instance and then drops them. setListenClickDelay sets a flag that
 * dispatchTouchEvent reads to swallow touches until the main-thread handler clears it 100 ms
 * later.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.UmengInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

/**
 * 提供监听屏幕事件的延时
 * 
 */
public class BActivity extends Activity{

	protected interface IClearTask{
		void onClear();
	};
	
	public interface OnStateChangeListener{
		void _onCreate(Bundle savedInstanceState);
		void _onStart();
		void _onResume();
		void _onRestart();
		void _onPause();
		void _onStop();
		void _onDestroy();
		void _onActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	private static final int CLICK_DELAY_TIME = 100;
	/**
	 * Clear tasks keyed by activity instance; an instance's list is created on its first
	 * addClearTask call and its entry is removed in onDestroy after the tasks run.
	 */
	private Map<BActivity,List<IClearTask> > mapClearTasks = new HashMap<BActivity,List<IClearTask> >();	
	protected ImageCache mImageCache;
	public Handler mHandler = new Handler();
	private boolean mIsListenClickDelay = false;	//监听点击  延时100ms，忽略在延时时间内的点击
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only screens whose class simple name contains "MainMenu" take this branch: the tasks of
		// every other stored activity are gathered, the map is emptied, and the tasks run on a new
		// background thread after a one second sleep.
		if( getClass().getSimpleName().contains("MainMenu") ){
			LogWawa.i("xxxxxxxxxxx");
			final List<IClearTask> listTasks = new ArrayList<IClearTask>();
			Iterator<Map.Entry<BActivity, List<IClearTask>>> it = mapClearTasks.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<BActivity, List<IClearTask>> entry = it.next();
				if( !entry.getKey().getClass().getSimpleName().contains("MainMenu") ){
					listTasks.addAll( entry.getValue() );
				}
			}
			mapClearTasks.clear();
			new Thread( new Runnable() {
				
				public void run() {
					try {
						Thread.sleep( 1000 );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					for( IClearTask task : listTasks ){
						task.onClear();
					}
				}
			} ).start();
			
		}
		// getBaseContext is overridden below, so the cache is built on the application context
		// rather than on this activity.
		mImageCache = ImageCache.create(this.getBaseContext());
		addClearTask(new IClearTask() {
			
			public void onClear() {
				LogWawa.i("recyle image cache!");
				mImageCache.recycle();
			}
		});
	}
	
	protected void addClearTask(IClearTask task){
		if( mapClearTasks.get(this) == null ){
			mapClearTasks.put(this, new ArrayList<IClearTask>());
		}
		mapClearTasks.get(this).add(task);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics calls happen only when the umengSwitc string resource is exactly "true" and
		// the helper lookup returns a non-null object.
		if(  MyApplication.app.getString(R.string.umengSwitc).equals("true")   ){
			UmengInterface umeng = (UmengInterface)Party3Util.getMMIAPHelp( 20 );
			if( umeng != null ){
				umeng.onUmengPause(this);
			}
		}
		// A delayed clean-up is posted only when the activity is finishing; a plain pause leaves
		// the registered tasks in place.
		if( isFinishing() ){
			LogWawa.i("Activity 结束");
			mHandler.postDelayed(new Runnable() {
				
				public void run() {
					LogWawa.i("");
					List<IClearTask> listTasks = mapClearTasks.get(this);
					if( listTasks != null ){
						for (IClearTask task : listTasks) {
							task.onClear();
						}
					}
				}
			}, 1000);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(  MyApplication.app.getString(R.string.umengSwitc).equals("true")   ){
			UmengInterface umeng = (UmengInterface)Party3Util.getMMIAPHelp( 20 );
			if( umeng != null ){
				umeng.onUmengResume(this);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs every clear task registered for this instance, then removes its entry so the map no
		// longer holds the destroyed activity.
		List<IClearTask> listTasks = mapClearTasks.get(this);
		if( listTasks != null ){
			for (IClearTask task : listTasks) {
				task.onClear();
			}
		}
		mapClearTasks.remove(this);
		if( this instanceof HallActivity ){
		}
		else if( this instanceof MainMenuActivity ){
			
		}
	}
	
	public ImageCache getImageCache(){
		// Creates the cache if it is still null, for example when this is called before onCreate
		// has run.
		if( mImageCache == null ){
			mImageCache = ImageCache.create(this.getBaseContext());
		}
		return mImageCache;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the flag is set, every touch is reported as handled and never reaches the views.
		return mIsListenClickDelay ? true : super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Each call posts its own reset, so with two calls 50 ms apart the flag is cleared by the
	 * first runnable, 100 ms after the first call.
	 */
	public void setListenClickDelay(){
		mIsListenClickDelay = true;
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mIsListenClickDelay = false;
			}
		}, CLICK_DELAY_TIME);
	}
	
	public boolean isListenClickDelay(){
		return mIsListenClickDelay;
	}
	
	// 返回 applicationContext
	@Override
	public Context getBaseContext() {
		return this.getApplicationContext();
	}

}
