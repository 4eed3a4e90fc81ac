/*
 * Runs one recharge job on a background thread. One of several init methods stores the channel and
 * connection details in fields, and most then start a thread on this object; initWapInfo only
 * prepares req and leaves starting to start(). run() picks a branch by testing those fields in a
 * fixed order: the third-party flag with IMSI type 1, then a phone-lookup URL, single SMS,
 * multi-SMS, and finally isShenzhou. The HTTP branch parses a "<br/>"-separated key=value reply,
 * writes balances into WaWaSystem.sysUser and posts a UI refresh and result dialog to the main
 * handler, while the SMS branches count successful sends and report them. Since each started
 * thread reads the same fields (connURL, win, debug, isOntime), an instance should be configured
 * for a single job.
 */
package com.obreno.wawapak.communication;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.ChargeSceneActivity;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.ShopActivity;
import com.obreno.wawapak.hall.TreasureActivity;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.SendMessageInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;

import tw.com.dravonex.R;

/**
 * 执行充值任务
 * 
 */
public class ChargeTask extends Component implements Runnable
{
	/** 短信中心号码 */
	private String smsc = null;
	/**
	 * 连接参数信息,initWapInfo初始化时为网上充值地址,initSmsInfo初始化时为短信地址
	 * initThreeFeeInfo初始化时为第三方计费地址
	 */
	private String connURL;
	/**
	 * Built by initWapInfo and read only by the isShenzhou branch of run().
	 */
	private HttpRequest req;
	private static final String Tag="ChargeTask"; 
	/** 短信发送内容 */
	private String smsContent;

	/** 发送短信次数 */
	private int loopTimes;
	public String fullTip;
	/** 是否为神州付充值 */
	public boolean isShenzhou = false;
	
	public boolean isTest =false;

	/**
	 * Raw product type passed to initThreeFeeInfoAll; only 12, 13 and 16 are mapped to a
	 * chargeType.
	 */
	private int type;
	
	/**
	 * Stays CHARGE_Type_NO (0) when initThreeFeeInfoAll gets a type other than 12, 13 or 16.
	 */
	private int chargeType;
	private static final int CHARGE_Type_NO = 0;
	private static final int CHARGE_Type_WABI = 1;
	private static final int CHARGE_Type_WADOU = 2;
	private static final int CHARGE_Type_SILVER = 3;
	private static final int CHARGE_Type_RedMember = 5;
	/**保存充值成功后需要更新什么界面*/
	private String afterChargeCashType = "";

	/**
	 * These three flags, set by the init methods, choose the branch taken in run().
	 */
	private boolean isThree = false;
	private boolean isSms = false;
	private boolean isMutiSms = false;

	public int repeatTimes = 0;

	public String returnData = null;

	/** 是否显示发送短信后的结果弹框 */
	public boolean showSendSMSChargeResult = true;

	private Context mContext;

	/**
	 * ChargeTask
	 * 
	 * @param context Context
	 */
	public ChargeTask(Context context)
	{
		super(context);
		this.mContext = context;
	}

	/**
	 * initThreeFeeInfo 用于第三方计费
	 * 
	 * @param singleServer String
	 * @param para String
	 */
	public void initThreeFeeInfo(String singleServer, String para,String addmoney)
	{
		System.out.println("address="+singleServer+",uri="+para+",addMoney="+addmoney);
		isThree = true;
		this.addMoney = addmoney;
		connURL = "http://" + singleServer
			+ (para == null ? "" : para);
		
	    Thread mainThread = new Thread(this); 
	    mainThread.start();
	}
	
	/**
	 * Amount shown in the success message that sendThreeRequest builds.
	 */
	private String addMoney;
	private boolean isQuick = false;
	private String address;
	private String uri;
	
	/**
	 * Reset to false when sendThreeRequestAll starts and set to true by retrieveInfoAll once a
	 * reply arrives; the watchdog thread in run() reads it after 50 seconds.
	 */
	boolean isOntime = false; 
	
	/**
	 * Also records quick mode and maps type to chargeType, for example type 13 becomes
	 * CHARGE_Type_WADOU (2).
	 */
	public void initThreeFeeInfoAll(String singleServer, String para,String addmoney,int type,boolean quick)
	{
		System.out.println("address="+singleServer+",uri="+para+",addMoney="+addmoney);
		isThree = true;
		this.addMoney = addmoney;
		isQuick = quick;
		address = singleServer;
		uri = para;
		this.type = type;
		if(type== 12)
			this.chargeType = CHARGE_Type_WABI;
		else if(type == 13)
			this.chargeType = CHARGE_Type_WADOU;
		else if(type == 16)
			this.chargeType = CHARGE_Type_SILVER;
		
		if(singleServer.startsWith("http://")){
			connURL = singleServer
					+ (para == null ? "" : para);
		}else{
		connURL = "http://" + singleServer
			+ (para == null ? "" : para);
		}
	    Thread mainThread = new Thread(this); 
	    mainThread.start();
	}

