/*
 * Persists the intro's show-on-startup checkbox. On each click it writes the box's current checked
 * state under showOnStartup, the same key IntroActivity reads to set the box.
 */
package com.welvono.fslkernel.ui;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class SaveStartupPreferenceListener implements OnClickListener {
	final IntroActivity activity;
	final SharedPreferences sharedPreferences;
	final CheckBox checkBox;
	
	SaveStartupPreferenceListener(IntroActivity introActivity, SharedPreferences sharedPrefs, CheckBox showOnStartupBox) {
		activity = introActivity;
		sharedPreferences = sharedPrefs;
		checkBox = showOnStartupBox;
	}
	
	public void onClick(View v) {
		final Editor editor = sharedPreferences.edit();
		editor.putBoolean("showOnStartup", checkBox.isChecked());
		editor.commit();
	}
}
