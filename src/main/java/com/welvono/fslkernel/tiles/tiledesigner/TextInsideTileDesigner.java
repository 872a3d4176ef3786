/*
 * Tile designer that scales the icon to the full tile and overlays the Classic label rendered
 * without an icon.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.tiles.Tile;

/**
 * The icon fills the tile and the Classic label is drawn over its lower part.
 */
public class TextInsideTileDesigner extends ClassicTileDesigner {

	@Override
	public Bitmap render(String label, Bitmap img) {
		Bitmap bitmap = Bitmap.createBitmap(Tile.iconWidth, Tile.iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		p.setAntiAlias(true);

		if (img != null) {
			// As wide as the tile allows, width divided by scale as in Classic, centered.
			int w = (int) Math.min(Tile.iconWidth, Tile.iconHeight / WallLayout.scale);
			// 100x100 at scale 1.25 gives w = min(100, 80) = 80 and h = 100, so dst spans 10 to 90
			// across and the full height.
			int h = (int) (w * WallLayout.scale);
			Rect dst = new Rect(Tile.iconWidth/2 - w/2, Tile.iconHeight/2 - h/2,
					Tile.iconWidth/2 + w/2, Tile.iconHeight/2 + h/2);
			canvas.drawBitmap(img, null, dst, p);
		}

		// Classic without an icon leaves only the label, in the lower part of the tile.
		Bitmap text = super.render(label, null);
		// Drawn after the icon so the label is on top.
		canvas.drawBitmap(text, 0, 0, p);
		// The label layer is freed once merged.
		text.recycle();
		return bitmap;
	}

	@Override
	public String getText() {
		return "Text inside";
	}

}
