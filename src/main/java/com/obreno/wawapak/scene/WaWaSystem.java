/*
 * Acts as the shared hub of a game client: at start-up it reads resources, an assets config file
 * and saved preferences to choose server addresses and hall, module, language and SP codes, and
 * restores the saved user record into the static Component sysUser. It opens one TCP connection,
 * builds the binary register, logon, logout and resource-download requests, and sends each from a
 * background thread. Incoming messages reach execute or generic by numeric type, which fill
 * sysUser slots, update the visible activity or start charge flows. Charge menus become
 * confirmation dialogs, SMS tasks or third-party charges, and a 30-second list of recent charge
 * commands blocks repeats. It also downloads and launches APK installs and keeps a
 * resource-library list in a private properties file, so init must run before most other static
 * members because it creates mainhandler and sets the server address.
 */
package com.obreno.wawapak.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerWawa;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.ChargeUtil.ChargeMenuUtil;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.BActivity;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.ChargeSceneActivity;
import com.obreno.wawapak.activity.FastChargeDialog;
import com.obreno.wawapak.activity.FastChargeDialog2;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LoginSendManager;
import com.obreno.wawapak.activity.LogonDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.activity.RedMemberDialog;
import com.obreno.wawapak.activity.VersionUpdateDialog;
import com.obreno.wawapak.activity.WaitDialog;
import com.obreno.wawapak.activity.WapExplorer;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.communication.AbstractCommunication;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.communication.ConnectorHelper;
import com.obreno.wawapak.communication.HeartConnectCheck;
import com.obreno.wawapak.communication.HttpRequest;
import com.obreno.wawapak.communication.SimulateCmccDown;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.HallHelper;
import com.obreno.wawapak.item.InfoChange;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.multimedia.MidPlayer;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.UmengInterface;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.Const;
import com.obreno.wawapak.util.MobileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import tw.com.dravonex.R;

/**
 * Almost every member is static; the one instance is created lazily by getInstance and serves the
 * SystemManager overrides, while mutable global state lives in the static fields below.
 */
public class WaWaSystem extends SystemManager{
	public static boolean ChargeFastForPress;
	public static final int DISPLAY_NEW_PLAYER = 23;
	public final static int EXIT_GAME = 22;
	public static int[] GameIds;
	public static int[][] GamePlayTypes;
	public static final int HK_CHARGE = 24;
	/**
	 * The HOT_ values overlap (HOT_OBM_Charge and HOT_OBM_Lottery_SMS are both 1, for example), so
	 * the plain and _SMS names form two separate index sets rather than one numbering.
	 */
	private static final int HOT_Friends_SMS = 3;
	private static final int HOT_OBM_Charge = 1;
	private static final int HOT_OBM_Lottery_SMS = 1;
	private static final int HOT_OBM_NewMsg = 0;
	private static final int HOT_OBM_NewMsg_SMS = 0;
	private static final int HOT_OBM_Query = 3;
	private static final int HOT_OBM_QueryPointBalance = 4;
	private static final int HOT_OBM_QueryPointCharge = 5;
	private static final int HOT_OBM_QueryPointConsume = 6;
	private static final int HOT_OBM_Query_SMS = 5;
	private static final int HOT_OBM_Shop = 2;
	private static final int HOT_OBM_Shop_SMS = 2;
	private static final int HOT_OBM_World_SMS = 4;
	public static final int IN_TYPE_COMM = 0;
	public static final int IN_TYPE_QUECK = 1;
	public static int JDLogon;
	public static String JDLogonData;
	public final static int Key_BottomInfo_Type = 0;
	public static int LiminationZoneID;
	public static final int POINT_CHARGE = 30;
	private static final String RMSName_resLibList = "ResLibListV2";
	private static final String RMS_CHAT = "nchat3";
	private static final String RMS_WAWA = "";
	public static final int SIZE_IMAGE = 4;
	/**
	 * TYPE_ values are the dialog kinds passed to GameHelp.matchDialog; softKeyAction receives the
	 * same numbers back, so changing one here also changes which button branch runs.
	 */
	public final static int TYPE_BEINVITED = 2;
	public static final int TYPE_BUY_TICKET = 15;
	public final static int TYPE_BUY_VIP = 7;
	public final static int TYPE_BottomInfo_Type_Normal = 1;
	public final static int TYPE_BottomInfo_Type_SystemFlash = 2;
	public static final int TYPE_CONFIRM_SENDSMS = 34;
	public final static int TYPE_CONTROL = 1;
	public static final int TYPE_ENTER_GAME_FAIL = 21;
	public final static int TYPE_EXIT = 8;
	public final static int TYPE_EXP_GAME = 11;
	public final static int TYPE_FAIL_GETKEY = 14;
	public static final int TYPE_FINDACCOUNT = 25;
	public final static int TYPE_FORTUNE_POOR = 3;
	public static final int TYPE_FULL = 20;
	public static final int TYPE_MYBOX = 17;
	public static final int TYPE_MYCARD = 16;
	public static final int TYPE_MYPET = 19;
	public static final int TYPE_MYTERM = 18;
	public final static int TYPE_NETWORK_EXCEPTION = 4;
	public final static int TYPE_NETWORK_SocketRetry = 12;
	public static final int TYPE_NOTIFY_CHARGE = 27;
	public static final int TYPE_NO_WADOU = 26;
	public final static int TYPE_OUT_GAMECHOICE = 33;
	public final static int TYPE_VERSION_GAME_UPDATE = 9;
	public final static int TYPE_VERSION_GAME_UPDATE2 = 10;
	public final static int TYPE_VERSION_UPDATE = 5;
	public final static int TYPE_VERSION_UPDATE2 = 6;
	public final static int TYPE_VERSION_UPDATE3 = 13;
	private static final String Tag = "WaWaSystem";
	public static List<List<Node>> allRoomsInfo;
	public static Dialog chargeDialog;
	public static boolean chargeErrorForAlipay;
	/**
	 * The single live connection: openCommunication creates it only when it is null, and
	 * stopCommunication stops it and sets it back to null, so at most one exists at a time.
	 */
	public static AbstractCommunication communication;
	public static Dialog currentDialog;
	public static float density;
	public static String downDesc;
	private static Component downloadFinishedFlag;
	private static Component downloadListener;
	private static String downloadResPackName;
	private static String downloadWaitHint;
	public static int extraAwardBean;
	public static boolean firstLoginAndOut;
	public static Node gameRoomInfo;
	/**
	 * Each entry is "command,timestampMillis", written by addChargeItem and pruned by
	 * handleChargeItem after 30 seconds or by removeChargeItem on a consume code.
	 */
	private static ArrayList<String> hadChargeItem;
	public static int isFirstLogin;
	public static boolean isForCharge5SendSMS;
	public static boolean isLoginDialogShow;
	public static boolean isLogoning;
	public final static String isPassword = "";
	public final static boolean isPasswordnew = true;
	public static boolean isRegisting;
	public static String jDLogonDecsString;
	public static Node lastPlayRoom;
	public static WaitDialog logonWaitDialog;
	public static HallActivity mHallActivity;
	/**
	 * Created in init on the thread that runs init; showConnectErrorDialog,
	 * handleDirectDepositeInfo and others post to it without a null check, so they assume init has
	 * already run.
	 */
	public static HandlerWawa mainhandler;
	public static boolean matchGameRoom;
	/**
	 * Set from the first ChargeTask reported to stateChanged; execute case 0 sends its SMS once
	 * the matching header arrives.
	 */
	private static ChargeMenu menu;
	private static String[] menuDesc;
	private static String menuDescFirst;
	public static byte[] msgCMDWaitSend;
	public static MidPlayer musicPlayer;
	private static String[][] resLibListInfo;
	public static int screenHeight;
	public static int screenSize;
	public static int screenWidth;
	private static long sendTime;
	public static boolean showFirstTimeLoginInfo;
	public static MidPlayer soundPlayer;
	private static ChargeMenu tempMenu;
	public static String treasureTip;
	public static String updateVersion;
	private static WaitDialog waitDialog;
	public static boolean wealSwitch;
	/**
	 * Shared user record addressed by slot number; in this class int slot 0 holds the user ID,
	 * object slot 7 the password that is saved and restored, int 49 the cash balance and object 58
	 * the game cash value. The constructor replaces this instance, so anything stored before
	 * getInstance runs is lost.
	 */
	public static Component sysUser = new Component(null);
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, which is the thread
	 * that first loads this class; the update runnable and the install intents are posted here.
	 */
	public static Handler handler = new Handler();
	public static int enterType = 0;
	/**
	 * Volatile because it is read by stopCommunication, which can run on threads other than the
	 * one that sets it; when true, the saved password is not restored after a reset.
	 */
	public static volatile boolean isLogining = false;
	public static boolean needToClearSession = false;
	private static boolean mustStopMusic = false;
	public static int systemBrightness = 0;
	public static String systemLocation = "";
	public static String login_password = "login_password";
	public static boolean cmMusicEnable = true;
	public static String SERVER_HTTP = "";
	public static String SERVER_NETSOCKET = "";
	public static String GAME_VERSION = "1.0.0";
	/**
	 * Starts at 2 and is changed by init to 1 or 3; it is written into the register message.
	 */
	public static int GAME_REGION = 2;
	public static int GAME_LANGUAGE = 2;
	/**
	 * GAME_MODULEID is always replaced by the first four digits of the hall ID in init, for
	 * example "1016313" gives 1016.
	 */
	public static int GAME_HALLID = 1016313;
	public static int GAME_MODULEID = 1016;
	public static String GAME_MODEL = "";
	public static String region = "";
	private static String platform = "";
	/**
	 * SP is written into register, logon and resource requests; getSPOP can replace it from the
	 * assets config. An OP of zero or less makes sendRegister and sendLogon look the OP up before
	 * sending.
	 */
	private static int SP = 5495;
	private static int OP = 0;
	public static boolean isInstalling = false;
	public static String broswerver = "ANDROID.2.0";
	public static String cpServiceId = "";
	public static String Sender = "398";
	public static boolean isResultReturn = false;
	public static String contentResult = "";
	public static boolean isSoundPlay = false;
	public static boolean isInMainActivity = false;
	public static boolean isEntryHallActivity = false;
	public static boolean is30sCharge = false;
	public static boolean is30sCharge_inGame = false;
	public static boolean isFlashEnd = false;
	public static boolean isFlashRecive = false;
	public static boolean isClearChargeMsg = false;
	public static boolean isClickCancelWait = false;
	public static Dialog readMemberDialog = null;
	public static boolean hasPlayedMajiangAction = false;
	public static ChargeMenu directMenu = null;
	public static int directDialogType = 0;
	public static boolean isBuyRedMember = false;
	/**
	 * The initializer copies SERVER_NETSOCKET while it still holds its default, so setServerURL
	 * must run after init has filled the socket address.
	 */
	public static String serverURL = WaWaSystem.SERVER_NETSOCKET;
	/**
	 * Holds Components whose int slot 0 is a bottom-info type and object slot 0 the text;
	 * setBottomInfo replaces the first entry instead of appending when that entry has type 2.
	 */
	public static final Vector bottomInfoVecotr = new Vector();
	public static int newMsgCount = 0;
	public static String downLoadUrl = "wap.download.example";
	public static int SoundQuery = 1;
	public static int versionStatus = 0;
	public static int LogonDayCount = 0;
	/**
	 * Key is gameId * 100 + playType, so game 1016 with play type 4 is stored under 101604.
	 */
	public static Map<Integer, String> levelMap = new HashMap<Integer, String>(2);
	public static boolean isSend611 = false;
	public static long time_send611 = 0;
	public static int gameSound = 40;
	public static int backgroundSound = 40;
	public static String login_string = "login_string";
	/**
	 * Defaults for five sign-in days; message 131352 overwrites entries 0 to count-1 with the
	 * values from the server.
	 */
	public static int dayAwards[] = {20000, 100000, 120000, 140000, 160000};
	public static boolean isMineInfo = true;
	public static int extraAwardToExchangeSilver = -1;
	public static boolean canSignIn = false;
	public static boolean isScreenLocked = false;
	public static boolean isPlayedGame = false;
	/**
	 * Three description texts filled in order by message 6553879.
	 */
	public static String[] jinNangDesc = new String[3];
	public static String cmCpServiceId = "";
	/**
	 * Replaced by the result of splitting the server text on commas, so its length follows the
	 * server data rather than staying at 2.
	 */
	public static String[] YHCharge5Data = new String[2];
	public static int YHChargeFor5 = 0;
	private static String menuDescSecond = null;
	// finishes activities one by one until the main menu is on top, then sends the logon request
	private static Runnable update = new Runnable() {
		@Override
		public void run() {
			Activity activity = WaWaSystem.getActivity();
			if (!(activity instanceof MainMenuActivity) && activity != null) {
				if (!activity.isFinishing()) {
					Log.i("WaWaSystem", "finish activity2=" + activity);
					activity.finish();
					// The activity was just asked to finish; the runnable re-posts itself every 10
					// ms until the activity on top is a MainMenuActivity or there is none.
					WaWaSystem.handler.postDelayed(WaWaSystem.update, 10L);
				} else {
					// An activity that is already finishing is not finished again; the loop only
					// waits for it to leave.
					WaWaSystem.handler.postDelayed(WaWaSystem.update, 10L);
				}
			} else {
				LoginSendManager.sendlogonRequest();
				Log.i("WaWaSystem", "activity=" + WaWaSystem.getActivity());
			}
		}
	};
	/**
	 * Once set, isSendRegister and isSendLogon end the loops of the background send threads, so
	 * each call to sendRegister or sendLogon sends at most one message; registerTime holds when
	 * the OP lookup began.
	 */
	private static boolean isSendRegister = false;
	private static long registerTime = 0L;
	private static boolean isSendLogon = false;
	/**
	 * Snapshot of the resource-library list taken by sendLogon; its names are written into the
	 * logon message.
	 */
	private static String[][] infoList = null;
	public static int themeIndex = 0;
	public static boolean loginError = false;
	private static String serverPlatform = null;
	public String confirmBuyVIP;
	/**
	 * continuSendCounter and lastSendExceptionReport limit exception reports to three within each
	 * 60-second window.
	 */
	private long continuSendCounter;
	private Component downloadResFinishedFlag;
	private long lastSendExceptionReport;
	private long startReTimes;
	private int times = 0;
	private int[][] x = {};
	private int[][] y = {};

	/**
	 * Copies layout integers from the app resources into the static fields of Const; it must be
	 * called with an activity whose resources define every one of these ids, or getInteger throws
	 * and the later fields stay unset.
	 */
	public static  void  initConst(Activity context){
		Log.i( "WaWaSystem", "enter initConst");
        Const.register_button_col=context.getResources()
        		.getInteger( 
        	R.integer.register_button_col
        );
        Const.button_charge_col=context.getResources()
        		.getInteger( 
        	R.integer.button_charge_col
        );
        Const.plus_minute_col=context.getResources()
        		.getInteger( 
        	R.integer.plus_minute_col
        );
        Const.number_1_col=context.getResources()
        		.getInteger( 
        	R.integer.number_1_col
        );
        Const.logon_check_col=context.getResources()
        		.getInteger( 
        	R.integer.logon_check_col
        );
        Const.game_icon_1_col=context.getResources()
        		.getInteger( 
        	R.integer.game_icon_1_col
        );
        Const.submenu_button_col=context.getResources()
        		.getInteger( 
        	R.integer.submenu_button_col
        );
        Const.file_head_col=context.getResources()
        		.getInteger( 
        	R.integer.file_head_col
        );
        Const.text_lord_game_col=context.getResources()
        		.getInteger( 
        	R.integer.text_lord_game_col
        );
        Const.right_arrow_col=context.getResources()
        		.getInteger( 
        	R.integer.right_arrow_col
        );
        Const.file_icon_col=context.getResources()
        		.getInteger( 
        	R.integer.file_icon_col
        );
        Const.vip_icon_col=context.getResources()
        		.getInteger( 
        	R.integer.vip_icon_col
        );
        Const.logon_button_col=context.getResources()
        		.getInteger( 
        	R.integer.logon_button_col
        );
        Const.point_col=context.getResources()
        		.getInteger( 
        	R.integer.point_col
        );
        Const.info_button2_col=context.getResources()
        		.getInteger( 
        	R.integer.info_button2_col
        );
        Const.info_button_col=context.getResources()
        		.getInteger( 
        	R.integer.info_button_col
        );
        Const.icon_house_2_col=context.getResources()
        		.getInteger( 
        	R.integer.icon_house_2_col
        );
        Const.person_info1_row=context.getResources()
        		.getInteger( 
        	R.integer.person_info1_row
        );
        Const.mm_text_row=context.getResources()
        		.getInteger( 
        	R.integer.mm_text_row
        );
        Const.mm_text1_row=context.getResources()
        		.getInteger( 
        	R.integer.mm_text1_row
        );
        Const.button_gamechoise_col=context.getResources()
        		.getInteger( 
        	R.integer.button_gamechoise_col
        );
	}

    /**
     * Returns whatever activity SystemManager currently holds as the foreground one.
     */
    public static Activity getWaWaMidlet() {
        return SystemManager.getActivity();
    }

	/**
	 * Lazy and unsynchronized: the first caller creates the instance with the current activity and
	 * gives it focus, and later callers get the same object.
	 */
	public static SystemManager getInstance() {
		if (systemInstance == null) {
			systemInstance = new WaWaSystem(SystemManager.getActivity());
			systemInstance.setFocus(true);
		}
		return systemInstance;
	}

