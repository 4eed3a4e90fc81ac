package com.galvavio.game.objects;

import android.content.Context;

import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.listener.WChickMoveListener;
import com.galvavio.game.listener.WItemClickListener;

/**
 * A ChildBox whose children come from a BaseChildAdapter. Subclasses lay the items out and turn a
 * click position into an item (itemClick), which they report to itemClickListener.
 */
public abstract class AdapterChildBox extends ChildBox implements WChickMoveListener {

	protected BaseChildAdapter mAdapter;
	protected WItemClickListener itemClickListener;

	public AdapterChildBox(Context context) {
		super(context);
	}

	public void setAdapter(BaseChildAdapter adapter) {
		mAdapter = adapter;
	}

	public BaseChildAdapter getAdapter() {
		return mAdapter;
	}

	public void setItemClickListener(WItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * 0 while no adapter is set.
	 */
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public ChildObject getChildObject(int position) {
		return mAdapter.getChildObject(position);
	}

	/**
	 * Items are added by the subclass from the adapter, not on first placement.
	 */
	@Override
	public void addChilds() {
	}

	/**
	 * Finds the item under the screen point (x, y) and reports it to itemClickListener.
	 */
	public abstract void itemClick(int x, int y);
}
