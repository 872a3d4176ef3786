package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

/**
 * OK handler for PaddingActivity. It returns RESULT_OK with a data intent that holds four padding
 * extras, using the same keys the activity read. The values come from the shared bar or from the
 * four separate bars, depending on the activity's linked flag when OK is pressed.
 */
class PaddingOkListener implements View.OnClickListener {

	final PaddingActivity activity;

	final SeekBar allBar;
	final SeekBar leftBar;
	final SeekBar rightBar;
	final SeekBar topBar;
	final SeekBar bottomBar;

	PaddingOkListener(PaddingActivity activity, SeekBar allBar, SeekBar leftBar, SeekBar rightBar, SeekBar topBar, SeekBar bottomBar) {
		this.activity = activity;
		this.allBar = allBar;
		this.leftBar = leftBar;
		this.rightBar = rightBar;
		this.topBar = topBar;
		this.bottomBar = bottomBar;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		Intent i = new Intent();

		// All five bars are read even though only one mode's values are used.
		int valueAll = allBar.getProgress();
		int valueLeft = leftBar.getProgress();
		int valueRight = rightBar.getProgress();
		int valueTop = topBar.getProgress();
		int valueBottom = bottomBar.getProgress();
		
		// In linked mode the separate bars are ignored. For example, with the shared bar at 8 and
		// left at 3, every side is returned as 8.
		if (activity.linked) {
			i.putExtra("VALUE_LEFT", valueAll);
			i.putExtra("VALUE_RIGHT", valueAll);
			i.putExtra("VALUE_TOP", valueAll);
			i.putExtra("VALUE_BOTTOM", valueAll);
		} else {
			i.putExtra("VALUE_LEFT", valueLeft);
			i.putExtra("VALUE_RIGHT", valueRight);
			i.putExtra("VALUE_TOP", valueTop);
			i.putExtra("VALUE_BOTTOM", valueBottom);
		}
		
		// This second call replaces the earlier result code-only setResult and attaches the
		// extras.
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
