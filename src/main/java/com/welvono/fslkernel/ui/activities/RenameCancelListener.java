package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Cancel handler for RenameActivity. It reports RESULT_CANCELED without a data intent.
 */
class RenameCancelListener implements View.OnClickListener {

	final RenameActivity activity;

	RenameCancelListener(RenameActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
