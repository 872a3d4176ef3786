/*
 * Decodes a raw resource as ARGB_8888 and pads it to the sizes from MathUtils.nextPowerOfTwo. The
 * image is drawn unscaled at the top-left of a new bitmap, and the rest stays transparent.
 * textureWidth and textureHeight hold the padded size, and sourceWidth and sourceHeight hold the
 * original size. Callers can use the two sizes to map only the filled part.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.MathUtils;

import java.io.IOException;
import java.io.InputStream;

public class PowerOfTwoResourceSource extends TextureSource {
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private int resId;
	
	public PowerOfTwoResourceSource(int resId){
		super();
		this.resId = resId;
	}
	
	@Override
	public Bitmap createBitmap() {
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;  
    	Bitmap bitmapToReturn = null;
        InputStream is = FSL.getInstance().getResources().openRawResource(resId);
        
        try {
            bitmapToReturn = BitmapFactory.decodeStream(is, null, decodeOptions);
        	int w = MathUtils.nextPowerOfTwo(bitmapToReturn.getWidth());
        	int h = MathUtils.nextPowerOfTwo(bitmapToReturn.getHeight());
        	
        	textureWidth = w;
        	textureHeight = h;
        	
    	    // Prepare for a texture of power of 2
        	if (w!=bitmapToReturn.getWidth() || h!=bitmapToReturn.getHeight())
        	{
        	    // If nextPowerOfTwo gives 128x64 for a 100x60 image, the image covers 100/128 of
        	    // the width and 60/64 of the height.
        	    sourceWidth = bitmapToReturn.getWidth();
		    	sourceHeight = bitmapToReturn.getHeight();

		    	Bitmap bitmapPowerOfTwo = Bitmap.createBitmap(w, h, bitmapToReturn.getConfig());
        	    Canvas canvas= new Canvas(bitmapPowerOfTwo);
        	    Paint paint = new Paint();
        	    paint.setFilterBitmap(true);
        	    // Drawn at 0,0 without scaling, so the padding falls on the right and bottom.
        	    canvas.drawBitmap(bitmapToReturn, 0, 0, paint);

        	    // Only the padded copy is returned, so the decoded original is recycled.
        	    bitmapToReturn.recycle();
        	    return bitmapPowerOfTwo;
        	}
        	else
        	{
        		sourceWidth = bitmapToReturn.getWidth();
    			sourceHeight  = bitmapToReturn.getHeight();
        		return bitmapToReturn;
        	}
        	        	
        } finally {
            // The stream is closed on every path, and a close error is only logged.
            try {
                is.close();
            } catch (IOException e) {
                Log.e("AngleTextureEngine", "loadTexture::InputStream.close error: " + e.getMessage());
            }
        }

	}
}
