/*
 * Base for 1x1 tiles whose icon is a drawable resource. Subclasses supply getIconRes and getLabel,
 * and load combines both into one labelled texture.
 */
package com.welvono.fslkernel.tiles;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.LabelledResourceSource;
import com.welvono.fslkernel.main.FSL;

public abstract class RessourceTile extends Tile {

	protected abstract int getIconRes(); 
	
	public RessourceTile(int pcellX, int pcellY) {
		super(pcellX, pcellY);
		setSpanX(1);
		setSpanY(1);
	}
	
	@Override
	public void load() {
		overlay = new LabelledResourceSource(this, getIconRes(), getLabel());
		TextureCache.register(overlay);
	}

	@Override
	public boolean hasIcon() {
		return true;
	}

	@Override
	public Bitmap getIcon() {
		// The resource must be a bitmap drawable, otherwise the cast throws ClassCastException.
		BitmapDrawable icon = (BitmapDrawable) FSL.getInstance().getResources().getDrawable(getIconRes());
		return icon.getBitmap();
	}

}
