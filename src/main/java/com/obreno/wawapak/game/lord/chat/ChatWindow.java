/*
 * Shows a full-screen chat dialog with three tabs: faces, send message and chat history. Only one
 * content pane is visible at a time, and the active tab shows a highlighted title. The constructor
 * reads the last saved tab choice, builds two sets of title views, creates the dialog and its
 * panels, then shows the chosen tab. Clicks on the tabs go through a shared listener into onClick,
 * which uses statePisiton to ignore a tab that is already selected. When the dialog is dismissed,
 * the title views and the image cache are recycled and the main activity's dialog touch box is
 * removed.
 */
package com.obreno.wawapak.game.lord.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.item.DialogTitleView;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.dravonex.R;

public class ChatWindow implements WindowObserver, View.OnClickListener {

	public static final String CHAT_ITEM_CHOICE = "chat_item_choice";
	public static final int SEND_MESSAGE_ITEM = 0;
	public static final int SEND_FACE_ITEM = 1;
	public static final String SENDED_LAST_MESSAGE = "SENDED_LAST_MESSAGE";
	private Context context;
	private View mView;

	public ImageCache mImageCache;
	private RelativeLayout sendMessageView;
	private RelativeLayout faceView;
	private RelativeLayout chatHistoryView;
	private LinearLayout chatContentLayout;
	private LinearLayout faceContentLayout;
	private ListView chatHistoryList;
	private FaceInfo faceInfo;
	private ChatInfo chatInfo;
	/**
	 * Holds the active tab so onClick can skip presses that would reselect it. It starts at 1
	 * because showContent leaves it unchanged when the stored choice is neither 0 nor 1.
	 */
	private int statePisiton = 1; // 1代表表情，0代表发送，2代表历史
	private int itemChoiceInt;
	/**
	 * Indexes 0, 1 and 2 pair with titleStrs and with the face, send and history tabs. A tab shows
	 * its view from this array when active and its view from noFlowerTitleView otherwise.
	 */
	private DialogTitleView[] flowerTitleView = new DialogTitleView[3]; // 华丽TV
	private DialogTitleView[] noFlowerTitleView = new DialogTitleView[3]; // 无花
																			// 的TV
	private String[] titleStrs = { "聊天表情", "发送消息", "聊天记录" };

	/**
	 * Shared by all three tab containers; it forwards their clicks to onClick, which tells them
	 * apart by view id.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener(){

		@Override
		public void onClickSingle(View v) {
			ChatWindow.this.onClick(v);
		}};
	public ChatWindow(Context context) {
		this.context = context;
		SharedPreferences mSharedPreferences = GameHelp.getSetting(context);
		// Falls back to the face tab when no choice has been stored.
		itemChoiceInt = mSharedPreferences.getInt(CHAT_ITEM_CHOICE,	SEND_FACE_ITEM);
		for (int i = 0; i < flowerTitleView.length; i++) {
			flowerTitleView[i] = new DialogTitleView(context, titleStrs[i],1.0f, 1.0f, true);
			flowerTitleView[i].showLight();
		}
		for (int i = 0; i < noFlowerTitleView.length; i++) {
			noFlowerTitleView[i] = new DialogTitleView(context, titleStrs[i],1.0f, 1.0f, true);
			noFlowerTitleView[i].setTitleColor(0xfffdc678);
		}
		// The dialog, mView and both panels must exist before init looks up views in mView and
		// shows the first tab.
		createPopupWindow();
		init();
	}

	/**
	 * Static, so each new ChatWindow replaces the dialog that every instance sees, including the
	 * outside-touch check below.
	 */
	public static Dialog dialog;

