package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

/**
 * 以小博大提示: after a won hand that still left the player with less silver than before (the
 * room's win was capped by the player's own stake), the table shows why. The text comes as up to
 * three lines joined by "\n"; empty lines are not shown. A tap anywhere closes it.
 */
public class LessToMoreTipDialog {
	Context mContext;
	Dialog dialog;
	View mView;

	public LessToMoreTipDialog(Context context, String tips) {
		mContext = context;
		initialize(tips);
	}

	private void initialize(String tips) {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = li.inflate(R.layout.less_to_more_tip, null);
		TextView[] lines = new TextView[] { (TextView) mView.findViewById(R.id.less_textView_tip1),
				(TextView) mView.findViewById(R.id.less_textView_tip2),
				(TextView) mView.findViewById(R.id.less_textView_tip3) };
		String[] texts = tips == null ? new String[0] : tips.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (i < texts.length && texts[i].trim().length() > 0) {
				lines[i].setText(GameHelp.getRichString(texts[i]));
				lines[i].setVisibility(View.VISIBLE);
			} else {
				lines[i].setVisibility(View.GONE);
			}
		}
		dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		Window mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(true);
		mView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					closeWindow();
				}
				return true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				SoundManager.play("sound/common/click_close.ogg");
			}
		});
	}

	public void showWindow() {
		dialog.show();
		SoundManager.play("sound/common/open_tipswindow.ogg");
	}

	public void closeWindow() {
		dialog.dismiss();
	}
}
