/*
 * Re-runs the tile's view layout without changing its visibility.
 */
package com.welvono.fslkernel.tiles;

class WidgetTileUpdateRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileUpdateRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.layoutViews();
	}
}