	private void createPopupWindow() {
		// Created before FaceInfo, because the FaceInfo constructor cuts its face bitmaps through
		// getImageCache.
		mImageCache = ImageCache.create(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.chat_window_new, null);
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		chatInfo = new ChatInfo(dialog.getContext(), this);
		faceInfo = new FaceInfo(dialog.getContext(), this);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0, 0, 0)));
		dialog.setContentView(mView);
		
		// After dismissal the title views and image cache are recycled, and getImageCache returns
		// null.
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{

			public void onDismiss(DialogInterface dialog)
			{
				for (int i = 0; i < flowerTitleView.length; i++) {
					flowerTitleView[i].recycle();
				}
				for (int i = 0; i < noFlowerTitleView.length; i++) {
					noFlowerTitleView[i].recycle();
				}
				mImageCache.recycle();
				mImageCache = null;
				if(GameManager.mainActivity != null){
					GameManager.mainActivity.removeDialogTouchBox();
				}
			}
		} );

		// Touch coordinates are relative to mView, so an x or y below 0 or beyond its width or
		// height counts as a touch outside the panel. Such a touch asks GameManager to close this
		// window, but only while the dialog is showing. Returning true consumes every event that
		// reaches the root view.
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				if ((x < 0.0f || x > (float) mView.getWidth()) ||(y < 0.0f || y > (float) mView.getHeight())) {
					if (dialog != null && dialog.isShowing()) {
						GameManager.getInstance().handleCloseWindow(ChatWindow.this);
					}
				}
				return true;
			}
		});
		mView.findViewById(R.id.chat_imageView_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		mView.findViewById(R.id.chat_imageView_close).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				ChatWindow.this.closeWindow();
			}

		});
	}

	private void init() {
		initView();
		setListeners();
		showContent();
	}

	private void initView() {
		chatContentLayout = (LinearLayout) mView.findViewById(R.id.chat_content);
		faceContentLayout = (LinearLayout) mView.findViewById(R.id.face_content);
		chatHistoryList = (ListView) mView.findViewById(R.id.chat_list_history);
		sendMessageView = (RelativeLayout) mView.findViewById(R.id.chat_textView_sendms);
		faceView = (RelativeLayout) mView.findViewById(R.id.chat_textView_face);
		chatHistoryView = (RelativeLayout) mView.findViewById(R.id.chat_textView_chat_history);

		// The adapter copies the history only once, here, so messages added later appear only in a
		// newly built ChatWindow.
		chatHistoryList.setAdapter(new ChatHistoryAdapter(context));
		chatHistoryList.setDivider(new ColorDrawable(0xffeab29d));
		chatHistoryList.setSelector(new ColorDrawable(0xff814f39));
		// The divider is 2 px at base scale, multiplied by the vertical scale factor.
		chatHistoryList.setDividerHeight((int) (2f * BasePokerActivity.getScaleYBase480()));

	}

	/**
	 * Only the send and face tabs can be restored from settings. Any other stored value leaves the
	 * panes as laid out and statePisiton at 1.
	 */
	private void showContent() {
		switch (itemChoiceInt) {
		case SEND_MESSAGE_ITEM:
			showChatContent();
			statePisiton = 0;
			break;
		case SEND_FACE_ITEM:
			showFaceContent();
			statePisiton = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * A view can have only one parent, and the plain history title is added by more than one
	 * method. Every container is therefore emptied before new titles go in; otherwise addView
	 * throws IllegalStateException.
	 */
	private void removeTitleView() {
		sendMessageView.removeAllViews();
		faceView.removeAllViews();
		chatHistoryView.removeAllViews();
	}

	private void showChatContent() {
		faceContentLayout.setVisibility(View.GONE);
		chatHistoryList.setVisibility(View.GONE);
		chatContentLayout.setVisibility(View.VISIBLE);
		// Emptying first keeps the pane to a single child when this tab is shown again.
		chatContentLayout.removeAllViews();
		chatContentLayout.addView(chatInfo.getView());

		removeTitleView();
		sendMessageView.addView(flowerTitleView[1].getView());
		faceView.addView(noFlowerTitleView[0].getView());
		chatHistoryView.addView(noFlowerTitleView[2].getView());

	}

	private void showFaceContent() {
		faceContentLayout.setVisibility(View.VISIBLE);
		faceContentLayout.removeAllViews();
		faceContentLayout.addView(faceInfo.getView());
		chatHistoryList.setVisibility(View.GONE);
		chatContentLayout.setVisibility(View.GONE);

		removeTitleView();
		sendMessageView.addView(noFlowerTitleView[1].getView());
		faceView.addView(flowerTitleView[0].getView());
		chatHistoryView.addView(noFlowerTitleView[2].getView());

	}

	private void showChatHistory() {
		faceContentLayout.setVisibility(View.GONE);
		chatContentLayout.removeAllViews();
		chatContentLayout.setVisibility(View.GONE);
		chatHistoryList.setVisibility(View.VISIBLE);

		removeTitleView();
		sendMessageView.addView(noFlowerTitleView[1].getView());
		faceView.addView(noFlowerTitleView[0].getView());
		chatHistoryView.addView(flowerTitleView[2].getView());
	}

	private void setListeners() {
		sendMessageView.setOnClickListener(mListener);
		faceView.setOnClickListener(mListener);
		chatHistoryView.setOnClickListener(mListener);
	}

	@Override
	public void initWindow() {

	}

	/**
	 * The parent argument is not used, and nothing happens once dialog is null.
	 */
	public void showWindow(View parent) {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void closeWindow() {
		// The keyboard is hidden first, while the dialog can still supply a focused view's window
		// token. removeDialogTouchBox also runs again from the dismiss listener.
		closeINPUTWindow();
		if(GameManager.mainActivity != null){
			LogWawa.i();
			GameManager.mainActivity.removeDialogTouchBox();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private final class ViewHolder {
		public TextView contentView;
	}

	/**
	 * Lists the stored chat lines in the reverse of the order ChatInfoStore returns them.
	 */
	class ChatHistoryAdapter extends BaseAdapter {
		List<String> historys = new ArrayList<String>();
		Context mContext;
		private LayoutInflater mLayoutInflater;

		public ChatHistoryAdapter(Context context) {
			mContext = context;
			historys.clear();
			historys.addAll(ChatInfoStore.GetChatHistory());
			Collections.reverse(historys);
			mLayoutInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * With no history it reports one row, so getView can show the no_chat_history placeholder
		 * instead of an empty list.
		 */
		public int getCount() {
			if (historys.size() == 0) {
				return 1;
			} else {
				return historys.size();
			}
		}

		public Object getItem(int position) {
			return historys.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the ViewHolder kept in each view's tag. History text is passed
		 * through GameHelp.getRichString before display.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate( R.layout.chat_history_list, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.chat_textView_history);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (historys.size() == 0) {
				holder.contentView.setText(mContext.getString(R.string.no_chat_history));
			} else {
				holder.contentView.setText(GameHelp.getRichString(historys.get(position)));
			}

			return convertView;
		}

	}

	

	/**
	 * A tab plays the tab-change sound and redraws only when it differs from statePisiton. For
	 * example, pressing the face tab while statePisiton is 1 does nothing.
	 */
	public void onClick(View v) {
		initAnimation(WaWaSystem.getActivity());
		switch (v.getId()) {
		case R.id.chat_textView_face:
			if (statePisiton != 1) {
				SoundManager.play("sound/common/hall_tab_change.ogg");
				statePisiton = 1;
				showFaceContent();
			}
			break;
		case R.id.chat_textView_sendms:
			if (statePisiton != 0) {
				SoundManager.play("sound/common/hall_tab_change.ogg");
				statePisiton = 0;
				showChatContent();
			}
			break;
		case R.id.chat_textView_chat_history:
			if (statePisiton != 2) {
				SoundManager.play("sound/common/hall_tab_change.ogg");
				statePisiton = 2;
				showChatHistory();
			}
			break;
		default:
			break;
		}
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	private void initAnimation(Activity con) {
	}

	public void closeINPUTWindow(){
		LogWawa.i();
		// Any exception, such as one from the dialog having no focused view, is printed and
		// swallowed, so closeWindow still goes on to dismiss the dialog.
		try{
			InputMethodManager imm = (InputMethodManager) WaWaSystem.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch(Exception e){
			e.printStackTrace();
		}			
	}
}
