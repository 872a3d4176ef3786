/*
 * Preference screen built from the behavior XML resource, inheriting the rebuild-on-change
 * handling from PreferencesActivity.
 */
package com.welvono.fslkernel.ui.preferences;

import android.os.Bundle;

import com.welvono.fslfree.R;

public class PreferencesBehavior extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_behavior);

	}
}
