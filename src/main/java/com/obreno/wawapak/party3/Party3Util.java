/*
 * Routes in-game purchases to whichever payment or platform helper the build carries, and starts
 * the SDKs the build enables. Helpers are created by reflection from integer tags in getMMIAPHelp
 * and cast to the interface each caller expects. A charge usually runs in two steps. handleCharge,
 * directCharge or handleGoogleMessage first store the flag and the ChargeMenu on
 * ChargeCenterActivity and send a money request through AllMessage. Later handle640112 receives
 * the order data for a flag and finishes the payment, using that stored menu. Static fields carry
 * order ids, the SMS order and the retry order id between these calls and the WoQin retry handler.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.item.billingV3.IabHelper;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class Party3Util{
	
	/**
	 * Tags passed to getMMIAPHelp to choose which helper class it loads; they are also switch case
	 * labels there, so two tags may not share a value.
	 */
	public static  final int TAG_LEDOU =1;
	public static  final int TAG_QYMP =2;
	public static  final int TAG_ND91 =3;
	public static final int TAG_TWBILLING = 4; /// 台湾'0'币充值方式的标记
	/**
	 * Log tag used by getMMIAPHelp and handleCharge.
	 */
	private static String Tag="Party3Util";
	public static  final int TAG_TCLBANK	=5;
	public static  final int TAG_SAMSUNG=6;
	public static final int TAG_CTSMS   =7; /// 电信短信充值
	public static final int TAG_MMIAP   =8; /// 移动SDK充值
	public static final int TAG_ALIPAY  =9; /// 支付宝充值
	public static final int TAG_DIANJIN91=10; /// 91点金充值
	public static final int TAG_DUOKU	  =11;
	public static final int TAG_JINLI	  = 12;
	public static final int TAG_LTSMS     =13; /// 联通短信
	public static final int TAG_LTLINK     =14;
	public static final int TAG_JIAYOU		=15; //加游SDK
	public static final int TAG_CTSHOP   =16;// 电信沃财神
	public static final int TAG_CMSDK	     = 17;//移动独家
	public static final int TAG_SENDMES       =18;
	public static final int TAG_PINXUANG = 19;
	public static final int TAG_UMENG   = 20; //友盟
	public static final int TAG_CTSMS_EGAME   =21; /// 电信短信充值
	public static final int TAG_GOOGLE_LOCATION   =22; // google 位置服务
	public static final int TAG_WOQIN = 23;// 微支付渠道联通SDK (我勤)
	public static final int TAG_MYCARD_CARD = 24; // MyCard卡
	public static final int TAG_BOKU = 25; // Boku
	public static final int TAG_ADMOB = 27;
	public static final int TAG_ASUS = 28;

	
	/**
	 * Platform names tested with WaWaSystem.hasPlatform to decide which helper initApp,
	 * handleGoogleMessage and handle640112 use.
	 */
	public static String NAME_LEDOU="LeDou";
	public static String NAME_QYMP="QYMP";
	public static String NAME_ND91="91sdk";
	public static String NAME_TWBILLING="TWBilling";
	public static String NAME_TCLBANK="TCLBank";
	public static String NAME_SAMSUNG="samsung";
	public static String NAME_CTSMS="CTSMS";
	public static String NAME_MMIAP="MMIAP";
	public static String NAME_ALIPAY="AliPay";
	public static String NAME_DIANJIN91="DianJin91";
	public static String NAME_DUOKU="DuoKu";
	public static String NAME_JINLI="JinLi";
	public static String NAME_LTSMS="LTSMS";
	public static String NAME_LTLINK="LTLink";
	public static final String NAME_PINXUANG = "PinXuan";
	public static final String NAME_UMENG = "uMeng";
	public static final String NAME_ADMOB = "Admob";
	public static final String NAME_ASUS = "ASUS";

	
	/**
	 * Holds the result of the most recent getMMIAPHelp call; each call resets it, so it never
	 * keeps a helper from one call to the next.
	 */
	private static Object MMIAPHelp=null;
	/**加游sdk**/
	public static String NAME_JIAYOU="JiaYou";
	/**中国电信沃财神**/
	public static String NAME_CTSHOP="CTShop";
	/**
	 * These hints are read from MyApplication.app when the class is initialized, so the
	 * application object must be set before Party3Util is first touched. They are shown when the
	 * operator code prefix check in a charge branch fails.
	 */
	private static String CT_HINT= MyApplication.app.getString(R.string.txt_prompt_dialog_no_dianxin_number);
	private static String YD_HINT= MyApplication.app.getString(R.string.txt_prompt_dialog_no_yidong_number);
	private static String LT_HINT= MyApplication.app.getString(R.string.txt_prompt_dialog_no_liantong_number);
	/**
	 * SP ids that belongSP accepts; a menu whose sp[0] is one of them gets the double-confirm
	 * dialog in handleGoogleMessage.
	 */
	public static final int TCLBANK_SP	=8239;	
	public static final int MMIAP_SP	=8241;
	/**
	 * Order ids of the latest charge, overwritten by handle640112 and CTShopCharge each time a new
	 * order arrives.
	 */
	public static String CTSMSOrderId="";
	public static String CTShopOrderId="";
	public static String MMIAPOrderId="";
	public static String NAME_DUOKU_HALL="DuoKuHall";
	
	/**
	 * Latest SMS order, set by handleCharge when smsType[0] is 3, and by handle640112 for flags
	 * 11, 21 and 30.
	 */
	public static String smsOrder = "";
	public static String CMUserId = "";
	/**
	 * Token held here only through getAccess_token and setAccess_token.
	 */
	private static String access_token; 
	public static int uid =-1;
    public static String cardNo = "";
    public static String cardPwd = "";
    public static String mycardOrder = "";
    public static Dialog myCardTipDialog = null;
    /**
     * Reset to 1 by the network-failure branch of mHandler.
     */
    public static int what = 1;
    
    /** 订单号，微支付渠道（联通SDK）专用，重试时使用*/
    private static String orderId = "";
	/**
	 * Only one platform in the chain is initialized: the first one hasPlatform reports, in the
	 * order LeDou, QYMP, 91sdk, TWBilling, DianJin91, JinLi, PinXuan. The switch- and
	 * platform-driven blocks after the chain run on their own, whatever the chain picked.
	 */
	public static void initApp(Activity mContext) {
		if(WaWaSystem.hasPlatform(NAME_LEDOU))
		{
			LeDouInterface leDouHelp=(LeDouInterface) getMMIAPHelp(TAG_LEDOU);
			leDouHelp.initApp();
		}
		else if(WaWaSystem.hasPlatform(NAME_QYMP))
		{
			QympInterface qympHelp=(QympInterface) getMMIAPHelp(TAG_QYMP);
			qympHelp.initApp(mContext);
		}
		else if (WaWaSystem.hasPlatform(NAME_ND91)) {
			Nd91Interface nd91Help=(Nd91Interface) getMMIAPHelp(TAG_ND91);
			nd91Help.initApp(mContext);
		}
		else if(WaWaSystem.hasPlatform(NAME_TWBILLING))
		{
			TWBillingInterface TWBillingHelp=(TWBillingInterface) getMMIAPHelp(TAG_TWBILLING);
			TWBillingHelp.initApp(mContext);
		} else if (WaWaSystem.hasPlatform(NAME_DIANJIN91)) {
			DianJin91Interface dianJin91Help=(DianJin91Interface) getMMIAPHelp(TAG_DIANJIN91);
			dianJin91Help.initApp(mContext);
		}
		else if (WaWaSystem.hasPlatform(NAME_JINLI)) {
			JinLiInterface jinLiHelp=(JinLiInterface) getMMIAPHelp(TAG_JINLI);
			jinLiHelp.initApp(mContext);

		}
		else if(WaWaSystem.hasPlatform(NAME_PINXUANG)){
			
			PinXuanInterface pinXuan=(PinXuanInterface) getMMIAPHelp(TAG_PINXUANG);
			// getMMIAPHelp returns null when the helper class can't be loaded, so init is skipped
			// in that case.
			if(pinXuan != null){	
				pinXuan.initSDK(mContext);
			}
		}
		
		// Switches are string resources compared with equals("true"), which is case-sensitive.
		// "True" or " true" leaves the SDK off.
		if (WaWaSystem.getActivity().getString(R.string.umengSwitc).equals("true")) {
			UmengInterface umeng=(UmengInterface) getMMIAPHelp(TAG_UMENG);
			if(umeng != null){	
				umeng.onUmengInit(mContext);
			}
		}
		if (WaWaSystem.getActivity().getString(R.string.ctsms_new_switc)
				.equals("true")) {
			CTSMSEgameInterface egame=(CTSMSEgameInterface) getMMIAPHelp(TAG_CTSMS_EGAME);
			if(egame != null){
				egame.initApp(WaWaSystem.getActivity());
			}
		}
		
		// The Admob and ASUS blocks are checked even when a chain platform was already
		// initialized, so several SDKs can start in one call.
		if(WaWaSystem.hasPlatform(NAME_ADMOB)){
			IAdmobInterface admob=(IAdmobInterface) getMMIAPHelp(TAG_ADMOB);
			if(admob != null){				
				admob.creteaInterstitialAd(WaWaSystem.getActivity());
			}
		}
		
		if(WaWaSystem.hasPlatform(NAME_ASUS))
		{
			ASUSInterface asus=(ASUSInterface) getMMIAPHelp(TAG_ASUS);
			if(asus != null){	
				System.out.println("initASUS---->>");
				asus.initSDK(WaWaSystem.getActivity());
			}
		}
		
	}
	/**
	 * 取得SP的实例.
	 *
	 * @param spTag the sp tag
	 * @return the SP help
	 */
	public static  Object getMMIAPHelp(int spTag){
		// Reset first, so an unknown tag or a failed load returns null rather than the helper from
		// an earlier call.
		MMIAPHelp = null;
		try {
			Log.i(Tag, "spName="+spTag);
			// Each call builds a fresh instance by reflection, with no caching. Two calls with the
			// same tag give two separate objects.
			switch(spTag) {
			case TAG_LEDOU:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.LeDouHelp").newInstance();
				break;
			case TAG_QYMP:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.QympHelp").newInstance();
				break;
			case TAG_ND91:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.Nd91Help").newInstance();
				break;
			case TAG_TWBILLING:
				MMIAPHelp =Class.forName("com.obreno.wawapak.party3.TWBillingHelp").newInstance();
				break;
			case TAG_TCLBANK:
				MMIAPHelp	=Class.forName("com.obreno.wawapak.sdkHelp.TCLHelp").newInstance();
				break;
			case TAG_SAMSUNG:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.SamsungHelp").newInstance();
				break;
			case TAG_CTSMS:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.CTSMSHelp").newInstance();
				break;
			case TAG_MMIAP:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.MMIAPHelp").newInstance();
				break;
			case TAG_ALIPAY:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.AliPayHelp").newInstance();
				break;
			case TAG_DIANJIN91:
				MMIAPHelp =Class.forName("com.obreno.wawapak.party3.DianJin91Help").newInstance();
				break;
			case TAG_JINLI:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.JinLiHelp").newInstance();
				break;
			case TAG_LTSMS:
				// If the first LTSMS helper class is absent, the second class name is tried. Only
				// ClassNotFoundException falls back; other failures go to the outer catch.
				try {
					MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.LTSMSHelp").newInstance();
				} catch (ClassNotFoundException e) {
						MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.LTSMSHelp2").newInstance();
				}
				break;
			case TAG_LTLINK:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.LinkHelp").newInstance();
				break;
			case TAG_JIAYOU:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.JiaYouHelp").newInstance();
				break;
			case TAG_CTSHOP:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.CTShopHelp").newInstance();
				break;
			case TAG_CMSDK:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.CMHelp").newInstance();
				break;
			case TAG_SENDMES:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.SendMessageHelp").newInstance();
				break;
			case TAG_PINXUANG:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.PinXuanHelp").newInstance();
				break;
			case TAG_UMENG:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.UmengHelp").newInstance();
				break;
			case TAG_CTSMS_EGAME:
				MMIAPHelp =Class.forName("com.obreno.wawapak.sdkHelp.CTSMSEgameHelp").newInstance();
				break;
			case TAG_GOOGLE_LOCATION:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.GoogleLocationHelp").newInstance();
				break;
			case TAG_WOQIN:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.WoQinhelper").newInstance();
				break;
			case TAG_MYCARD_CARD:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.MyCardHelper").newInstance();
				break;
				
			case TAG_BOKU:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.BokuHelper").newInstance();
				break;
			case TAG_ADMOB:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.AdmobHelper").newInstance();
				break;
			case TAG_ASUS:
				MMIAPHelp = Class.forName("com.obreno.wawapak.sdkHelp.ASUSHelper").newInstance();
				break;
				
			// Unknown tags, including values no constant uses, leave the result null.
			default:
				break;
			}
		} catch (Exception e) {
			Log.i(Tag, "MMIAPHelp="+MMIAPHelp);
			e.printStackTrace();
		} catch (Throwable e) {
			// SDK类缺失等错误时不抛出，返回当前结果
		}finally{
			Log.i(Tag, "MMIAPHelp="+MMIAPHelp);
		}
		return MMIAPHelp;
	}

    /**
     * 处理充值.
     *
     * @param mContext the m context
     * @param flag，充值方式
     * @param menu 充值档位信息
     */
    public static void handleCharge(Activity mContext,int flag,ChargeMenu menu)
    {
    	LogWawa.i("zhouss:handleCharge");
    	// Flag and menu are stored on ChargeCenterActivity before dispatch. handle640112 later
    	// reads ChargeCenterActivity.nd91Menu, so this call must come before the server reply for
    	// the order. menu must be non-null because menu.money.length is read for the log.
    	WaWaSystem.ignoreWait();
    	Log.i(Tag, "enter handleCharge flag="+flag+" menu size="+menu.money.length);
    	ChargeCenterActivity.flag = flag;
    	ChargeCenterActivity.nd91Menu = menu;
    	switch(flag)
    	{
    	// Flags 11 and 21 share one path. A bad SIM state shows an error and clears
    	// showWaitContinueDialog; otherwise smsType[0] chooses the route.
    	case 11:
    	case 21:{/// 电信通兑
    		LogWawa.i("zhouss:menu.smsType="+menu.smsType[0]);
    		if((!GameHelp.getSimCardState())){
				GameHelp.basicDialog(mContext,
						Locale.get(mContext,R.string.sim_card_state_error0));
				ChargeManager.showWaitContinueDialog  = false;
			}else{
				// smsType[0] 2 asks for a request id with charge type 23, and the reply comes back
				// to handle640112. Type 3 first copies smsOrder[0] into smsOrder, then sends the
				// SMS. Any other value sends the SMS directly.
				if(menu.smsType[0] == 2)	// 沃财神
				{

					CTShopAskforRequestId(mContext, menu, 23);
				}
				else if(menu.smsType[0] == 3)// 微支付渠道的短信
				{
					smsOrder = menu.smsOrder[0];
					ChargeManager.smsCharge(menu, mContext);
				}
				else
				{
					ChargeManager.smsCharge(menu, mContext);
				}
				// Set true only on the path where a charge was started; the SIM error branch
				// leaves it false.
				ChargeManager.showWaitContinueDialog  = true;
			}
    		
    		}
    		break;
    	case 13:/// 支付宝充值
    		aliPayCharge(mContext, menu);
    		break;
    	case 14:/// 移动MM
    		// MM charging runs only when GameHelp.getIdCode starts with one of these three
    		// prefixes; any other code shows YD_HINT and nothing is sent.
    		if(GameHelp.getIdCode().startsWith("46000")||GameHelp.getIdCode().startsWith("46002")
    				||GameHelp.getIdCode().startsWith("46007"))
    			MMIAPCharge(mContext, menu);
    		else{
    			GameHelp.basicDialog(mContext, YD_HINT);
    		}
    		break;
    	case 15:/// 电信SP购
    		// Flag 15 needs the prefix "46003" and then sends the SMS request with type 8;
    		// otherwise it shows CT_HINT.
    		if(GameHelp.getIdCode().startsWith("46003"))
    			CTSMSCharge(mContext, menu, 8);
    		else{
    			GameHelp.basicDialog(mContext, CT_HINT);
    		}
    		break;
    	case 16:
    		// Flag 16 needs the prefix "46001" for the LTSMS request; otherwise LT_HINT is shown.
    		if(GameHelp.getIdCode().startsWith("46001"))
    			LTSMSCharge(mContext, menu);
    		else{
    			GameHelp.basicDialog(mContext, LT_HINT);
    		}
    		break;
    	case 17:
    		// Flag 17 charges at once through the LTLink helper, with no operator check and no
    		// server request from this class.
    		LTLinkCharge(mContext, menu);
    		break;
    	case 18:
    		// Flag 18 uses the same prefix check as flag 15 but asks for a request id with charge
    		// type 22. The id returns to handle640112 as flag 18.
    		if(GameHelp.getIdCode().startsWith("46003"))
    			CTShopAskforRequestId(mContext, menu, 22);
    		else{
    			GameHelp.basicDialog(mContext, CT_HINT);
    		}
    		break;
    	case 19:	// Google充值美元
    		{
    			ChargeCenterActivity.flag =19;
    			// Flag 19 hands the menu to ChargeManager.googleCharge. The order id for it
    			// arrives later in handle640112 case 19.
    			ChargeManager.googleCharge(menu, mContext);
    			break;
    		}
    	case 23:	// 联通短信采用电信类型
    			// Flags 23, 30 and 36 reuse CTSMSCharge and differ only in the request type sent:
    			// 27, 41 and 51. Flag 36 also checks the prefix; 23 and 30 do not.
    			CTSMSCharge(mContext, menu, 27);
    		break;
    	case 30:	// 微支付渠道的短信
    			CTSMSCharge(mContext, menu, 41);
    		break;
    	case 34: // MyCard充值方式
    			// MyCard from this entry point passes 34, which myCardChage turns into request
    			// type 45.
    			myCardChage(mContext,menu,34);
    		break;
    	case 36: // 电信短信 公钥增加版
    		if(GameHelp.getIdCode().startsWith("46003"))
    			CTSMSCharge(mContext, menu, 51);
    		else{
    			GameHelp.basicDialog(mContext, CT_HINT);
    		}
    		break;
    	case 37: // boku
    			// Boku and ASUS both send request type 50; only the later handle640112 flag, 37 or
    			// 39, tells them apart.
    			bokuCharge(mContext,menu,50);
    		break;
    	case 39: // 华硕 支付
    			asusCharge(mContext,menu,50);
    		break;
    	default:
    		break;
    	}
    }
    
    /// 按平台处理充值请求，默认弹出二次确认框
    public static void handleGoogleMessage( Activity mContext ,ChargeMenu tempChargeMenu){
    	// Like handleCharge, the menu's first flag and the menu are stored first. The chain then
    	// picks the first platform present: JinLi, then DianJin91, then TWBilling. Without one of
    	// these, a double-confirm dialog or an unsupported message is shown.
    	ChargeCenterActivity.flag =tempChargeMenu.flag[0];
		ChargeCenterActivity.nd91Menu = tempChargeMenu;
			
		if(WaWaSystem.hasPlatform(NAME_JINLI))
		{
			JinLiInterface jinLiHelp=(JinLiInterface) getMMIAPHelp(TAG_JINLI);
			jinLiHelp.getOrderID(WaWaSystem.getActivity(),tempChargeMenu);
		}
		else if (WaWaSystem.hasPlatform(NAME_DIANJIN91)) {
			DianJin91Interface dianJin91Help=(DianJin91Interface) getMMIAPHelp(TAG_DIANJIN91);
			// The DianJin91 helper receives the first menu amount times 100, e.g. money[0] of 6
			// becomes 600.
			int money=tempChargeMenu.money[0]*100;
			dianJin91Help.charge(WaWaSystem.getActivity(), money);
		}else if(WaWaSystem.hasPlatform(NAME_TWBILLING))
		{
			TWBillingInterface twBillingHelp = (TWBillingInterface)getMMIAPHelp(TAG_TWBILLING);
			twBillingHelp.handleTWCharge(mContext,tempChargeMenu);
		}else
			if (ChargeCenterActivity.support ||WaWaSystem.hasPlatform(NAME_ND91) || belongSP(tempChargeMenu.sp[0])){
			String tips = Locale.get(WaWaSystem.getActivity(), R.string.charge_double_confirm);
			
			// The tip text holds the literal words "type" and "balance" as placeholders. clickType
			// 16 fills them with the silver label and user value 58; any other clickType uses the
			// wabi label and user value 49.
			if(ChargeCenterActivity.clickType == 16){//银子
				tips = tips.replace("type", Locale.get(WaWaSystem.getActivity(), R.string.hall_liminaiton_end_yinzi));
				tips = tips.replace("balance", String.valueOf(WaWaSystem.sysUser.getIntValue(58)));
			}
			else{
				tips = tips.replace("type", Locale.get(WaWaSystem.getActivity(), R.string.charge_wabi_tips1));
				tips = tips.replace("balance", String.valueOf(WaWaSystem.sysUser.getIntValue(49)));
			}
			// Dialog id 333 carries the menu, so the confirm action can go on with this charge.
			GameHelp.matchDialog(WaWaSystem.getActivity(), 333,tips ,tempChargeMenu,20);
		}
		else
		{
			GameHelp.basicDialog(WaWaSystem.getActivity(),mContext.getString(R.string.billing_not_supported_message));
		}
    }
    
    /**
     * Splits server SMS data into command and order. A backslash-comma escapes a comma inside the
     * command. E.g. the text a\,b,c becomes asmsChargeb,c, splits into asmsChargeb and c, and the
     * first part is restored to a,b, giving {a,b ; c}.
     */
    private static String[] splitSMSString(String splitString)
    {
    	String[] ss;
    	if(splitString.contains("\\,")){
    		String[] orderString = splitString.replace("\\,", "smsCharge").split(",");
    		String newSpString = orderString[0].replace("smsCharge", ",");
    		ss=new String[] { newSpString,orderString[1]};
    	}
    	else
    	{
    		// Without an escape this is a plain split on commas. handle640112 reads index 1, so
    		// data with no comma raises an exception there, which its catch logs.
    		ss = splitString.split(",");
    	}
    	return ss;
    }
    
    /**
     * 处理第三方SDK返回的订单信息.
     *
     * @param flag 充值方式
     * @param data 订单号信息
     */
    public static void handle640112(int flag,String data){
		// The wait indicator is dismissed first. Any Exception in a branch, e.g. a missing helper
		// or short data, is printed and not rethrown.
		try {
			WaWaSystem.ignoreWait();
			Log.i(Tag, "enter handleCharge flag="+flag+" data="+data);
			switch (flag) {
			case 11:/// 电信通兑
			case 21:
				{
					// The parsed command replaces command[0] of the stored menu before the SMS is
					// sent, so the server's command wins over the one from the menu.
					String[] content=splitSMSString(data);
	        		ChargeCenterActivity.nd91Menu.command[0]=content[0];
	        		smsOrder = content[1];
	    			ChargeManager.smsCharge(ChargeCenterActivity.nd91Menu, WaWaSystem.getActivity());
				}
				break;
			case 12:/// 第三方平台
				// Flag 12 uses the first platform present, in the order JinLi, 91sdk, TCLBank,
				// TWBilling. For TWBilling, data is only shown as a message.
				if(WaWaSystem.hasPlatform(NAME_JINLI))
				{
					JinLiInterface jinLiHelp=(JinLiInterface) getMMIAPHelp(TAG_JINLI);
					jinLiHelp.charge(WaWaSystem.getActivity(), data);
				}
				else if(WaWaSystem.hasPlatform(NAME_ND91))
				{
					Nd91Interface nd91Help=(Nd91Interface) getMMIAPHelp(TAG_ND91);
					nd91Help.charge(WaWaSystem.getActivity(), data, ChargeCenterActivity.nd91Menu);
				}
				else if(WaWaSystem.hasPlatform(NAME_TCLBANK))
				{
					WaWaSystem.ignoreWait();
					TCLInterface tclHelp=(TCLInterface) getMMIAPHelp(TAG_TCLBANK);
					tclHelp.startTCLIntent(WaWaSystem.getActivity(), data);
				}
				else if(WaWaSystem.hasPlatform(NAME_TWBILLING))
				{
					GameHelp.basicDialog(WaWaSystem.getActivity(), data);
				}
				break;
			case 13:/// 支付宝充值
				// The flag is reset to -1 before the helper runs, so later code sees no charge in
				// progress.
				ChargeCenterActivity.flag = -1;	// 恢复flag为初始状态
				AliPayInterface aliPayHelp = (AliPayInterface)getMMIAPHelp(TAG_ALIPAY);
				aliPayHelp.mobilePay(WaWaSystem.getActivity(), data);
				break;
			case 14:/// 移动MM
				{
					WaWaSystem.ignoreWait();
					// The order id is kept in MMIAPOrderId even when the MM helper is absent and
					// nothing is bought.
					MMIAPOrderId = data;
					MMIAPInterface mmIAPHelp=(MMIAPInterface) getMMIAPHelp(TAG_MMIAP );
					if(mmIAPHelp != null){
						mmIAPHelp.purchase(WaWaSystem.getActivity(), data, ChargeCenterActivity.nd91Menu);
					}
				}
				break;
			case 15:/// 电信SP购
				// The prefix is checked again here. If it fails, only CT_HINT is shown and no SMS
				// goes out.
				if(GameHelp.getIdCode().startsWith("46003"))
				{
					ChargeCenterActivity.flag = -1;	
					CTSMSInterface ctsmsHelp=(CTSMSInterface) getMMIAPHelp(TAG_CTSMS);
					ctsmsHelp.initApp(WaWaSystem.getActivity());
					String smsCmd = data;
					// With exactly two comma parts the second is the SMS command; otherwise the
					// whole data is used. E.g. x,ABC123456789 gives ABC123456789.
					if(data.split(",").length == 2){
						smsCmd = data.split(",")[1];
					}
					// The last nine characters are parsed as the user id, e.g. ABC123456789 gives
					// 123456789. Fewer than nine characters, or non-digits, throw and end in the
					// outer catch.
					int ctGameUserID=Integer.parseInt(smsCmd.substring(smsCmd.length()-9));
					CTSMSOrderId=ctGameUserID+"";
					int fee=ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect];
					// fee 1000 in non-direct-full mode becomes 10.
					if(!ChargeCenterActivity.nd91Menu.isDrectFull){// 如果是点卡，需要转换成元
						fee=fee/100;
					}
					ctsmsHelp.sendCTSMS(ctGameUserID, fee);
				}
				else{
					GameHelp.basicDialog(WaWaSystem.getActivity(), CT_HINT);
				}
				break;
			case 16:
				{
					LTSMSInterface lTSMSHelp=(LTSMSInterface) getMMIAPHelp(TAG_LTSMS);
					lTSMSHelp.sendCTSMS(ChargeCenterActivity.nd91Menu, data);
				}
				break;
			case 18:/// 沃财神
				CTShopCharge(WaWaSystem.getActivity(),ChargeCenterActivity.nd91Menu, data);
				break;
				
			case 19: { /// Google
				WaWaSystem.ignoreWait();
				ChargeCenterActivity.flag = -1;
				GooglePlayBilling.orderId = data;
				// GooglePlayBilling.orderId is set before this check. The purchase starts only
				// when IabHelper.mSubscriptionsSupported is true; otherwise an init-failure dialog
				// is shown.
				if(IabHelper.mSubscriptionsSupported){
					GooglePlayBilling billing = new GooglePlayBilling();
					billing.buy(WaWaSystem.getActivity(), ChargeCenterActivity.nd91Menu);
				}
				else{
					GameHelp.basicDialog(WaWaSystem.getActivity(), GameHelp.getString(R.string.txt_prompt_dialog_fail_to_init));
				}
			}
				break;
			case 23:	// 中国移动
				{	
					// The CMSDKHE resource chooses which interface the same TAG_CMSDK helper is
					// cast to. Both paths pass data and the command of the selected menu item.
					if(WaWaSystem.getActivity().getString(R.string.CMSDKHE).equals("true"))
					{
						CMInterface cmHelp=(CMInterface) getMMIAPHelp(TAG_CMSDK);
						
						if(cmHelp != null){
							cmHelp.charge(WaWaSystem.getActivity(), data, ChargeCenterActivity.nd91Menu.command[ChargeCenterActivity.nd91Menu.currSelect]);
						}else{
							GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.charge_not_support_tip));
							WaWaSystem.ignoreWait();
						}
					}else{
						CM17Interface cmHelp=(CM17Interface) getMMIAPHelp(TAG_CMSDK);
						 
						if(cmHelp != null){
							cmHelp.charge(WaWaSystem.getActivity(), data, ChargeCenterActivity.nd91Menu.command[ChargeCenterActivity.nd91Menu.currSelect]);
						}else{
							GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.charge_not_support_tip));
							WaWaSystem.ignoreWait();
						}
					}

				}
				break;
			case 30:	// 沃勤渠道
				{	
					LogWawa.i("toby:沃勤订单号------->"+data);
					LogWawa.i("toby:沃勤请求URL------>"+ChargeCenterActivity.nd91Menu.menuData[0]);
					// The helper gets mHandler so it can post retry or error messages. orderId is
					// saved here for the retry branch.
					IWoQinInterface woqin = (IWoQinInterface) getMMIAPHelp(TAG_WOQIN);
					smsOrder = data;
					woqin.pay(ChargeCenterActivity.nd91Menu,mHandler,data);
					orderId = data;
				}
				break;
			case 33:	// MyCard充值方式
				{
					// Flag 33 pays at once and only prints the returned result. Flag 34 below asks
					// the same helper for a URL instead.
					IMyCardInterface mycard = (IMyCardInterface)getMMIAPHelp(TAG_MYCARD_CARD);
					if(mycard != null)
					{
						mycardOrder = data;
						System.out.println("mycard card订单号------>"+data);
						String result = mycard.pay(ChargeCenterActivity.nd91Menu,data);
						System.out.println("mycard card result----->"+result);
					}
				}
				break;
			case 34:	// MyCard充值方式
				{
					IMyCardInterface mycardwap = (IMyCardInterface)getMMIAPHelp(TAG_MYCARD_CARD);
					if(mycardwap != null)
					{
						mycardOrder = data;
						System.out.println("mycard 订单号------>"+data);
						mycardwap.getUrl(ChargeCenterActivity.nd91Menu,data);
					}
				}
				break;
			case 36: /// egame sms充值方式
				ChargeCenterActivity.flag = -1;	// 恢复flag为初始状态
				CTSMSEgameInterface ctsmsEgameHelp1=(CTSMSEgameInterface) getMMIAPHelp(TAG_CTSMS_EGAME);
				// The amount comes from the selected item. A non-direct-full amount is divided by
				// 100, as in case 15, before ctsmsPay; e.g. 500 becomes 5.
				int fee1=ChargeCenterActivity.nd91Menu.money[ChargeCenterActivity.nd91Menu.currSelect];
				CTSMSOrderId = data;
				if(!ChargeCenterActivity.nd91Menu.isDrectFull){// 如果是点卡，需要转换成元
					fee1 = fee1/100;
				}
				ctsmsEgameHelp1.ctsmsPay(WaWaSystem.getActivity(),fee1,ChargeCenterActivity.nd91Menu,CTSMSOrderId);
				break;
			case 37:	// Boku充值方式
				{
					System.out.println("boku 订单号------>"+data);
					IBokuInterface boku = (IBokuInterface) getMMIAPHelp(TAG_BOKU);
					 // A pending red-member purchase clears the menu's type array and the flag
					 // before charging, so the flag is used by this one charge only.
					 if(WaWaSystem.isBuyRedMember){
			    		   ChargeCenterActivity.nd91Menu.type = null;
			    		   WaWaSystem.isBuyRedMember = false;
			    	   }
					if(boku != null){
						boku.charge(ChargeCenterActivity.nd91Menu, data);
					}
				}
				break;
			case 39:	// 华硕充值方式
				{
					System.out.println("ASUS 订单号------>"+data);
					ASUSInterface asus = (ASUSInterface) getMMIAPHelp(TAG_ASUS);
					 if(WaWaSystem.isBuyRedMember){
			    		   ChargeCenterActivity.nd91Menu.type = null;
			    		   WaWaSystem.isBuyRedMember = false;
			    	   }
					if(asus != null){
						asus.charge(ChargeCenterActivity.nd91Menu, data);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 直接充值.
     *
     * @param flag 充值类型
     * @param menu 充值档位信息
     */
    public static void directCharge(int flag,ChargeMenu menu)
   {
	   // Flag and menu are stored as in handleCharge. Flag 14 with no desc[0] is an MM charge. If
	   // the isHasMMCharge resource does not parse as true, a fixed failure dialog appears.
	   // Otherwise handleCharge runs with the menu's own first flag, which may differ from 14.
	   // Every other case opens the full charge dialog.
	   ChargeCenterActivity.flag = flag;
       ChargeCenterActivity.nd91Menu = menu;
       if(flag==14 && menu.desc[0]==null && !Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.isHasMMCharge))
    		 ) {
    	   GameHelp.matchDialog(WaWaSystem.getActivity(),0,"很遗憾，本次充值失败！话费不足、卡类限制、超过日限或月限、系统升级等可能会导致购买失败。有疑问请电讯：400-000-0000" ,null);
    	   }else if(flag==14 && menu.desc[0]==null){
    		   // 表明有第三方SDK
    		   handleCharge(WaWaSystem.getActivity(), menu.flag[0], menu);
       } else{
    	   WaWaSystem.showFullDialog(menu);
       }
   }
    
    
    /**
     * 中国移动MM支付
     *
     * @param mContext the m context
     * @param menu the menu
     */
    public static void MMIAPCharge(Context mContext,ChargeMenu menu )
    {
    	// command[currSelect] must hold at least three comma-separated parts: app id, key and pay
    	// code. Fewer parts throw ArrayIndexOutOfBoundsException.
    	Log.i("Tag", "menu select="+menu.currSelect);
    	String[] appStr=menu.command[menu.currSelect].split(",");
    	String appID=appStr[0];
    	String appKey=appStr[1];
    	String payCode=appStr[2];
    	ChargeCenterActivity.nd91Menu = menu;
    	final MMIAPInterface mmIAPHelp=(MMIAPInterface) getMMIAPHelp(TAG_MMIAP );
    	if(mmIAPHelp != null){
    		// When ChargeMenu.MMInitFlag is false this call only initializes the helper and sends
    		// no money request. The request is sent on a call made after the flag is set.
    		if(!ChargeMenu.MMInitFlag){///移动是否初始化过，如果初始化过，不走初始化了
    			mmIAPHelp.initApp(WaWaSystem.getActivity(), mContext, appID, appKey, payCode, menu);
    		}else {
    			int spid;
        		String spServiceId;
        		int moneyYuan;
        		int moneyFen;
    			// Direct-full menus take sp and service id from spServiceID[0] split on a dot,
    			// e.g. 123.456 gives spid 123 and service id 456, with yuan and fen taken
    			// separately. Other menus treat money as fen: 600 gives fen 600 and yuan 6.
    			if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
    				String[] spAttr = menu.spServiceID[0].split("\\.");
    				spid = Integer.parseInt(spAttr[0]);
    				spServiceId = spAttr[1];
    				moneyYuan = menu.money[menu.currSelect];
    				moneyFen = menu.moneyFen[menu.currSelect];
    			} else {
    				spid = menu.sp[menu.currSelect];
    				spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
    				moneyFen = menu.money[menu.currSelect];
    				moneyYuan = menu.money[menu.currSelect]/ 100;
    			}
    			// Region is 0 when the item type is 12 and 2 for any other type. The same rule
    			// appears in each request builder below.
    			int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
    			int chongzhiType = 15;
    			// Request type 15 marks an MM charge; the server's order then arrives in
    			// handle640112 as flag 14.
    			AllMessage.sendRequestRequestLXMoney(0,moneyYuan,spid,spServiceId,region,chongzhiType,null,null, moneyFen);
    		
    		}
    	}
    }
    
    /**
     * 中国电信沃财神充值
     *
     * @param mContext the m context
     * @param menu the menu
     * @param chargeType 充值请求类型
     */
    public static void CTShopAskforRequestId(Context mContext,ChargeMenu menu,int chargeType)
    {
    	// Shows a wait indicator, then sends the request with the given type and the item's
    	// command. The request id comes back to handle640112 for CTShopCharge.
    	WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),"...");
    	int spid;
		String spServiceId;
		int moneyYuan;
		int moneyFen;
		if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
			String[] spAttr = menu.spServiceID[0].split("\\.");
			spid = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			moneyYuan = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
		} else {
			spid = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			moneyYuan = menu.money[menu.currSelect]
					/ 100;
		}
		int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
		AllMessage.sendRequestRequestLXMoney(0, moneyYuan, spid,
				spServiceId, region, chargeType,
				menu.command[menu.currSelect], null, moneyFen);
    }
    
    /**
     * 中国电信沃财神充值.
     *
     * @param mContext the m context
     * @param menu the menu
     * @param requestId the request id
     */
    protected static void CTShopCharge(Activity mContext,ChargeMenu menu,String requestId)
    {
    	// The id is recorded before the helper lookup, so it is kept even when the helper is
    	// missing. In that case the wait is dismissed and a not-supported dialog is shown.
    	CTShopOrderId = requestId;
    	CTShopInterface ctShopHelp=(CTShopInterface) getMMIAPHelp(TAG_CTSHOP);
    	LogWawa.i("ctShop charge:ctShopHelp="+ctShopHelp);
    	if(ctShopHelp != null){
    		ctShopHelp.charge(mContext, menu, requestId);
    	}else{
    		GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.charge_not_support_tip));
			WaWaSystem.ignoreWait();
    	}
    }
    
    /**
     * 阿里付款
     *
     * @param mContext the m context
     * @param menu the menu
     */
    public static void aliPayCharge(Activity mContext,ChargeMenu menu){
    	// Region here comes from ChargeCenterActivity.clickType, not from the menu item type.
    	WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),"...");
    	int region = ChargeCenterActivity.clickType==12?0:2;// 是金额的情况
    	int chongzhiType = 5;
    	// Builds quoted key/value pairs joined by &, e.g. name Gold and money 1000 give
    	// subject="Gold"&body="Gold"&total_fee="10"&notify_url="...". The fee uses integer
    	// division, so 150 becomes 1.
    	String strOrderInfo="subject="+"\"" + menu.name[menu.currSelect] + "\"";	
    	strOrderInfo+="&body="+"\"" + menu.name[menu.currSelect] + "\"";
		strOrderInfo += "&total_fee=" +"\""+ menu.money[menu.currSelect]/100  + "\"";
		strOrderInfo += "&notify_url=" + "\"" +menu.menuData[menu.currSelect]+ "\"";
		AliPayInterface aliPayHelp = (AliPayInterface)getMMIAPHelp(TAG_ALIPAY);
		// Order info is handed to a helper instance and also sent with request type 5. The server
		// reply reaches handle640112 as flag 13.
		aliPayHelp.setOrderInfo(strOrderInfo);
		AllMessage.sendRequestRequestLXMoney(0, menu.money[menu.currSelect]/100,menu.sp[menu.currSelect],String.valueOf(menu.spServiceId[menu.currSelect])
				, region, chongzhiType,strOrderInfo,null, menu.money[menu.currSelect]);
    }
    
    /**
     * 中国电信short sms充值
     *
     * @param mContext the m context
     * @param menu the menu
     * @param opType 充值请求类型
     */
    protected static void CTSMSCharge(Context mContext,ChargeMenu menu,final int opType)
    {
    	// Same amount and region rules as the other builders. opType sets the request type, and
    	// the item's command is sent with it.
    	WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),"...");
    	int spid;
		String spServiceId;
		int moneyYuan;
		int moneyFen;
		if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
			String[] spAttr = menu.spServiceID[0].split("\\.");
			spid = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			moneyYuan = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
		} else {
			spid = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			moneyYuan = menu.money[menu.currSelect]
					/ 100;
		}
		int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
		AllMessage.sendRequestRequestLXMoney(0, moneyYuan, spid,
				spServiceId, region, opType,
				menu.command[menu.currSelect], null, moneyFen);
    }
    
    /**
     * 中国联通SDK
     *
     * @param mContext the m context
     * @param menu the menu
     */
    protected static void LTSMSCharge(Context mContext,ChargeMenu menu)
    {
    	WaWaSystem.showWait(mContext, mContext.getString(R.string.common_loading_data),"...");
    	LTSMSInterface ltWoShopHelp= (LTSMSInterface) getMMIAPHelp(TAG_LTSMS);
    	// The SDK is initialized only while ChargeMenu.LTWOSHOPInitFlag is false; the request is
    	// sent in either case.
    	if(!ChargeMenu.LTWOSHOPInitFlag){
    		ltWoShopHelp.initSDK(WaWaSystem.getActivity());
    	}
    	ChargeCenterActivity.nd91Menu = menu;
    	int spid;
    	String spServiceId;
    	int moneyYuan;
    	int moneyFen;
    	if (menu.isDrectFull)
    	{// 如果是充满类型直接使用平台下发来的配置信息
    		String[] spAttr = menu.spServiceID[0].split("\\.");
    		spid = Integer.parseInt(spAttr[0]);
    		spServiceId = spAttr[1];
    		moneyYuan = menu.money[menu.currSelect];
    		moneyFen = menu.moneyFen[menu.currSelect];
    	}
    	else
    	{
    		spid = menu.sp[menu.currSelect];
    		spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
    		moneyFen = menu.money[menu.currSelect];
    		moneyYuan = menu.money[menu.currSelect]/ 100;
    	}
    	int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
    	int chongzhiType = 11;
		// If the package lookup fails the error is only printed, and packInfo stays null for the
		// version read below.
		PackageManager packageManager = WaWaSystem.getActivity().getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(WaWaSystem.getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Each value escapes commas as full-width double commas and equals signs as full-width
		// double equals signs, so the key=value,key=value string stays splittable. E.g. a,b
		// becomes a，，b. The MAC address also loses its colons.
		String appname = "appname="+WaWaSystem.getActivity().getString(R.string.ltsdk_game_name).replace(",", "，，").replace("=", "＝＝")+",";
		String feename = "feename="+menu.name[menu.currSelect].replace(",", "，，").replace("=", "＝＝")+",";
		String appdeveloper = "appdeveloper="+WaWaSystem.getActivity().getString(R.string.ltsdk_company_name).replace(",", "，，").replace("=", "＝＝")+",";
		String macaddress = "macaddress="+APNMatchTools.getMacAddress2().replace(":", "").replace(",", "，，").replace("=", "＝＝")+",";
		String appid = "appid="+WaWaSystem.getActivity().getString(R.string.ltsdk_appid).replace(",", "，，").replace("=", "＝＝")+",";
		String ipaddress = "ipaddress="+APNMatchTools.getIpAddress().replace(",", "，，").replace("=", "＝＝")+",";
		String serviceid = "serviceid="+menu.command[menu.currSelect].replace(",", "，，").replace("=", "＝＝")+",";
		String channelid = "channelid="+APNMatchTools.getFromAssets("premessable.txt").replace(",", "，，").replace("=", "＝＝")+",";
		String cpid = "cpid="+WaWaSystem.getActivity().getString(R.string.ltsdk_cpid).replace(",", "，，").replace("=", "＝＝")+",";
		String imei = "imei="+APNMatchTools.getIMEI().replace(",", "，，").replace("=", "＝＝")+",";
		String appversion = "appversion="+packInfo.versionName.replace(",", "，，").replace("=", "＝＝");
		// Fields are joined in fixed order with a trailing comma after each, except appversion,
		// which ends the string.
		String infoString = appname+feename+appdeveloper+
							macaddress+appid+ipaddress+
							serviceid+channelid+cpid+
							imei+appversion;
		LogWawa.i("计费点："+serviceid);
		String sdkversion=WaWaSystem.getActivity().getString(R.string.ltsdk_sdk_version);
		// This request overload also carries the info string, the command a second time and the
		// SDK version resource, with request type 11.
		AllMessage.sendRequestRequestLXMoney(0, moneyYuan,spid,spServiceId,
											region, chongzhiType,
											menu.command[menu.currSelect], infoString,
											menu.command[menu.currSelect],
											sdkversion,
											moneyFen);
    }
    
    /**
     * 中国联通话费充值
     *
     * @param mContext the m context
     * @param menu the menu
     */
    protected static void LTLinkCharge(Activity mContext,ChargeMenu menu)
    {
    	LinkInterface linkHelp=(LinkInterface) getMMIAPHelp(TAG_LTLINK);
    	 // User value 0 is passed as the user id; no server request is made here.
    	 int userID = WaWaSystem.sysUser.getIntValue(0);
    	linkHelp.charge(mContext,userID, menu);
    }
    
    public static String getAccess_token() {
		return access_token;
	}
	public static void setAccess_token(String access_token) {
		Party3Util.access_token = access_token;
	}
	/**
	 * Returns true only for TCLBANK_SP and MMIAP_SP.
	 */
	private static boolean belongSP(int sp)
	{
		switch(sp)
		{
		case TCLBANK_SP:
		case MMIAP_SP:
			return true;
		default:
			return false;
		}
	}

   public static boolean equalPlatform(){
	   // True if any of the 91sdk, DianJin91 or LeDou platforms is present.
	   return WaWaSystem.hasPlatform(NAME_ND91) || WaWaSystem.hasPlatform(NAME_DIANJIN91) || WaWaSystem.hasPlatform(NAME_LEDOU);
   }
   
   public static boolean isDKHallPlatform(){
	   return WaWaSystem.hasPlatform(NAME_DUOKU_HALL);
   }
   
   /**
    * Returns the charge parameters as strings in the order spid, service id, yuan, region, fen.
    * E.g. a non-direct-full item with money 600 and type 12 gives {sp, id, 6, 0, 600}.
    */
   public static String[] getInfoToCharge(ChargeMenu menu){
	   
	   int spid;
   	   String spServiceId;
   	   int moneyYuan;
   	   int moneyFen;
       if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
           String[] spAttr = menu.spServiceID[0].split("\\.");
           spid = Integer.parseInt(spAttr[0]);
           spServiceId = spAttr[1];
           moneyYuan = menu.money[menu.currSelect];
           moneyFen = menu.moneyFen[menu.currSelect];
       } else {
           spid = menu.sp[menu.currSelect];
           spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
           moneyFen = menu.money[menu.currSelect];
           moneyYuan = menu.money[menu.currSelect] / 100;
       }
       int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
       
       return new String[]{spid+"",spServiceId,moneyYuan+"",region+"",moneyFen+""};
   }

   /**
    * Builds the standard amounts and sends the request with opType and no command. The order
    * returns to handle640112 as flag 37.
    */
   public static void bokuCharge(Context mContext, ChargeMenu menu, final int opType) {
	   int spid;
	   String spServiceId;
	   int moneyYuan;
	   int moneyFen;
	   if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
			String[] spAttr = menu.spServiceID[0].split("\\.");
			spid = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			moneyYuan = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
	   } else {
			spid = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			moneyYuan = menu.money[menu.currSelect]/ 100;
	   }
	   int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
		
       AllMessage.sendRequestRequestLXMoney(0, moneyYuan, spid,
    		   spServiceId, region, opType,
    		   null, null, moneyFen);
}
   
   /**
    * Same request shape as bokuCharge; the order comes back as flag 39.
    */
   public static void asusCharge(Context mContext, ChargeMenu menu, final int opType) {
	   int spid;
	   String spServiceId;
	   int moneyYuan;
	   int moneyFen;
	   if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
			String[] spAttr = menu.spServiceID[0].split("\\.");
			spid = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			moneyYuan = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
	   } else {
			spid = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			moneyYuan = menu.money[menu.currSelect]/ 100;
	   }
	   int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
		
	   AllMessage.sendRequestRequestLXMoney(0, moneyYuan, spid,
    		   spServiceId, region, opType,
    		   null, null, moneyFen);
}
   
   public static void myCardChage(Context mContext, ChargeMenu menu, int opType)
   {
	   int spid;
	   String spServiceId;
	   int moneyYuan;
	   int moneyFen;
	   if (menu.isDrectFull) {// 如果是充满类型直接使用平台下发来的配置信息
			String[] spAttr = menu.spServiceID[0].split("\\.");
			spid = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			moneyYuan = menu.money[menu.currSelect];
			moneyFen = menu.moneyFen[menu.currSelect];
	   } else {
			spid = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			moneyFen = menu.money[menu.currSelect];
			moneyYuan = menu.money[menu.currSelect]/ 100;
	   }
	   int region = menu.type[menu.currSelect] == 12 ? 0 : 2;// 是金额的情况
	   // opType 33 forces yuan to 1 and sends type 44; any other opType sends type 45. The fen
	   // value is not changed.
	   if(opType == 33){
		   moneyYuan = 1;
		   opType = 44;
	   }else{
		   opType = 45;
	   }
		
	    AllMessage.sendRequestRequestLXMoney(0, moneyYuan, spid,
	    		   spServiceId, region, opType,
	    		   null, null, moneyFen);
   }

