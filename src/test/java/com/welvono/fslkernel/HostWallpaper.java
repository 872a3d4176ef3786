package com.welvono.fslkernel;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host fix: Robolectric's WallpaperManager.getDrawable() is always null, where a device gives its
 * wallpaper (a default one at least). The launcher's wallpaper texture then never loads, and since
 * it is the first texture of every frame, the upload throttle lets no other texture load either.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (bitmap == null) bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}
}
