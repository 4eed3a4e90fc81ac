/*
 * Shows a popup where the player picks one of up to three props, sees its name, price and
 * description, and, for the silencing prop, ticks the seats to target before sending purchase
 * requests. The constructor builds the picture backgrounds, then initWindow inflates the layout,
 * fills texts and prices and wires the click handlers. Prices come from a static table that
 * handleEquipPriceRes fills from a server response and that getPropPrice reads, giving 0 when the
 * table or the id is missing. Closing goes through GameManager, dismissal releases the image
 * resources, and closeWindow drops the popup so a later showWindow does nothing.
 */
package com.obreno.wawapak.game.lord.window;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools.BasePicture;
import com.galvavio.imageFactory.ImageTools.ImageUser;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.rule.LordKnowledge;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil.OnClickListener;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class PropsWindow implements WindowObserver,ImageUser {
	/**
	 * Prop ids sent in purchase requests and looked up in the price table; they are separate from
	 * the local selection codes PROP_NOSPEAK and PROP_LOOKBACK below, which only record in
	 * propChooseOne which card is chosen.
	 */
	public static final int PROP_NOSPEAK_ID = 606;
	public static final int PROP_LOOKBACK_ID = 605;
	private static final int PROP_NOSPEAK = 2;
	private static final int PROP_LOOKBACK = 1;
	/**
	 * 只用于清除消极道具
	 */
	public static final int PROP_CLEARNEGATIVE = 3;
	/**
	 * Defaults until setValues replaces each with getPropPrice, which yields 0 when the table is
	 * not loaded yet or lacks the id.
	 */
	public int noSpeakPropsPrice = 200;
	public int lookBackPropsPrice = 200;
	public int clearNegativePropsPrice = 200;
	private PopupWindow popupWindow;
	private Context mContext;
	View viewBox;
	private TextView submitButton;
	private ImageView backButton;
	private ImageView prevImg;
	private ImageView nextImg;
	private ImageView oppositeImg;
	private TextView nameView;
	private TextView priceView;
	private TextView desView;
	private LinearLayout noSpeakProp;
	private LinearLayout lookBackProp;
	private LinearLayout clearNegativeProp;
	private String noSpeakPrice;
	private String lookBackPrice;
	private String clearNegativePrice;

	private String noSpeakName;
	private String lookBackName;
	private String clearNegativeName;
	private String noSpeakDesc;
	private String lookBackDesc;
	private String clearNegativeDesc;
	/**
	 * Current card, one of PROP_LOOKBACK, PROP_NOSPEAK or PROP_CLEARNEGATIVE; it starts on
	 * look-back, matching the texts setValues shows first, and the submit handler maps it to a
	 * prop id.
	 */
	private int propChooseOne = PROP_LOOKBACK;

	private BasePicture bgPicture;
	private BasePicture choosePicture;
	private BasePicture unChoosePicture;
	private LinearLayout chooseAnimAtView;
	private Drawable checkedImg;
	private Drawable noCheckedImg;
	private TextView noSpeakText;
	private TextView lookBackText;
	private TextView clearText;
	View prevUserView;
	View nextUserView;
	/**
	 * Set once in the constructor; decides whether the opposite-seat controls are shown and which
	 * seat index the previous-seat tick stands for (3 at a four-player table, else 2).
	 */
	private boolean isFourGuy = false;
	/** 道具使用的目标玩家id */
	public static int userID =0;
	/** 被禁言玩家的座位下标List*/
	private List<Integer> noSpeakIds = new ArrayList<Integer>();
	/**
	 * Tick state of the previous and next seat boxes, kept in step with noSpeakIds by their click
	 * handlers; the opposite-seat handler resets both to false.
	 */
	private boolean isChoosenPre = false;
	private boolean isChoosenNext = false;
	
	private ImageCache mImageCache;
	
	/**价格表*/
	public static int[][] priceHashtable = null;
	/**价格表中道具id 下标*/
	public static final int PRICETABLE_equipID = 0;
	/**价格表中道具类型 下标*/
	public static final int PRICETABLE_equipType = 1;
	/**价格表中道具价格 下标*/
	public static final int PRICETABLE_price = 2;
	private static final int NULL = -1;

	/**
	 * isFourGuy and the pictures must exist before initWindow, because createPopupWindow hides
	 * views by isFourGuy and sets the panel background from bgPicture.
	 */
	public PropsWindow(Context context) {
		super();
		this.mContext = context;
		mImageCache = ImageCache.create(mContext);
		isFourGuy = LordKnowledge.isFourGuyPoker(RoomData.lordType);
		initBasePicture();
		initWindow();
	}
	

	/**
	 * Each picture is registered under this ImageUser, the same key that recycle passes to
	 * notifyDestroy; the chosen and unchosen card styles differ only in colours.
	 */
	private void initBasePicture() {
		/**背景*/
		bgPicture = ImageFactory.getInstance().getTipDialogBg(this,
				"道具", 490, 370, new Point(12, 5));
		/**选中*/
		choosePicture = ImageFactory.getInstance().getRoundRectPicture(this, 100, 100,
				0xffffd557, 0xffffc000, 10, 2,0xffda7c02,0xffffffff);
		/**未选中*/
		unChoosePicture = ImageFactory.getInstance().getRoundRectPicture(this,100, 100,
				0xff33caef, 0xff23afff, 10, 2,0xff0a62a4,0xffffffff);
	}

	private void createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewBox = inflater.inflate(R.layout.props_window, null);
		// The popup fills the parent, and being focusable lets it take focus, so the back key can
		// dismiss it as well.
		popupWindow = new PopupWindow(viewBox, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		// Any dismissal, from closeWindow or otherwise, runs recycle.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				recycle();
			}
		});
		// Every touch is consumed; only a touch landing outside the content's own bounds
		// (negative, or past its width or height) asks GameManager to close, and only while the
		// popup is showing.
		viewBox.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float clickX = event.getX();
				float clickY = event.getY();
				// 点击面板以外的区域时关闭窗口
				if (clickX < 0 || clickX > viewBox.getWidth() || clickY < 0
						|| clickY > viewBox.getHeight()) {
					if (popupWindow != null && popupWindow.isShowing()) {
						GameManager.getInstance().handleCloseWindow(
								PropsWindow.this);
					}
					return true;
				}
				return true;
			}
		});
		viewBox.findViewById(R.id.props_relaytiveLayout_bg).setBackgroundDrawable(bgPicture.getDrawable());
		submitButton = (TextView) viewBox.findViewById(R.id.submit);
		submitButton.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color, null));
		backButton = (ImageView) viewBox.findViewById(R.id.back);
		backButton.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close, null));
		nameView = (TextView) viewBox.findViewById(R.id.props_textView_name);
		priceView = (TextView) viewBox.findViewById(R.id.props_textView_price);
		desView = (TextView) viewBox.findViewById(R.id.props_textView_des);
		lookBackText = (TextView) viewBox.findViewById(R.id.props_text_lookback);
		noSpeakText = (TextView) viewBox.findViewById(R.id.props_text_nospeak);
		clearText = (TextView) viewBox.findViewById(R.id.props_text_clear);
		prevImg = (ImageView) viewBox.findViewById(R.id.use_prev_img);
		nextImg = (ImageView) viewBox.findViewById(R.id.use_next_img);
		oppositeImg = (ImageView) viewBox.findViewById(R.id.use_opposite_img);
		noSpeakProp = (LinearLayout) viewBox.findViewById(R.id.no_speak);
		lookBackProp = (LinearLayout) viewBox.findViewById(R.id.look_back);
		clearNegativeProp = (LinearLayout)viewBox.findViewById(R.id.clear_negative);
		chooseAnimAtView = (LinearLayout) viewBox.findViewById(R.id.props_desc_layout3);
		chooseAnimAtView.setVisibility(View.GONE);
		// Without a four-player table there is no opposite seat, so its tick box and label are
		// hidden.
		if (!isFourGuy) {
			viewBox.findViewById(R.id.use_opposite_img).setVisibility(View.GONE);
			viewBox.findViewById(R.id.use_opposite_text).setVisibility(View.GONE);
		}
		// Room types 99 and 98 hide the clear-negative card; setListeners and that card's click
		// handler skip these two types too.
		if(GameManager.mainActivity.getRoomData().lordType == 99){
			clearNegativeProp.setVisibility(View.GONE);
			}else if(GameManager.mainActivity.getRoomData().lordType == 98){
				clearNegativeProp.setVisibility(View.GONE);
			}
		prevUserView = viewBox.findViewById(R.id.use_prev_text);
		nextUserView = viewBox.findViewById(R.id.use_next_text);
	}

	/**
	 * Loads prices and texts into fields that the card handlers later swap into nameView,
	 * priceView and desView, then shows look-back as chosen and every seat box unticked.
	 * clearNegativePropsPrice looks up the id getPropId picks for the room type; for example, type
	 * 2 looks up 62100102.
	 */
	private void setValues() {
		lookBackPropsPrice = getPropPrice(PROP_LOOKBACK_ID);
		noSpeakPropsPrice = getPropPrice(PROP_NOSPEAK_ID);
		clearNegativePropsPrice = getPropPrice(getPropId(GameManager.mainActivity.getRoomData().lordType));
		// Index 0 is used as the ticked image and index 1 as the unticked one.
		Drawable[] choiseImgs = mImageCache.getDrawables(R.drawable.btns_choise, 1, 2, 1, true);
		checkedImg = choiseImgs[0];
		noCheckedImg = choiseImgs[1];
		noSpeakDesc = mContext.getResources().getString(
				R.string.props_txt_des_no_speak);
		lookBackDesc = mContext.getResources().getString(
				R.string.props_txt_des_look_back);
		// The room's lord name fills both placeholders; for a type getLordName does not list, such
		// as 4, both are filled with an empty string.
		clearNegativeDesc = String.format(mContext.getResources().getString(
				R.string.props_txt_des_clear),getLordName(GameManager.mainActivity.getRoomData().lordType),getLordName(GameManager.mainActivity.getRoomData().lordType));
		// Only the silencing price carries the per-person suffix, as the submit handler sends one
		// request per target seat.
		noSpeakPrice = String
				.format(mContext.getResources().getString(
						R.string.props_txt_price), noSpeakPropsPrice) 
						+ "/位";
		lookBackPrice = String.format(mContext.getResources().getString(
						R.string.props_txt_price), lookBackPropsPrice);
		clearNegativePrice = String.format(mContext.getResources().getString(
						R.string.props_txt_price), clearNegativePropsPrice);
		noSpeakName = mContext.getResources().getString(
				R.string.props_txt_name_no_speak);
		lookBackName = mContext.getResources().getString(
				R.string.props_txt_name_look_back);
		clearNegativeName= String.format(mContext.getResources().getString(
				R.string.props_txt_name_clear),getLordName(GameManager.mainActivity.getRoomData().lordType));
		nameView.setText(lookBackName);
		priceView.setText(lookBackPrice);
		desView.setText(lookBackDesc);
		lookBackText.setTextColor(0xffffd800);
		noSpeakText.setTextColor(mContext.getResources().getColor(R.color.white));
		clearText.setTextColor(mContext.getResources().getColor(R.color.white));
		prevImg.setBackgroundDrawable(noCheckedImg);
		nextImg.setBackgroundDrawable(noCheckedImg);
		oppositeImg.setBackgroundDrawable(noCheckedImg);
	}

	private void setListeners() {
		ChangeImageButtonStyle.setButtonStateChangeListener(noSpeakProp);
		ChangeImageButtonStyle.setButtonStateChangeListener(lookBackProp);
		ChangeImageButtonStyle.setButtonStateChangeListener(submitButton);
		if(GameManager.mainActivity.getRoomData().lordType == 99){
		}else if(GameManager.mainActivity.getRoomData().lordType == 98){
		}else{
			ChangeImageButtonStyle.setButtonStateChangeListener(clearNegativeProp);
		}
		// Turns the chosen card into a prop id, re-reads its price and sends the purchase, then
		// closes the window, except when silencing has no target.
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Look-back and clear-negative target the player's own id through the static
				// userID; silencing ignores userID and sends one request per seat in noSpeakIds.
				int proType = PROP_LOOKBACK_ID;
				int propPrice = noSpeakPropsPrice;
				switch (propChooseOne) {
				case PROP_LOOKBACK:
					proType = PROP_LOOKBACK_ID;
					userID = GameManager.getInstance().getGameContext().getSelfUserId();
					break;
				case PROP_NOSPEAK:
					proType = PROP_NOSPEAK_ID;
					break;
				case PROP_CLEARNEGATIVE:
					proType = getPropId(GameManager.mainActivity.getRoomData().lordType);
					userID = GameManager.getInstance().getGameContext().getSelfUserId();
					break;
				default:
					break;
				}

				// The price is read again for the final id, so a table that arrived after
				// setValues still applies.
				propPrice = getPropPrice(proType);

				Log.d("ss", "userId========>>>>" + userID);
				// Set on every submit tap, including when the empty-target toast below stops the
				// request.
				MainActivity.canNotAffortItem = true;
				LogWawa.i("道具：" + proType + ";noSpeakIds=" + noSpeakIds.size());
				// With no seat ticked, silencing shows a toast and leaves the window open; every
				// other path ends by closing it.
				if (proType == PROP_NOSPEAK_ID && noSpeakIds.size() == 0) {
					Toast.makeText(mContext,
							mContext.getString(R.string.props_txt_not_chosen_aim),
							Toast.LENGTH_SHORT).show();
				} else {
					// noSpeakIds holds seat indices into getPlayers(), and each is turned into
					// that player's id. A seat already marked by getForbidSpeadMark gets a toast
					// instead of a request, while the other seats are still sent. Example: at a
					// three-player table, ticking previous then next gives [2, 1] and two requests
					// at the same price.
					for (int i = 0; proType == PROP_NOSPEAK_ID && i < noSpeakIds.size(); i++) {
						LogWawa.i("道具："
								+ String.valueOf(noSpeakIds.get(i)));
						if(proType == (PROP_NOSPEAK_ID) && 
								GameManager.getInstance().getGameContext()
								.getForbidSpeadMark(noSpeakIds.get(i)))
						{
							Toast.makeText(mContext, R.string.he_has_been_shutup, Toast.LENGTH_SHORT).show();
						}else
						{
							MessageSender.sendPropRequest(proType,propPrice, 1,GameManager
											.getInstance().getGameContext()
											.getPlayers()[noSpeakIds.get(i)].getId());
						}
					}
					// Look-back and clear-negative send one request for userID.
					if (proType != PROP_NOSPEAK_ID) {
						MessageSender.sendPropRequest(proType,
								propPrice, 1, userID);
					}
					GameManager.getInstance().handleCloseWindow(PropsWindow.this);
				}

			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				LogWawa.i("backButton");
				GameManager.getInstance().handleCloseWindow(PropsWindow.this);
			}
		});
		// Toggles the previous seat, index 3 at a four-player table and 2 otherwise; removal
		// passes Integer.valueOf so List.remove drops that value rather than the element at that
		// position.
		prevImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				if (isChoosenPre) {
					prevImg.setBackgroundDrawable(noCheckedImg);
					isChoosenPre = false;
					noSpeakIds.remove(Integer.valueOf(isFourGuy ? 3 : 2));
				}else {
					prevImg.setBackgroundDrawable(checkedImg);
					isChoosenPre = true;
					noSpeakIds.add(isFourGuy ? 3 : 2);
				}
			}
		});
		// Toggles the next seat, always index 1, in the same way as the previous-seat box.
		nextImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				if (isChoosenNext) {
					nextImg.setBackgroundDrawable(noCheckedImg);
					isChoosenNext = false;
					noSpeakIds.remove(Integer.valueOf(1));
				}else {
					nextImg.setBackgroundDrawable(checkedImg);
					isChoosenNext = true;
					noSpeakIds.add(1);
				}
				
			}
		});
		// Acts only while the box is visible, that is at four-player tables. It does not toggle: a
		// second tap leaves it ticked, and a later previous or next tick adds to a list that still
		// holds 2.
		oppositeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				if (oppositeImg.getVisibility() == View.VISIBLE) {
					oppositeImg.setBackgroundDrawable(checkedImg);
					prevImg.setBackgroundDrawable(noCheckedImg);
					nextImg.setBackgroundDrawable(noCheckedImg);
					// as shown: the opposite seat (2 at a four-player table) alone is the target
					isChoosenPre = false;
					isChoosenNext = false;
					noSpeakIds.clear();
					noSpeakIds.add(2);
				}
			}
		});
		// Only the silencing card shows the seat picker; requestLayout re-measures after the
		// visibility change. Ticked seats and noSpeakIds are kept when moving between cards.
		noSpeakProp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				noSpeakProp.setBackgroundDrawable(choosePicture.getDrawable());
				lookBackProp.setBackgroundDrawable(unChoosePicture.getDrawable());
				clearNegativeProp.setBackgroundDrawable(unChoosePicture.getDrawable());
				nameView.setText(noSpeakName);
				priceView.setText(noSpeakPrice);
				desView.setText(noSpeakDesc);
				lookBackText.setTextColor(0xffe0eef7);
				noSpeakText.setTextColor(0xffffd800);
				clearText.setTextColor(0xffe0eef7);
				propChooseOne = PROP_NOSPEAK;
				chooseAnimAtView.setVisibility(View.VISIBLE);
				viewBox.requestLayout();
			}
		});

		// Hides the seat picker again; ticked seats stay in noSpeakIds but are only read when
		// silencing is submitted.
		lookBackProp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				noSpeakProp
						.setBackgroundDrawable(unChoosePicture.getDrawable());
				lookBackProp
						.setBackgroundDrawable(choosePicture.getDrawable());
				clearNegativeProp.setBackgroundDrawable(unChoosePicture.getDrawable());
				nameView.setText(lookBackName);
				priceView.setText(lookBackPrice);
				desView.setText(lookBackDesc);
				lookBackText.setTextColor(0xffffd800);
				noSpeakText.setTextColor(0xffe0eef7);
				clearText.setTextColor(0xffe0eef7);
				propChooseOne = PROP_LOOKBACK;
				chooseAnimAtView.setVisibility(View.GONE);
				viewBox.requestLayout();
			}
		});
		
		clearNegativeProp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				// In room types 99 and 98 the tap is ignored and the current card stays chosen.
				if(GameManager.mainActivity.getRoomData().lordType == 99){
				}else if(GameManager.mainActivity.getRoomData().lordType == 98){
				}else{
					noSpeakProp.setBackgroundDrawable(unChoosePicture.getDrawable());
					lookBackProp.setBackgroundDrawable(unChoosePicture.getDrawable());
					clearNegativeProp.setBackgroundDrawable(choosePicture.getDrawable());
					nameView.setText(clearNegativeName);
					priceView.setText(clearNegativePrice);
					desView.setText(clearNegativeDesc);
					lookBackText.setTextColor(0xffe0eef7);
					noSpeakText.setTextColor(0xffe0eef7);
					clearText.setTextColor(0xffffd800);
					propChooseOne = PROP_CLEARNEGATIVE;
					chooseAnimAtView.setVisibility(View.GONE);
					viewBox.requestLayout();
				}
			}
		});
	}

	/**
	 * Does nothing once closeWindow has nulled the popup. 200 ms after showing, it resets the card
	 * to look-back on the main thread; seat ticks and noSpeakIds are not reset, and any exception
	 * in the reset is printed, not thrown.
	 */
	@Override
	public void showWindow(View parent) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						noSpeakProp.setBackgroundDrawable(unChoosePicture.getDrawable());
						lookBackProp.setBackgroundDrawable(choosePicture.getDrawable());
						clearNegativeProp.setBackgroundDrawable(unChoosePicture.getDrawable());
						nameView.setText(lookBackName);
						priceView.setText(lookBackPrice);
						desView.setText(lookBackDesc);
						propChooseOne = PROP_LOOKBACK;
						chooseAnimAtView.setVisibility(View.GONE);
						lookBackText.setTextColor(0xffffd800);
						noSpeakText.setTextColor(0xffe0eef7);
						clearText.setTextColor(0xffe0eef7);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);

		}
	}

	/**
	 * dismiss fires the dismiss listener, so recycle runs here too; nulling popupWindow makes a
	 * repeat close, or a later showWindow, a no-op.
	 */
	@Override
	public void closeWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Releases the pictures registered under this and the drawable cache, then nulls the cache
	 * field, which createPopupWindow and setValues both read.
	 */
	private void recycle() {
		ImageFactory.notifyDestroy(this);
		mImageCache.recycle();
		mImageCache = null;
	}

	/**
	 * setValues and setListeners use the views createPopupWindow finds, so the three calls must
	 * run in this order.
	 */
	@Override
	public void initWindow() {
		createPopupWindow();
		setValues();
		setListeners();
	}
	
	/**
	 * 取得装备/道具价格表
	 */
	public static void handleEquipPriceRes(int headInfo , BytesReader reader){
		// Each record holds an int id, an unsigned short type, an int price, then an unsigned
		// short byte count of trailing data that is skipped. The whole table is replaced; a count
		// of 0 leaves an empty table, so every lookup then gives price 0.
		int count = reader.readUnsignedShort();
		System.out.println("equipPriceRes execute count="+count);
		priceHashtable = new int[count][];
		for(int m=0; m<count; m++){
			int equipID = reader.readInt();
			int equipType = reader.readUnsignedShort();
			int price = reader.readInt();
			reader.skip(reader.readUnsignedShort());
			priceHashtable[m] = new int[]{equipID,equipType,price};
			System.out.println("equipID = "+equipID+" / equipType = "+equipType+" / price = "+price);
		}
	}
	/**
	 * Linear scan by id where the first match wins; it returns 0 when the table is null or has no
	 * row for the id, for example before the price response arrives.
	 */
	public static int getPropPrice(int propTypeID){
		int price = 0;
		if(priceHashtable!=null){
			for (int i = 0; i < priceHashtable.length; i++) {
				if(priceHashtable[i][PRICETABLE_equipID] == propTypeID){
					return priceHashtable[i][PRICETABLE_price];
				}
			}
		}
		return price;
	}
	/**
	 * Maps the room type to the clear-negative prop id; any type not listed, including 98 and 99,
	 * falls back to the type 1 id 62100101, and type 71 maps to 62100107.
	 */
	private int getPropId(int lordType){
		int id = 62100101;
		switch (lordType) {
		case 1:
			id = 62100101;
			break;
		case 2:
			id = 62100102;
			break;
		case 4:
			id = 62100104;
			break;
		case 41:
			id = 62100141;
			break;
		case 71:
			id = 62100107;
			break;
		default:
			break;
		}
		return id;
	}
	/**
	 * Returns an empty string for unlisted types, including 4, which getPropId does map to its own
	 * id.
	 */
	private String getLordName(int lordType){
		String name = "";
		switch (lordType) {
		case 1:
			name = mContext.getResources().getString(
					R.string.lord_name_classic_string);
			break;
		case 2:
			name = mContext.getResources()
					.getString(R.string.lord_name_happy_string);
			break;
		case 41:
			name = mContext.getResources().getString(
					R.string.lord_name_fourguy_string);
			break;
		case 71:
			name = mContext.getResources().getString(
					R.string.lord_name_sichuan_string);
			break;
		default:
			break;
		}
		return name;
	}
}
