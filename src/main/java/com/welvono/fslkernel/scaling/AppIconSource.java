/*
 * Supplies the bitmap for an app tile's texture. On a bottom dock wall it renders the tile's icon
 * at once with a NoTextTileDesigner. Elsewhere it returns the icon from ImageCache. On a miss it
 * queues one AppIconTask to build and save the icon, and it returns null until a later call finds
 * the saved icon.
 */
package com.welvono.fslkernel.scaling;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.infos.AppInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.tiledesigner.NoTextTileDesigner;
import com.welvono.fslkernel.walls.dockwall.BottomDockWall;

public class AppIconSource extends TextureSource {
	AppInfo appInfo;
	/**
	 * True while an AppIconTask is queued, and cleared by that task. It keeps repeated
	 * createBitmap calls from queuing duplicates.
	 */
	boolean loading;
	public Tile tile;
	public AppIconSource(Tile tile, AppInfo info)
	{
		this.tile = tile;
		this.appInfo = info;
	}
	@Override
	public Bitmap createBitmap() {	
		if (tile!=null && tile.getWall()!=null && tile.getWall() instanceof BottomDockWall)
		{
			final FSL context = FSL.getInstance();
	        final PackageManager packageManager = context.getPackageManager();
	        final String label = appInfo.getActivityInfo().loadLabel(packageManager).toString();
			LabelRenderer labelRenderer = new NoTextTileDesigner();
			return labelRenderer.render(label, tile.getIcon());
		}
        Bitmap bitmap = ImageCache.loadIcon(FSL.getInstance(), appInfo.getComponentName());
        // A null result means no texture can be made yet.
        if (bitmap == null) {
        	if (loading == false)
        	{
        		loading = true;
	            Runnable task = new AppIconTask(this);
	            AppRegistry.getInstance(FSL.getInstance()).enqueue(task);
        	}
        }
            
        return bitmap;
	}
}
