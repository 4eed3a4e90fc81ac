/*
 * Starts the app: it sets up shared WaWaSystem state and screen size, handles DKHall login data,
 * checks the game images, and may ask the launcher once for a desktop shortcut. It then opens
 * MainMenuActivity on the OL platform or FlashActivity on all others. This activity registers with
 * ExitApplication and starts SystemDialogService. While it lives, a background thread checks once
 * a second whether a home-screen app is in the foreground, and if so posts
 * SystemDialogService.closeAll to WaWaSystem.mainhandler. The shortcut flag is kept in default
 * SharedPreferences under APP_SHORT_CUT and is cleared once the broadcast is sent.
 */
package com.obreno.wawapak.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Display;

import com.galvavio.game.WSystem;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.DKHall.DKHallManger;
import com.obreno.wawapak.FirstActivity;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.ExitApplication;

import java.util.List;

import tw.com.dravonex.R;

/**
 * 应用程序开启页面
 */
public class LaunchActivity extends BActivity {
	/** 通知栏ID **/
	public static final int NOTIFICATION_ID = 9999;
	/** 用户信息 **/
	public static String GH_USER_INFO = null;
	/** 网络类型 **/
	public static String GH_NETWORK_TYPE = null;


	/** 是否曾经创建过桌面快捷方式
	 * true  没有创建过快捷方式
	 * false 曾经创建过快捷方式
	 */
	private boolean hadNotCreateShortCut = true;
	
	/** 应用程序桌面快捷方式 **/
	private final String APP_SHORT_CUT = "APP_SHORT_CUT";

	
	/**
	 * initWawaSystem runs first, so WaWaSystem and its screen size are set up before any of the
	 * later calls in this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWawaSystem(this);// 初始化娃娃系统
		paserDKHallLogon();//处理大快娃娃自动登录问题
		WSystem.autoCheckGameImage(this);// 检查游戏的必要图片是否存在

		// 根据本地保存的配置判断是否需要创建快捷方式
		hadNotCreateShortCut = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(APP_SHORT_CUT, true);
		
		// The shortcut is requested only when the stored flag is still true (it defaults to true
		// if it was never written) and the platform is not ASUS. createShortCut also returns early
		// on DKHall and OL without touching the flag.
		if(hadNotCreateShortCut && !WaWaSystem.hasPlatform("ASUS")){
			createShortCut();//创建桌面快捷方式
		}
		
		// Registers this activity as WaWaSystem's last activity before control passes to the next
		// screen.
		WaWaSystem.setLastActivity(this);
		
		Intent intent = new Intent();
		// OL goes straight to the main menu with logonAgain set to true and skips FlashActivity.
		if(WaWaSystem.hasPlatform("OL")){
			intent.setClass(this, MainMenuActivity.class);			
			intent.putExtra("logonAgain", true);
		}else{
			intent.setClass(this, FlashActivity.class);
		}

		// This activity is not finished here. It stays alive until destroyed, and the polling
		// thread below runs until then.
		startActivity(intent);
		LogWawa.i ("this time is 3");
		// 添加Activity到容器中
		ExitApplication.getInstance().addActivity(this);
		
		// 音乐处理类
		SoundManager.getInstance(LaunchActivity.this);
		// 常驻通知栏和系统提示框服务 (closeAll below closes its dialogs)
		startService(new Intent(this, SystemDialogService.class));
		
		//获取当前正在运行的应用程序。监听用户按了home键
		new Thread(){
			// Each pass rebuilds the list of home-screen activities and reads the single top-most
			// running task. If that task's top activity belongs to any home package, the user is
			// taken to be on the home screen.
			public void run() {
				// Polls once a second until this activity is destroyed.
				while(!isDestroyed()){
					try {
						// The thread sleeps before checking, so the first check comes about one
						// second after start. An interruption is only logged, and the loop
						// continues.
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					PackageManager mPackageManager = getPackageManager();
					Intent mHomeIntent = new Intent(Intent.ACTION_MAIN, null);  
					mHomeIntent.addCategory(Intent.CATEGORY_HOME);  
					mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);  
					List<ResolveInfo> mLauncherApps = mPackageManager.queryIntentActivities(mHomeIntent, 0);
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);  
					//1 为最大数组个数  
					List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = am.getRunningTasks(1);  
					// Only the first returned task, the top-most one, is compared against the home
					// packages.
					ComponentName cn = mRunningTaskInfos.get(0).topActivity;  
					for (int i = 0; i < mLauncherApps.size(); i++) { 
						ActivityInfo info = mLauncherApps.get(i).activityInfo;  
						if(cn.getPackageName().equals(info.applicationInfo.packageName)){
							// 前台进程为主界面进程
							if(WaWaSystem.mainhandler != null){
								// closeAll is posted to mainhandler so it runs on that handler's
								// thread, not on this background thread. When mainhandler is null,
								// nothing is done for this pass.
								WaWaSystem.mainhandler.post(new Runnable() {									
									@Override
									public void run() {
										// 关闭所有Dialog
										SystemDialogService.closeAll();
									}
								});
							}
							// Stops at the first matching home package, so closeAll is posted at
							// most once per pass.
							break;
						}
					}
				} 
			};
		}.start();
		
		WSystem.initGameImages(this);
	}
	
	/**
	 * On the DKHall platform this resets the DKHallManger singleton with destroy and then parses
	 * the login data using this activity. On other platforms it does nothing.
	 */
	private void paserDKHallLogon(){
		if (Party3Util.isDKHallPlatform()){
			DKHallManger.getInstance().destroy();
			DKHallManger.getInstance().paserDKHallData(this);
		}
	}

