/*
 * Posted to the UI thread by FSL.addView; it makes the view's background transparent and adds it
 * to the activity's backgroundLayout.
 */
package com.welvono.fslkernel.main;

import android.graphics.Color;
import android.view.View;

class AddViewRunnable implements Runnable {

	final View view;
	final FSL activity;

	AddViewRunnable(FSL activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void run() {		
		view.setBackgroundColor(Color.TRANSPARENT);
		activity.backgroundLayout.addView(view);
	}
}
