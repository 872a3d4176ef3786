/*
 * Applies the tile's stored padding to its host view; note that setPadding takes left, top, right,
 * bottom.
 */
package com.welvono.fslkernel.tiles;

class WidgetTilePaddingRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTilePaddingRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.hostView.setPadding(this.tile.paddingLeft, this.tile.paddingTop, this.tile.paddingRight, this.tile.paddingBottom);
	}
}
