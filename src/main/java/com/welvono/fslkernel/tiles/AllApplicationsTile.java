/*
 * Single-cell tile whose overlay is the all-apps button image with its label, and whose tap
 * toggles a wall through WallActions.toggleWall.
 */
package com.welvono.fslkernel.tiles;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.WallActions;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.LabelledResourceSource;

public class AllApplicationsTile extends Tile {

	/**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<AllApplicationsTile> CREATOR
            = new AllApplicationsTileCreator();
	
    
    @Override
	public Object clone() {
		return copy();
	}

    public AllApplicationsTile(int x, int y) {
        super(x, y);
        setSpanX(1);
        setSpanY(1);
    }

    @Override
	public void load() {
        // Reads the label through FSL.getInstance(), so that instance must exist when this runs.
        overlay = new LabelledResourceSource(this,
    		R.drawable.all_apps_button_normal_copie, FSL.getInstance().getString(R.string.wall_all_applications));
        TextureCache.register(overlay);
    }

    @Override
    public void select() {
    	WallActions.toggleWall();
    }
	
	@Override
	public Bitmap getIcon() {
		// The cast assumes the resource decodes to a BitmapDrawable; any other drawable type
		// throws ClassCastException.
		Drawable d = FSL.getInstance().getResources().getDrawable(R.drawable.all_apps_button_normal_copie);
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
		// The copy sits at the same cell. If load throws, for example when there is no FSL
		// instance, both copy and clone return null.
		Tile newCopy = new AllApplicationsTile(cellX, cellY);
		
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}

}
