/*
 * Rebuilds an HDContactTile from a Parcel: readTile reads four ints, an image file path string and
 * a ContactInfo value, in that order, then builds the tile and sets its spans.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.infos.ContactInfo;

final class HDContactTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public HDContactTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();
		String imageFilePath = source.readString();
		// The image path comes before the ContactInfo value in the parcel, so the reads must keep
		// this order.
		ContactInfo mainContactInfo = (ContactInfo) source.readValue(ContactInfo.class.getClassLoader());

		HDContactTile tile = new HDContactTile(x, y, imageFilePath, mainContactInfo);
		tile.setSpanX(width);
		tile.setSpanY(height);
		return tile;
	}

	public HDContactTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
