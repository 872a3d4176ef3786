/*
 * Click handler for the intro page's close button; it finishes the owning IntroActivity, ending
 * the whole pager.
 */
package com.welvono.fslkernel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CloseIntroButtonListener implements OnClickListener {
	final IntroActivity activity;
	
	CloseIntroButtonListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();		
	}
}
