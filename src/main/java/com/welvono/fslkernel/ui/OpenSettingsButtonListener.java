/*
 * Click handler on the intro's settings page that opens the PreferencesDisplay activity. Any
 * exception from starting it is swallowed, and the click then does nothing.
 */
package com.welvono.fslkernel.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvono.fslkernel.ui.preferences.PreferencesDisplay;

class OpenSettingsButtonListener implements OnClickListener {
	final IntroActivity activity;
	
	OpenSettingsButtonListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {		
		try {
			Intent intent = new Intent(activity, PreferencesDisplay.class);
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
}
