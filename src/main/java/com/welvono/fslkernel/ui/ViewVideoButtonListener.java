/*
 * Click listener on the intro screen that opens a fixed video page through an ACTION_VIEW intent
 * started from the intro activity.
 */
package com.welvono.fslkernel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class ViewVideoButtonListener implements OnClickListener {
	static final String VIDEO_URL = "http://www.examplesoft.example/Video";
	final IntroActivity activity;
	
	ViewVideoButtonListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the video page in a browser. The intro stays open; any failure is caught and the
	 * button then does nothing.
	 */
	public void onClick(View v) {
		try {
			// The system chooses which app handles the http URI.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URL));
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
}
