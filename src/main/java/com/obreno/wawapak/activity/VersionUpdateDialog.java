/*
 * Prompt that shows the tips text and the target version, then starts a DownloadFilesTask when the
 * user accepts. The constructor creates the task and a dismiss listener, onCreate builds the
 * ImageCache before the init methods that draw from it, and WaWaSystem.versionStatus decides which
 * accept button appears. Accepting hides the buttons and shows the progress views that
 * initProgress publishes through GameHelp's static fields. It then stops WaWaSystem communication
 * and runs the task on WaWaSystem.downLoadUrl. Cancelling calls WaWaSystem.ignoreWait and cancels
 * the dialog.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.wawapak.communication.DownloadFilesTask;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class VersionUpdateDialog extends AlertDialog {
	/**
	 * Rendered as rich text in the content area; mVersion is put into the hint line by
	 * initTextView.
	 */
	String mTips = "";
	String mVersion="";
	Activity mContext;
	/**
	 * One task per dialog, created in the constructor. Both accept paths hide the button region
	 * before running it, so those buttons cannot start it twice.
	 */
	DownloadFilesTask mTask;
	private ImageCache mImageCache;
	public VersionUpdateDialog(Activity context, String tips,String version) {
		super(context);
		mTips = tips;
		mVersion = version;
		mContext = context;
		mTask = new DownloadFilesTask(this);
		// Recycles the cache and clears the field; onCreate builds a fresh one.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
				mImageCache=null;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, since every init method below draws through mImageCache.
		mImageCache = ImageCache.create(mContext);
		initWindow();
		initButton();
		initTextView();
		initProgress();
		// While this dialog has focus, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	protected void initWindow() {
		// The framework needs window features requested before content is set, so this line must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View commonDialogView = getLayoutInflater().inflate(
				R.layout.version_update_dialog, null);
		setContentView(commonDialogView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window size is taken from the screen size that WaWaSystem records.
		params.width = WaWaSystem.screenWidth;
		params.height = WaWaSystem.screenHeight;
		findViewById(R.id.content_update).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
	}
	

	
	protected void initButton() {
		TextView ibtn_temp_cancel = (TextView) findViewById(R.id.ibtn_version_update_cancel);
		ibtn_temp_cancel.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		findViewById(R.id.ibtn_version_update_cancel1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));		
		findViewById(R.id.ibtn_version_update_cancel1).
				setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						// cancel also dismisses, which fires the dismiss listener and recycles the
						// cache.
						WaWaSystem.ignoreWait();
						cancel();
					}
				});
		ChangeImageButtonStyle.setButtonStateChangeListener(
											findViewById(R.id.ibtn_version_update_cancel1));
		TextView ibtn_temp_yes = (TextView)findViewById(R.id.ibtn_version_update_yes);
		ibtn_temp_yes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		findViewById(R.id.ibtn_version_update_yes1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		findViewById(R.id.ibtn_version_update_yes1).
				setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						// versionStatus is reset to 0 before the storage check, so it is 0 even
						// when no storage is mounted.
						WaWaSystem.versionStatus = 0;
						// Only mounted external storage lets the download start; otherwise a basic
						// dialog shows the no_sd_card text and the buttons stay.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							((LinearLayout)findViewById(R.id.linLayout_version_update_btnRegion)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.linLayout_version_update_progressBarRegion)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.tv_version_update_percent)).setVisibility(View.VISIBLE);
							WaWaSystem.stopCommunication();
							WaWaSystem.ignoreWait();
							
							// The URL is the only real argument; the two trailing arguments are
							// null.
							mTask.execute(WaWaSystem.downLoadUrl, null, null);
						} else {
							GameHelp.basicDialog(mContext, Locale.get(mContext,
									R.string.no_sd_card));
						}
					}
				});
		ChangeImageButtonStyle.setButtonStateChangeListener(
				findViewById(R.id.ibtn_version_update_yes1));
		TextView ibtn_temp_must_yes = (TextView)findViewById(R.id.ibtn_version_update_must_yes);
		ibtn_temp_must_yes.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		findViewById(R.id.ibtn_version_update_must_yes1).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));				
		findViewById(R.id.ibtn_version_update_must_yes1).
				setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						// Same steps as the ordinary accept handler; only the button that shows
						// differs.
						WaWaSystem.versionStatus = 0;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							((LinearLayout)findViewById(R.id.linLayout_version_update_btnRegion)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.linLayout_version_update_progressBarRegion)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.tv_version_update_percent)).setVisibility(View.VISIBLE);
							WaWaSystem.stopCommunication();
							WaWaSystem.ignoreWait();
							mTask.execute(WaWaSystem.downLoadUrl, null, null);
						} else {
							GameHelp.basicDialog(mContext, Locale.get(mContext,
									R.string.no_sd_card));
						}
					}
				});
		ChangeImageButtonStyle.setButtonStateChangeListener(
				findViewById(R.id.ibtn_version_update_must_yes1));
		ImageView close = (ImageView)findViewById(R.id.version_update_close);
		// Hidden here, so its cancel listener fires only if the view is made visible later.
		close.setVisibility(View.GONE);
		close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				WaWaSystem.ignoreWait();
				cancel();
			}
		});
		// Status 2 swaps the ordinary accept button for the must-yes one, and cancel stays visible
		// in both cases.
		if (WaWaSystem.versionStatus == 2) {
			findViewById(R.id.ibtn_version_update_must_yes1).setVisibility(
					View.VISIBLE);
			findViewById(R.id.ibtn_version_update_yes1).setVisibility(View.GONE);
			findViewById(R.id.ibtn_version_update_cancel1).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ibtn_version_update_yes1).setVisibility(
					View.VISIBLE);
			findViewById(R.id.ibtn_version_update_cancel1).setVisibility(
					View.VISIBLE);
			findViewById(R.id.ibtn_version_update_must_yes1).setVisibility(
					View.GONE);
		}
	}

	protected void initTextView() {
		((TextView) findViewById(R.id.tv_title_version_update))
				.setText(Locale.get(mContext, R.string.ID_Update_Hint));
		((TextView) findViewById(R.id.tv_content_version_update)).setText(GameHelp.getRichString(mTips));
		((TextView) findViewById(R.id.tv_content_version_update))
		.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The title image is added at runtime into the tv_hint_version_title container.
		ImageView vTitleView = new ImageView(mContext);
		vTitleView.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.update_img)); 
		((RelativeLayout)findViewById(R.id.tv_hint_version_title)).addView(vTitleView);
		TextView tv_hint = (TextView)findViewById(R.id.tv_hint_version_update);
		String tips = Locale.get(mContext, R.string.tip_version_update);
		// String.replace swaps every "version" for mVersion wrapped in colour markup. For tips
		// "get version now", the text becomes "get [meta fontColor='0x0000FF' /]" + mVersion +
		// "[meta fontColor='0x0' /] now".
		tv_hint.setText(GameHelp.getRichString(tips.replace("version", "[meta fontColor='0x0000FF' /]"+mVersion+"[meta fontColor='0x0' /]")));
		
	}
	
	protected void initProgress() {
		// Stored in GameHelp's static fields so they can be reached outside this dialog. The
		// maximum of 100 makes progress values percentages.
		GameHelp.bar = (ProgressBar)findViewById(R.id.progressBar_version_update);		
		GameHelp.bar.setMax(100);
		GameHelp.tv_percent = (TextView)findViewById(R.id.tv_version_update_percent);
		
	}
}
