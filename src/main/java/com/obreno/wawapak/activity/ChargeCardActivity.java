/*
 * Card top-up dialog that reads a ChargeMenu and a flag from the launching intent, shows a form
 * for account number, serial and password, and on confirm validates the fields and hands them on.
 * _onCreate builds the window, then the background, then the views, in that order, because
 * initTextView, initButtons and initEditText read the flag that initBackground sets. When the menu
 * flag is 33, the account field is filled with the current user's id and hidden, the labels switch
 * to the alternate card wording, and ChargeManager.myCardCharge is called. For any other flag, a
 * confirmation dialog is scheduled on the main looper instead.
 */
package com.obreno.wawapak.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.WawaSafe;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.DisplayAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.dravonex.R;

public class ChargeCardActivity extends GameActivity {
	View chargeDialogView, chargeCardView;	//充值窗口
	float textSizeScale;
	DisplayAdapter adapter;

	EditText etWahao, etXuLieHao, etPassword;

	String wahao, xuliehao, password;
	ChargeMenu menu;
	
	/**
	 * Holds -1 until initBackground copies the intent extra "flag_charge"; the value 33 selects
	 * the alternate card form.
	 */
	int flag = -1;
	int editTextSize = 30, editTextHeight = 45;

	String titleTips;

	@Override
	public void _onCreate(Bundle savedInstanceState) {

		super._onCreate(savedInstanceState);
		WawaSafe.GC(3);
		initWindow();
		initBackground();
		initViews();
	}