	/**
	 * Builds a new sysUser bound to this context, replacing the Component created by the static
	 * initializer.
	 */
	public WaWaSystem(Activity context) {
		super(context);
		sysUser = new Component(context);
	}

	@Override
	public void init(BActivity context) {
		super.init(context);

		// A missing or malformed saved record is printed and ignored so start-up continues with
		// defaults.
		try {
			loadRmsInfo();
		} catch (Throwable e) {
			e.printStackTrace();
		}
          // GAME_REGION keeps its default of 2 unless one of the two branches below applies; the
          // TWBilling test goes through hasPlatform, which reads the comma-separated platform
          // resource.
          region = this.getActivity().getResources().getString(R.string.region);
			if (region != null && region.equals("")) {
				GAME_REGION = 1;
			} else if (WaWaSystem.hasPlatform("TWBilling")) {
				GAME_REGION = 3;
			}
 
		  serverPlatform = getActivity().getResources().getString(R.string.server_platform);
		  platform = this.getActivity().getResources().getString(R.string.platform);
	    // Only when the isoverseas resource is the text "true" does the device locale choose
	    // GAME_LANGUAGE; otherwise it is fixed at 1.
	    if(getActivity().getResources().getString(R.string.isoverseas).equals("true"))
	    {
		  String localeString = Locale.getDefault().getLanguage();		     
		  LogWawa.i("ServerPlatform"+serverPlatform+"platform"+platform+",language="+localeString);
		    
	     if(localeString.equals("")){
	    	 GAME_LANGUAGE = 3;
	     }	
	     else
	     {
	    	 localeString = Locale.getDefault().getCountry();     
	    	 if(!localeString.equals("")&&!localeString.equals(""))
	    	 {
	    		  GAME_LANGUAGE = 1;
	    	 }
	    		 
	    	 else{
	    		 	 GAME_LANGUAGE = 2;
	    	 }
	    	     
	     }
	    }
	   else
	    {
		   GAME_LANGUAGE = 1;
	    }
		LogWawa.i("ServerPlatform"+serverPlatform+"platform"+platform);
		String model = getActivity().getResources().getString(R.string.game_model);
		// Each value read below replaces the matching static default only when it is not null.
		if (model != null) {
			GAME_MODEL = model;
		}
		
		String cpService = getActivity().getString(R.string.cmcc_cpserviceId);
        if(cpService != null)
       	 cpServiceId = cpService;
 
		String cmccSender = getActivity().getString(R.string.cmcc_sender);
        if(cmccSender != null)
       	 Sender = cmccSender;
        
        String cmccAddress = getActivity().getString(R.string.cmcc_address);
        if(cmccAddress != null)
       	 LOGINURL_CMCC = cmccAddress;
		Log.i("WaWaSystem", " ="+cpServiceId+" ="+Sender+" address="+LOGINURL_CMCC);
		String game_hallid = getActivity().getResources().getString(R.string.game_hallid);
		if (game_hallid != null) {
			// The full ID becomes GAME_HALLID and its first four characters become the module ID;
			// an ID shorter than four characters throws from substring.
			GAME_HALLID = Integer.parseInt(game_hallid);
			GAME_MODULEID = Integer.parseInt(game_hallid.substring(0, 4));
		}
        
		String netSock = getActivity().getResources().getString(R.string.server_netsock);
		String http = getActivity().getResources().getString(R.string.server_http);
	    // ImsiUtil types 1 and 2 always use the _hk addresses; any other type starts from the
	    // default pair, switches to an operator-specific pair on a mobile connection, and goes
	    // back to the default pair on wifi.
	    if (ImsiUtil.getImsiType(getActivity()) != 1
				&& ImsiUtil.getImsiType(getActivity()) != 2
				) {
			if(APNMatchTools.isMobileConnected()){
			    if(APNMatchTools.isLTOperator()){
		            netSock = getActivity().getResources().getString(R.string.server_netsock_unicom);
		            http = getActivity().getResources().getString(R.string.server_http_unicom);
			    }else if(APNMatchTools.isDXOperator()){	
			    	netSock = getActivity().getResources().getString(R.string.server_netsock);
			    	http = getActivity().getResources().getString(R.string.server_http);
			    }
			    else if(APNMatchTools.isYDOperator()){	
			    	netSock = getActivity().getResources().getString(R.string.server_netsock_yidong);
			    	http = getActivity().getResources().getString(R.string.server_http_yidong);
			    }
			}
	        if(APNMatchTools.checkNetState().equals("wifi"))
	        {
		    	netSock = getActivity().getResources().getString(R.string.server_netsock);
		    	http= getActivity().getResources().getString(R.string.server_http);
	        }
		}
		else {
				netSock = getActivity().getResources().getString(R.string.server_netsock_hk);
				http = getActivity().getResources().getString(R.string.server_http_hk);
		}
	
	    // setServerURL then copies the chosen socket address into serverURL, which
	    // openCommunication connects to.
	    if (netSock != null) {
			WaWaSystem.SERVER_NETSOCKET = netSock;
		}
		if (http != null) {
			WaWaSystem.SERVER_HTTP = http;
		}
		setServerURL();
        Log.i("WaWaSystem", "serverURL="+serverURL);
		String version = getActivity().getResources().getString(R.string.version_name);
		if (version != null) {
			GAME_VERSION = version;
		}
		// Reads SP from the assets config; failures there leave SP at its previous value.
		getSPOP();
		System.out.println("init userID=" + sysUser.getIntValue(0));
		System.out
				.println("password=***");
		System.out.println("soundQuery=" + SoundQuery);
		System.out.println("serverURL=" + serverURL);
		System.out.println("init version=" + GAME_VERSION + "/language="
				+ GAME_LANGUAGE + "/model=" + GAME_MODEL + "/hallID="
				+ GAME_HALLID);
		System.out.println("" + getSP() + ""
						+ getOP() + "/region=" + GAME_REGION);
		
		SharedPreferences setting = getActivity().getSharedPreferences("setting", 0);
		String server = setting.getString("serverurls_wifi","0.0.0.0");
		if (ImsiUtil.getImsiType(getActivity()) != 1
				&& ImsiUtil.getImsiType(getActivity()) != 2) {
			if(APNMatchTools.isMobileConnected()){
			   if(APNMatchTools.isLTOperator()){
						server = setting.getString("serverurls_unicom","0.0.0.0");
			    }
			   else if(APNMatchTools.isDXOperator())
			    	server = setting.getString("serverurls_ct","0.0.0.0");
			}
			
	        if(APNMatchTools.checkNetState().equals("wifi"))
	        {
		    	server = setting.getString("serverurls_wifi","0.0.0.0");
				}
	        else if(APNMatchTools.checkNetState().equals(APNMatchTools.CMNET)) 
		    {
		    	server = setting.getString("serverurls_yidong_cmnet","0.0.0.0");
		    }
		    else if(APNMatchTools.checkNetState().equals(APNMatchTools.CMWAP)) 
		    {
		    	server = setting.getString("serverurls_yidong_cmwap","0.0.0.0");
		    }
		}
		else {
			// For ImsiUtil types 1 and 2 the candidate is the _hk resource address rather than a
			// saved preference.
			server = getActivity().getResources().getString(R.string.server_netsock_hk);
		}

		Log.i("WaWaSystem", "server url="+server);
		// Only a real override is applied, and serverURL is refreshed at once so a later
		// openCommunication uses it.
		if(server!=null&&!server.equals("0.0.0.0"))
		{
			SERVER_NETSOCKET = server;
			setServerURL();
		}

		// initTheme sets themeIndex to 0 whatever index it is given, so the theme read from the
		// saved record is reset here.
		initTheme(themeIndex);
		if(null==mainhandler)
		 mainhandler = new HandlerWawa();
      Party3Util.initApp(this.getActivity());
	}
	
	/**
	 * The read order must match the write order in saveSystemSetting: user ID, password, proxy
	 * flag, one byte, server, SoundQuery, sound state, volume, theme, then an optional string
	 * under the region check. Any change to one side must be made on the other.
	 */
	private void loadRmsInfo() {
		Log.i("WaWaSystem", "enter loadRmsInfo");
		MobileUtil mobileUtil = new MobileUtil();
		byte[][] data = mobileUtil.loadDataFromRms(SystemManager.getActivity(),
				isPassword);
		if (data != null && data.length > 0) {
			BytesReader input = new BytesReader(data[0]);

			int tmpUserID = input.readInt();
			// When no user ID is stored, the password string is still read and dropped so the
			// reader stays aligned with the fields that follow.
			if (tmpUserID > 0) {
				sysUser.setIntValue(0, tmpUserID);
				sysUser.setObjectValue(7, input.readUTF());
			} else {
				input.readUTF();
			}

			// The stored flag is read to move the reader past it, then forced to false for this
			// session.
			ConnectorHelper.isProxy = input.readBoolean();
			ConnectorHelper.isProxy = false;
			Log.i("WaWaSystem", "isProxy=" + ConnectorHelper.isProxy+" tmpUserID"+tmpUserID);
			// This byte matches the fixed value 2 that saveSystemSetting writes before the server
			// string.
			input.read();
			String server = input.readUTF();
	 
			// The saved server string is only logged here; init sets serverURL from resources and
			// preferences instead.
			Log.i("WaWaSystem", "loadRmsInfo server=" +server);

			SoundQuery = input.read();
	            
			MidPlayer.soundState = input.read();
			// The volume saved here is the stream volume that saveSystemSetting took from
			// AudioManager.
			MidPlayer.volumeLevel = input.read();
			themeIndex = input.read();

			if (getRegion().equals("")) {
				sysUser.setObjectValue(10, input.readUTF());
			}
			if(input.available()>1){
			}
		}
	}

	/**
	 * Stops the network connection after the base class has finished its own exit work.
	 */
	@Override
	public void exit() {
		super.exit();
		stopCommunication();
	}

	/**
	 * Reads wawa_config.xml one byte at a time, replacing each newline with the text "enter" so
	 * the whole file is one searchable string. For each key it takes the text from the key to the
	 * next "string" and cuts off the key plus two characters at the front and two at the end: for
	 * game_SP">5495</string>, "string" is at offset 15, so substring(9, 13) gives "5495". SP comes
	 * from game_SP, or else game_SP1, or else the game_SP resource.
	 */
	public void getSPOP(){
	    String sp ="";
	    String sp1="";
	    String op ="";
	try {
	    InputStream in = getActivity().getAssets().open("wawa_config.xml");	    
        StringBuffer sb = new StringBuffer();    
        while(true){    
        int  b = in.read();    
        // read returns -1 at the end of the stream, which ends the copy loop.
        if(b == -1)break;
        if((char)b == '\n') {    
        	sb.append("enter");
        }
        else
        {sb.append((char)b);}}
        String config = sb.toString();
        System.out.println(config);
        int begin= config.indexOf("game_SP");
		int end = config.substring(begin).indexOf("string");
		// The 9 skips the seven letters of game_SP plus two closing characters of the name
		// attribute; game_SP1 uses 10 for its extra digit.
		sp = config.substring(begin).substring(9,end-2);
	
		begin= config.indexOf("game_SP1");
		end = config.substring(begin).indexOf("string");
        sp1 = config.substring(begin).substring(10,end-2);
      
		begin= config.indexOf("game_OP");
		end = config.substring(begin).indexOf("string");
	    op = config.substring(begin).substring(9,end-2);
	    String tmpSP;
	    if(sp.equals(""))
	    {
	    	if(sp1.equals(""))
	    	{tmpSP = getActivity().getResources().getString(R.string.game_SP);
	    	SP = Integer.parseInt(tmpSP);
	    	}
	    	else {
	    		SP = Integer.parseInt(sp1);
	    	}
	    }
	    else {
	    	SP = Integer.parseInt(sp);
	    }
	} catch (Throwable e) {
			e.printStackTrace();
	}
	}

	public static String getRegion() {
		return region;
	}

	/**
	 * The system (default) OP Code sent when registering or logging in
	 * 
	 * @return the default OP Code
	 */
	public static int getOP() {
		return OP;
	}

	public static void setOP(int op) {
		OP = op;
	}
	public static int getSP() {
		return SP;
	}
	public static void setSP(int SP) {
		WaWaSystem.SP = SP;
	}

	public static String getPlatform() {
		return platform;
	}

	/**
	 * Builds a login link for the WAP page number PageIndex: the operator-specific WAP base, a
	 * fixed login path, v set to the page number, the &u, &c and &f check fields, then op, sp,
	 * hall ID and version. Page 23 with a user card id is what getUserCardURL builds.
	 */
	public static String getUserPageURL(int PageIndex) {
		String url = GameHelp.getWapAddressByOperate();
		String hallID = activity.getString(R.string.game_hallid);
		String version = activity.getString(R.string.version_name);
		String operator = url + "/reg/login.do?method=loginByClient&t=2&v="
				+ PageIndex+getUserCheckCode()
				+"&op="+getOP()+"&sp="+getSP()+"&hallid="+hallID
				+"&ver="+version;
		return operator;
	}
	/**
	 * Same query as getUserPageURL, but the base comes from the caller and activeUrl is appended
	 * as it was given.
	 */
	public static String getUserPageURLForNotice(String url,int PageIndex,String activeUrl) {
		LogWawa.i("------url="+url);
		String hallID = activity.getString(R.string.game_hallid);
		String version = activity.getString(R.string.version_name);
		String operator = url + "/reg/login.do?method=loginByClient&t=2&v="
				+ PageIndex+getUserCheckCode()
				+"&op="+getOP()+"&sp="+getSP()+"&hallid="+hallID
				+"&ver="+version+"&activeUrl="+activeUrl;
		return operator;
	}
	/**
	 * Uses the fixed page number 100 and appends the match id.
	 */
	public static String getActivityPageURL(int matchId) {
        String url = GameHelp.getWapAddressByOperate();
        LogWawa.i("------url="+url);
        String hallID = activity.getString(R.string.game_hallid);
        String version = activity.getString(R.string.version_name);
		String operator = url + "/reg/login.do?method=loginByClient&t=2&v="
				+ 100 + getUserCheckCode()
				+ "&op=" + getOP() + "&sp=" + getSP() + "&hallid=" + hallID
				+ "&ver=" + version + "&matchId=" + matchId;
		return operator;
	}
	public static String getUserCardURL(int id) {
		return getUserPageURL(23) + "&id=" + id;
	}

	/**
	 * Clears every bottom-info entry; nothing else is reset here.
	 */
	public void changeHotMenuIcon() {
		bottomInfoVecotr.removeAllElements();
	}

	@Override
	public void sizeChangedNotify(int w, int h) {
		super.sizeChangedNotify(w, h);
		Component root = getRoot();
		if (root != null) {
			defaultWidth = w;
			defaultHeight = h;
			root.sizeChangedNotify(w, h);
		}
		 
        bottomInfoVecotr.removeAllElements();
	}

