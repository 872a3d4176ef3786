/*
 * Hides a widget tile's frame without removing it, and does nothing when the tile has no frame.
 */
package com.welvono.fslkernel.tiles;

import android.view.View;

class WidgetTileHideRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileHideRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		if (this.tile.frame != null) {
			this.tile.frame.setVisibility(View.INVISIBLE);
		}
	}
}