	public void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 使AlertDialog背景透明
		chargeCardView = getLayoutInflater().inflate(R.layout.charge_card, null);
		this.setContentView(chargeCardView);
		adapter = new DisplayAdapter(chargeCardView, ChargeCardActivity.this);
		textSizeScale = adapter.textSizeScalePX;
		SoundManager.playDelay( "sound/common/open_tipswindow.ogg", 300L );
	}

	public void initBackground() {
		// The intent must carry a ChargeMenu under "chargeMenu"; the extra is read again from the
		// intent at each use rather than kept in a field.
		titleTips = ((ChargeMenu) getIntent().getSerializableExtra("chargeMenu")).name[0];
		flag = getIntent().getIntExtra("flag_charge", -1);
		findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		
			if( ((ChargeMenu) getIntent().getSerializableExtra("chargeMenu")).flag[0] == 33 ){
				titleTips = "";
			}
			else
				titleTips = "";

		TextView titleTip = (TextView) findViewById(R.id.txt_tips_tip);
		titleTip.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
		titleTip.setText(titleTips);

	}

	public void initViews() {
		initButtons();
		initImageViews();
		initEditText();
		initTextView();

	}

	public void initTextView() {
		TextView txtChargeTips = (TextView) findViewById(R.id.charge_card_title_tips);

		// The tips text depends on ChargeCenterActivity.clickType: 12 and 16 each pick their own
		// string, and any other value uses the default one.
		if (ChargeCenterActivity.clickType == 12) {
			txtChargeTips.setText(mContext.getResources().getString(R.string.txt_charge_card_tips_cash));
		} else if (ChargeCenterActivity.clickType == 16) {
			txtChargeTips.setText(mContext.getResources().getString(R.string.txt_charge_card_tips_silver));
		}else{
			txtChargeTips.setText(mContext.getResources().getString(R.string.txt_charge_card_tips));
		}

		
		if( flag == 33 ){
			((TextView) findViewById(R.id.txt_xueliehao)).setText(R.string.mycard_no);
			((TextView) findViewById(R.id.txt_pwd)).setText(R.string.mycard_pwd);
			((EditText) findViewById(R.id.et_xuliehao)).setHint(R.string.mycard_no_hink);
			((EditText) findViewById(R.id.et_password)).setHint(R.string.mycard_pwd_hink);
			((EditText) findViewById(R.id.et_xuliehao)).setTextColor(getResources().getColor(R.color.black));
			((EditText) findViewById(R.id.et_password)).setTextColor(getResources().getColor(R.color.black));
		}
	}

	public void initButtons() {

		StrokeTextView btnCharge = (StrokeTextView) findViewById(R.id.btn_yes);
		if( flag == 33){
			btnCharge.setText("");
		}
		btnCharge.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		ChangeImageButtonStyle.setButtonStateChangeListener( btnCharge );
		btnCharge.getPaint().setShader(FontUtil.getBtnShader());
		btnCharge.setTypeface(WawaTypeface.getSquareGBKTypeface( mContext) );
		btnCharge.disableStroke();
		btnCharge.setOnClickListener(new ListenerUtil.OnClickListener() {
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// Invalid input only shows a toast and leaves the button enabled; valid input
				// disables the button so it cannot be pressed again while the charge is sent.
				if (validateInput()) {
					v.setEnabled(false);
					ChargeMenu menu = ((ChargeMenu) getIntent().getSerializableExtra("chargeMenu"));
					Bundle data = new Bundle();
					// A null first tip is replaced with an empty string so the confirmation dialog
					// always receives text.
					if (menu.tips[0] == null) {
						menu.tips[0] = "";
					}
					// validateInput has already refused ids with non-digit characters or a value
					// at or above Integer.MAX_VALUE, so this parse cannot throw.
					data.putInt("userID", Integer.parseInt(wahao));
					data.putString("", xuliehao);
					data.putString("password", password);
					data.putSerializable("menu", menu);
					
					System.out.println("card info --> userID="+Integer.parseInt(wahao)+""+xuliehao);

					// The route is chosen by the menu's own flag, not by the intent's flag_charge
					// extra.
					if (menu.flag[0] == 33) {
						ChargeManager.myCardCharge(data, menu);
					} else {
						// finish() below clears this screen's handler (WaWaSystem.mainhandler) and the
						// dialog posted to it: the confirmation is shown once the charge centre is back
						final Bundle confirm = data;
						final String confirmTips = menu.tips[0];
						new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								GameHelp.matchDialog(WaWaSystem.getActivity(), 20, confirmTips, confirm);
							}
						}, 500);
					}
					// The button is re-enabled by the handler 3 s later, even though the screen
					// finishes right after this.
					mHandler.postDelayed(new DelayThread(v), 3000);
					finish();
					overridePendingTransition(0, R.anim.push_up_out);
				}

			}
		});
		StrokeTextView btnCannel = (StrokeTextView) findViewById(R.id.btn_cannel);
		btnCannel.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
		ChangeImageButtonStyle.setButtonStateChangeListener( btnCannel );
		btnCannel.getPaint().setShader(FontUtil.getBtnShader());
		btnCannel.setTypeface(WawaTypeface.getSquareGBKTypeface( mContext) );
		btnCannel.disableStroke();
		btnCannel.setOnClickListener(new ListenerUtil.OnClickListener() {
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				finish();
				overridePendingTransition(0, R.anim.push_up_out);
			}
		});
	}

	public void initImageViews() {

	}

	public void initEditText() {
		etWahao = ((EditText) findViewById(R.id.et_wahao));
		// The current user's id is only a hint, so the field is still empty and must be typed,
		// unless flag is 33, which sets the id as real text and hides the field.
		etWahao.setHint(String.valueOf(WaWaSystem.sysUser.getIntValue( 0 )));
		if( flag == 33 ){
			etWahao.setText(String.valueOf(WaWaSystem.sysUser.getIntValue( 0 )));
			etWahao.setVisibility(View.GONE);
			findViewById(R.id.charge_card_title_tips).setVisibility(View.GONE);
		}
	}

	public boolean validateInput() {
		// This local flag shadows the field of the same name; it becomes true only when all three
		// fields are filled and the id passes the number check.
		boolean flag = false;

		etWahao = (EditText) findViewById(R.id.et_wahao);
		etXuLieHao = (EditText) findViewById(R.id.et_xuliehao);
		etPassword = (EditText) findViewById(R.id.et_password);
		wahao = etWahao.getText().toString();
		xuliehao = etXuLieHao.getText().toString();
		password = etPassword.getText().toString();
		// Fields are checked in the order id, serial, password, and only the first empty one
		// produces a toast.
		if (!wahao.equals("") && wahao != null) {
			if (!xuliehao.equals("") && xuliehao != null) {
				if (!password.equals("") && password != null) {

					// an id past the int range is refused like one with other characters
					if (!isAllNumber(wahao) || Double.parseDouble(wahao) >= Integer.MAX_VALUE) {
						Toast toast = Toast.makeText(this, GameHelp.getString(R.string.txt_prompt_toast_wahao_number),
								2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else
						flag = true;
				} else {
					Toast toast = Toast.makeText(this, GameHelp.getString(R.string.txt_prompt_toast_pwd_not_null), 2000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(this, GameHelp.getString(R.string.txt_prompt_toast_xuliehao_not_null), 2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(this, GameHelp.getString(R.string.txt_prompt_toast_wahao_not_null), 2000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return flag;
	}

	public boolean isAllNumber(String str) {

		// Looks for any character other than an ASCII digit; an empty string has none and so
		// returns true, which is why validateInput rejects empty input first.
		Pattern patter = Pattern.compile("[^0-9]");
		Matcher matcher = patter.matcher(str);

		return !matcher.find();

	}

	/**
	 * Used only as a Runnable posted to mHandler, so run executes on that handler's thread and no
	 * new thread is started.
	 */
	public class DelayThread extends Thread {
		View v;

		public DelayThread(View v) {
			this.v = v;
		}

		public void run() {
			v.setEnabled(true);
		}
	}
	
	@Override
	public boolean execute(Message msg) {
		// Every incoming message is forwarded with its what code and BytesReader payload to
		// WaWaSystem.execute, and false is returned.
		int name = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		WaWaSystem.execute(name, reader);
		return false;
	}


}
