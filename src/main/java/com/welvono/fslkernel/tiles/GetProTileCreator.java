/*
 * Rebuilds a GetProTile from a Parcel by reading the x, y, width and height ints in that order.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

final class GetProTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public GetProTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();

		// Only the position goes to the constructor; width and height are applied as spans
		// afterwards.
		GetProTile tile = new GetProTile(x, y);
		tile.setSpanX(width);
		tile.setSpanY(height);
		return tile;
	}

	public GetProTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
