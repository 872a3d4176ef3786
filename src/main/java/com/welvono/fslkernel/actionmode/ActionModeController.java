/*
 * Shows and finishes one action mode at a time, posting each request to the UI thread as a task
 * that writes or reads actionMode. Tile modes stamp startTime so finishIfExpired can end them
 * after 5000 ms, and callback modes reset it to -1 so they do not expire.
 */
package com.welvono.fslkernel.actionmode;

import android.os.SystemClock;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;

public class ActionModeController {
	private static ActionModeController instance;
	ActionMode actionMode;
	
	/**
	 * Any value of zero or below turns the expiry check off.
	 */
	private long startTime = -1;

	private ActionModeController() {}

	public static ActionModeController getInstance() {
		if (instance == null) {
			instance = new ActionModeController();
		}
		return instance;
	}

	public void showTileActionMode(Tile tile) {
		startTime = SystemClock.elapsedRealtime();
		FSL.getInstance().runOnUiThread(new ShowTileActionModeTask(this, tile));
	}
	
	public void showCallbackActionMode(Callback callback) {
		startTime = -1;
		FSL.getInstance().runOnUiThread(new ShowCallbackActionModeTask(this, callback));
	}

	public void finishActionMode() {
		FSL.getInstance().runOnUiThread(new FinishActionModeTask(this));
	}
	
	public void finishIfExpired() {
		if(startTime > 0 && (SystemClock.elapsedRealtime() - startTime) > 5000){
			startTime = -1;
			finishActionMode();
		}
	}
}
