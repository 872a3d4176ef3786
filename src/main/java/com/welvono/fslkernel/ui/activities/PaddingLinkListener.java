package com.welvono.fslkernel.ui.activities;

import android.widget.CompoundButton;

/**
 * Keeps PaddingActivity's linked flag in step with the checkbox and swaps the visible layout each
 * time the box is toggled.
 */
class PaddingLinkListener implements CompoundButton.OnCheckedChangeListener {

	final PaddingActivity activity;

	PaddingLinkListener(PaddingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag must be updated before the visibility call, which reads it.
		activity.linked = isChecked;
		activity.updateLayoutVisibility();
	}

}
