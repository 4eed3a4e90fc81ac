/*
 * Collects static helpers that the game's screens call for dialogs, stored preferences, number and
 * character-width formatting, device queries, outgoing server packets and app exit. Most dialog
 * helpers build a dialog against WaWaSystem.getActivity() and post its show() through
 * WaWaSystem.mainhandler, so the caller gets the dialog back before it appears. Settings flow one
 * way: loadSetting reads the "setting" preferences into the public static flags and mirrors some
 * into WaWaSystem.GameSetting, and later checks such as vibrator read those flags. Version
 * checking has an order: resetVersionCheck must fill tempSubVersion before setSubVersionStatus
 * writes into it. Several members share static state, notably dialog, setting and bar, so a later
 * call can replace what an earlier one stored.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.ShopActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.party3.CMInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.PinXuanInterface;
import com.obreno.wawapak.party3.UmengInterface;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ExitApplication;
import com.obreno.wawapak.util.Locale;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

public class GameHelp {
    /**
     * Shared by displayFrameDialog, matchDialogHKRegister and showModifyPassDialog. Whichever of
     * them ran last owns it, and the listeners inside those methods read it when they fire, not
     * when they were created.
     */
    private static Dialog dialog;
    private static String Tag = "GameHelp";
    public static TextView tv_percent;
    /**
     * Runtime copies of user settings. They keep Java's default false until loadSetting reads the
     * stored values.
     */
    public static boolean animation, autoLogon, gameSound, backgroundSound, displayLight, backgroundChange, shock, newplayerTip, soundandmusic;
    public static boolean doubleClick;// 双击出牌模式
    public static boolean playCardMode;// 出牌模式
    /**
     * Defaults that apply only until loadSetting replaces them from the preferences.
     */
    public static int musicVolume = 10, soundVolume = 10, diplayVolume = 50;
    public static ProgressBar bar;
    /**
     * Per-sub-game download URLs, indexed like tempSubVersion. They are allocated on the first
     * setSubVersionStatus call.
     */
    public static String[] tempdownLoadURL = null; // 下載地址
    /**
     * Holds the password most recently accepted by the showModifyPassDialog submit button.
     */
    public static String newPasswd = null;
    static boolean HK_Status24 = false;
    private static boolean noMoreShow = false;
    public static int lastSendZoneWin = 0;
    public static int lastSendPlayType = 0;
    public static final String NEWPLAYER_COURSE_INTERRUPT = "newplayer_course_interrupt"; // 新手教学中断
    public static final String INTERRUPT_EXTRA_BEAN = "interrupt_extra_bean"; // 新手奖励中断，中断乐豆
    public static int gameDateBattleType = 0;
    public static int gameID = 0;

    public static final String DOUBLECLICK = "doubleClick";// 双击出牌模式
    public static final String PLAY_CARD_MODE = "playCardMode";// 出牌模式
    public static final String MUSIC = "music"; // 音乐
    public static final String SOUND = "sound"; // 音效
    public static final String SAVEPASS = "savepass";
    public static final String REGISTER = "register"; // 注册
    public static final String UPDATE_TEMP_CANCEL = "update_temp_cancel";// 更新中断
    public static final String Tipshow = "Tipshow";
    public static final String SHOW_POKER_REMAIN_COUNT_HINT = "SHOW_POKER_REMAIN_COUNT_HINT"; // 是否显示剩余牌数提示
    // 游戏设置具体项
    public static final String MUSICVOLUME = "musicVolume";
    public static final String GAMESOUND = "gameSound";
    public static final String BACKGROUNDSOUND = "backgroundSound";
    public static final String BACKGROUNDCHANGE = "backgroundChange";
    public static final String BIND_MAC = "bind_mac";//mac地址绑定
    public static final String LOCATION_MSG = "location_msg";//定位获取

    public static final String SOUNDVOLUME = "soundVolume";
    public static final String DISPLAYVOLUME = "displayVolume";
    public static final String DISPLAYLIGHT = "displayLight";
    public static final String SHOCK = "shock";
    public static final String AUTOLOGON = "autoLogon";
    public static final String NEWPLAYERTIP = "newplayerTip";
    public static final String CHANGPLAYMODE = "changeplaymode";

    public static final String SETTING = "setting";
    public static final String PASSWORD_MODIFIED = "PasswordModified"; // 已经设置过原始密码
    public static final String ANIMATION = "animation";
    public static final String SOUNDANDMUSIC = "soundandmusic";
    public static final String LIGHT = "light";


    public static final String SHORTCUT = "shortcut";
    public static final String SERVERURL = "serverurls";
    public static final String SVS_ZERO = "";
    public static final String SVS_ONE = "";
    public static final String SVS_TWO = "";

    public static final String SERVERURL_WIFI = "serverurls_wifi";
    public static final String SERVERURL_CT = "serverurls_ct";  //电信wap
    public static final String SERVERURL_UNICOM = "serverurls_unicom";  //联通wap
    public static final String SERVERURL_YIDONG_CMWAP = "serverurls_yidong_cmwap";
    public static final String SERVERURL_YIDONG_CMNET = "serverurls_yidong_cmnet";
    public static final String LASTLOGONDATE = "last_logon_date";//上次登录日期
    public static final String LAST_DATE_SHOW_WUSHUANG_ROOM_TIPS = "last_date_show_wushuang_room_tips";//无双大厅上线提示

    public static final int GradeD_Country = 0;
    public static final int GradeD_Province = 1;
    public static final int GradeD_City = 2;
    public static final int GradeD_County = 3;

    public static final String SVS_PREFIX = ""; // SVS-名字前缀

    public static String TipShow_getyinzi = "TipShow_getyinzi";

    /**
     * Cached handle on the "setting" preferences file. getSetting fills it lazily, and
     * loadSetting, saveRegister and getRegister overwrite it with a fresh handle to the same file.
     */
    public static SharedPreferences setting;

    public static final int EQUIP_STORETYPE_VIP = 2;
    public static final int GETEQUIP_Countermand = 3;

    public static final String LocationSend = "LocationSend";
    //更新相关

    public static String[] SUBVERSION = new String[0];
    /**
     * Hall ids that resetVersionCheck derives by appending the digits 111 to each game id.
     */
    public static int[] SUBHALLID = new int[0];
    public static String[] tempSubVersion = null;
    public static String[] tempdownDesc = null;// 更新相关结束

    public static String otherDuoKuId;

    /**
     * Builds an untitled dialog with a transparent window and no dimming behind it. A nonzero x or
     * y replaces the window offset. An x of 0 instead moves the window 5 pixels left of its
     * current offset, and a y of 0 leaves it as it is. The local variable shadows the static
     * dialog field, so this dialog can't be reached through that field.
     */
    public static Dialog displayControlDialog(View view, int x, int y) {

        Dialog dialog = new Dialog(WaWaSystem.getActivity());
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Clearing this flag keeps the activity underneath at full brightness while the dialog is
        // up.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        if (x != 0)
            lp.x = x;
        else
            lp.x = lp.x - 5;
        if (y != 0)
            lp.y = y;
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // show() is deferred to the handler, so the returned dialog may not be visible yet. If
        // show fails, the stack trace is printed and the dialog is still returned.
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return dialog;
    }
    /**
     * <h>铺全屏放Dialog</h>
     */
    public static Dialog displayBigDialog(View view){
        // Uses the full-screen dialog style. The window background is the gray_over_text colour,
        // so the dialog covers the whole screen with that tint. show() is posted in the same way
        // as in displayControlDialog.
        Dialog dialog = new Dialog(WaWaSystem.getActivity(), R.style.Dialog_Fullscreen);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(WaWaSystem.getActivity().getResources().getColor(R.color.gray_over_text)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {dialog.show();} catch (Exception e) {e.printStackTrace();}
            }
        });
        return dialog;
    }

    public static Dialog displayFrameDialog1(View view, int x, int y) {
        // Builds a dialog that closes on Back or on a touch outside its bounds, then posts show().
        Dialog dialog = new Dialog(WaWaSystem.getActivity());
        Log.i(Tag, " activity=" + WaWaSystem.getActivity());
        // requestWindowFeature has to run before setContentView; Android throws if content has
        // already been added.
        dialog.requestWindowFeature(3);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return dialog;
    }

    public static Dialog displayFrameDialog(View view, int x, int y) {
        // Builds an AlertDialog with an info icon, the given view and a cancel button. It stores
        // the dialog in the static dialog field and also returns it.
        dialog = new AlertDialog.Builder(WaWaSystem.getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)
                .setNegativeButton(
                        WaWaSystem.getActivity().getString(
                                R.string.common_dialog_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface,
                                                int i) {
                                // This reads the static field when the button is pressed, so it
                                // dismisses whatever dialog that field holds at that moment.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).create();
        try {
            WaWaSystem.mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog displayDialog(View view, int x, int y) {
        // Works like displayControlDialog, but moves the window 10 pixels left of its default x
        // offset and keeps the default y offset.
        Dialog dialog = new Dialog(WaWaSystem.getActivity());
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        lp.x = lp.x - 10;
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return dialog;
    }

    public static ProgressDialog displayProcessDialog(View view, int x, int y) {
        // Prepares a transparent ProgressDialog with no dimming and the given content, but never
        // shows it; the caller must call show(). The offsets follow displayControlDialog, except
        // that an x of 0 moves the window 10 pixels left.
        ProgressDialog processDialog = new ProgressDialog(WaWaSystem.getActivity());
        Window mWindow = processDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (x != 0)
            lp.x = x;
        else
            lp.x = lp.x - 10;
        if (y != 0)
            lp.y = y;
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(view);

        return processDialog;
    }

    public static Dialog matchDialogHKRegister(final Activity mContext,final int type, final String tips, final Object object) {
        // Shows a CommonDialog of the given type after a 300 ms delay. The dialog is created
        // inside the delayed task, so the method returns the static dialog field as it stands now,
        // not this dialog.
        WaWaSystem.mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new CommonDialog(WaWaSystem.getActivity(), type, tips, object);
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);


        return dialog;
    }

    public static Dialog matchDialog(final ContextWrapper mContext,
                                     final int type, final String tips, final Object object) {
        // Returns null and shows nothing when tips is null. Otherwise it clears the wait indicator
        // through WaWaSystem.ignoreWait, creates the CommonDialog at once and posts its show. The
        // dialog is returned so the caller can dismiss it.
        Dialog dialog = null;
        if (tips != null) {
            WaWaSystem.ignoreWait();
            dialog = new CommonDialog(WaWaSystem.getActivity(), type, tips, object);
            // The anonymous Runnable can capture only a final or effectively final local, and
            // dialog is assigned twice above, so a final copy is needed.
            final Dialog dialog1 = dialog;
            WaWaSystem.mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog1.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return dialog;
    }

    public static void showFullCommonDialog(final int type, final String tips, final Object object) {
        // Follows the same flow as matchDialog, but shows the dialog after 300 ms and returns
        // nothing. An exception thrown by show() is not caught here.
        if (tips != null) {
            WaWaSystem.ignoreWait();
            final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), type, tips, object);
            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 300);
        }
    }

    public static Dialog matchDialog(final ContextWrapper mContext, final int type, final String tips, final Object object, final boolean success) {
        // Always returns null, so callers can't keep a handle on the dialog. A null tips shows
        // nothing.
        if (tips != null) {
            final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), type, tips, object, success);
            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 300);
        }
        return null;
    }

    public static Dialog matchDialog(final ContextWrapper mContext, final int type, final String tips, final Object object, final int doubleConfirmDialogType) {
        // Same as the success overload, but passes the confirmation type to CommonDialog. It also
        // always returns null.
        if (tips != null) {
            final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), type, tips, object, doubleConfirmDialogType);
            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 300);
        }
        return null;
    }

    public static void basicDialog(final ContextWrapper mContext, final String tips) {
        // Shows tips in a CommonDialog of type 102. The try only guards posting the task; it does
        // not guard show(), which runs later.
        if (tips != null) {
            final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), 102, tips, null);
            try {
                WaWaSystem.mainhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void extraAwardDialog(Activity mContext, final String tips, final Object obj) {
        // Unlike basicDialog, this builds the dialog even when tips is null, and it passes obj
        // through to CommonDialog.
        final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), 102, tips, obj);
        WaWaSystem.mainhandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * <h>无卡显示提示</h>
     */
    public static void simCardmessageDialog(Activity mContext, final String tips) {
        if (tips != null) {
            // Uses the passed activity, not WaWaSystem.getActivity(), as the dialog's context. A
            // failing show(), for example on a finished activity, only prints the stack trace.
            final CommonDialog dialog = new CommonDialog(mContext, 115, tips, null);
            WaWaSystem.mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * <h>房间推荐Dialog</h>
     */
    public static void recommendDialog(Activity mContext, final String tips, final Node node, final boolean continueGame, final Object obj) {
        if (tips != null) {
            // Passes the node and the continueGame flag to a type-100 CommonDialog and shows it
            // 300 ms later.
            final CommonDialog dialog = new CommonDialog(WaWaSystem.getActivity(), 100, tips, obj, node, continueGame);

            WaWaSystem.mainhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 300);
        }
    }

    public static SharedPreferences getSetting(Context mContext) {
        // Opens the private "setting" file only once. Later calls return the cached handle even
        // when a different context is passed.
        if (setting == null) {
            setting = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        }
        return setting;
    }

    public static void loadSetting(Context mContext) {
        // Reads the system screen brightness first and stores it in WaWaSystem.systemBrightness;
        // exit later writes that value back. It then loads every stored setting into the static
        // fields. The fallback values depend on a check of WaWaSystem.getRegion(), and the display
        // fallback can be that system brightness itself. Finally it mirrors shake, animation,
        // auto-logon and play mode into WaWaSystem.GameSetting.
        try {
            int saveSystemBrightness = Settings.System.getInt(WaWaSystem.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            WaWaSystem.systemBrightness = saveSystemBrightness;// 保存系统亮度
            LogWawa.i("saveSystemBrightness=" + saveSystemBrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        setting = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        soundVolume = setting.getInt(SOUNDVOLUME,
                WaWaSystem.getRegion().equals("") ? 60 : 40);
        musicVolume = setting.getInt(MUSICVOLUME,
                WaWaSystem.getRegion().equals("") ? 20 : 30);
        diplayVolume = setting.getInt(DISPLAYVOLUME,
                WaWaSystem.getRegion().equals("") ? 60 : WaWaSystem.systemBrightness);
        gameSound = setting.getBoolean(GAMESOUND, true);
        backgroundSound = setting.getBoolean(BACKGROUNDSOUND, true);
        displayLight = setting.getBoolean(DISPLAYLIGHT, true);
        backgroundChange = setting.getBoolean(BACKGROUNDCHANGE, false);
        shock = setting.getBoolean(SHOCK, false);
        animation = setting.getBoolean(ANIMATION, true);
        autoLogon = setting.getBoolean(AUTOLOGON, true);
        newplayerTip = setting.getBoolean(NEWPLAYERTIP, false);
        soundandmusic = setting.getBoolean(SOUNDANDMUSIC, true);

        playCardMode = setting.getBoolean(PLAY_CARD_MODE, true);
        doubleClick = setting.getBoolean(DOUBLECLICK, true);// 双击模式

        // 同步WaWaSystem相关设置
        WaWaSystem.GameSetting.Shake = shock = setting.getBoolean(SHOCK, false);
        WaWaSystem.GameSetting.Animation = animation = setting.getBoolean(
                ANIMATION, true);
        WaWaSystem.GameSetting.AutoLogon = autoLogon = setting.getBoolean(
                AUTOLOGON, true);
        // GameSetting stores the inverse of playCardMode. A stored true gives false, and so does a
        // missing key, because the default is true.
        WaWaSystem.GameSetting.DoubleClickTurnOutstyle = playCardMode ? false
                : true;
    }

    public static void gameSetting(Context mContext, int id) {
        final SettingDialog settingDialog = new SettingDialog(mContext);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    settingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveRegister(Activity mContext) {
        // Stores 1 under the register key with a synchronous commit. getRegister returns that
        // value, or 0 if it was never saved.
        setting = mContext
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        setting.edit().putInt(REGISTER, 1).commit();
    }

    public static int getRegister(Context mContext) {
        setting = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return setting.getInt(REGISTER, 0);
    }

    public static void personInfo(Context mContext, int otherIDCode) {
        // Shows the wait indicator, then sends two requests for the given user. The first carries
        // 0 and the first play type of the first game. The second carries a one-element id array.
        WaWaSystem.showWait(mContext, null, null);
        AllMessage.sendRequestMJInfo(otherIDCode, 0,
                WaWaSystem.GamePlayTypes[0][0]);
        int[] ids = {otherIDCode};
        AllMessage.sendRequestWaShow(ids, false);
    }

    public static Dialog showModifyPassDialog(final Activity mContext,boolean showOldPassword, final String signature, final String hobby, final String trueName, final String introduce) {
        // Builds the full-screen password dialog, stores it in the static dialog field and returns
        // it without showing it. When showOldPassword is false, the old-password row is hidden and
        // its checks are skipped. Images come from an ImageCache owned by the dialog, which is
        // recycled on dismiss, so these drawables must not be reused after that.
        View view = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.modify_pass, null);

        final ImageCache cache = ImageCache.create(mContext);
        final View btnSetting = view.findViewById(R.id.layout_modify_password_content);
        btnSetting.setBackgroundDrawable(cache.getDrawable(R.drawable.bg_setting_dialog));
        dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        //这个背景色是全屏100穿透度黑色
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
        //由本dialog控制内存可回收释放
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cache != null) cache.recycle();
            }
        });

        TextView titleTip = (TextView) dialog.findViewById(R.id.txt_modify_pass_tip);
        Typeface typeface = WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity());
        titleTip.setTypeface(typeface);
        titleTip.setText("");

        typeface = WawaTypeface.getPosterTypeface(mContext);
        ((TextView) dialog.findViewById(R.id.txt_modify_password_old)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.txt_modify_password_new)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.txt_modify_password_confirm)).setTypeface(typeface);
        if (!showOldPassword) {
            dialog.findViewById(R.id.txt_modify_password_old).setVisibility(View.GONE);
            dialog.findViewById(R.id.edt_modify_password_oldPasswd).setVisibility(View.GONE);
        }

        ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setBackgroundDrawable(cache.getDrawable(R.drawable.btn_close, null));
        ChangeImageButtonStyle.setButtonStateChangeListener(close);
        close.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View arg0) {
                SoundManager.play("sound/common/click_close.ogg");
                // This reads the static field at click time, so it dismisses whichever dialog last
                // took that field.
                dialog.dismiss();
            }
        });

        StrokeTextView submitView = (StrokeTextView) dialog.findViewById(R.id.modify);
        submitView.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        submitView.disableStroke();
        submitView.setBackgroundDrawable(cache.getDrawable(R.drawable.bg_btn_deep_color));
        ChangeImageButtonStyle.setButtonStateChangeListener(submitView);
        submitView.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View arg0) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                String oldPass = ((EditText) dialog.findViewById(R.id.edt_modify_password_oldPasswd)).getText().toString();
                String newPass = ((EditText) dialog.findViewById(R.id.edt_modify_password_new)).getText().toString();
                String confirmPass = ((EditText) dialog.findViewById(R.id.edt_modify_password_confirm)).getText().toString();
                // The checks run in this order and stop at the first failure: old password empty;
                // old password different from sysUser slot 7; new password length outside 6 to 10
                // inclusive; confirmation mismatch. For example, a five-character new password
                // fails the length check even when the confirmation matches.
                if (showOldPassword && oldPass.length() < 1) {
                    Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd3), Toast.LENGTH_LONG).show();
                } else if (showOldPassword && !oldPass.equals((String) WaWaSystem.sysUser.getObjectValue(7))) {
                    Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd4), Toast.LENGTH_LONG).show();
                } else if (newPass.length() < 6 || newPass.length() > 10) {
                    Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd2), Toast.LENGTH_LONG).show();// 密码长度错误
                } else if (!newPass.equals(confirmPass)) {
                    Toast.makeText(mContext, Locale.get(mContext, R.string.error_modify_passwd1), Toast.LENGTH_LONG).show();// 两次密码输入不正确
                } else {
                    // On success, the new password is sent to the server and written into sysUser
                    // slot 7 and the saved account. The dialog then closes before the flag is
                    // stored.
                    WaWaSystem.showWait(mContext, null, null);
                    newPasswd = newPass;
                    AllMessage.sendUpdateInfo(newPass, null, -1, -1, -1, null, -1, -1, -1, signature, -1, -1, -1, null, hobby, null,
                            trueName, null, introduce);
                    WaWaSystem.sysUser.setObjectValue(7, newPass);
                    LoginSendManager.saveAccount(Integer.toString(WaWaSystem.sysUser.getIntValue(0)), newPass, false);
                    dialog.dismiss();
                    // setting must already be loaded, for example by getSetting or loadSetting.
                    // The key is suffixed with the user id, and the stored value is that same id.
                    setting.edit().putInt(PASSWORD_MODIFIED + "_" + WaWaSystem.sysUser.getIntValue(0), WaWaSystem.sysUser.getIntValue(0)).commit();
                }
            }
        });

        return dialog;
    }

    public static void showCharge() {
        // Opens ChargeCenterActivity from the current activity with a scale-in transition. The
        // wait indicator is shown unless the current activity is HallActivity. The chargeType
        // extra is 12 when called from ShopActivity and 16 from anywhere else.
        if (!(WaWaSystem.getActivity() instanceof HallActivity))
            WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
        Intent it = new Intent();
        Bundle bundle = new Bundle();

        if (WaWaSystem.getActivity() instanceof ShopActivity) {
            bundle.putInt("chargeType", 12);
        } else {
            bundle.putInt("chargeType", 16);
        }

        it.putExtras(bundle);
        it.setClass(WaWaSystem.getActivity(), ChargeCenterActivity.class);
        WaWaSystem.getActivity().startActivity(it);
        WaWaSystem.getActivity().overridePendingTransition(
                R.anim.scale_enter_from_right_bottom, R.anim.no_change);
    }

    public static void quit(Activity activity) {
        // Logs out, returns to MainMenuActivity with logonAgain set to false, and finishes the
        // caller. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainMenuActivity
        // in the task instead of stacking a new one on top.
        WaWaSystem.sendLogout();
        Intent i = new Intent();
        LogWawa.e("ddddddddddddddddddddddddddd");
        i.setClass(activity, MainMenuActivity.class);
        i.putExtra("logonAgain", false);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);

        activity.finish();
    }

    public static void exitGame(BActivity activity) {

        // First reports the exit to the Umeng helper when the umengSwitc resource is "true". Then
        // it takes the first branch whose check passes: one of the two platform checks hands the
        // exit to a third-party SDK helper; the cmhall resource routes to the launch or logo
        // screen; otherwise exit() runs.
        if (activity.getString(R.string.umengSwitc).equals("true")) {
            UmengInterface umeng = (UmengInterface) Party3Util.getMMIAPHelp(20);
            // Helpers that Party3Util can't supply come back null and are skipped.
            if (umeng != null)
                umeng.onExitUmeng(activity);
        }

        Log.i(Tag, "enter exitGame:" + activity);
        if (WaWaSystem.hasPlatform("")) {
            if (WaWaSystem.getActivity().getString(R.string.CMSDKHE).equals("true")) {
                CMInterface cmHelp = (CMInterface) Party3Util.getMMIAPHelp(17);
                if (cmHelp != null)
                    cmHelp.exitGame(WaWaSystem.getActivity());
            }

        } else if (WaWaSystem.hasPlatform("")) {
            PinXuanInterface pinXuan = (PinXuanInterface) Party3Util.getMMIAPHelp(19);
            if (pinXuan != null)
                pinXuan.exitPinXuan(activity);
        } else if (Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.cmhall))) {
            // From LaunchActivity the process is ended outright with System.exit(0), after
            // communication stops. From any other activity, LogoActivity is started by its class
            // name instead. A missing class only prints the stack trace.
            if (activity instanceof LaunchActivity) {
                activity.finish();
                WaWaSystem.stopCommunication();
                System.exit(0);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity, Class
                            .forName("com.obreno.wawapak.sdkHelp.LogoActivity"));
                    activity.startActivity(intent);
                    WaWaSystem.setLastActivity(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            exit();

        }
    }

    public static void exit() {
        // Tears the app down in this order: ends Google Play billing when the platform name
        // contains "Google", restores the brightness saved by loadSetting, cancels notification
        // 9999, stops communication, and hands off to ExitApplication. If loadSetting never ran,
        // the brightness written back is whatever systemBrightness already held.
        if (WaWaSystem.getPlatform().contains("Google")) {
            GooglePlayBilling  billing=GooglePlayBilling.getInstance();
            billing.billingDestory();
        }

        Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                WaWaSystem.systemBrightness);// 恢复系统亮度
        NotificationManager notificationManager = (NotificationManager) WaWaSystem
                .getActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(9999);
        WaWaSystem.stopCommunication();
        LogWawa.e("exit game!");
        ExitApplication.getInstance().exit();


    }

    public static Spanned getRichString(String msg) {
        // Turns the server's bracket markup into HTML and parses it. Example: "[meta
        // fontColor=#ff0000/]Hi[meta /]" becomes "<font color=#ff0000>Hi</font></font>" before
        // parsing. Only the first fontColor tag opens plainly; each later one first closes the
        // previous font. The closing tag and the link end must be replaced before "/]" becomes
        // ">", or they would survive as "[meta >". Newlines are dropped.
        if (msg == null)
            msg = "";
        msg = msg.replaceFirst("\\[meta fontColor", "<font color");
        msg = msg.replaceAll("\\[meta fontColor", "</font><font color");
        msg = msg.replaceAll("\\[meta /]", "</font>");
        msg = msg.replaceAll("\\[meta linkTo", "<a href=");
        msg = msg.replaceAll("\\[meta link/]", "");
        msg = msg.replaceAll("/]", ">");
        msg = msg.replaceAll("\n", "");

        return Html.fromHtml(msg + "</font>");
    }

    public static String getPoorString(String msg) {

        // Removes bracketed segments by cutting from the first "[" through the first "]" on each
        // pass, for at most 21 passes. Example: "[meta fontColor=red/]Win[meta /]" becomes "Win"
        // after two passes. msg must not be null.
        int i = 0;
        while (true) {
            int j = msg.indexOf("[");
            int f = msg.indexOf("]") + 1;
            if (j != -1 && f != 0 && i <= 20) {
                String s = msg.substring(0, j);
                msg = s + msg.substring(f, msg.length());
            } else {
                break;
            }
            i++;
        }
        return msg;
    }

    public static void acquireWakeLock(Context mContext) {
    }

    public static void releaseWakeLock() {
    }

    public static final String QBchange(String QJstr) {
        // Converts full-width characters to half-width through their UTF-16 bytes. Encoding one
        // char as "unicode" yields a two-byte byte-order mark followed by the char, so b[2] is the
        // high byte and b[3] the low byte. A high byte of 0xFF (-1 as a Java byte) marks the
        // full-width block. Adding 32 to the low byte and zeroing the high byte shifts the char
        // down by 0xFEE0: U+FF21 (bytes FF 21) becomes 00 41, which is 'A'.
        String outStr = "";
        String Tstr = "";
        byte[] b = null;

        for (int i = 0; i < QJstr.length(); i++) {
            try {
                Tstr = QJstr.substring(i, i + 1);
                b = Tstr.getBytes("unicode");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (b[2] == -1) {
                b[3] = (byte) (b[3] + 32);
                b[2] = 0;
                try {
                    outStr = outStr + new String(b, "unicode");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                outStr = outStr + Tstr;
        }

        return outStr;
    }

    public static final String BQchange(String QJstr) {
        // The reverse shift: any character whose high byte isn't 0xFF loses 32 from its low byte
        // and gets a high byte of 0xFF. So 'A' (00 41) becomes U+FF21. This applies to every such
        // character, not only ASCII.
        String outStr = "";
        String Tstr = "";
        byte[] b = null;

        for (int i = 0; i < QJstr.length(); i++) {
            try {
                Tstr = QJstr.substring(i, i + 1);
                b = Tstr.getBytes("unicode");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (b[2] != -1) {
                b[3] = (byte) (b[3] - 32);
                b[2] = -1;
                try {
                    outStr = outStr + new String(b, "unicode");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                outStr = outStr + Tstr;
        }

        return outStr;
    }

    /**
     * 全角转半角
     *
     * @param SBCString 源字符串
     * @return 半角字符串
     */
    public static String SBC2DBC(String SBCString) {
        // Returns null for null input.
        if (SBCString == null)
            return null;

        StringBuffer DBCString = new StringBuffer("");

        try {
            for (int i = 0; i < SBCString.length(); i++) {
                String temp = SBCString.substring(i, i + 1);

                boolean isContainLetters = Pattern.matches("", temp);
                if (!isContainLetters) {
                    // Applies the same byte shift as QBchange, but only to characters that fail
                    // the pattern test. Characters that pass it are appended unchanged.
                    byte[] bytes = temp.getBytes("unicode");
                    if (bytes[2] == -1) {
                        bytes[3] = (byte) (bytes[3] + 32);
                        bytes[2] = 0;
                    }

                    DBCString.append(new String(bytes, "unicode"));
                } else {
                    DBCString.append(temp);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return DBCString.toString();
    }

    /**
     * 半角转全角
     *
     * @param DBCString 源字符串
     * @return 全角字符串
     */
    public static String DBC2SBC(String DBCString) {
        if (DBCString == null)
            return null;

        StringBuffer SBCString = new StringBuffer("");

        try {
            for (int i = 0; i < DBCString.length(); i++) {
                String temp = DBCString.substring(i, i + 1);

                boolean isContainLetters = Pattern.matches("", temp);
                if (!isContainLetters) {
                    byte[] bytes = temp.getBytes("unicode");
                    // Only characters with a high byte of 0 are moved up into the 0xFF block. For
                    // example, 'a' (00 61) becomes U+FF41.
                    if (bytes[2] == 0) {
                        bytes[3] = (byte) (bytes[3] - 32);
                        bytes[2] = -1;
                    }

                    SBCString.append(new String(bytes, "unicode"));
                } else {
                    SBCString.append(temp);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return SBCString.toString();
    }

    private static int getOldBrightness(Context mContext) {
        // Returns the system screen brightness, or 255 when that setting doesn't exist.
        int defVal = 255;
        try {
            defVal = Settings.System.getInt(mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
            Log.i(Tag, "brightness=" + defVal);
        } catch (Settings.SettingNotFoundException e) {
        }
        return defVal;
    }

    public static void vibrator() {
        // Vibrates for 2000 ms unless ImsiUtil reports type 2.
        if (ImsiUtil.getImsiType(WaWaSystem.getActivity())!=2)
            vibrator(2000);
    }

    public static void vibrator(int time) {
        // Does nothing unless the shock flag, loaded by loadSetting, is on. time is in
        // milliseconds.
        if (shock) {
            Vibrator vb = (Vibrator) WaWaSystem.getActivity().getSystemService(
                    WaWaSystem.getActivity().VIBRATOR_SERVICE);
            vb.vibrate(time);
        }
    }

    public static int getBloodPosition(String bType) {
        // Returns the index, 0 to 3, of the first literal that bType equals. It returns -1 for
        // null or when no literal matches.
        int pos = -1;
        if (bType != null) {
            if (bType.equals("")) {
                pos = 0;
            } else if (bType.equals("")) {
                pos = 1;
            } else if (bType.equals("")) {
                pos = 2;
            } else if (bType.equals("")) {
                pos = 3;
            }
        }
        return pos;
    }

    public static void setWashow(Bitmap bm) {
    }

    // 装备购买，使用VIP商店类型
    public static final void sendBuyEquipment(int action, int useToUserID, int count, String postMsg) {
        System.out.println("---------sendBuyEquipment-------" + useToUserID);
        WaWaSystem.getActivity().getApplicationContext();
        // Delegates with the VIP store type and 0 for both the equipment id and the price.
        int storeType = EQUIP_STORETYPE_VIP;
        int equipID = 0;
        int equipPrice = 0;
        sendBuyEquipment(storeType, equipID, equipPrice, action, useToUserID, count, postMsg);
    }

    /**
     * Serialises a purchase request and sends it through AllMessage. After a fixed three-byte
     * header the fields go out in this order: store type byte, equipment id int, action byte,
     * price int, target user int, count short, then the message and the CMCC user id as UTF
     * strings. The write order is the packet layout, so reordering the writes changes what the
     * receiver reads.
     */
    public static final void sendBuyEquipment(int storeType, int equipID, int equipPrice, int action,
                                              int useToUserID, int count, String postMsg) {
        WaWaSystem.getActivity().getApplicationContext();
        BytesWriter buyEquip = new BytesWriter(21);
        buyEquip.write(new byte[] {0x11, 0x04, 0x03});
        buyEquip.writeByte(storeType);//商店类型
        buyEquip.writeInt(equipID);
        buyEquip.writeByte(action);
        buyEquip.writeInt(equipPrice);
        buyEquip.writeInt(useToUserID);//道具使用者ID
        buyEquip.writeShort(count);
        buyEquip.writeUTF(postMsg);
        buyEquip.writeUTF(CMCCInterface.getUserID(0));
        AllMessage.send(buyEquip.toByteArray());
    }
	public static boolean isNameAdressFormat(String str) {
		boolean isOK=false;
		Log.i(Tag, "email=" + str);
		String str1="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(str1);
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		Log.i(Tag, " match=" + b);
		if (b) {
			Log.i(Tag, "有效邮件地址 match=" + b);
			isOK=true;
		} else {
			System.out.println("无效邮件地址 match=" + b);
		}
		return isOK;
	}

    /**
     * 获取游戏种类个数
     */
    public static int getGameCount(Context context) {
        // Counts the comma-separated ids in the game_id resource; "1,2,3" gives 3.
        int gameCount = 0;
        String game_id = context.getString(R.string.game_id);
        if (game_id != null) {
            String[] strGameID = game_id.split(",");
            gameCount = strGameID.length;
        }
        return gameCount;
    }

    public static int getGameListCount(Context context) {
        // Sums the comma-separated names in every "#" group of game_name_ch; "a,b#c" gives 3. The
        // default of 4 is returned only if getString yields null.
        int listCount = 4; // 默认值
        String game_name = context.getString(R.string.game_name_ch);
        if (game_name != null) {
            String[] gameName = game_name.split("#");
            int tmpListCount = 0;
            for (int i = 0; i < gameName.length; i++) {
                String[] nameNum = gameName[i].split(",");
                tmpListCount = tmpListCount + nameNum.length;
            }
            listCount = tmpListCount;
        }
        Log.i(Tag, "listCount=" + listCount);
        return listCount;
    }

    public static String[] getGameID(Context context) {
        String game_id = context.getString(R.string.game_id);
        String[] strGameID = new String[getGameCount(context)];
        if (game_id != null) {
            // The preallocated array is replaced by the split result, so the returned length comes
            // from the split.
            strGameID = game_id.split(",");
        }
        return strGameID;
    }

    public static String[][] getGameName(Context context) {
        // Splits game_name_ch into one row per "#" group and one entry per comma, so "a,b#c" gives
        // {{a,b},{c}}. The outer array is sized by getGameCount, so the resource must not have
        // more "#" groups than game_id has ids. Rows beyond the last group stay null.
        String[][] game_name = new String[getGameCount(context)][];
        String gameName = context.getResources().getString(R.string.game_name_ch);
        if (gameName != null) {
            String[] gameNameArray = gameName.split("#");
            for (int i = 0; i < gameNameArray.length; i++) {
                game_name[i] = new String[gameNameArray[i].split(",").length];
                game_name[i] = gameNameArray[i].split(",");
            }
        }
        return game_name;
    }

    public static String[][] getPlayTypeID(Context context) {
        // Uses the same row and column layout as getGameName, read from playtype_id, with the same
        // limit on the number of "#" groups.
        String[][] play_type = new String[getGameCount(context)][];
        String playTypeID = context.getResources().getString(R.string.playtype_id);
        if (playTypeID != null) {
            String[] playTypeArray = playTypeID.split("#");
            for (int i = 0; i < playTypeArray.length; i++) {
                play_type[i] = new String[playTypeArray[i].split(",").length];
                play_type[i] = playTypeArray[i].split(",");
            }
        }
        Log.i(Tag, "game_name=" + play_type);
        return play_type;
    }

    /**
     * <h>关闭输入法键盘</h>
     */
    public static void closeInputWindow(Activity activity, View view) {
        // Hides the soft keyboard that belongs to the window holding view. A null view throws.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 设置子游戏版本状态
     */
    public static void setSubVersionStatus(int status, int idx, String downUrl,
                                           String desc) {
        // Needs tempSubVersion from resetVersionCheck. The URL and description arrays are
        // allocated on the first call with tempSubVersion's length and then kept, so idx must be
        // in range for both. Statuses 0, 1 and 2 pick the matching SVS constant. Any other status
        // keeps the old version entry but still stores the URL and description.
        System.out.println("setSubVersionStatus status = " + status + " ,idx = "
                + idx);
        if (null == tempdownLoadURL) {
            tempdownLoadURL = new String[tempSubVersion.length];
            tempdownDesc = new String[tempSubVersion.length];
        }
        tempdownLoadURL[idx] = downUrl;
        tempdownDesc[idx] = desc;

        switch (status) {
            case 0:
                tempSubVersion[idx] = SVS_ZERO;
                break;
            case 1:
                tempSubVersion[idx] = SVS_ONE;
                break;
            case 2:
                tempSubVersion[idx] = SVS_TWO;
                break;
        }
    }

    /**
     * 重置游戏版本检查
     */
    public static void resetVersionCheck() {
        // Re-reads version codes and game ids from resources using the current activity.
        // tempSubVersion starts as a copy of SUBVERSION, so later status updates leave SUBVERSION
        // unchanged.
        Context mContext = WaWaSystem.getActivity();
        Log.i(Tag, "mContext=" + mContext);
        SUBVERSION = mContext.getString(R.string.game_version_code).split(",");
        if (GameHelp.SUBVERSION != null) {
            tempSubVersion = new String[SUBVERSION.length];
            System.arraycopy(SUBVERSION, 0, tempSubVersion, 0, SUBVERSION.length);
        } else {
            tempSubVersion = new String[1];
            tempSubVersion[0] = SVS_ZERO;
        }
        String[] strGameID = getGameID(mContext);
        SUBHALLID = new int[strGameID.length];
        for (int i = 0; i < strGameID.length; i++) {
            // Appending before parsing turns id "5" into 5111. A non-numeric id throws
            // NumberFormatException.
            SUBHALLID[i] = Integer.parseInt(strGameID[i] + "111");
        }
    }

    public static void request(int grade, int RegionID) {
        // Sends a region request and then shows the wait indicator. grade goes out one higher, so
        // GradeD_City (2) is sent as 3. RegionID and WaWaSystem.GAME_LANGUAGE follow the fixed
        // three-byte header.
        BytesWriter  bytesWriter = new BytesWriter(9);
        bytesWriter.write(new byte[] {0x01, 0x01, 0x13});
        bytesWriter.writeByte(grade + 1);
        bytesWriter.writeInt(RegionID);
        bytesWriter.writeByte(WaWaSystem.GAME_LANGUAGE);
        AllMessage.send(bytesWriter.toByteArray());
        WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
    }

    public static Dialog showProcess(Context mContext, int progress) {
        // Shows the progress layout through displayControlDialog with both offsets 0, which moves
        // it 5 pixels left. The bar is published in the static bar field with progress as its
        // maximum, so callers advance it through that field.
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        Dialog processDialog = GameHelp.displayControlDialog(view, 0, 0);

        bar = (ProgressBar) view.findViewById(R.id.progressbar);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(Locale.get(mContext, R.string.ID_Update_Hint));
        bar.setMax(progress);

        return processDialog;
    }


    public static void removeVip(Context ctx) {
        String tipShow = "";
        Toast.makeText(ctx, tipShow, Toast.LENGTH_LONG).show();
    }

    public static void setClickDelay(final View v, long time) {
        // Disables the view and re-enables it after time milliseconds, using the view's own
        // message queue. A null view is ignored. Example: a time of 500 blocks repeat taps for
        // half a second.
        if (v != null) {
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, time);
        }
    }

    public static Dialog getCommonHelp(Activity context, String content) {
        // Builds a full-screen help dialog whose text is parsed by getRichString and scrolls. The
        // close button dismisses the dialog, and show() is posted. The close drawable comes from
        // the current activity's image cache, not from context.
        final Dialog helpDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = context.getLayoutInflater().inflate(R.layout.common_help_dialog, null);
        TextView txtContent = (TextView) view.findViewById(R.id.txt_common_help_dialog_content);
        txtContent.setText(getRichString(content));
        txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        View close = view.findViewById(R.id.btn_common_help_dialog_close);
        close.setBackgroundDrawable(WaWaSystem.getActivity().getImageCache().getDrawable(R.drawable.btn_close));
        ChangeImageButtonStyle.setButtonStateChangeListener(close);
        close.setOnClickListener(new ListenerUtil.OnClickListener() {
            public void onClickSingle(View arg0) {
                helpDialog.dismiss();
            }
        });
        // 0x99000000 is black with alpha 0x99 (153 of 255), so the screen behind stays partly
        // visible.
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        // This is requested before setContentView because Android requires that order.
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(view);
        WaWaSystem.mainhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    helpDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return helpDialog;

    }

    public static void setVisiblity(View v, boolean visib) {
        // Changes the view only when its state must change. Hiding uses GONE, so the view stops
        // taking layout space.
        if (visib) {
            if (v.getVisibility() != View.VISIBLE) v.setVisibility(View.VISIBLE);
        } else {
            if (v.getVisibility() == View.VISIBLE) v.setVisibility(View.GONE);
        }
    }

    public static void setDisable(View view, boolean save) {
        // Sets enabled to save, then applies a zero-saturation grey filter to the background and,
        // for an ImageView, to its image. The grey filter is applied whichever value save has, and
        // nothing here removes it.
        if (view != null) {
            Drawable d = view.getBackground();
            view.setEnabled(save);
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            if (d != null) {
                d.setColorFilter(f);
            }
            if (view instanceof ImageView) {
                ImageView img = (ImageView) view;
                Drawable src = img.getDrawable();
                if (src != null)
                    src.setColorFilter(f);
            }
        }
    }

    public static boolean getSimCardState() {
        // True only when APNMatchTools.getSimCard() returns 5.
        int SimCardstast = APNMatchTools.getSimCard();
        return SimCardstast == 5;
    }

    public static boolean getSimCardStateVIP() {
        // Codes 0 to 4 each show a SIM error dialog and return false. The messages are not in code
        // order: 0 uses error1, 1 uses error0, 2 uses error4, 3 uses error2 and 4 uses error3. Any
        // other code returns true without a dialog.
        boolean flag = true;
        int SimCardstats = APNMatchTools.getSimCard();
        switch (SimCardstats) {
            case 0:
                GameHelp.simCardmessageDialog(
                        WaWaSystem.getActivity(),
                        Locale.get(WaWaSystem.getActivity(),
                                R.string.sim_card_state_error1));
                flag = false;
                break;
            case 1:
                GameHelp.simCardmessageDialog(
                        WaWaSystem.getActivity(),
                        Locale.get(WaWaSystem.getActivity(),
                                R.string.sim_card_state_error0));
                flag = false;
                break;
            case 2:
                GameHelp.simCardmessageDialog(
                        WaWaSystem.getActivity(),
                        Locale.get(WaWaSystem.getActivity(),
                                R.string.sim_card_state_error4));
                flag = false;
                break;
            case 3:
                GameHelp.simCardmessageDialog(
                        WaWaSystem.getActivity(),
                        Locale.get(WaWaSystem.getActivity(),
                                R.string.sim_card_state_error2));
                flag = false;
                break;
            case 4:
                GameHelp.simCardmessageDialog(
                        WaWaSystem.getActivity(),
                        Locale.get(WaWaSystem.getActivity(),
                                R.string.sim_card_state_error3));
                flag = false;
                break;
            default:
                flag = true;
                break;
        }
        return flag;
    }


    /**
     * 全角空格及全角字符转半角
     */
    public static String toDBC(String input) {
        // Example: full-width 'Ａ' (65313) minus 65248 gives 65, which is 'A'. The ideographic
        // space 12288 becomes a plain space (32). Only chars strictly between 65280 and 65375 are
        // shifted. input must not be null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String getApnType() {
        // Starts from the network name and replaces it with the CT APN type when the SIM operator
        // is "46003".
        TelephonyManager iPhoneManager = (TelephonyManager) WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = iPhoneManager.getSimOperator();
        String type = APNMatchTools.getNetworkName();
        // 电信卡
        if (iNumeric != null && (iNumeric.equals("46003"))) {
            type = APNMatchTools.getCTApnType(WaWaSystem.getActivity());
        }
        return type;
    }

    public static String getSDkVersion() {
        // Returns "ANDROID" followed by the release string reported by Build.VERSION.RELEASE.
        String type = "";
        // Android
        if (!Build.VERSION.RELEASE.equals(""))
            type = "ANDROID" + Build.VERSION.RELEASE;
        return type;
    }

    public static String getIdCode() {
        // Returns the subscriber id when one is reported and non-empty. getSubscriberId is called
        // up to three times.
        TelephonyManager tm = (TelephonyManager) WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String idCode = "";
        if (tm.getSubscriberId() != null && tm.getSubscriberId().length() != 0) {
            idCode = tm.getSubscriberId();
        }
        return idCode;
    }

    /**
     * 数值加上,
     */
    public static String getNumFormat(Long StringNum) {
        // Example: 1234567 gives "1,234,567" and 0 gives "0". The separator follows the default
        // locale.
        DecimalFormat myformat = new DecimalFormat("###,##0");
        return myformat.format(StringNum);
    }

    /**
     * 数值加单位转化
     * 单位："0万" ,"0亿"
     */
    public static String getNumFormatmillion(long StringNum) {
        // Values below 10000 in magnitude come back as the plain number. Otherwise the value is
        // divided by 100000000 with the billion unit when it is at least that large, else by 10000
        // with the wan unit. One decimal is kept by truncation and dropped when it is 0. For
        // example, 123456 gives "12.3", 150000 gives "15", 129999 gives "12.9" and 250000000 gives
        // "2.5" with its unit. A negative amount never takes the larger unit: -200000000 gives
        // "-20000" with the wan unit.
        long money_temp = StringNum;
        String s;
        if (Math.abs(money_temp) < 10000) {
            s = "" + money_temp;
        } else {
            String company = WaWaSystem.getActivity().getResources().getString(R.string.txt_global_wan);
            String surplusSilver = "";
            if (money_temp >= 100000000) {
                surplusSilver = "" + money_temp / 100000000.0;
                company = WaWaSystem.getActivity().getResources().getString(R.string.txt_global_billion);
            } else {
                surplusSilver = "" + money_temp / 10000.0;
            }
            s = surplusSilver;
            if (surplusSilver.contains(".")) {
                if (("" + surplusSilver).substring(("" + surplusSilver).indexOf(".") + 1, ("" + surplusSilver).indexOf(".") + 2)
                        .equals("0")) {
                    s = ("" + surplusSilver).substring(0, ("" + surplusSilver).indexOf("."));
                    s += company;
                } else {
                    s = ("" + surplusSilver).substring(0, ("" + surplusSilver).indexOf(".") + 2);
                    s += company;
                }
            } else {
                s = surplusSilver;
                s += company;
            }
        }
        return s;
    }

    /**
     * 数值去掉逗号
     */
    public static String getNumReturnFormat(String StringNum) {
        // Copies every character except commas, so "1,234,567" gives "1234567". Null input throws.
        char[] sc = StringNum.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sc.length; i++) {
            String num = "" + sc[i];
            if (num.equals(",")) {

            } else {
                builder.append(num);
            }

        }
        return "" + builder;
    }

    /**
     * 设置进度条大小
     *
     * @param maxHeight      进度条最大高度
     * @param minHeight      进度条最小高度
     * @param mPANABProgress 修改的进度条资源
     */
    public static void setProgressBarHeight(int maxHeight, int minHeight,
                                            ProgressBar mPANABProgress) throws Exception {
        // Writes ProgressBar's private mMaxHeight and mMinHeight fields by reflection. If either
        // field isn't found, the null result causes a NullPointerException, which the caller
        // receives along with any other reflection errors.
        Field maxHeightField = getClassField(ProgressBar.class, "mMaxHeight");
        Field minHeightField = getClassField(ProgressBar.class, "mMinHeight");
        maxHeightField.setAccessible(true);
        minHeightField.setAccessible(true);
        LogWawa.i("before set: maxHeight=" + maxHeightField.getInt(mPANABProgress)
                + ";minHeight=" + minHeightField.getInt(mPANABProgress));
        maxHeightField.setInt(mPANABProgress, maxHeight);
        minHeightField.setInt(mPANABProgress, minHeight);
        LogWawa.i("after set: maxHeight=" + maxHeightField.getInt(mPANABProgress)
                + ";minHeight=" + minHeightField.getInt(mPANABProgress));
    }

    private static Field getClassField(Class aClazz, String aFieldName) {
        // Searches depth-first up the class chain. The superclass lookup runs twice, once for the
        // log and once for the result. It returns null when no class in the chain declares the
        // name.
        Field[] declaredFields = aClazz.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getName().equals(aFieldName)) {
                LogWawa.i(field);
                return field;
            }
        }

        Class superclass = aClazz.getSuperclass();
        if (superclass != null) {
            LogWawa.i(getClassField(superclass, aFieldName));
            return getClassField(superclass, aFieldName);
        }

        return null;

    }

    //是否修改密码
    public static final boolean isPWC(int ModifyUser) {
        // True when the isModiyPass flag for the current user is unset or false, or when
        // ModifyUser is the current user's id. False only when the flag is true and a different
        // user is named.
        boolean isMP = GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("isModiyPass" + WaWaSystem.sysUser.getIntValue(0), false);
        if (isMP == false || ModifyUser == WaWaSystem.sysUser.getIntValue(0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回wap登录显示地址
     */
    public static String getWapAddressByOperate() {
        String address = "";

        // ImsiUtil types 1 and 2 select the HK address. Otherwise the default address is refined
        // by operator on a mobile connection. The wifi check runs last, so a wifi connection
        // always restores the default.
        if (ImsiUtil.getImsiType(WaWaSystem.getActivity())==1
                ||ImsiUtil.getImsiType(WaWaSystem.getActivity())==2) {
            address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress_hk);
        } else {
            address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress);
            if (APNMatchTools.isMobileConnected()) {
                if (APNMatchTools.isYDOperator()) {
                    address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress_yidong);
                } else if (APNMatchTools.isLTOperator()) {
                    address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress_unicom);
                } else if (APNMatchTools.isDXOperator()) {
                    address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress);
                }
            }
            if (APNMatchTools.checkNetState().equals("wifi")) {
                address = WaWaSystem.getActivity().getString(R.string.wap_serverAddress);
            }
        }

        return address;
    }

    /**
     * 根据参数给定的源字符串，返回16进制摘要字符串
     */
    public static String getMD5Str(String p_src) {
        MessageDigest messageDigest = null;

        try {
            // Produces the lowercase hex MD5 of the UTF-8 bytes, always 32 characters because
            // single-digit bytes are zero-padded. For example, byte 0x0a becomes "0a", and byte -1
            // becomes "ff" after the 0xFF mask.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(p_src.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    public static void callService() {
        String phoneNum;
        // Picks the mainland or HK number from the ImsiUtil type and starts the call only when
        // that number is not blank. ACTION_CALL places the call directly and needs the CALL_PHONE
        // permission.
        if (ImsiUtil.getImsiType(MyApplication.app)==0) {
            phoneNum = WaWaSystem.getActivity().getString(R.string.service_phone_number);
        } else {
            phoneNum = WaWaSystem.getActivity().getString(R.string.service_phone_number_hk);
        }
        if (phoneNum.trim().length() != 0) {
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("" + phoneNum));
            WaWaSystem.getActivity().startActivity(phoneIntent);
        }
    }

    /**
     * (横屏时)获取一个只跟屏幕分辨率(像素)有关的缩放值,以480为基准
     */
    public static float getTextSizeScale() {
        // Divides the shorter screen side by 480. A 1920 x 1080 screen gives 2.25, and a 720 x
        // 1280 one gives 1.5.
        int width = WaWaSystem.getActivity().getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
        int height = WaWaSystem.getActivity().getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度

        float textSizeScalePX;

        if (width > height) {
            textSizeScalePX = (float) height / 480;
        } else {
            textSizeScalePX = (float) width / 480;
        }

        return textSizeScalePX;

    }

    public static void setDilogTitleFontVaule(TextView v) {

        // Applies the bold default typeface plus a black text shadow from FontPainter.
        if (v != null && v instanceof TextView) {
            (v).setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
            FontPainter.setShadow((v.getPaint()), 0xff000000);
        }

    }

    /**
     * 截取指定长度的字符串, 匹配的字符计2个，其余计1个，截取后不含半个字符
     *
     * @param s    字符串
     * @param step 计数步长
     */
    public static String cutSpecifyCharNum(String s, int step) {

        // Walks the string, counting 2 for each char the pattern finds and 1 for any other, and
        // keeps chars until the running total reaches step. A two-count char that would exceed
        // step is dropped. Example with step 5 and three two-count chars: the totals are 2, 4 and
        // 6, so two chars are kept. A string whose total stays below step comes back whole.
        Pattern pattern = Pattern.compile("");
        Matcher matcher;

        int tempStep = 0;
        int count = 0;
        for (char c : s.toCharArray()) {
            matcher = pattern.matcher(String.valueOf(c));
            tempStep += (matcher.find() ? 2 : 1);
            count++;
            if (tempStep == step) {
                break;
            } else if (tempStep > step) {
                count--;
                break;
            }
        }

        return s.substring(0, count);
    }

    /**
     * 获取字符数量，匹配的字符计2个，其余计1个
     *
     * @param s 字符串
     */
    public static int getCharNum(String s) {

        // Uses the same weighting as cutSpecifyCharNum, summed over the whole string.
        Pattern pattern = Pattern.compile("");
        Matcher matcher;

        int count = 0;
        for (char c : s.toCharArray()) {
            matcher = pattern.matcher(String.valueOf(c));
            count += (matcher.find() ? 2 : 1);
        }

        return count;
    }

    /**
     * 判断app是否已经进入后台
     */
    public static boolean isAppRunningBackground(Context context) {
        // A null context falls back to MyApplication.app. The method finds this package's process
        // and returns true only when its importance is IMPORTANCE_BACKGROUND. Any other
        // importance, or no matching process, gives false.
        if (context == null) {
            context = MyApplication.app;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean result = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("", appProcess.processName);
                    result = true;
                } else {
                    Log.i("", appProcess.processName);
                    result = false;
                }
                break;
            }
        }
        return result;
    }

    /**
     * 获取屏幕真实像素，包含虚拟按键区域
     */
    public static Point getRealWindowSize(Activity context) {
        // Calls Display.getRealMetrics by reflection, so the size includes system bar areas. If
        // the call fails, the metrics stay at zero and (0, 0) is returned.
        Point result = new Point();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.x = dm.widthPixels;
        result.y = dm.heightPixels;
        return result;
    }

    public static AnimationDrawable getFrameAnimation(View view, Drawable[] drawables, int duration) {
        // Every frame gets the same duration in milliseconds, and the animation loops. It is set
        // as the view's background and returned unstarted, so the caller must call start().
        AnimationDrawable anim = new AnimationDrawable();
        for (int i = 0; i < drawables.length; i++) {
            anim.addFrame(drawables[i], duration);
        }
        anim.setOneShot(false);
        view.setBackgroundDrawable(anim);
        return anim;
    }

    public static String getString(int resId) {
        String str = WaWaSystem.getActivity().getString(resId);
        if (str == null || "".equals(str))
            str = "";
        return str;
    }

    /**
     * Formats with US grouping and no fraction digits. 1234567 gives "1,234,567", and 1234.5
     * rounds half-even to "1,234". For an argument that isn't a number, the exception is caught
     * and the initial value of result is returned.
     */
    public static String formatNumber(Object number) {
        String result = "";
        try {
            NumberFormat numberFormat = NumberFormat.getIntegerInstance(java.util.Locale.US);
            result = numberFormat.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
