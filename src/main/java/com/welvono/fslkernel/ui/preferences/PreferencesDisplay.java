/*
 * Display preference screen loaded from XML. It wires two entries to click handlers: one opens the
 * tile designer chooser, the other goes to LayoutResetListener.
 */
package com.welvono.fslkernel.ui.preferences;

import android.os.Bundle;

import com.welvono.fslfree.R;

public class PreferencesDisplay extends PreferencesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_display);

		// findPreference returns null for a key that is absent, so both keys must exist in
		// preferences_display.
		findPreference("pref_tile_decoration").setOnPreferenceClickListener(
				new TileDesignerListener(this));


		findPreference("pref_show_reset").setOnPreferenceClickListener(
				new LayoutResetListener(this));

	}

}
