/*
 * Base class for the preference screens. It records four layout-related preference values when
 * created. When destroyed, it reloads preferences and rebuilds the workspace only if one of those
 * four values changed.
 */
package com.welvono.fslkernel.ui.preferences;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.main.FSL;

public abstract class PreferencesActivity extends SherlockPreferenceActivity {

	private int savedTileCountX;
	private int savedTileCountY;
	private int savedWallMode;
	private int savedDesktopCount;

	@Override
	protected void onDestroy() {
		// Reloads first so the static Preferences fields hold what the user just edited before the
		// comparison. Changes to any other setting trigger no rebuild.
		Preferences.loadPreferences(this);
		boolean changed = savedTileCountX != Preferences.wallTileCountX
				|| savedTileCountY != Preferences.wallTileCountY
				|| savedWallMode != Preferences.wallMode
				|| savedDesktopCount != Preferences.desktopCount;
		if (changed) {
			FSL.getInstance().clearCaches();
			FSL.getWorkspace().clearAllApps();
			FSL.getWorkspace().reloadDesktopPreferences();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The snapshot is taken when the screen opens. Subclasses call super.onCreate before
		// adding their preference XML, so the values are captured before any editing.
		savedTileCountX = Preferences.wallTileCountX;
		savedTileCountY = Preferences.wallTileCountY;
		savedWallMode = Preferences.wallMode;
		savedDesktopCount = Preferences.desktopCount;
	}

}
