/*
 * Click handler for a display preference. It starts the TileDesignerChooser activity from the
 * owning PreferencesDisplay and returns true to mark the click handled.
 */
package com.welvono.fslkernel.ui.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.welvono.fslkernel.ui.activities.TileDesignerChooser;

class TileDesignerListener implements Preference.OnPreferenceClickListener {
	final PreferencesDisplay preferencesDisplay;

	TileDesignerListener(PreferencesDisplay activity) {
		preferencesDisplay = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(preferencesDisplay, TileDesignerChooser.class);
		preferencesDisplay.startActivity(intent);
		return true;
	}
}
