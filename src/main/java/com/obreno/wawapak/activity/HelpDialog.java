/*
 * Shows a five-tab help dialog whose tabs are built from string resources. When a tab is chosen,
 * onClick assembles that tab's text, turns its bracket markup into bold or coloured HTML spans,
 * and replaces numbered markers with an image. buttonMove then slides the old text out and the new
 * text in by animating two TextViews against each other. The shared field charSequence carries the
 * new text from onClick to the animation listeners, and lastClickedButton and oldBtnOrder decide
 * the slide direction. onCreate must build the titles before the buttons and the window before the
 * views. Dismissing the dialog releases the title views and the image caches.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageSafe;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.ImsiUtil;
import com.obreno.wawapak.item.DialogTitleView;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.DisplayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

/**
 * Acts as its own click handler for the tab buttons, and as the ImageUser passed to ImageFactory.
 */
public class HelpDialog extends AlertDialog implements View.OnClickListener,
		ImageTools.ImageUser {

	Context mContext;
	View helpDialogView;
	/**
	 * tv_info_in holds the text shown at rest; tv_info_out is visible only while a tab change
	 * animates.
	 */
	TextView tv_info_out, tv_info_in, tv_info_in_1;
	RelativeLayout[] buttons;

	String titleTxt[];
	/**
	 * Each tab has two title views: the selected style (showLight) and the plain style (coloured
	 * title). buttonsChange puts one of them into each button, using the same index as titleTxt,
	 * buttons and bg.
	 */
	DialogTitleView mDialogHasImg[] = new DialogTitleView[5],
			mDialogNotImg[] = new DialogTitleView[5];
	/**
	 * The layout behind each tab is indexed like buttons; the selected one gets mBg and every
	 * other one gets null.
	 */
	RelativeLayout bg[];
	int bgId[];
	int reId[];
	Drawable mBg = null;

	/**
	 * Written by onClick before buttonMove runs, and read by both animation listeners to fill the
	 * two text views.
	 */
	CharSequence charSequence;
	Animation leaveToLeft, leaveToRight, enterFromLeft, enterFromRight;

	ArrayList<HashMap<String, Bitmap>> bitmapFonts = new ArrayList<HashMap<String, Bitmap>>(5);
	DisplayAdapter adapter;
	int displayWidth, displayHeight;
	Drawable btnBitmap;

	Drawable btnClickBitmap;
	float textSizeScale;
	String content = "";
	/**
	 * Tag (1 to 5) of the tab shown before the current change; buttonMove compares it with the new
	 * tag to choose the slide direction.
	 */
	int oldBtnOrder;
	RelativeLayout lastClickedButton;
	/**
	 * True only while the operation-notice tab is chosen; when false, the listeners give the text
	 * views a transparent background.
	 */
	boolean backgroundFlag = false;
	ImageView image_sezi;
	ImageView imageView;
	ImageCache mImageCache;
	Drawable drawable;

	/**
	 * Sends single clicks reported by ListenerUtil to onClick, so every tab shares one handler.
	 */
	private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			HelpDialog.this.onClick(v);
		}

	};

	public HelpDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cache must exist before the init methods run, because they load backgrounds and the
		// marker image from it.
		mImageCache = ImageCache.create(mContext);
		drawable = mImageCache.getDrawable(R.drawable.image_sezi);

		// While the dialog has focus, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mContext.getResources();
		// The order of these titles must match the tab buttons, whose tags run 1 to 5.
		titleTxt = new String[] {
				mContext.getString(R.string.help_dialog_btn_game_introduce),
				mContext.getString(R.string.help_dialog_btn_operate_notice),
				mContext.getString(R.string.help_dialog_btn_new_player),
				mContext.getString(R.string.help_dialog_btn_about_us),
				mContext.getString(R.string.help_dialog_btn_declaration), };
		// initButtons adds views from the title arrays, and initViews uses helpDialogView from
		// initWindow, so this call order is required.
		initTitleTxt();
		initWindow();
		initViews();
		initButtons();
		initAnimation();
		// On dismiss, both title views of each tab are recycled, ImageFactory and ImageSafe are
		// notified, and the cache is recycled last.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				for (int i = 0; i < mDialogNotImg.length; i++) {
					mDialogHasImg[i].recycle();
					mDialogNotImg[i].recycle();
				}
				ImageFactory.notifyDestroy(HelpDialog.this);
				ImageSafe.notifyDestroy(mContext);
				mImageCache.recycle();
			}
		});
	}

	private void initTitleTxt() {
		// Both loops run five times, so titleTxt needs at least five entries.
		for (int i = 0; i < mDialogNotImg.length; i++) {
			mDialogHasImg[i] = new DialogTitleView(mContext,
					titleTxt[i], 0.8f, 0.8f, true);
			mDialogHasImg[i].showLight();
		}
		for (int i = 0; i < mDialogHasImg.length; i++) {
			mDialogNotImg[i] = new DialogTitleView(mContext,
					titleTxt[i], 0.8f, 0.8f, true);
			mDialogNotImg[i].setTitleColor(0xFFFDC678);
		}
	}

	public void initWindow() {
		helpDialogView = getLayoutInflater().inflate(R.layout.help_dialog, null);
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Width follows the longer screen side and height the shorter, whatever the orientation.
		// For example, a 1920x1080 screen gives a 1824 by 972 window.
		int max_width = Math.max(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(), getWindow()
				.getWindowManager().getDefaultDisplay().getHeight());
		int min_width = Math.min(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(), getWindow()
				.getWindowManager().getDefaultDisplay().getHeight());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(helpDialogView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (max_width * 0.95f);
		lp.height = (int) (min_width * 0.9); // 高度设置为屏幕的0.9
		dialogWindow.setAttributes(lp);
		// The context is cast to Activity, so the dialog must be created with an Activity.
		adapter = new DisplayAdapter(helpDialogView,
				(Activity) mContext);
		textSizeScale = adapter.textSizeScalePX;
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativelayout_help_dialog);
		rl.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		findViewById(R.id.btn_help_dialog_close).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
	}

	public void initViews() {
		tv_info_out = (TextView) helpDialogView.findViewById(R.id.tv_help_info_out);
		tv_info_in = (TextView) helpDialogView.findViewById(R.id.tv_help_info_in);
		// A scrolling movement method lets long help text scroll inside each view.
		tv_info_in.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_info_out.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_info_in.setVisibility(View.VISIBLE);
		tv_info_out.setVisibility(View.GONE);

		String content = mContext.getResources().getString(
				R.string.content_intro_Help);
		
		Drawable drawable = mImageCache.getDrawable(R.drawable.image_sezi);

		Bitmap bitmap = mImageCache.drawableToBitmap(drawable);
		// The first text shown is the introduction, matching btn1, which initButtons selects. The
		// pattern matches one or two digits followed by a full-width closing parenthesis, such as
		// "12）".
		charSequence = replace(getRichBoldString(content),
				Pattern.compile("\\d{1,2}）"),
				bitmap);

		tv_info_in.append(charSequence);
	}

	public void initAnimation() {
		enterFromLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.push_enter_from_left);
		leaveToLeft = AnimationUtils.loadAnimation(mContext,
				R.anim.push_leave_to_left);
		enterFromRight = AnimationUtils.loadAnimation(mContext,
				R.anim.push_enter_from_right);
		leaveToRight = AnimationUtils.loadAnimation(mContext,
				R.anim.push_leave_to_right);
		enterFromLeft.setAnimationListener(tv_in_AnimationListener);
		enterFromRight.setAnimationListener(tv_in_AnimationListener);
		leaveToLeft.setAnimationListener(tv_out_AnimationListener);
		leaveToRight.setAnimationListener(tv_out_AnimationListener);

	}

	/**
	 * Attached to the leave animations that play on tv_info_in. On start, tv_info_out shows the
	 * new text; on end, tv_info_out is hidden again.
	 */
	Animation.AnimationListener tv_out_AnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			tv_info_out.setVisibility(View.GONE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

			if (!backgroundFlag) {
				tv_info_out.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
			}
			// Setting the text here means the incoming view already shows the new text as it
			// slides in.
			tv_info_out.setText(charSequence);
			tv_info_out.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Attached to the enter animations that play on tv_info_out. On end, tv_info_in takes the new
	 * text and keeps it after tv_info_out is hidden.
	 */
	Animation.AnimationListener tv_in_AnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (!backgroundFlag) {
				tv_info_in.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
			}
			tv_info_in.setText(charSequence);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	};

	private void removeAll() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].removeAllViews();
		}
	}

	public void initButtons() {

		bg = new RelativeLayout[5];
		reId = new int[] { R.id.btn_game_introduce, R.id.btn_operation_notice,
				R.id.btn_new_player, R.id.btn_about_us, R.id.btn_declaration };
		bgId = new int[] { R.id.btn_game_introduce1,
				R.id.btn_operation_notice1, R.id.btn_new_player1,
				R.id.btn_about_us1, R.id.btn_declaration1 };
		for (int i = 0; i < bg.length; i++) {
			bg[i] = (RelativeLayout) findViewById(bgId[i]);
		}
		RelativeLayout btn1 = (RelativeLayout) helpDialogView
				.findViewById(R.id.btn_game_introduce);
		// Tags 1 to 5 give each tab's left-to-right order, which buttonMove uses for direction.
		btn1.setTag(new Integer(1));
		RelativeLayout btn2 = (RelativeLayout) helpDialogView
				.findViewById(R.id.btn_operation_notice);
		btn2.setTag(new Integer(2));
		RelativeLayout btn3 = (RelativeLayout) helpDialogView
				.findViewById(R.id.btn_new_player);
		btn3.setTag(new Integer(3));
		RelativeLayout btn4 = (RelativeLayout) helpDialogView
				.findViewById(R.id.btn_about_us);
		btn4.setTag(new Integer(4));
		RelativeLayout btn5 = (RelativeLayout) helpDialogView
				.findViewById(R.id.btn_declaration);
		btn5.setTag(new Integer(5));

		ImageView imageView = (ImageView) helpDialogView
				.findViewById(R.id.btn_help_dialog_close);

		int hasPressColor = Color.rgb(255, 255, 0);

		buttons = new RelativeLayout[] { btn1, btn2, btn3, btn4, btn5 };

		for (int i = 0; i < buttons.length; i++) {

			// The first tab starts selected; every other tab starts in the plain style.
			if (i == 0) {
				buttons[i].addView(mDialogHasImg[i].getView());
				bg[i].setBackgroundDrawable(mBg);
			} else {
				buttons[i].addView(mDialogNotImg[i].getView());
				bg[i].setBackgroundDrawable(null);
			}
			buttons[i].setOnClickListener(mListener);
		}

		// The operation-notice tab and its background are hidden.
		buttons[1].setVisibility(View.GONE);
		bg[1].setVisibility(View.GONE);

		// Starts the order at 1 so the first tab change slides away from the introduction.
		oldBtnOrder = ((Integer) (btn1.getTag())).intValue();
		lastClickedButton = btn1;

		imageView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				HelpDialog.this.dismiss();
			}

		});
	}

	/**
	 * Builds a normal and a pressed drawable from ImageFactory rounded rectangles that differ only
	 * in their colour arguments, passing this dialog as the ImageUser.
	 */
	public void getButtonBackgroundImages() {
		btnBitmap = ImageFactory
				.getInstance()
				.getRoundRectPicture(this, 120, 50, 0xFF004681, 0xFF004681, 10,
						0, 0xFF0378B2, 3).getDrawable();
		btnClickBitmap = ImageFactory
				.getInstance()
				.getRoundRectPicture(this, 120, 50, 0xFF2395DA, 0xFF2395DA, 10,
						0, 0xFF43B2FC, 3).getDrawable();

	}

	/**
	 * Bolds the whole string; an empty string gets a span from 0 to 0.
	 */
	public CharSequence textToBold(String s) {
		SpannableString ss = new SpannableString(s);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	@Override
	public void onClick(View v) {

		// Clicking the tab already shown does nothing, so the old and new tags always differ in
		// buttonMove.
		if (lastClickedButton != null && lastClickedButton != v) {
			SoundManager.play("sound/common/hall_tab_change.ogg");
			buttonsChange(v);
			if (v.getId() == R.id.btn_operation_notice) {
				backgroundFlag = true;
			} else {
				backgroundFlag = false;
			}
			// Scrolls back to the top so the new text starts at its first line.
			tv_info_in.scrollTo(0, 0);
			content = "";
			
			// btn_operation_notice has no case and falls to default, giving empty content.
			switch (v.getId()) {
			case R.id.btn_game_introduce:
				content = mContext.getResources().getString(
						R.string.content_intro_Help);
				break;

			// Four question and answer pairs separated by blank lines; getRichBoldString later
			// turns each newline into a line break.
			case R.id.btn_new_player:
				content = "Q: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_1)
						+ "\nA: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_1_content)
						+ "\n\nQ: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_2)
						+ "\nA: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_2_content)
						+ "\n\nQ: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_3)
						+ "\nA: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_3_content)
						+ "\n\nQ: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_4)
						+ "\nA: "
						+ mContext.getResources().getString(
								R.string.content_newPlayer_Help_4_content);
				break;

			case R.id.btn_about_us:
				// An IMSI type of 0 puts phone_num into the content_about2 format; any other type
				// uses phone_num_hk. The rest of the text is the same.
				if (ImsiUtil.getImsiType(mContext) == 0) {
					content = mContext.getResources().getString(
							R.string.content_about3)
							+ mContext.getResources().getString(
									R.string.content_about1)
							+ mContext.getResources().getString(
									R.string.version_name)
							+ mContext.getResources().getString(
									R.string.content_about4)
							+ String.format(
									mContext.getResources().getString(
											R.string.content_about2),
									mContext.getString(R.string.phone_num))
							+ mContext.getResources().getString(
									R.string.content_about5)
							+ mContext.getResources().getString(
									R.string.content_about6);
				} else {
					content = mContext.getResources().getString(
							R.string.content_about3)
							+ mContext.getResources().getString(
									R.string.content_about1)
							+ mContext.getResources().getString(
									R.string.version_name)
							+ mContext.getResources().getString(
									R.string.content_about4)
							+ String.format(
									mContext.getResources().getString(
											R.string.content_about2),
									mContext.getString(R.string.phone_num_hk))
							+ mContext.getResources().getString(
									R.string.content_about5)
							+ mContext.getResources().getString(
									R.string.content_about6);

				}

				break;

			case R.id.btn_declaration:
				if (WaWaSystem.hasPlatform("CTOL")) {
					content = mContext.getResources().getString(
							R.string.content_agree_Help_CTOL);
				} else {
					content = mContext.getResources().getString(
							R.string.content_agree_Help);
				}
				break;
			default:
				content = "";
				break;
			}
			
			// The marker image is rebuilt from the drawable loaded in onCreate on every change.
			Bitmap bitmap = mImageCache.drawableToBitmap(drawable);
			charSequence = replace(getRichBoldString(content),
					Pattern.compile("\\d{1,2}）"),
					bitmap);

			// buttonsChange has already saved the previous tab's tag in oldBtnOrder, and
			// buttonMove compares that tag with this tab's.
			buttonMove(v);

		}

	}

	/**
	 * Copies the input and adds one ImageSpan over each match, so the matched characters stay in
	 * the text but are drawn as the bitmap. Spans already in the input carry over, and with no
	 * match the copy is returned with no new spans.
	 */
	public CharSequence replace(CharSequence inputCS, Pattern p, Bitmap bitmap) {
		SpannableStringBuilder builder = new SpannableStringBuilder(inputCS);
		Matcher m = p.matcher(inputCS);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			builder.setSpan(new ImageSpan(mContext, bitmap), start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public void buttonsChange(View v) {
		// Each button is emptied first so that exactly one title view is in it, since a view that
		// already has a parent cannot be added again.
		removeAll();
		for (int i = 0; i < buttons.length; i++) {
			if (v == buttons[i]) {
				buttons[i].addView(mDialogHasImg[i].getView());
				bg[i].setBackgroundDrawable(mBg);
			} else {
				buttons[i].addView(mDialogNotImg[i].getView());
				bg[i].setBackgroundDrawable(null);
			}
		}
		// The old button's tag has to be read before lastClickedButton is replaced.
		oldBtnOrder = ((Integer) (lastClickedButton.getTag())).intValue();
		lastClickedButton = (RelativeLayout) v;
	}

	public void buttonMove(View v) {

		// For example, going from old=1 to new=4 plays leaveToLeft on tv_info_in and
		// enterFromRight on tv_info_out; going from 4 to 1 takes the else branch.
		int newBtnOrder = ((Integer) (v.getTag())).intValue();
		System.out.println("old=" + oldBtnOrder + " new=" + newBtnOrder);
		if (oldBtnOrder < newBtnOrder) {
			tv_info_in.startAnimation(leaveToLeft);
			tv_info_out.startAnimation(enterFromRight);
		} else {
			tv_info_in.startAnimation(leaveToRight);
			tv_info_out.startAnimation(enterFromLeft);
		}
		oldBtnOrder = newBtnOrder;
	}

	/**
	 * Turns bracket markup into HTML. The first fontColor tag opens a font tag, and each later one
	 * closes the previous font before opening a new one; fontWeight works the same way with bold.
	 * For example, "[meta fontColor=#f00/]Hi[meta /]" becomes "<font color=#f00>Hi</font>".
	 */
	public static Spanned getRichBoldString(String msg) {

		String temp = msg;
		temp = temp.replaceFirst("\\[meta fontColor",
				"<font color");
		temp = temp.replaceAll("\\[meta fontColor",
				"</font><font color");
		// "[meta /]" must be replaced before the general "/]" rule, because it also ends in "/]".
		temp = temp.replaceAll("\\[meta /]", "</font>");
		temp = temp.replaceFirst("\\[meta fontWeight]",
				"<b>");
		temp = temp.replaceAll("\\[meta fontWeight]",
				"</b><b>");
		temp = temp.replaceAll("\\[meta fontWeight a]",
				"</b>");
		temp = temp.replaceAll("/]", ">");
		// HTML parsing treats raw newlines as plain spaces, so each one becomes a line break
		// first.
		temp = temp.replaceAll("\n", "<br>");

		return Html.fromHtml(temp);
	}

}
