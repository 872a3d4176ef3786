/*
 * Holds the dock's tiles in a Parcelable list and stores them in the dock info file. save queues a
 * DockSaveTask on AppRegistry, which parcels the dock and writes the file. load reads those bytes
 * back into a Parcel and rebuilds the Dock through its CREATOR. Any failure while loading produces
 * a default dock of three tiles, which is saved at once. Tiles added while a workspace exists are
 * attached to its bottom dock wall.
 */
package com.welvono.fslkernel.walls.dockwall;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.BrowserTile;
import com.welvono.fslkernel.tiles.DialerTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.DesktopWall;
import com.welvono.fslsdk.util.DebugLog;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

 
public class Dock implements Parcelable {
	protected CopyOnWriteArrayList<Tile> tiles;
	
    public Dock() {
        tiles=new CopyOnWriteArrayList<Tile>();
    }

    protected void addTile(Tile tile) {
        if (FSL.getWorkspace()!=null) {
        	tile.setWall(FSL.getWorkspace().getBottomDock());
        }    
        tiles.add(tile);
    }
    
    public CopyOnWriteArrayList<Tile> getTiles() {
        return tiles;
    }
    
    private void loadTiles() {
        // A tile that fails to load is skipped silently so the rest still load.
        for (Tile tile : tiles) {
            try {
                tile.load();
            } catch (Exception e) {}
        }
    }


	public void writeToParcel(Parcel parcel, int flags) {
		// Layout: the tile count, then each tile through writeValue; DockCreator reads the count
		// and then that many values.
		parcel.writeInt(getTiles().size());
		for (Tile tile : getTiles()) {
			try {
				parcel.writeValue(tile);
			} catch (Exception e) {
				DebugLog.error(e, "erreur sur sauvegarde de tile");
			}
		}		
	}
	
	public void save(Context context){
        DebugLog.info("Sauvegarde du dock");
		AppRegistry.getInstance(context).enqueue(new DockSaveTask(this, context));
	}

	// falls back to a default dock when no saved dock can be read
	@SuppressWarnings("resource")
	public static Dock load(Context context, boolean deferLoad) {
		Dock result;
		DebugLog.info("Chargement du dock");
		try {
			Parcel parcel = Parcel.obtain();
			File dockFile = new File(StorageUtils.getDockInfoPath(context));
			// A missing file is thrown so it takes the same default path as a corrupt one.
			if (!dockFile.exists()) {
				throw new Exception();
			}
			
			byte[] readFile = StorageUtils.readFile(dockFile);
			parcel.unmarshall(readFile, 0, readFile.length);
			parcel.setDataPosition(0);
			// readValue finds the Dock CREATOR from the class name that DockSaveTask wrote with
			// writeValue.
			result = (Dock) parcel.readValue(DesktopWall.class.getClassLoader());
			if (!deferLoad) {
				result.loadTiles();
			}
		} catch (Exception e) {
			DebugLog.error(e, "erreur de restauration de bottom wall");
			result = new Dock();
			// Defaults are all applications at column 0, dialer at -1 and browser at 1, inside the
			// dock wall's -3..3 column range.
			AllApplicationsTile allApplicationsTile = new AllApplicationsTile(0, 0);
			result.addTile(allApplicationsTile);
			DialerTile dialerTile = new DialerTile(-1, 0);
			result.addTile(dialerTile);
			BrowserTile browserTile = new BrowserTile(1, 0);
			result.addTile(browserTile);
			// With deferLoad the default tiles are created but their load is left to the caller.
			if (!deferLoad) {
				allApplicationsTile.load();
				dialerTile.load();
				browserTile.load();
			}
			// Saving the default dock lets the next load find a file.
			result.save(context);
		}
		return result;
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Dock> CREATOR = new DockCreator();
}
