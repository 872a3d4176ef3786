/*
 * Renders a tile bitmap with the icon in the upper part and up to two lines of shadowed white
 * label text centred in the space below. Font height sets how much room the text takes.
 * WallLayout.scale stretches the icon vertically and narrows the text horizontally. textOnTop lets
 * subclasses swap the two areas by translating the canvas before and after the icon is drawn.
 */
package com.welvono.fslkernel.tiles.tiledesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.scaling.LabelRenderer;
import com.welvono.fslkernel.tiles.Tile;

@SuppressWarnings("deprecation")
public class ClassicTileDesigner extends LabelRenderer {

	@Override
	public Bitmap render(String label, Bitmap img) {
		// The output always has the tile's icon size, whatever the source image size.
		Bitmap bitmap = Bitmap.createBitmap(Tile.iconWidth, Tile.iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setFilterBitmap(true);
		p.setAntiAlias(true);		
		
		p.setColor(Color.BLACK);
		p.setTextSize(18);
		p.setTextAlign(Paint.Align.CENTER);
		// The glyphs are narrowed by the same scale that divides the icon width.
		p.setTextScaleX(1f/WallLayout.scale);
		Rect bounds = new Rect();
		// "Xj" covers ascent and descent, giving a line height that does not depend on the label.
		p.getTextBounds("Xj", 0, "Xj".length(), bounds);

		// Reserve some space for icon
		int fontHeight = Math.abs(bounds.bottom - bounds.top);
		// The icon gets the height left after 2.5 text lines, capped at iconWidth: height 100,
		// font 20, scale 1 give 50.
		float iconSize = Math.min((Tile.iconHeight - fontHeight*2.5f) / WallLayout.scale, Tile.iconWidth);
		// Height left below the icon; text is centered in it.
		int lineTextEnd = (int) (Tile.iconHeight - iconSize * WallLayout.scale);
		
		// Text on top: the icon moves down to the bottom edge and the text area up to the top.
		if (textOnTop()) canvas.translate(0, lineTextEnd - 2);
		// Draw Image
		if (img != null) {
			int x = img.getWidth();
			int y = img.getHeight();
			
			android.graphics.Rect src = new android.graphics.Rect(0, 0, x, y);
			// Icon is centered horizontally, iconSize wide, iconSize*scale tall, one pixel from
			// the top.
			android.graphics.Rect dst = new android.graphics.Rect(Tile.iconWidth/2-(int)iconSize/2, 1,
					Tile.iconWidth/2+(int)iconSize/2, (int)(iconSize*WallLayout.scale)+1);

			canvas.drawBitmap(img, src, dst, p);
		}
		
		// At most two wrapped lines are drawn; further lines are dropped.
		String [] lines = wrapLines(label, 10);
		// This second shift nets lineTextEnd - iconHeight, moving the text area up: with
		// iconHeight 100 and lineTextEnd 50, the icon sits at 49 to 99 and a single line's
		// baseline at 25 instead of 75.
		if (textOnTop()) canvas.translate(0, 2 - Tile.iconHeight);
		// An empty wrap result draws no text, leaving just the icon.
		if (lines.length>0){
			String firstLine = lines[0];
			
			String secondLine = null;
			if (lines.length>1)
				secondLine = lines[1];
			
			// Shadow first, then the white text on top
			p.setColor(0x50000000);
			// An empty second line is drawn as a single line.
			if(secondLine != null && !secondLine.equals("")) {
				p.getTextBounds(firstLine, 0, firstLine.length(), bounds);
				// The two lines sit one fontHeight apart around the middle of the text area; the
				// shadow is offset by one pixel.
				canvas.drawText(firstLine, Tile.iconWidth/2+1, Tile.iconHeight - lineTextEnd/2 - fontHeight/2 + 1, p);
				canvas.drawText(secondLine, Tile.iconWidth/2+1, Tile.iconHeight - lineTextEnd/2 + fontHeight/2 + 1, p);
				p.setColor(Color.WHITE);
				p.getTextBounds(secondLine, 0, secondLine.length(), bounds);
				// With iconHeight 100, lineTextEnd 50 and fontHeight 20, the baselines land at 65
				// and 85.
				canvas.drawText(firstLine, Tile.iconWidth/2, Tile.iconHeight - lineTextEnd/2 - fontHeight/2, p);
				canvas.drawText(secondLine, Tile.iconWidth/2, Tile.iconHeight - lineTextEnd/2 + fontHeight/2, p);	
			} else {
				p.getTextBounds(firstLine, 0, firstLine.length(), bounds);
				// A single line's baseline sits mid-way in the text area, 75 for those same
				// numbers.
				canvas.drawText(firstLine, Tile.iconWidth/2+1, Tile.iconHeight - lineTextEnd/2+1, p);
				p.setColor(Color.WHITE);
				canvas.drawText(firstLine, Tile.iconWidth/2, Tile.iconHeight - lineTextEnd/2, p);
			}
		}
		
		return bitmap;

	}

	/**
	 * False: the icon sits at the top and the text below it.
	 */
	protected boolean textOnTop() {
		return false;
	}

	@Override
	public String getText() {
		return "Classic Tile";
	}

}
