/*
 * Keeps per-process hall state (which room was clicked or entered, the first play type and a
 * recommend flag) behind a lazily created instance, and gathers hall helpers around it. The jin
 * nang checks compare per-user date strings kept in GameHelp settings with today's yyyy-MM-dd date
 * and with the global YHChargeFor5 flag. exchangeDialog builds the wadou-to-silver dialog and
 * sends the request, and changeText later applies the server reply to sysUser and closes that same
 * dialog through the shared exchangedialog and ed_wadou fields. sortRoom and getBestRoom order
 * rooms, or pick one, by multiplier, coin limits and base.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.BDLocation.BDLocationHelp;
import com.obreno.wawapak.BDLocation.LocationSDK3Util;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.FastChargeDialog;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.MobileUtil;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tw.com.dravonex.R;

public class HallHelper {
	private String firstClickRoomName;
	private String enterRoomName;
	private int firstClickPlayType;
	private boolean isRecommend;
	public static String JIN_NANG_SEND_MSG = "jinNangSendMsg";
	public static String JIN_NANG_LAST_TIME = "lastJinNangTime";
	
	 /**
	  * Created on the first getInstance call and reused after that; the constructor is public, so
	  * other instances can still be made directly and would not share this state.
	  */
	 private static HallHelper instance;
	 public HallHelper(){
		 isRecommend=false;
		
	 }
	public static HallHelper getInstance(){
		if (instance == null) {
			instance = new HallHelper();
		}
		return instance;
	}
	public int getFirstClickPlayType() {
		return firstClickPlayType;
	}
	public void setFirstClickPlayType(int type) {
		this.firstClickPlayType = type;
	}
	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getEnterRoomName() {
		return enterRoomName;
	}
	public void setEnterRoomName(String name) {
		this.enterRoomName = name;
	}
	public String getFirstClickRoomName() {
		return firstClickRoomName;
	}
	public void setFirstClickRoomName(String name) {
		firstClickRoomName = name;
	}
	
	/**
	 * Builds the expected marker as "false" + userId + today, so for user 42 it is "false42"
	 * followed by today's yyyy-MM-dd string. It is true only if the setting stored under
	 * "newplayer_course_interrupt" + userId was written today with that value; the default "123"
	 * can never match.
	 */
	public boolean canShowNewer(){
		int userId = WaWaSystem.sysUser.getIntValue(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currDate = sdf.format(new java.sql.Date(System.currentTimeMillis()));
		String showNewer = "false"+ userId + currDate ;
		LogWawa.i("showNewer="+showNewer+";setting= "+GameHelp.getSetting(WaWaSystem.getActivity()).getString("newplayer_course_interrupt"+userId, "123"));
		return GameHelp.getSetting(WaWaSystem.getActivity()).getString("newplayer_course_interrupt"+userId, "123").equals(showNewer);
		
	}
	 // 本月没有点击过锦囊
	private  boolean  checkMonth(Activity mContext){
			// True when no date is saved under JIN_NANG_SEND_MSG + userId, or when the saved date
			// falls in a different year-month from today. A saved date from any day of the current
			// month gives false.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String current = sdf.format(new java.sql.Date(System.currentTimeMillis()));
			String saveTime = GameHelp.getSetting(mContext).getString(JIN_NANG_SEND_MSG+WaWaSystem.sysUser.getIntValue(0), "");
		if (saveTime.equals("")) {
				//没有记录时间
			LogWawa.i("#############s");
		} else {
			// Keeps only the first two dash-separated fields (year and month), so two dates in the
			// same month compare equal whatever their day is. A saved value with no dash cannot be
			// split this way.
			String currentMonth = current.split("-")[0] + "-" + current.split("-")[1];
			String saveMonth = saveTime.split("-")[0] + "-" + saveTime.split("-")[1];
			LogWawa.i("currentMonth="+currentMonth+";saveMonth="+saveMonth);
			if (currentMonth.equals(saveMonth)) {
				return false;
			} else {
				return true;
			}
		}
			return true;
		}

	
	/**
	 * The view is visible only when YHChargeFor5 is non-zero, checkMonth passes and the operator
	 * check passes. Every other case uses INVISIBLE, which keeps its layout space.
	 */
	public  void showJinNang(Activity mContext,View jinNang){
		
		LogWawa.i("WaWaSystem.YHChargeFor5="+WaWaSystem.YHChargeFor5);
		if (WaWaSystem.YHChargeFor5 == 0) {
		   jinNang.setVisibility(View.INVISIBLE);
		}else if(checkMonth(mContext)){
		  if (APNMatchTools.isYDOperator()) {
			jinNang.setVisibility(View.VISIBLE);
		  }else{
			jinNang.setVisibility(View.INVISIBLE);
		  }
		} else {
			jinNang.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * True only when the per-user counter is exactly 1, the email is neither bound nor already
	 * shown, and the IMSI type is 2. A count of 0 or 2 returns false.
	 */
	public boolean canShowBindEmail(){
		int userId = WaWaSystem.sysUser.getIntValue(0);
		int count = GameHelp.getSetting(WaWaSystem.getActivity()).getInt(userId+"_BindEmail_count", 0);
		boolean isBind = GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean(userId+"_BindEmail_isBind", false);
		boolean isShow = GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean(userId+"_BindEmail_isShow", false);
		LogWawa.i("dev:bindEmail:isBind="+isBind+
				" ,isShow="+isShow+" ,count="+count);
		boolean isHaiwai= ImsiUtil.getImsiType(WaWaSystem.getActivity()) == 2;
		LogWawa.i("dev:bindEmail:isHaiwai="+(ImsiUtil.getImsiType(WaWaSystem.getActivity()) == 2)
				+" ,imsiType="+ImsiUtil.getImsiType(WaWaSystem.getActivity()));
		if(count==1&&!isBind&&!isShow&&isHaiwai){
			return true;
		}
		return false;
	}
	
	/**
	 * Same gates as showJinNang plus checkDayBig1, but hidden cases use GONE. When the tip is
	 * shown, today is recorded and a delayed task hides it again.
	 */
	public  void setJinNangTips(Activity activity,final View view,TextView jinNang){
		if (WaWaSystem.YHChargeFor5 == 0) {
			view.setVisibility(View.GONE);
		}else if (checkDayBig1(activity)&&checkMonth(activity)) {
			if (APNMatchTools.isYDOperator()) {
				view.setVisibility(View.VISIBLE);
				 
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String current = sdf.format(new java.sql.Date(System.currentTimeMillis()));
				// Writes today under JIN_NANG_LAST_TIME + userId, which is the value checkDayBig1
				// reads. Calls on the following days then stay hidden until
				// MobileUtil.getDifferDays reports more than 1.
				GameHelp.getSetting(activity).edit().putString(JIN_NANG_LAST_TIME+WaWaSystem.sysUser.getIntValue(0), current).commit();
				 //4秒钟后隐藏 
				 jinNang.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				}, 4*1000);
			}else{
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}	
	}
	/**
	 * An empty saved date counts as never shown and returns true. Otherwise the tip is allowed
	 * only if getDifferDays between the saved date and today is greater than 1, so a result of 2
	 * passes and 0 or 1 does not.
	 */
	private  boolean checkDayBig1(Activity mContext){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String current = sdf.format(new java.sql.Date(System.currentTimeMillis()));
		String saveTime = GameHelp.getSetting(mContext).getString(JIN_NANG_LAST_TIME+WaWaSystem.sysUser.getIntValue(0), "");
		if (saveTime.equals("")) {
			return true;
		} else {
			int daysubs = MobileUtil.getDifferDays( GameHelp.getSetting(mContext).getString(JIN_NANG_LAST_TIME+WaWaSystem.sysUser.getIntValue(0), current), sdf.format(new java.sql.Date(System.currentTimeMillis())));
			if (daysubs > 1) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Opens the charge dialog only when YHChargeFor5 is non-zero and jinNangDesc[0] is set. The
	 * static ISJINNANG flag is raised before the dialog is built.
	 */
	public void clickJinNang() {
		// The log line reads jinNangDesc[0] before the null check, so the array must exist with at
		// least one slot.
		LogWawa.i("WaWaSystem.YHChargeFor5="+WaWaSystem.YHChargeFor5+
				";WaWaSystem.jinNangDesc="+WaWaSystem.jinNangDesc[0]);
		if (WaWaSystem.YHChargeFor5 != 0
				&& WaWaSystem.jinNangDesc[0] != null) {
			FastChargeDialog.ISJINNANG = true;
			new FastChargeDialog(WaWaSystem.getActivity(), WaWaSystem.jinNangDesc[0], null).show();

		}
	}
	/**
	 * 按房间倍数排序
	 * @param nodes
	 * @param userBean
	 */
	public void sortRoom(List<Node> nodes, long userBean) {
		// Null or empty lists are left untouched. Otherwise the list is sorted in place with
		// NodeComparator, and the userBean argument plays no part in the order.
		LogWawa.i();
		if (nodes == null || nodes.size() == 0) {
			return;
		}
		NodeComparator comparator = new NodeComparator();
		Collections.sort(nodes, comparator);
		 
	}
	private class NodeComparator implements Comparator<Node> {

		/**
		 * 排序:从小到大
		 */
		@Override
		public int compare(Node node1, Node node2) {
			// Sorts ascending by zone multiplier, and equal multipliers are ordered by multiplier
			// times fortuneBase. For example multiplier 2 with base 10 (product 20) sorts before
			// multiplier 2 with base 50 (product 100), and equal products return 0.
			int compResult = 1;
			
			if (node1.getZoneMulti() > node2.getZoneMulti()) {
				compResult = 1;
			} else if (node1.getZoneMulti() == node2.getZoneMulti()) {
				if(node1.getZoneMulti() * node1.fortuneBase >  node2.getZoneMulti() * node2.fortuneBase){
					compResult = 1;
				} else if(node1.getZoneMulti() * node1.fortuneBase ==  node2.getZoneMulti() * node2.fortuneBase){
					compResult = 0;
				} else {
					compResult  = -1;
				}
			} else {
				compResult = -1;
			}
			return compResult;
		}
	}

	void LocationMapData() {
		try {
			// Location starts only when the Location string resource reads "true". Any exception,
			// including a failed cast of helper 1 to BDLocationHelp, is printed and swallowed.
			if (WaWaSystem.getActivity().getString(R.string.Location).equals("true")) {
				BDLocationHelp bdh = (BDLocationHelp) LocationSDK3Util.LocationSDKHelp(1);
				bdh.OpenBDLocation(WaWaSystem.getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Both fields are set by exchangeDialog and used again by changeText, so exchangeDialog must
	 * have run before a reply reaches changeText.
	 */
	Dialog exchangedialog=null;
	EditText ed_wadou=null;

	public void exchangeDialog() {
		View view = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.hall_exchange, null);
		TextView tv_shuoming = (TextView) view.findViewById(R.id.tv_shuoming);
		// IMSI type 0 selects the phone_num text for the explanation, and any other type selects
		// phone_num_hk.
		if(ImsiUtil.getImsiType(MyApplication.app)==0){ 
			tv_shuoming.setText(String.format(MyApplication.app.getString(R.string.exchange_shuoming), MyApplication.app.getString(R.string.phone_num)));
		}else{
			tv_shuoming.setText(String.format(MyApplication.app.getString(R.string.exchange_shuoming), MyApplication.app.getString(R.string.phone_num_hk)));
		}
		exchangedialog = new Dialog(WaWaSystem.getActivity(), R.style.Dialog_Fullscreen);
		exchangedialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		exchangedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Alpha 128 gives a half-transparent black backdrop behind the full-screen dialog.
		exchangedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 00, 00, 00)));
		exchangedialog.setContentView(view);
		TextView titleTip = (TextView) exchangedialog.findViewById(R.id.txt_exchange_tips_tip);
		titleTip.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
		titleTip.setText("蛙豆兑换银子");
		
		StrokeTextView sure=(StrokeTextView) exchangedialog.findViewById(R.id.sure_exchange);
		sure.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
		sure.getPaint().setShader(FontUtil.getBtnShader());
		sure.disableStroke();
		sure.setBackgroundDrawable(WaWaSystem.getActivity().getImageCache().getDrawable(R.drawable.bg_btn_deep_color));
		
		TextView tv_wadounum=(TextView) exchangedialog.findViewById(R.id.tv_exchange_wadou);
		String S_wadounum = WaWaSystem.getActivity().getResources().getString(R.string.exchange_wadou_num);
		String s_wadounum_final=String.format(S_wadounum,WaWaSystem.sysUser.getIntValue(69));
		System.out.print("AAAAAAAAA"+s_wadounum_final+"BBBBBB"+tv_wadounum);
		tv_wadounum.setText(GameHelp.getRichString(s_wadounum_final));
		
		ed_wadou=(EditText) exchangedialog.findViewById(R.id.et_wadou_num);
		// sysUser int 69 is the balance this dialog exchanges. The text box is capped at
		// 999999999, so a balance of 1500000000 shows 999999999.
		long wadou=Long.parseLong(""+WaWaSystem.sysUser.getIntValue(69));
		if(wadou>999999999){
			wadou=999999999;
		}
		ed_wadou.setText(""+wadou);
		
		final TextView tv_wadou=(TextView) exchangedialog.findViewById(R.id.tv_exchange_wadou_num);
		if(wadou>=999999999){
			LogWawa.i("iswadou>999999999");
			// The silver preview is wadou * 100, so a balance of 12 shows 1200.
			tv_wadou.setText(GameHelp.getNumFormatmillion(wadou*100));
		}else{
			// The 100L multiplier keeps the product in long: 30000000 * 100 = 3000000000 would
			// overflow int.
			tv_wadou.setText(GameHelp.getNumFormatmillion(WaWaSystem.sysUser.getIntValue(69)*100L));
		}
		
		
		
		ed_wadou.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
					// Text starting with "00" collapses to "0", and a leading zero is then dropped
					// when the number is positive, so "05" becomes "5". Each setText calls this
					// watcher again, and that stops once no leading zero is left.
					if(ed_wadou.getText().toString().startsWith("00")){
						 ed_wadou.setText("0");
					}
					if(ed_wadou.getText().toString().startsWith("0")){
						if(Long.parseLong(ed_wadou.getText().toString())>0){
							ed_wadou.setText(ed_wadou.getText().toString().substring(1));
						}
					}
					
				
				// Empty input shows a preview of 0. Otherwise the preview is the entered amount
				// times 100.
				if((ed_wadou.getText()+"")==null||(ed_wadou.getText()+"").equals("")){
					tv_wadou.setText(""+GameHelp.getNumFormatmillion(0));
				}else{
					long silver=Long.parseLong(GameHelp.getNumReturnFormat(ed_wadou.getText()+""))*100;
					tv_wadou.setText(""+GameHelp.getNumFormatmillion(silver));
				}
			}
		});
		
		exchangedialog.findViewById(R.id.sure_exchange).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View view) {
				
				WaWaSystem.isSoundPlay = true;
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				ChangeImageButtonStyle.setButtonStateChangeListener2(view);
				
				LogWawa.i("dev:test change wadou"+
						" ed_wadou="+ed_wadou.getText().toString());
				// Empty input and amounts of 0 or less both show exchange_error_for_0, and no
				// request is sent.
				if((ed_wadou.getText()+"").equals("")){
					GameHelp.matchDialog(WaWaSystem.getActivity(), 666, WaWaSystem.getActivity().getResources().getString(R.string.exchange_error_for_0),null);
				}else{
					long wadou_balance=0;
					// Entries of 999999999 or more are clamped to 999999999, so the later (int)
					// cast stays within int range.
					if(Long.parseLong(""+ed_wadou.getText())>=999999999){
						wadou_balance=999999999;
					}else{
						wadou_balance=Long.parseLong(GameHelp.getNumReturnFormat(""+ed_wadou.getText()));
					}
					LogWawa.i("dev:test change wadou"+
							" wadou_balance="+wadou_balance);
					if(wadou_balance<=0){
						GameHelp.matchDialog(WaWaSystem.getActivity(), 666, WaWaSystem.getActivity().getResources().getString(R.string.exchange_error_for_0),null);	
					}else{
						// An amount above the balance resets the box to the balance, capped at
						// 999999999 as in the initial fill, and shows exchange_error instead of
						// sending.
						if(wadou_balance > WaWaSystem.sysUser.getIntValue(69)){
							if(Long.parseLong(""+WaWaSystem.sysUser.getIntValue(69))>999999999){
								ed_wadou.setText("999999999");
							}else{
								ed_wadou.setText(""+WaWaSystem.sysUser.getIntValue(69));
							}
														
							GameHelp.matchDialog(WaWaSystem.getActivity(), 666, WaWaSystem.getActivity().getResources().getString(R.string.exchange_error),null);
						}
						else{
							// The request sends wadou_balance, the value checked above.
							AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 39, (int) wadou_balance, 1016,true);
						}
					}
					
				}
				
			}
		});
		
		  exchangedialog.findViewById(R.id.btns_close_dialog).setBackgroundDrawable(
				  WaWaSystem.getActivity().getImageCache().getDrawable(R.drawable.btn_close));
		
		// Closing only dismisses the dialog; a request already sent can still arrive later in
		// changeText.
		exchangedialog.findViewById(R.id.btns_close_dialog).setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View view) {
				SoundManager.play("sound/common/click_close.ogg");
				exchangedialog.dismiss();
			}
		});
		exchangedialog.findViewById(R.id.exchange_bg).setBackgroundDrawable(
				WaWaSystem.getActivity().getImageCache().getDrawable(R.drawable.bg_setting_dialog));
		exchangedialog.show();
	}
	
	/**
	 * The reply is read in a fixed order: a result byte, one skipped int, the exchanged wadou, the
	 * remaining wadou, then gameCash and userGameCash as UTF strings. Changing this order
	 * misaligns every later field.
	 */
	void changeText(BytesReader reader){
		WaWaSystem.isSoundPlay = true;
		int result=reader.readByte();
		reader.readInt();
		int changeBean = reader.readInt();
		int userBean=reader.readInt();
		String gameCash=reader.readUTF();
		String userGameCash=reader.readUTF();
		LogWawa.i("dev:兑换结果"+
				" result="+result+";兑换的蛙豆 :changeBean="+changeBean+
				";剩余蛙豆余额 userBean="+userBean+
				";兑换的游戏币 gameCash="+gameCash+
				";游戏币余额 userGameCash="+userGameCash);
		// On result 0 the remaining wadou replaces int 69, and gameCash is added to object 58 as a
		// long, so 5000 plus "1200" gives 6200. Any other result only shows exchange_error.
		// userGameCash is logged and not stored.
		if(result==0){
			WaWaSystem.sysUser.setIntValue(69, userBean);
			WaWaSystem.sysUser.setObjectValue(58,
				Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58))
				+ Long.parseLong(gameCash));
			if(Long.parseLong(""+WaWaSystem.sysUser.getIntValue(69))>999999999){
				ed_wadou.setText("999999999");
			}
		
			String exchange_success = String.format(WaWaSystem.getActivity().getString(R.string.exchange_success,
					GameHelp.getNumFormatmillion(Long.parseLong(""+changeBean)),GameHelp.getNumFormatmillion(Long.parseLong(gameCash)),
					GameHelp.getNumFormatmillion(Long.parseLong(""+userBean))));
			GameHelp.basicDialog(WaWaSystem.getActivity(), exchange_success);
			// Dismisses the dialog built by exchangeDialog and kept in the shared field.
			exchangedialog.dismiss();
		}else{
			GameHelp.matchDialog(WaWaSystem.getActivity(), 666, WaWaSystem.getActivity().getResources().getString(R.string.exchange_error),null);
		}
	}
	
	/**
	 * Reads one serialized object from the activity's private file storage. A null path or any
	 * read or deserialization failure returns null, and both streams are closed in finally
	 * whatever happens.
	 */
	Object getObjectFromFile(String filePath) {
		Object obj = null;
		if (filePath == null) {
			return obj;
		}
		ObjectInputStream ois = null;
		FileInputStream mFileInputStream = null;
		try {
			mFileInputStream = WaWaSystem.getActivity().openFileInput(filePath);
			ois = new ObjectInputStream(mFileInputStream);
			obj = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (mFileInputStream != null) {
					mFileInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	/**
	 * 选择最佳房间
	 * 玩家金币超过当前房间封顶时，在金币符合限额的房间中选出底注最小的房间
	 * @param type
	 * @param allDatas
	 * @param currNode
	 */
	public Node getBestRoom(int type, List<List<Node>> allDatas,Node currNode) {
		// Type 31 uses list 2, type 4 uses list 1, and type 71 or any other type uses list 0, so
		// allDatas must contain that index.
		int firstType = 0;
		if (type == 31) {
			firstType = 2;
		} else if (type == 71) {
			firstType = 0;
		} else if (type == 4) {
			firstType = 1;
		}
		final int LIMITATION_TOP = currNode.getLiminationTop();
		// A top limit of 0 means the current room has no cap, so it is kept as it is.
		if(LIMITATION_TOP == 0){
			return currNode;
		}
		ArrayList<Node> mRooms = new ArrayList<Node>();
		// A better room is searched only when sysUser object 58 exceeds the current room's cap.
		// Candidates are rooms where limit < coins <= top, plus every room whose top is 0; a room
		// that matches both checks is added twice.
		if(Long.parseLong(""+WaWaSystem.sysUser.getObjectValue(58))>LIMITATION_TOP){
		for (int i = 0; i < allDatas.get(firstType).size(); i++) {
			if (Long.parseLong(""
					+ WaWaSystem.sysUser.getObjectValue(58)) > allDatas
					.get(firstType).get(i).getLimination()
					&& Long.parseLong(""
							+ WaWaSystem.sysUser.getObjectValue(58)) <= allDatas
							.get(firstType).get(i).getLiminationTop()) {
				mRooms.add(allDatas.get(firstType).get(i));
			}
			if (allDatas.get(firstType).get(i).getLiminationTop() == 0) {
				mRooms.add(allDatas.get(firstType).get(i));
			}
		}

		int[] mutils = new int[mRooms.size()];
		for (int i = 0; i < mutils.length; i++) {
			mutils[i] = mRooms.get(i).getMJBase();
		}
		// For every pair it swaps when mutils[i] < mutils[j], which leaves the bases ascending,
		// and only mutils[0], the smallest, is used. With coins 50000 and rooms (limit 10000, top
		// 100000, base 50) and (limit 100000, top 0, base 200), the base-50 room is chosen.
		for (int i = 0; i < mutils.length; i++) {
			for (int j = 0; j < mutils.length; j++) {
				if (mutils[i] < mutils[j]) {
					int temp = mutils[j];
					mutils[j] = mutils[i];
					mutils[i] = temp;
				}
			}
		}
		for (int i = 0; i < mRooms.size(); i++) {
			if (mRooms.get(i).getMJBase() == mutils[0]) {
				currNode = mRooms.get(i);
				return currNode;
			}
		}
		}

		// If no room qualifies, or the coins are within the cap, the node that was passed in is
		// returned.
		return currNode;
	}

	
	
}
