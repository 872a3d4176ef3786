/*
 * A 1x1 resource tile labelled with the get-pro string. It uses the app icon, and tapping it opens
 * proUrl through a VIEW intent.
 */
package com.welvono.fslkernel.tiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

/**
 * Tile representing the GetPro shortcut
 * Clicking on this tile will display the google play page to get the Pro Version
 *
 */
public class GetProTile extends RessourceTile {

	@Override
	public Object clone() {
		return copy();
	}

	public static final Parcelable.Creator<GetProTile> CREATOR = new GetProTileCreator();

	String proUrl = "market://details?id=PRO_APP_ID&referrer=utm_source%3Dfreeversion%26utm_medium%3Dapp%26utm_campaign%3Dfree";

	public GetProTile(int pcellX, int pcellY) {
		super(pcellX, pcellY);
	}

	@Override
	protected int getIconRes() {
		return R.drawable.icon;
	}

	@Override
	public String getLabel() {
		return FSL.getInstance().getString(R.string.get_pro_version);
	}

	@Override
	public void select(){
		DebugLog.logCaller();
		// Any exception from the launch, such as when no app handles the URI, is logged instead of
		// thrown, so a tap never fails.
		try {
			FSL.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(proUrl)));
		}
		catch (Exception e) {
			DebugLog.error(e,"impossible de lancer le market pour getprotile");
		}	
	}

	public int describeContents() {
		return 3;
	}
	
	@Override
	public Tile copy() {
		// The copy keeps only the cell, and it is null if load throws.
		Tile tile = new GetProTile(cellX, cellY);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}

}
