/*
 * Measures the widget tile's frame to exactly its pixel width and height, then lays it out at the
 * origin, ignoring the tile's margins.
 */
package com.welvono.fslkernel.tiles;

import android.view.View.MeasureSpec;

class WidgetTileMeasureRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileMeasureRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.frame.measure(MeasureSpec.makeMeasureSpec(this.tile.widthPx, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.tile.heightPx, MeasureSpec.EXACTLY));
		this.tile.frame.layout(0, 0, this.tile.widthPx, this.tile.heightPx);
	}
}
