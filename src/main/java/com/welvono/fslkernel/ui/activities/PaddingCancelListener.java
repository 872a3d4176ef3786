package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Cancel handler for PaddingActivity. It reports RESULT_CANCELED with no data intent, so the
 * caller gets no padding values.
 */
class PaddingCancelListener implements View.OnClickListener {

	final PaddingActivity activity;

	PaddingCancelListener(PaddingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
