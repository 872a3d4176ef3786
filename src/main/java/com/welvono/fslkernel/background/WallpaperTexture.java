package com.welvono.fslkernel.background;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.storage.MathUtils;

/**
 * Fits the system wallpaper into a bitmap whose sides are each capped at 512 pixels.
 */
public class WallpaperTexture extends TextureSource {

    private float aspect;

    @Override
    public Bitmap createBitmap() {

        Bitmap bmp = null;

        WallpaperManager wm = WallpaperManager.getInstance(FSL.getInstance());
        Drawable drawable = wm.getDrawable();
        Bitmap rawBmp = ((BitmapDrawable)drawable).getBitmap();

        int w = Math.min(512,MathUtils.nextPowerOfTwo(rawBmp.getWidth()));
        int h = Math.min(512,MathUtils.nextPowerOfTwo(rawBmp.getHeight()));

        aspect = (float)rawBmp.getWidth()/(float)rawBmp.getHeight();

        textureWidth = w;
        textureHeight = h;

        // The raw bitmap already has the texture size, so a copy of it is used unchanged: upload
        // recycles what it gets, and the raw bitmap is the wallpaper manager's.
        if (w == rawBmp.getWidth() && h == rawBmp.getHeight()) {
            sourceWidth = rawBmp.getWidth();
            sourceHeight = rawBmp.getHeight();
            bmp = rawBmp.copy(rawBmp.getConfig(), false);
        }

        else if (rawBmp.getWidth() > w || rawBmp.getHeight() > h) {
            boolean found = false;

            // grow the width until the scaled image reaches the texture bounds
            int currentWidth = 1;
            // Stops at the first width where either side reaches its bound. Aspect 2 with w = h =
            // 512 stops at 512x256.
            while (!found) {
                int currentHeight = (int)((float)currentWidth/aspect);
                if (currentWidth < w && currentHeight < h) {
                    currentWidth++;
                }
                else {
                    found = true;
                }
            }
            int currentHeight = (int)((float)currentWidth/aspect);

            sourceWidth = currentWidth;
            sourceHeight = currentHeight;

            bmp = Bitmap.createBitmap(w,h,rawBmp.getConfig());
            Bitmap scaled = Bitmap.createScaledBitmap(rawBmp, currentWidth, currentHeight, true);

            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(scaled, 0, 0,paint);

            // The scaled copy has been drawn into bmp and is no longer needed.
            scaled.recycle();


        }
        else {
            // Smaller on both sides: copied unscaled to the top-left corner, and its own size is the
            // source size.
            sourceWidth = rawBmp.getWidth();
            sourceHeight = rawBmp.getHeight();
            Bitmap blankBmp = Bitmap.createBitmap(w, h, rawBmp.getConfig());
            Canvas canvas = new Canvas(blankBmp);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(rawBmp, 0, 0,paint);
            bmp = blankBmp;
        }

        return bmp;
    }
}
