/*
 * Shows the game's modal pop-ups from a single Dialog subclass: notices, charge prompts, network
 * errors, exit prompts and room recommendations. The integer dialogType passed to a constructor
 * picks the behaviour. On the first show, onCreate builds an ImageCache and runs initDialog, which
 * calls four steps in order. initWindow inflates a layout and sizes the window. initButton finds
 * the buttons and sets labels, fonts and backgrounds. initTextView fills in the message, and one
 * type-specific init method attaches the click listeners. The untyped object field carries the
 * caller's payload, which is a Runnable, ChargeMenu, Bundle or String depending on the type. Each
 * constructor installs a dismiss listener that recycles the cache, and much state is read and
 * written through static fields of WaWaSystem, GameManager and ChargeManager.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.BDLocation.BDLocationHelp;
import com.obreno.wawapak.BDLocation.LocationSDK3Util;
import com.obreno.wawapak.ChargeUtil.ChargeMenuUtil;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.gameover.GameOverFourSinglerInfoWindow;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.window.GameOverTwoInfoWindowNew;
import com.obreno.wawapak.game.lord.window.SCGameOverWindow;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.HallHelper;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.DisplayAdapter;
import com.obreno.wawapak.util.ExitApplication;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class CommonDialog extends Dialog {
    /**
     * Types -1 to -4 are negative, so they stay apart from the positive types. At its end
     * initDialog puts the payload Runnable on btnYes for -1, -3 and -4, and on btnClose for -2 and
     * -3. These types have no layout case in initWindow except -1, so the others use the default
     * layout.
     */
    public static final int TYPE_BTN_BOTH_RUNNABLE = -3;
    public static final int TYPE_BTN_CLOSE_RUNNABLE = -2;
    public static final int TYPE_BTN_YES_RUNABLE_MAIN = -4;
    public static final int TYPE_BTN_YES_RUNNABLE = -1;
    /**
     * The switches in this class also use bare numbers with no named constant (2, 3, 4, 20, 22,
     * 24, 25, 26, 30, 33, 34). Some constants also appear there as literals, such as 66 for
     * TYPE_SYS_NOTICE and 88 for TYPE_RECIVIED_SILVER. A new type value must not reuse any of
     * these numbers, or it would silently take over an existing branch.
     */
    public static final int TYPE_GET_BEAN = 77;
    public static final int TYPE_WAITCONTINUE = 777;
    public static final int TYPE_CANCELWAIT = 999;
    public static final int TYPE_MATCHGAME = 888;
    public static final int TYPE_RECIVIED_SILVER = 88;
    public static final int TYPE_RECIVIED_SILVER_REDMEMBER = 99;
    public static final int TYPE_RECOMMEND_ROOM = 100;
    public static final int TYPE_NOTICE_MSG = 102;
    public static final int TYPE_CALL_SERVICE_PHONE = 116;
    public static final int TYPE_SIMCARD_MSG = 115;
    public static final int TYPE_SHOW_RECOMMON_TIP = 117;
    public static final int TYPE_CHANGE_ROOM_DIALOG = 118;
    public static final int TYPE_LOGON_HK = 119;
    public static final int TYPE_TURN_WAP = 121;
    public static final int TYPE_SYS_NOTICE = 66;
    public static final int TYPE_REGISTER = 555;
    public static final int TYPE_INFO = 111;
    public static final int TYPE_KNOWN = 666;
    public static final int TYPE_FIND_PASS = 222;
    public static final int TYPE_DOUBLE_CONFIRM = 333;
    public static final int TYPE_SAVE_PERSON_INFO = 123;
    public static final int TYPE_REGISTER_HK = 120;
    public static final int TYPE_CHARGE_CONFIM = 1000;
    public static final int TYPE_CHARGE_ERROR_ALIPAY = 1001;
    public static final int TYPE_NEWPLAYER_TIP = 1002;
    public static final int TYPE_NEWPLAYER_COURSE_OVER = 1003;

    /**
     * Room node that the recommend-room dialog hands to HallActivity.startGameMatch. Only the
     * constructor taking a Node sets it, so it is null for dialogs built with the other
     * constructors.
     */
    private Node node;
    /**
     * Set only by the constructor taking a boolean, and false otherwise. In types 88 and 99, true
     * picks the money sound and frame 0 of the smile_face drawables; false picks the tips sound
     * and frame 1.
     */
    private boolean success;
    /**
     * Context used for fonts, preferences, casts and helper calls. It is the constructor argument
     * only when that is a Service; otherwise it is the activity WaWaSystem.getActivity() returned
     * at construction, which need not be the context passed to super().
     */
    ContextWrapper mContext;
    /**
     * Selects the layout, window size, buttons and listeners in initWindow, initButton and
     * initDialog, and the key handling in onKeyDown. It is fixed by the constructor and never
     * changed afterwards.
     */
    int dialogType;

    TextView receSilverTxt;
    ImageView receSilverImg;
    ImageButton receSilverBtnClose;

    /**
     * Static, so every instance shares it. The Node constructor overwrites it, and dialogs created
     * later through other constructors still see the last written value. initRecommendDialog and
     * onKeyDown read it.
     */
    public static boolean continueGame;

    /**
     * Message shown in R.id.textView. initButton can replace it before initTextView reads it: type
     * 4 does so when there is no network, so the replacement text is what appears.
     */
    String tips = "";
    int resId;
    StrokeTextView btnYes;
    StrokeTextView btnCancel;
    ImageButton btnClose;
    /**
     * Caller payload whose expected class depends on dialogType. It is a Runnable for the
     * run-then-dismiss types, and for charge types a ChargeMenu or a Bundle holding one under
     * "menu". Type 30 expects a Bundle with "point". Types 25 (SIM type 1), 121 and 116 on the DK
     * hall platform expect a String. Code that casts without an instanceof test throws
     * ClassCastException if the payload has a different class.
     */
    Object object;
    TextView tvInfo;
    ImageView imvTitle;
    /**
     * Dialog type that initChargeDoubleConfirmDialog passes on when it opens the follow-up dialog.
     * Only the five-argument constructor sets it; with any other constructor it stays 0.
     */
    int doubleConfirmDialogType;
    float heightScale = 0.598f;
    /**
     * Charge menu used by the charge handlers. It is read from object in initFullDialog,
     * initHKChargeDialog, initNoWADOUDialog, initChargeDoubleConfirmDialog and
     * initConfirm_SendSMSDialog.
     */
    ChargeMenu menu;
    /**
     * Set only when object is a Bundle. When object is a bare ChargeMenu it stays null and is
     * passed as null to ChargeMenuUtil.chargeConfim.
     */
    Bundle bundle;
    /**
     * Created in onCreate, then recycled and set to null by the dismiss listener. Every
     * getDrawable or getDrawables call in the init methods depends on it, so they can only run
     * between those two points.
     */
    ImageCache mImageCache;
    DisplayAdapter adapter;
    /**
     * Alias of this, used inside anonymous listener classes (the type 116 branch and
     * initFindPassWordDialog), where the bare word this would mean the listener instead.
     */
    Dialog dialog = this;

    /**
     * Basic constructor. Besides the shared setup, its dismiss listener can offer the exchange
     * dialog once. The award flag is reset from 1 to -1 before the checks run, so a later dismiss
     * with the flag already reset skips that block.
     */
    public CommonDialog(ContextWrapper context, int dialogType, String tips, Object object) {
        super(context);
        this.tips = tips;
        this.object = object;
        this.dialogType = dialogType;
        // Only a Service context is kept. Any other context is swapped for the current activity,
        // so later casts of mContext to MainActivity depend on which activity is current at
        // construction, not on the argument.
        if (context instanceof Service) {
            mContext = context;
        } else {
            mContext = WaWaSystem.getActivity();
        }

        System.out.println("----------------commondialog--------------");
        System.out.println("----------------tips=" + tips);
        System.out.println("----------------dialogType=" + dialogType);
        System.out.println(mContext);

        // While the dialog has focus, the hardware volume keys change the music stream, which is
        // the stream the dialog's sounds play on. onCreate sets the same stream again.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                // The block runs only when extraAwardToExchangeSilver is exactly 1. The flag is
                // cleared to -1 at once, so the exchange offer is tied to a single dismiss.
                if (WaWaSystem.extraAwardToExchangeSilver == 1) {
                    WaWaSystem.extraAwardToExchangeSilver = -1;
                    // The exchange dialog needs every one of these conditions. First, isFirstLogin
                    // is 0 or showFirstTimeLoginInfo is set. Then sysUser value 69 must be above 0
                    // and value 72 must equal 1. Last, the can_exchange string resource must parse
                    // as true; Boolean.parseBoolean accepts only "true", ignoring case.
                    if ((WaWaSystem.isFirstLogin == 0 || WaWaSystem.showFirstTimeLoginInfo) && WaWaSystem.sysUser.getIntValue(69) > 0
                            && WaWaSystem.sysUser.getIntValue(72) == 1 && Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.can_exchange)))
                        HallHelper.getInstance().exchangeDialog();
                    // Cleared whether or not the exchange dialog appeared, but only on the path
                    // where the award flag was 1.
                    WaWaSystem.showFirstTimeLoginInfo = false;
                }

                // Releases the cache built in onCreate and drops the reference. Views of this
                // dialog must not fetch drawables from it once it has been dismissed.
                mImageCache.recycle();
                mImageCache = null;
            }
        });
    }

    /**
     * Same setup as the basic constructor, but it also stores doubleConfirmDialogType for
     * initChargeDoubleConfirmDialog. Its dismiss listener does nothing except release the cache.
     */
    public CommonDialog(ContextWrapper context, int dialogType, String tips, Object object, int doubleConfirmDialogType) {
        super(context);
        this.tips = tips;
        this.object = object;
        this.dialogType = dialogType;
        this.doubleConfirmDialogType = doubleConfirmDialogType;
        if (context instanceof Service) {
            mContext = context;
        } else {
            mContext = WaWaSystem.getActivity();
        }

        System.out.println("----------------commondialog--------------");
        System.out.println("----------------tips=" + tips);
        System.out.println("----------------dialogType=" + dialogType);
        System.out.println(mContext);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                // Checked for null, so dismissing before onCreate has run does not fail here.
                if (mImageCache != null) {
                    mImageCache.recycle();
                    mImageCache = null;
                }
            }
        });
    }

    /**
     * Constructor for the recommend-room dialog. It stores the room Node and writes the static
     * continueGame flag, which changes how the close button and back key behave in
     * initRecommendDialog and onKeyDown.
     */
    public CommonDialog(ContextWrapper context, int dialogType, String tips, Object object, Node node, boolean continueGame) {
        super(context);
        this.tips = tips;
        this.object = object;
        this.dialogType = dialogType;
        this.node = node;
        // Written through the class name because the field is static; this value replaces the one
        // left by any earlier dialog.
        CommonDialog.continueGame = continueGame;
        if (context instanceof Service) {
            mContext = context;
        } else {
            mContext = WaWaSystem.getActivity();
        }

        System.out.println("----------------commondialog--------------");
        System.out.println("----------------tips=" + tips);
        System.out.println("----------------dialogType=" + dialogType);
        System.out.println(mContext);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                mImageCache.recycle();
                mImageCache = null;
            }
        });
    }

    /**
     * Constructor for the received-silver types. The success flag chooses the sound and face frame
     * in initButton's 88 and 99 branches.
     */
    public CommonDialog(ContextWrapper context, int dialogType, String tips, Object object, boolean success) {
        super(context);
        this.tips = tips;
        this.object = object;
        this.dialogType = dialogType;
        this.success = success;
        if (context instanceof Service) {
            mContext = context;
        } else {
            mContext = WaWaSystem.getActivity();
        }
        System.out.println("----------------commondialog--------------");
        System.out.println("----------------tips=" + tips);
        System.out.println("----------------dialogType=" + dialogType);
        System.out.println(mContext);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setOnDismissListener(new OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                mImageCache.recycle();
                mImageCache = null;
            }
        });
    }

    /**
     * Dialog calls onCreate on the first show. The cache has to exist before initDialog, because
     * initButton and the type-specific methods fetch their backgrounds and button images from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        // ImageCache.create receives mContext, which is the Service or the current activity chosen
        // in the constructor.
        mImageCache = ImageCache.create(mContext);
        initDialog();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Holds two switches on dialogType. The first picks the layout and the opening sound; the
     * second sets the window size as fractions of WaWaSystem.screenWidth and screenHeight.
     */
    protected void initWindow() {
        LogWawa.i("yyyy:initWindow<---->");
        System.out.println("initWindow");
        LayoutInflater inflater = getLayoutInflater();
        View layout = null;
        // Types with no case here fall to the default common_dialog layout. Examples are -2, -3,
        // -4, 3, 24, 30, 66, 111, 117, 666 and 999.
        switch (dialogType) {
            case TYPE_BTN_YES_RUNNABLE:
            case 4:
            case TYPE_CHANGE_ROOM_DIALOG:
            case TYPE_TURN_WAP:
            case TYPE_CHARGE_CONFIM:
                // This group plays the opening sound 300 ms later without looking at isSoundPlay.
                SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                layout = inflater.inflate(R.layout.common_dialog_yes_or_no, null);
                break;
            case 2:
            case 25:
            case 26:
            case 34:
            case TYPE_DOUBLE_CONFIRM:
            case TYPE_REGISTER:
            case TYPE_WAITCONTINUE:
            case TYPE_CHARGE_ERROR_ALIPAY:
                // Plays the opening sound only when isSoundPlay is set. The else branch writes
                // false over a flag that is already false, so the flag keeps its value.
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog_yes_or_no, null);
                break;
            case 20:
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog_full, null);
                break;
            case 22:
                // Types 22 and 33 and the other hall_recevied_silver types play no opening sound
                // here. Types 88 and 99 play their own sound in initButton, chosen by success.
                layout = inflater.inflate(R.layout.hall_recevied_silver, null);
                break;
            case 33:
            case TYPE_NEWPLAYER_TIP:
            case TYPE_NEWPLAYER_COURSE_OVER:
                layout = inflater.inflate(R.layout.hall_recevied_silver, null);
                break;
            case TYPE_GET_BEAN:
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog_yes_or_no, null);
                break;
            case TYPE_RECIVIED_SILVER:
                layout = inflater.inflate(R.layout.hall_recevied_silver, null);
                break;
            case TYPE_RECIVIED_SILVER_REDMEMBER:
                layout = inflater.inflate(R.layout.hall_recevied_silver, null);
                break;
            case TYPE_RECOMMEND_ROOM:
                layout = inflater.inflate(R.layout.tuijian_xml, null);
                break;
            case TYPE_NOTICE_MSG:
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog, null);
                // The notice layout starts hidden and is made visible in the size switch below. No
                // layout pass has run yet, so getWidth and getHeight report 0 in this log line.
                layout.setVisibility(View.GONE);
                LogWawa.i("mira:width------->" + layout.getWidth() + ",heigth------->" + layout.getHeight());
                break;
            case TYPE_SIMCARD_MSG:
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog, null);
                break;
            case TYPE_CALL_SERVICE_PHONE:
                layout = inflater.inflate(R.layout.dialog_has_service_phone, null);
                break;
            case TYPE_LOGON_HK:
            case TYPE_REGISTER_HK:
                if (WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog_hk, null);
                break;
            case TYPE_SAVE_PERSON_INFO:
                layout = inflater.inflate(R.layout.pesson_save_msg, null);
                break;
            default:
                // The test is reversed compared with the cases above. The default case plays the
                // sound when isSoundPlay is false; when it is true, the sound is skipped once and
                // the flag is cleared.
                if (!WaWaSystem.isSoundPlay)
                    SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300);
                else
                    WaWaSystem.isSoundPlay = false;
                layout = inflater.inflate(R.layout.common_dialog, null);
                break;
        }
        System.out.println("dialogType------->" + dialogType);


        // requestWindowFeature must come before setContentView. Android throws if a window feature
        // is requested after the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example for a 1280x720 screen: the 0.6875 x 0.7625 size becomes 880 x 549 after the int
        // cast. The default 0.55 x 0.683 becomes 704 x 491, since 491.76 is truncated.
        switch (dialogType) {
            case TYPE_BTN_YES_RUNNABLE:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case 20:
            case 25:
            case TYPE_TURN_WAP:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case 22:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case 33:
                // Type 33 uses the larger size only while WaWaSystem.isPlayedGame is false. The
                // break inside the if skips the smaller size below it.
                if (!WaWaSystem.isPlayedGame) {
                    p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                    p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                    break;
                }
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.683);
                break;
            case TYPE_RECIVIED_SILVER:
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.715);
                break;
            case TYPE_RECIVIED_SILVER_REDMEMBER:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case TYPE_RECOMMEND_ROOM:
                // Types 100 and 123 take the full screen size.
                p.width = WaWaSystem.screenWidth;
                p.height = WaWaSystem.screenHeight;
                break;
            case TYPE_NOTICE_MSG:
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.696);
                layout.setVisibility(View.VISIBLE);
                LogWawa.i("mira:width------->" + layout.getWidth() + ",heigth------->" + layout.getHeight());
                break;
            case TYPE_CALL_SERVICE_PHONE:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case TYPE_SHOW_RECOMMON_TIP:
                p.width = (int) (WaWaSystem.screenWidth * 0.51);
                p.height = (int) (WaWaSystem.screenHeight * 0.623);
                break;
            case TYPE_SAVE_PERSON_INFO:
                p.width = WaWaSystem.screenWidth;
                p.height = WaWaSystem.screenHeight;
                break;
            case TYPE_KNOWN:
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.683);
                break;
            case TYPE_CHARGE_CONFIM:
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.683);
                break;
            case TYPE_NEWPLAYER_TIP:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            case TYPE_NEWPLAYER_COURSE_OVER:
                p.width = (int) (WaWaSystem.screenWidth * 0.6875);
                p.height = (int) (WaWaSystem.screenHeight * 0.7625);
                break;
            default:
                p.width = (int) (WaWaSystem.screenWidth * 0.55);
                p.height = (int) (WaWaSystem.screenHeight * 0.683);
                break;

        }

        getWindow().setAttributes(p);
        // ColorDrawable(0) is fully transparent. The only visible background is the one each
        // layout or initButton sets on its content view.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Attributes are read again after setAttributes(p), so lp already holds the new width and
        // height when it is written back with centre gravity.
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
    }

    /**
     * Counts the display rows the text needs at 25 characters per row, treating each
     * newline-separated line separately and rounding up; null gives 0. Example: a 30-character
     * line followed by a 10-character line gives 2 + 1 = 3. Empty lines count as 0.
     */
    public int caculateLine(String tips) {
        int startAddNo = 0;
        if (tips == null)
            return startAddNo;
        String[] temp = tips.split("\n");
        // String.split never returns null. The array is empty only for text made of newlines
        // alone, because trailing empty pieces are dropped. Two newline characters take this
        // branch: a length of 2 gives 0 + 1 = 1.
        if (temp == null || temp.length == 0) {
            startAddNo = tips.length() / 25 + (tips.length() % 25 == 0 ? 0 : 1);
            return startAddNo;
        }
        for (int i = 0; i < temp.length; i++) {
            startAddNo += temp[i].length() / 25 + (temp[i].length() % 25 == 0 ? 0 : 1);
        }
        return startAddNo;
    }

    /**
     * Runs after setContentView, so findViewById searches the layout that initWindow inflated, and
     * an id missing from that layout gives null. Each case sets the title, labels, fonts,
     * press-state listeners and backgrounds. The type-specific method that initDialog calls
     * afterwards may replace any listener set here.
     */
    protected void initButton() {
        LogWawa.i("yyyy:initButton<---->");
        System.out.println("initButton");
        String str_tip = "提示";
        // Only the branches for types 88 and 99 dereference receSilverImg. With other layouts it
        // may be null.
        receSilverImg = ((ImageView) findViewById(R.id.hall_recevied_silver__imageview));
        TextView titleTip = ((TextView) findViewById(R.id.txt_tips_tip));
        // titleTip is used without a null check, so every layout initWindow can inflate must
        // contain txt_tips_tip.
        titleTip.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        switch (dialogType) {
            // Single-button notice whose close button is hidden. initDialog later gives btnYes the
            // run-payload-then-dismiss action.
            case TYPE_BTN_YES_RUNABLE_MAIN:
                titleTip.setText(str_tip);
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("知道了");
                findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // The close button runs the Runnable payload, then dismisses. initDialog later gives
            // btnYes the same action, so either button runs the payload once before closing.
            case TYPE_BTN_YES_RUNNABLE:
                titleTip.setText("提示");
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("确定");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.GONE);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        if (object != null && object instanceof Runnable) {
                            ((Runnable) object).run();
                        }

                        dismiss();
                    }
                });
                break;
            // Two-button charge prompt shared by types 2, 26, 34 and 333. Their listeners come
            // later from initOpenChargeCenterDialog, initNoWADOUDialog, initConfirm_SendSMSDialog
            // and initChargeDoubleConfirmDialog.
            case 2:
            case 26:
            case 34:
            case TYPE_DOUBLE_CONFIRM:
                titleTip.setText("充值");
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("充值");
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setText("取消");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                break;
            case 4:
                titleTip.setText(str_tip);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                // The labels depend on connectivity. When offline, the buttons get settings and
                // exit labels and tips is replaced by the no_wifi_gprs resource.
                // initNetWorkExceptionDialog tests connectivity again to attach the matching
                // actions.
                if (!WaWaSystem.isNetworkConnected()) {
                    btnYes.setText("设置");
                    btnCancel.setText("退出");
                    tips = WaWaSystem.getActivity().getResources().getString(R.string.no_wifi_gprs);
                } else {
                    btnYes.setText("重试");
                    btnCancel.setText("取消");
                }
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // The close button is hidden, and this listener is replaced when initFullDialog wires
            // btnClose again.
            case 20:
                titleTip.setText("充值");
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("充值");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("取消");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
            // Sets the cancel label and frame 1 of smile_face, then falls into the 66 case, which
            // relabels btnYes. initExitDialog sets btnYes's label once more afterwards.
            case 22:
                titleTip.setText(str_tip);
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                Drawable[] drawable1 = mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true);
                findViewById(R.id.hall_recevied_silver__imageview).setBackgroundDrawable(drawable1[1]);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel.setText("再玩一会");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                // no break: the shared notice setup below also assigns btnClose
            case 66:
                titleTip.setText(str_tip);
                findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("知道了");
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // The cancel button only dismisses. btnYes gets its action from
            // initHKFindAccountAndPassword or initFindPassWordDialog, depending on the SIM type.
            case 25:
                titleTip.setText("提示");
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("确定");
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setText("取消");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        dismiss();
                    }
                });
                break;
            // Quit prompt with two visible buttons. initWindow gives it the larger size while the
            // player has not yet played a game.
            case 33:
                titleTip.setText(str_tip);
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                Drawable[] drawable = mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true);
                findViewById(R.id.hall_recevied_silver__imageview).setBackgroundDrawable(drawable[1]);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setText("我要走了");
                btnCancel.setText("再玩一会");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Charge prompt whose buttons are wired by initRegisterDialog: btnYes runs a Runnable
            // payload and cancel only dismisses.
            case TYPE_GET_BEAN:
                titleTip.setText("充值");
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes.setText("充值");
                btnCancel.setText("取消");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Received-silver notice. btnYes and the hidden close button both play the close sound
            // and dismiss.
            case TYPE_RECIVIED_SILVER:
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                titleTip.setText(str_tip);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnYes.setText("知道了");
                findViewById(R.id.ibtnCancel).setVisibility(View.GONE);
                TextView tv = ((TextView) findViewById(R.id.hall_recevied_silver_apply_yidong_vip_txt));
                tv.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));

                tips.replace(",", "");
                String afterTipes = tips.replace("，", "");
                System.out.println("afterTipes=" + afterTipes);

                // success chooses the sound and which smile_face frame fills the image: frame 0 on
                // success, frame 1 otherwise.
                if (success) {
                    SoundManager.play("sound/common/money_down.ogg");
                    receSilverImg.setImageDrawable(mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true)[0]);
                } else {
                    SoundManager.play("sound/common/open_tipswindow.ogg");
                    receSilverImg.setImageDrawable(mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true)[1]);
                }
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        dismiss();
                    }
                });
                btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        dismiss();
                    }
                });
                break;

            // Same look as type 88, but no listener is set on btnYes here; initInfoDialog attaches
            // it later.
            case TYPE_RECIVIED_SILVER_REDMEMBER:
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                findViewById(R.id.ibtnCancel).setVisibility(View.GONE);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnClose.setVisibility(View.GONE);

                tips.replace(",", "");
                String afterTipesByR = tips.replace("，", "");
                System.out.println("afterTipes=" + afterTipesByR);

                if (success) {

                    SoundManager.play("sound/common/money_down.ogg");
                    receSilverImg.setImageDrawable(mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true)[0]);
                } else {
                    SoundManager.play("sound/common/open_tipswindow.ogg");
                    receSilverImg.setImageDrawable(mImageCache.getDrawables(R.drawable.smile_face, 1, 2, 1F, true)[1]);
                }
                titleTip.setText(str_tip);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("知道了");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                break;
            // The close listener set here stays only while continueGame is false. Otherwise
            // initRecommendDialog replaces it with the leave-or-restore action.
            case TYPE_RECOMMEND_ROOM:

                titleTip.setText(str_tip);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("确定");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
            case TYPE_CALL_SERVICE_PHONE:
                titleTip.setText(str_tip);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
                findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes.setText("知道了");
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                // On the DK hall platform, a payload equal to the fixed code string hides btnYes.
                // There the payload must be a String or null, or the cast throws.
                if (Party3Util.isDKHallPlatform()) {
                    if (object != null && ((String) object).equals("0x02011A")) {
                        btnYes.setVisibility(View.GONE);
                    }
                }
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                ((CommonDialog) dialog)
                        .findViewById(R.id.call_phone)
                        .setOnClickListener(new ListenerUtil.OnClickListener() {

                            public void onClickSingle(View v) {
                                // Disabling the view at once stops a repeated tap from calling
                                // GameHelp.callService a second time before the dialog closes.
                                v.setEnabled(false);
                                GameHelp.callService();
                                dismiss();
                            }
                        });
                // On the ASUS platform the tee view is hidden but keeps its space, since INVISIBLE
                // does not remove it from layout.
                if (WaWaSystem.hasPlatform("ASUS"))
                    ((CommonDialog) dialog).findViewById(R.id.tee).setVisibility(View.INVISIBLE);
                break;
            case TYPE_SHOW_RECOMMON_TIP:
                findViewById(R.id.relativelayout_commondialog1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                titleTip.setText("房间升级啦！");
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("知道了");
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                // Uses a plain View.OnClickListener and dismisses through CommonDialog.this rather
                // than the dialog alias.
                btnYes.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        CommonDialog.this.dismiss();
                    }
                });
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Room-change confirmation. initChangeTabDialog wires both buttons: confirm runs the
            // payload and cancel only dismisses.
            case TYPE_CHANGE_ROOM_DIALOG:
                titleTip.setText(str_tip);
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("确定");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("取消");
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Login and register notice with one button and a close button. initHKRegisterDialog
            // makes btnYes run the Runnable payload.
            case TYPE_LOGON_HK:
            case TYPE_REGISTER_HK:
                titleTip.setText("提示");
                findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("立即进入");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);

                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
            // Close dismisses at once. btnYes opens the web page from initTurnWapDialog.
            case TYPE_TURN_WAP:
                titleTip.setText("提示");
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("立即前往");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.GONE);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
            // titleTip is not set for this type, so it keeps the text from the layout.
            // initRegisterDialog wires both buttons.
            case TYPE_REGISTER:
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                btnYes.setText("确定");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            case TYPE_KNOWN:
                titleTip.setText(str_tip);
                findViewById(R.id.relativelayout_commondialog1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                btnYes.setText("知道了");
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
            // Starts the countdown thread that greys out and disables btnYes. mRefreshThread can
            // be started only once per dialog, because Thread.start throws on a second call.
            case TYPE_WAITCONTINUE:
                titleTip.setText(str_tip);
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                mRefreshThread.startMyThread();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Same countdown as type 777, on the default layout. initCancelWaitDialog attaches the
            // click action that becomes usable once the countdown ends.
            case TYPE_CANCELWAIT:
                titleTip.setText(str_tip);
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setText("确认");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                mRefreshThread.startMyThread();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Charge confirmation wired by initGetBeanDialog: confirm runs the Runnable payload,
            // and cancel dismisses without charging.
            case TYPE_CHARGE_CONFIM:
                titleTip.setText(str_tip);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes.setText("确认");
                btnCancel.setText("取消");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Alipay fallback prompt. initChargeForAlipay decides what each button does, depending
            // on whether a game is on screen.
            case TYPE_CHARGE_ERROR_ALIPAY:
                titleTip.setText(str_tip);
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes.setText("支付宝充值");
                btnCancel.setText("取消");
                findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // The cancel label is set twice here, and the later value is the one shown. In
            // initNewPlayerTipDialog, btnCancel runs the payload and btnYes only dismisses.
            case TYPE_NEWPLAYER_TIP:
                titleTip.setText("新手教程");
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                findViewById(R.id.hall_recevied_silver__imageview).setVisibility(View.GONE);
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("我会玩了");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setText("我会玩了");
                btnCancel.setText("我是新手");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Tutorial-over prompt. btnYes runs the payload only when it is a Runnable; cancel
            // dismisses.
            case TYPE_NEWPLAYER_COURSE_OVER:
                titleTip.setText(str_tip);
                findViewById(R.id.hall_recevied_silver_is_yidong_bg).setVisibility(View.GONE);
                findViewById(R.id.linear_buttons).setVisibility(View.VISIBLE);
                findViewById(R.id.hall_recevied_silver__imageview).setVisibility(View.GONE);
                findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("再玩一会");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnYes.setText("我要走了");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                btnCancel.disableStroke();
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setVisibility(View.GONE);
                break;
            // Single confirm button plus a close button that dismisses. initDefaultDialog later
            // attaches btnYes's storage check.
            default:
                titleTip.setText(str_tip);
                btnYes = ((StrokeTextView) findViewById(R.id.ibtnYes));
                findViewById(R.id.relativelayout_commondialog1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
                btnYes.setText("确定");
                btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
                btnYes.disableStroke();
                System.out.println("padding btnYes=" + btnYes.getPaddingBottom());
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                btnClose = (ImageButton) findViewById(R.id.btnClose);
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
                btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                    public void onClickSingle(View v) {
                        SoundManager.play("sound/common/click_close.ogg");
                        ((ImageButton) v).setEnabled(false);
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Passes tips through GameHelp.getRichString into R.id.textView, but only when both exist;
     * layouts without that id skip the step. Scrolling movement lets text longer than the fixed
     * window scroll inside it.
     */
    protected void initTextView() {
        LogWawa.i("yyyy:initTextView<---->");
        System.out.println("initTextView");
        tvInfo = ((TextView) findViewById(R.id.textView));
        if (tvInfo != null && tips != null) {
            tvInfo.setText(GameHelp.getRichString(tips));
            // Text under 25 characters is centred. 25 is the same row width caculateLine uses, so
            // such text fits on one row.
            if (tips.length() < 25) {
                tvInfo.setGravity(Gravity.CENTER);
            }
            tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
            WaWaSystem.softKeyAction(-1, true, null);
            // 88 is TYPE_RECIVIED_SILVER. Its layout also has a second text view for the VIP
            // application note.
            if (dialogType == 88) {
                TextView tvVip = ((TextView) findViewById(R.id.hall_recevied_silver_apply_yidong_vip_txt));
                tvVip.setText(GameHelp.getRichString(WaWaSystem.getActivity().getResources().getString(R.string.applay_for_vip_in_recevie_silver)));
            }
        }
    }


    /**
     * The order matters. initWindow must set the content view before initButton looks up views,
     * and initButton fills btnYes, btnCancel and btnClose, which the type method uses without null
     * checks. The Runnable wiring at the end runs last, so for types -1 to -4 it overrides any
     * btnYes or btnClose listener set earlier.
     */
    protected void initDialog() {
        LogWawa.i("yyyy:initDialog<---->");
        System.out.println("--initDialog");

        initWindow();
        initButton();
        initTextView();

        // Exceptions from egnoreWait are printed and ignored, so the dialog still finishes its
        // setup.
        try {
            if (GameManager.mainActivity != null) {
                GameManager.mainActivity.mAnimalManager.egnoreWait();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LogWawa.i("jonas:dialogType =" + dialogType);
        switch (dialogType) {
            case 2:
                initOpenChargeCenterDialog();
                break;
            case 3:
                initQuitGameDialog();
                break;
            case 4:
                initNetWorkExceptionDialog();
                break;
            case 20:
                initFullDialog();
                break;
            case 22:
                initExitDialog();
                break;
            case 24:
                initHKChargeDialog();
                break;
            case 25:
                // Type 25 picks its handler by SIM type. Type 1 sends the recovery request taken
                // from the payload string; any other type gets a button that only dismisses.
                if (ImsiUtil.getImsiType(WaWaSystem.getActivity()) == 1) {
                    initHKFindAccountAndPassword();
                } else {
                    initFindPassWordDialog();
                }
                break;
            case 26:
                initNoWADOUDialog();
                break;
            case 30:
                initPointChargeDialog();
                break;
            case 33:
                initOutGameChoiceDialog();
                break;
            case 34:
                initConfirm_SendSMSDialog();
                break;
            case CommonDialog.TYPE_SYS_NOTICE:
            case CommonDialog.TYPE_CALL_SERVICE_PHONE:
            case CommonDialog.TYPE_KNOWN:
                initInfoDialog();
                break;
            case CommonDialog.TYPE_GET_BEAN:
                initRegisterDialog();
                break;
            case CommonDialog.TYPE_RECIVIED_SILVER:
                initReceviedSilverDialog();
                break;
            case CommonDialog.TYPE_RECIVIED_SILVER_REDMEMBER:
                initInfoDialog();
                break;
            case CommonDialog.TYPE_RECOMMEND_ROOM:
                initRecommendDialog();
                break;
            case CommonDialog.TYPE_NOTICE_MSG:
                initInfoDialog();
                break;
            case CommonDialog.TYPE_INFO:
                initInfoDialog();
                break;
            case CommonDialog.TYPE_SIMCARD_MSG:
                initSimDialog();
                break;
            case CommonDialog.TYPE_CHANGE_ROOM_DIALOG:
                initChangeTabDialog();
                break;
            case CommonDialog.TYPE_LOGON_HK:
            case CommonDialog.TYPE_REGISTER_HK:
                initHKRegisterDialog();
                break;
            case TYPE_TURN_WAP:
                initTurnWapDialog();
                break;
            case CommonDialog.TYPE_SAVE_PERSON_INFO:
                initSavePersonInfoDialog();
                break;
            case TYPE_DOUBLE_CONFIRM:
                initChargeDoubleConfirmDialog();
                break;
            case CommonDialog.TYPE_REGISTER:
                initRegisterDialog();
                break;
            case CommonDialog.TYPE_WAITCONTINUE:
                initWaitContinue();
                break;
            case CommonDialog.TYPE_CANCELWAIT:
                initCancelWaitDialog();
                break;
            case TYPE_CHARGE_CONFIM:
                LogWawa.i("jonas:TYPE_CHARGE_CONFIM");
                initGetBeanDialog();
                break;
            case CommonDialog.TYPE_CHARGE_ERROR_ALIPAY:
                initChargeForAlipay();
                break;
            case CommonDialog.TYPE_NEWPLAYER_TIP:
                initNewPlayerTipDialog();
                break;
            case CommonDialog.TYPE_NEWPLAYER_COURSE_OVER:
                initNewPlayerCourseOverDialog();
                break;
            // Any type without a case here, including -1 to -4, gets the storage-check listener on
            // btnYes. For -1, -3 and -4 the block below then replaces it.
            default:
                initDefaultDialog();
                break;
        }
        // For -1, -3 and -4, btnYes plays the click sound, disables itself, runs a Runnable
        // payload if one is present, and always dismisses.
        if ((dialogType == TYPE_BTN_YES_RUNNABLE || dialogType == TYPE_BTN_YES_RUNABLE_MAIN || dialogType == TYPE_BTN_BOTH_RUNNABLE) && btnYes != null) {
            btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    v.setEnabled(false);
                    if (object != null && object instanceof Runnable) {
                        ((Runnable) object).run();
                    }
                    dismiss();
                }
            });
        }
        // For -2 and -3 the close button gets the same run-then-dismiss action, with the close
        // sound instead.
        if (dialogType == TYPE_BTN_CLOSE_RUNNABLE || dialogType == TYPE_BTN_BOTH_RUNNABLE) {
            if (btnClose != null) {
                btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
            }
            btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/click_close.ogg");
                    v.setEnabled(false);
                    if (object != null && object instanceof Runnable) {
                        ((Runnable) object).run();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Confirm runs a Runnable payload and dismisses; with any other payload it only dismisses.
     * Cancel plays the click sound and dismisses.
     */
    private void initChangeTabDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                    dismiss();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
    }

    /**
     * btnYes acts only when the payload is a Runnable. With any other payload the click does
     * nothing and the dialog stays open.
     */
    protected void initNewPlayerCourseOverDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    v.setEnabled(false);
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
    }

    /**
     * The roles are swapped compared with the labels' order. btnYes just dismisses, while
     * btnCancel runs the Runnable payload, then disables itself and dismisses; with no Runnable it
     * does nothing.
     */
    protected void initNewPlayerTipDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    v.setEnabled(false);
                    dismiss();
                }
            }
        });
    }

    /**
     * btnYes sets WaWaSystem.chargeErrorForAlipay before checking the payload. isClickCancelWait
     * is set and the dialog dismissed only when the payload is a Runnable.
     */
    protected void initChargeForAlipay() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                WaWaSystem.chargeErrorForAlipay = true;
                if (object instanceof Runnable) {
                    ((Runnable) object).run();
                    WaWaSystem.isClickCancelWait = true;
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                // Inside a game, if isClearChargeMsg is set, cancel shows the game-over window for
                // the room type and clears both flags. Otherwise it returns to the hall when the
                // player's value is below the room limit and no speed match is running. Outside a
                // game it only dismisses.
                if (WaWaSystem.getActivity() instanceof MainActivity) {
                    if (WaWaSystem.isClearChargeMsg) {
                        // lordType is compared with 71 before getRoomData runs and with 1 after
                        // it. The second test therefore sees whatever getRoomData leaves in
                        // RoomData.lordType.
                        if (RoomData.lordType == 71) {
                            SCGameOverWindow window = new SCGameOverWindow(WaWaSystem.getActivity());
                            GameManager.getInstance().handleShowWindow(window);
                        } else {
                            GameManager.mainActivity.getRoomData();
                            if (RoomData.lordType == 1) {
                                GameOverFourSinglerInfoWindow majiangGameOverWindow = new GameOverFourSinglerInfoWindow(WaWaSystem.getActivity());
                                majiangGameOverWindow.showDialog();
                            } else {
                                GameOverTwoInfoWindowNew window = new GameOverTwoInfoWindowNew(WaWaSystem.getActivity());
                                GameManager.getInstance().handleShowWindow(window);
                            }
                        }
                        WaWaSystem.isClickCancelWait = false;
                        WaWaSystem.isClearChargeMsg = false;
                        dismiss();
                    } else {
                        System.out.println("当前直充显示在游戏界面内");
                        // Example: a room limination of 1000 with sysUser value 58 at 600 and no
                        // speed match starts HallActivity with CLEAR_TOP. A value 58 of 1000 or
                        // more just closes the dialog.
                        if (!((MainActivity) mContext).isSpeedMatching() && WaWaSystem.gameRoomInfo.getLimination() > WaWaSystem.sysUser.getIntValue(58)) {
                            Intent intent = new Intent(WaWaSystem.getActivity(), HallActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WaWaSystem.getActivity().startActivity(intent);
                        } else {
                            dismiss();
                        }
                    }
                } else {
                    System.out.println("当前直充未显示在游戏界面内");
                    dismiss();
                }
            }
        });
    }

    /**
     * Close dismisses, and if the current activity is PersonInfoActivity it also finishes it with
     * the leave animation. Save runs the Runnable payload, dismisses and shows the wait indicator.
     */
    private void initSavePersonInfoDialog() {
        btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                dismiss();
                if (WaWaSystem.getActivity() instanceof PersonInfoActivity) {
                    WaWaSystem.getActivity().finish();
                    // overridePendingTransition has to follow finish() directly to replace that
                    // activity's exit animation.
                    WaWaSystem.getActivity().overridePendingTransition(R.anim.no_change, R.anim.leave_to_left_top);
                }
            }
        });
        btnYes.setText("保存");
        btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        btnClose.setVisibility(View.VISIBLE);
        if (GameManager.mainActivity != null) {
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        }
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                }
                dismiss();
                // getContext() is the context passed to super(), which can differ from mContext.
                WaWaSystem.showWait(getContext(), null, null);
            }
        });
    }

    /**
     * Fills the recommend-room dialog's buttons. When continueGame is true, the close button
     * either leaves or restores the game; when false, the plain close listener from initButton
     * stays.
     */
    protected void initRecommendDialog() {
        btnClose.setVisibility(View.VISIBLE);
        findViewById(R.id.relativelayout_commondialog).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
        if (continueGame) {
            btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/click_close.ogg");
                    if (WaWaSystem.getActivity() instanceof MainActivity) {
                        // With no last room stored, closing sends leave-game and finishes the game
                        // screen. With one, gameRoomInfo is restored to it. lastPlayRoom is
                        // cleared on both paths.
                        if (WaWaSystem.lastPlayRoom == null) {
                            GameManager.getInstance().sendLeaveGame();
                            WaWaSystem.getActivity().finish();
                        } else {
                            WaWaSystem.gameRoomInfo = WaWaSystem.lastPlayRoom;
                        }
                    }
                    WaWaSystem.lastPlayRoom = null;
                    dismiss();
                }
            });
        }
        btnYes.setText("开始游戏");
        btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        if (GameManager.mainActivity != null) {
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        }
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                LogWawa.i("btnYes----->>continueGame?--" + continueGame);
                // Both branches start the match for node, and only when the current activity is
                // HallActivity. node must be non-null there, because getTitle is called on it.
                if (!continueGame) {
                    if (WaWaSystem.getActivity() instanceof HallActivity) {
                        ((HallActivity) WaWaSystem.getActivity()).startGameMatch(node, false);
                        LogWawa.i("=======推荐进入的房间名=" + node.getTitle());
                        LogWawa.i("----->>推荐进入的房间名=" + node.getTitle());
                    }
                } else {
                    LogWawa.i("----->>续局推荐房间" + WaWaSystem.getActivity());
                    if (WaWaSystem.getActivity() instanceof HallActivity) {
                        ((HallActivity) WaWaSystem.getActivity()).startGameMatch(node, false);
                        LogWawa.i("----->>推荐进入的房间名=" + node.getTitle());
                    }
                }
                WaWaSystem.lastPlayRoom = null;
                dismiss();
            }
        });
    }

    /**
     * Shared by types 66, 99, 102, 111, 116 and 666. It first clears the give-silver data held by
     * ControlData. The close button is shown only on the DK hall platform when the payload equals
     * the fixed code string; there the payload must be a String or null.
     */
    protected void initInfoDialog() {
        ControlData.getInstance().setGiveSilver(null);
        if (Party3Util.isDKHallPlatform()) {
            if (object != null && ((String) object).equals("0x02011A")) {
                btnClose.setVisibility(View.VISIBLE);
            } else {
                btnClose.setVisibility(View.GONE);
            }
        } else {
            btnClose.setVisibility(View.GONE);
        }
        btnYes.setText("知道了");
        if (GameManager.mainActivity != null) {
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        }
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                }
                // After the payload runs, a WapExplorer activity is finished if isClickCancelWait
                // is set.
                if (WaWaSystem.isClickCancelWait) {
                    if (WaWaSystem.getActivity() instanceof WapExplorer) {
                        WaWaSystem.getActivity().finish();
                    }
                }
                // A pending result is shown once in a TreasureBox of type 222 with
                // WaWaSystem.contentResult, and the flag is cleared so later dialogs do not show
                // it again.
                if (WaWaSystem.isResultReturn) {
                    TreasureBox treasureBox = new TreasureBox(WaWaSystem.getActivity(), 222, WaWaSystem.contentResult);
                    treasureBox.show();
                    WaWaSystem.isResultReturn = false;
                }
                dismiss();
            }
        });

    }

    /**
     * Charge prompt for type 20. The menu from the payload drives btnYes, while cancel and close
     * decide whether the player has to leave the current room.
     */
    protected void initFullDialog() {
        if (GameManager.mainActivity != null) {
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        }
        // The payload must be a Bundle holding a ChargeMenu under "menu", or the ChargeMenu
        // itself. Any other class fails the cast.
        if (object instanceof Bundle) {
            bundle = (Bundle) object;
            menu = (ChargeMenu) bundle.getSerializable("menu");
        } else {
            menu = (ChargeMenu) object;
        }
        TextView ibtnCancel = (TextView) findViewById(R.id.ibtnCancel);
        findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
        ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // In the Hong Kong region, inside a game, with sysUser value 58 below the room
                // limit, the player goes straight back to the hall. The value is turned into text
                // and then parsed, so it must hold an integer.
                if (WaWaSystem.getRegion().equals("hk") && WaWaSystem.getActivity() instanceof MainActivity && Integer.parseInt(WaWaSystem.sysUser.getObjectValue(58) + "") < WaWaSystem.gameRoomInfo.getLimination()) {
                    Intent intent = new Intent(WaWaSystem.getActivity(), HallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    WaWaSystem.getActivity().startActivity(intent);
                    dismiss();
                } else if (WaWaSystem.getActivity() instanceof MainActivity) {
                    System.out.println("当前直充显示在游戏界面内");

                    // Same game-over sequence as the alipay cancel button, except that
                    // isClearChargeMsg is cleared before the window is shown.
                    if (WaWaSystem.isClearChargeMsg == true) {
                        WaWaSystem.isClearChargeMsg = false;
                        if (RoomData.lordType == 71) {
                            SCGameOverWindow window = new SCGameOverWindow(WaWaSystem.getActivity());
                            GameManager.getInstance().handleShowWindow(window);
                        } else {
                            GameManager.mainActivity.getRoomData();
                            if (RoomData.lordType == 1) {
                                GameOverFourSinglerInfoWindow majiangGameOverWindow = new GameOverFourSinglerInfoWindow(WaWaSystem.getActivity());
                                majiangGameOverWindow.showDialog();
                            } else {
                                GameOverTwoInfoWindowNew window = new GameOverTwoInfoWindowNew(WaWaSystem.getActivity());
                                GameManager.getInstance().handleShowWindow(window);
                            }
                        }
                        dismiss();
                    } else {
                        // Only when no speed match is running and the room limination exceeds
                        // value 58, which is parsed as a long here. Leave-game is sent at once and
                        // the game screen ends ten seconds later.
                        if (!((MainActivity) mContext).isSpeedMatching() && WaWaSystem.gameRoomInfo.getLimination() > Long.parseLong(WaWaSystem.sysUser.getObjectValue(58) + ""))
                        {
                            GameManager.getInstance().sendLeaveGame();

                            // Finish the game screen ten seconds after leaving the room
                            new Thread(new Runnable() {

                                public void run() {
                                    try {
                                        Thread.sleep(10 * 1000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    System.out.println("测试中========>>" + WaWaSystem.getActivity());
                                    // Checked after the sleep because the current activity may
                                    // have changed during those ten seconds.
                                    if (WaWaSystem.getActivity() instanceof MainActivity)
                                        if (WaWaSystem.getActivity() != null && !WaWaSystem.getActivity().isFinishing()) {
                                            WaWaSystem.getActivity().finish();
                                        }
                                }
                            }).start();
                        } else {
                            dismiss();
                        }
                    }
                } else {
                    System.out.println("当前直充未显示在游戏界面内");
                    dismiss();
                }
            }
        });

        imvTitle = (ImageView) findViewById(R.id.imv_title);
        WaWaSystem.softKeyAction(-1, true, null);
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                // handleChargeItem is always called first, because && evaluates left to right.
                // Only when it returns true, the IMSI equals "01" and is30sCharge is set does the
                // click open a type 666 dialog with the charge-again text and stop here.
                if (WaWaSystem.handleChargeItem(menu) && APNMatchTools.getIMSI().equals("01") && WaWaSystem.is30sCharge) {
                    String msg = Locale.get(WaWaSystem.getActivity(), R.string.txt_charge_again_tips);
                    GameHelp.matchDialog(WaWaSystem.getActivity(), 666, msg, menu);
                    dismiss();
                    return;
                } else {
                    // In every other case the dialog is dismissed before charging starts, and
                    // is30sCharge is cleared just below.
                    dismiss();
                }
                WaWaSystem.is30sCharge = false;
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                // Only single-item menus start a charge here. With a null menu or any other count,
                // the click ends after dismissing.
                if (menu != null && menu.count == 1) {
                    switch (menu.flag[0]) {
                        // Flag 9 needs a working SIM card. Without one, an error dialog appears
                        // and showWaitContinueDialog is cleared; with one, cmcc2Charge runs and
                        // the flag is set.
                        case 9:
                            if (!GameHelp.getSimCardState()) {
                                GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.sim_card_state_error0));
                                ChargeManager.showWaitContinueDialog = false;
                                break;
                            }
                            ChargeManager.cmcc2Charge(menu, WaWaSystem.getActivity());
                            ChargeManager.showWaitContinueDialog = true;
                            break;
                        default:
                            // The selected item's confim value decides the confirmation. A value
                            // of 2 asks once per user and remembers the answer in settings, 3 asks
                            // every time, and any other value charges at once.
                            if (menu.confim[menu.currSelect] == 2) {
                                // Example: user id 12345 reads the key confim_type_12345. After
                                // the first confirmation stores true there, later mode-2 charges
                                // skip the prompt.
                                if (!GameHelp.getSetting(mContext).getBoolean("confim_type_" + WaWaSystem.sysUser.getIntValue(0), false)) {
                                    GameHelp.matchDialog(mContext, TYPE_CHARGE_CONFIM, menu.description3[menu.currSelect], new Runnable() {

                                        public void run() {
                                            GameHelp.getSetting(mContext).edit().putBoolean("confim_type_" + WaWaSystem.sysUser.getIntValue(0), true).commit();
                                            ChargeMenuUtil.chargeConfim(menu, bundle);
                                        }
                                    });
                                } else {
                                    ChargeMenuUtil.chargeConfim(menu, bundle);
                                }
                            } else if (menu.confim[menu.currSelect] == 3) {
                                GameHelp.matchDialog(mContext, TYPE_CHARGE_CONFIM, menu.description3[menu.currSelect], new Runnable() {

                                    public void run() {
                                        ChargeMenuUtil.chargeConfim(menu, bundle);
                                    }
                                });
                            } else {
                                ChargeMenuUtil.chargeConfim(menu, bundle);
                            }
                            break;
                    }
                    dismiss();
                }
            }
        });
        // This local shadows the field. Both refer to the same view, because findViewById returns
        // the same btnClose found in initButton.
        ImageButton btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
        btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/click_close.ogg");
                if (WaWaSystem.getActivity() instanceof MainActivity) {
                    System.out.println("当前直充显示在游戏界面内");
                    // Same leave-room rule as the cancel button, but value 58 is parsed as an int
                    // here.
                    if (!((MainActivity) mContext).isSpeedMatching() && WaWaSystem.gameRoomInfo.getLimination() > Integer.parseInt(WaWaSystem.sysUser.getObjectValue(58) + ""))
                    {
                        GameManager.getInstance().sendLeaveGame();
                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    Thread.sleep(10 * 1000);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                if (WaWaSystem.getActivity() instanceof MainActivity)
                                    if (WaWaSystem.getActivity() != null && !WaWaSystem.getActivity().isFinishing()) {
                                        WaWaSystem.getActivity().finish();
                                    }
                            }
                        }).start();
                    } else {
                        dismiss();
                    }
                } else {
                    System.out.println("当前直充未显示在游戏界面内");
                    dismiss();
                }
            }
        });
    }

    /**
     * Cancel gets the deep-colour background and the shader from FontUtil, and only dismisses.
     * btnYes charges through ChargeManager.hkCharge.
     */
    protected void initNoWADOUDialog() {
        StrokeTextView ibtnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
        ibtnCancel.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
        ibtnCancel.setText("取消");
        ibtnCancel.getPaint().setShader(FontUtil.getBtnShader());
        ibtnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        ibtnCancel.disableStroke();
        ChangeImageButtonStyle.setButtonStateChangeListener(ibtnCancel);
        ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });

        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {
            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // btnYes is disabled before the SIM check. The dialog closes only after a charge
                // is started; on a SIM error it stays open.
                btnYes.setEnabled(false);
                // When the payload is not a ChargeMenu, menu keeps its previous value, which is
                // null unless something set it earlier.
                if (object instanceof ChargeMenu) {
                    menu = (ChargeMenu) object;
                }
                if (!GameHelp.getSimCardState()) {
                    GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.sim_card_state_error0));
                } else {
                    ChargeManager.hkCharge(menu, WaWaSystem.getActivity());
                    dismiss();
                }
            }
        });
    }

    /**
     * Opens the follow-up dialog of type doubleConfirmDialogType with the menu, then dismisses.
     * The payload must provide a non-null menu with at least one tips entry.
     */
    protected void initChargeDoubleConfirmDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                if (object instanceof ChargeMenu) {
                    menu = (ChargeMenu) object;
                }
                // The text is split on the full-width exclamation mark. Example: with SIM type 1,
                // "A！B" splits into two pieces and "B" is passed on. Without the mark, or with
                // another SIM type, the whole text is passed.
                if (ImsiUtil.getImsiType(mContext) == 1 && menu.tips[0].split("！").length > 1) {
                    GameHelp.matchDialog(mContext, doubleConfirmDialogType, menu.tips[0].split("！")[1], menu);
                } else {
                    GameHelp.matchDialog(mContext, doubleConfirmDialogType, menu.tips[0], menu);
                }
                dismiss();
            }
        });
        StrokeTextView ibtnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
        ibtnCancel.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
        ibtnCancel.setText("取消");
        ibtnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        ibtnCancel.disableStroke();
        ChangeImageButtonStyle.setButtonStateChangeListener(ibtnCancel);
        ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
    }

    /**
     * Used by types 77 and 555. btnYes dismisses only after running a Runnable payload; otherwise
     * the dialog stays open. Cancel gets the deep-colour background and only dismisses.
     */
    protected void initRegisterDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                if (object instanceof Runnable) {
                    ((Runnable) object).run();
                    dismiss();
                }
            }
        });

        StrokeTextView ibtnCancel = (StrokeTextView) findViewById(R.id.ibtnCancel);
        ibtnCancel.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
        ibtnCancel.setText("取消");
        ibtnCancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        ibtnCancel.disableStroke();
        ChangeImageButtonStyle.setButtonStateChangeListener(ibtnCancel);
        ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });

    }

    /**
     * The close button is hidden, so the relabelled btnYes is the only way to close the SIM
     * notice.
     */
    private void initSimDialog() {
        btnClose.setVisibility(View.GONE);
        btnYes.setText("知道了");
        btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only the VIP view gets a listener here; btnYes and close were wired in initButton. The
     * dialog is dismissed before MemberManager.applyForMember runs.
     */
    private void initReceviedSilverDialog() {
        findViewById(R.id.hall_recevied_silver_apply_yidong_vip_view).setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                ChangeImageButtonStyle.setButtonStateChangeListener(v);
                dismiss();
                MemberManager.applyForMember();
            }
        });
    }

    /**
     * Stores this dialog in WaWaSystem.currentDialog. btnYes becomes usable only when the
     * countdown re-enables it. It then runs the payload, dismisses and clears matchGameRoom.
     */
    protected void initCancelWaitDialog() {
        WaWaSystem.currentDialog = this;
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                }

                dismiss();
                WaWaSystem.matchGameRoom = false;
            }
        });
    }

    /**
     * Confirm runs a Runnable payload and then dismisses. The Runnables that initFullDialog builds
     * for TYPE_CHARGE_CONFIM save the per-user flag and call ChargeMenuUtil.chargeConfim.
     */
    protected void initGetBeanDialog() {
        LogWawa.i("jonas:initGetBeanDialog");
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                if (object instanceof Runnable) {
                    ((Runnable) object).run();
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
    }

    /**
     * Stores this dialog in ChargeManager.waitContinueDialog. A local close button shadows the
     * field and is hidden here.
     */
    protected void initWaitContinue() {
        ChargeManager.waitContinueDialog = this;
        ImageButton btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setVisibility(View.GONE);
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // After the countdown, btnYes shows the pending game-over window and marks
                // isClickCancelWait when isClearChargeMsg is set. It dismisses on every path.
                if (WaWaSystem.isClearChargeMsg == true) {
                    if (RoomData.lordType == 71) {
                        SCGameOverWindow window = new SCGameOverWindow(WaWaSystem.getActivity());
                        GameManager.getInstance().handleShowWindow(window);
                    } else {
                        GameManager.mainActivity.getRoomData();
                        if (RoomData.lordType == 1) {
                            GameOverFourSinglerInfoWindow majiangGameOverWindow = new GameOverFourSinglerInfoWindow(WaWaSystem.getActivity());
                            majiangGameOverWindow.showDialog();
                        } else {
                            GameOverTwoInfoWindowNew window = new GameOverTwoInfoWindowNew(WaWaSystem.getActivity());
                            GameManager.getInstance().handleShowWindow(window);
                        }
                    }
                    WaWaSystem.isClearChargeMsg = false;
                    WaWaSystem.isClickCancelWait = true;
                }
                dismiss();

            }
        });
        // The cancel view is hidden, so its hall-return listener responds only if the view is made
        // visible again.
        btnCancel = ((StrokeTextView) findViewById(R.id.ibtnCancel));
        btnCancel.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                Intent intent = new Intent(WaWaSystem.getActivity(), HallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WaWaSystem.getActivity().startActivity(intent);
            }
        });
    }

    // Greys out the confirm button and counts down ten seconds before enabling it again
    MyThread mRefreshThread = new MyThread() {
        // Counts from 10 down to 0, one step per second. Every value appears in the label, so
        // about eleven seconds pass before time drops to -1 and the button is re-enabled.
        int time = 10;
        // Identity colour matrix; applying it as the filter restores the button background's
        // original colours.
        ColorMatrix cmDefault = new ColorMatrix(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0,
        });
        // The red, green and blue rows share the same weighted sum of the input channels. All
        // three outputs are therefore equal, which makes the background grey; alpha passes through
        // unchanged.
        ColorMatrix cmGREY = new ColorMatrix(new float[]
                {
                        0.213f, 0.715f, 0.072f, 0, 0,
                        0.213f, 0.715f, 0.072f, 0, 0,
                        0.213f, 0.715f, 0.072f, 0, 0,
                        0, 0, 0, 1, 0,});


        // View changes are posted to WaWaSystem.mainhandler because Android views may only be
        // touched on the thread that created them. The sleeping loop stays on this background
        // thread.
        public void run() {
            WaWaSystem.mainhandler.post(new Runnable() {
                public void run() {
                    // Before counting starts, btnYes is given the deep-colour background, greyed
                    // out and disabled once.
                    btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                    btnYes.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
                    btnYes.getBackground().setColorFilter(new ColorMatrixColorFilter(cmGREY));
                    btnYes.setEnabled(false);
                }
            });
            while (run) {
                WaWaSystem.mainhandler.post(new Runnable() {
                    public void run() {
                        btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                        // The posted Runnable reads time when it runs on the main thread, not at
                        // the moment it is posted.
                        btnYes.setText("取消等待(" + time + ")");
                        System.out.println("text size " + btnYes.getTextSize());
                    }
                });
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                time -= 1;
                if (time < 0) {
                    WaWaSystem.mainhandler.post(new Runnable() {
                        public void run() {
                            btnYes = (StrokeTextView) findViewById(R.id.ibtnYes);
                            btnYes.setText("取消等待");
                            btnYes.setEnabled(true);
                            btnYes.getBackground().setColorFilter(new ColorMatrixColorFilter(cmDefault));
                        }
                    });
                    // Ends the loop right after the re-enable step is posted. Clearing run through
                    // stopMyThread would also end it, within about one second.
                    run = false;
                }

            }
        }
    };

    /**
     * A Thread with a run flag that mRefreshThread's loop checks. Since a Thread can be started
     * only once, each instance supports a single countdown per dialog.
     */
    class MyThread extends Thread {
        boolean run = true;

        /**
         * Sets the flag and then starts the thread; a second call on the same instance throws
         * IllegalThreadStateException.
         */
        public void startMyThread() {
            run = true;
            start();
        }

        public void stopMyThread() {
            run = false;
        }
    }


    /**
     * Left-aligns the message and sets it again, undoing the centring initTextView may have
     * applied. btnYes disables itself and always dismisses.
     */
    protected void initPointChargeDialog() {
        System.out.println(tips);
        tvInfo.setGravity(Gravity.LEFT);
        tvInfo.setText(GameHelp.getRichString(tips));
        tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        WaWaSystem.softKeyAction(-1, true, null);
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                if (GameHelp.getSimCardState()) {
                    // The payload must be a Bundle; the point defaults to 0 when the "point" key
                    // is missing.
                    int point = ((Bundle) object).getInt("point", 0);
                    ChargeManager.pointCharge(point);

                    WaWaSystem.showWait(mContext, null, null);
                } else {
                    GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.sim_card_state_error0));
                }
                dismiss();
            }
        });
    }

    /**
     * Leaving first restores screen brightness from WaWaSystem.systemBrightness and dismisses. It
     * then cancels notification 9999, stops communication and exits through ExitApplication.
     * Cancel only dismisses.
     */
    protected void initExitDialog() {
        btnYes.setText("我要走了");
        btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        btnClose.setVisibility(View.GONE);
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
                dismiss();
                NotificationManager notificationManager = (NotificationManager) WaWaSystem.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(9999);
                WaWaSystem.stopCommunication();
                LogWawa.e("exit game!");
                ExitApplication.getInstance().exit();
            }
        });

        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();
            }
        });
    }

    /**
     * Only type 2 reaches this method, so the dialogType test in the cancel listener holds, and
     * cancel sends the request through AllMessage before dismissing.
     */
    protected void initOpenChargeCenterDialog() {
        if (GameManager.mainActivity != null) {
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        }
        if (WaWaSystem.hasPlatform("WTK")) {
            btnYes.setVisibility(View.GONE);
        }
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
                GameHelp.showCharge();
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
                if (dialogType == 2) {
                    AllMessage.sendRequestInfo(-1, 38, 1016, 0, false);
                }
                dismiss();
            }
        });
        // Inside a game in the Hong Kong region, both buttons are hidden.
        if (WaWaSystem.getActivity() instanceof MainActivity && WaWaSystem.getRegion().equals("hk")) {
            btnYes.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving dismisses first, then clears showFirstTimeLoginInfo. It then exits on the DK hall
     * platform, or quits through GameHelp.quit otherwise.
     */
    protected void initOutGameChoiceDialog() {

        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                dismiss();
                WaWaSystem.showFirstTimeLoginInfo = false;
                try {
                    // The location helper is closed only when the Location string resource is
                    // "true". Any exception is printed, so the quit below still runs.
                    if (WaWaSystem.getActivity().getString(R.string.Location).equals("true")) {
                        BDLocationHelp bdLocation = (BDLocationHelp) LocationSDK3Util.LocationSDKHelp(1);
                        if (bdLocation != null) {
                            bdLocation.CloseBDLocation();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Party3Util.isDKHallPlatform()) {
                    GameHelp.exit();
                } else {
                    GameHelp.quit(WaWaSystem.getActivity());
                }


            }
        });
        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();

            }
        });

    }

    protected void initHKFindAccountAndPassword() {
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setVisibility(View.GONE);
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // The payload must be a String with at least two comma-separated parts. "a,b"
                // sends a and b; a string without a comma throws ArrayIndexOutOfBoundsException.
                String[] smsParts = ((String) object).split(",");
                HKFindAccountTask.sendSMSMessage(smsParts[0], smsParts[1]);
                dismiss();
            }
        });
    }

    /**
     * Type 24 has no case in initWindow or initButton, so it uses the default layout and buttons.
     * The menu is read the same way as in initFullDialog. btnYes disables itself, calls hkCharge
     * and dismisses.
     */
    protected void initHKChargeDialog() {
        if (GameManager.mainActivity != null)
            GameManager.mainActivity.mAnimalManager.egnoreWait();
        if (object instanceof Bundle) {
            bundle = (Bundle) object;
            menu = (ChargeMenu) bundle.getSerializable("menu");
        } else {
            menu = (ChargeMenu) object;
        }
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {

                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                btnYes.setEnabled(false);

                ChargeManager.hkCharge(menu, WaWaSystem.getActivity());
                dismiss();

            }
        });

        Button ibtnCancel = ((Button) findViewById(R.id.ibtnCancel));
        mContext.getResources().getColor(R.color.brown);
        ChangeImageButtonStyle.setButtonStateChangeListener(ibtnCancel);

        ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dismiss();

            }
        });

    }

    /**
     * Hides the close button and relabels btnYes, which only dismisses through the dialog alias.
     * Used for type 25 when the SIM type is not 1.
     */
    public void initFindPassWordDialog() {
        btnClose.setVisibility(View.GONE);
        btnYes.setText("确定");
        btnYes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                dialog.dismiss();
            }
        });
    }

    /**
     * Left-aligns the message. btnYes has no click sound, and it runs and dismisses only when the
     * payload is a Runnable.
     */
    protected void initHKRegisterDialog() {
        tvInfo.setGravity(Gravity.LEFT);
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (object != null && object instanceof Runnable) {
                    ((Runnable) object).run();
                    dismiss();
                }
            }
        });
    }

    /**
     * Runs for every type without its own case in initDialog. The click dismisses in both cases.
     */
    protected void initDefaultDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // When external storage is not mounted, a warning dialog appears. Otherwise
                // dialogType is handed to WaWaSystem.softKeyAction.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    GameHelp.basicDialog(mContext, Locale.get(mContext, R.string.no_sd_card));
                } else
                    WaWaSystem.softKeyAction(dialogType, true, null);
                dismiss();
            }
        });
    }

    /**
     * Attaches actions that match the labels initButton chose. Offline, cancel exits and btnYes
     * opens wireless settings; online, cancel returns to the start activity and btnYes logs on
     * again.
     */
    protected void initNetWorkExceptionDialog() {
        LogWawa.i("**************** NetWorkException *******************");
        if (!WaWaSystem.isNetworkConnected()) {
            btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    v.setEnabled(false);
                    Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
                    dismiss();
                    NotificationManager notificationManager = (NotificationManager) WaWaSystem.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(9999);
                    // On the DK hall platform, communication is stopped and the app exits through
                    // ExitApplication; other platforms use GameHelp.exitGame.
                    if (Party3Util.isDKHallPlatform()) {
                        WaWaSystem.stopCommunication();
                        ExitApplication.getInstance().exit();
                    } else {
                        GameHelp.exitGame(WaWaSystem.getActivity());
                    }
                }
            });
        } else {
            btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    if (Party3Util.isDKHallPlatform()) {
                        // Starts the start activity with logonAgain false, unless it is already
                        // the current activity. The dialog is dismissed in every case.
                        if (!(WaWaSystem.getActivity() instanceof FlashActivity)) {
                            Intent intent = new Intent(WaWaSystem.getActivity(), FlashActivity.class);
                            intent.putExtra("logonAgain", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WaWaSystem.getActivity().startActivity(intent);
                        }
                    } else {
                        if (!(WaWaSystem.getActivity() instanceof MainMenuActivity)) {
                            LogWawa.e("ddddddddddddddddddddddddddd");
                            Intent intent = new Intent(WaWaSystem.getActivity(), MainMenuActivity.class);
                            intent.putExtra("logonAgain", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WaWaSystem.getActivity().startActivity(intent);
                        }
                    }
                    dismiss();
                }
            });
        }
        if (!WaWaSystem.isNetworkConnected()) {
            btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    Intent intent;
                    // SDK levels above 10 use ACTION_WIRELESS_SETTINGS. Older versions name the
                    // settings component directly and use a VIEW action.
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    WaWaSystem.getActivity().startActivity(intent);
                    dismiss();
                }
            });
        } else {
            btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

                public void onClickSingle(View v) {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    if (WaWaSystem.getActivity() instanceof MainMenuActivity) {
                        // Already on the main menu: when GameHelp.getRegister returns 0 and
                        // enterType is not 1, MainMenuActivity is started again before the logon.
                        if (GameHelp.getRegister(mContext) == 0 && WaWaSystem.enterType != 1) {
                            LogWawa.e("ddddddddddddddddddddddddddd");
                            WaWaSystem.getActivity().startActivity(new Intent(WaWaSystem.getActivity(), MainMenuActivity.class));
                        }
                        v.setEnabled(false);
                        String userName = Integer.toString(WaWaSystem.sysUser.getIntValue(0));
                        String pswd = (String) WaWaSystem.sysUser.getObjectValue(7);
                        // Example: user id 12345 becomes "12345", which is longer than 4
                        // characters, so the logon is resent when a password is stored. An id of
                        // 1234, or a null password, calls ignoreWait instead.
                        if (userName.length() > 4 && pswd != null)
                            WaWaSystem.sendLogon(userName, pswd, 0);
                        else
                            WaWaSystem.ignoreWait();
                    } else {
                        // Outside the main menu, the start activity opens with logonAgain true.
                        if (Party3Util.isDKHallPlatform()) {
                            Intent intent = new Intent(WaWaSystem.getActivity(), FlashActivity.class);
                            intent.putExtra("logonAgain", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WaWaSystem.getActivity().startActivity(intent);
                        } else {
                            LogWawa.e("ddddddddddddddddddddddddddd");
                            Intent intent = new Intent(WaWaSystem.getActivity(), MainMenuActivity.class);
                            intent.putExtra("logonAgain", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WaWaSystem.getActivity().startActivity(intent);
                        }
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * The payload must be a ChargeMenu. btnYes disables itself, sends the SMS charge and
     * dismisses; cancel disables itself and dismisses without charging.
     */
    protected void initConfirm_SendSMSDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                v.setEnabled(false);
                menu = (ChargeMenu) object;
                ChargeManager.smsCharge(menu, WaWaSystem.getActivity());
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                v.setEnabled(false);
                dismiss();
            }
        });
    }

    protected void initTurnWapDialog() {
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {
            public void onClickSingle(View v) {
                // The payload must be a String; it is passed to WaWaSystem.openWapExplorer
                // together with post data built at click time.
                String repl = (String) object;
                // When config entry 75 is absent, an empty mac is sent.
                String mac = ConfigUtil.getConfigFromSdcard(75);
                if (mac == null)
                    mac = "";
                // sign is the MD5 from GameHelp.getMD5Str of the fixed prefix, followed by the
                // user id, sysUser value 7 and the IP address. Value 7 must be non-null, or
                // toString throws. ua is sent empty.
                String postData = "apiver=" + android.os.Build.VERSION.SDK_INT + "&clientver=" +
                        WaWaSystem.getActivity().getString(R.string.version_code) + "&model=" + android.os.Build.MODEL + "&gameid=" +
                        WaWaSystem.getActivity().getString(R.string.game_id) + "&lang=" + WaWaSystem.GAME_LANGUAGE + "&op=" + WaWaSystem.getOP() +
                        "&sp=" + WaWaSystem.getActivity().getString(R.string.game_SP) + "&userid=" + WaWaSystem.sysUser.getIntValue(0) +
                    "&sign=" + GameHelp.getMD5Str("SIGN_SALT_PLACEHOLDER" + WaWaSystem.sysUser.getIntValue(0) + WaWaSystem.sysUser.getObjectValue(7).toString() +
                        APNMatchTools.getIpAddress())
                        + "&imsi=" + APNMatchTools.getIMSI() + "&imei=" + WaWaSystem.getIMEI() + "&mac=" + mac + "&ip=" + APNMatchTools.getIpAddress() + "&ua=";
                WaWaSystem.openWapExplorer(repl, null, postData);
                dismiss();
            }
        });
    }

    /**
     * Close and confirm both start HallActivity with FLAG_ACTIVITY_CLEAR_TOP. If a hall instance
     * is already in the task, this finishes the activities above it.
     */
    protected void initQuitGameDialog() {
        ImageButton btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
        btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/click_close.ogg");
                Intent intent = new Intent(WaWaSystem.getActivity(), HallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WaWaSystem.getActivity().startActivity(intent);
            }
        });
        btnYes.setOnClickListener(new ListenerUtil.OnClickListener() {

            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                Intent intent = new Intent(WaWaSystem.getActivity(), HallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WaWaSystem.getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Returning true consumes the key. Types 999 and 777 swallow every key, back included, so only
     * their own button can close them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dialogType == TYPE_CANCELWAIT || dialogType == TYPE_WAITCONTINUE) {
            return true;
        } else if (dialogType == 4 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!WaWaSystem.isNetworkConnected()) {
                Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
                dismiss();
                NotificationManager notificationManager = (NotificationManager) WaWaSystem.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(9999);
                if (Party3Util.isDKHallPlatform()) {
                    WaWaSystem.stopCommunication();
                    ExitApplication.getInstance().exit();
                } else {
                    WaWaSystem.getActivity().finish();
                    WaWaSystem.stopCommunication();
                    // System.exit(0) ends the process after the activity has been finished and
                    // communication stopped.
                    System.exit(0);
                }

            } else {
                if (Party3Util.isDKHallPlatform()) {
                    if (!(WaWaSystem.getActivity() instanceof FlashActivity)) {
                        Intent intent = new Intent(WaWaSystem.getActivity(), FlashActivity.class);
                        intent.putExtra("logonAgain", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WaWaSystem.getActivity().startActivity(intent);
                    }
                } else {
                    if (!(WaWaSystem.getActivity() instanceof MainMenuActivity)) {
                        Intent intent = new Intent(WaWaSystem.getActivity(), MainMenuActivity.class);
                        intent.putExtra("logonAgain", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WaWaSystem.getActivity().startActivity(intent);
                    }
                }
                dismiss();
            }
        } else if (dialogType == CommonDialog.TYPE_RECOMMEND_ROOM) {
            if (continueGame) {
                if (WaWaSystem.getActivity() instanceof MainActivity) {
                    GameManager.getInstance().sendLeaveGame();
                    WaWaSystem.getActivity().finish();
                }
            }
        }

        // The new-player tip cannot be closed with back or search.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && dialogType == TYPE_NEWPLAYER_TIP) {
            return true;
        }
        // Keys that are not consumed go to Dialog, where back cancels the dialog if it is
        // cancelable.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts an SMS request through ChargeTask.initSmsInfo, using the fixed number and a body of
     * "CA*" plus the channel; channel 5 gives "CA*5".
     */
    public void findPass(final int channelID) {
        String smsServerNum = "13000000000";
        ChargeTask sms = new ChargeTask(WaWaSystem.getActivity());
        sms.initSmsInfo(smsServerNum, "CA*" + channelID, 0);
    }

    /**
     * Sets the bottom-up window animation before showing. Exceptions from Dialog.show, such as
     * WindowManager.BadTokenException when the activity's window is gone, are printed instead of
     * thrown.
     */
    public void show() {
        getWindow().setWindowAnimations(R.style.DlganimBottomUp);
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
