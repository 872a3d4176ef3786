/*
 * Rebuilds an ApplicationTile from a Parcel: readTile reads position, span and an AppInfo value in
 * the order they were written, then hands all of them to the constructor.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.infos.AppInfo;

final class ApplicationTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public ApplicationTile readTile(Parcel source) {
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();
		// AppInfo's class loader lets readValue resolve the stored AppInfo class.
		AppInfo appInfo = (AppInfo) source.readValue(AppInfo.class
			.getClassLoader());

		return new ApplicationTile(appInfo, x, y, width, height);
	}

	public ApplicationTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
