/*
 * Builds and drives a full-screen, borderless prompt dialog whose text, title and buttons are
 * chosen by a window id and a button count. The constructor loads an image cache, then initWindow
 * inflates the layout and wires the one-button handlers, then setListeners wires the two-button
 * handlers. showWindow posts the dialog's display to the main handler and frees the image cache on
 * dismiss. Button handlers close the window through GameManager and then, by id, leave the game,
 * log out and restart a menu activity, or finish a game-over flow.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.FlashActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

public class SimpleWindow implements WindowObserver {

	/**
	 * Values for buttonNumber; any other value leaves every action button hidden and unwired.
	 */
	public static final int TWO_BUTTON = 2;
	public static final int ONE_BUTTON = 1;
	/**
	 * Window ids that select title text and button behaviour; ids without a case simply close the
	 * window.
	 */
	public static final int NET_QUIT = 8;
	public static final int QUIT_TIP = 7;
	public static final int TREASURE_BOX_TIP = 5;// 参赛奖宝箱
	public static final int TREASURE_OPEN_BOX_TIP = 6;// 领取冠军宝箱
	public static final int SHOW_SAVE_TREASUREBOX_TIP = 9;
	public static final int SHOW_OPEN_TREASUREBOX_TIP = 10;

	/**
	 * Activities the dialog is tied to are compared against WaWaSystem.getActivity() in showWindow
	 * and closeWindow, so a window created for one activity is ignored once another is current.
	 */
	final Activity mainActivity;
	private Dialog mPopupWindow;

	private int id;
	private int buttonNumber;
	private SimpleWindowData windowData;
	private Context mContext;
	private GameManager mGameManager;
	private ImageButton cancleButton;
	private StrokeTextView closeButton;
	private StrokeTextView submitButton;
	private StrokeTextView oneSubmitButton;
	private ImageCache mImageCache;

	/**
	 * 
	 * @param id
	 *            窗口id
	 * @param buttonNumber
	 *            按钮个数{@link #TWO_BUTTON}
	 */
	public SimpleWindow(Context context, int id, int buttonNumber,
			SimpleWindowData windowData) {
		mainActivity = (Activity) mContext;
		this.id = id;
		this.buttonNumber = buttonNumber;
		this.windowData = windowData;
		mContext = context;
		mImageCache = ImageCache.create(context);
		initWindow();
		setListeners();
	}

	/**
	 * Called from the dismiss listener set in showWindow; after this the cache is null, so the
	 * window cannot be rebuilt with initWindow.
	 */
	private void recycle() {
		mImageCache.recycle();
		mImageCache = null;
	}

	@Override
	public void showWindow(View parent) {
		if (mPopupWindow != null) {
			try {
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) WaWaSystem.getActivity();

					// Shows only while the current activity is a MainActivity that reports prepare
					// not finished and is the context this window was built with; otherwise the
					// call does nothing.
					if (!activity.isPrepareFinish() && mContext == WaWaSystem.getActivity()) {
						// Display is posted to the main handler so the show runs on the UI thread,
						// and any exception it throws is only printed.
						WaWaSystem.mainhandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									mPopupWindow.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						mPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								recycle();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void closeWindow() {
		if (mPopupWindow != null) {
			if (mContext == WaWaSystem.getActivity()) {
				mPopupWindow.dismiss();
				// Refreshes GameManager's cached MainActivity so the dialog touch box is removed
				// from the activity now on screen.
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					GameManager.mainActivity = (MainActivity) WaWaSystem
							.getActivity();
				}
				GameManager.mainActivity.removeDialogTouchBox();
			} else {
				return;
			}
		}
		clear();
	}

	/**
	 * Empty hook run at the end of a successful close, for subclasses to release their own state.
	 */
	protected void clear() {
	}

	@Override
	public void initWindow() {
		mGameManager = GameManager.getInstance();

		// The dialog is attached to the current system activity rather than the constructor's
		// context; this is why the context checks elsewhere matter.
		mPopupWindow = new MyDialog(WaWaSystem.getActivity(),
				R.style.Dialog_Fullscreen);
		mPopupWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPopupWindow.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		mPopupWindow.setContentView(R.layout.simple_window);
		// mImageCache must already exist here, which is why the constructor creates it before
		// calling initWindow.
		mPopupWindow.findViewById(R.id.bg_img).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		mPopupWindow.findViewById(R.id.simple_window_bg);

		// getWidth/getHeight scale the screen size and truncate, so zero appears only when the
		// screen size or scale is zero or the product is below one pixel.
		if (windowData.getWidth() == 0 || windowData.getHeight() == 0) {
			throw new RuntimeException(
					"have not set popupwindow width and height!");
		}

		TextView tip = (TextView) mPopupWindow.findViewById(R.id.description);
		if (tip != null) {
			tip.setMovementMethod(ScrollingMovementMethod.getInstance());
			String[] changeColorText = windowData.getChangeColorText();
			int[] changeColorTextIndex = windowData.getChangeColorTextIndex();
			String context = windowData.getContent();
			// Coloured runs are applied only when both arrays are non-empty; otherwise the plain
			// content is shown unchanged.
			if (changeColorText != null && changeColorText.length > 0
					&& changeColorTextIndex != null
					&& changeColorTextIndex.length > 0) {
				FontUtil.changeNumberColorBlue(tip, changeColorTextIndex,
						changeColorText, context);
			} else {
				tip.setText(windowData.getContent());
			}
			TextView titleTips = (TextView) mPopupWindow.findViewById(R.id.txt_simple_tips_tip);
			titleTips.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
			titleTips.setText("提示");
			// Fetched for every window; its handler and visibility are set only for one-button
			// windows and for TREASURE_OPEN_BOX_TIP.
			cancleButton = (ImageButton) mPopupWindow.findViewById(R.id.close);

			if (id == QUIT_TIP) {
				titleTips.setVisibility(View.VISIBLE);
				titleTips.setText(mContext.getString(R.string.tip));
			}

			// 双按钮设置
			if (buttonNumber == TWO_BUTTON) {
				submitButton = (StrokeTextView) mPopupWindow.findViewById(R.id.match);
				submitButton.setVisibility(View.VISIBLE);
				ChangeImageButtonStyle.setButtonStateChangeListener(submitButton);
				closeButton = (StrokeTextView) mPopupWindow.findViewById(R.id.cancle);
				closeButton.setVisibility(View.VISIBLE);
				ChangeImageButtonStyle.setButtonStateChangeListener(closeButton);
				submitButton.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
				submitButton.disableStroke();
				closeButton.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
				submitButton.disableStroke();
				closeButton.disableStroke();

			} else if (buttonNumber == ONE_BUTTON) {
				cancleButton.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
				oneSubmitButton = (StrokeTextView) mPopupWindow.findViewById(R.id.oneMatch);
				oneSubmitButton.setVisibility(View.VISIBLE);
				oneSubmitButton.setText("确定");
				ChangeImageButtonStyle.setButtonStateChangeListener(oneSubmitButton);
				oneSubmitButton.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
				oneSubmitButton.disableStroke();
				oneSubmitButton.setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						SoundManager.play("sound/common/main_menu_btn_click.ogg");
						// The window is closed through GameManager before the id-specific action
						// runs.
						GameManager.getInstance().handleCloseWindow(SimpleWindow.this);
						switch (id) {
						case QUIT_TIP:
							SCMajiangGeneralManager.getInstance().hideRoomName();
							WaWaSystem.isInMainActivity = true;
							GameManager.getInstance().sendLeaveGame();
							GameManager.getInstance().handleLeaveGame(true);

							break;
						case NET_QUIT:
							WaWaSystem.sendLogout();
							Intent intent = new Intent();
							// 大块平台，跳转到大块的界面重新登录
							if(Party3Util.isDKHallPlatform()){
								intent.setClass(WaWaSystem.getActivity(),
										FlashActivity.class);
							}else{
								intent.setClass(WaWaSystem.getActivity(),
										MainMenuActivity.class);
							}
							
							intent.putExtra("logonAgain", true);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above the target if it is
							// already in the task.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							WaWaSystem.getActivity().startActivity(intent);
							if (GameManager.getInstance() != null) {
								GameManager.getInstance().handleLeaveGame(true);
							}
							break;

						default:
							break;
						}
					}
				});
				
				closeButton = (StrokeTextView) mPopupWindow.findViewById(R.id.cancle);
				closeButton.setVisibility(View.GONE);
				// In one-button mode the image close button replaces the text cancel button, and
				// it closes every open window rather than only this one.
				ChangeImageButtonStyle.setButtonStateChangeListener(cancleButton);
				cancleButton.setVisibility(View.VISIBLE);
				cancleButton.setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						mGameManager.getGameContext().getWindowObservable()
								.closeAllWindows();
					}
				});
			}
			// Removes the image close button for this id so the window can only be left through
			// its action buttons.
			if (id == TREASURE_OPEN_BOX_TIP) {
				cancleButton.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 设置响应事件
	 */
	private void setListeners() {
		// Only two-button windows are wired here; one-button handlers are attached inside
		// initWindow.
		if (buttonNumber == TWO_BUTTON) {
			closeButton.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					// All open windows are closed before any id-specific action runs.
					mGameManager
							.getGameContext()
							.getWindowObservable()
							.closeAllWindows();

					switch (id) {
					// Closing the treasure-box prompts hands the stored game-over data to
					// GameManager so the game-over flow continues.
					case TREASURE_BOX_TIP: {
						GameManager mGameManager = GameManager.getInstance();
						GameOverCommonData gameOverData = mGameManager
								.getGameContext().getGameOverCommonData();
						mGameManager.handleGameOver(gameOverData);
						break;
					}
					case TREASURE_OPEN_BOX_TIP:
						// For the "hk" region closing this prompt goes straight to game over;
						// other regions only read the two values in otherData.
						if (WaWaSystem.region.equals("hk")) {
							GameOverCommonData gameOverData1 = mGameManager
									.getGameContext().getGameOverCommonData();
							mGameManager.handleGameOver(gameOverData1);
						} else {
							Object obj[] = windowData.getOtherData();
							if (obj != null) {
								((Integer) obj[0]).intValue();
								Integer.parseInt((String) obj[1]);
							}
						}
						break;
					case NET_QUIT:
						WaWaSystem.sendLogout();
						Intent intent = new Intent();
						intent.setClass(WaWaSystem.getActivity(),
								MainMenuActivity.class);
						// Unlike the one-button NET_QUIT path, this one always targets
						// MainMenuActivity and passes logonAgain as false.
						intent.putExtra("logonAgain", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						WaWaSystem.getActivity().startActivity(intent);
						if (GameManager.getInstance() != null) {
							GameManager.getInstance().handleLeaveGame(true);
						}
						break;
					case SHOW_SAVE_TREASUREBOX_TIP:

						GameManager mGameManager = GameManager.getInstance();
						GameOverCommonData OverData = mGameManager
								.getGameContext().getGameOverCommonData();
						mGameManager.handleGameOver(OverData);
						break;
					case SHOW_OPEN_TREASUREBOX_TIP:
						GameManager mGameManager1 = GameManager.getInstance();
						GameOverCommonData OverData1 = mGameManager1
								.getGameContext().getGameOverCommonData();
						mGameManager1.handleGameOver(OverData1);
						break;

					default:
						break;
					}

				}
			});
			submitButton.setOnClickListener(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {

					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					GameManager.getInstance().handleCloseWindow(SimpleWindow.this);
					switch (id) {
					case QUIT_TIP:
						WaWaSystem.isInMainActivity = true;
						// Without a network connection an error dialog is shown in place of
						// sending the leave message; the window has already been closed and
						// isInMainActivity set.
						if (!WaWaSystem.isNetworkConnected()) {
							LogWawa.i("------!WaWaSystem.isNetworkConnected()");
							GameHelp.matchDialog(WaWaSystem.getActivity(), 4,
									mContext.getString(R.string.no_wifi_gprs),
									null);
						} else {
							GameManager.getInstance().sendLeaveGame();
							GameManager.getInstance().handleLeaveGame(true);
						}
						break;

					case TREASURE_OPEN_BOX_TIP:
						Object obj[] = windowData.getOtherData();
						if (obj != null) {
							((Integer) obj[0]).intValue();
							Integer.parseInt((String) obj[1]);
						}
						break;
					case SHOW_SAVE_TREASUREBOX_TIP:
						break;
					default:
						break;
					}

				}
			});
		}
	}

	/**
	 * Used as the popup for every SimpleWindow, so none of these prompts can be dismissed with the
	 * back key.
	 */
	private class MyDialog extends Dialog {

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		protected MyDialog(Context context, boolean cancelable,
				OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);

		}

		public MyDialog(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Both key-down and key-up return before calling super for BACK, so Dialog's default
			// back handling, which cancels on key-up, is never reached.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 重写来屏蔽返回键
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return false;
			}
			return super.onKeyUp(keyCode, event);
		}
	}
}
