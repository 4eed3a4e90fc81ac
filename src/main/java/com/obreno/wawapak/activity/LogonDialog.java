package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Log-on dialog of the log-in menu: the player types (or picks one of the recently used) account
 * and a password, and confirm logs on through LoginSendManager.sendlogonRequest, which refuses an
 * empty account or a short password. The fields are static, because the register reply
 * (WaWaSystem) fills them in and presses confirm while the dialog is up.
 */
public class LogonDialog extends Dialog {

	public static AutoCompleteTextView accountAutoComTV;
	public static EditText passwordEidtText;
	public static TextView confirmTextView;

	/** Saved "account, password" pairs (LoginSendManager.saveAccount); "-1" is an unsaved password. */
	private String[] savedAccounts;
	private ImageCache mImageCache;
	private final Context mContext;

	public LogonDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageCache = ImageCache.create(mContext);
		setContentView(R.layout.logon);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		findViewById(R.id.logon_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));

		accountAutoComTV = (AutoCompleteTextView) findViewById(R.id.et_input_account);
		passwordEidtText = (EditText) findViewById(R.id.et_input_password);
		confirmTextView = (TextView) findViewById(R.id.btn_confirm);

		initAccounts();

		confirmTextView.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				Object waiting = WaWaSystem.logonWaitDialog;
				LoginSendManager.sendlogonRequest();
				// the request went out (it was not refused): its wait dialog takes over
				if (WaWaSystem.logonWaitDialog != waiting) {
					dismiss();
				}
			}
		});
		View close = findViewById(R.id.btn_close);
		close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				dismiss();
			}
		});

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				WaWaSystem.isLoginDialogShow = false;
				if (mImageCache != null) {
					mImageCache.recycle();
					mImageCache = null;
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		WaWaSystem.isLoginDialogShow = true;
	}

	/** Offers the recently used accounts and fills in the last one with its saved password. */
	private void initAccounts() {
		savedAccounts = LoginSendManager.getAccount(LoginSendManager.DuoKuClient());
		List<String> accounts = new ArrayList<String>();
		for (int i = 0; i + 1 < savedAccounts.length; i += 2) {
			if (savedAccounts[i].length() > 0) {
				accounts.add(savedAccounts[i]);
			}
		}
		accountAutoComTV.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line, accounts));
		accountAutoComTV.setThreshold(1);
		accountAutoComTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fillPassword(parent.getItemAtPosition(position).toString());
			}
		});
		if (!accounts.isEmpty()) {
			accountAutoComTV.setText(accounts.get(0));
			fillPassword(accounts.get(0));
		}
	}

	private void fillPassword(String account) {
		for (int i = 0; i + 1 < savedAccounts.length; i += 2) {
			if (savedAccounts[i].equals(account)) {
				String pwd = savedAccounts[i + 1];
				passwordEidtText.setText("-1".equals(pwd) ? "" : pwd);
				return;
			}
		}
		passwordEidtText.setText("");
	}
}
