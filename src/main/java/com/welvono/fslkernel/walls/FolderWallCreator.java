/*
 * Rebuilds a FolderWall from a parcel that holds an int count followed by that many tile values.
 */
package com.welvono.fslkernel.walls;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

final class FolderWallCreator implements Parcelable.Creator {
    //------------------------------------------------------------------------------------------//
    public Object createFromParcel(Parcel source) {
        return this.createFolderWall(source);
    }
    //------------------------------------------------------------------------------------------//
    public Object[] newArray(int size) {
        return this.newFolderWallArray(size);
    }
    //------------------------------------------------------------------------------------------//
    public FolderWall createFolderWall(Parcel source) {
        FolderWall lReturn = new FolderWall();

        int lCount = source.readInt();
        for (int i = 0; i < lCount; i++) {

            try {
                // Any exception while reading or adding an entry is logged, and that entry is
                // skipped. This includes the one addTile throws for a null entry.
                lReturn.addTile((Tile) source.readValue(Tile.class.getClassLoader()));
            } catch (Exception e) {
                DebugLog.error(e,"erreur sur lecture de tile");
            }
        }
        // Marked complete so no source fills the wall, then the bounds and center are recomputed.
        lReturn.filled = true;
        lReturn.updateBounds();
        lReturn.centerOnTiles();
        return lReturn;
    }
    //------------------------------------------------------------------------------------------//
    public FolderWall[] newFolderWallArray(int size) {
        // Creating arrays is unsupported, and this always throws.
        throw new UnsupportedOperationException();
    }
}
