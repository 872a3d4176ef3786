/*
 * Steps the tile-designer chooser forward by one entry, wrapping past the last designer back to
 * the first, then redraws the preview.
 */
package com.welvono.fslkernel.ui.activities;

import android.view.View;

class DesignerNextListener implements View.OnClickListener {

	final TileDesignerChooser chooser;

	DesignerNextListener(TileDesignerChooser tdc) {
		chooser = tdc;
	}

	public void onClick(View v) {
		chooser.index++;
		// The list holds six names, so index 5 becomes 6, which equals size(), and resets to 0.
		if (chooser.index >= chooser.designerNames.size())
			chooser.index = 0;
		// Rebuilds the title and preview for the new index.
		chooser.loadDesigner();
	}

}
