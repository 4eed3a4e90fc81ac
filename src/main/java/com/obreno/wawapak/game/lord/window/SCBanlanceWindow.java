/*
 * Builds in code a dialog listing the own seat's gang rows for the current hand, with their total
 * below. The whole layout is made in the BalanceDialog constructor, so the rows are read once,
 * when the window is created, and later rows do not appear. Sizes scale by the screen factor
 * against an 800-wide base, and the close button asks the window observable to close the window.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.sound.SoundManager;

import java.util.List;

import tw.com.dravonex.R;

/**
 * 四川麻将牌局中的结算查看：本局到目前为止自己的刮风、下雨收支和合计。
 */
public class SCBanlanceWindow extends BaseWindow {

	private static final int WINDOW_WIDTH = 420;

	public SCBanlanceWindow(Context context) {
		super(context);
		initWindow();
	}

	@Override
	public void initWindow() {
		mDialog = new BalanceDialog(mContext);
	}

	private class BalanceDialog extends Dialog {

		public BalanceDialog(Context context) {
			super(context, R.style.Dialog_Fullscreen);
			// Half-transparent black lies behind the panel, and a touch outside cancels the dialog
			// directly.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
			setCanceledOnTouchOutside(true);

			// Seat 0 is the player's own seat, as in the game-over window.
			List<BalanceDetailsAdapter.Balances> balances = SCMajiangGameDataRecord.getInstance()
					.getGangListBalance(0);
			BalanceDetailsAdapter adapter = new BalanceDetailsAdapter(context, balances);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setGravity(Gravity.CENTER_HORIZONTAL);
			root.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg_setting_dialog));
			// Padding is 12 units on the 800-wide base; for example a factor of 1.5 gives 18
			// pixels.
			int pad = (int) (12 * BaseGameActivity.getScaleXBase800());
			root.setPadding(pad, pad, pad, pad);

			TextView title = new TextView(context);
			title.setText("結算明細");
			title.setTextColor(0xFFFDC678);
			title.setGravity(Gravity.CENTER);
			root.addView(title);

			// With no rows a no-info text replaces the list, and the total line below still shows
			// 0.
			if (adapter.getCount() == 0) {
				TextView empty = new TextView(context);
				empty.setText(context.getString(R.string.no_info));
				empty.setTextColor(Color.WHITE);
				empty.setGravity(Gravity.CENTER);
				root.addView(empty);
			} else {
				ListView list = new ListView(context);
				list.setAdapter(adapter);
				// A height of 0 with weight 1 lets the list take the space left between the title
				// and the total.
				root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			}

			long total = adapter.getTotal();
			TextView totalTv = new TextView(context);
			// Only gains get a leading plus; a total of 0 has no sign and is coloured gold like a
			// gain.
			totalTv.setText((total > 0 ? "+" : "") + GameHelp.getNumFormatmillion(total)
					+ context.getString(R.string.yinzi_text));
			totalTv.setTextColor(total >= 0 ? 0xFFF0C534 : 0xFFD1D1D1);
			totalTv.setGravity(Gravity.CENTER);
			root.addView(totalTv);

			TextView close = new TextView(context);
			close.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.btn_close));
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.play("sound/common/click_close.ogg");
					mGameManager.getGameContext().getWindowObservable().closeWindow(SCBanlanceWindow.this);
				}
			});
			root.addView(close);

			// The panel is 420 units wide on the 800-wide base; its height follows the content.
			setContentView(root, new ViewGroup.LayoutParams(
					(int) (WINDOW_WIDTH * BaseGameActivity.getScaleXBase800()), ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
