/*
 * Builds a full-screen, untitled feedback dialog from the feedback layout, with a close button and
 * a send button. The constructor inflates and wires everything, so showWindow can be called
 * straight after it. The image cache it creates supplies the background and close-button drawables
 * and is recycled once the dialog is dismissed. Sending trims the text and, when it is empty,
 * shows the hint as a toast and keeps the dialog open. Otherwise it writes the message, confirms
 * with a toast and closes.
 */
package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesWriter;

import tw.com.dravonex.R;

/**
 * 用户反馈: the hall's feedback window. The player writes a description and send passes it to the
 * server as message 0x040210 (i32 userId, utf text, utf phone model, utf client version); an empty
 * description is not sent.
 */
public class UserFeedBackDialog {
	Context mContext;
	Dialog dialog;
	View mView;
	ImageCache mImageCache;
	EditText description;

	public UserFeedBackDialog(Context context) {
		mContext = context;
		// Created before initialize, because initialize fetches the background and close-button
		// drawables from this cache.
		mImageCache = ImageCache.create(mContext);
		initialize();
		// Set only after initialize, since the dialog is built there; it releases the cache on any
		// dismissal, whichever button or key caused it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				mImageCache.recycle();
				mImageCache = null;
			}
		});
	}

	private void initialize() {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = li.inflate(R.layout.feedback, null);
		dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		Window mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
		// Android requires the window feature to be requested before setContentView, so this order
		// must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);

		mView.findViewById(R.id.feedback_relativeLayout_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bg_setting_dialog));
		((TextView) mView.findViewById(R.id.feedback_title)).setText(R.string.user_feedback);
		description = (EditText) mView.findViewById(R.id.feedback_editView_description);
		description.setHint(R.string.user_feedback_hint);

		View close = mView.findViewById(R.id.feedback_imageButton_close);
		close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
		close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/click_close.ogg");
				closeWindow();
			}
		});
		mView.findViewById(R.id.feedback_imageButton_send).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				SoundManager.play("sound/common/main_menu_btn_click.ogg");
				// Trimmed, so input of only spaces counts as empty and is not sent; for example "
				// hi " goes out as "hi".
				String text = description.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(mContext, R.string.user_feedback_hint, Toast.LENGTH_SHORT).show();
					return;
				}
				sendFeedback(text);
				Toast.makeText(mContext, R.string.user_feedback_sent, Toast.LENGTH_SHORT).show();
				closeWindow();
			}
		});
	}

	private static void sendFeedback(String text) {
		BytesWriter writer = new BytesWriter();
		// Three-byte message id first, then the fields in the fixed order the server reads them:
		// user id, text, device model and version name.
		writer.write(new byte[] {0x04, 0x02, 0x10});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeUTF(text);
		writer.writeUTF(Build.MODEL);
		writer.writeUTF(WaWaSystem.getActivity().getString(R.string.version_name));
		AllMessage.send(writer.toByteArray());
	}

	public void showWindow() {
		dialog.show();
		SoundManager.play("sound/common/open_tipswindow.ogg");
	}

	public void closeWindow() {
		dialog.dismiss();
	}
}
