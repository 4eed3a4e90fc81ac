/*
 * Abstract activity that forwards each Android lifecycle callback to the matching underscore hook
 * of OnStateChangeListener, but only while the alive flag is true. onCreate and onResume recompute
 * alive from the overridable safety checks and finish the screen when a check fails. top records
 * whether this screen is in front: it is set on create and resume, and cleared on stop, destroy,
 * finish and whenever another activity is started.
 */
package com.obreno.wawapak.activity;

import android.content.Intent;
import android.os.Bundle;

public abstract class BBActivity extends BActivity implements BActivity.OnStateChangeListener {

	private boolean top = true;
	private boolean alive = true;

	protected void kill() {
		alive = false;
	}

	protected boolean isAlive() {
		return alive;
	}

	protected void setAlive(boolean alive) {
		this.alive = alive;
	}

	@Override
	@Deprecated
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A false safety check skips _onCreate and finishes at once; because finish clears top
		// after it is set here, such a screen reports isTop as false.
		setAlive(_onCreateSafetyCheck(savedInstanceState));
		top = true;
		if (isAlive())
			_onCreate(savedInstanceState);
		else
			finish();
	}

	protected boolean _onCreateSafetyCheck(Bundle savedInstanceState) {
		return true;
	}

	protected boolean _onResumeSafetyCheck() {
		return true;
	}

	@Override
	@Deprecated
	protected void onStart() {
		super.onStart();
		if (isAlive())
			_onStart();
	}

	@Override
	@Deprecated
	protected void onResume() {
		super.onResume();
		// alive is recomputed on every resume, so a kill() made while the screen was paused is
		// undone if _onResumeSafetyCheck returns true.
		setAlive(_onResumeSafetyCheck());
		top = true;
		if (isAlive())
			_onResume();
		else
			finish();
	}

	@Override
	@Deprecated
	protected void onRestart() {
		super.onRestart();
		if (isAlive())
			this._onRestart();
	}

	@Override
	@Deprecated
	protected void onPause() {
		super.onPause();
		if (isAlive())
			_onPause();
	}

	@Override
	@Deprecated
	protected void onStop() {
		super.onStop();
		top = false;
		if (isAlive())
			_onStop();
	}

	@Override
	@Deprecated
	protected void onDestroy() {
		super.onDestroy();
		top = false;
		if (isAlive())
			_onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		top = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isAlive())
			_onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		top = false;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		top = false;
	}

	public boolean isTop() {
		return top;
	}

}
