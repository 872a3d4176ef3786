/*
 * Runs the slow half of AppIconSource. It loads the activity's label and icon and renders them
 * through the layout's tile designer. It saves the result in ImageCache under the component name,
 * then clears the owner's loading flag.
 */
package com.welvono.fslkernel.scaling;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;

class AppIconTask implements Runnable {

    final AppIconSource owner;

    AppIconTask(AppIconSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final FSL context = FSL.getInstance();
        final PackageManager packageManager = context.getPackageManager();
        final String label = owner.appInfo.getActivityInfo().loadLabel(packageManager).toString();

        Bitmap bitmap = null;

        WallLayout layout = WallLayout.getInstance();
		LabelRenderer labelRenderer = layout.createTileDesigner();
		Drawable drawable = owner.appInfo.getActivityInfo().loadIcon( packageManager );
		// A BitmapDrawable's bitmap is passed to the renderer as it is.
		if (drawable instanceof BitmapDrawable)
		{
            bitmap =
            	labelRenderer.render(label, ((BitmapDrawable) owner.appInfo.getActivityInfo().loadIcon( packageManager )).getBitmap());			
		} else {
			// Any other drawable is first painted onto a new ARGB canvas of Tile.iconWidth by
			// Tile.iconHeight. tmp is recycled after render, so the renderer's output must not be
			// tmp itself.
			Bitmap tmp = Bitmap.createBitmap(Tile.iconWidth, Tile.iconHeight,Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, Tile.iconWidth, Tile.iconHeight);
	        drawable.draw(new Canvas(tmp));
			bitmap = labelRenderer.render(label,tmp);
			tmp.recycle();
		}
            
        ImageCache.saveIcon(FSL.getInstance(), owner.appInfo.getComponentName(), bitmap);
        // Cleared only after the save, so a later cache miss can queue a new task.
        owner.loading = false;
    }
}