/**
 * Created when the class is initialized. A no-argument Handler binds to the Looper of the thread
 * that loads Party3Util, so that thread must have one, usually the main thread.
 */
private static Handler mHandler  = new Handler () {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// Retry resends the WoQin payment with the saved orderId, only when the WoQin platform
			// is present and the helper loads.
			case 1://重试
				LogWawa.i("toby:---重试---->");
				if (WaWaSystem.hasPlatform("WoQin"))
				{
					IWoQinInterface woqin = (IWoQinInterface) getMMIAPHelp(TAG_WOQIN);
					if(woqin != null)
					{
						woqin.pay(ChargeCenterActivity.nd91Menu,mHandler,orderId);
					}
				}
				break;
			// 999999 is the server-error code; it only shows a dialog.
			case 999999://出错
				LogWawa.i("toby:---出错---->");
				GameHelp.basicDialog(WaWaSystem.getActivity(), GameHelp.getString(R.string.txt_prompt_dialog_server_error));
				break;
			// Any other code is treated as a network failure: a dialog is shown and what is reset
			// to 1.
			default://网络失败
				LogWawa.i("toby:---网络失败---->");
				GameHelp.basicDialog(WaWaSystem.getActivity(), GameHelp.getString(R.string.txt_prompt_dialog_network_error));
				what = 1;
				break;
			}
		};
	};
}
