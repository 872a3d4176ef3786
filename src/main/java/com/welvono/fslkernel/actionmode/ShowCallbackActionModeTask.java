/*
 * UI-thread task that starts an action mode for a caller-supplied callback and stores it in the
 * controller, so FinishActionModeTask can end it later.
 */
package com.welvono.fslkernel.actionmode;

import com.actionbarsherlock.view.ActionMode.Callback;
import com.welvono.fslkernel.main.FSL;

class ShowCallbackActionModeTask implements Runnable {
	final ActionModeController owner;
	final Callback callback;

	ShowCallbackActionModeTask(ActionModeController owner,
			Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.actionMode = FSL.getInstance().startActionMode(callback);
	}
}
