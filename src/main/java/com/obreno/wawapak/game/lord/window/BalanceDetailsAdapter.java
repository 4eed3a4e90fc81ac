/*
 * Feeds a list or grid with settlement rows: each row shows its action and fan text in one view
 * and its balance text in the other, coloured by sign. The rows are copied into the adapter's own
 * list when it is built, so its content stays fixed afterwards, and getTotal sums their balances
 * for a total line. Row views are reused through a holder kept in the view's tag.
 */
package com.obreno.wawapak.game.lord.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 四川麻将结算明细：每一行是一次刮风、下雨或胡牌，显示操作、番数和输赢的银子。
 */
public class BalanceDetailsAdapter extends BaseAdapter {

	/**
	 * 一行结算明细
	 */
	public static class Balances {
		/** 操作，例如“自摸(下家、上家)” */
		public String action;
		/** 番型和番数 */
		public String fan;
		/** 显示的输赢银子，例如“+2万” */
		public String balanceStr;
		/** 输赢银子 */
		public long balance;

		@Override
		public String toString() {
			return "Balances [action=" + action + ", fan=" + fan + ", balanceStr=" + balanceStr + ", balance="
					+ balance + "]";
		}
	}

	private final Context mContext;
	private final List<Balances> mBalances = new ArrayList<Balances>();

	public BalanceDetailsAdapter(Context context, List<Balances> balances) {
		mContext = context;
		// A null list gives an empty adapter; the rows are copied, so later changes to the
		// caller's list do not reach the adapter.
		if (balances != null) {
			mBalances.addAll(balances);
		}
	}

	/** 所有行的输赢合计 */
	public long getTotal() {
		// Sums the raw balances, not the display strings; for example rows of 20000 and -5000 give
		// 15000, and no rows give 0.
		long total = 0;
		for (Balances b : mBalances) {
			total += b.balance;
		}
		return total;
	}

	@Override
	public int getCount() {
		return mBalances.size();
	}

	@Override
	public Balances getItem(int position) {
		return mBalances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views are kept in the tag; a reused row takes
		// them from the tag, so text and colour are set again for every position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fan_item, parent, false);
			holder = new ViewHolder();
			holder.actionTv = (TextView) convertView.findViewById(R.id.fan_name);
			holder.balanceTv = (TextView) convertView.findViewById(R.id.fan_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Balances item = mBalances.get(position);
		// A null fan is shown as empty text rather than "null".
		holder.actionTv.setText(item.action + "  " + (item.fan == null ? "" : item.fan));
		// The colour below goes by balance, not by this string, and a balance of 0 counts as a
		// gain.
		holder.balanceTv.setText(item.balanceStr);
		// Gains in gold, losses in grey, as on the game-over windows.
		holder.balanceTv.setTextColor(item.balance >= 0 ? 0xFFF5E66E : 0xFFD1D1D1);
		return convertView;
	}

	private static class ViewHolder {
		TextView actionTv;
		TextView balanceTv;
	}
}
