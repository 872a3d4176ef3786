package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for WidgetTile; this method can return null.
 */
final class WidgetTileCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readTile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTileArray(size);
	}

	public WidgetTile readTile(Parcel source) {
		WidgetTile tile;
		int x = source.readInt();
		int y = source.readInt();
		int width = source.readInt();
		int height = source.readInt();
		// heightPx is stored before widthPx; the read order must follow that layout.
		int heightPx = source.readInt();
		int widthPx = source.readInt();
		int uid = source.readInt();
		int paddingLeft = 0, paddingTop = 0, paddingRight = 0,
				paddingBottom = 0;

		// padding values may be missing from the parcel
		try {
			paddingLeft = source.readInt();
			paddingTop = source.readInt();
			paddingRight = source.readInt();
			paddingBottom = source.readInt();
		} catch (Exception e) {

		}
		
		tile = null;
		
		try {
			// The constructor takes heightPx before width and widthPx last, not in read order.
			tile = new WidgetTile(x, y, heightPx, width, height, widthPx, uid, paddingLeft, paddingTop, paddingRight, paddingBottom);
		} catch (Exception e) {
			
		}

		// Null when construction threw, so callers of createFromParcel must handle a null tile.
		return tile;
	}

	public WidgetTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
