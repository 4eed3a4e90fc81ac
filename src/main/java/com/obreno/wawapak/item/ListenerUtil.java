package com.obreno.wawapak.item;

import android.view.View;

/**
 * 监听工具
 */
public class ListenerUtil
{
	/**
	 * 防连击的点击监听: a click within CLICK_INTERVAL of the listener's last handled click is
	 * dropped; the others go to onClickSingle.
	 */
	public static abstract class OnClickListener implements View.OnClickListener
	{
		public static final long CLICK_INTERVAL = 500;
		private long lastClick;

		@Override
		public final void onClick(View v)
		{
			long now = System.currentTimeMillis();
			if (now - lastClick < CLICK_INTERVAL)
			{
				return;
			}
			lastClick = now;
			onClickSingle(v);
		}

		public abstract void onClickSingle(View v);
	}
}
