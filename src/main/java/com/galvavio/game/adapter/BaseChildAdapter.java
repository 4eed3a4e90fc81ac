package com.galvavio.game.adapter;

import com.galvavio.game.objects.ChildObject;

/**
 * Supplies the item children of an AdapterChildBox, in the manner of an android Adapter.
 */
public abstract class BaseChildAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	/**
	 * Builds the child shown at position; called again for every item whenever the list refills.
	 */
	public abstract ChildObject getChildObject(int position);
}
