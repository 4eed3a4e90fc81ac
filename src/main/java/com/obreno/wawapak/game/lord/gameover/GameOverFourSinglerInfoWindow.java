/*
 * Builds and shows the end-of-hand result dialog for a four-seat mahjong game, seen from seat 0,
 * the local player. The constructor first reads the game-over data into per-seat maps and seat
 * indices. On winType 3 it opens GameOverFourInfoWindow instead and builds no dialog of its own;
 * otherwise it inflates one of two layouts, binds and fills the views from seat 0's map and the
 * winner's hand bitmap, wires the buttons and may reveal a silver tip. The isClicked flag is
 * shared by the back key and the buttons, so only the first of continue, leave or details acts.
 * Dismissal recycles the image cache, and a delayed handler message closes the dialog once the
 * details window is open.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.MAJIANGQueueImage;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

/**
 * Implements View.OnClickListener, but clicks arrive through mListener, which forwards each single
 * click to onClick.
 */
public class GameOverFourSinglerInfoWindow implements View.OnClickListener{

	protected Activity mActivity;
	protected View mView;
	protected Dialog mDialog;
	private ImageCache mImageCache;
	/**
	 * Created either in the constructor on winType 3 or by the details button.
	 */
	private GameOverFourInfoWindow mInfo;	//四人详细
	private GameContext mGameContext;
	
	private GameOverCommonData mOverData;
	/**
	 * Read from the start data's fortune base and shown in mFanValue.
	 */
	private int baseFanCost;//番类型的基本价钱；
	/**
	 * Taken from GameOverCommonData.getBeanCost and formatted into mThisResult.
	 */
	private int baseRoomCost;//底注价钱；
	private LayoutInflater mInflater;
	/**
	 * Set by the first continue, leave, details or back-key action and never reset, so every later
	 * one of these is ignored.
	 */
	private boolean isClicked = false;
	/**
	 * Seat indices, -1 when unset: mZimo is the winner when winType is 1, mHU the winner for any
	 * other winType, and mQiang the seat with result 2 when winType is 2; getGameOverData fills
	 * them and setView reads them.
	 */
	private int mZimo = -1;//0 自己   1 下家   2 对家   3 上家
	private int mHU = -1;
	private int mQiang = -1;
	/**
	 * Sized to the player count and filled per seat in getGameOverData.
	 */
	private int[] userIDs = null;
	private int [] iconId = null;
	
	private int winType;//0 - 平局   1 - 自摸      2 - 胡      3 - 流局
	
	
	/**
	 * Copied from the winning item; their product is the total fan shown.
	 */
	private int tFan,tMutil;//总番，总倍数
	/**
	 * Number of entries copied into fanName and fanScore; the item's arrays must hold at least
	 * this many or the copy throws.
	 */
	private int policyCount;//上醒番种数
	/**
	 * fanName and fanScore are parallel, one entry per fan type, and are read by MyAdapter; both
	 * stay null until a winner is found, which leaves the grid empty.
	 */
	public String[] fanName;//番名
	public int[] fanScore;  //番得分	
	
	private MAJIANG lastCard;//最后一张牌
	/**
	 * Reused across winners: cleared before each fill, and getLastPokerBitmap appends lastCard to
	 * it.
	 */
	private List<MAJIANG> lastCards = new ArrayList<MAJIANG>();//手上的牌
	private List<List<MAJIANG>> layerdDownCards = new ArrayList<List<MAJIANG>>();  //放下的牌，本界面只单人显示，用于组合
	/**
	 * Holds the winning hand bitmap and total fan; replaced for each seat with result 1, so the
	 * last such seat in the loop is the one kept.
	 */
	private Map<String, Object> mWinInfol = new HashMap<String, Object>();//赢家信息
	
	/**
	 * Keys into each per-seat map in detailInfos; the KEY_DETAIL keys are used in mWinInfol.
	 */
	private final String KEY_RESULT = "KEY_RESULT";
	
	
	private final String KEY_AVATAR = "KEY_AVATAR";
	private final String KEY_JIESUAN_ICON = "KEY_JIESUAN_ICON";
	private final String KEY_JIESUAN_MM = "KEY_JIESUAN_MM";
	private final String KEY_NAME = "KEY_NAME";
	private final String KEY_JIESUAN_YINZI= "KEY_JIESUAN_YINZI";
	private final String KEY_YINZI = "KEY_YINZI";
	private final String KEY_JIESUAN_JIFEN = "KEY_JIESUAN_JIFEN";
	private final String KEY_JIFEN= "KEY_JIFEN";
	private String KEY_DETAIL_FAN_POKER = "KEY_DETAIL_FAN_POKER"; //胡玩牌信息
	private String KEY_DETAIL_FAN_TOTAL_NUM = "KEY_DETAIL_FAN_TOTAL_NUM"; //总番数
	private String KEY_VIEW_SHOW = "KEY_VIEW_SHOW"; //界面显示或者隐藏
	
