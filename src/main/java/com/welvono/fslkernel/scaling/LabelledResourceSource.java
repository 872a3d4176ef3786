/*
 * Renders a label over a raw resource image, or over no image when resId is -1. The bottom dock
 * wall uses NoTextTileDesigner, and other walls use the layout's tile designer.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.tiledesigner.NoTextTileDesigner;
import com.welvono.fslkernel.walls.dockwall.BottomDockWall;

import java.io.IOException;
import java.io.InputStream;

public class LabelledResourceSource extends TextureSource {
	/**
	 * Static and shared by all instances. inPreferredConfig is set again on each call.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private int resId;
	public Tile tile;
	private String label;
	
	public LabelledResourceSource(Tile tile,int resId, String label){
		super();
		this.tile = tile;
		this.resId = resId;
		this.label = label;
	}
	
	@Override
	public Bitmap createBitmap() {
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		final InputStream is;
		// resId -1 opens no stream and passes a null background to the renderer.
		if (resId == -1)
			is = null;
		else
			is = FSL.getInstance().getResources().openRawResource(resId);
        try {
        	Bitmap background;
            if (resId == -1)
            	background = null;
            else
            	background = BitmapFactory.decodeStream(is, null, decodeOptions);
            LabelRenderer renderer;
            if (tile!=null && tile.getWall()!=null && tile.getWall() instanceof BottomDockWall)
            	renderer = new NoTextTileDesigner();
            else
            	renderer = WallLayout.getInstance().createTileDesigner();
            
            return renderer.render(label, background);
 
        } finally {
            // The stream is closed whether render returns or throws. A close failure is ignored.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
	}
}
