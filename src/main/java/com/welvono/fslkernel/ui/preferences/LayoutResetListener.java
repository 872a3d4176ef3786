/*
 * Preference click handler that clears the stored grid size, wall mode and desktop count, so later
 * reads of those keys get the caller's default value.
 */
package com.welvono.fslkernel.ui.preferences;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Removes four stored wall and desktop entries from the default shared preferences.
 */
class LayoutResetListener implements Preference.OnPreferenceClickListener {
	final PreferencesDisplay preferencesDisplay;

	LayoutResetListener(PreferencesDisplay activity) {
		preferencesDisplay = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(preferencesDisplay);
		SharedPreferences.Editor edit = sp.edit();

		edit.remove("pWallNbrTileX");
		edit.remove("pWallNbrTileY");
		edit.remove("pWallMode");
		edit.remove("pNumberDesktops");

		// commit writes synchronously and returns only after the write finishes.
		edit.commit();
		// True marks the click as handled, so no further click processing runs.
		return true;
	}
}
