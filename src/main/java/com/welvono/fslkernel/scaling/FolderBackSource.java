/*
 * Makes a folder tile texture from the tile's icon. When MathUtils.nextPowerOfTwo leaves both
 * sides unchanged, the icon is used as it is. Otherwise the shared folder-back image is scaled to
 * w by h, and the icon is stretched over it. The method records the texture and source sizes
 * either way.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.MathUtils;
import com.welvono.fslkernel.tiles.Tile;

public class FolderBackSource extends TextureSource {
	/**
	 * Decoded on the first construction and shared by every instance.
	 */
	private static Bitmap folderBack;
	private Tile tile;
	
	public FolderBackSource(Tile tile)
	{		
		this.tile = tile;
		if (folderBack==null)
			folderBack = BitmapFactory.decodeResource(FSL.getInstance().getResources(), R.drawable.folderback);
	}
	
	@Override
	public Bitmap createBitmap() {
		Bitmap iconSource = tile.getIcon();
		// With no icon there is no bitmap, so no texture is made.
		if (iconSource==null)
			return null;
	  	int w = MathUtils.nextPowerOfTwo(iconSource.getWidth());
    	int h = MathUtils.nextPowerOfTwo(iconSource.getHeight());
		textureWidth = w;
		textureHeight = h;
    	if (w!=iconSource.getWidth() || h!=iconSource.getHeight()){
    		// Here the icon fills the whole padded bitmap, so the source size equals the texture
    		// size.
    		sourceWidth = w;
    		sourceHeight = h;
    		Bitmap b = Bitmap.createScaledBitmap(FolderBackSource.folderBack, w, h, true);
    		Canvas canvas = new Canvas(b);
    		Paint paint = new Paint();
    		paint.setFilterBitmap(true);
    		canvas.drawBitmap(iconSource, new Rect(0,0,iconSource.getWidth(), iconSource.getHeight()), new Rect(0,0,w,h)  , paint);
    		return b;
    	}
    	else
    	{
    		sourceWidth = iconSource.getWidth();
    		sourceHeight = iconSource.getHeight();
    	}		
    	
		return iconSource;
	}

}