	/**
	 * 充值结果提示信息
	 */
	String win = "";

	/**
	 * retrieveInfo 找不到location，返回null
	 *
	 * @param location String
	 * @return String
	 * @throws Throwable
	 */
	private String retrieveInfo(String location) throws Throwable
	{
		/// 结果数据流
		ByteArrayOutputStream dis = null;
		// Makes a single GET with no redirect following. A 302 returns the Location header, or
		// null if it is absent, and the caller follows it. A 200 returns the whole body read byte
		// by byte, decoded as UTF-8 and trimmed. Any other status throws IOException.
		HttpURLConnection hc = null;
		OutputStream output = null;
		InputStream input = null;
		String result = null;

		try
		{
			debug.append(Locale.get(mContext, R.string.ID_ChargeTask_0)
				+ location + "\n");
			URL httpURL = new URL(location);
			hc = (HttpURLConnection) httpURL.openConnection();
			hc.setDoInput(true);
			hc.setDoOutput(true);
			hc.setRequestProperty("User-Agent",
					"ACS-NF/3.0 NEC-c616/001.00");
			hc.setRequestMethod("GET");

			// Each step is appended to the debug buffer, so that buffer holds a trace of every
			// request made by this object.
			int rc = hc.getResponseCode();
			debug.append("ResponseCode:" + rc + "\n");
			if (rc == 302)
			{
				result = hc.getHeaderField("Location");
				System.out.println(result);
				debug.append("Location:" + result + "\n");

			}
			else if (rc == 200)
			{
				input = hc.getInputStream();
				dis = new ByteArrayOutputStream();

				int realRead = 0;
				while (true)
				{
					realRead = input.read();
					if (realRead == -1)
					{
						break;
					}
					dis.write(realRead);
				}
				result = new String(dis.toByteArray(),"UTF-8").trim();
				debug.append("result:" + result + "\n");
			}
			else
			{
				throw new IOException("HTTP Status:" + rc);
			}
		}
		finally
		{ //  clean up
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (Throwable ex)
				{
				}
			}
			// output is never assigned here, so close() only releases the input stream and the
			// connection.
			close(output,input,hc);
		}
		return result;
	}

	/** sendThreeRequest 发送第三方计费请求并提示结果 */
	public void sendThreeRequest()
	{
		/// 接收到的结果
		String result;
		String win;

		try
		{
			result = retrieveInfo(connURL);
			while (result != null && result.startsWith("http://"))
			{
				//可能存在重定向
				MobileUtil.sleep(1000);
				result = retrieveInfo(result);
			}
			Log.i(Tag, "result="+result);
			debug.append(Locale.get(mContext, R.string.ID_ChargeTask_2)).append(result).append("\n");

			//增加第三方返回内容支持
			if(result == null){//此处add为充值服务器无响应操作
				win = mContext.getString(R.string.ID_ChargeTask_4);
			}else if (result.startsWith("FAIL:"))
			{
				String strTemp;
				// "FAIL:-3" gives -3 and tips4. An unlisted code such as -9 falls to tips2, and a
				// non-numeric code throws, which the catch turns into the generic ID_ChargeTask_12
				// text.
				int value = Integer.parseInt(result.substring("FAIL:".length()));
				switch (value)
				{
					case 0:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips1);
						break;
					case -1:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips2);
						break;
					case -2:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips3);
						break;
					case -3:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips4);
						break;
					case -4:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips5);
						break;
					case -5:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips6);
						break;
					case -6:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips7);
						break;
					case -7:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips8);
						break;
					default:
						strTemp = WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips2);
						break;
					
				}
				win = strTemp;
			}else if (result.startsWith("fail"))
			{
				win = Locale.get(mContext, R.string.ID_ChargeTask_5) + result;
			}else if (result.startsWith("error"))
			{
				win = Locale.get(mContext, R.string.ID_ChargeTask_5) + result;
			}else if (result.startsWith("success"))
			{
				StringBuffer content = new StringBuffer();

				content.append(Locale.get(mContext, R.string.ID_ChargeTask_8));
				content.append(WaWaSystem.sysUser.getIntValue(49));
				content.append(Locale.get(mContext, R.string.ID_ChargeTask_9));
				content.append(this.addMoney);
				
				// The text after the first ':' is the new total and replaces slot 49, so
				// "success:1500" stores 1500. Without a colon, indexOf gives -1 and the whole
				// string is parsed, which throws and ends in the generic message.
				int allMoney = Integer.parseInt(result.substring(result.indexOf(":")+1));
				WaWaSystem.sysUser.setIntValue(49,allMoney);
				content.append(Locale.get(mContext, R.string.ID_ChargeTask_10)).append(allMoney);
				win = content.toString();
			}else if(result.startsWith("OK:")){
				// "OK:" carries only the amount added. For the current user it is added to slot
				// 49, so a balance of 300 and "OK:200" stores 500. When toUserID names someone
				// else, only a message naming that user is built and no balance changes.
				int addMoney = Integer.parseInt(result.substring("OK:".length()));
				StringBuffer buf = new StringBuffer(256);
				if(ChargeCenterActivity.toUserID != null && Integer.parseInt(ChargeCenterActivity.toUserID) !=  WaWaSystem.sysUser.getIntValue(0)){
					buf.append(WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips9))
					   .append(ChargeCenterActivity.toUserID)
					   .append(WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips10))
					   .append(addMoney)
					   .append(WaWaSystem.getActivity().getString(R.string.global_majiang_charge_result_tips11));
				}else{
					buf.append(Locale.get(mContext, R.string.ID_ChargeTask_8));
					buf.append(WaWaSystem.sysUser.getIntValue(49));
					buf.append(Locale.get(mContext, R.string.ID_ChargeTask_9));
					buf.append(addMoney);
					int allMoney = addMoney+WaWaSystem.sysUser.getIntValue(49);
					WaWaSystem.sysUser.setIntValue(49,allMoney);
					buf.append(Locale.get(mContext, R.string.ID_ChargeTask_10)).append(allMoney);
				}
				win = buf.toString();
			}else{
				win = mContext.getString(R.string.ID_ChargeTask_4);
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			win = Locale.get(mContext, R.string.ID_ChargeTask_12);
		}

		WaWaSystem.ignoreWait();
		GameHelp.basicDialog(WaWaSystem.getActivity(), win);
	}

	/**
	 * Sends the request prepared by initThreeFeeInfoAll, parses the reply into status, cashType,
	 * cashTotal and note, updates the matching balance, and posts the UI refresh and dialog to the
	 * main thread.
	 */
	public void sendThreeRequestAll()
	{
		isOntime = false;
		String status = "";
		String cashType = "";
		String cashTotal = "";
		String note = "";
		// Quick mode goes back to the root UI, shows a wait spinner on the main thread and closes
		// all pop-ups before the request is made.
		if(isQuick){
			this.setBackUI(WaWaSystem.getRoot());
			WaWaSystem.mainhandler.post(new Runnable() {
				@Override
				public void run() {
					WaWaSystem.showWait(mContext,
							Locale.get(mContext, R.string.ID_ChargeScene_1), null);
				}
			});
			SystemManager.getInstance().removeAllPopComponent();
		}
		
		try
		{
			//拼接参数,获取address中请求参数
			String param = connURL.substring(
					connURL.indexOf("?") + 1, connURL.length());
			
			//追加原有参数
			param = param + "&" + WaWaSystem.getParameter() + "&imsi=" + GameHelp.getIdCode();
			
			//拼接host
			String url = connURL.substring(0,connURL.indexOf("?")!=-1?connURL.indexOf("?"):connURL.length());
			
			String retStr = null;
			
			// OP 25 sends everything as a GET through retrieveInfoAll, which also sets isOntime;
			// any other OP posts the parameters through the SDK helper.
			if(WaWaSystem.getOP() == 25){
				retStr = retrieveInfoAll(url + "?" + param, "GET",null);
			}else{
				retStr = GameActivity.hkSdkAuth.httpRequestPost(url,param);
			}
			
			//分割返回参数
			String result[] = MobileUtil.split(retStr, "<br/>");
			LogWawa.i("zhouss:result="+result);
			if (result != null)
			{
				// Each piece is tested against the keys in this order, and only the first key
				// found counts. The value runs from just after the key to the end of the piece, so
				// "status=1" gives "1". The note value is URL-decoded as UTF-8.
				for (int i = 0; i < result.length; i++){
					String temp = result[i].trim();
					
					LogWawa.i("zhouss:temp="+temp);
					if(temp.indexOf("cashtype=")!=-1){
						int index = temp.indexOf("cashtype=");
						cashType = temp.substring(index+"cashtype=".length(),temp.length());
					}else if(temp.indexOf("cashadd=")!=-1){
						int index = temp.indexOf("cashadd=");
						temp.substring(index+"cashadd=".length(),temp.length());
					}else if(temp.indexOf("status=")!=-1){
						int index = temp.indexOf("status=");
						status = temp.substring(index+"status=".length(),temp.length());
					}else if(temp.indexOf("note=")!=-1){
						int index = temp.indexOf("note=");
						String str = temp.substring(index+"note=".length(),temp.length());
						note = URLDecoder.decode(str,"utf-8");
						System.out.println("zhouss:note="+note);
					}else if(temp.indexOf("cashtotal=")!=-1){
						int index = temp.indexOf("cashtotal=");
						cashTotal = temp.substring(index+"cashtotal=".length(),temp.length());
						System.out.println("zhouss:cashtotal="+cashTotal);
					}
				}
			}
			LogWawa.i("zhouss:isQuick="+isQuick+",status="+status+",cashType="+cashType);
			// Balances change only outside quick mode. Quick mode just shows the note.
			if(!isQuick){
				LogWawa.i("zhouss:data="+retStr);
				if(retStr == null){//此处add为充值服务器无响应操作
					win = mContext.getString(R.string.ID_ChargeTask_4);
				}else if (status.equals("0")){
						win = note;
				}else if(status.equals("1")){
						// A recharge for another user changes nothing locally and only shows the
						// note.
						if(ChargeCenterActivity.toUserID != null && Integer.parseInt(ChargeCenterActivity.toUserID) !=  WaWaSystem.sysUser.getIntValue(0)){
							win = note;
						}else{
							if(cashType.equals("0")){
								win = note;
							}else{
								// cashType 2 stores the parsed total in slot 69, and cashType 1
								// stores it in slot 49. For example
								// "status=1<br/>cashtype=1<br/>cashtotal=800" sets slot 49 to 800
								// and posts that figure to the bottom bar when MainActivity is
								// showing.
								if(cashType.equals("2")){
									if(cashTotal != null && cashTotal.length() > 0){
										int allMoney = Integer.parseInt(cashTotal.trim());
										WaWaSystem.sysUser.setIntValue(69,
												allMoney);
										
										//更新底层
										if(WaWaSystem.getActivity() instanceof MainActivity){
											WaWaSystem.mainhandler.post(new Runnable() {
												@Override
												public void run() {
													((MainActivity)WaWaSystem.getActivity()).setBottomBarCash(WaWaSystem.sysUser.getIntValue(58)+"");
												}
											});
										}
									}
									win = note;
								}else if(cashType.equals("1")){
									if(cashTotal != null && cashTotal.length() > 0){
										int allMoney = Integer.parseInt(cashTotal.trim());
										WaWaSystem.sysUser.setIntValue(49,
												allMoney);
										if(WaWaSystem.getActivity() instanceof MainActivity){
											WaWaSystem.mainhandler.post(new Runnable() {
												@Override
												public void run() {
													((MainActivity)WaWaSystem.getActivity()).setBottomBarCash(WaWaSystem.sysUser.getIntValue(49)+"");
												}
											});
										}
									}
									win = note;
								}else if(cashType.equals("3")||cashType.equals("5")){
									System.out.println("zhouss:cashtotal111="+cashTotal);
									if(cashTotal != null && cashTotal.length() > 0){
										WaWaSystem.sysUser.setObjectValue(58,
												cashTotal);
										if(cashType.equals("5")){
											//开通会员身份并延长会员天数
											MemberManager.setMemberIdentity(true);
											MemberManager.setMemberPeriod(MemberManager.getMemberPeriod()+5);
										}
										if(WaWaSystem.getActivity() instanceof MainActivity){
											WaWaSystem.mainhandler.post(new Runnable() {
												@Override
												public void run() {
													((MainActivity)WaWaSystem.getActivity()).setBottomBarCash(WaWaSystem.sysUser.getIntValue(58)+"");
												}
											});
										}
									}
									win = note;
								}
								// Remembered so the refresh posted below can update member views
								// when the type was "5". It is set only for a non-zero cashType.
								afterChargeCashType = cashType;
							}
						}
					}else{
						win = mContext.getString(R.string.ID_ChargeTask_4);
					}
			}else{
				win = note;
			}
		}
		catch (Exception ex)
		{
			// On any exception, shows whatever note was parsed before it happened. The note is
			// empty if no note line had been reached.
			if(note != null){
				win = note;
			}else{
				win = Locale.get(mContext, R.string.ID_ChargeTask_12);
			}			
		}

		WaWaSystem.ignoreWait();
		if(win == null){
			win = Locale.get(mContext, R.string.ID_ChargeTask_12);
		}

		// The runnable reads the win field when it runs, refreshes whichever of the listed
		// activities is current, and then shows the dialog.
		WaWaSystem.mainhandler.post(new Runnable() {
			@Override
			public void run() {
				//充值之后立即刷新当前页面的UI
				if(WaWaSystem.getActivity() instanceof ChargeCenterActivity){
					((ChargeCenterActivity)WaWaSystem.getActivity()).initTextView();
				}
				if(WaWaSystem.getActivity() instanceof HallActivity){
					((HallActivity)WaWaSystem.getActivity()).initUserInfo();
				}
				if(WaWaSystem.getActivity() instanceof PersonInfoActivity){
					((PersonInfoActivity)WaWaSystem.getActivity()).updateWadou();
					if(afterChargeCashType.equals("5")){
						((PersonInfoActivity)WaWaSystem.getActivity()).updateMemberExp();
					}
				}
				if(WaWaSystem.getActivity() instanceof ShopActivity){
					((ShopActivity)WaWaSystem.getActivity()).initPersonalInfo();
				}
				if(afterChargeCashType.equals("5")){
					if(WaWaSystem.getActivity() instanceof TreasureActivity){
						((TreasureActivity)WaWaSystem.getActivity()).classicAdapter.notifyDataSetChanged();
						((TreasureActivity)WaWaSystem.getActivity()).wuShuangAdapter.notifyDataSetChanged();
					}
				}
				
				GameHelp.basicDialog(WaWaSystem.getActivity(), win);
			}
		});
		LogWawa.i("zhouss:win="+win);
	}
	
	/**
	 * httpRequest
	 * 
	 * @param url String
	 * @param method String
	 * @param postBytes byte[]
	 * @return String
	 */
	public String retrieveInfoAll(String url, String method,
			byte[] postBytes)
	{
		/// 存放返回的数据
		String rmsg = null;

		// Sends a form-encoded request through ConnectorHelper and returns the body decoded as
		// UTF-8 and trimmed. If UTF-8 decoding fails it falls back to the platform default
		// charset. Every exception is logged and leads to a null return.
		HttpRequest hr = new HttpRequest(url,
			method, postBytes, null);
		hr.setRequestProperty("User-Agent",
				"ACS-NF/3.0 NEC-c616/001.00");
			hr.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hr.setToLocation(true);
		
		try
		{
			/// 获取得到的内容
			byte[] data = ConnectorHelper.sendHttpRequest(
				hr);
			// Reached only when sendHttpRequest returns without throwing, so isOntime marks a
			// server reply even when data is null.
			isOntime = true;
			if (data != null)
			{
				try
				{
					rmsg = new String(data,"utf-8").trim();
				}
				catch (Throwable ex)
				{
						rmsg = new String(data);
				}
			}
		}
		
		catch (SecurityException se)
		{
			System.out.println("httpRequest error=" + se.toString());
		}
		catch (IOException ioe)
		{
			System.out.println("httpRequest error=" + ioe.toString());
		}
		catch (Throwable ex)
		{
			System.out.println("httpRequest error=" + ex.toString());
		}
		return rmsg;
	}

	/**
	 * suportSMS
	 * 
	 * @return boolean
	 */
	private boolean suportSMS()
	{
		// SMS counts as supported when the SMSC property is set or, failing that, when the
		// javax.wireless.messaging.Message class can be loaded.
		smsc = System.getProperty("wireless.messaging.sms.smsc");
		System.out.println("smsc=" + smsc);
		boolean suport;
		suport = smsc==null ? false : true;
		if (smsc == null)
		{
			debug.append("use samsung api,suport=").append(suport);
			//sun的支持吗
			try
			{
				Class.forName("javax.wireless.messaging.Message");
				suport = true;
			}
			catch (Throwable ex2)
			{
			}

			debug.append("use sun api,suport=").append(suport);
		}

		return suport;
	}

	/**
	 * Notified from run()'s finally block after the phone lookup, whether or not it succeeded, so
	 * startGetPhone must be given a non-null listener.
	 */
	private Component listener;

	/** 获取手机号码的url */
	private String getPhoneUrl;

	/**
	 * getPhone 获取手机号码的任务
	 * 
	 * @param url String
	 * @param listener Component
	 */
	public void startGetPhone(String url, Component listener)
	{
		// run() takes the lookup branch only when this URL starts with "http" and the third-party
		// branch did not match first.
		this.getPhoneUrl = url;
		this.listener = listener;

		Thread mainThread = new Thread(this); 
	    mainThread.start();
	}

	/** 初始化短信协议的信息 */
	public void initSmsInfo(String sysconfigIndex, String param, int time)
	{
		// A time of 0 becomes 1, so at least one SMS is sent, while a negative time leaves the
		// send loop in run() with nothing to do. With time 3, three sends are made with 5-second
		// pauses between them.
		connURL = "sms://" + sysconfigIndex;
		smsContent = (param == null ? "" : param);
		loopTimes = time;
		if (loopTimes == 0)
		{
			loopTimes = 1;
		}
		isSms = true;
		Thread mainThread = new Thread(this); 
	    mainThread.start();
	}

	/** 初始化短信协议的信息 for 多条短信，格式 地址,内容;地址,内容... */
	public void initSmsInfo(String param, int time)
	{
		// param has the form "address,content;address,content". loopTimes is used as given, and
		// the thread starts only when suportSMS() returns true, so otherwise nothing is sent and
		// no result is shown.
		connURL = param;
		loopTimes = time;
		isMutiSms = true;
		if (suportSMS())
		{
			Thread mainThread = new Thread(this);
			mainThread.start();
		}
	}
	
	/**调用系统发送短信请求*/
	public boolean sendSMSMessage(String address,String content){
		boolean success = false;
		if(address.indexOf("sms://")!=-1){
			address = address.substring("sms://".length());
		}
		
		System.out.println("sendMessage smsAddress="+address+",countMessage="+loopTimes+",smsContent="+content);
	    try {
	    	PendingIntent sendIntent = PendingIntent.getBroadcast(WaWaSystem.getActivity(),
	                0, new Intent(), 0);
	    String iskill =WaWaSystem.getActivity().getString(R.string.sendMes_on_off) ;	    
    	if(iskill.equals("true")){
    		SendMessageInterface sendMES = (SendMessageInterface)Party3Util.getMMIAPHelp(18);
    		if(sendMES!=null)sendMES.setSText(address, null, content, sendIntent,null);
    	}
	    	System.out.println("sucess send sms message["+content+"] to "+address);
	    	success = true;
	    }
	    catch(Throwable t){
	       System.out.println("Send sms caught: ");
	       t.printStackTrace();
	      success = false;
	    }
	    return success;
		
	}
	
	/**
	 * sendRequest 短信发送
	 * 
	 * @return boolean
	 */
	private boolean sendSMSRequest(String smsAddress, String smsContent)
	{
		// Both SMS branches of run() send through this wrapper, which logs the address and content
		// first.
		Log.i(Tag, "address="+smsAddress+" content="+smsContent);
		return sendSMSMessage(smsAddress,smsContent);
	}
	     
	/** 初始化网络充值请求信息 */
	public void initWapInfo(String default_success, boolean isPost,
		byte[] postData)
	{
		// A null default_success falls back to ConnectorHelper.lastServer. No thread is started
		// here; start() must be called afterwards.
		connURL = default_success == null ? ConnectorHelper.lastServer
			: default_success;
		req = new HttpRequest(this.connURL, isPost ? "POST" : "GET",
			postData, headers
			);
	}

	/** 请求头 */
	private static Hashtable headers = new Hashtable();
	/**
	 * Static, so every instance's req shares this one header table.
	 */
	static
	{
		/// 初始化头信息
		headers.put("Connection", "Close");
		headers.put("Accept", "text/xml, text/html,text/vnd.wap.wml");
		headers.put("Accept-Charset", "gb2312,iso-8859-1, utf-8");
		headers.put("Accept-Language", "zh-cn, zh, en");
	}

	/** 充值调试信息 */
	private StringBuffer debug = new StringBuffer(128);

	/**
	 * Needed after initWapInfo, the only init method that does not start its own thread.
	 */
	public void start()
	{
			Thread mainThread = new Thread(this); 
		    mainThread.start();

	}

	private static final int MAX_DATALEN = 4096;
	
	/**
	 * Closes the output stream, then the input stream, then the connection, each only if non-null.
	 * Every error is swallowed so that one failure does not stop the later steps.
	 */
	private void close(OutputStream oStream, InputStream iStream,
			HttpURLConnection con)
	{
		if (oStream != null)
		{
			try
			{
				oStream.close();
				synchronized (this)
				{
				}
			}
			catch (Throwable t)
			{}
		}
		if (iStream != null)
		{
			try
			{
				iStream.close();
				synchronized (this)
				{
				}
			}
			catch (Throwable t)
			{}
		}
		if (con != null)
		{
			try
			{
				con.disconnect();
			} catch (Throwable t)
			{
			}
		}
	}

	/**
	 * result is the number of successful sends. With a selected menu, the report values come from
	 * its current row. In direct-full mode spServiceID[0] like "12.345" gives sp 12 and service id
	 * "345", and both money arrays are read as given. Otherwise the money array is in fen, so 500
	 * becomes money 5 with moneyFen 500. Type 12 reports moneyType 0, and any other type reports
	 * 2.
	 */
	public void informSendSMSResult(int result)
	{
		ChargeMenu nd91Menu = ChargeCenterActivity.nd91Menu;
		int sp = 0;
		String spServiceId = null;
		int money = 0;
		int moneyType = 0;
		int moneyFen = 0;
		if (nd91Menu != null)
		{
			if (nd91Menu.isDrectFull)
			{
				String str = nd91Menu.spServiceID[0];
				String[] arr = str.split("\\.");
				sp = Integer.parseInt(arr[0]);
				spServiceId = arr[1];
				money = nd91Menu.money[nd91Menu.currSelect];
				moneyFen = nd91Menu.moneyFen[nd91Menu.currSelect];
			} else
			{
				sp = nd91Menu.sp[nd91Menu.currSelect];
				spServiceId = "" + nd91Menu.spServiceId[nd91Menu.currSelect];
				moneyFen = nd91Menu.money[nd91Menu.currSelect];
				money = nd91Menu.money[nd91Menu.currSelect] / 100;
			}

			if (nd91Menu.type[nd91Menu.currSelect] == 12)
			{
				moneyType = 0;
			} else
			{
				moneyType = 2;
			}
		}
		
		int currentStep = 0;
		String note = "";
		// Zero successes record step 24 "FAILD" and show the failure dialog, with the phone number
		// resource chosen by IMSI type 0 or otherwise. Any other count records step 29 "SUCCESS"
		// with no dialog. The report is sent only when a menu exists.
		if (result == 0)
		{
			currentStep = 24;
			note = "FAILD";
			String str;
			if (ImsiUtil.getImsiType(mContext) == 0) {
				   str = String.format(mContext.getString(
					R.string.feecenter_fullfee_message_AllFail),
					mContext.getString(R.string.phone_num));
	        }else{
			   str = String.format(mContext.getString(
					R.string.feecenter_fullfee_message_AllFail), 
					mContext.getString(R.string.phone_num_hk));
	        }
			GameHelp.basicDialog(
				WaWaSystem.getActivity(),
				str);
		} else
		{
			currentStep = 29;
			note = "SUCCESS";
		}

		if (nd91Menu != null)
		{
			AllMessage.sendRequestAfterCharge(money,
				sp,
				spServiceId,
				moneyType,
				currentStep,
				Party3Util.smsOrder,
				null,
				nd91Menu.flag[0],
				"",
				note,
				moneyFen);
		}
	}

	/**
	 * The branches are tested in this order and only the first match runs, so a configuration with
	 * several flags set takes only the earliest.
	 */
	@Override
	public void run()
	{
		LogWawa.e("print thread info:"+Thread.currentThread());

		if(ImsiUtil.getImsiType(mContext) == 1&&isThree){
		
			// A separate timer thread sleeps 50 seconds and then checks isOntime, while this
			// thread goes on with the request.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread. sleep(50*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//如果当前连接属性未被改变，则表示当前未返回计费信息
					if(!isOntime){
					}
				}
			}).start();
		
			sendThreeRequestAll();
		} else if (getPhoneUrl != null && getPhoneUrl.startsWith("http"))
		{
			HttpURLConnection hc = null;
			// Opens the lookup URL and reads the "x-up-calling-line-id" header. A value longer
			// than 10 characters is stored in ChargeSceneActivity as the user's phone number.
			HttpRequest req = new HttpRequest(getPhoneUrl, "GET",
				null, new Hashtable());

			try
			{
				hc = ConnectorHelper.openHttpConnection(req
					);
				if (hc != null)
				{
					String phoneNum = hc.getHeaderField(
						"x-up-calling-line-id");
					if (phoneNum != null && phoneNum.length() > 10)
					{
						ChargeSceneActivity.isGetPhone = true;
						ChargeSceneActivity.fullPhone = phoneNum;
					}
				}
			}
			catch (IllegalArgumentException ex5)
			{
				ex5.printStackTrace();
			}
			catch (SecurityException ex5)
			{
				ex5.printStackTrace();
			}
			catch (IOException ex5)
			{
				ex5.printStackTrace();
			}
			finally
			{
				listener.stateChanged(listener);
				if (hc != null)
				{
					try
					{
						hc.disconnect();
					}
					catch (Throwable t)
					{
					}
				}
			}
		}else if (isSms)
		{
			//短信的充值方式
			int successCount = 0;
			// 通过短信指令的方式发送请求
			for (int i = 0; i < this.loopTimes; i++)
			{
				// The result of each send is counted, and the 5-second pause applies only when
				// more than one send is configured.
				boolean result = sendSMSRequest(connURL,smsContent);
				if (result)
				{
					successCount++;
				}
				if(loopTimes > 1){
					MobileUtil.sleep(5000);
				}
			}
			
			//判断是否需要显示发送短信后的弹框
			if(showSendSMSChargeResult){
				informSendSMSResult(successCount);
			}
		}
		//多条短信的充值方式
		else if(isMutiSms)
		{
			int successCount = 0;
			String[] smsAddressArray = MobileUtil.split(connURL,";");
			// Needs at least two entries, and each entry is split at its first comma, so every
			// entry must contain one. A round counts as a success only when its last entry is
			// sent, and the first failed send ends that round. For example, "111,A;222,B" with
			// loopTimes 2 makes up to four sends, with 2-second gaps after each send and 5 seconds
			// between rounds, and successCount reaches at most 2.
			if(smsAddressArray!= null && smsAddressArray.length>=2){
				// 通过短信指令的方式发送请求
				for (int i = 0; i < loopTimes; i++) {
					boolean success = true;
					for (int j = 0; j < smsAddressArray.length; j++) {
						int index = smsAddressArray[j].indexOf(',');
						String temsmsaddress = "sms://" + smsAddressArray[j].substring(0, index);
						String temp = smsAddressArray[j].substring(index + 1);
						success = sendSMSRequest(temsmsaddress, temp);
						if(success){
							if (j == smsAddressArray.length - 1) {
								successCount++;
							}
						}else{
							break;
						}
						MobileUtil.sleep(2000);
					}
					if(loopTimes > 1){
						MobileUtil.sleep(5000);
					}
				}
				String str;
				// Zero complete rounds show the failure text; otherwise the success text is shown.
				// Either way the phone number resource is chosen by IMSI type, as in
				// informSendSMSResult.
				if (successCount == 0) {
					   if (ImsiUtil.getImsiType(mContext) == 0) {
						   str = String.format(mContext.getString(
								R.string.feecenter_fullfee_message_AllFail),
								mContext.getString(R.string.phone_num));
			            }else{
			    		   str = String.format(mContext.getString(
					    			R.string.feecenter_fullfee_message_AllFail), 
					    			mContext.getString(R.string.phone_num_hk));
			            }
					GameHelp.basicDialog(WaWaSystem.getActivity(), str);
				}else
         		{
					if (ImsiUtil.getImsiType(mContext) == 0) {
					   str = String.format(mContext.getString(
								R.string.feecenter_fullfee_message2_success),
								mContext.getString(R.string.phone_num));
		            }else{
		    		   str = String.format(mContext.getString(
				    			R.string.feecenter_fullfee_message2_success), 
				    			mContext.getString(R.string.phone_num_hk));
		            }
				GameHelp.basicDialog(WaWaSystem.getActivity(), str);
               }
		    }
		}
		else if (isShenzhou)
		{
			HttpURLConnection con = null;
			DataInputStream dis = null;
			String rmsg = null;
			try
			{
				// Uses the req built by initWapInfo. The result comes from the "result" header; if
				// that is missing, it is read with readUTF, which expects a two-byte length prefix
				// before the string. The result is only logged, any error ends the method
				// silently, and the connection is always disconnected.
				con = ConnectorHelper.openHttpConnection(req
					);
				if (con != null)
				{
					rmsg = con.getHeaderField("result");
					if (rmsg == null)
					{
						dis = new DataInputStream(
							con.getInputStream());
						rmsg = dis.readUTF();
					}
					System.out.println(
						"shenzhoufu renturn result:" + rmsg);
				}
			}
			catch (Throwable err)
			{
				return;
			}
			finally
			{
				close(null,null,con);
			}
		}
	}
}
