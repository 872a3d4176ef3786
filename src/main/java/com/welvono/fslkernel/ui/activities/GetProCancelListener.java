package com.welvono.fslkernel.ui.activities;

import android.view.View;

/**
 * Cancel handler for GetProActivity. It closes the screen and opens nothing.
 */
class GetProCancelListener implements View.OnClickListener {

	final GetProActivity activity;

	GetProCancelListener(GetProActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
