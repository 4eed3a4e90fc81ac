/*
 * Runs as a foreground service whose static instance and handler let static callers put dialogs on
 * screen outside any activity. showDialog records a dialog in listDialog and then posts to
 * mHandler, which turns its window into a system alert. The post shows the dialog only when it is
 * a CommonDialog or WaWaSystem.chargeDialog and a home launcher is not on top. Both lists are
 * shared static state guarded by LOCK. removeNoUsed prunes them at the start of each showDialog,
 * closeAll and closeDialog dismiss dialogs, and nothing is shown until onCreate has set
 * thisInstance.
 */
package com.obreno.wawapak.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class SystemDialogService extends Service{
	/**
	 * Set in onCreate; while it is null, showDialog drops every dialog and getServiceContext
	 * returns null.
	 */
	private static SystemDialogService thisInstance;
	/**
	 * Guards both lists, which are touched from callers' threads and from the thread behind
	 * mHandler.
	 */
	private static Object LOCK=new Object();
	private static List<Dialog> listDialog=new ArrayList<Dialog>();
	private static List<Dialog> listOldDialog=new ArrayList<Dialog>();
	public final int NOTIFICATION_ID = 9999;
	/**
	 * A Handler made with no arguments uses the looper of the thread that creates it, the main
	 * thread when onCreate makes it. closeDialog posts to it with no null check, so it must exist
	 * before closeDialog is called.
	 */
	private static Handler mHandler;
	@Override
	public void onCreate() {
		thisInstance=this;
		super.onCreate();
		mHandler=new Handler();
		  Notification notification = new Notification(R.drawable.icon, getString(R.string.appname),
	                System.currentTimeMillis());
	        notification.flags = 2;
	        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
	        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        resultIntent.setClass(this, ShortCutActivity.class);
	        PendingIntent pendResult = PendingIntent.getActivity(this, R.string.appname,
	                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.setLatestEventInfo(this, getString(R.string.appname), "", pendResult);
	        // Foreground status with an ongoing notification whose tap opens ShortCutActivity in a
	        // new task.
	        startForeground(1, notification);
	        System.out.println("service------>>SystemDialogService.finish");
	        LogWawa.i("SystemDialogService.onCreate()--->>finish");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service------>>onStartCommand()");
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}
	
	public static void showDialog(final Dialog dialog){
		LogWawa.i(dialog);
		// While the app is in the background the dialog is neither recorded nor shown.
		if(GameHelp.isAppRunningBackground(getServiceContext())){
			return;
		}
		LogWawa.i(dialog);
		removeNoUsed();
		// Reached only before onCreate has run; the calling thread then needs its own looper.
		if(mHandler==null){
			mHandler=new Handler();
		}
		if(dialog.getContext()==null||thisInstance==null){
			return;
		}else{
			LogWawa.i("提示框="+dialog.getContext()+"  thisInstance="+thisInstance);
			synchronized (LOCK) {
				listDialog.add(dialog);
			}
		}
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(dialog!=null){
					// Makes the window a system alert, so it is not tied to an activity's window
					// token.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					try{
						// Any exception from show is swallowed, and the dialog is still recorded
						// below.
						if((dialog instanceof CommonDialog||dialog==WaWaSystem.chargeDialog)&&!isDesktop()){
							dialog.getWindow().setWindowAnimations(R.style.DlganimBottomUp);
							dialog.show();
						}
					}catch (Exception e) {
					}
					
					synchronized (LOCK) {
						// Off the home screen the dialog goes to listOldDialog so removeNoUsed can
						// prune it once it closes; on the home screen a dialog that is not showing
						// leaves listDialog at once.
						if(!isDesktop()){
							listOldDialog.add(dialog);
						}else if(!dialog.isShowing()){
							listDialog.remove(dialog);
						}
					}
				}
				
			}
		});
		
	}
	
	/**
	 * Drops from listDialog and listOldDialog the recorded dialogs that are no longer showing.
	 */
	private static void removeNoUsed(){
		List<Dialog> listNo=new ArrayList<Dialog>();
		synchronized (LOCK) {
			// Only listOldDialog is scanned, so a dialog held only in listDialog is not pruned
			// here.
			for (Dialog dialog : listOldDialog) {
				if(dialog!=null&&!dialog.isShowing()){
					listNo.add(dialog);
				}
			}
			listDialog.removeAll(listNo);
			listOldDialog.removeAll(listNo);
		}
	}
	
	public static void closeAll(){
		synchronized (LOCK) {
			// Dismissed dialogs stay in the lists; the next removeNoUsed drops those that are also
			// in listOldDialog.
			for (Dialog dialog : listDialog) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}
	}
	
	public static void closeDialog(final Dialog dialog){
		LogWawa.i(dialog);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				
			}
		});
	}
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
	
	public static Service getServiceContext(){
		return thisInstance;
	}
	
	/**
	 * True when the package of the top running task matches any package that answers the HOME
	 * intent. Needs WaWaSystem.getActivity() to be non-null and at least one running task.
	 */
	private static boolean isDesktop(){
		boolean isDeskTop=false;
		final PackageManager pkgMgt = WaWaSystem.getActivity().getPackageManager();  
	       final Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);  
	       homeIntent.addCategory(Intent.CATEGORY_HOME);  
	       homeIntent.addCategory(Intent.CATEGORY_DEFAULT);  
	       final List<ResolveInfo> launcherList = pkgMgt.queryIntentActivities(homeIntent, 0);  
	       List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) WaWaSystem.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
	       ComponentName cn = list.get(0).topActivity;  
	       for (int i = 0; i < launcherList.size(); i ++) {  
	           final ActivityInfo ai = launcherList.get(i).activityInfo;  
	           if (cn.getPackageName().equals(ai.applicationInfo.packageName)) {  
	        	   isDeskTop = true;  
	               break;  
	           }  
	       }  
		return isDeskTop;
	}
}
