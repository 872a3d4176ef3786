/*
 * Rebuilds a DesktopWall from a parcel that holds an int count followed by that many tile values,
 * each added in order through addTile.
 */
package com.welvono.fslkernel.walls;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

 final class DesktopWallCreator implements Parcelable.Creator {
    //------------------------------------------------------------------------------------------//
    public Object createFromParcel(Parcel source) {
        return this.createWall(source);
    }
    //------------------------------------------------------------------------------------------//
    public Object[] newArray(int size) {
        return this.newWallArray(size);
    }
    //------------------------------------------------------------------------------------------//
    public DesktopWall createWall(Parcel source) {
        DesktopWall lReturn = new DesktopWall();

        int lCount = source.readInt();
        for (int i = 0; i < lCount; i++) {

            try {
                Tile lTile = (Tile) source.readValue(Tile.class.getClassLoader());
                // Null entries are skipped. An exception on one entry is logged, and the loop
                // moves on to the next index.
                if (lTile != null) lReturn.addTile(lTile);
            } catch (Exception e) {
                DebugLog.error(e,"erreur sur lecture de tile");
            }
        }
        // Marked filled so that no tile source refills the wall on its first frame. relayout then
        // recomputes the column range.
        lReturn.filled = true;
        lReturn.relayout();
        return lReturn;
    }
    //------------------------------------------------------------------------------------------//
    public DesktopWall[] newWallArray(int size) {
        // Creating arrays is unsupported, and this always throws.
        throw new UnsupportedOperationException();
    }
    //------------------------------------------------------------------------------------------//
}
