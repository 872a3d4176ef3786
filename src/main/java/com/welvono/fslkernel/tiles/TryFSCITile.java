/*
 * A resource tile whose icon and label come from app resources. Selecting it launches a view
 * intent for a store page instead of running the base highlight animation and overlay.
 */
package com.welvono.fslkernel.tiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

public class TryFSCITile extends RessourceTile {
     public static final Parcelable.Creator<TryFSCITile> CREATOR = new TryFSCITileCreator();
     String marketUrl = "market://details?id=com.example.fsci&referrer=utm_source%3Dfslfreeversion%26utm_medium%3Dapp%26utm_campaign%3Dfslfree";
     @Override
     public Object clone() {        
         // clone simply returns copy, so it can also return null.
         return copy();
     }
     
     public TryFSCITile(int cellX, int cellY) {
       super(cellX, cellY);
     }

     @Override
     protected int getIconRes() { return R.drawable.icon_fsci; }

     @Override
     public String getLabel() { return FSL.getInstance().getString(R.string.try_fsci); }

     @Override
     public void select() {
       DebugLog.logCaller();
       // If the launch fails, for example because no app handles the URI, the exception is logged
       // and swallowed, so selecting the tile does not propagate it.
       try {
         FSL.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
       } catch (Exception e) {
         DebugLog.error(e, "impossible de lancer le market pour TryFSCITile");                       
       }
     }
     
     @Override
     public int describeContents() { return 3; }

     @Override
     public Tile copy() {
       // The copy is a fresh tile at the same cell, loaded straight away. If load throws, the
       // result is null, and callers must handle that.
       Tile result = new TryFSCITile(cellX, cellY);
       try { result.load();
       } catch (Exception e) { result = null; }
       
       return result;
     }

     
}
