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
		// widgetId is stored before widthPx and heightPx; the read order must follow that layout.
		int widgetId = source.readInt();
		int widthPx = source.readInt();
		int heightPx = source.readInt();
		int paddingLeft = 0, paddingRight = 0, paddingTop = 0,
				paddingBottom = 0;

		// padding values may be missing from the parcel
		try {
			paddingLeft = source.readInt();
			paddingRight = source.readInt();
			paddingTop = source.readInt();
			paddingBottom = source.readInt();
		} catch (Exception e) {

		}
		
		tile = null;
		
		try {
			// The constructor takes widgetId before the spans, and widthPx and heightPx after them.
			tile = new WidgetTile(x, y, widgetId, width, height, widthPx, heightPx, paddingLeft, paddingRight, paddingTop, paddingBottom);
		} catch (Exception e) {
			
		}

		// Null when construction threw, so callers of createFromParcel must handle a null tile.
		return tile;
	}

	public WidgetTile[] newTileArray(int size) {
		throw new UnsupportedOperationException();
	}
}
