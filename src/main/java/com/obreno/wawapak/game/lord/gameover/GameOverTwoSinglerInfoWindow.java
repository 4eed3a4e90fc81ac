/*
 * Builds and shows a full-screen end-of-round summary dialog for a two-player mahjong game, filled
 * from the shared game context. The constructor first reads the winning player's data through
 * getGameOverData. If the win type is 3 it opens GameOverTwoInfoWindow instead. Otherwise it runs
 * initWindow, initView, setView, setListener and setLessToMoreTips in that order, because each
 * step uses fields or views the one before it sets. Figures for the local player come from index 0
 * of the common data arrays. A single isClicked flag guards continue, details, leave and the back
 * key, so only the first of those actions runs.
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
import com.obreno.wawapak.game.lord.window.SCMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.game.lord.window.WuShuangMAJIANGMultipleTypeWindow;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class GameOverTwoSinglerInfoWindow implements View.OnClickListener {

	protected Activity mActivity;
	private RelativeLayout mBottomLayout;
	private RelativeLayout mTopLayout;
	private RelativeLayout mContent;
	private LayoutInflater mInflater;
	
	private ImageView mResultType;
	private StrokeTextView mResultYinzi;
	private StrokeTextView mYinzi;
	private ImageView mResultMM;
	private GridView mFanList;
	private ImageView mLastParker;
	private ImageCache mImageCache;
	protected View mView;
	
	protected StrokeTextView mYiFanTxt;
	protected StrokeTextView mYiFanValue;
	protected StrokeTextView mYiFanzi;
	private StrokeTextView mHejiFanTxt;
	private StrokeTextView mHejiFanValue;
	private StrokeTextView mFanTxt;
	private StrokeTextView mJifenTxt;
	private StrokeTextView mJifenValue;
	private StrokeTextView mTotalJifenTxt;
	private StrokeTextView mTotalJifenValue;
	private StrokeTextView mTotalYinziTxt;
	private StrokeTextView mTotalYinziValue;
	protected StrokeTextView mToContinu;
	protected StrokeTextView mToInfo;
	private StrokeTextView mToLeave;
	private ImageView mFanxing;
	private StrokeTextView mMakeZero;

	protected RelativeLayout mToInfoLayout;
	
	private StrokeTextView mBeiTxt;
	private StrokeTextView mJiabeiValue;
	private StrokeTextView mJiabeiTxt;
	private StrokeTextView mCiTxt;
	private StrokeTextView mRenwuValue;
	private StrokeTextView mRenwuTxt;
	
	/**
	 * Set by the first continue, details, leave or back-key action; later presses of those do
	 * nothing.
	 */
	private boolean isClicked = false;
	/**
	 * Winner's fan count; setView shows tFan * tMutil as the round total.
	 */
	private int tFan;
	private int tMutil;
	/**
	 * Parallel to FanScore, both sized to the winner's policyCount; stays null when no player has
	 * result 1, which gives the grid zero rows.
	 */
	public String[] FanName;
	public int[] FanScore;
	/**
	 * Winner's mission and doubling multiples; setView picks which of the two rows to show from
	 * whether each is zero.
	 */
	private int missionMultiple;
	private int multipleNum;
	
	 private GameOverCommonData gameOverCommonData;
	private int winType;
	private MAJIANG lastCard;
	/**
	 * Starts empty and is replaced by the winner's concealed cards; getLastPokerBitmap appends the
	 * last card to it.
	 */
	private List<MAJIANG> closeCards=new ArrayList<MAJIANG>();
	protected StrokeTextView mXiaohao;
	private List<List<MAJIANG>> layedDownCardsList;
	private int baseFanCost;
	private int baseRoomCost;
	private Drawable[] jiesuanImage;
	private Drawable[] jiejuMM; 
	private Drawable[] btnImages; 
	
	private int policyCount ;
	/**
	 * Forwards single clicks from the listener utility into onClick, so every button is handled by
	 * one switch.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
		
		public void onClickSingle(View v) {
			
			GameOverTwoSinglerInfoWindow.this.onClick(v);
		}
	};
	
	private GameContext mGameContext;
	
	protected Dialog mDialog;
	/**
	 * Bound to the looper of the thread that builds the window; code 140014 closes the dialog, and
	 * any other code is only logged.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			LogWawa.i("二人麻将查看结束详情:"+msg.what);
		    switch(msg.what){
		    case 140014:
		        closeDialog();
		        break;
		    }
		}
	};

	/**
	 * Everything is built eagerly here; showDialog must be called afterwards to put the dialog on
	 * screen.
	 */
	public GameOverTwoSinglerInfoWindow(Activity pActivity){
		mActivity = pActivity;
		mInflater=LayoutInflater.from(mActivity);
		mImageCache = ImageCache.create(mActivity.getBaseContext());
		mGameContext = GameManager.getInstance().getGameContext();
		gameOverCommonData=mGameContext.getGameOverCommonData();		
		
		// Must come before the branch, since winType and the card and fan fields it sets decide
		// the path and feed setView.
		getGameOverData();
		if(winType == 3){
			GameOverTwoInfoWindow info = new GameOverTwoInfoWindow(mActivity);
			info.showDialog();
			closeDialog();
		}else{
			// An exception in any setup step is printed and swallowed, so the dialog can end up
			// partly filled; the flags below are still reset.
			try{
			    initWindow();	
			    initView();
			    setView();
				setListener();
				setLessToMoreTips(gameOverCommonData);
			}catch (Exception e) {
				e.printStackTrace();
			}
			WaWaSystem.isClearChargeMsg = false;
			WaWaSystem.isClickCancelWait = false;
		}
	}
	
	/**
	 * The background is black at alpha 128 of 255, so the game stays half visible behind the
	 * full-screen dialog.
	 */
	protected void initWindow(){
		mView = mActivity.getLayoutInflater().inflate(R.layout.majiang_game_over_singler_info, null);
		mDialog = new Dialog(mActivity, R.style.Dialog_Fullscreen);
		
		Window mWindow = mDialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		// Dismissing recycles the bitmaps registered in getLastPokerBitmap and drops the cache.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
				mImageCache = null;
			}
		});
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP triggers one leave per press; returning false lets the
				// dialog's own back handling run as well.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isClicked){
					isClicked = true;
					leaveGame();
				}
				return false;
			}
		});

	}
	
	
	/**
	 * Needs mView, so it must run after initWindow.
	 */
	private void initView(){
		mContent=(RelativeLayout)mView.findViewById(R.id.game_over_singler_content);
		mTopLayout=(RelativeLayout)mView.findViewById(R.id.game_over_singler_top);
		mBottomLayout=(RelativeLayout)mView.findViewById(R.id.game_over_singler_bottom);
		mResultType = (ImageView)mView.findViewById(R.id.game_over_singler_result_icon);
		mResultYinzi = (StrokeTextView)mView.findViewById(R.id.game_over_singler_top_yinzi_jiesuan);
		mYinzi = (StrokeTextView)mView.findViewById(R.id.game_over_singler_top_yinzi);
		mResultMM = (ImageView)mView.findViewById(R.id.game_over_mm_icon);
		mFanList = (GridView)mView.findViewById(R.id.game_over_fan_list);
		mLastParker = (ImageView)mView.findViewById(R.id.game_over_win_paker);
		mYiFanTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_txt);
		mYiFanValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_value);
		mYiFanzi = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_yinzi);

		mHejiFanTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_total);
		mHejiFanValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_value);
		mFanTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_fan_num_txt);

		mJifenTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_jiesuan_txt);
		mJifenValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_jiesuan_value);

		mTotalJifenTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_jifen_txt);
		mTotalJifenValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_jifen_value);

		mTotalYinziTxt = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_yinzi_txt);
		mTotalYinziValue = (StrokeTextView)mView.findViewById(R.id.game_over_singler_total_yinzi_value);

		mToContinu = (StrokeTextView)mView.findViewById(R.id.game_over_singler_continue);
		mToInfo = (StrokeTextView)mView.findViewById(R.id.game_over_singler_info);
		mToLeave = (StrokeTextView)mView.findViewById(R.id.game_over_singler_leave);
		
		mXiaohao = (StrokeTextView)mView.findViewById(R.id.game_over_singler_xiaohao);
		mXiaohao.setTextColor(Color.parseColor("#3d95b2"));
		
		mFanxing = (ImageView)mView.findViewById(R.id.game_over_fanxing_img);
		mMakeZero = (StrokeTextView)mView.findViewById(R.id.game_over_singler_wanjia_jiesuan);
		
		mToInfoLayout = (RelativeLayout)mView.findViewById(R.id.game_over_singler_info1);
		
		mCiTxt = (StrokeTextView)mView.findViewById(R.id.game_over_ci_txt);
		
		mJiabeiValue = (StrokeTextView)mView.findViewById(R.id.game_over_jiabei_values);
		mJiabeiTxt = (StrokeTextView)mView.findViewById(R.id.game_over_jiabei_txt);
		mBeiTxt = (StrokeTextView)mView.findViewById(R.id.game_over_bei_txt);
		
		mRenwuTxt =(StrokeTextView)mView.findViewById(R.id.game_over_renwu_txt);
		mRenwuValue =(StrokeTextView)mView.findViewById(R.id.game_over_renwu_values);
		
		//隐藏
		mView.findViewById(R.id.game_over_hu_pao_Txt).setVisibility(4);
		mView.findViewById(R.id.game_over_hu_pao).setVisibility(4);
		mView.findViewById(R.id.game_over_hu_pao_Txt2).setVisibility(4);
	}
	
	
	
	private void setView(){
		setTextType();
		//设置背景色
		mContent.setBackgroundColor(Color.parseColor("#041a27"));
		mView.findViewById(R.id.game_over_singler_continue1).setBackgroundDrawable(btnImages[1]);
		
		MyAdapter mAdapter = new MyAdapter();
		mFanList.setAdapter(mAdapter);
		// Draws the winner's laid-down melds plus concealed hand; null leaves the card image
		// empty.
		Bitmap lastCardBit = getLastPokerBitmap(closeCards, lastCard, layedDownCardsList);

		if(lastCardBit != null){
				// Scales both sides by 1.5, so a 100x60 hand image becomes 150x90.
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f); //长和宽放大缩小的比例    
				Bitmap resizeBmp = Bitmap.createBitmap(lastCardBit, 0, 0,lastCardBit.getWidth(),
				lastCardBit.getHeight(), matrix,true);
				mLastParker.setImageBitmap(resizeBmp);
		}
		
		//番
		mYiFanValue.setText(""+baseFanCost);
		// For example, 8 fan with a multiplier of 2 shows 16.
		mHejiFanValue.setText(""+tFan*tMutil);
		//银子
		String selfYinzi = gameOverCommonData.goverFortune_silver[0];
		//积分
		int selfJifen= gameOverCommonData.goverPoint[0];
		mJifenValue.setText(""+selfJifen);
		//总积分
		int selfToJifen = gameOverCommonData.goverTPoint[0];
		mTotalJifenValue.setText(""+selfToJifen);
		//总银子
		String selfToYinzi = gameOverCommonData.goverTFortune_silver[0];
		// Silver arrives as strings and is parsed as long; a non-numeric value throws, and the
		// constructor's catch absorbs it.
		mTotalYinziValue.setText(GameHelp.getNumFormatmillion(Long.parseLong(selfToYinzi)+mGameContext.getTreasureAccount()));
		//消耗
		String cost = mActivity.getResources().getString(R.string.over_txt_cost);
		cost = String.format(cost, baseRoomCost);
		mXiaohao.setText(cost);
		
		// Flag 1 adds a leading plus sign, and flag 2 shows the value as given so a negative value
		// keeps its own sign; any other flag leaves both images unset.
		if(gameOverCommonData.getResultFlag(0) == 1){
			mResultType.setBackgroundDrawable(jiesuanImage[2]);
			mResultMM.setBackgroundDrawable(jiejuMM[2]);
			
			mResultYinzi.setText("+"+GameHelp.getNumFormatmillion(Long.parseLong(selfYinzi)));
			
		}else if(gameOverCommonData.getResultFlag(0) == 2){
			mResultType.setBackgroundDrawable(jiesuanImage[5]);
			mResultMM.setBackgroundDrawable(jiejuMM[0]);
			
			mResultYinzi.setText(GameHelp.getNumFormatmillion(Long.parseLong(selfYinzi)));
		}
		//判断提示是否显示
		if(!isClicked){
			mMakeZero.setVisibility(View.INVISIBLE);
		}
		
		mJiabeiValue.setText(""+multipleNum);
		mRenwuValue.setText(""+missionMultiple);
		
		/**
		* 加倍的显示
		*/
		if(multipleNum==0&&missionMultiple==0){
		    mView.findViewById(R.id.game_over_wushuang_jiabei).setVisibility(View.INVISIBLE);
		}else if(multipleNum==0){
			mJiabeiTxt.setVisibility(View.INVISIBLE);
			mJiabeiValue.setVisibility(View.INVISIBLE);
			mCiTxt.setVisibility(View.INVISIBLE);
			
		}else if(missionMultiple==0){
			mJiabeiTxt.setVisibility(View.INVISIBLE);
			mJiabeiValue.setVisibility(View.INVISIBLE);
			mCiTxt.setVisibility(View.INVISIBLE);
			
			mRenwuTxt.setText("加倍:");
			mRenwuValue.setText(""+multipleNum);
			mBeiTxt.setText("次");
		}
	}
	
	/**
	 * All four views route through mListener into onClick.
	 */
	private void setListener(){
		mView.findViewById(R.id.game_over_singler_continue1).setOnClickListener(mListener);
		mView.findViewById(R.id.game_over_singler_info1).setOnClickListener(mListener);
		mView.findViewById(R.id.game_over_singler_leave1).setOnClickListener(mListener);
		mFanxing.setOnClickListener(mListener);
	}
	
	/**
	 * Returns null when lastCards is null or winType is 3. Otherwise it adds lastCard to the
	 * passed list itself, so the caller's list gains the card. It then renders the melds and hand,
	 * frees the frame images the renderer used, and registers the result for recycling on dismiss.
	 */
	private Bitmap getLastPokerBitmap(List<MAJIANG> lastCards, MAJIANG lastCard, List<List<MAJIANG>> layedDownCardList){
		Bitmap vBitmap = null;
		if(lastCards != null && winType != 3){
			lastCards.add(lastCard);
			vBitmap = MAJIANGQueueImage.getBitmap(mActivity, layedDownCardList, lastCards, false);
			MAJIANGChild.recycleQueueMajiangFrame();
			mImageCache.register(vBitmap);
		}
		return vBitmap;
	}
	
	private void setTextType(){
		Typeface typeFace = WawaTypeface.getSquareGBKTypeface(mActivity);
		mResultYinzi.setTypeface(typeFace);
		mYinzi.setTypeface(typeFace);
		mYiFanTxt.setTypeface(typeFace);
		mYiFanValue.setTypeface(typeFace);
		mYiFanzi.setTypeface(typeFace);
		mHejiFanTxt.setTypeface(typeFace);
		mHejiFanValue.setTypeface(typeFace);
		mFanTxt.setTypeface(typeFace);
		mJifenTxt.setTypeface(typeFace);
		mJifenValue.setTypeface(typeFace);
		mTotalJifenTxt.setTypeface(typeFace);
		mTotalJifenValue.setTypeface(typeFace);
		mTotalYinziTxt.setTypeface(typeFace);
		mTotalYinziValue.setTypeface(typeFace);
		
		mBeiTxt.setTypeface(typeFace);
		mJiabeiTxt.setTypeface(typeFace);
		mJiabeiValue.setTypeface(typeFace);
		mCiTxt.setTypeface(typeFace);
		mRenwuTxt.setTypeface(typeFace);
		mRenwuValue.setTypeface(typeFace);
		
		mToContinu.setTypeface(typeFace);
		mToInfo.setTypeface(typeFace);
		mToLeave.setTypeface(typeFace);
	}
	
	/**
	 * Assumes the current context is a MAJIANGGameContext. It scans every player and copies data
	 * from the one whose result is 1; if several match, the last one wins, and if none match the
	 * fields keep their defaults.
	 */
	private void getGameOverData(){
		GameOverData gameOverData = ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getGameOverData();
		if(gameOverData != null) {
		    winType = gameOverData.getWintype();
		    
		    GameStartData statrData = ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getMAJIANGGameStartData();
			baseFanCost = statrData.getFortuneBase();
			
			baseRoomCost = gameOverCommonData.beanCost;
			for(int i = 0; i<gameOverData.getCount(); i++){
				GameOverData.PlayerGameInfo item = gameOverData.getInfos()[i];
				if(item.getResult() == 1){
					
					// The melds are looked up by seat index, which is resolved from the winner's
					// user id.
					layedDownCardsList = ((MAJIANGGameContext)mGameContext).getLayedDownMjs(mGameContext.getPlayerIndex(item.getUserid()));
					
					missionMultiple=mGameContext.getPlayerById(item.getUserid()).getMissionMultiple();
					multipleNum=mGameContext.getPlayerById(item.getUserid()).getMultiple();
					
					closeCards = item.getCloseCards();
					lastCard = item.getLastCard();
					tFan = item.gettFan();
					tMutil = item.gettMutil();
					policyCount = item.getPolicyCount();
					// Fresh arrays of policyCount length; the winner's name and score arrays must
					// hold at least that many entries.
					FanName = new String[policyCount];
					FanScore = new int[policyCount];
					for(int j = 0; j<policyCount; j++){
						FanName[j] = item.getFanName()[j];
						FanScore[j] = item.getFanScore()[j];
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing once closeDialog has cleared mDialog. Message 140015 is sent with an uptime
	 * stamp of 1500 ms and has no case in the handler, so it is only logged.
	 */
	public void showDialog(){
		LogWawa.i();
		mHandler.sendEmptyMessageAtTime(140015, 1500);
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	/**
	 * Clearing the field makes repeat calls harmless; dismiss fires the cache-recycling listener.
	 */
	public void closeDialog(){
		if(mDialog != null ){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	private void playBombSound(){
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
	}
	
	protected void continueGame(){
		GameManager.getInstance().actionContinueGame();
		this.closeDialog();
	}
	
	/**
	 * Only sends the leave request; this method does not close the dialog.
	 */
	protected void leaveGame(){
		GameManager.getInstance().sendLeaveGame();
	}
	
	
	private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Row count follows FanName, so it is zero until a winner has been read.
            return FanName != null ? FanName.length : 0;
        }
        
        class ViewHodler {
            TextView name;
            TextView count;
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
        public View getView(int posntion, View conView, ViewGroup parent) {
            ViewHodler vH = null;
            if (conView == null) {
                vH = new ViewHodler();
                conView = mInflater.inflate(R.layout.fan_item, null);
                vH.name = (TextView)conView.findViewById(R.id.fan_name);
                vH.count = (TextView)conView.findViewById(R.id.fan_count);
                conView.setTag(vH);
            } else {
                vH = (ViewHodler)conView.getTag();
            }
            if (FanName != null && FanName.length > 0) {
            	String fanNa = FanName[posntion] ;
            	// Names longer than three characters are cut, e.g. a five-character name shows its
            	// first three.
            	if(fanNa.length() > 3){
            		fanNa = fanNa.substring(0, 3);
            	}
                vH.name.setText(fanNa);
                vH.count.setText(FanScore[posntion] + "番");
            }
            return conView;
        }
    }
	
	@Override
	public void onClick(View v) {
		// The button style changes on every click, before the isClicked check.
		ChangeImageButtonStyle.setButtonStateChangeListener2(v);
		int btnId = v.getId();
		switch (btnId) {
		case R.id.game_over_singler_continue1:
			// Continue and leave reset the treasure account even when a second click is ignored,
			// so later totals no longer include it.
			if(mGameContext != null){
				mGameContext.setTreasureAccount(0);
			}
			if(!isClicked){
				playBombSound();
				isClicked = true;
				continueGame();
			}
			break;
			
		case R.id.game_over_singler_info1:
			if(!isClicked){
				playBombSound();
				isClicked = true;
				// Opens the details window first and closes this one 500 ms later through message
				// 140014 on mHandler.
				GameOverTwoInfoWindow info = new GameOverTwoInfoWindow(mActivity);
			    info.showDialog();
				mHandler.sendEmptyMessageDelayed(140014, 500);
				
			}
			break;
			
		case R.id.game_over_singler_leave1:
			if(mGameContext != null){
				mGameContext.setTreasureAccount(0);
			}
			if(!isClicked){
				playBombSound();
				isClicked = true;
				leaveGame();
			}
			break;
			
		// Not guarded by isClicked, so it can be opened any number of times; lordType 4 opens the
		// first window with type 0, and any other value opens the second with type 1.
		case R.id.game_over_fanxing_img:
		   SoundManager.play("sound/common/main_menu_btn_click.ogg");
		    RoomData mRoomData=GameManager.mainActivity.getRoomData();
		    int type=0;
		    if(mRoomData.lordType==4){
		        type=0;
		    }else{
		        type=1;
		    }
		    if(type==0){
		        WuShuangMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),false,null,type).showWindow();
		    }else{
		    	SCMAJIANGMultipleTypeWindow.getInstance(WaWaSystem.getActivity(),false,null,type).showWindow();
		    }
		    break;
		default:
			break;
		}

	}
	
	/**
	 * Shows a tip only in zones with win type 5 or 6 when the local winFlag is 1. The local
	 * fortune is silver[0] plus the treasure account, compared with the original shown amount. The
	 * tip appears when the original is larger, e.g. original 5000 against 3000 won, or when the
	 * opponent's total silver at index 1 is zero or less. In that second case the text switches to
	 * the clearing message with the absolute value of the opponent's change.
	 */
	private void setLessToMoreTips(GameOverCommonData mGameOverCommonData){
		
		//只选的是0下标货币，自己的金额
		long goverFortune = Long.parseLong(mGameOverCommonData.goverFortune_silver[0]) + mGameContext.getTreasureAccount();
		//原始显示金额
		long oriFortune = Long.parseLong(mGameOverCommonData.goveroriFortune_silver[0]);
		int winFlag = mGameOverCommonData.goverWinFlag[0];

		LogWawa.i("toby:"+mGameContext.getPlayerIndex(WaWaSystem.sysUser.getIntValue(0))+";goverFortune= "+goverFortune + ";oriFortune="+oriFortune + ";winFlag="+winFlag);
		boolean isTip = false;
		
		// Index 1 is read here as the other player's total; at zero or below, the clearing tip
		// takes priority over the comparison text.
		if(Long.parseLong(mGameOverCommonData.goverTFortune_silver[1]) <= 0){
			isTip = true;
		}
		
		//无双房间中
		if(GameManager.mainActivity.getRoomData().zoneWinType == 5 || GameManager.mainActivity.getRoomData().zoneWinType == 6){
			//胜利时
			if(winFlag == 1){
				String number1 = GameHelp.getNumFormatmillion(Long.parseLong(goverFortune+""));
				String text = String.format(mActivity.getString(R.string.over_text_tips_wushuang), GameHelp.getNumFormatmillion(oriFortune), number1) ;
				
				if(isTip){
					number1 = Math.abs(Long.parseLong(mGameOverCommonData.goverFortune_silver[1])) + "";
					text = String.format(mActivity.getString(R.string.over_text_clear_tip3), number1);
				}
				
				if(oriFortune > goverFortune || isTip){
					mMakeZero.setText(GameHelp.getRichString(text));
					mMakeZero.setTextColor(Color.parseColor("#6ab9e8"));
					mMakeZero.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	}
