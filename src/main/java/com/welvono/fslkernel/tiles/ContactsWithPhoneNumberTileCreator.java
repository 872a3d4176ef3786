/*
 * Rebuilds a ContactsWithPhoneNumberTile from a Parcel: readTile reads x, y, width and height as
 * ints in that order, builds the tile at x and y, then sets its spans.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactsWithPhoneNumberTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public ContactsWithPhoneNumberTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();

		ContactsWithPhoneNumberTile tile = new ContactsWithPhoneNumberTile(x, y);
		// Spans go through setters because the constructor takes only the position.
		tile.setSpanX(width);
		tile.setSpanY(height);
		return tile;
	}

	public ContactsWithPhoneNumberTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
