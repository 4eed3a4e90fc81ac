/*
 * Registration screen that collects a password, its confirmation, an email address and a gender
 * choice, checks them locally and sends a register request. _onCreate runs the base setup,
 * inflates the layout, styles the backgrounds and labels, and wires the gender toggle and the
 * register and close buttons. The register button runs estimateInfos. It shows at most one error
 * hint at a time. On success it closes the screen, stores gender and password in
 * WaWaSystem.sysUser and calls AllMessage.sendRegister. Message 0 is parsed here as a connection
 * result, and anything not handled here goes to WaWaSystem.execute.
 */
package com.obreno.wawapak.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import tw.com.dravonex.R;

public class GlobalRegisterActivity extends GameActivity {
	private EditText passwd;
	private EditText confirmPasswd;
	private EditText mailAddress;
	/**
	 * Starts false to match the female button being drawn selected at setup; estimateInfos turns
	 * it into gender 1 when true and 2 when false.
	 */
	private boolean maleFlag = false;
	
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.register_global);
		// Pan mode moves the window instead of resizing it, so the focused field stays visible
		// above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setBackground();
		initButtonsAndFrame();
	}

	@SuppressWarnings("deprecation")
	private void setBackground() {
		findViewById(R.id.register_LinearLayout_input).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		
		Bitmap[] bmp = mImageCache.getBitmaps(R.drawable.frame_gender, 1, 2, 1, true);
		Drawable[] fs = new Drawable[2];
		for (int i = 0; i < 2; i++) {
			fs[i] = new BitmapDrawable(getResources(), bmp[i]);
		}
		
		StrokeTextView female = (StrokeTextView) findViewById(R.id.register_imageView_femaleHint);
		female.setText("女生");
		female.setTextColor(0xFFFFA1EC);
		female.setStrokeColor(0xFF762702);
		female.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		
		StrokeTextView male = (StrokeTextView) findViewById(R.id.register_imageView_maleHint);
		male.setText("男生");
		male.setTextColor(0xFF37DEFC);
		male.setStrokeColor(0xFF082E5D);
		male.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		
		TextView titleTip = (TextView) findViewById(R.id.txt_tips_tip);
		titleTip.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
	}

	@SuppressWarnings("deprecation")
	private void initButtonsAndFrame() {
		passwd = (EditText)findViewById(R.id.register_editText_passwd);
		confirmPasswd = (EditText)findViewById(R.id.register_editText_confirmPasswd);
		mailAddress = (EditText)findViewById(R.id.register_editText_mailAddress);
		
		// 性别选择按钮
		Bitmap[] bmp = mImageCache.getBitmaps(R.drawable.frame_gender, 1, 2, 1, true);
		// Bitmap 0 of frame_gender is the selected look and bitmap 1 the unselected one; swapping
		// them would invert the toggle.
		final Drawable imgTrue = new BitmapDrawable(getResources(), bmp[0]);
		final Drawable imgFalse = new BitmapDrawable(getResources(), bmp[1]);
		
		final ImageButton male = (ImageButton)findViewById(R.id.register_imageButton_male);
		final ImageButton female = (ImageButton)findViewById(R.id.register_imageButton_female);

		male.setBackgroundDrawable(imgFalse);
		male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click sets maleFlag and repaints both buttons, so exactly one of them looks
				// selected at any time.
				maleFlag = true;
				male.setBackgroundDrawable(imgTrue);
				female.setBackgroundDrawable(imgFalse);
			}
		});

		female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maleFlag = false;
				male.setBackgroundDrawable(imgFalse);
				female.setBackgroundDrawable(imgTrue);
			}
		});
		// The female button starts selected, consistent with maleFlag being false.
		female.setBackgroundDrawable(imgTrue);
		
		//注册按钮
		StrokeTextView register = (StrokeTextView) findViewById(R.id.register_imageButton_register);
		register.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		register.setText("免费注册");
		register.getPaint().setShader(FontUtil.getBtnShader());
		register.setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
		register.disableStroke();
		ChangeImageButtonStyle.setButtonStateChangeListener(register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				estimateInfos();
			}
		});
		
		//关闭按键
		ImageView close = (ImageView)findViewById(R.id.register_imageButton_close);
		ChangeImageButtonStyle.setButtonStateChangeListener(close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GameActivity.finish also calls mHandler.clear() after finishing.
				finish();
			}
		});
	}

	/**
	 * The checks run in a fixed order and the first failure wins: password length, then
	 * confirmation match, then empty email, then email format. Each branch shows only its own hint
	 * and hides the other two.
	 */
	private void estimateInfos() {
		//提示
		TextView passwdErroHintView = ((TextView)findViewById(R.id.register_textView_passwdErrorHint));
		TextView comfirmPasswdErroHintView = ((TextView)findViewById(R.id.register_textView_confirmErrorHint));
		TextView mailErroHintView = ((TextView)findViewById(R.id.register_textView_mailErrorHint));
		
		// Example: "abc12" has 5 characters, so it fails here and the password is cleared, even if
		// the confirmation or email are also wrong.
		if(passwd.getText().length() < 6){
			passwdErroHintView.setVisibility(View.VISIBLE);
			comfirmPasswdErroHintView.setVisibility(View.GONE);
			mailErroHintView.setVisibility(View.GONE);
			passwd.setText("");			
			passwd.setHint(R.string.passwd_limit);
			return;
		}else if(!passwd.getText().toString().equals(confirmPasswd.getText().toString())){
			passwdErroHintView.setVisibility(View.GONE);
			comfirmPasswdErroHintView.setVisibility(View.VISIBLE);
			mailErroHintView.setVisibility(View.GONE);
			// Only the confirmation is cleared; the password that passed the length check is kept.
			confirmPasswd.setText("");			
			confirmPasswd.setHint(R.string.passwd_limit);
			return;
		}else if(mailAddress.getText().toString().equals("")){
			// An empty address has nothing to clear, so only the hint is shown.
			passwdErroHintView.setVisibility(View.GONE);
			comfirmPasswdErroHintView.setVisibility(View.GONE);
			mailErroHintView.setVisibility(View.VISIBLE);
			return;
		}else if(mailAddress.getText() != null && mailAddress.getText().toString().trim().length() >= 1 
				&& !GameHelp.isNameAdressFormat(mailAddress.getText().toString())){
			// A non-blank address rejected by GameHelp.isNameAdressFormat is cleared, and its hint
			// text is replaced with the format rule.
			passwdErroHintView.setVisibility(View.GONE);
			comfirmPasswdErroHintView.setVisibility(View.GONE);
			mailErroHintView.setVisibility(View.VISIBLE);
			mailAddress.setText("");			
			mailAddress.setHint(R.string.mailaddress_limit);
			return;
		}else{
			passwdErroHintView.setVisibility(View.GONE);
			comfirmPasswdErroHintView.setVisibility(View.GONE);
			mailErroHintView.setVisibility(View.GONE);
			// The screen finishes before sending; the password and email are still read afterwards
			// from its EditText views.
			finish();
			int gender = 1;
			if(maleFlag == false){
				gender = 2;//女
			}
			// Gender and password are stored in sysUser before the request goes out.
			WaWaSystem.sysUser.setIntValue(30, gender);
			WaWaSystem.sysUser.setObjectValue(7, passwd.getText().toString());
			// The wait dialog is attached to MainMenuActivity.mainMenuActivity, not to this
			// finishing screen.
			WaWaSystem.showWait(MainMenuActivity.mainMenuActivity,null,null);
			AllMessage.sendRegister(passwd.getText().toString(), 
					gender, mailAddress.getText().toString());
		}
	}

	public boolean execute(Message msg) {
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		Log.i(Tag, "name=" + name + "　reader lenght＝" + reader.length());

		boolean result = false;
		switch (name) {
		case 0:
			// Message 0 is read in this order: readInt3 header, 4 skipped bytes, a keep-connect
			// byte, a UTF string and a short reason code.
			int headType = reader.readInt3();

			reader.skip(4);
			int keepConnect = reader.readByte();
			String data = reader.readUTF();
			int reasonType = reader.readShort();
			LogWawa.i("==result=" + keepConnect + ";data=" + data + ";reasonType=" + reasonType);
			// 网络问题，引起连接失败
			if (WaWaSystem.generic(headType, keepConnect, data, reasonType)) {
				// WaWaSystem.generic has dealt with the result, so true is returned and the
				// default handling is skipped.
				result = true;
				break;
			}
			// There is no break after this, so control falls into default; the reset makes
			// WaWaSystem.execute read message 0 from its start.
			reader.reset();
		default:
			// 交由系统统一处理
			WaWaSystem.execute(name, reader);
			result = false;
			break;
		}

		return result;
	}
	
	@Override
	public void _onDestroy() {
		super._onDestroy();
	}
}