	/**
	 * 初始化娃娃系统
	 */
	public static void initWawaSystem(BActivity activity) {
		// 初始化系统信息
		WaWaSystem.getInstance().init(activity);
		
		// 系统 timer 管理线程启动
		WaWaSystem.getInstance().start();

		// 获取屏幕信息
		Point point = GameHelp.getRealWindowSize(activity);
		// Width takes the larger side and height the smaller, whatever the orientation. For
		// example, a 1080x1920 portrait reading gives screenWidth 1920 and screenHeight 1080.
		int pointX = point.x;
		int pointY = point.y;
		
		// 取得bitmap缩放使用的高宽和屏幕等比例缩放计算用高宽
		WaWaSystem.screenWidth = Math.max(pointX, pointY);
		WaWaSystem.screenHeight = Math.min(pointX, pointY);

		// 为避免获取到0 使用旧的方法再做一次
		if (WaWaSystem.screenWidth == 0 || WaWaSystem.screenHeight == 0) {
			// Fallback when either value is 0: reads the default display again with getSize on API
			// 14 and above, or with getWidth/getHeight on older versions, and applies the same
			// max/min split.
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point outSize = new Point();
			if(Build.VERSION.SDK_INT > 13){
				display.getSize(outSize);
				WaWaSystem.screenWidth = Math.max(outSize.x, outSize.y);
				WaWaSystem.screenHeight = Math.min(outSize.x, outSize.y);
			}else {
				WaWaSystem.screenWidth = Math.max(display.getWidth(), display.getHeight());
				WaWaSystem.screenHeight = Math.min(display.getWidth(),display.getHeight());
			}
		}

		// 初始化ImageFactory
		ImageFactory.getInstance();
	}

	
	/**
	 * 从更多游戏启动的，接收更多游戏传过来的登入信息
	 */
	@SuppressWarnings("unused")
	private void getMoreGameUserId() {
		// The account defaults to 0 when the extra is missing. The values are copied into sysUser
		// slots 0 and 7 only when the account is non-zero and the password is present.
		Intent intent = getIntent();
		int moreGame_account = intent.getIntExtra("moreGame_account", 0);
		String moreGame_passwd = intent.getStringExtra("moreGame_passwd");
		LogWawa.i ( "===moreGame_account==" + moreGame_account);
		if (moreGame_account != 0 && moreGame_passwd != null) {
			WaWaSystem.sysUser.setIntValue(0, moreGame_account);
			WaWaSystem.sysUser.setObjectValue(7, moreGame_passwd);
		}
	}
	
	/**
	 * 创建桌面快捷方式
	 * <p>华硕平台除外
	 */
	private void createShortCut() {
		// 是大快娃娃平台则不创建
		if (Party3Util.isDKHallPlatform())
			return;
		
		// OL平台不创建快捷方式
		if(WaWaSystem.hasPlatform("OL"))
			return;
		
		// Builds the launcher's install-shortcut broadcast. The name comes from R.string.appname
		// and the icon from R.drawable.icon, duplicate is false, and the click intent launches
		// FirstActivity as a launcher entry.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		String shortCutName = getResources().getString(R.string.appname);
		intent.putExtra("android.intent.extra.shortcut.NAME", shortCutName);
		// 不允许重复创建
		intent.putExtra("duplicate", false);

		/* 添加快捷图标 */
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);

		/* 准备当前应用的信息 */
		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setClass(this, FirstActivity.class);

		/* 设置点击事件 */
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
		// The flag is set to false right after sending, whether or not the launcher acts on the
		// broadcast. Because the preference persists, the shortcut is requested at most once.
		sendBroadcast(intent);

		// 保存为快捷方式后，之后就不需要再创建了
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(APP_SHORT_CUT, false);
		editor.commit();
	}

	/**
	 * Removes this activity from ExitApplication before the superclass teardown. Once destroyed,
	 * isDestroyed returns true and the polling thread from onCreate exits after its current pass.
	 */
	@Override
	protected void onDestroy() {
		// 移除Activity
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}


	/**
	 * Posts an ongoing notification with id NOTIFICATION_ID that opens ShortCutActivity in a new
	 * task. Using R.string.appname as the request code together with FLAG_UPDATE_CURRENT makes
	 * repeated calls reuse and update the same PendingIntent.
	 */
	@SuppressWarnings("unused")
	private void notification() {
		NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		Notification notice = new Notification(R.drawable.icon, this.getString(R.string.appname), System.currentTimeMillis());
		// 常驻通知栏
		notice.flags = Notification.FLAG_ONGOING_EVENT;
		// 设置直接打开应用程序
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(LaunchActivity.this, ShortCutActivity.class);
		PendingIntent noti = PendingIntent.getActivity(LaunchActivity.this, R.string.appname, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notice.setLatestEventInfo(LaunchActivity.this, this.getString(R.string.appname), "", noti);
		manager.notify(NOTIFICATION_ID, notice);
	}

}
