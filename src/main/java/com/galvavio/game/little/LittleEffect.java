/*
 * Base for short visual effects that add children to the game activity and remove them.
 */
package com.galvavio.game.little;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

public abstract class LittleEffect {
	
	protected BaseGameActivity mActivity;
	
	public LittleEffect(BaseGameActivity activity) {
		this.mActivity = activity;
		// initialize runs inside this constructor, before subclass field initializers run.
		initialize();
	}
	
	protected abstract void initialize();
	
	protected void addOneChild(ChildObject child) {
		mActivity.addOneChild(child);
	}
	
	protected void removeOneChild(ChildObject child) {
		mActivity.removeOneChild(child);
	}
	
	abstract public void execute();
	
}
