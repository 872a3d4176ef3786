/*
 * Rebuilds a BrowserTile from a Parcel by reading four ints in a fixed order: x, y, then the
 * column and row spans.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

final class BrowserTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public BrowserTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();

		// The constructor takes only the position, so the spans are applied afterwards through the
		// setters.
		BrowserTile tile = new BrowserTile(x, y);
		tile.setSpanX(width);
		tile.setSpanY(height);
		return tile;
	}

	public BrowserTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
