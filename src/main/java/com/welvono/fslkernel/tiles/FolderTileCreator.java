/*
 * Rebuilds a FolderTile from a Parcel: readTile reads the position and span ints, then the folder
 * name string and a FolderWall value, builds the tile and applies the spans.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.walls.FolderWall;

final class FolderTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public FolderTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();
		String name = source.readString();
		// The name string sits between the ints and the wall, so this read must come after
		// readString.
		FolderWall wall = (FolderWall) source.readValue(FolderWall.class.getClassLoader());
		FolderTile tile = new FolderTile(x, y, name, wall);
		tile.setSpanX(width);
		tile.setSpanY(height);

		return tile;
	}

	public FolderTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
