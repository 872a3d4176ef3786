/*
 * Rebuilds an AllApplicationsTile from a Parcel for Android's Parcelable mechanism. Both interface
 * methods hand off to the public helpers.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;
import android.os.Parcelable;

final class AllApplicationsTileCreator implements Parcelable.Creator<AllApplicationsTile> {
    @Override
    public AllApplicationsTile createFromParcel(Parcel in) {
        return readTile(in);
    }

    @Override
    public AllApplicationsTile[] newArray(int size) {
        return newTileArray(size);
    }

    public AllApplicationsTile readTile(Parcel in) {
        
        // The order must match Tile.writeToParcel, which writes cellX, cellY, spanX, spanY.
        // Reading in another order would swap position and size.
        int cellX = in.readInt();            
        int cellY = in.readInt();
        
        int spanX = in.readInt();
        int spanY = in.readInt();
        
        AllApplicationsTile result = new AllApplicationsTile(cellX, cellY);        
        result.setSpanX(spanX); result.setSpanY(spanY);
        
        return result;
    }
    public AllApplicationsTile[] newTileArray(int size) {
        throw new UnsupportedOperationException();
    }
}
