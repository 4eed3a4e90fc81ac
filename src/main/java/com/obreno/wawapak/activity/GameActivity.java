/*
 * Base activity for the game's screens. Subclasses override the underscore lifecycle hooks, and
 * each start or resume points the shared WaWaSystem activity, handler and context at this
 * instance. Creation restores system parameters when density is unset, goes fullscreen, keeps the
 * screen on, registers with ExitApplication and loads the SDK helper by reflection. mHandler
 * becomes WaWaSystem.mainhandler and routes each message to transferMessage, to the SDK helper, or
 * to the current activity's execute. Pause releases the wake lock that resume acquired, and
 * destroy removes the ExitApplication entry and notifies ImageFactory and ImageSafe.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.HandlerWawa;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageSafe;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.FirstActivity;
import com.obreno.wawapak.party3.ASUSInterface;
import com.obreno.wawapak.party3.CTShopInterface;
import com.obreno.wawapak.party3.HKSdkInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RestartCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ExitApplication;

/**
 * 游戏activity基类，生命周期的具体实现写在_onCreate() 等方法中
 */
public abstract class GameActivity extends BBActivity implements ImageTools.ImageUser {

    /**
     * Defaults to the instance's toString, so log lines from onConfigurationChanged name the exact
     * activity instance.
     */
    public String Tag = this.toString();

