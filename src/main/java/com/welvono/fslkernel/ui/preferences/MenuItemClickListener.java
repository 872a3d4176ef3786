/*
 * Starts one of three preference screens when a row of the main preferences list is tapped. It
 * maps the tapped item's id to an activity class.
 */
package com.welvono.fslkernel.ui.preferences;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final PreferencesMain preferencesMain;

	MenuItemClickListener(PreferencesMain activity) {
		preferencesMain = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = null;
		// The item is looked up by list position in PreferencesMain.items, so the adapter order
		// and that list must match. Any id other than 0, 1 or 2 starts nothing.
		switch (preferencesMain.items.get(position).getId()) {
		case 0:
			intent = new Intent(preferencesMain, PreferencesDisplay.class);
			break;
		case 1:
			intent = new Intent(preferencesMain, PreferencesBehavior.class);
			break;
		case 2:
			intent = new Intent(preferencesMain, PreferencesSystem.class);
			break;
		}
		if (intent != null) {
			preferencesMain.startActivity(intent);
		}

	}
}
