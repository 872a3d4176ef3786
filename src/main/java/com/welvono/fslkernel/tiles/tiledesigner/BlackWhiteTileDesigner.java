/*
 * Tile designer that greys the icon first and then reuses the Classic layout for both icon and
 * label.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Classic layout with the icon in grey. The icon is drawn through a saturation 0 filter into a
 * copy, so the caller's bitmap is left untouched.
 */
public class BlackWhiteTileDesigner extends ClassicTileDesigner {

	@Override
	public Bitmap render(String label, Bitmap img) {
		if (img == null)
			return super.render(label, null);

		// Same size as the icon, so drawing at 0,0 converts every pixel.
		Bitmap grey = Bitmap.createBitmap(img.getWidth(), img.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		p.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(img, 0, 0, p);

		Bitmap bitmap = super.render(label, grey);
		// Classic has already drawn the grey copy into its own bitmap by the time it returns, so
		// the copy can be freed.
		grey.recycle();
		return bitmap;
	}

	@Override
	public String getText() {
		return "Black and white";
	}

}
