/*
 * Shadows WallpaperManager so that getDrawable wraps the bitmap stored for the system wallpaper,
 * or a shared blank 960x800 bitmap made on first need when none is set. setLive makes up the
 * wallpaper info of a live wallpaper and stores it where the shadow reports it from.
 */
package com.welvono.fslkernel;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: Robolectric keeps the bitmap given to WallpaperManager.setBitmap but its getDrawable
 * asks a wallpaper service that does not run here and returns null. This one hands the stored
 * bitmap back, or a built-in one, as the system does: the manager keeps that bitmap and shares it
 * with every caller. Without it the wallpaper texture
 * fails on every frame and takes the frame's one texture upload, so tile icons never load. A
 * live wallpaper is set with {@link #setLive}: the host's setWallpaperComponent needs the
 * service's wallpaper XML, which this app does not have.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaper extends ShadowWallpaperManager {

	/**
	 * Created once and then reused by every later call and test in the JVM, so all these drawables
	 * share one bitmap.
	 */
	private static Bitmap builtIn;

	@Implementation
	protected Drawable getDrawable() {
		Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (bitmap == null) {
			// Like a device, the system has a built-in wallpaper until one is set.
			if (builtIn == null) builtIn = Bitmap.createBitmap(960, 800, Bitmap.Config.ARGB_8888);
			bitmap = builtIn;
		}
		// Each call wraps the same bitmap in a new drawable.
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}

	/** Makes getWallpaperInfo report a live wallpaper run by the given service. */
	public static void setLive(ComponentName service) {
		ResolveInfo resolve = new ResolveInfo();
		resolve.serviceInfo = new ServiceInfo();
		resolve.serviceInfo.packageName = service.getPackageName();
		resolve.serviceInfo.name = service.getClassName();
		resolve.serviceInfo.applicationInfo = new ApplicationInfo();
		resolve.serviceInfo.applicationInfo.packageName = service.getPackageName();
		// The info is read back from a parcel. The values written here must follow the order
		// WallpaperInfo's parcel constructor reads them, ahead of the ResolveInfo; a mismatch
		// shifts every later field.
		Parcel parcel = Parcel.obtain();
		parcel.writeString(null); // settings activity
		for (int i = 0; i < 5; i++) parcel.writeInt(0); // thumbnail, author, description, context uri, context description
		parcel.writeInt(0); // show metadata in preview
		parcel.writeInt(0); // supports ambient mode
		parcel.writeString(null); // settings slice uri
		parcel.writeInt(0); // supports multiple displays
		parcel.writeInt(0); // default unfold transition
		resolve.writeToParcel(parcel, 0);
		// Rewinds so the read starts at the first value written.
		parcel.setDataPosition(0);
		WallpaperInfo info = WallpaperInfo.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The info goes into the shadow's static field, which getWallpaperInfo reports, and stays
		// there for later calls until replaced.
		ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", info);
	}
}