	/**
	 * True only when seat 0's result is 1 or 2; picks the layout in initWindow and is reset on
	 * dismiss.
	 */
	private Boolean WinOrField = false;
	
	/**
	 * Per-seat display values keyed by seat index, 0 being the local player; empty when there is
	 * no game-over data.
	 */
	private Map<Integer, Map<String, Object>> detailInfos;
	
	private ImageView mTopSpril;
	
	private ImageView mResultType;
	private StrokeTextView mResultCost;
	private StrokeTextView mYinzi;
	private ImageView mMMIcon;
	
	private ImageView mWinnerLastCards;
	private GridView mFanList;
	/**
	 * Stored per seat: index 2 for a win, 0 for a loss, 1 for any other result.
	 */
	private Drawable[] jiejuMM = new Drawable[3];
	
	private ImageView mJieju1;   //解决面板
	private ImageView mJiejushangxia; //解决面板
	private ImageView mJiejuhupao;//解决面板
	private StrokeTextView mJifenTxt;
	private StrokeTextView mJifenValue;
	private StrokeTextView mTotalJifenTxt;
	private StrokeTextView mtotalJifenValue;//总积分
	private StrokeTextView mTotalYinziTxt;
	private StrokeTextView mtotalYinziValue;//总银子
	private StrokeTextView mFanTxt;
	private StrokeTextView mFanValue;
	private StrokeTextView mFanYinzi;
	private StrokeTextView mFanTxt2;
	private StrokeTextView mFanTotalValue;
	private StrokeTextView mFanTotalTxt;
	private ImageView mFanxing;
	private StrokeTextView mToZero;    //所有提示
	private StrokeTextView mToInfo;
	private StrokeTextView mToContiun;
	private StrokeTextView mToLeave;
	private StrokeTextView mThisResult;
	
	private RelativeLayout mBottomLayout;
	private ImageView mSprilLine;
	/**
	 * Order matters: getGameOverData must run first because winType and WinOrField decide whether
	 * and which layout to inflate, and views must be bound before setView, setListener and
	 * setLessToMoreTips touch them.
	 */
	public GameOverFourSinglerInfoWindow(Activity activity)
	{
		mActivity = activity;
		mImageCache = ImageCache.create(mActivity.getBaseContext()); 
		mGameContext = GameManager.getInstance().getGameContext();
		mOverData = mGameContext.getGameOverCommonData();
		mInflater = LayoutInflater.from(mActivity);
		getGameOverData();
		// No dialog is built here, so closeDialog finds mDialog null and does nothing, and a later
		// showDialog only posts its delayed message.
		if(winType == 3){//流局
			mInfo = new GameOverFourInfoWindow(mActivity);
			mInfo.showDialog();
			closeDialog();
		}else{
			initWindow();
			initView();
			setView();
			setListener();
			// Runs after setView, which hides mToZero, so this call alone decides whether the tip
			// becomes visible.
			setLessToMoreTips(mOverData);
			
			WaWaSystem.isClearChargeMsg = false;
			WaWaSystem.isClickCancelWait = false;
		}
		
	}
	
