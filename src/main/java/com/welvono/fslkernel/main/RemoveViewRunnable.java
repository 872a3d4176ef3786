/*
 * Posted to the UI thread by FSL.removeView; it detaches the given view from the activity's
 * backgroundLayout.
 */
package com.welvono.fslkernel.main;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	final View view;	
	final FSL activity;

	RemoveViewRunnable(FSL activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void run() {
		activity.backgroundLayout.removeView(view);
	}
}
