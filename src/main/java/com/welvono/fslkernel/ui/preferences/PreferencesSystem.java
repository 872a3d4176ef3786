/*
 * System preference screen loaded from XML. Its pref_cache entry clears the image cache through
 * CacheClickListener when clicked.
 */
package com.welvono.fslkernel.ui.preferences;

import android.os.Bundle;

import com.welvono.fslfree.R;

public class PreferencesSystem extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_system);
		
		findPreference("pref_cache").setOnPreferenceClickListener(
				new CacheClickListener(this));		
	}	
}