    /**
     * 重写该方法，每个activity都根据需要重写该方法；尝试重启游戏，返回是否无需重启
     * 
     * @param savedInstanceState
     * @return
     */
    protected boolean _onCreateSafetyCheck(Bundle savedInstanceState) {
        System.out.println("hhhhh---->>_onCreateSafetyCheck()");
        // The restart attempt runs first so that needRestart reflects its outcome; the method
        // returns true only when no restart is still pending.
        RestartCheck.tryToRestartGame(this);
        return !RestartCheck.needRestart();
    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     * 
     * @param savedInstanceState
     */
    public void _onCreate(Bundle savedInstanceState) {
        // 重新启动及进行参数初始化
        if (WaWaSystem.density == 0.0f) {
            // 游戏被后台杀死时，系统参数需要重新初始化
            LaunchActivity.initWawaSystem(this);
        }

        // Runs before a subclass's setContentView, which follows super._onCreate, because the
        // no-title request inside only takes effect before content is added.
        setFullScreen();

        // 设置屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From here on, WaWaSystem treats this instance as the current activity and sends its
        // messages through this instance's mHandler.
        WaWaSystem.setActivity(this);
        WaWaSystem.mainhandler = mHandler;
        mContext = this;
        // 设置音量控制声音类型
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Paired with removeActivity in _onDestroy.
        ExitApplication.getInstance().addActivity(this);
        // 第三方sdk登录初始化
        try {
            // If the class cannot be loaded or built, the exception is only printed and hkSdkAuth
            // keeps its previous value, which is null if no earlier load succeeded.
            hkSdkAuth = (HKSdkInterface) Class.forName("com.obreno.wawapak.sdkHelp.HKSdkHelp").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     */
    public void _onRestart() {

    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法 执行顺序为先执行onPause()方法，再执行onStop()生命周期方法
     */
    public void _onStop() {
    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法，重新绑定消息处理器和上下文
     */
    public void _onStart() {
        // Coming back from the background runs _onStart without _onCreate, so the global handler
        // and context are re-pointed here as well.
        WaWaSystem.mainhandler = mHandler;
        mContext = this;
    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     * 
     * @return
     */
    protected boolean _onResumeSafetyCheck() {
        // MainMenuActivity always passes; every other activity passes only while no restart is
        // pending.
        return (this instanceof MainMenuActivity) || !RestartCheck.needRestart();
    }

    /**
     * 重写该方法，恢复当前activity、唤醒锁及设置 执行顺序为在onStart()之后执行
     */
    public void _onResume() {
        WaWaSystem.setActivity(this);
        WaWaSystem.mainhandler = mHandler;
        mContext = this;

        // Paired with releaseWakeLock in _onPause.
        GameHelp.acquireWakeLock(WaWaSystem.getActivity());
        WaWaSystem.setMustStopMusic(false);

        GameHelp.loadSetting(mContext);

        // 没有网络连接时提示连接错误
        if (!(WaWaSystem.getActivity() instanceof MainMenuActivity)
                && !(WaWaSystem.getActivity() instanceof LaunchActivity)
                && !(WaWaSystem.getActivity() instanceof FirstActivity)
                && !(WaWaSystem.getActivity() instanceof FlashActivity)
                && !(WaWaSystem.getActivity() instanceof GlobalRegisterActivity)
                && WaWaSystem.communication == null) {
            // Shown only on screens other than the five listed menu, launch, splash and register
            // activities, and only while WaWaSystem.communication is null.
            WaWaSystem.showConnectErrorDialog(303, "");
        }
    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     */
    public void _onPause() {

        // The release runs while holding this activity's monitor.
        synchronized (this) {
            GameHelp.releaseWakeLock();
        }

    }

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     */
    public void _onDestroy() {
        ExitApplication.getInstance().removeActivity(this);
        ImageFactory.notifyDestroy(this);
        ImageSafe.notifyDestroy(this);
    }

    /** 第三方sdk */
    public static HKSdkInterface hkSdkAuth;

    /** mContext */
    public Activity mContext;

    public HandlerWawa mHandler = new HandlerWawa() {

        public void handleMessage(Message msg) {
            System.out.println("GameActivity msg=" + msg.what);

            // When isTop() is false the message is passed on unchanged. Types -1, -2 and -3 go to
            // the SDK helper with the current activity. Any other type is handled by the current
            // activity's execute.
            if (!isTop()) {
                WaWaSystem.transferMessage(msg);
            } else if (msg.what == -1
                    || msg.what == -2
                    || msg.what == -3) {
                // 这几类消息交由sdk处理
                hkSdkAuth.doMessageObj(WaWaSystem.getActivity(), msg);
            } else {
                // The current activity may not be the one that owns this handler; a
                // non-GameActivity current activity gets the message through transferMessage
                // instead.
                if (WaWaSystem.getActivity() instanceof GameActivity) {
                    GameActivity currentAvt = (GameActivity) WaWaSystem.getActivity();
                    currentAvt.execute(msg);
                } else {
                    WaWaSystem.transferMessage(msg);
                }
            }
        }
    };

    /**
     * 重写该方法，每个activity都根据需要重写该方法
     * 
     * @param msg
     * @return true,用于中断分发
     */
    public boolean execute(Message msg) {
        int msgType = msg.what;
        BytesReader reader = (BytesReader) msg.obj;
        System.out.println("execute at:" + this + "\tmsgListener:");
        // The reader is reset before it is handed on, so WaWaSystem.execute gets it freshly reset
        // even if an earlier handler consumed part of it.
        reader.reset();
        return WaWaSystem.execute(msgType, reader);
    }

    public void _onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one branch runs. The CTShop helper is skipped when data is null. The ASUS helper
        // receives data as-is, and any exception it throws is only printed.
        if (WaWaSystem.getPlatform().equals(Party3Util.NAME_CTSHOP)) {
            CTShopInterface pct = (CTShopInterface) Party3Util.getMMIAPHelp(16);
            if (pct != null) {
                if (data != null)
                    pct.onActivityResult(requestCode, resultCode, data);
            }
        } else if (WaWaSystem.hasPlatform("ASUS")) {
            try {
                ASUSInterface asus = (ASUSInterface) Party3Util.getMMIAPHelp(28);
                if (asus != null) {
                    asus.onActivityResult(mContext, requestCode, resultCode, data);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(Tag, "enter onConfigurationChanged=" + newConfig);
    }

    public void finish() {
        super.finish();
        mHandler.clear();
    }

    /*
     * this method are set the fullscreen for the games
     */
    public void setFullScreen() {
        // Android accepts requestWindowFeature only before content is set, so setFullScreen must
        // run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
