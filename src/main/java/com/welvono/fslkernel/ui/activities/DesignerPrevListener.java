/*
 * Steps the tile-designer chooser back by one entry, wrapping before the first designer to the
 * last, then redraws the preview.
 */
package com.welvono.fslkernel.ui.activities;

import android.view.View;

class DesignerPrevListener implements View.OnClickListener {

	final TileDesignerChooser chooser;

	DesignerPrevListener(TileDesignerChooser tdc) {
		chooser = tdc;
	}

	public void onClick(View v) {
		chooser.index--;
		// With six names, index 0 becomes -1 and resets to size() - 1, which is 5.
		if (chooser.index < 0)
			chooser.index = chooser.designerNames.size() - 1;
		chooser.loadDesigner();
	}

}
