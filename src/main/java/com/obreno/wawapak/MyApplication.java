/*
 * Process-wide setup in onCreate, driven by string resources. It loads an optional native library,
 * initialises the PinXuan third party on that platform and switches debug logging. It also picks
 * the image region and finally installs the crash handler. The instance is published in the static
 * app field for global access. The remaining members are helpers for logging memory use and
 * running tasks.
 */
package com.obreno.wawapak;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.PinXuanInterface;

import java.util.List;
import java.util.Locale;

import tw.com.dravonex.R;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate; null before that.
     */
    public  static MyApplication app;
    CreashHandler creashHandler;
    Context mContext;
    private boolean isFirstOpen = true;
    private String Tag = "MyApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        app=this;
        // Catching Throwable keeps a missing or broken native library, which raises an Error, from
        // crashing startup.
        if (getString(R.string.cmsdk).equals("true")) {
            System.out.println("System.loadLibrary megjb");
            try {
                System.loadLibrary("megjb");
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
        if(getString(R.string.platform).equals("PinXuan"))
        {
            // Id 19 asks Party3Util for the PinXuan helper; a null result skips its
            // initialisation.
            PinXuanInterface pinxuan=(PinXuanInterface)Party3Util.getMMIAPHelp(19);
            if(pinxuan!=null)
            {
                pinxuan.initFrontiaApplication(this.getApplicationContext());
            }
        }
        LogWawa.i(getString(R.string.isDebug));
        LogWawa.i("boolean isDebug:"+Boolean.parseBoolean(getString(R.string.isDebug)));
        // parseBoolean treats anything except "true" (any letter case) as false, so debug logging
        // stays off by default.
        LogWawa.setDebug((Boolean.parseBoolean(getString(R.string.isDebug))));
        LogWawa.i("just to try it!");
        mContext = getApplicationContext();
        // Region "hk" applies only to overseas builds on devices whose country is HK or TW. For
        // example, zh_TW gives "hk", while en_US or any non-overseas build gives "cn".
        if(mContext.getResources().getString(R.string.isoverseas).equals("true")){
            String countryCode = Locale.getDefault().getCountry();
            if (countryCode.equals("HK") || countryCode.equals("TW")) {
                BitmapPaths.REGION = "hk";
            } else {
                BitmapPaths.REGION = "cn";
            }	
        }else{
            BitmapPaths.REGION = "cn";
        }

        // Initialised last, with the application context rather than the Application itself.
        creashHandler = CreashHandler.getIntance();
        creashHandler.init(mContext);
        LogWawa.i("MyApplication.onCreate()------>>finish");
    }

    private final float TARGET_HEAP_UTILIZATION = 0.75f;

    private final int CWJ_HEAP_SIZE = 8 * 1024 * 1024;

    private Handler mHandler = new Handler();
    /**
     * Once posted on mHandler, it reposts itself every 500 ms and keeps running until removed.
     * count cycles through 0 to 4, while time keeps growing.
     */
    public Runnable DisplayMomery=new Runnable() {

        @Override
        public void run() {
            Log.i("application",getAvailMemory(mContext));
            count++;
            time++;
            if(count==5){
                count=0;
            }
            mHandler.postDelayed(DisplayMomery, 500);
        }
    };
    int count=0;
    int time=0;
    public String getAvailMemory(Context context) {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Available system memory is formatted human-readably; the Java heap and native heap
        // figures are divided by 1024 to give KB.
        return "memory="+Formatter.formatFileSize(context, mi.availMem)+" free="+Runtime.getRuntime().freeMemory()/1024+" total="+Runtime.getRuntime().totalMemory()/1024+" HeapAllocatedSize="+Debug.getNativeHeapAllocatedSize()/1024+" HeapFreeSiz="+Debug.getNativeHeapFreeSize()/1024+" HeapSize="+Debug.getNativeHeapSize()/1024;
    }
    public void onTerminate() {
        Log.i(Tag, "enter onTerminate");
        super.onTerminate();
    }

    public void onLowMemory() {
        Log.i(Tag, "enter onLowMemory ");
        super.onLowMemory();
    }

    /**
     * Scans at most 40 running tasks whose base package ends with this app's package, logging each
     * one. It returns the top activity class of the last such task, or null when none match.
     */
    private String getExistActivity() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String className = null;
        int maxNum = 40;
        List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager
                .getRunningTasks(maxNum);
        for (ActivityManager.RunningTaskInfo amTask : mRunningTaskInfos) {
            if (amTask.baseActivity.getPackageName().endsWith(getPackageName())) {
                String info = "";
                info += "  taskInfo.numRunning:" + amTask.numRunning;
                info += "  taskInfo.numActivities: " + amTask.numActivities;
                info += "  classname:" + amTask.baseActivity.getClassName();
                info += "  package=:" + amTask.baseActivity.getPackageName();
                info += "  topActivity:"
                        + amTask.topActivity.getClassName()
                        + " lgon=";
                className = amTask.topActivity.getClassName();
                Log.i(Tag, info);
            }
        }

        return className;
    }
}
