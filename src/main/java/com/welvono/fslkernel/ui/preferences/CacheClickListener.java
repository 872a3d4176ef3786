/*
 * Clears the image cache when the preference it is attached to is clicked, and returns true so the
 * framework treats the click as handled.
 */
package com.welvono.fslkernel.ui.preferences;

import android.preference.Preference;

import com.welvono.fslkernel.core.ImageCache;

class CacheClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSystem preferencesSystem;

	CacheClickListener(PreferencesSystem activity) {
		preferencesSystem = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ImageCache.clearCache();
		return true;
	}
}
