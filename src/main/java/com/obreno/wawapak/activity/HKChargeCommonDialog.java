/*
 * Dialog that asks for a target account number and sends a charge request for another user for the
 * first item of the given ChargeMenu. onCreate must run initWindow first. initWindow sets the
 * content view and builds the DisplayAdapter, and initImageView and initButton use its
 * textSizeScalePX to size the title and button text bitmaps. Confirm checks the trimmed input.
 * Valid input is stored in ChargeCenterActivity.toUserID, the request is sent and a wait dialog is
 * shown; anything else shows an error dialog.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.font.BitmapFont;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.DisplayAdapter;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class HKChargeCommonDialog extends AlertDialog {

	DisplayAdapter adapter;

	Activity mContext;

	ChargeMenu tempChargeMenu;

	/**
	 * The activity supplies resources and the parent for the wait and error dialogs; the menu
	 * supplies the itemID sent on confirm.
	 */
	protected HKChargeCommonDialog(Activity context, ChargeMenu chargeMenu) {
		super(context);
		tempChargeMenu = chargeMenu;
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initWindow();
		initTextView();
		initImageView();
		initButton();
	}

	@SuppressWarnings("deprecation")
	protected void initWindow() {
		View mContentView = this.getLayoutInflater().inflate(R.layout.hk_charge_dialog, null);
		// The no-title request must come before setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window background is made transparent, so only the layout's own drawables show.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(mContentView);

		/**
		 * 适配
		 */
		adapter = new DisplayAdapter(mContentView, mContext);
		// The adapter is set up with DPI 240, size 854x480, window fractions 0.75 and 0.85 and a
		// view type for btnClose; adapt() then applies it, and textSizeScalePX is read only after
		// that.
		adapter.setStandardDPI(240).setStandardSize(854, 480).windowAdapt(this.getWindow(), 0.75f, 0.85f).addViewType(R.id.btnClose, 15);

		adapter.adapt();
		System.out.println("textScale=" + adapter.textSizeScalePX);
	}

	protected void initTextView() {

		TextView view = (TextView) findViewById(R.id.textView);

	}

	protected void initImageView() {
		int borderColor = mContext.getResources().getColor(R.color.brown);
		int textColor = mContext.getResources().getColor(R.color.copper);
		String titleString = mContext.getString(R.string.txt_prompt_input_wahao);
		ImageView imvTitle = (ImageView) findViewById(R.id.imv_title);
		// The title is drawn as a bitmap at 30 times textSizeScalePX, which depends on initWindow
		// having run adapt().
		imvTitle.setImageBitmap(new BitmapFont(titleString, 30 * adapter.textSizeScalePX).setBorder(borderColor).disableBold().setColor(textColor).setFont(WawaTypeface.HAND_WRITER, mContext).getBitmap());
	}

	protected void initButton() {

		ImageButton btnClose = (ImageButton) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((ImageButton) v).setEnabled(false);
				// The button disables itself before dismissing, so a second tap cannot run the
				// handler again.
				HKChargeCommonDialog.this.dismiss();
			}
		});

		ImageButton btnYes = (ImageButton) findViewById(R.id.ibtnYes);
		int btnColor = mContext.getResources().getColor(R.color.deep_brown);
		int borderColor = mContext.getResources().getColor(R.color.brown);
		// The confirm label is drawn at 40 times textSizeScalePX.
		btnYes.setImageBitmap(new BitmapFont(Locale.get(mContext, R.string.common_dialog_btn_sure), 40 * adapter.textSizeScalePX).setBorder(borderColor).disableBold().setColor(btnColor)
				.setFont(WawaTypeface.getPosterTypeface(mContext)).getBitmap());
		ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText userID = (EditText)findViewById(R.id.et_wahao);
				String strUID = userID.getText().toString().trim();
				if(strUID != null){
					// Input needs more than 3 characters and must parse as an int. "123" is too
					// short; "12a45" and "99999999999" (beyond int range) throw
					// NumberFormatException. All three end at the error dialog.
					if(strUID.length() > 3){
						// 无法解析的娃号按错误处理
						try {
							int uid = Integer.parseInt(strUID);
							// The target is recorded before the request is sent, and a successful
							// send returns early so the error dialog is skipped.
							ChargeCenterActivity.toUserID = strUID;
							AllMessage.sendChargeToOtherRequest(uid, tempChargeMenu.itemID[0]);
							WaWaSystem.showWait(mContext, null, null);
							return;
						} catch (NumberFormatException e) {
						}
					}
				}
					GameHelp.basicDialog(mContext, mContext.getString(R.string.txt_prompt_dialog_wahao_error));
			}
		});
	}
}
