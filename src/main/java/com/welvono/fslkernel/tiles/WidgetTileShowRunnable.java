/*
 * Lays out the tile's views before making its frame visible, so it shows with the updated layout.
 */
package com.welvono.fslkernel.tiles;

import android.view.View;

class WidgetTileShowRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileShowRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.layoutViews();
		this.tile.frame.setVisibility(View.VISIBLE);
	}
}
