/*
 * An inert tile: it has no icon or action, loads nothing and writes nothing to a parcel.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;

public class PromoTile extends Tile {
	public Object clone() {
		return copy();
	}
	
	public PromoTile(int pcellX,int pcellY) {
		super(pcellX, pcellY);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		//nothing to write
	}

	
	
	@Override
	public void load() {
	}

	@Override
	public Tile copy() {
		Tile tile = new PromoTile(cellX, cellY);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}
	
}
