/*
 * Captures a widget tile's view as a bitmap: run measures and lays out the tile's frame at its
 * pixel size and margins, copies the drawing cache into the tile's snapshot, schedules the old
 * overlay for recycling and clears the refreshing flag.
 */
package com.welvono.fslkernel.tiles;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View.MeasureSpec;

import com.welvono.fslkernel.render.TextureCache;

class WidgetTileDrawingCacheRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileDrawingCacheRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		// Skips rendering when the tile has no frame.
		if (this.tile.frame == null) {
			return;
		}

		this.tile.frame.measure(MeasureSpec.makeMeasureSpec(this.tile.widthPx, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.tile.heightPx, MeasureSpec.EXACTLY));
		WidgetTile.startTime = SystemClock.elapsedRealtime();
		this.tile.frame.layout(this.tile.layoutParams.leftMargin, this.tile.layoutParams.topMargin, this.tile.layoutParams.leftMargin + this.tile.widthPx, this.tile.layoutParams.topMargin + this.tile.heightPx);
		this.tile.frame.setDrawingCacheEnabled(true);
		Bitmap cache = this.tile.frame.getDrawingCache(true);

		if (cache != null) {
			// Copies the cache so the snapshot outlives the frame's drawing cache once it is
			// disabled.
			this.tile.snapshot = Bitmap.createBitmap(cache);
			this.tile.frame.setDrawingCacheEnabled(false);
			TextureCache.scheduleRecycle(this.tile.overlay);
		}
		this.tile.frame.setDrawingCacheEnabled(false);
		this.tile.refreshing.set(false);
	}
}
