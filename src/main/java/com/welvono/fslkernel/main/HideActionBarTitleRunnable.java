/*
 * Posted to the UI thread by FSL.hideActionBarTitle; it hides the action bar's title, logo and
 * home icon together.
 */
package com.welvono.fslkernel.main;

class HideActionBarTitleRunnable implements Runnable {
	final FSL activity;

	HideActionBarTitleRunnable(FSL activity) {
		this.activity = activity;
	}

	public void run() {
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
	}
}
