/*
 * Single-cell shortcut that opens the phone dialer, drawn as the phone icon with the dialer label.
 */
package com.welvono.fslkernel.tiles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.LabelledResourceSource;
import com.welvono.fslsdk.util.DebugLog;

public class DialerTile extends Tile {

    /**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<DialerTile> CREATOR
            = new DialerTileCreator();
	
    @Override
	public Object clone() {
		return copy();
	}

    public DialerTile(int x, int y) {
        super(x, y);
        setSpanX(1);
        setSpanY(1);
    }
    
    @Override
	public void load() {
        // Reads the label through FSL.getInstance(), so load throws without it, and copy turns
        // that into a null result.
        overlay = new LabelledResourceSource(this, R.drawable.phone,
                FSL.getInstance().getString(R.string.shortcut_dialer));
        TextureCache.register(overlay);
    }

    @Override
    public void select() {
    	DebugLog.logCaller();
        // ACTION_DIAL with no data opens the dialer with an empty number and does not place a
        // call.
        FSL.launchIntent(new Intent(Intent.ACTION_DIAL, null));
    }

	@Override
	public Bitmap getIcon() {
		// Assumes a bitmap resource; other drawable types throw ClassCastException.
		Drawable d = FSL.getInstance().getResources().getDrawable(R.drawable.phone);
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
		// Keeps this tile's cell; the constructor resets the span to 1×1.
		Tile newCopy = new DialerTile(cellX, cellY);
		
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}
}
