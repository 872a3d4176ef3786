/*
 * A 1x1 tile that opens the system settings screen. load builds its label texture from the process
 * drawable and the settings string.
 */
package com.welvono.fslkernel.tiles;

import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.LabelledResourceSource;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

public class SettingsTile extends Tile {
	
	@Override
	public Object clone() {
		return copy();
	}

	public static final Parcelable.Creator<SettingsTile> CREATOR = new SettingsTileCreator();
	
	public SettingsTile(int pcellX,int pcellY) {
		super(pcellX, pcellY);
		setSpanX(1);
		setSpanY(1);
	}

	public void load() {
		overlay = new LabelledResourceSource(this, R.drawable.process, FSL.getInstance().getString(R.string.shortcut_settings));
		TextureCache.register(overlay);

	}

	@Override
	public void select(){
		DebugLog.logCaller();
		// Unlike GetProTile, no exception is caught here, so a launch failure reaches the caller.
		FSL.launchIntent(new Intent(Settings.ACTION_SETTINGS));
	}

	public int describeContents() {
		return 3;
	}
	
	
	@Override
	public Tile copy() {
		// Only the cell is copied. If load throws, copy and clone return null.
		Tile tile = new SettingsTile(cellX, cellY);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}

}
