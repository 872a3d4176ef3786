/*
 * Rebuilds a ContactTile from a Parcel: readTile reads four ints and then a ContactInfo value, and
 * builds the tile from the position and the contact only.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.infos.ContactInfo;

final class ContactTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public ContactTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		// width and height are read but not applied to the tile
		int width = source.readInt();
		// Height must still be read so that the parcel position lands on the ContactInfo value
		// that follows it.
		int height = source.readInt();
		ContactInfo contactInfo = (ContactInfo) source.readValue(ContactInfo.class.getClassLoader());

		ContactTile tile = new ContactTile(x, y, contactInfo);
		return tile;
	}

	public ContactTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
