package com.welvono.fslkernel.tiles;

/**
 * Measures the frame and lays it out at the origin, unlike the drawing-cache pass, which lays it
 * out at its margins.
 */
class WidgetTileMeasureRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileMeasureRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.frame.measure(this.tile.widthPx, this.tile.heightPx);
		this.tile.frame.layout(0, 0, this.tile.widthPx, this.tile.heightPx);
	}
}
