/*
 * Single-cell shortcut that opens the configured default browser URL through a VIEW intent, drawn
 * as a labelled browser icon.
 */
package com.welvono.fslkernel.tiles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.LabelledResourceSource;
import com.welvono.fslsdk.util.DebugLog;

public class BrowserTile extends Tile {

    /**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<BrowserTile> CREATOR
            = new BrowserTileCreator();
    
	@Override
	public Object clone() {
		return copy();
	}

    public BrowserTile(int x, int y) {
        super(x, y);
        setSpanX(1);
        setSpanY(1);
    }

    @Override
	public void load() {
        // Needs FSL.getInstance() for the label; without it load throws and copy returns null.
        overlay = new LabelledResourceSource(this, R.drawable.hotseat_browser_normal,
                FSL.getInstance().getString(R.string.shortcut_browser));
        TextureCache.register(overlay);
    }

    @Override
    public void select() {
    	DebugLog.logCaller();
        // defaultUri substitutes the "{CID}" placeholder of the configured URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, defaultUri());
        // BROWSABLE limits the match to activities that declare they can be opened from web links.
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        FSL.launchIntent(browserIntent);
    }
    
    private static Uri defaultUri() {
    	String uriText = FSL.getInstance().getString(R.string.default_browser_url);
        // String.replace swaps every "{CID}", so a template ending in "?client={CID}" ends in
        // "?client=android-google". A URL without the placeholder passes through unchanged.
        uriText = uriText.indexOf("{CID}") != -1 ? 
        		uriText.replace("{CID}", "android-google") : uriText;
        return Uri.parse(uriText);
	}

	@Override
	public Bitmap getIcon() {
		// Assumes a bitmap resource; other drawable types throw ClassCastException.
		Drawable d = FSL.getInstance().getResources().getDrawable(R.drawable.hotseat_browser_normal);
		return ((BitmapDrawable)d).getBitmap();
	}

	@Override
	public boolean hasIcon() {
		return true;
	}
	
	@Override
	public int describeContents() {
		return 5;
	}
	
	@Override
	public Tile copy() {
		// Same cell with a fresh overlay; the result is null if load fails.
		Tile newCopy = new BrowserTile(cellX, cellY);
		
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}

}