	protected void initWindow() {
		LayoutInflater vInflater = mActivity.getLayoutInflater();
		// Seat 0 with result 1 or 2 gets the main layout; any other result, or missing game-over
		// data, gets the other one.
		if(WinOrField){
			mView = vInflater.inflate(R.layout.majiang_game_over_singler_info,
					null);		
		}else{
			mView = vInflater.inflate(R.layout.majiang_game_over_singler_info_feild, null);//显示流局
		}
		
		mDialog = new Dialog(mActivity, R.style.Dialog_Fullscreen);
		Window mWindow = mDialog.getWindow();
		// Semi-transparent black backdrop: alpha 128 of 255, about half opacity.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		// Dismissal frees the cached bitmaps, including the registered winner hand bitmap, so
		// nothing may use mImageCache after the dialog closes.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				WinOrField = false;
				mImageCache.recycle();
				mImageCache = null;
			}
		});
		// Returns false so the dialog's own back handling still runs after leaveGame. Only a back
		// key-up leaves, and only when no button has acted yet.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isClicked) {
					isClicked = true;
					leaveGame();
				} 
				return false;
			}
		});
	}
	/**
	 * Needs initView to have bound every view first, otherwise these calls fail on null fields.
	 */
	private void setTextType(){
		Typeface typeFace = WawaTypeface.getSquareGBKTypeface(mActivity);
		mYinzi.setTypeface(typeFace);
		mToContiun.setTypeface(typeFace);
		mToInfo.setTypeface(typeFace);
		mToLeave.setTypeface(typeFace);
		mJifenTxt.setTypeface(typeFace);
		mTotalJifenTxt.setTypeface(typeFace);
		mTotalYinziTxt.setTypeface(typeFace);
		mJifenValue.setTypeface(typeFace);
		mtotalJifenValue.setTypeface(typeFace);
		mtotalYinziValue.setTypeface(typeFace);
		mResultCost.setTypeface(typeFace);
		mFanTxt.setTypeface(typeFace);
		mFanTotalTxt.setTypeface(typeFace);
		mFanTotalValue.setTypeface(typeFace);
		mFanTxt2.setTypeface(typeFace);
		mFanValue.setTypeface(typeFace);
		mFanYinzi.setTypeface(typeFace);
		
	}
	/**
	 * All four views share mListener, so clicks pass through ListenerUtil's single-click wrapper
	 * before reaching onClick.
	 */
	private void setListener(){
		mFanxing.setOnClickListener(mListener);
		mView.findViewById(R.id.game_over_singler_continue1).setOnClickListener(mListener);
		mView.findViewById(R.id.game_over_singler_info1).setOnClickListener(mListener);
		mView.findViewById(R.id.game_over_singler_leave1).setOnClickListener(mListener);
	}
	/**
	 * Fills the dialog from seat 0's map only; if getGameOverData found no data, selfInfo is null
	 * and every view keeps its layout defaults.
	 */
	private void setView(){
		setTextType();
		// Only indices 0 to 2 of this array are read below, each mapped to a losing seat.
		Drawable[] playerLoser = mImageCache.getDrawables(R.drawable.game_over_fangpao_player, 1, 3, 1.0f, true);
		Drawable fangpao = mImageCache.getDrawable(R.drawable.game_over_fangpao);
		Map<String, Object> selfInfo = detailInfos.get(0);//0代表自己；1、2、3分别代表自己的下家、对家、上家
		if(selfInfo != null)
		{
			mResultType.setBackgroundDrawable((Drawable)selfInfo.get(KEY_JIESUAN_ICON));//结算牌类型
			
			mResultCost.setText((CharSequence)selfInfo.get(KEY_JIESUAN_YINZI));//本次结算银子
			// A seat with result 1 or 2 shows its silver change; any other result hides both views
			// while still keeping their space, since INVISIBLE rather than GONE is used.
			boolean isShow=(Boolean)selfInfo.get(KEY_VIEW_SHOW);
			if(isShow)
			{
				mResultCost.setVisibility(View.VISIBLE);
				mYinzi.setVisibility(View.VISIBLE);
			}
			else
			{
				mResultCost.setVisibility(View.INVISIBLE);
				mYinzi.setVisibility(View.INVISIBLE);
			}
			mMMIcon.setBackgroundDrawable((Drawable)selfInfo.get(KEY_JIESUAN_MM));//MM
			String cost = mActivity.getResources().getString(R.string.over_txt_cost);
			String.format(cost, baseRoomCost);
			
			mThisResult.setText(String.format(mActivity
					.getString(R.string.over_txt_cost), baseRoomCost));//消耗底标
			
			// Null when no seat won, in which case the image view keeps its layout content.
			Bitmap lastCardBit = (Bitmap) mWinInfol.get(KEY_DETAIL_FAN_POKER);//显示赢家牌
			if(lastCardBit != null){
				// Scales by 1.5 on both axes, so a 200 by 60 hand image becomes 300 by 90.
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f);
				Bitmap resizeBmp= Bitmap.createBitmap(lastCardBit, 0, 0,lastCardBit.getWidth(),  
					     lastCardBit.getHeight(), matrix, true);  
				mWinnerLastCards.setImageBitmap(resizeBmp);
			}
			
				
			MyAdapter mAdapter = new MyAdapter();
			mFanList.setAdapter(mAdapter);//显示番明细
			
			String result = mActivity.getResources().getString(R.string.over_txt_singler_wanjia_jiesuan);
			result = String.format(result, 
					GameHelp.getString(R.string.txt_global_name_length), 36000);
			
			mToZero.setText(result);//输家提示
			// Hidden here; setLessToMoreTips may replace the text and reveal it.
			mToZero.setVisibility(View.INVISIBLE);
			
			// With no winner the map lacks this key and concatenation yields the text null instead
			// of failing.
			mFanTotalValue.setText(""+mWinInfol.get(KEY_DETAIL_FAN_TOTAL_NUM));
			mFanValue.setText(""+baseFanCost);
			
			mJifenValue.setText(""+selfInfo.get(KEY_JIESUAN_JIFEN));//积分
			mtotalJifenValue.setText(""+selfInfo.get(KEY_JIFEN));
			
			mtotalYinziValue.setText(""+selfInfo.get(KEY_YINZI));
			// When seat 0 won by self-draw, all three result panels are hidden.
			if(mZimo != -1){
				if(mZimo == 0){
					mJieju1.setVisibility(View.INVISIBLE);
					mJiejushangxia.setVisibility(View.INVISIBLE);
					mJiejuhupao.setVisibility(View.INVISIBLE);
				}else{
					if(mZimo == 1)
					{
					}else if(mZimo == 2)
					{
					}else if(mZimo == 3)
					{
					}
				}
			}
			// Seat 0 won on a discard: show the discard marker and the image for the losing seat,
			// where seat 3 maps to index 0 and seats 1 and 2 to their own index.
			if(mHU == 0 && mZimo == -1){
					mJiejuhupao.setBackgroundDrawable(fangpao);
				if(mQiang == 1){
					mJiejushangxia.setBackgroundDrawable(playerLoser[1]);
				}else if(mQiang == 2){
					mJiejushangxia.setBackgroundDrawable(playerLoser[2]);
				}else if(mQiang == 3){
					mJiejushangxia.setBackgroundDrawable(playerLoser[0]);
				}
			}
			if(mHU != 0 && mZimo == -1 ){
				if(mQiang == 0) {
				}else if(mHU == 1) {
				}else if(mHU == 2) {
				}else if(mHU == 3) {
				}
			}
			if(mQiang == 0){
				if(mHU == 1) {
				}else if(mHU == 2) {
				}else if(mHU == 3) {
				}
			}
			
		}
	}
	/**
	 * Feeds the fan grid from the parallel fanName and fanScore arrays; position indexes both.
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return (fanName != null)?fanName.length:0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vH;
			// A recycled row brings its holder in its tag, which avoids repeated inflation and
			// view lookups.
			if(convertView == null)
			{
				vH = new ViewHodler();
				convertView = mInflater.inflate(R.layout.fan_item, null);//显示的fan信息
				vH.name = (TextView)convertView.findViewById(R.id.fan_name);
				vH.count = (TextView)convertView.findViewById(R.id.fan_count);
				convertView.setTag(vH);
			}
			else 
			{
				vH = (ViewHodler)convertView.getTag();
			}
			if(fanName != null && fanName.length>0)
			{
				String fanNa = fanName[position];
				// Names over three characters are cut to their first three, so a five-character
				// name shows only three.
				if(fanNa.length() > 3){
					fanNa = fanNa.substring(0, 3);
				}
				vH.name.setText(fanNa);
				// Appends the fan unit to the score, so 8 becomes 8番.
				vH.count.setText(fanScore[position]+ "番");
				
			}			
			return convertView;
		}
		class ViewHodler
		{
			TextView name;
			TextView count;
		}
	}
	/**
	 * Binds every view from mView, so it must follow initWindow, and both layouts must contain all
	 * these ids.
	 */
	protected void initView() {
		mTopSpril = (ImageView)mView.findViewById(R.id.top_spril);//顶图
		mResultType = (ImageView)mView.findViewById(R.id.game_over_singler_result_icon);
		mResultCost = (StrokeTextView)mView.findViewById(R.id.game_over_singler_top_yinzi_jiesuan);
		mYinzi = (StrokeTextView)mView.findViewById(R.id.game_over_singler_top_yinzi);
		mMMIcon = (ImageView)mView.findViewById(R.id.game_over_mm_icon);
		mWinnerLastCards = (ImageView)mView.findViewById(R.id.game_over_win_paker);
		
		mFanList = (GridView)mView.findViewById(R.id.game_over_fan_list);
		mJieju1 = (ImageView)mView.findViewById(R.id.game_over_hu_pao);
		mJiejushangxia =  (ImageView)mView.findViewById(R.id.game_over_hu_pao_Txt);
		mJiejuhupao =  (ImageView)mView.findViewById(R.id.game_over_hu_pao_Txt2);
		
		mJifenTxt =  (StrokeTextView)mView.findViewById(R.id.game_over_singler_jiesuan_txt);
		mJifenValue =  (StrokeTextView)mView.findViewById(R.id.game_over_singler_jiesuan_value);
		mTotalJifenTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_jifen_txt);
		mtotalJifenValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_jifen_value);
		mTotalYinziTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_yinzi_txt);
		mtotalYinziValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_yinzi_value);
		
		mFanxing = (ImageView)mView.findViewById(R.id.game_over_fanxing_img);
		mToZero = (StrokeTextView)mView.findViewById(R.id.game_over_singler_wanjia_jiesuan);
		mToInfo = (StrokeTextView)mView.findViewById(R.id.game_over_singler_info);
		mToContiun  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_continue);
		mToLeave  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_leave);
		mThisResult  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_xiaohao);
		
		mBottomLayout  = (RelativeLayout)mView.findViewById(R.id.game_over_singler_bottom);
		mSprilLine  = (ImageView)mView.findViewById(R.id.game_over_spril_line);
		
		mFanTxt  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_txt);
		mFanValue  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_value);
		mFanYinzi  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_yinzi);
		mFanTotalTxt  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_total);
		mFanTotalValue  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_value);
		mFanTxt2  = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_txt);
		// The double-bonus view and the fan-type button start hidden; nothing in this class shows
		// them again.
		mView.findViewById(R.id.game_over_wushuang_jiabei).setVisibility(View.INVISIBLE);
		mFanxing.setVisibility(View.INVISIBLE);
	}
	/**
	 * Walks the player items in seat order, building one map of display values per seat and
	 * recording who won or lost in the seat-index fields. With null game-over data it leaves
	 * detailInfos empty and winType at 0.
	 */
	private void getGameOverData() {
		detailInfos = new HashMap<Integer, Map<String,Object>>();
		GameOverData gameOverData = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getGameOverData();
		if (gameOverData != null) {
			winType = gameOverData.getWintype();//胡的类型
			userIDs = new int[gameOverData.getCount()];
			iconId = new int[gameOverData.getCount()];
			GameStartData statrData = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getMAJIANGGameStartData();
			// The start data is used without a check, so it must be present whenever game-over
			// data is.
			baseFanCost = statrData.getFortuneBase();
			baseRoomCost = mOverData.getBeanCost();//底注
			String[] nickName = new String[gameOverData.getCount()];
			
			for (int i = 0; i < gameOverData.getCount(); i++) {
				GameOverData.PlayerGameInfo item = gameOverData.getInfos()[i];
				//胡牌信息
				nickName[i] = item.getNickName();
				userIDs[i] = item.getUserid();
				iconId[i] = item.getIconId();
				Map<String, Object>detailInfo =new HashMap<String, Object>();
				
					// Runs once per winning seat. mWinInfol starts empty and is replaced here, so a
					// hand with no result of 1 leaves it empty.
					if(item.getResult() == 1)
					{
						mWinInfol = new HashMap<String, Object>();
						lastCards.clear();
						layerdDownCards.clear();
						lastCards.addAll(item.getCloseCards());//手牌
						lastCard = item.getLastCard();
						tFan = item.gettFan();
						tMutil = item.gettMutil();
						policyCount = item.getPolicyCount();
						fanName = new String[policyCount];
						fanScore = new int[policyCount];
						for(int j = 0; j < policyCount; j++){
							fanName[j] = item.getFanName()[j];
							fanScore[j] = item.getFanScore()[j];
						}
						
						// Total fan is fan count times multiplier, e.g. tFan 8 and tMutil 2 give
						// 16.
						int totalFan = tFan*tMutil;
						// The local winner's laid-down melds come from the live mahjong manager,
						// any other winner's from the context by player index.
						if(item.getUserid() == mGameContext.getSelfUserId() && item.getResult() == 1){
							layerdDownCards.addAll(GameManager.mainActivity.mMAJIANGManager.getSelfLayedDownMjList());
						}else{							
							layerdDownCards.addAll(((MAJIANGGameContext) mGameContext)
									.getLayedDownMjs(mGameContext.getPlayerIndex(item.getUserid())));//放下去的牌
						}
						mWinInfol.put(KEY_DETAIL_FAN_TOTAL_NUM, totalFan);
						// getLastPokerBitmap appends lastCard to lastCards before drawing, so the
						// hand image includes the final tile.
						mWinInfol.put(KEY_DETAIL_FAN_POKER, getLastPokerBitmap(lastCards, lastCard, layerdDownCards));//赢家手牌
					}
				detailInfo.put(KEY_AVATAR, getHead(item.getUserid(),item.getIconId()));//头像
				detailInfo.put(KEY_NAME, item.getNickName());//用户名
				detailInfo.put(KEY_RESULT, new Integer(item.getResult()));//胜负 等于1胜   等于2负  否则平
				
				// Seat 0 guards against a missing silver total and falls back to 0; seats 1 to 3
				// parse their entry directly, so a null there throws.
				if(i==0)//代表自己，代表自己的下家，以此类推
				{
					String selfTotalWadouNum="0";
					if(mOverData!=null&&mOverData.getGoverTFortune_silver()!=null&&mOverData.getGoverTFortune_silver()[0]!=null)
					{
						selfTotalWadouNum=mOverData.getGoverTFortune_silver()[0];
					}
					// Displayed silver is the seat's total plus the context's treasure account,
					// e.g. 12000 plus 500 gives 12500 before formatting.
					detailInfo.put(KEY_YINZI, GameHelp.getNumFormatmillion(Long.parseLong(selfTotalWadouNum) + mGameContext.getTreasureAccount()));
					detailInfo.put(KEY_JIFEN, mOverData.getGoverTPoint()[0]);
					// Only seat 0's result sets WinOrField, which later picks the layout.
					if(item.getResult() == 1)
					{
						WinOrField = true;
						if(winType == 1) {
							mZimo = 0;
						}else{
							mHU = 0;//自己
						}
					}
					else if(item.getResult() == 2)
					{
						WinOrField = true;
						if(winType == 2) {
							mQiang = 0;
					    }
					}
				}
				else if(i==1)
				{
					detailInfo.put(KEY_YINZI, GameHelp.getNumFormatmillion(Long.parseLong(mOverData.getGoverTFortune_silver()[1]) + mGameContext.getTreasureAccount()));
					detailInfo.put(KEY_JIFEN, mOverData.getGoverTPoint()[1]);
					if(item.getResult() == 1)
					{
						if(winType == 1) {
							mZimo = 1;
						}else{
							mHU = 1;//下家
						}
					}
					else if(item.getResult() == 2)
					{
						if(winType == 2) {
							mQiang = 1;
					    }
					}
				}
				else if(i==2)
				{
					detailInfo.put(KEY_YINZI, GameHelp.getNumFormatmillion(Long.parseLong(mOverData.getGoverTFortune_silver()[2]) + mGameContext.getTreasureAccount()));
					detailInfo.put(KEY_JIFEN, mOverData.getGoverTPoint()[2]);
					if(item.getResult() == 1)
					{
						if(winType == 1) {
							mZimo = 2;
						}else{
							mHU = 2;//对家
						}
					}
					else if(item.getResult() == 2)
					{
						if(winType == 2) {
							mQiang = 2;
					    }
					}
				}
				else
				{
					// Covers seat 3; any index above 3 would also land here and reuse entry 3.
					detailInfo.put(KEY_YINZI, GameHelp.getNumFormatmillion(Long.parseLong(mOverData.getGoverTFortune_silver()[3]) + mGameContext.getTreasureAccount()));
					detailInfo.put(KEY_JIFEN, mOverData.getGoverTPoint()[3]);
					if(item.getResult() == 1)
					{
						if(winType == 1) {
							mZimo = 3;
						}else{
							mHU = 3;//上家
						}
					}
					else if(item.getResult() == 2)
					{
						if(winType == 2) {
							mQiang = 3;
					    }
					}
				}
				// Per-seat change for this hand; parseLong throws on any non-numeric entry.
				String fortune=GameHelp.getNumFormatmillion(Long.parseLong("" + mOverData.getGoverFortune_silver()[i]));
				String jifen=GameHelp.getNumFormatmillion(Long.parseLong("" + mOverData.getGoverPoint()[i]));
				
				// Winners get a plus sign added, losers show the value as given, and other results
				// show +0 with the silver change hidden.
				if(item.getResult() == 1)//胜利积分银子
				{
					detailInfo.put(KEY_JIESUAN_YINZI, "+"+fortune);
					detailInfo.put(KEY_JIESUAN_JIFEN, "+"+jifen);
					if(winType == 1) {
					}else if(winType == 2) {
					}
					detailInfo.put(KEY_JIESUAN_MM, jiejuMM[2]);
					detailInfo.put(KEY_VIEW_SHOW, true);
				}
				else if(item.getResult() == 2)
				{
					detailInfo.put(KEY_JIESUAN_YINZI, ""+fortune);
					detailInfo.put(KEY_JIESUAN_JIFEN, ""+jifen);
					if(winType == 2) {
				    }
					detailInfo.put(KEY_JIESUAN_MM, jiejuMM[0]);
					detailInfo.put(KEY_VIEW_SHOW, true);
				}
				else				
				{
					detailInfo.put(KEY_JIESUAN_YINZI, "+0");
					detailInfo.put(KEY_JIESUAN_JIFEN, "+0");
					detailInfo.put(KEY_JIESUAN_MM, jiejuMM[1]);
					detailInfo.put(KEY_VIEW_SHOW, false);
				}
				detailInfos.put(i, detailInfo);
			}
		}
	}
	/**
	 * Tries the remote avatar keyed by icon id and falls back to a bundled default head.
	 */
	private Bitmap getHead(int userId,int headId)
	{
		Bitmap head = RemoteImage.getRemoteImage(String.valueOf(headId), RemoteImageUtil.getImageSize(2));
		if(head == null)
		{
			head = mImageCache.decodeResource(R.drawable.game_bg_head_boy,true);
		}
		return head;
	}
	// 获得赢家最后的牌	
	private Bitmap getLastPokerBitmap(List<MAJIANG> lastCards, MAJIANG lastCard, List<List<MAJIANG>> layedDownCardList) {
		// Draws the final hand from the laid-down groups and closed tiles, adding lastCard to the
		// passed list; returns null on winType 3 or a null list, and registers the bitmap so
		// dismissal recycles it.
		Bitmap vBitmap = null;
		if ( lastCards != null && winType != 3) {
			lastCards.add(lastCard);
			vBitmap = MAJIANGQueueImage.getBitmap(mActivity, layedDownCardList, lastCards, false);
			// Called right after the queue image is drawn.
			MAJIANGChild.recycleQueueMajiangFrame();
			mImageCache.register(vBitmap);
		}
		return vBitmap;
	}
	
	/**
	 * 退出
	 */
	private void leaveGame() {
		// Only sends the leave request; the dialog is not dismissed here.
		GameManager.getInstance().sendLeaveGame();
	}
	/**
	 * 显示对话框
	 */
	public void showDialog() {
		// Posts code 140405 after 1.5 s; the handler only logs that code, so it never closes the
		// dialog.
		mHandler.sendEmptyMessageDelayed(140405, 1500);
		// A null dialog, as on winType 3 or after close, or one already showing, is left alone.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		// Nulling mDialog after dismissing makes later calls no-ops and keeps showDialog from
		// showing it again.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * 播放按钮声音
	 */
	private void playBombSound() {
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
	}
	
	/**
	 * Runs the default dispatch first, then logs, and closes the dialog for any code other than
	 * 140405; the details button posts 140404 for that.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			LogWawa.i("查看游戏结束详情:" + msg.what);
			if(msg.what != 140405){
				closeDialog();
			}
		}
	};
	/**
	 * Asks the game manager to continue, then closes this dialog, which triggers cache recycling.
	 */
	private void continueGame() {
		// 继续游戏
		GameManager.getInstance().actionContinueGame();
		closeDialog();
	}
	/**
	 * Forwards clicks filtered by ListenerUtil's single-click logic into onClick.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
		@Override
		public void onClickSingle(View v) {
			GameOverFourSinglerInfoWindow.this.onClick(v);
		}
	};
	@Override
	public void onClick(View v) {
		// Applies the button state style before any action, for every clicked id.
		ChangeImageButtonStyle.setButtonStateChangeListener2(v);
		switch (v.getId()) {
		case R.id.game_over_singler_continue1://继续游戏
			// The treasure account is cleared on every click of this button, before the isClicked
			// check.
			if(mGameContext != null)
			{
				mGameContext.setTreasureAccount(0);//重置银子记录
			}
			if (!isClicked) {
				playBombSound();
				isClicked = true;
				continueGame();
			}
			break;
		case R.id.game_over_singler_leave1://离开游戏
			if(mGameContext != null)
			{
				mGameContext.setTreasureAccount(0);
			}
			if (!isClicked) {
				playBombSound();
				isClicked = true;
				leaveGame();
			}
			break;
		case R.id.game_over_singler_info1://详细结算
			// Opens the detailed window and closes this one 500 ms later via message 140404,
			// leaving isClicked set.
			if (!isClicked) {
				playBombSound();
				isClicked = true;
				mInfo = new GameOverFourInfoWindow(mActivity);
				mInfo.showDialog();
				mHandler.sendEmptyMessageDelayed(140404, 500);
			}
			break;
		case R.id.game_over_fanxing_img:
			SoundManager.play("sound/common/main_menu_btn_click.ogg");
			GameManager.mainActivity.getRoomData();
			// lordType 4 selects type 0 and the WuShuang window; any other value selects type 1
			// and the SC window. This branch is not guarded by isClicked.
			int type = RoomData.lordType == 4? 0:1;//此处1 - 其他  0 - 武双
			if(type == 0){
				WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null, type).showWindow();
			}else{
				SCMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(), false, null, type).showWindow();
			}
			break;
		default:
			break;
		}
	}	
	/**
	 * Shows a silver tip for seat 0 only when zoneWinType is 5 or 6 and seat 0's win flag is 1.
	 */
	private void setLessToMoreTips(GameOverCommonData mGameOverCommonData) {
		// Seat 0's change for this hand plus the treasure account.
		long goverFortune = Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[0]) + mGameContext.getTreasureAccount();	//抽水后的输赢
		int oriFortune = mGameOverCommonData.getOriFortune()[0];
		
		int winFlag = mGameOverCommonData.getGoverWinFlag()[0];
		LogWawa.i(mGameContext.getPlayerIndex(WaWaSystem.sysUser.getIntValue(0))+";goverFortune= "+ goverFortune 
				+ ";oriFortune=" + oriFortune+";winFlag="+winFlag);	
		boolean isClearEnemy = false;  //对家银子是否已清空
		// Seat 1's total silver at or below zero marks the opponent as cleared.
		long goverTFortune = Long.parseLong(mGameOverCommonData.getGoverTFortune_silver()[1]);
		if(goverTFortune <= 0){
			isClearEnemy = true;
		}
		if(GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity.getRoomData().zoneWinType == 6){
			if(winFlag == 1){
				String number = GameHelp.getNumFormatmillion(Long.parseLong(""+goverFortune));
				String text = String.format(mActivity.getString(R.string.over_text_tips), GameHelp.getNumFormatmillion(Long.parseLong(""+oriFortune)), number);
				if(isClearEnemy){
					// Uses the absolute value of seat 1's change, so -5000 shows as 5000.
					number = ""+Math.abs(Long.parseLong(mGameOverCommonData.getGoverFortune_silver()[1]));//计算出对家输掉的
					
					text = String.format(mActivity.getString(R.string.over_text_clear_tip3), number);
				}
				// Shown when the original fortune exceeds the adjusted gain, e.g. 10000 against
				// 8000, or when seat 1 was cleared.
				if(oriFortune > goverFortune || isClearEnemy){
					// An exception from the colour leaves mToZero visible, since the visibility
					// change comes before it.
					try {
						mToZero.setText(GameHelp.getRichString(text));
						mToZero.setVisibility(View.VISIBLE);
						mToZero.setTextColor(Color.parseColor("#b71b23d"));
					} catch (Exception e) {
						
					}
					
				}   
				
			}
			
		}
	}
	
}
