/*
 * Click handler for the close button on the intro's settings page. It finishes the whole
 * IntroActivity, not just that page.
 */
package com.welvono.fslkernel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CloseSettingsButtonListener implements OnClickListener {
	final IntroActivity activity;
	
	CloseSettingsButtonListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();		
	}
}
