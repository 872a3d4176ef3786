/*
 * Runs on the UI thread to finish the controller's current action mode, and does nothing if no
 * mode has been started yet.
 */
package com.welvono.fslkernel.actionmode;

class FinishActionModeTask implements Runnable {
	final ActionModeController owner;

	FinishActionModeTask(ActionModeController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.actionMode != null)
			owner.actionMode.finish();
	}
}
