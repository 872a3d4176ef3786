/*
 * Rebuilds a DialerTile from a Parcel; readTile reads exactly four ints, position first and span
 * second, so the writer must emit them in that order.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

final class DialerTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public DialerTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();

		DialerTile tile = new DialerTile(x, y);
		// Width and height become the column and row spans.
		tile.setSpanX(width);
		tile.setSpanY(height);
		return tile;
	}

	public DialerTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
