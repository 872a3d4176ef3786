/*
 * Shows dialog id 2, the add-shortcut dialog, on the current FSL instance.
 */
package com.welvono.fslkernel.main;

final class ShowDialogRunnable implements Runnable {

	public void run() {
		FSL.getInstance().showDialog(2);
	}
}
