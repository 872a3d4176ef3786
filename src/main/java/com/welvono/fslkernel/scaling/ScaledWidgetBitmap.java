/*
 * Produces a texture bitmap for a widget tile by scaling the tile's snapshot to power-of-two
 * dimensions. The snapshot is recycled once the scaled copy exists.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.storage.MathUtils;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslsdk.util.DebugLog;

public class ScaledWidgetBitmap extends TextureSource {
	private int width;
	private int height;
	private WidgetTile tile;

	public ScaledWidgetBitmap(int width, int height, int spanX,
			int spanY, WidgetTile tile) {
		this.width = width;
		this.height = height;
		this.tile = tile;
	}

	@Override
	public Bitmap createBitmap() {
		int textureWidth = MathUtils.nextPowerOfTwo((int) (width / WallLayout.scale));
		int textureHeight = MathUtils.nextPowerOfTwo((int) (height));
		Bitmap source = tile.getSnapshot();
		Bitmap result = null;
		// A recycled snapshot cannot be scaled, so the tile is asked to refresh its bitmap and
		// this call returns null.
		if (source.isRecycled()) {
			DebugLog.info("je suis reclycl\ufffd");
			tile.refreshBitmap();
		} else {
			result = Bitmap.createScaledBitmap(source, textureWidth, textureHeight, true);
			// After this call the snapshot is unusable, so each createBitmap call needs a fresh
			// snapshot from the tile.
			source.recycle();
		}

		return result;
	}
}
