/*
 * Tile designer that renders the Classic tile at full size and then draws it scaled down into the
 * middle of a new bitmap.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslkernel.tiles.Tile;

/**
 * The Classic tile shrunk to three quarters and centered, so icon and text are both smaller.
 */
public class SmallTileDesigner extends ClassicTileDesigner {
	private static final float SHRINK = 0.75f;

	@Override
	public Bitmap render(String label, Bitmap img) {
		Bitmap classic = super.render(label, img);
		Bitmap bitmap = Bitmap.createBitmap(Tile.iconWidth, Tile.iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		p.setAntiAlias(true);

		int w = (int) (Tile.iconWidth * SHRINK);
		// With 100x100 the box is 75 wide, but w/2 rounds down to 37, giving 13 to 87, 74 pixels.
		int h = (int) (Tile.iconHeight * SHRINK);
		Rect dst = new Rect(Tile.iconWidth/2 - w/2, Tile.iconHeight/2 - h/2,
				Tile.iconWidth/2 + w/2, Tile.iconHeight/2 + h/2);
		canvas.drawBitmap(classic, null, dst, p);
		// The full-size render is freed once copied.
		classic.recycle();
		return bitmap;
	}

	@Override
	public String getText() {
		return "Small";
	}

}
