/*
 * Stores the designer currently shown by the chooser as the tile decoration preference. It then
 * queues a task that empties the image cache and closes the chooser.
 */
package com.welvono.fslkernel.ui.activities;

import android.view.View;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.Preferences;

class DesignerSaveListener implements View.OnClickListener {

	final TileDesignerChooser chooser;

	DesignerSaveListener(TileDesignerChooser tdc) {
		chooser = tdc;
	}

	public void onClick(View v) {
		// Saves the simple class name, such as "TextTopTileDesigner", that sits at the chooser's
		// current index under the "pTileDecoration" key.
		Preferences.savePreference(chooser, "pTileDecoration",
				chooser.designerNames.get(chooser.index));
		// The cache is cleared later by the registry's queue, not on this click.
		AppRegistry.getInstance(chooser).enqueue(new DesignerSaveTask(this));
		// Closes the chooser right away, without waiting for the queued task.
		chooser.finish();
	}

}
