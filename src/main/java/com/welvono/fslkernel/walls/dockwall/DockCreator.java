/*
 * Rebuilds a Dock from a parcel by reading the tile count and then that many values, adding each
 * through addTile. A tile that fails to read is logged and skipped, so the dock can end up with
 * fewer tiles than the count.
 */
package com.welvono.fslkernel.walls.dockwall;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

final class DockCreator implements Parcelable.Creator {
	
	public Dock readDock(Parcel parcel) {
		Dock dock = new Dock();
		int count = parcel.readInt();
		for (int i=0; i<count; i++) {
			try {
				Tile tile = (Tile) parcel.readValue(Tile.class.getClassLoader());
				dock.addTile(tile);
			} catch (Exception e) {
				DebugLog.error(e, "erreur sur lecture de tile");
			}
		}
		return dock;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readDock(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public Dock[] createArray(int size) {
		throw new UnsupportedOperationException();
	}
}