	/**
	 * Reads a direct-charge offer into a one-row ChargeMenu in a fixed wire order that must match
	 * the server. In a match game the menu is parked in directMenu and the game activity is
	 * finished after one second, an invitation inside the game is also parked, and every other
	 * case is passed to chargeDirect.
	 */
	private static void handleDirectDepositeInfo(final BytesReader reader) {

		is30sCharge = true;
		Log.i("WaWaSystem", "enter handleDirectDepositeInfo");
	  if(getActivity() instanceof MainActivity)
	  {
		  MainActivity main = (MainActivity)(getActivity());
		// A refusal that began with an unaffordable item clears that state and the props target
		// instead of leaving the game.
		if (MainActivity.canNotAffortItem) {
			LogUitl.i("WaWaSystem", "You can not affort the item.");
			MainActivity.canNotAffortItem = false;
			PropsWindow.userID = 0;
		} 
		else if (main.isSpeedMatching()) {
			// Leaving a speed match blocks the calling thread for one second before the charge
			// continues.
			GameManager.getInstance().handleLeaveGame(true);
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("WaWaSystem", "WaWaSystem.getLastActivity()="
					+ WaWaSystem.getLastActivity());

		}
		MainActivity.canNotAffortItem = false;
	  }
	  Log.i("WaWaSystem", "enter handleDirectDepositeInfo2");
	   if(getActivity() instanceof HallActivity)
	   {
	    	// Remembering the hall activity and setting matchGameRoom lets a later charge flow
	    	// return to room matching.
	    	mHallActivity = (HallActivity)(getActivity());
	    	matchGameRoom = true;
	    }
	    int dialogType;
	    int ry = 0;
		ChargeMenu menu = new ChargeMenu(ry, 1);
		menu.flag[ry] = reader.read();
		menu.sendTo[ry] = reader.readUTF();
		menu.command[ry] = reader.readUTF();
		menu.tips[ry] = reader.readUTF();
		menu.wapURL[ry] = reader.readUTF();

		menu.spServiceID[ry] = reader.readUTF();
		menu.desc[ry] = reader.readUTF();
		menu.money[ry] = reader.readInt();
		menu.loopTimes[ry] = reader.readUnsignedShort();
		int fortune = reader.readInt();
		menu.itemID[ry] = reader.readInt();
		// A type byte of 0 maps to 12 and any other value to 16; chargeDirect and showFullDialog
		// choose texts and dialogs from these two values.
		menu.type[ry] = (reader.read() == 0 ? 12 : 16);
		menu.name[ry] = reader.readUTF();
		menu.isDrectFull = true;
		menu.ServiceCode = reader.readInt();
		
			// These trailing fields follow ServiceCode in the message; if the server omits them,
			// the read fails and the exception escapes to execute's catch.
			dialogType = reader.readInt();
			menu.confim[ry] = reader.read();
			menu.description3[ry] = reader.readUTF();
			menu.moneyFen[ry] = reader.readInt();
			menu.smsType[ry] = reader.readUnsignedShort();
			menu.smsOrder[ry] = reader.readUTF();
		LogWawa.i("sam:dialogType=" + dialogType + ";getActivity="
				+ WaWaSystem.getActivity()+" ,confim="+menu.confim[0]+
				" ,smsType="+menu.smsType[0]+" ,smsOrder="+menu.smsOrder[0]);
		LogWawa.i(""+menu.tips[0]);
		// In a match game the menu is only stored; clearing directMenu is left to the code that
		// handles it later.
		if (ControlData.getInstance().isMatchGame()) {
			directMenu = menu;
			directDialogType = dialogType;

			mainhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() instanceof MainActivity) {
						getActivity().finish();
					}

				}
			}, 1 * 1000);

		}
		else if (dialogType == TYPE_BEINVITED && getActivity() instanceof MainActivity) {
			directMenu = menu;
			directDialogType = dialogType;
		}
		else {
			LogWawa.i("alex:dialogType=" + dialogType);
			System.out.println("handleDirectDepositeInfo menu=" + menu);
			Log.i("WaWaSystem", "flag=" + menu.flag[ry] + " sendTo="
					+ menu.sendTo[ry] + " command=" + menu.command[ry]
					+ " desc=" + menu.desc[ry] + ""
					+ menu.wapURL[ry] + " spServices="
					+ menu.spServiceID[ry] + " tips=" + menu.tips[ry]
					+ " money=" + menu.money[ry] + " moneyFen="
					+ menu.moneyFen[ry] + " fortune=" + fortune
					+ " itemID=" + menu.itemID[ry] + " type="
					+ menu.type[ry] + " isDrectFull="
					+ menu.isDrectFull + " ServiceCode="
					+ menu.ServiceCode);

			chargeDirect(menu, dialogType);
		}
	}

	/**
	 * Picks how a charge menu is offered from its flag[0] value after three guards: a he-prop menu
	 * with flag 23 goes straight to the charge confirm, a repeat within 30 seconds in-game asks
	 * again with dialog 666, and otherwise the switch below runs. Every path through the switch
	 * except the member-application return clears directMenu and directDialogType at the end.
	 */
	public static void chargeDirect(final ChargeMenu menu, int dialogType) {
		// Control and invitation dialogs mark that a continue dialog is pending in ChargeManager.
		if (dialogType == TYPE_CONTROL || dialogType == TYPE_BEINVITED) {
			ChargeManager.hasChargeContinueDialog = true;
		}
		if (dialogType == TYPE_BEINVITED) {
			// An invitation without tips gets the charge_for_clear resource text, and
			// isClearChargeMsg is set for sendSms to read.
			if (menu.tips[0] == null) {
				menu.tips[0] = getActivity().getResources()
						.getString(R.string.charge_for_clear).toString();
			} else {
				menu.tips[0] = menu.tips[0];
			}
			isClearChargeMsg = true;
		}

		// This service code marks a membership application, which makes case 4 and showFullDialog
		// open RedMemberDialog instead of a charge dialog.
		if (menu.ServiceCode == 30121002) {
			menu.isApplyMember = true;
		}
		// Command "077" hides the wait dialog and marks the menu as a he-prop charge before the
		// branch below checks it.
		if (menu.command[0] != null && menu.command[0].equals("077")) {
			WaWaSystem.ignoreWait();
			menu.isHeProp = true;
		}
		if (menu.isHeProp&&menu.flag[0] == 23) {

			LogWawa.i("");
			ChargeMenuUtil.chargeConfim(menu, null);
		} else if (handleChargeItem(menu) && is30sCharge_inGame && APNMatchTools.getIMSI()
				.equals("01")) {
			GameHelp.matchDialog(WaWaSystem.getActivity(), 666,
					com.obreno.wawapak.util.Locale.get(getActivity(), R.string.txt_charge_again_tips), menu);
		} 
		else {
			// Once this branch runs, the in-game repeat guard is cleared.
			is30sCharge_inGame = false;

			switch (menu.flag[0]) {
			// Builds the tips from the bean or cash resource for type 16 or 12, appending it to
			// any tips already present; after one second on the main looper the wait is hidden and
			// a fixed basic dialog is shown.
			case 2:
				System.out.println("");
				if (menu.tips[0] == null) {
					if (menu.type[0] == 16) {
						menu.tips[0] = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.no_bean_tips);
					}
					if (menu.type[0] == 12) {
						menu.tips[0] = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.no_cash_tips);
					}
				} else {
					if (menu.type[0] == 16) {
						menu.tips[0] = menu.tips[0]
								+ com.obreno.wawapak.util.Locale.get(getActivity(), R.string.no_bean_tips);
					}
					if (menu.type[0] == 12) {
						menu.tips[0] = menu.tips[0]
								+ com.obreno.wawapak.util.Locale.get(getActivity(), R.string.no_cash_tips);
					}
				}
				String s = menu.tips[0];
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						WaWaSystem.ignoreWait();
						GameHelp.basicDialog(WaWaSystem.getActivity(),
								"\u6682\u4e0d\u652f\u6301\u60a8\u7684\u624b\u673a\u5361\u7684\u56fd\u5bb6/\u5730\u533a\u5145\u503c");
					}
				}, 1000);
				break;
			// Membership applications stop here, before directMenu is cleared.
			case 4:
				if(menu.isApplyMember){
					WaWaSystem.showFullDialog(menu);
					return;
				}
			
				menu.phoneUrl = menu.wapURL[0];
				// tempMenu keeps this menu for ShowNotifyChargeDialog.
				tempMenu = menu;
				final String tips = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.charge_double_confirm);
				String afterTips = tips;
				// The confirmation text has its "type" and "balance" placeholders filled: for bean
				// menus (type 16) with the game cash in object slot 58, for others with the cash
				// in int slot 49. A balance of 1200 turns "balance" into "1200".
				if(menu.type[0]==16){
                   afterTips = tips.replace("type", com.obreno.wawapak.util.Locale.get(getActivity(), R.string.hall_liminaiton_end_yinzi));
                   afterTips = afterTips.replace("balance", String.valueOf(WaWaSystem.sysUser.getObjectValue(58)));
				}else{
					afterTips = tips.replace("type", com.obreno.wawapak.util.Locale.get(getActivity(), R.string.charge_wabi_tips1));
					afterTips = afterTips.replace("balance", String.valueOf(WaWaSystem.sysUser.getIntValue(49)));
				}
				final String tempTips =afterTips;
				final ChargeMenu tempChargeMenu = menu;
				// Shown one second later as dialog 333 with the extra argument 26, the same call
				// that DelayTask makes.
				WaWaSystem.mainhandler.postDelayed(new Runnable()
		          {
		              @Override
		              public void run()
		              {
		            	if(tempChargeMenu.tips[0].split("").length>1){
		            		GameHelp.matchDialog(SystemManager.getActivity(), 333, tempChargeMenu.tips[0].split("")[0]+"", tempChargeMenu,26);
		            	}else{
						GameHelp.matchDialog(SystemManager.getActivity(), 333, tempTips, tempChargeMenu,26);
		            	}
		              }
		          } , 1000);
				break; 
			case 9:
			case 11:
			case 16:
			case 21:
				menu.phoneUrl = menu.wapURL[0];
				WaWaSystem.showFullDialog(menu);
				break;
			// Besides the full dialog, flag 15 stores the menu and flag in ChargeCenterActivity
			// for that screen.
			case 15:
				ChargeCenterActivity.flag = 15;
				ChargeCenterActivity.directMenu = menu;
				WaWaSystem.showFullDialog(menu);
				break;
			// Any other flag is handed to the third-party charge helper.
			default:
				Party3Util.directCharge(menu.flag[0], menu);
				break;
			}
			directMenu = null;
			directDialogType = 0;
		}
	
	}
	
	/**
	 * Shows notify dialog 24 only after menuDescSecond has been set, using the menu kept by
	 * chargeDirect case 4.
	 */
	public static void  ShowNotifyChargeDialog(){
		if(menuDescSecond!=null){
			GameHelp.matchDialog(getActivity(), 24, menuDescSecond, tempMenu);
		}
	}

	/**
	 * A url whose first character is a digit is treated as a page number and turned into a user
	 * page link, so "23" opens page 23. Text such as "12abc" fails to parse and is opened as
	 * given; an empty url throws at charAt(0).
	 */
	public static void openWapExplorer(String url, String title) {
		if (url != null && url.charAt(0) <= '9' && url.charAt(0) >= '0') {
			try {
				int id = Integer.parseInt(url);
				Log.i("WaWaSystem", "url=" + url + "" + id);
				url = WaWaSystem.getUserPageURL(id);
				Log.i("WaWaSystem", "url=" + url + "" + id);
			} catch (Exception e) {
			}
		}
		
		System.out.println("openWapExplorer\turl:" + url);
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		Intent intent = new Intent();
		intent.setClass(WaWaSystem.getActivity(), WapExplorer.class);
		intent.putExtras(bundle);
		WaWaSystem.getActivity().startActivity(intent);
	
	}

	/**
	 * Same page-number conversion as the two-argument form; postData is passed to WapExplorer
	 * under the POSTDATA key.
	 */
	public static void openWapExplorer(String url, String title,String postData) {
		if (url != null && url.charAt(0) <= '9' && url.charAt(0) >= '0') {
			try {
				int id = Integer.parseInt(url);
				Log.i("WaWaSystem", "url=" + url + "" + id);
				url = WaWaSystem.getUserPageURL(id);
				Log.i("WaWaSystem", "url=" + url + "" + id);
			} catch (Exception e) {
                e.printStackTrace();			}
		}
		System.out.println("openWapExplorer\turl:" + url);
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("POSTDATA", postData);
		Intent intent = new Intent();
		intent.setClass(WaWaSystem.getActivity(), WapExplorer.class);
		intent.putExtras(bundle);
		WaWaSystem.getActivity().startActivity(intent);
	}

	/**
	 * Starts a CMCCInterface against LOGINURL_CMCC, with this system as listener, when a CMCC user
	 * ID is already recorded or the region check passes. The second branch also sets slot 100 to
	 * 100, which stateChanged accepts in place of a valid user ID.
	 */
	public static void simulate(){

		Log.i("simulate", "*******************************************");
		if (CMCCInterface.hasCmccUserIDRecord()
				) {
				
				CMCCInterface cmcc = new CMCCInterface(getActivity(), LOGINURL_CMCC,
						WaWaSystem.getInstance());
				cmcc.setIntValue(1,2);
				cmcc.setIntValue(5,-1);
				cmcc.start();
			
	    }
		else if(getRegion().equals(""))
		{
			CMCCInterface cmcc = new CMCCInterface(getActivity(), LOGINURL_CMCC,
					WaWaSystem.getInstance());
					cmcc.setIntValue(1,2);
					cmcc.setIntValue(100,100);
		    		cmcc.setIntValue(5,-1);
					cmcc.start();
		}
	}

	/**
	 * Only moneyRight 2 and 3 send a request, and they differ only in the third argument, 0 or 1.
	 * Cases 0 and 5 fill in a default comment, case 5 returns early when a comment was given, and
	 * other values such as the 1 used by softKeyAction match no case.
	 */
	public static void callFullFeeCenter(int moneyRight, String comment) {
		switch (moneyRight) {
		case 0:
			if (comment == null || comment.length() == 0) {
				comment = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_WaWaSystem_2);
			}
			break;
		case 5:
			if (comment != null && comment.length() != 0) {
				return;
			}
			comment = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_WaWaSystem_2);
			break;
		case 2:
			AllMessage.sendRequestInfo(0, 4, 0, 0, true);
			break;
		case 3:
			AllMessage.sendRequestInfo(0, 4, 1, 0, true);
			break;
		}
	}

	/**
	 * AllMessage.execute gets each message first; only messages it does not consume are handled
	 * here by type. Any exception, such as a short or malformed body, is swallowed and the method
	 * returns false, as it does for unknown types.
	 */
	public static boolean execute(int msgType, BytesReader reader) {
		try {
			if (AllMessage.execute(getActivity(), msgType, reader))
			{	
				return true;
			}
			switch (msgType) {
			case 0: {
				// The header is read field by field to reach the position after it; a pending
				// charge menu with head type 6553871 triggers its SMS, and otherwise the reader is
				// reset and the message is still reported as handled.
				int headType = reader.readInt3();
				reader.skip(4);
				reader.readByte();
				reader.readUTF();
				reader.readShort();
				if (menu != null && headType == 6553871) {
					WaWaSystem.sendSms(menu);
					WaWaSystem.ignoreWait();
					return true;
				}
				reader.reset();
				return true;
			}
			// The user-info record is read strictly in wire order, including fields that are
			// skipped; only the game statistics, partner, guild and MJ fan values are stored in
			// sysUser slots 53, 60 to 68 and 77.
			case 65804: {
				Log.i("AllMessage.GameUserInfo", "show AllMessage.GameUserInfo \u5df2\u7ecf\u5c4f\u853d");
				int userID = reader.readInt();
				String nickName = reader.readUTF();
				reader.readInt();
				reader.readUTF();
				reader.read();
				int grade = reader.readUnsignedShort();
				reader.readInt();
				int gender = reader.read();
				reader.readInt();
				int loverID = reader.readInt();
				String loverNickName = reader.readUTF();
				String tongName = reader.readUTF();
				reader.readUTF();
				reader.readUTF();
				reader.readUTF();
				reader.readInt();
				reader.readUTF();
				String sign = reader.readUTF();
				reader.readInt();
				reader.readInt();
				int allGame = reader.readInt();
				int winPercent = reader.read();
				int terminate = reader.read();
				int escape = reader.read();
				int gamePoint = reader.readInt();
				reader.readUnsignedShort();
				String gameLevelName = reader.readUTF();
				int winGame = reader.readInt();
				reader.readUTF();
				reader.readInt();
				int SSCount = reader.readUnsignedShort();
				int[] SCode = new int[SSCount];
				String[] SName = new String[SSCount];
				String[] endTime = new String[SSCount];
				// Each of the SSCount entries is an int code followed by two strings, so a count
				// of 3 consumes three such triples.
				for (int i = 0; i < SSCount; i++) {
					SCode[i] = reader.readInt();
					SName[i] = reader.readUTF();
					endTime[i] = reader.readUTF();
				}
				reader.readUTF();
				int MJFan = reader.readInt();
				reader.readUTF();
				reader.readUnsignedShort();
				reader.readUnsignedShort();
				reader.readInt();
				reader.readUnsignedShort();
				StringBuffer buffer = new StringBuffer(256);
			    System.out.println("gamePoint==="+gamePoint);
				sysUser.setIntValue(60, gamePoint);
				sysUser.setObjectValue(61, gameLevelName);
				sysUser.setIntValue(62, allGame);
				sysUser.setIntValue(63, winGame);
				sysUser.setIntValue(66, terminate);
				sysUser.setIntValue(64, winPercent);
				sysUser.setObjectValue(67, loverNickName);
				sysUser.setIntValue(53, loverID);
				sysUser.setObjectValue(68, tongName);
				sysUser.setIntValue(77, MJFan);
				// Screens showing personal data are refreshed after the slots have been updated.
				if (getActivity() instanceof PersonInfoActivity) {
					((PersonInfoActivity)getActivity()).updateNickName(nickName);
				}
				if (getActivity() instanceof InfoChange) {
					((InfoChange)getActivity()).notifyUpate();
				}
				System.out.println("userID=" + userID + "; gender=" +
				gender+ "; escape=" +
				escape + ";terminate="
				 + terminate + ""+loverNickName+""
				 +loverID +""+
				 tongName +""+sign+""+grade+
				 ";gameLevelName="+gameLevelName);
				Log.i("WaWaSystem", "GameUserInfo=" + buffer.toString());
				return true;
			}
			case 65808: {
				int userID = reader.readInt();
				String birthday = reader.readUTF();
				int city = reader.readInt();
				String cityName = reader.readUTF();
				int province = reader.readInt();
				String Phone = reader.readUTF();
				System.out.println("userID:" + userID + "," + "birthday:" + birthday + "," + "city:" + city
						+ "," + "cityName:" + cityName + "," + "province:" + province + "," + "Phone:" + Phone);
				sysUser.setIntValue(0, userID);
				sysUser.setObjectValue(12, birthday);
				sysUser.setIntValue(45, city);
				sysUser.setObjectValue(13, cityName);
				sysUser.setIntValue(46, province);
				// The province code is turned into a display name through the parallel arrays of
				// getRegionName.
				sysUser.setObjectValue(14, getRegionName(province));
				LogWawa.i("tester01+cityCode" + province + "_" + getRegionName(province));
				sysUser.setObjectValue(15, Phone);
				return true;
			}
			// Replaces both CMCC addresses; a later CMCCInterface uses the new LOGINURL_CMCC.
			case 131347:
				 WaWaSystem.DOWNURL_CMCC = reader.readUTF();
				 WaWaSystem.LOGINURL_CMCC = reader.readUTF();
				System.out.println("DOWNURL_CMCC=" + DOWNURL_CMCC
						+ ",LOGINURL_CMCC=" + WaWaSystem.LOGINURL_CMCC);
				return true;
			// Sign-in state: each of the count awards is preceded by one byte, and a count above
			// five overruns dayAwards, which ends in the catch. A last sign-in more than one day
			// before today resets the streak to 0. In the hall, when first-login info is not being
			// shown, a sign-in request is sent after one second and canSignIn stays false;
			// otherwise canSignIn becomes true. A last sign-in of today leaves it false.
			case 131352: {
				canSignIn = false;
				LogonDayCount = reader.readInt();
				reader.skip(2);
				String lastTimeString = reader.readUTF();
				int count = reader.readUnsignedShort();
				LogWawa.i("------dayCount=" + LogonDayCount + "  lastTimeString=" + lastTimeString + " count=" + count);
				for (int i = 0; i < count; i++) {
					reader.readUnsignedByte();
					dayAwards[i] = reader.readInt();
					System.out.println("===dayAwards[]=" + dayAwards[i]);
				}
				if (lastTimeString != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					if (!lastTimeString.equals(sdf.format(new Date(System.currentTimeMillis())))) {
						if (MobileUtil.getDifferDays(lastTimeString,
								sdf.format(new Date(System.currentTimeMillis()))) > 1) {
							LogonDayCount = 0;
						}
						if (getActivity() instanceof HallActivity && !showFirstTimeLoginInfo) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									AllMessage.sendRequestInfo(-1, 33, 1016, 10160002, true);
								}
							}, 1000);
							canSignIn = false;
						} else {
							canSignIn = true;
						}
					}
				} else if (getActivity() instanceof HallActivity && !showFirstTimeLoginInfo) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							AllMessage.sendRequestInfo(-1, 33, 1016, 10160002, true);
						}
					}, 1000);
					canSignIn = false;
				} else {
					canSignIn = true;
				}
				if (getActivity() instanceof HallActivity) {
					((HallActivity) getActivity()).gotoOtherActivity();
				}
				return true;
			}
			case 262407:
				return true;
			// Each player level is stored both in levelMap and in preferences under the same key
			// followed by the user ID; game 1016, play type 4 and user 5 give the preference key
			// "1016045".
			case 393532: {
				int count = reader.readUnsignedShort();
				for (int i = 0; i < count; i++) {
					int gameId = reader.readInt();
					int playType = reader.readUnsignedShort();
					String levelString = reader.readUTF();
					LogWawa.i("------playerLevelRes:gameId=" + gameId + "playType=" + playType + "levelString="
							+ levelString);
					levelMap.put(gameId * 100 + playType, levelString);
					GameHelp.setting.edit()
							.putString("" + (gameId * 100 + playType) + sysUser.getIntValue(0), levelString)
							.commit();
				}
				if (getActivity() instanceof HallActivity) {
					HallActivity hallActivity = (HallActivity) getActivity();
					hallActivity.updatePlayerLevel();
				}
				return true;
			}
			case 6553872:
				handleDirectDepositeInfo(reader);
				return true;
			// Fields are read in server order; the log at the end reads YHCharge5Data[1], so a
			// value without a comma makes it throw after the fields above have been assigned.
			case 6553879: {
				cmCpServiceId = reader.readUTF();
				JDLogon = reader.readByte();
				JDLogonData = reader.readUTF();
				int YHCharge5 = reader.readByte();
				YHChargeFor5 = YHCharge5;
				YHCharge5Data = reader.readUTF().split(",");
				String YHDescription = reader.readUTF();
				String YHDescription2 = reader.readUTF();
				String YHDescription3 = reader.readUTF();
				String JDLogonDesc = reader.readUTF();
				jinNangDesc[0] = YHDescription;
				jinNangDesc[1] = YHDescription2;
				jinNangDesc[2] = YHDescription3;
				jDLogonDecsString = JDLogonDesc;
				// The jin-nang view is shown only when the value is non-zero, the hall is on top
				// and a last played game has been saved.
				if (YHChargeFor5 != 0 && getActivity() instanceof HallActivity
						&& GameHelp.getSetting(getActivity()).getInt(HallActivity.LASTPLAYGAME, -1) != -1) {
					HallHelper.getInstance()
							.showJinNang(getActivity(), getActivity().findViewById(R.id.hall_jin_nang));
					HallHelper.getInstance()
							.setJinNangTips(getActivity(), getActivity().findViewById(R.id.tips_getjinnang),
									(TextView) getActivity().findViewById(R.id.tv_tips_getjinnang));
				}
				for (int i = 0; i < YHCharge5Data.length; i++) {
					System.out.println("YHCharge5Data=[" + i + "]" + YHCharge5Data[i]);
				}
				LogWawa.i("cpServiceID=" + cmCpServiceId + " JDLogon=" + JDLogon + " JDLogonData=" + JDLogonData
						+ " YHCharge5=" + YHCharge5 + " YHChargeData=" + YHCharge5Data[0] + ",YHChargeData[1]="
						+ YHCharge5Data[1] + " YHDescription=" + YHDescription + " YHDescription2=" + YHDescription2
						+ " YHDescription3=" + YHDescription3 + "jDLogonDecsString" + jDLogonDecsString);
				return true;
			}
			// Result 0 extends the CMCC session; the outcome is then handed to the root component
			// as int slot 0 = 0, int slot 1 = result and object slot 2 = text.
			case 6554114: {
				int result = reader.readUnsignedShort();
				String resultDesc = reader.readUTF();
				int balance = reader.readInt();
				System.out.println("MSG_ChargeUpResp result=" + result + ",balance=" + balance);
				if (result == 0) {
					CMCCInterface.delaySession(0);
				}
				Component c = new Component(getActivity());
				c.setIntValue(0, 0);
				c.setIntValue(1, result);
				c.setObjectValue(2, resultDesc);
				getRoot().stateChanged(c);
				System.out.println("MSG_ChargeUpResp getRoot()=" + getRoot());
				return true;
			}
			// Two length-prefixed blocks are skipped by reading their lengths; int slot 0 = 1
			// tells the root component that this is the second kind of result.
			case 6554118: {
				int result = reader.readUnsignedShort();
				String resultDesc = reader.readUTF();
				reader.skip(reader.readUnsignedShort());
				reader.skip(reader.readUnsignedShort());
				reader.readInt();
				ignoreWait();
				Component c = new Component(getActivity());
				c.setIntValue(0, 1);
				c.setIntValue(1, result);
				c.setObjectValue(2, resultDesc);
				getRoot().stateChanged(c);
				return true;
			}
			default:
				break;
		  }
			 
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Handles three result types, 65797 for register, 131329 for logon and 131604, and returns
	 * true for each of them; every other type returns false so the caller can try elsewhere.
	 */
	public static boolean generic(int type, int result, String data, int reasonType) {
		Log.i("WaWaSystem", "generic type-"+type+"/result-"+result+"/data-"+data+" /reasonType="+reasonType);
		// Registration result: the wait text switches to the logging-in message, then one of three
		// branches sets up the account and starts a logon.
		if (type == 65797) {
			isRegisting = false;
			isLogoning = true;
			if (logonWaitDialog != null) {
				logonWaitDialog.setWaitString1(GameHelp.getString(R.string.txt_prompt_dialog_loging));
			}
			if (!getRegion().equals("") || hasPlatform("TWBilling")) {
				if (LoginSendManager.DuoKuClient()) {
					if (result == 0) {
						// With reasonType 2 the data is "account:password", so "abc:xyz" stores
						// xyz as the password in slot 74 and leaves "abc" as the account.
						if (reasonType == 2 && data != null && data.contains(":")) {
							String password = data.split(":")[1];
							data = data.split(":")[0];
							sysUser.setObjectValue(74, password);
							GameHelp.getSetting(getActivity()).edit().putBoolean("bind_mac", true).commit();
						}
						GameHelp.saveRegister(getActivity());
						sysUser.setObjectValue(73, data);
						LoginSendManager.saveAccount(data, sysUser.getObjectValue(74).toString(), true);
						getInstance().saveSystemSetting();
						// When the logon dialog is open the new credentials are typed into it and
						// its confirm view is clicked; otherwise sendLogon is called directly with
						// logonType 0.
						if (isLoginDialogShow) {
							LogonDialog.accountAutoComTV.setText(data);
							LogonDialog.passwordEidtText.setText(sysUser.getObjectValue(74).toString());
							LogonDialog.confirmTextView.performClick();
						} else if (result == 0) {
							GameHelp.saveRegister(getActivity());
							sysUser.setObjectValue(73, data);
							getInstance().saveSystemSetting();
							LoginSendManager.saveAccount(sysUser.getObjectValue(73).toString(),
									sysUser.getObjectValue(74).toString(), true);
							sendLogon(data, sysUser.getObjectValue(74).toString(), 0);
							showFirstTimeLoginInfo = true;
							firstLoginAndOut = true;
						} else {
							sysUser.setObjectValue(7, null);
							GameHelp.basicDialog(getActivity(), data);
						}
					}
					return true;
				}
				if (result == 0) {
					if (reasonType == 2 && data != null && data.contains(":")) {
						String password = data.split(":")[1];
						data = data.split(":")[0];
						sysUser.setObjectValue(7, password);
						GameHelp.getSetting(getActivity()).edit().putBoolean("bind_mac", true).commit();
					}
					GameHelp.saveRegister(getActivity());
					// Here the data must be a numeric user ID; non-numeric text throws
					// NumberFormatException, which generic does not catch.
					sysUser.setIntValue(0, Integer.parseInt(data));
					LoginSendManager.saveAccount(data, sysUser.getObjectValue(7).toString(), false);
					getInstance().saveSystemSetting();
					if (isLoginDialogShow) {
						LogonDialog.accountAutoComTV.setText(data);
						LogonDialog.passwordEidtText.setText(sysUser.getObjectValue(7).toString());
						LogonDialog.confirmTextView.performClick();
					} else if (result == 0) {
						GameHelp.saveRegister(getActivity());
						if (LoginSendManager.DuoKuClient()) {
							sysUser.setObjectValue(0, Integer.parseInt(data));
						} else {
							sysUser.setIntValue(0, Integer.parseInt(data));
						}
						getInstance().saveSystemSetting();
						LoginSendManager.saveAccount("" + sysUser.getIntValue(0), sysUser.getObjectValue(7).toString(),
								false);
						sendLogon(data, sysUser.getObjectValue(7).toString(), 0);
						showFirstTimeLoginInfo = true;
						firstLoginAndOut = true;
						GameHelp.getSetting(getActivity()).edit()
								.putBoolean("isModiyPass" + sysUser.getIntValue(0), true).commit();
					} else {
						sysUser.setObjectValue(7, null);
						GameHelp.basicDialog(getActivity(), data);
					}
				}
				return true;
			}
			// The remaining branch logs on with the text in object slot 10 as the account, a null
			// password and logonType 8.
			if (result == 0) {
				GameHelp.saveRegister(getActivity());
				sendLogon((String) sysUser.getObjectValue(10), null, 8);
				showFirstTimeLoginInfo = true;
				firstLoginAndOut = true;
				GameHelp.getSetting(getActivity()).edit().putBoolean("isModiyPass" + sysUser.getIntValue(0), true)
						.commit();
			} else {
				sysUser.setObjectValue(7, null);
				sysUser.setObjectValue(0, data);
				showExitDialog(com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_MainMenu_31));
				ignoreWait();
			}
		} else {
			// Logon result: on failure, reasonType picks a resource message, the plain version for
			// ImsiUtil type 0 and the hk_ version for any other type.
			if (type == 131329) {
				isLogoning = false;
				if (result != 0) {
					LogWawa.i("LoginError__reasonType" + reasonType);
					Locale.getDefault().getCountry();
					switch (reasonType) {
					case -23:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips23);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips23);
						}
						break;
					case -17:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips17);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips17);
						}
						break;
					case -10:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips10);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips10);
						}
						break;
					case -5:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips5);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips5);
						}
						break;
					case -4:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips4);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips4);
						}
						break;
					case -3:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips3);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips3);
						}
						break;
					case -2:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips2);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips2);
						}
						break;
					case -1:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips1);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips1);
						}
						break;
					default:
						if (ImsiUtil.getImsiType(getActivity()) == 0) {
							data = getActivity().getResources().getString(R.string.logon_exception_tips_default);
						} else {
							data = getActivity().getResources().getString(R.string.hk_logon_exception_tips_default);
						}
						break;
					}
					if (getRegion().equals("")) {
						String mdn = (String) sysUser.getObjectValue(10);
						// Under the region check, reasonType -3 with a known number registers
						// again with a random password; abs(nextInt() % 10) is between 0 and 9 and
						// is raised to at least 6, so the length is 6 to 9.
						if (reasonType == -3 && mdn != null) {
							int len = Math.abs(new SecureRandom().nextInt() % 10);
							if (len < 6) {
								len = 6;
							}
							String psw = MobileUtil.randomAsciiString(len);
							sysUser.setObjectValue(7, psw);
							sendRegister(psw, mdn, 2, mdn);
						} else {
							ignoreWait();
							GameHelp.basicDialog(getActivity(), data);
							stopCommunication();
						}
					} else {
						ignoreWait();
						GameHelp.basicDialog(getActivity(), data);
						stopCommunication();
						if (reasonType == -3
								|| data.equals(getActivity().getResources().getString(R.string.logon_exception_tips3))) {
							LogWawa.i("loginPassword***");
							// After a -3 failure the password slot is set to the text held in
							// login_password.
							sysUser.setObjectValue(7, login_password);
						}
					}
				} else {
					// On success the password is taken from the logon dialog's field, so that
					// field must exist at this point.
					sysUser.setObjectValue(7, LogonDialog.passwordEidtText.getText().toString());
				}
				return true;
			}
			if (type == 131604) {
				// reasonType 1 starts HK authorization when the main menu is on top and the
				// ImsiUtil type is 1, and shows no dialog.
				if (reasonType == 1) {
					if (getActivity() instanceof MainMenuActivity && ImsiUtil.getImsiType(getActivity()) == 1) {
						GameActivity.hkSdkAuth.doHKAuth(data);
					}
					return true;
				}
				ignoreWait();
				System.out.println("data----->>" + data);
				if (data.contains("")) {
					data = getActivity().getString(R.string.txt_global_email_pwd);
				}
				String s = data.contains("")
						? getActivity().getString(R.string.txt_global_userid_no_exist) : data;
				GameHelp.basicDialog(getActivity(), s);
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the buttons of dialogs shown through matchDialog: type is the dialog's TYPE_ value
	 * and left tells which button was pressed. It always returns true.
	 */
	public static boolean softKeyAction(int type, boolean left, Object[] para) {
		if (left) {
			switch (type) {
			case 1:
				try {
					// para[0] holds the model ID as decimal text in bytes, and the debug print
					// needs at least three of them; fewer throws, and the catch skips the action.
					int ModelID = Integer.parseInt(new String((byte[]) para[0]));
					String contentData = (String) para[1];
					System.out.println("====" + (int) ((byte[]) para[0])[0] + ","
							+ (int) ((byte[]) para[0])[1] + "," + (int) ((byte[]) para[0])[2]);
					System.out.println("TYPE_CONTROL ModelID=" + ModelID + ",ContentData=" + contentData);
					switch (ModelID) {
					case 101:
						callFullFeeCenter(1, null);
						break;
					case 107:
						AllMessage.sendMsgListRequest(1, 1, 100);
						break;
					case 201:
						openWapExplorer(contentData, "");
						break;
					case 202:
						try {
							int index = Integer.parseInt(contentData);
							openWapExplorer(getUserPageURL(index), "");
						} catch (Throwable e) {
						}
						break;
					// contentData is "port,body" split at the first comma, so "1234,ABC" sends
					// "ABC" to port 1234; text without a comma makes substring throw into the
					// catch.
					case 301: {
						ChargeTask sms = new ChargeTask(getActivity());
						int sepIndex = contentData.indexOf(',');
						String port = contentData.substring(0, sepIndex);
						String content = contentData.substring(sepIndex + 1);
						sms.initSmsInfo(port, content, 1);
						break;
					}
					case 401:
						Integer.parseInt(contentData);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				callFullFeeCenter(1, null);
				break;
			// For network exception and socket retry, an http address is switched back to the
			// socket address and saved, then update finishes activities down to the main menu and
			// sends logon again.
			case 4:
			case 12:
				if (serverURL.startsWith("http://")) {
					setServerURL();
					getInstance().saveSystemSetting();
				}
				handler.post(update);
				break;
			case 5:
			case 6:
			case 13:
				stopCommunication();
				break;
			case 9:
			// Stops the connection and looks up the current game's index, which is only logged.
			case 10: {
				stopCommunication();
				int idx = MobileUtil.findStringInArray("" + GameHelp.gameID, GameHelp.getGameID(getActivity()));
				Log.i("WaWaSystem", "idx=" + idx + " length=" + GameHelp.tempdownLoadURL.length);
				break;
			}
			case 21: {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HallActivity.class);
				intent.setFlags(67108864);
				getActivity().startActivity(intent);
				getActivity().finish();
				break;
			}
			default:
				break;
			}
		} else {
			switch (type) {
			case 4:
				stopCommunication();
				handler.post(update);
				break;
			case 5:
			case 8:
			case 13:
				GameHelp.quit(getActivity());
				break;
			// The right button of dialog type 10 re-enters the last game with the previous play
			// type and zone values.
			case 10:
				AllMessage.sendEnterGame(GameHelp.gameID, 0, "", GameHelp.lastSendPlayType,
						GameHelp.lastSendZoneWin);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Opens the connection, settles the OP code, then sends one register message from a background
	 * thread; the password, number and gender go into the message.
	 */
	public static void sendRegister(final String userPwd, final String mdn, final int gender, final String phonePwd) {
		isSendRegister = false;
		isRegisting = true;
		System.out.println("sendRegister pwd=***,phone=***" + ""
				+ LoginSendManager.DuoKuClient());
		GameHelp.resetVersionCheck();
		openCommunication();
		synchronized (getActivity()) {
			// With no OP yet, a locally stored OP is used when ImsiUtil says one exists; otherwise
			// the start time is recorded and a lookup is started.
			if (getOP() <= 0) {
				if (ImsiUtil.isChangeOp(getActivity())) {
					setOP(Integer.parseInt(ImsiUtil.getLocalOP(getActivity())));
				} else {
					registerTime = System.currentTimeMillis();
					ImsiUtil.getOP(getActivity());
				}
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The body sets isSendRegister, so it runs at most once. It runs when OP is not
				// negative, or when 300000 ms have passed since registerTime; a registerTime of 0
				// always counts as elapsed, while a negative OP inside the five minutes makes the
				// thread exit without sending.
				while (WaWaSystem.getOP() >= 0 && !WaWaSystem.isSendRegister
						|| System.currentTimeMillis() - WaWaSystem.registerTime >= 300000L && !WaWaSystem.isSendRegister) {
					WaWaSystem.registerTime = 0L;
					WaWaSystem.isSendRegister = true;
					BytesWriter out = new BytesWriter();
					// The three header bytes select the register message, and the fields after
					// them must stay in the order the server reads.
					out.write(new byte[] {0x01, 0x01, 0x05});
					out.writeByte(1);
					out.writeByte(0);
					out.writeUTF(userPwd);
					out.writeUTF(null);
					out.writeUTF(mdn);
					out.writeByte(WaWaSystem.GAME_LANGUAGE);
					out.writeUTF(ConfigUtil.defaultNickname());
					out.writeByte(gender);
					out.writeInt(0);
					out.writeInt(WaWaSystem.GAME_REGION);
					LogWawa.i("send Register op=" + WaWaSystem.getOP());
					out.writeShort(WaWaSystem.getOP());
					out.writeInt(WaWaSystem.getSP());
					out.writeUTF(WaWaSystem.GAME_MODEL);
					out.writeUTF(phonePwd);
					// The client kind byte is 5 for the DuoKu client and 2 otherwise.
					if (LoginSendManager.DuoKuClient()) {
						out.writeByte(5);
					} else {
						out.writeByte(2);
					}
					out.writeUTF(null);
					// The MAC address is appended only when binding is turned on and an address is
					// known, from sysUser slot 75 or else from the sdcard config.
					if (Boolean.parseBoolean(WaWaSystem.getActivity().getString(R.string.need_to_bind_macaddress))) {
						String macAddress = "";
						if (WaWaSystem.sysUser.getObjectValue(75) != null) {
							macAddress = WaWaSystem.sysUser.getObjectValue(75).toString();
						} else if (ConfigUtil.getConfigFromSdcard(75) != null
								&& ConfigUtil.getConfigFromSdcard(75).length() != 0) {
							macAddress = ConfigUtil.getConfigFromSdcard(75);
						}
						if (macAddress != null && macAddress.length() != 0) {
							out.writeUTF(macAddress);
						}
					}
					// A register sent less than 3000 ms after the previous one is built but
					// dropped, and because isSendRegister is already set it is not retried.
					if (System.currentTimeMillis() - MainMenuActivity.registerTime > 3000L) {
						MainMenuActivity.registerTime = System.currentTimeMillis();
						System.out.println("register------>>" + out.toByteArray().toString());
						AllMessage.send(out.toByteArray());
					}
				}
			}
		}).start();
	}

	public static Component setBottomInfo(int type, String info) {
		return setBottomInfo(type, info, false);
	}

	/**
	 * Line breaks are removed from info before it is stored, and a null info clears the whole
	 * list. When the first entry is a type 2 flash it is overwritten, whatever type the new entry
	 * has; otherwise the entry is appended. A list [type 2 "A"] given type 1 "B" becomes [type 1
	 * "B"].
	 */
	public static Component setBottomInfo(int type, String info, boolean supportMultiMedia) {
		Component ret = null;
		if (info != null) {
			info = MobileUtil.replaceAll(MobileUtil.replaceAll(MobileUtil.replaceAll(info, "\r\n", ""), "\n", ""), "\r", "");
			ret = new Component(null);
			ret.setIntValue(0, type);
			ret.setObjectValue(0, info);
			if (bottomInfoVecotr.size() > 0 && ((Component) bottomInfoVecotr.firstElement()).getIntValue(0) == 2) {
				bottomInfoVecotr.setElementAt(ret, 0);
			} else {
				bottomInfoVecotr.addElement(ret);
			}
		} else {
			bottomInfoVecotr.removeAllElements();
		}
		return ret;
	}

	/**
	 * Records the logout time and sends header 02 01 03, the user ID and a trailing 1.
	 */
	public static void sendLogout() {
		MainMenuActivity.sendLogonOutTime = System.currentTimeMillis();
		AllMessage.send(new BytesWriter(11).write(new byte[] {0x02, 0x01, 0x03}).writeInt(sysUser.getIntValue(0)).writeByte(1)
				.toByteArray());
		if (hasPlatform("")) {
		}
	}

	/**
	 * Each logon closes the current connection first and opens a new one, then sends one logon
	 * message from a background thread with the same run-once loop as sendRegister.
	 */
	public static void sendLogon(final String account, final String password, final int logonType) {
		stopCommunication();
		isLogoning = true;
		isSendLogon = false;
		// The DuoKu client keeps the account and password in slots 73 and 74; other clients store
		// a numeric account as the user ID when the platform check passes and keep the password in
		// object slot 0.
		if (LoginSendManager.DuoKuClient()) {
			sysUser.setObjectValue(73, account);
			if (password != null) {
				sysUser.setObjectValue(74, password);
			}
		} else {
			if (!getPlatform().equals("") || !getActivity().getString(R.string.CMSDKHE).equals("false")) {
				sysUser.setIntValue(0, Integer.parseInt(account));
			}
			if (password != null) {
				sysUser.setObjectValue(0, password);
			}
		}
		System.out.println("sendLogon account=" + account + ",password=***,logonType=" + logonType
				+ ",version=" + GAME_VERSION);
		System.out.println("sendLogon hallID=" + GAME_HALLID + ",model=" + GAME_MODEL + "" + getSP() + ""
				+ getOP());
		LogWawa.i("phoneType=" + Build.MODEL + ";phoneFactory=" + Build.MANUFACTURER + ";nettype="
				+ GameHelp.getApnType() + ";netinput=" + getNetworkOperatorCode() + ";idCode=" + GameHelp.getIdCode()
				+ ";sdkVersion=" + GameHelp.getSDkVersion());
		GameHelp.resetVersionCheck();
		openCommunication();
		// The resource-library names taken here are what the logon message reports as installed.
		infoList = listResLibsInfo();
		synchronized (getActivity()) {
			if (getOP() <= 0) {
				LogWawa.i("is sendLogon OP isChangeOP" + ImsiUtil.isChangeOp(getActivity()));
				if (ImsiUtil.isChangeOp(getActivity())) {
					setOP(Integer.parseInt(ImsiUtil.getLocalOP(getActivity())));
				} else {
					sendTime = System.currentTimeMillis();
					ImsiUtil.getOP(getActivity());
				}
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (WaWaSystem.getOP() >= 0 && !WaWaSystem.isSendLogon
						|| System.currentTimeMillis() - WaWaSystem.sendTime >= 300000L && !WaWaSystem.isSendLogon) {
					WaWaSystem.isSendLogon = true;
					WaWaSystem.sendTime = 0L;
					BytesWriter out = new BytesWriter();
					out.write(new byte[] {0x02, 0x01, 0x01});
					out.writeUTF(account);
					out.writeUTF(password);
					// The logon-type byte is 25 on the DuoKu and Happy_MJ platforms, 36 on the DK
					// hall platform, and otherwise the logonType argument.
					if (!WaWaSystem.hasPlatform(Party3Util.NAME_DUOKU) && !WaWaSystem.hasPlatform("Happy_MJ")) {
						if (Party3Util.isDKHallPlatform()) {
							out.writeByte(36);
						} else {
							out.writeByte(logonType);
						}
					} else {
						out.writeByte(25);
					}
					out.writeInt(WaWaSystem.getSP());
					out.writeShort(WaWaSystem.getOP());
					out.writeInt(WaWaSystem.GAME_MODULEID);
					out.writeByte(WaWaSystem.GAME_LANGUAGE);
					out.writeInt(WaWaSystem.GAME_HALLID);
					out.writeUTF(WaWaSystem.GAME_VERSION);
					out.writeUTF(WaWaSystem.GAME_MODEL);
					out.writeByte(0);
					out.writeByte(0);
					out.writeByte(4);
					if (!WaWaSystem.hasPlatform("") && !WaWaSystem.hasPlatform("")) {
						if (Party3Util.isDKHallPlatform()) {
							out.writeUTF(WaWaSystem.getActivity().getString(R.string.DKHall_app_id));
						} else {
							out.writeUTF(null);
						}
						out.writeUTF(null);
					} else {
						out.writeUTF(CMCCInterface.getUserID(0));
						out.writeUTF(CMCCInterface.getUserKEY(0));
					}
					out.writeUTF(null);
					// The short screen side is always written first, so 1080 by 1920 is sent as
					// 1080 then 1920 in either orientation.
					if (WaWaSystem.screenWidth < WaWaSystem.screenHeight) {
						out.writeShort(WaWaSystem.screenWidth);
						out.writeShort(WaWaSystem.screenHeight);
					} else {
						out.writeShort(WaWaSystem.screenHeight);
						out.writeShort(WaWaSystem.screenWidth);
					}
					out.writeUTF(WaWaSystem.getMobileModel());
					out.writeShort(WaWaSystem.infoList != null ? WaWaSystem.infoList.length : 0);
					if (WaWaSystem.infoList != null) {
						for (int i = 0; i < WaWaSystem.infoList.length; i++) {
							out.writeUTF(WaWaSystem.infoList[i][0]);
						}
					}
					out.writeShort(0);
					out.writeInt(0);
					out.writeInt(WaWaSystem.getNetworkOperatorCode());
					out.writeUTF(Build.MODEL);
					out.writeUTF(Build.MANUFACTURER);
					out.writeUTF(GameHelp.getApnType());
					out.writeUTF(GameHelp.getIdCode());
					out.writeUTF(WaWaSystem.getIMEI());
					out.writeUTF(GameHelp.getSDkVersion());
					out.writeInt(1016);
					out.writeShort(4);
					out.writeByte(1);
					if (Boolean.parseBoolean(WaWaSystem.getActivity().getString(R.string.need_to_bind_macaddress))) {
						String macAddress = "";
						if (WaWaSystem.sysUser.getObjectValue(75) != null) {
							macAddress = WaWaSystem.sysUser.getObjectValue(75).toString();
						} else if (ConfigUtil.getConfigFromSdcard(75) != null
								&& ConfigUtil.getConfigFromSdcard(75).length() != 0) {
							macAddress = ConfigUtil.getConfigFromSdcard(75);
						}
						// When the account and password match the saved user, the MAC is added
						// only if bind_mac has not been recorded; for any other account it is
						// added whenever an address is known.
						if (account.equals("" + WaWaSystem.sysUser.getIntValue(0))
								&& password.equals(WaWaSystem.sysUser.getObjectValue(7))) {
							if (account.equals("" + WaWaSystem.sysUser.getIntValue(0))
									&& password.equals(WaWaSystem.sysUser.getObjectValue(7))
									&& !GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("bind_mac", false)
									&& macAddress != null && macAddress.length() != 0) {
								out.writeUTF(ConfigUtil.getConfigFromSdcard(75));
							}
						} else if (macAddress != null && macAddress.length() != 0) {
							out.writeUTF(ConfigUtil.getConfigFromSdcard(75));
						}
					}
					long elapsed = System.currentTimeMillis() - MainMenuActivity.logonTime;
					AllMessage.send(out.toByteArray());
				}
			}
		}).start();
	}

	public static MidPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public static MidPlayer getMusicPlayer() {
		return musicPlayer;
	}

	/**
	 * The player is created on first use; the loop count given to the player is always 0.
	 */
	public static void playSound(int fileName, int loptimes) {
		if (soundPlayer == null) {
			soundPlayer = new MidPlayer(getActivity());
		}
		soundPlayer.playSound(fileName, 0);
	}

	/**
	 * Nothing plays while GameHelp.musicVolume is 0 or less, and the player is created only once
	 * it is needed.
	 */
	public static void playMusic(int fileName, int loptimes) {
		if(GameHelp.musicVolume > 0){
			if (musicPlayer == null) {
				musicPlayer = new MidPlayer(getActivity());
			}	     
			musicPlayer.playMusic(fileName);
		}
		
	}

	public static void setServerURL() {
		serverURL = SERVER_NETSOCKET;
		System.out.println("set new serverAddressURL is:" + serverURL);
	}

	/**
	 * Does nothing while a connection object exists; otherwise it refreshes serverURL and starts a
	 * new TCP connection to it.
	 */
	public static void openCommunication() {
		if (communication == null) {
			Log.i("WaWaSystem", "serverURL ="+serverURL+" netsocket="+SERVER_NETSOCKET+" http="+SERVER_HTTP);
			setServerURL();
			communication = new TCPCommunication(serverURL);
			communication.start();
		}
	}

	public static AbstractCommunication getCommunication() {
		return communication;
	}

	/**
	 * The password in slot 7 is read before resetSystem and written back after it, unless a login
	 * was in progress, in which case whatever the reset leaves in the slot stays.
	 */
	public static void stopCommunication() {
		String password = null;
		if (!isLogining) {
			password = (String) WaWaSystem.sysUser.getObjectValue(7);
		}
		isLogining = false;
		ConnectorHelper.isAllRetry = false;
		if (communication != null) {
			communication.stop();
			System.out.println("stop Communication sucess.....");
			HeartConnectCheck.check_internet = false;
			getInstance().resetSystem();
			communication = null;
		}
		if (password != null) {
			sysUser.setObjectValue(7, password);
		}
	}

	public static void showBeInviteDialog(String tip) {
		GameHelp.matchDialog(getActivity(), 2, tip, null);
	}
	
	public static void showBuyVIP(String tip) {		
		String s = tip == null ? com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_WaWaSystem_11) : tip;
		GameHelp.matchDialog(WaWaSystem.getActivity(), 7, s, null);
	}
	public static void showFailGetkeyDialog(Activity activity, String tip) {		
		GameHelp.matchDialog(activity, 14, tip, null);
	}

	/**
	 * Stops the connection, then shows the network-exception dialog through mainhandler, so it can
	 * be called from any thread; a positive code gives the localized label followed by "(code)",
	 * such as "(3)", and zero or less shows msgString.
	 */
	public static void showConnectErrorDialog(final int errorCode, String msgString){
		stopCommunication();
		String msg;
		if(errorCode>0){
			StringBuffer buffer = new StringBuffer(64);
			buffer.append(com.obreno.wawapak.util.Locale.get(getActivity(), R.string.label_guage_connectError)).append("(").append(errorCode).append(")");
			msg=buffer.toString();
		} else {
			msg = msgString;
		}
		final String msgs = msg;
		mainhandler.post(
				new Runnable() {
					@Override
					public void run() {
						ignoreWait();
						GameHelp.matchDialog(getActivity(), TYPE_NETWORK_EXCEPTION, msgs, null);
			            }
			        	});
				
	}

	/**
	 * Returns false when there is no active network, otherwise whether that network is available.
	 */
	public static  boolean isNetworkConnected() { 
		ConnectivityManager mConnectivityManager=(ConnectivityManager)getActivity()
				.getSystemService("connectivity");		  
		NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();		    
		return mNetworkInfo != null?mNetworkInfo.isAvailable():false;		    
		} 

	/**
	 * Builds the &u, &c and &f query fields. The password (object slot 10 under the region check,
	 * otherwise slot 7, or getUserPwd with f=1 when empty) is joined to a fixed suffix, and c adds
	 * the products of the characters at positions 0/3/6/9, 1/4/7/10 and 2/5/8/11 to the user-ID
	 * terms. For user 123456 and a six-character password, u1 = (5318929 + 123456) * 7 = 38096695
	 * and u2 = 23456, and u2 is then multiplied by twice the sum of characters 1 to 4.
	 */
	public static String getUserCheckCode() {
		int UserID = sysUser.getIntValue(0);
		String Password;
		if (getRegion().equals("")) {
			Password = (String) sysUser.getObjectValue(10);
			Log.i("WaWaSystem", "passwd=***");
		} else {
			Password = (String) WaWaSystem.sysUser.getObjectValue(7);
		}
		System.out.println("Userid = " + UserID + " Password = ***");
		int pwdFlag = 0;
		if (Password == null || Password.length() == 0) {
			Password = WaWaSystem.getUserPwd();
			pwdFlag = 1;
		} 
		String pwdstr = Password + "CHECK_CODE_SALT_PLACEHOLDER";
		long p1 = (long) pwdstr.charAt(0)* pwdstr.charAt(3)* pwdstr.charAt(6) * pwdstr.charAt(9);
		long p2 = (long) pwdstr.charAt(1)* pwdstr.charAt(4)* pwdstr.charAt(7) * pwdstr.charAt(10);
		long p3 = (long) pwdstr.charAt(2)* pwdstr.charAt(5)* pwdstr.charAt(8) * pwdstr.charAt(11);
		long p = p1 + p2 + p3;
		long p4 = (pwdstr.charAt(1)+ pwdstr.charAt(2)+ pwdstr.charAt(3)+ pwdstr.charAt(4)) * 2;
		long u1 = ((long) (5318929 + UserID) * (Password.length() + 1));
		long u2 = UserID % 100000;
		long u = u1 + u2 * p4;
		long VerifyCode = p + u;
		return "&u=" + UserID + "&c=" + VerifyCode + "&f=" + pwdFlag;
	}

	public static int getUserID() {
		String uid = "111";
		System.out.println("getUserID from  :" + uid);
		return (uid == null ? 0 : Integer.parseInt(uid));
	}
	/**
	 * A null device ID is returned as an empty string.
	 */
	public static String getIMEI() {
		 TelephonyManager tm = (TelephonyManager)WaWaSystem.activity.getSystemService("phone");
	     String imei = tm.getDeviceId();
         if(imei==null)
         imei ="";
         return imei;
	}
	public static String getSimOperator() {
		 TelephonyManager tm = (TelephonyManager)WaWaSystem.activity.getSystemService("phone");
	     String imsi = tm.getSimOperator();
         return imsi;
	}
	
	/**
	 * Returns the first five characters of the subscriber ID as a number, so "123456789" gives
	 * 12345; a missing or shorter ID gives 0, and wifi always gives 9.
	 */
	public static int getNetworkOperatorCode()
	{
		String operatorCode ="0";
		TelephonyManager tm = (TelephonyManager)WaWaSystem.activity.getSystemService("phone");		
		String netType = APNMatchTools.checkNetState();
		String operatorId = tm.getSubscriberId();
		LogWawa.i(operatorId);
		if(operatorId!=null)
		{
		   if(operatorId.length()==5)
			  operatorCode = operatorId;
		   else if(operatorId.length()>5)
			   operatorCode = operatorId.substring(0, 5);
		}
		if(netType.equals("wifi"))
			operatorCode = "9";
		LogWawa.i(Integer.parseInt(operatorCode)+"=====operatorCode");
		return Integer.parseInt(operatorCode);
	}

	public static String getUserPwd() {
		String userPwd = "111";
		if (userPwd == null) {
			userPwd = "";
		}
		System.out.println("getUserPWD from  :" + userPwd);
		return userPwd;
	}

	/**
	 * An optional update is skipped once it has been cancelled on the same month and day, stored
	 * as the zero-based month index followed by the day; for example index 2, day 5 stores "25". A
	 * required update is always shown and cannot be suppressed this way.
	 */
	public static void showVersionUpdateDialog(String tips, String version, boolean isNeed) {
		if (!isNeed) {
			Date date = new Date(System.currentTimeMillis());
			if (!GameHelp.getSetting(getActivity()).getString("update_temp_cancel", "")
					.equals("" + date.getMonth() + date.getDate())) {
				Dialog dialog = new VersionUpdateDialog(getActivity(), tips, version);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Date date = new Date(System.currentTimeMillis());
						GameHelp.getSetting(SystemManager.getActivity()).edit()
								.putString("update_temp_cancel", "" + date.getMonth() + date.getDate()).commit();
						WaWaSystem.versionStatus = 0;
					}
				});
				dialog.show();
			}
		} else {
			new VersionUpdateDialog(getActivity(), tips, version).show();
		}
	}

	public static void showBuyTicketDialog(String string, int gameZoneID) {
		GameHelp.matchDialog(getActivity(), 15, string, Integer.valueOf(gameZoneID));
	}

	public static void showSubDialog(String string) {
		GameHelp.matchDialog(getActivity(), 13, string, null);
	}

	/**
	 * rightToExit picks dialog type 9, otherwise 10; softKeyAction handles both on the left
	 * button, but only 10 re-enters the game on the right one.
	 */
	public static void showGameVersionUpdateDialog(String string, boolean rightToExit, Object object) {
		GameHelp.matchDialog(getActivity(), rightToExit ? 9 : 10, string, object);
	}

	/**
	 * The neutral button has an empty listener, so pressing it only closes the dialog.
	 */
	public static void showExitDialog(String string) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle("").setMessage(string);
		ab.setCancelable(true);
		ab.setNeutralButton(com.obreno.wawapak.util.Locale.get(getActivity(), R.string.common_dialog_btn_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int sumthin) {
					}
				});
		AlertDialog dialog = ab.create();
		dialog.show();
	}

	public static void showDialog(String title, String message) {
	}

	/**
	 * p % 4 picks one of four rows in x or y; a negative p gives a negative index.
	 */
	private int getX1(int p) {
		int i = p % 4;
		return x[i][0];
	}

	private int getX2(int p) {
		int i = p % 4;
		return x[i][1];
	}

	private int getY1(int p) {
		int i = p % 4;
		return y[i][0];
	}

	private int getY2(int p) {
		int i = p % 4;
		return y[i][1];
	}

	/**
	 * Processes pending network messages and reconnects when nothing has been received for too long.
	 */
	public static void handle() {
		if (communication != null && communication.isConnecting()) {
			communication.handleNMessage();
		}
		// Only a connection that has received data at least once is checked; after 70000 ms with
		// nothing received it reconnects.
		if (communication != null && communication.isConnecting()&&communication.lastRecvTime > 0) {
			if (System.currentTimeMillis() - communication.lastRecvTime > 70000) {
					// In the game activity with the analytics switch on, an onLineError event
					// labels play type 71 or 4 with a room name; other play types send nothing.
					if ( getActivity() instanceof MainActivity &&getActivity().getString(R.string.umengSwitc).equals("true")) {
						UmengInterface umeng = (UmengInterface) Party3Util
								.getMMIAPHelp(20);
						if (umeng != null) {
							HashMap<String,String> map = new HashMap<String, String>();
							if(gameRoomInfo!=null){
								if(gameRoomInfo.getPlayType()==71)
									map.put("currentRoom", "sichuan");
								else if(gameRoomInfo.getPlayType()==4)
									map.put("currentRoom", "wushuang");
								umeng.onUmengEvent(getActivity(), "onLineError",map);
							}
						}
					}
					communication.reconnect(300, TCPCommunication.e_conn);
				// Resetting lastRecvTime to 0 keeps this check from firing again until new data
				// arrives.
				communication.lastRecvTime = 0;
			}
		}
	}

	/**
	 * Follows back links at most 10 times, so an instance three steps back is found while one
	 * eleven steps back is not.
	 */
	public static boolean existInstanceInBackUIList(Component vi,
			Component instance) {
		for (int i = 0; i < 10 && vi != null; i++) {
			if (vi == instance) {
				return true;
			}
			vi = vi.getBackUI();
		}
		return false;
	}

	@Override
	public boolean checkVIPRight(int flag) {
		if(super.checkVIPRight(flag)) return true;
		int vip = sysUser.getIntValue(33);
		if (vip == flag||flag==0||(vip>0&&vip<flag)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the level in int slot 32 reaches requireLevel.
	 */
	public static boolean checkLevel(int requireLevel, String title, String data) {
		int level = sysUser.getIntValue(32);
		if (level >= requireLevel) {
			return true;
		}
		if (data == null) {
			data = com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_WaWaSystem_34)
					+ requireLevel + com.obreno.wawapak.util.Locale.get(getActivity(), R.string.ID_WaWaSystem_40);
		}
		return false;
	}

	/**
	 * A balance below requireMoney calls callFullFeeCenter with 0 and returns false.
	 */
	public static boolean checkMoneyRight(int requireMoney) {
		int money = sysUser.getIntValue(49);
		if (money < requireMoney) {
			callFullFeeCenter(0, null);
			return false;
		}
		return true;
	}

	@Override
	public void saveSystemSetting() {
		super.saveSystemSetting();
		BytesWriter out = new BytesWriter();
		out.writeInt(sysUser.getIntValue(0));
		out.writeUTF((String) sysUser.getObjectValue(7));
		out.writeBoolean(ConnectorHelper.isProxy);
		out.writeByte(2);
		out.writeUTF(serverURL);
		out.writeByte(SoundQuery);
		out.writeByte(MidPlayer.soundState);
		out.writeByte(((AudioManager) activity.getSystemService("audio")).getStreamVolume(3));
		out.writeByte(themeIndex);
		if (getRegion().equals("")) {
			out.writeUTF((String) sysUser.getObjectValue(10));
		}
		new MobileUtil().saveDataToRms(getActivity(), isPassword, out.toByteArray());
		System.out.println("-----save user info successfully-----pwd=***");
	}

	public static void platformRequest(String url) {
		platformRequest(url, false);
	}

	/**
	 * The first four characters of url decide between a dial intent and the WAP browser; a url
	 * shorter than four characters throws inside the try and nothing opens.
	 */
	public static void platformRequest(String url, boolean exit) {
		System.out.println("platformRequest " + url + ",exit=" + exit);
		try {
			if (url.substring(0, 4).equals("")) {
				Intent i = new Intent("android.intent.action.DIAL", Uri.parse(url));
				getActivity().startActivity(i);
			} else {
				openWapExplorer(url, "");
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Performs a GET through ConnectorHelper; on an I/O, argument or security error it returns
	 * null, and otherwise it returns the body as trimmed UTF-8, or in the default charset if
	 * decoding fails.
	 */
	public String httpRequest(String url) {
		Hashtable headers = new Hashtable(1);
		headers.put("User-Agent", "");
		HttpRequest req = new HttpRequest(url, "GET", null, headers);
		byte[] data = null;
		try {
			data = ConnectorHelper.sendHttpRequest(req);
		} catch (IllegalArgumentException e) {
			System.out.println("httpRequest error=" + e.toString());
		} catch (SecurityException e) {
			System.out.println("httpRequest error=" + e.toString());
		} catch (IOException e) {
			System.out.println("httpRequest error=" + e.toString());
		}
		String rmsg = null;
		if (data != null) {
			try {
				rmsg = new String(data, "utf-8").trim();
			} catch (Throwable e) {
				rmsg = new String(data);
			}
		}
		System.out.println("httpRequest rmsg=" + rmsg);
		return rmsg;
	}

	/**
	 * Runs the request on the calling thread and only when external storage is mounted. A body
	 * under 2048 bytes is shown as dialog text, and a longer one is written to the APK file with
	 * progress shown.
	 */
	public static void downApplication(String url, Dialog processDialog) {
		Log.i("WaWaSystem", " down url=" + url);
		if (Environment.getExternalStorageState().equals("mounted")) {
			try {
				HttpHost proxy = new HttpHost("", 80, "http");
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// The proxy is set only when the CMWAP network is available.
				if (APNMatchTools.isNetworkCMWAPAvailable(APNMatchTools.CMWAP)) {
					httpclient.getParams().setParameter("http.route.default-proxy", proxy);
				}
				HttpGet req = new HttpGet(url);
				HttpResponse rsp = httpclient.execute(req);
				HttpEntity entity = rsp.getEntity();
				// a short body is kept in memory, so logging it leaves the content for the dialog or file
				if (entity.getContentLength() < 20480) {
					// An unknown length of -1 also counts as short, so the body is buffered and
					// can be read once for the log and again below.
					entity = new BufferedHttpEntity(entity);
				}
				InputStream is = entity.getContent();
				int length = (int) entity.getContentLength();
				Log.i("WaWaSystem", "" + is + "  length=" + length);
				if (length < 20480) {
					Log.i("WaWaSystem", " content=" + convertStreamToString(entity.getContent()));
				}
				if (is != null) {
					if (length < 2048) {
						GameHelp.basicDialog(getActivity(), convertStreamToString(is));
					} else {
						GameHelp.bar.setMax(length);
						downLoad(is, processDialog, length);
					}
				} else {
					GameHelp.basicDialog(getActivity(), GameHelp.getString(R.string.txt_prompt_dialog_file_not_exist));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("");
	}

	public static void updateGame(final Uri uri) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				WaWaSystem.getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Joins lines without separators, so "a\nb" comes back as "ab", and always closes the stream.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the stream to wawa.apk in external storage in 2048-byte blocks; each block moves the
	 * progress bar and posts the percentage, so 4096 of 8192 bytes shows "50%".
	 */
	private static void downLoad(InputStream is, Dialog processDialog, int length) {
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "wawa.apk");
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOutputStream = new FileOutputStream(file);
			byte[] buf = new byte[2048];
			int index = 0;
			while (true) {
				int ch = is.read(buf);
				if (ch == -1) {
					break;
				}
				fileOutputStream.write(buf, 0, ch);
				index++;
				GameHelp.bar.incrementProgressBy(ch);
				final int ch_temp = (int) (GameHelp.bar.getProgress() * 100.0 / GameHelp.bar.getMax());
				mainhandler.post(new Runnable() {
					@Override
					public void run() {
						GameHelp.tv_percent.setText(ch_temp + "%");
					}
				});
			}
			Log.i("WaWaSystem", "index=" + index + " max=" + length / 2048);
			processDialog.dismiss();
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			if (processDialog != null) {
				processDialog.dismiss();
			}
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		updateGame();
	}

	public static void updateGame() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File("/sdcard/wawa.apk")),
						"application/vnd.android.package-archive");
				WaWaSystem.getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Always sets themeIndex to 0 whatever index it is given.
	 */
	public static void initTheme(int index) {
		themeIndex = 0;
	}

	/**
	 * codes and names are parallel arrays, so the localized comma list must keep the same order.
	 * 1016 and 1017 are absent, so 1018 sits at index 15 and takes the sixteenth name; a code that
	 * is not found, or one of 0 or less, gives the default label.
	 */
	public static String getRegionName(int regionCode) {
		int idx = -1;
		if (regionCode > 0) {
			idx = MobileUtil.findIndexInArray(regionCode, getRegionCode());
		}
		Log.i("WaWaSystem", "regionCode=" + regionCode + " idx=" + idx);
		return idx != -1 ? getRegionName()[idx]
				: com.obreno.wawapak.util.Locale.get(getActivity(), R.string.label_searchRegion_default);
	}

	public static int[] getRegionCode() {
		return new int[]{1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1018,
				1019, 1020, 1021, 1022, 1023, 1024, 1025, 1026, 1027, 1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035,
				1036};
	}

	public static String[] getRegionName() {
		String[] RegionName = com.obreno.wawapak.util.Locale.get(getActivity().getApplicationContext(),
				R.string.label_searchRegion_value).split(",");
		return RegionName;
	}

	public static String getMobileModel() {
		return screenWidth < screenHeight ? screenWidth + "" + screenHeight : screenHeight + "" + screenWidth;
	}

	/**
	 * Loaded once from the private file ResLibListV2 and cached; because a failure leaves the
	 * cache null, the next call tries again. checkResPackVersionInRMS changes rows of this cached
	 * array directly.
	 */
	public static synchronized String[][] listResLibsInfo() {
		if (resLibListInfo == null) {
			int[] dimensions = new int[2];
			Properties properties = new Properties();
			try {
				FileInputStream stream = SystemManager.getActivity().openFileInput("ResLibListV2");
				properties.load(stream);
				stream.close();
				// The size key sets the row count, and the rows are read from keys numbered from
				// 0.
				int size = Integer.parseInt(properties.get("size").toString());
				dimensions[0] = size;
				dimensions[1] = 2;
				Log.i("WaWaSystem", "stream=" + stream + " size=" + size);
				String[][] listRecord = (String[][]) Array.newInstance(String.class, dimensions);
				for (int i = 0; i < size; i++) {
					listRecord[i][0] = (String) properties.get("" + i);
					listRecord[i][1] = (String) properties.get("" + i);
				}
				resLibListInfo = listRecord;
			} catch (Exception e) {
			}
		}
		return resLibListInfo;
	}

	/**
	 * Writes the size and one entry per row to the same file; the cache in resLibListInfo is not
	 * replaced, so callers depend on it having been changed in place.
	 */
	private static synchronized void saveResLibsInfo(String[][] info) {
		if (info != null && info.length > 0) {
			Properties properties = new Properties();
			properties.put("size", "" + info.length);
			Log.i("WaWaSystem", "length=" + info.length);
			for (int i = 0; i < info.length; i++) {
				Log.i("WaWaSystem", "" + i + " leng=" + info[i].length + " 0=" + info[i][0] + " 1=" + info[i][1]);
				properties.put("" + i, info[i][0]);
				properties.put("" + i, info[i][1]);
			}
			try {
				FileOutputStream stream = SystemManager.getActivity().openFileOutput("ResLibListV2", 2);
				properties.store(stream, "");
				stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Clears every cached row whose name is absent from resFileName or whose version differs, then
	 * saves the remaining rows. Local rows ("a","1") and ("b","2") checked against name "a" with
	 * version "1" keep only ("a","1"). Cleared rows stay in the cached array with null names, so
	 * checkResLibExistInRMS no longer finds them.
	 */
	public static void checkResPackVersionInRMS(String[] resFileName, String[] resFileVersion) {
		String[][] infoList = listResLibsInfo();
		boolean needDelete = false;
		if (infoList != null) {
			for (int i = 0; i < infoList.length; i++) {
				String localResFileName = infoList[i][0];
				String localResFileVersion = infoList[i][1];
				System.out.println("localResFileName:" + localResFileName + ",localResFileVersion:"
						+ localResFileVersion);
				int index = MobileUtil.findStringInArray(localResFileName, resFileName);
				if (index <= -1 || !localResFileVersion.equals(resFileVersion[index])) {
					System.out.println("deleteRecordStore localResFileName:" + localResFileName
							+ " localResFileVersion:" + localResFileVersion + " resFileVersion[index]:"
							+ (index > -1 ? resFileVersion[index] : null));
					needDelete = true;
					infoList[i][0] = null;
					infoList[i][1] = null;
					for (int k = 0; k < 20; k++) {
					}
				}
			}
		}
		if (needDelete) {
			Vector v = new Vector();
			for (int i = 0; i < infoList.length; i++) {
				if (infoList[i] != null && infoList[i].length > 0 && infoList[i][0] != null) {
					v.addElement(infoList[i]);
				}
			}
			String[][] newInfoList = new String[v.size()][];
			v.copyInto(newInfoList);
			saveResLibsInfo(newInfoList);
		}
	}

	/**
	 * Reads the user-info record in wire order and copies it into sysUser slots, then requests the
	 * avatar image, starts the CMCC simulation under the region and platform checks, and refreshes
	 * the hall.
	 */
	public static void handleUserInfo(int name, BytesReader reader) {
		int UserID = reader.readInt();
		String NickName = reader.readUTF();
		String sign = reader.readUTF();
		if (sign == null) {
			sign = "...";
		}
		int IconID = reader.readInt();
		int VIP = reader.read();
		int Grade = reader.readUnsignedShort();
		int Power = reader.readInt();
		int Exp = reader.readInt();
		int Cash = reader.readInt();
		int NextGradePower = reader.readInt();
		int NextGradeEXP = reader.readInt();
		int TongLeader = reader.read();
		int TeamLeader = reader.read();
		int TongID = reader.readInt();
		int teamID = reader.readInt();
		int WorldID = reader.readInt();
		String WorldName = reader.readUTF();
		reader.read();
		String TongName = reader.readUTF();
		int bean = reader.readInt();
		reader.readUnsignedShort();
		reader.readByte();
		reader.readByte();
		boolean isBindedPhone = reader.readByte() == 1;
		boolean isMemberIdentity = reader.readByte() == 1;
		MemberManager.setMemberIdentity(isMemberIdentity);
		int memberExp = reader.readUnsignedShort();
		MemberManager.setMemberPeriod(memberExp);
		LogWawa.i("alex:member isMemberIdentity=" + isMemberIdentity + " ,memberExp=" + memberExp);
		String gameCash = reader.readUTF();
		LogWawa.i("gameCash==" + gameCash);
		reader.readUTF();
		sysUser.setIntValue(81, reader.readByte());
		LogWawa.i("alex:email=" + sysUser.getIntValue(81));
		sysUser.setObjectValue(4, TongName);
		System.out.println("handleUserInfo UserID:" + UserID + ",Cash:" + Cash + ",WorldID:" + WorldID);
		sysUser.setIntValue(52, TongID);
		if (teamID > 0) {
			sysUser.setIntValue(51, teamID);
		}
		sysUser.setIntValue(47, Power);
		sysUser.setIntValue(48, Exp);
		sysUser.setIntValue(49, Cash);
		sysUser.setIntValue(31, IconID);
		sysUser.setIntValue(33, VIP);
		sysUser.setIntValue(32, Grade);
		sysUser.setIntValue(39, NextGradePower);
		sysUser.setIntValue(40, NextGradeEXP);
		sysUser.setIntValue(41, TongLeader);
		sysUser.setIntValue(42, TeamLeader);
		sysUser.setObjectValue(1, NickName);
		sysUser.setObjectValue(2, sign);
		sysUser.setObjectValue(11, WorldName);
		System.out.println("alex:gameCash=" + gameCash);
		if (gameCash != null && !gameCash.equals("")) {
			sysUser.setObjectValue(58, gameCash);
		} else {
			// Game cash is stored as the server text, or 0 when the text is null or empty.
			sysUser.setObjectValue(58, 0);
		}
		if (HallHelper.getInstance().canShowNewer()) {
			LogWawa.i("sam: doooooooo");
			// For a new player the extra award is removed from game cash, so 100000 with the
			// default 80000 award becomes 20000; slot 58 must hold number text here.
			extraAwardBean = GameHelp.getSetting(getActivity()).getInt("interrupt_extra_bean", 80000);
			sysUser.setObjectValue(58, Long.parseLong("" + sysUser.getObjectValue(58)) - extraAwardBean);
		}
		// A negative bean count is stored as 0.
		if (bean < 0) {
			sysUser.setIntValue(69, 0);
		} else {
			sysUser.setIntValue(69, bean);
		}
		sysUser.setObjectValue(60, isBindedPhone);
		MemberManager.setMemberIdentity(isMemberIdentity);
		MemberManager.setMemberPeriod(memberExp);
		LogWawa.i("" + sysUser);
		RemoteImage.sendImageRequest(2, sysUser.getIntValue(31), RemoteImageUtil.getImageSize(2));
		System.out.println("GameMenu handleUserInfo UserID:" + UserID + ",NickName:" + NickName + ",IconID:" + IconID
				+ ",VIP:" + VIP + ",Grade:" + Grade + ",Power:" + Power + ",Exp:" + Exp + ",Cash:" + Cash
				+ ",NextGradePower:" + NextGradePower + ",NextGradeEXP:" + NextGradeEXP + ",TongLeader:" + TongLeader
				+ ",TeamLeader:" + TeamLeader + ",TongID:" + TongID + ",WorldID:" + WorldID + ",WorldName:"
				+ WorldName + ",isBindedPhone:" + isBindedPhone);
		if (region.equals("") && !platform.equals("global") && !platform.equals("CTOL")
				&& !platform.equals("TWBilling")) {
			simulate();
		}
		if (getActivity() instanceof HallActivity) {
			mHallActivity = (HallActivity) getActivity();
			mHallActivity.initUserInfo();
		}
		// The stored value is read before this user's ID is written under the same key, so it is 0
		// on a user's first login and the ID on later ones.
		isFirstLogin = GameHelp.getSetting(getActivity()).getInt(login_string + "_" + sysUser.getIntValue(0), 0);
		GameHelp.setting.edit().putInt(login_string + "_" + sysUser.getIntValue(0), sysUser.getIntValue(0)).commit();
	}

	/**
	 * Names starting with "/" are always treated as present; other names must match a cached row
	 * name.
	 */
	public static boolean checkResLibExistInRMS(String resName) {
		if (!resName.startsWith("/")) {
			String[][] infoList = listResLibsInfo();
			if (infoList != null) {
				for (int i = 0; i < infoList.length; i++) {
					if (resName.equals(infoList[i][0])) {
						System.out.println("checkResLibExist resName:" + resName + " Exist");
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Header 02 01 0E is followed by the fixed 1000 and the client's language, version, screen
	 * model, hall, SP, OP and the resource name.
	 */
	public static void requestDownloadResPack(String resName) {
		System.out.println("requestDownloadResPack resName:" + resName + ",WaWaSystem.GAME_VERSION:" + GAME_VERSION
				+ ",WaWaSystem.GAME_LANGUAGE:" + GAME_LANGUAGE + ",getMobileModel():" + getMobileModel());
		BytesWriter out = new BytesWriter();
		out.write(new byte[] {0x02, 0x01, 0x0E}).writeInt(1000);
		out.writeByte(GAME_LANGUAGE);
		out.writeUTF(GAME_VERSION);
		out.writeUTF(getMobileModel());
		out.writeInt(GAME_HALLID);
		out.writeInt(getSP());
		out.writeShort(getOP());
		out.writeUTF(resName);
		AllMessage.send(out.toByteArray());
	}

	private void handleGameMenuInfo1(int msgType, BytesReader reader) {
		downloadResFinishedFlag = new Component(getActivity());
		downloadResFinishedFlag.setObjectValue(0, reader);
		Log.i("WaWaSystem", "reader=" + reader);
	}

	public static void handleGameMenuInfo(int msgType, BytesReader reader) {
	}

	private static int getLocalIcon(int moduleID) {
		return 0;
	}

	/**
	 * Meant to be called repeatedly while a download is pending. The percentage is shown only once
	 * the message is larger than 10240 bytes: 5120 of 20480 read gives "25%". The wait dialog is
	 * created only once, with the hint computed at that call, and the listener is notified once
	 * when the resource appears in the list.
	 */
	public static void downloadResPackHandle() {
		if (downloadResPackName != null) {
			int msgLength = AbstractCommunication.msgLength;
			int readCount = AbstractCommunication.readCount;
			String hintInf = downloadWaitHint;
			if (msgLength > 10240) {
				hintInf = hintInf + readCount * 100L / msgLength + "%";
			} else {
				hintInf = hintInf + "0%";
			}
			if (waitDialog == null) {
				waitDialog = showWait(getActivity(), hintInf, null);
			}
			boolean downFinish = checkResLibExistInRMS(downloadResPackName);
			Log.i("WaWaSystem", "downfinish=" + downFinish);
			if (downFinish) {
				downloadResPackName = null;
				ignoreWait();
				if (downloadListener != null) {
					downloadListener.stateChanged(downloadFinishedFlag);
					downloadListener = null;
					downloadFinishedFlag = null;
				}
			}
		}
	}

	/**
	 * Resets the byte counters and stores the listener before the request; a resource already
	 * present sends nothing, and the next downloadResPackHandle call completes at once.
	 */
	public static void downloadResPackAndShowProgress(String resName, Component listener, Component finishedFlag,
			String waitHint) {
		AbstractCommunication.readCount = 0;
		AbstractCommunication.msgLength = 0;
		downloadListener = listener;
		downloadFinishedFlag = finishedFlag;
		downloadResPackName = resName;
		downloadWaitHint = waitHint;
		if (!checkResLibExistInRMS(resName)) {
			requestDownloadResPack(resName);
		}
	}

	@Override
	public void sendExceptionReport(Throwable e, String report) {
		long t = System.currentTimeMillis();
		if (t - lastSendExceptionReport > 60000L) {
			continuSendCounter = 0L;
		}
		if (continuSendCounter < 3L) {
			continuSendCounter += 1L;
			lastSendExceptionReport = t;
			BytesWriter writer = new BytesWriter(4096);
			writer.write(new byte[] {0x00, 0x00, 0x07});
			writer.writeInt(sysUser.getIntValue(0));
		}
	}

	@Override
	public void stateChanged(Component c) {
		System.out.println(" stateChanged c=" + c + " c.getIntValue(0)=" + c.getIntValue(0));
		if (c instanceof CMCCInterface) {
			if (c.getIntValue(0) == 1) {
				Log.i("WaWaSystem", " getuserid=" + CMCCInterface.getUserID(0) + " " + c.getIntValue(100));
				if (CMCCInterface.checkCmccUserID(CMCCInterface.getUserID(0)) || c.getIntValue(100) == 100) {
					isInstalling = false;
					AllMessage.sendPseudocodeNotify(CMCCInterface.getUserID(0), CMCCInterface.getUserKEY(0));
				}
			} else {
				isInstalling = false;
			}
		} else if (c instanceof SimulateCmccDown) {
			Log.i("WaWaSystem", "Simulate4");
			if (c.getIntValue(0) == 1) {
				CMCCInterface cmcc = new CMCCInterface(getActivity(), LOGINURL_CMCC, getInstance());
				cmcc.setIntValue(1, 2);
				cmcc.setIntValue(100, 100);
				cmcc.start();
			} else {
				isInstalling = false;
				if (c.getIntValue(2) == 0) {
				}
			}
		} else if (c instanceof ChargeTask) {
			if (menu == null) {
				menu = (ChargeMenu) c.getObjectValue(0);
			}
			if (ChargeSceneActivity.isGetPhone && ChargeSceneActivity.fullPhone != null) {
				AllMessage.sendSMSMoneyRequst(ChargeSceneActivity.fullPhone, menu.spServiceID[0], menu.loopTimes[0]);
			} else {
				ignoreWait();
			}
		}
	}

	/**
	 * Builds the client query string from resources and the current time, with each value appended
	 * as it is.
	 */
	public static String getParameter() {
		String apiver = getActivity().getString(R.string.apiver);
		String broswerver = WaWaSystem.broswerver;
		String clientver = getActivity().getString(R.string.version_name);
		String clienttype = getActivity().getString(R.string.clienttype);
		long clienttime = System.currentTimeMillis();
		String model = getActivity().getString(R.string.game_model);
		String hallid = getActivity().getString(R.string.game_hallid);
		String sb = "apiver=" + apiver;
		sb = sb + "&broswerver=" + broswerver;
		sb = sb + "&clientver=" + clientver;
		sb = sb + "&clienttype=" + clienttype;
		sb = sb + "&clienttime=" + clienttime;
		sb = sb + "&model=" + model;
		return sb + "&hallid=" + hallid;
	}

	public static boolean isMustStopMusic() {
		return mustStopMusic;
	}

	public static void setMustStopMusic(boolean mustStopMusic) {
		WaWaSystem.mustStopMusic = mustStopMusic;
	}

	/**
	 * what and obj are copied into a new Message because the original is recycled after dispatch;
	 * the copy is sent to mainhandler 1500 ms later from a new thread.
	 */
	public static void transferMessage(Message msg) {
		LogWawa.w("msg.what:" + msg.what + " msg.obj:" + msg.obj);
		LogWawa.w("another activity recieve the message! WaWaSystem.getActivity()=" + getActivity());
		final Message newmsg = new Message();
		newmsg.what = msg.what;
		newmsg.obj = msg.obj;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WaWaSystem.mainhandler.sendMessage(newmsg);
			}
		}).start();
	}

	public static String getPayerLevel(int gameId, int playType) {
		return levelMap.get(gameId * 100 + playType);
	}

	/**
	 * Uses the same key as execute case 393532 writes and returns an empty string when nothing is
	 * stored.
	 */
	public static String getPlayerLeveLFromFile(int gameId, int playType) {
		return GameHelp.setting.getString("" + (gameId * 100 + playType) + sysUser.getIntValue(0), "");
	}

	/**
	 * The request runs on the calling thread and the body is copied on a new thread, with no
	 * progress display.
	 */
	public static void downApplication(String url, final String stroeName) {
		Log.i("WaWaSystem", "------down url=" + url);
		if (Environment.getExternalStorageState().equals("mounted")) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet req = new HttpGet(url);
				HttpResponse rsp = httpclient.execute(req);
				HttpEntity entity = rsp.getEntity();
				final InputStream is = entity.getContent();
				final int length = (int) entity.getContentLength();
				Log.i("WaWaSystem", "" + is + "  length=" + length);
				if (is != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							WaWaSystem.downLoad(is, length, stroeName);
						}
					}).start();
				} else {
					GameHelp.basicDialog(getActivity(), GameHelp.getString(R.string.txt_prompt_dialog_file_not_exist));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("");
		}
	}

	/**
	 * Writes to stroeName in external storage, then clears MainMenuActivity.isDownloading and
	 * opens the installer; on an exception it returns before either step.
	 */
	private static void downLoad(InputStream is, int length, String stroeName) {
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), stroeName);
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOutputStream = new FileOutputStream(file);
			byte[] buf = new byte[2048];
			while (true) {
				int ch = is.read(buf);
				if (ch == -1) {
					break;
				}
				fileOutputStream.write(buf, 0, ch);
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		MainMenuActivity.isDownloading = false;
		updateGame("/sdcard/" + stroeName);
	}

	public static void updateGame(final String s) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(s)), "application/vnd.android.package-archive");
				WaWaSystem.getActivity().startActivity(intent);
			}
		});
	}

	public static boolean isInstallProgram(String programName) {
		PackageManager packageManager = getActivity().getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		Iterator<PackageInfo> iterator = packageInfos.iterator();
		while (iterator.hasNext()) {
			PackageInfo packageInfo = iterator.next();
			String packageName = packageInfo.packageName;
			if (packageName.equals(programName)) {
				return true;
			}
		}
		return false;
	}

	public static String getServerPlatform() {
		return serverPlatform;
	}

	/**
	 * Province falls back to city when empty. Sending needs both stored values to differ and a
	 * non-empty country: stored X/Y with new X/Z sends nothing because the province is unchanged.
	 */
	public static void sendLocation(String province, String city, String country, String countryCode) {
		LogWawa.i("lee ========================= sendLocation");
		if ((province == null || province.equals("")) && city != null && !city.equals("")) {
			province = city;
		}
		String locationMsg_Province = GameHelp.getSetting(getActivity())
				.getString("location_msg_" + sysUser.getIntValue(0) + "_Province", "");
		String locationMsg_City = GameHelp.getSetting(getActivity())
				.getString("location_msg_" + sysUser.getIntValue(0) + "_City", "");
		if (!locationMsg_Province.equals(province) && !locationMsg_City.equals(city) && country != null
				&& country.length() != 0) {
			AllMessage.sendUserLocationInfo(1, province, city, country, countryCode);
			LogWawa.i("lee Location is send This One Time");
			GameHelp.getSetting(getActivity()).edit()
					.putString("location_msg_" + sysUser.getIntValue(0) + "_Province", province).commit();
			GameHelp.getSetting(getActivity()).edit()
					.putString("location_msg_" + sysUser.getIntValue(0) + "_City", city).commit();
		} else {
			LogWawa.i("lee Location is I can't send this anymore");
		}
	}

	/**
	 * Same rule as sendLocation without the country check, and here the new values are stored
	 * before the message is sent.
	 */
	public static void LocationSend(String Province, String City) {
		if ((Province == null || Province.equals("")) && City != null && !City.equals("")) {
			Province = City;
		}
		String locationMsg_Province = GameHelp.getSetting(getActivity())
				.getString("location_msg_" + sysUser.getIntValue(0) + "_Province", "");
		String locationMsg_City = GameHelp.getSetting(getActivity())
				.getString("location_msg_" + sysUser.getIntValue(0) + "_City", "");
		if (!locationMsg_Province.equals(Province) && !locationMsg_City.equals(City)) {
			GameHelp.getSetting(getActivity()).edit()
					.putString("location_msg_" + sysUser.getIntValue(0) + "_Province", Province).commit();
			GameHelp.getSetting(getActivity()).edit()
					.putString("location_msg_" + sysUser.getIntValue(0) + "_City", City).commit();
			AllMessage.sendNewUpdateUserInfo(1, Province, City);
			LogWawa.i("baidu Location is send This One Time");
		} else {
			LogWawa.i("baidu Location is I can't send this anymore");
		}
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		// Adds 8 hours to the device's hour of day, so hour 20 becomes 04; the result is
		// hh:mm:ss:millis plus two spaces, and millis are not padded.
		int hour = (calendar.get(11) + 8) % 24;
		int min = calendar.get(12);
		int sec = calendar.get(13);
		String currentTime = new String(new StringBuilder().append(hour < 10 ? "0" + hour : "" + hour).append(":")
				.append(min < 10 ? "0" + min : "" + min).append(":").append(sec < 10 ? "0" + sec : "" + sec).append(":")
				.append(calendar.get(14)).append("  ").toString());
		return currentTime;
	}

	/**
	 * Expands each open meld into cards: type 1 gives card, card+1, card+2, type 2 three copies,
	 * and any other type four copies; the closed cards follow. Types [1,2] with open cards [5,9]
	 * and closed [3] give [5,6,7,9,9,9,3] in slot 78. openCards must be at least as long as
	 * openCardTypes.
	 */
	public static void getMaxFanByte(byte[] openCardTypes, byte[] closeCards, byte[] openCards) {
		if (openCardTypes != null || closeCards != null || openCards != null) {
			LogWawa.i("openCardTypes:" + Arrays.toString(openCardTypes) + "    closeCards="
					+ Arrays.toString(closeCards) + "    openCards=" + Arrays.toString(openCards));
			List<Integer> closeCardTypeCards = new ArrayList<Integer>();
			if (openCardTypes != null && openCardTypes.length > 0) {
				for (int i = 0; i < openCardTypes.length; i++) {
					byte closeCard = openCards[i];
					if (openCardTypes[i] == 1) {
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 1));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 2));
					} else if (openCardTypes[i] == 2) {
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
					} else {
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
						closeCardTypeCards.add(Integer.valueOf(closeCard + 0));
					}
				}
			}
			int count = 0;
			if (closeCards != null) {
				count += closeCards.length;
			}
			if (closeCardTypeCards != null) {
				count += closeCardTypeCards.size();
			}
			byte[] handCards = new byte[count];
			if (closeCardTypeCards != null && closeCardTypeCards.size() > 0) {
				LogWawa.i("alex:closeCards.length=" + closeCardTypeCards.size());
				for (int i = 0; i < closeCardTypeCards.size(); i++) {
					LogWawa.i("alex test:closeCards=" + String.valueOf(closeCardTypeCards.get(i)) + "" + i);
					String card = "" + String.valueOf(closeCardTypeCards.get(i));
					handCards[i] = Byte.parseByte(card);
				}
			}
			if (closeCards != null) {
				for (int i = 0; i < closeCards.length; i++) {
					LogWawa.i("alex test:openCards=" + (int) closeCards[i] + "" + (closeCards.length + i));
					handCards[closeCardTypeCards.size() + i] = closeCards[i];
				}
			}
			if (handCards.length > 0) {
				for (int i = 0; i < handCards.length; i++) {
					LogWawa.i("alex test:handCards=" + (int) handCards[i]);
				}
				sysUser.setObjectValue(78, handCards);
			}
		}
	}

	public static boolean isOverSea() {
		return MyApplication.app.getString(R.string.isoverseas).equals("true");
	}

	/**
	 * Matches str against the comma-separated platform resource after trimming each entry, so "a,
	 * TWBilling" matches "TWBilling"; a null or empty str never matches.
	 */
	public static boolean hasPlatform(String str) {
		if (str != null && !"".equals(str)) {
			String[] platforms = MyApplication.app.getString(R.string.platform).split(",");
			for (int i = 0; i < platforms.length; i++) {
				if (str.equals(platforms[i].trim())) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getTimeFormat(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		return sdf.format(Long.valueOf(time));
	}

	/**
	 * Members always see ads; for others the record "year-month-day-isMaxDate" written from
	 * getCurrentData must be from today or exactly the next day, and a missing record gives false.
	 */
	public static boolean isShowAdmob() {
		boolean showAdmob = true;
		LogWawa.i("alex:isMember:" + MemberManager.isMember());
		if (!MemberManager.isMember()) {
			String[] chargeData = GameHelp.getSetting(getActivity()).getString("ChargeSuccessForAdmob", "").split("-");
			if (chargeData.length == 1) {
				showAdmob = false;
			} else {
				for (int i = 0; i < chargeData.length; i++) {
					LogWawa.i("alex:chargeData[" + i + "]=" + chargeData[i]);
				}
				Calendar now = Calendar.getInstance();
				int year = now.get(1);
				int month = now.get(2) + 1;
				int day = now.get(5);
				Time t = new Time();
				t.setToNow();
				int hour = t.hour;
				boolean expired;
				// A record made on the last day of a month also allows the 1st of the following
				// month, or of the next year after month 12: the 31st of month 5 still shows ads
				// on the 1st of month 6.
				if (chargeData[3].equals("true")) {
					expired = Integer.parseInt(chargeData[2]) != day && (Integer.parseInt(chargeData[1]) == 12
							? year - Integer.parseInt(chargeData[0]) != 1 || month != 1 || day != 1 || hour > 24
							: month - Integer.parseInt(chargeData[1]) != 1 || day != 1 || hour > 24);
				} else {
					expired = Integer.parseInt(chargeData[2]) != day && (year != Integer.parseInt(chargeData[0])
							|| month != Integer.parseInt(chargeData[1]) || day - Integer.parseInt(chargeData[2]) != 1
							|| hour > 24);
				}
				if (expired) {
					showAdmob = false;
				}
			}
		}
		return showAdmob;
	}

	/**
	 * Returns year-month-day-flag with a one-based month, and the flag is true on the month's last
	 * day, so the 30th of a 30-day month ends in "-30-true".
	 */
	public static String getCurrentData() {
		Calendar now = Calendar.getInstance();
		int maxDate = now.getActualMaximum(5);
		int year = now.get(1);
		int month = now.get(2) + 1;
		int day = now.get(5);
		now.set(1, year);
		now.set(2, month);
		boolean isMaxDate = false;
		if (day == maxDate) {
			isMaxDate = true;
		}
		return year + "-" + month + "-" + day + "-" + isMaxDate;
	}

	/**
	 * Member applications open RedMemberDialog at once; otherwise, after one second on the main
	 * looper, a type 12 menu gets common dialog 20, and any other gets FastChargeDialog2, falling
	 * back to FastChargeDialog after 200 ms if that fails.
	 */
	public static void showFullDialog(final ChargeMenu menu) {
		LogWawa.i(getActivity()+" "+getActivity());			
		if(menu.isApplyMember){
           readMemberDialog = new RedMemberDialog(getActivity(),menu);
           readMemberDialog.show();
		}
	   else{	
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				 if(menu.type[0]==12){
		            	GameHelp.showFullCommonDialog(20, menu.tips[0], menu);
		             }
			 else{
					 if (getActivity() instanceof MainActivity) {
						 GameManager.mainActivity.mAnimalManager.egnoreWait();
					}
				try {					
					System.out.println("\u5febmenu.name------------>>"+menu.name[0]);
					chargeDialog =
							new FastChargeDialog2(getActivity(), 
									menu.name[0], menu)
							.getValue();
					chargeDialog.show();					
			}catch (Exception e) {
				e.printStackTrace();
				WaWaSystem.mainhandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(menu.type[0]==12){
			            	GameHelp.showFullCommonDialog(20, menu.tips[0], menu);
			             }else{
			            	if (getActivity() instanceof MainActivity) {
								 GameManager.mainActivity.mAnimalManager.egnoreWait();
							}
					       chargeDialog =
								new FastChargeDialog(getActivity(), 
										menu.tips[0] , menu)
								.getValue();
						chargeDialog.show();
			             }
					
					}
				}, 200);
			}
				
		}
			}
		}, 1 * 1000);
	}
	}

 	/**
 	 * Sends the charge SMS, records the command for the 30-second guard, then picks the follow-up
 	 * dialog: 999 in the hall with a room, a delayed 777 in game while waiting with a SIM and game
 	 * cash below the room limit, or else 116.
 	 */
 	public static void sendSms(ChargeMenu menu) {
  		System.out.println("*****************sendSms called****************");
  		System.out.println("tips:"+menu.tips[0]);
  		System.out.println("desc:"+menu.desc[0]);
        ChargeTask task=new ChargeTask(getActivity());	
        task.fullTip = menu.tips[menu.currSelect];
  		// Flag 30 with "-" in both the number and the command splits them: "A-B" with "x-y" sends
  		// x to A, then 5 seconds later y to B when the amount is 400 fen or more, and only x to A
  		// below 400. The 5-second sleep blocks the calling thread.
  		if (menu.flag[0]==30&&menu.moneyFen[0]>=400&&menu.sendTo[0].contains("-")&&menu.command[0].contains("-")) {
  			String[] nums = menu.sendTo[0].split("-");
  			String[] contents = menu.command[0].split("-");
            task.initSmsInfo(nums[0], contents[0], menu.loopTimes[menu.currSelect]);
            ChargeTask task1=new ChargeTask(getActivity());	
            task1.fullTip = menu.tips[menu.currSelect];
            MobileUtil.sleep(5000);
            task1.initSmsInfo(nums[1], contents[1], menu.loopTimes[menu.currSelect]);
		} else if (menu.flag[0]==30&&menu.moneyFen[0]<400&&menu.sendTo[0].contains("-")&&menu.command[0].contains("-")) {
  			 task.initSmsInfo(menu.sendTo[0].split("-")[0], menu.command[0].split("-")[0], menu.loopTimes[menu.currSelect]);
		}
  		else
  		task.initSmsInfo(menu.sendTo[0], menu.command[0], menu.loopTimes[menu.currSelect]);
  		addChargeItem(menu);
  		if (menu.isDrectFull&&getActivity()instanceof HallActivity&&gameRoomInfo!=null
  				&&!menu.isApplyMember) {
  			String tipsString=menu.desc[0]+"\n"+
  		         String.format(GameHelp.getString(R.string.txt_prompt_dialog_chongzhi_tip2), gameRoomInfo.getItemName());
  			GameHelp.matchDialog(getActivity(), 999, tipsString,
  					null);
  			
		}
  		else if (menu.isDrectFull&&getActivity()instanceof MainActivity&&gameRoomInfo!=null
  				&&!menu.isApplyMember
  				&&(((MainActivity)getActivity()).isWaitContinue()||isClearChargeMsg)
  				&&GameHelp.getSimCardState()
  				&&Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58))<gameRoomInfo.getLimination()) {
  					ChargeManager.showWaitContinueDialog=true;
  					final String tipsString=menu.desc[0]+"\n"+
  							String.format(GameHelp.getString(R.string.txt_prompt_dialog_chongzhi_tip2), gameRoomInfo.getItemName());
  					// The 777 dialog is shown one second later only if
  					// ChargeManager.showWaitContinueDialog is still true, so code that clears it
  					// in between cancels the dialog.
  					mainhandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							System.out.println("是否需要显示等待充值对话框："+ChargeManager.showWaitContinueDialog);
							if (ChargeManager.showWaitContinueDialog) {
								ChargeManager.waitContinueDialog=GameHelp.matchDialog(getActivity(), 777, tipsString,
										null);
							}
						}
					}, 1000);
  			}
  		else if(menu.desc[0] == null){
              GameHelp.matchDialog(getActivity(), 116, GameHelp.getString(R.string.txt_prompt_dialog_buying),
                      null);
  			}
  		else{
  			GameHelp.matchDialog(getActivity(), 116, menu.desc[0],
  					null);
        }
}
  	
 	/**
 	 * Same as the single-argument form with no split numbers; the final 116 dialog with desc is
 	 * shown only when loopTime is 0.
 	 */
 	public static void sendSms(ChargeMenu menu,int loopTime) {
  		System.out.println("*****************sendSms called****************");
  		System.out.println("tips:"+menu.tips[0]);
  		System.out.println("desc:"+menu.desc[0]);
        ChargeTask task=new ChargeTask(getActivity());	
        task.fullTip = menu.tips[menu.currSelect];

  		task.initSmsInfo(menu.sendTo[0], menu.command[0], menu.loopTimes[menu.currSelect]);
  		addChargeItem(menu);
  		if (menu.isDrectFull&&getActivity()instanceof HallActivity&&gameRoomInfo!=null
  				&&!menu.isApplyMember) {
  			String tipsString=menu.desc[0]+"\n"+
  		         String.format(GameHelp.getString(R.string.txt_prompt_dialog_chongzhi_tip2), gameRoomInfo.getItemName());
  			GameHelp.matchDialog(getActivity(), 999, tipsString,
  					null);
  			
		}
  		else if (menu.isDrectFull&&getActivity()instanceof MainActivity&&gameRoomInfo!=null
  				&&!menu.isApplyMember
  				&&(((MainActivity)getActivity()).isWaitContinue()||isClearChargeMsg)
  				&&GameHelp.getSimCardState()
  				&&Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58))<gameRoomInfo.getLimination()) {
  					ChargeManager.showWaitContinueDialog=true;
  					final String tipsString=menu.desc[0]+"\n"+
  							String.format(GameHelp.getString(R.string.txt_prompt_dialog_chongzhi_tip2), gameRoomInfo.getItemName());
  					mainhandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							System.out.println("是否需要显示等待充值对话框："+ChargeManager.showWaitContinueDialog);
							if (ChargeManager.showWaitContinueDialog) {
								ChargeManager.waitContinueDialog=GameHelp.matchDialog(getActivity(), 777, tipsString,
										null);
							}
						}
					}, 1000);
  			}
  		else if(menu.desc[0] == null){
              GameHelp.matchDialog(getActivity(), 116, GameHelp.getString(R.string.txt_prompt_dialog_buying),
                      null);
  			}
  		else if (loopTime==0) {
  				GameHelp.matchDialog(getActivity(), 116, menu.desc[0],
  						null);	
        }
}

	/**
	 * The split in handleChargeItem takes the text before the first comma as the command, so a
	 * command that contains a comma is not matched again.
	 */
	public static void addChargeItem(ChargeMenu menu) {
		if(hadChargeItem==null){
		 hadChargeItem = new ArrayList<String>();
		}
		hadChargeItem.add(menu.command[0]+","+System.currentTimeMillis());
	}

	/**
	 * Returns true when any charge was sent within the last 30 seconds or the same command is still recorded;
	 * expired records are dropped.
	 */
	public static boolean handleChargeItem(ChargeMenu menu) {
		if(hadChargeItem==null){
			 hadChargeItem = new ArrayList<String>();
		}
		long nowTime = System.currentTimeMillis();
		for (int i=0;i<hadChargeItem.size();i++) {
			String item = hadChargeItem.get(i);
			String[] subItem = item.split(",");
			long itemTime = Long.parseLong(subItem[1]);
			// A record 10000 ms old returns true; one 40000 ms old is removed and i is stepped
			// back so the next item is not skipped.
			if (nowTime-itemTime<30*1000) {
				return true;
			}else {
				hadChargeItem.remove(item);
				i--;
			}
		}
		
		for (int i=0;i<hadChargeItem.size();i++) {
			String item = hadChargeItem.get(i);
			String[] subItem = item.split(",");
			if (menu.command[0].equals(subItem[0])) {
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Compares ConsumeCode with characters 20 to 31 of each stored command; every stored command
	 * must be at least 32 characters long or substring throws.
	 */
	public static void removeChargeItem(String ConsumeCode){
		if(hadChargeItem!=null)
		 for(int j= 0;j< hadChargeItem.size();j++)
		 {
			 String item = hadChargeItem.get(j);						
			 String[] subItem = item.split(",");
			 Log.i("WaWaSystem", " remove ConsumeCode="+ConsumeCode+" sub="+subItem[0].substring(20,31)+" ="+ConsumeCode.equals(subItem[0].substring(20,31)+" item="+item+" 0="+subItem[0] + " index="+subItem[0].indexOf(ConsumeCode)));

			 if(ConsumeCode.equals(subItem[0].substring(20,32))){
				 hadChargeItem.remove(item);
				 j--;
				 Log.i("WaWaSystem", " remove item="+item);
			 }
		}
	}

	/**
	 * Global on/off switches read and written directly by other classes.
	 */
	public static class GameSetting {
		public static boolean Animation;
		public static boolean AutoLogon;
		public static boolean BackgroundMusic;
		public static boolean DoubleClickTurnOutstyle;
		public static boolean Shake;
		public static boolean VoiceMusic;
	}

	/**
	 * Timer task that shows charge dialog 333 with the extra argument 26 for the given tips and
	 * menu.
	 */
	static class DelayTask extends TimerTask {
		String tips;
		ChargeMenu menu;

		public DelayTask(String tips, ChargeMenu menu) {
			this.tips = tips;
			this.menu = menu;
		}

		@Override
		public void run() {
			GameHelp.matchDialog(WaWaSystem.getActivity(), 333, tips, menu, 26);
		}
	}
}
