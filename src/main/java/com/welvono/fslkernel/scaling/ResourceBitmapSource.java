/*
 * Decodes a resource and places it on a transparent ARGB canvas of Tile.iconWidth by
 * Tile.iconHeight. The image is stretched into a box size pixels tall and size/WallLayout.scale
 * pixels wide. The box is centred horizontally and rests on the bottom edge.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;

import java.io.IOException;
import java.io.InputStream;

public class ResourceBitmapSource extends TextureSource {
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private int resId;
	/**
	 * Height in pixels of the drawn image. Its width is this value divided by WallLayout.scale.
	 */
	private float size;
	
	public ResourceBitmapSource(int resId, float size) {
		super();
		this.resId = resId;
		this.size = size;
	}

	public Bitmap fitToTile(Bitmap bitmap)
	{
		Bitmap output = Bitmap.createBitmap(Tile.iconWidth,Tile.iconHeight, Bitmap.Config.ARGB_8888);
	    Canvas canvas= new Canvas(output);
	    
	    final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
	    
	    final int bitmapWidth = bitmap.getWidth();
	    final int bitmapHeight = bitmap.getHeight();
	    final Rect src = new Rect( 0,0,bitmapWidth, bitmapHeight );
	    
	    // For example, size 64 and scale 2 give a 32x64 box. With a 100x120 icon, that means left
	    // 34, right 66, top 56 and bottom 120.
	    final int destWidth = (int) (size / WallLayout.scale);
	    final int destHeight = (int) (size);
	    
	    // Integer halving makes an odd width lose a pixel: 33 becomes 16 on each side, which is
	    // 32.
	    final int left = Tile.iconWidth/2 - destWidth/2;
	    final int top = Tile.iconHeight -destHeight - 0;
	    final int right = Tile.iconWidth/2 + destWidth/2;
	    final int bottom = Tile.iconHeight  - 0;
	    
	    final Rect dst = new Rect(left, top, right, bottom);  
	    
	    // The whole source is stretched into dst, so its aspect ratio is not kept.
	    canvas.drawBitmap(bitmap, src, dst, paint);
	    
	    paint.setColor(Color.BLACK);
	    paint.setTextSize(12);
	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setTextScaleX(1f/WallLayout.scale);
	    return output;		
	}
	
	
	@Override
	public Bitmap createBitmap() {
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;  
    	Bitmap bitmapToReturn = null;
        InputStream is = FSL.getInstance().getResources().openRawResource(resId);
        
        try {
            bitmapToReturn = BitmapFactory.decodeStream(is, null, decodeOptions);
            return fitToTile(bitmapToReturn);
        } finally {
            // The stream is closed whether fitToTile returns or throws. A close error is ignored.
            try {
                is.close();
            } catch (IOException e) {
            }
        }

	}
}
