/*
 * Tile designer that draws only the icon, shrunk to 0.7 of the tile and nudged upward, with no
 * label.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.scaling.LabelRenderer;
import com.welvono.fslkernel.tiles.Tile;

@SuppressWarnings("deprecation")
public class NoTextTileDesigner extends LabelRenderer{

	/**
	 * The label is ignored; a null image yields an empty transparent bitmap.
	 */
	@Override
	public Bitmap render(String label, Bitmap img) {
		// A fresh transparent bitmap of the tile's icon size is made on every call.
		Bitmap bitmap = Bitmap.createBitmap(Tile.iconWidth, Tile.iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		// Filtering and antialiasing smooth the scaled icon's edges.
		p.setAntiAlias(true);
		
		// Draw Image
		if (img != null) {
			int x = img.getWidth();
			int y = img.getHeight();
			float shrinkingFactor=0.7f;
			Rect src = new Rect(0, 0, x, y);
			// Box is 0.7 of the icon, width divided by scale, centered and raised 10 px: 100x100
			// at scale 1 gives 15,5 to 85,75.
			Rect dst = new Rect(Tile.iconWidth/2-(int)(Tile.iconHeight*shrinkingFactor/WallLayout.scale)/2
					, Tile.iconHeight/2-(int)(Tile.iconWidth*shrinkingFactor)/2-10,
					Tile.iconWidth/2+(int)(Tile.iconHeight*shrinkingFactor/WallLayout.scale)/2, Tile.iconHeight/2+(int)(Tile.iconWidth*shrinkingFactor)/2-10);

			// drawBitmap stretches the whole source into dst, so the icon's aspect ratio is not
			// kept.
			canvas.drawBitmap(img, src, dst, p);
		}

		return bitmap;
	}

	@Override
	public String getText() {
		return "No text";
	}

}
