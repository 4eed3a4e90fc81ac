/*
 * Shows a full-screen rating prompt using one of three layouts picked at random. The constructor
 * picks flag, loads the two button images for it, then calls initialize, which inflates the
 * matching layout and wires the buttons. The left button only closes the prompt. The right button
 * opens this app's store page and then closes. The ImageCache is recycled and nulled when the
 * dialog is dismissed.
 */
package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.sound.SoundManager;

import java.util.Random;

import tw.com.dravonex.R;

/**
 * 评分dialog
 * 
 * 
 */
public class GradeDialog {
	Context mContext;
	Dialog dialog;
	TextView btn_left, btn_right;
	ImageCache mImageCache;
	/**
	 * 弹窗内容
	 */
	String content;
	/**
	 * Drawn from Random.nextInt(3), so it is 0, 1 or 2. Each value has its own layout, but only 0
	 * uses the btn_grade_one images; 1 and 2 share btn_grade_two.
	 */
	int flag;
	/**
	 * Index 0 is the left button's background and index 1 the right's. The array must be loaded
	 * before initialize reads it.
	 */
	private Drawable[] btn_images;

	/**
	 * 构造方法
	 */
	public GradeDialog(ContextWrapper context) {

		mContext = context;
		mImageCache = ImageCache.create(mContext);
		Random random = new Random();
		flag = random.nextInt(3);
		if (flag == 0) {
			btn_images = mImageCache.getDrawables(R.drawable.btn_grade_one, 1,
					2, 1.0f, true);
		} else {
			btn_images = mImageCache.getDrawables(R.drawable.btn_grade_two, 1,
					2, 1.0f, true);
		}
		initialize();
		// The listener is set after initialize because that is where dialog is created.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
				mImageCache = null;
			}
		});
	}

	/**
	 * view 布局加载文件
	 */
	View mView;

	private void initialize() {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (flag == 0) {
			mView = li.inflate(R.layout.grade_dialog_one, null);
		} else if (flag == 1) {
			mView = li.inflate(R.layout.grade_dialog_two, null);
		} else {
			mView = li.inflate(R.layout.grade_dialog_three, null);
		}
		dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		Window mWindow = dialog.getWindow();
		// The dimming color comes from the gray_over_text color resource.
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources()
				.getColor(R.color.gray_over_text)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);
		
		btn_left = (TextView) mView.findViewById(R.id.btn_left);
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_left);
		btn_left.setBackgroundDrawable(btn_images[0]);
		btn_left.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View view) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				closeWindow();
			}
		});

		btn_right = (TextView) mView.findViewById(R.id.btn_right);
		ChangeImageButtonStyle.setButtonStateChangeListener(btn_right);
		btn_right.setBackgroundDrawable(btn_images[1]);
		btn_right.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View view) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// The store page is opened before dismissing, so the prompt closes after the
				// intent is sent.
				turnToGooglePlay();
				closeWindow();
			}
		});
	}

	public void showWindow() {
		dialog.show();
	}

	public void closeWindow() {
		dialog.dismiss();
	}

	/**
	 * Tries the market: scheme first. If no activity handles it, this falls back to the https
	 * store page, and a failure of that fallback is not caught here.
	 */
	public void turnToGooglePlay() {
		String appPackageName = mContext.getPackageName();
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}
}
