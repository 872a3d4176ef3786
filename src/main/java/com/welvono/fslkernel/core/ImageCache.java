/*
 * Stores and loads PNG bitmaps for app icons and contact photos as one file per key in the app
 * cache directory. Each path starts with P_ or L_, chosen by WallLayout.portrait, so portrait and
 * landscape entries are kept apart. Loads return null when the file is older than a randomized
 * validity window or cannot be decoded. Save, load and delete log errors instead of throwing them.
 * clearCache removes the plain files at the top of the cache directory.
 */
package com.welvono.fslkernel.core;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Cache de Image pas trop degueulasse :]
 */
public class ImageCache {
	
	private static boolean isExpired(File path,long validityInMilliSecond) {
		boolean res = true;
		try {
			// Math.abs treats a future timestamp like a past one. A missing file has lastModified
			// 0, so its delta is huge and it counts as expired.
			long delta = Math.abs(path.lastModified()- new Date().getTime());
			res = delta > validityInMilliSecond;
		} catch (Exception ex) {}
		return res;
	}
	
	private static String cachePrefix() {
    	return cachePrefix(WallLayout.portrait);
	}

	private static String cachePrefix(boolean portrait) {
    	return portrait ? FSL.getInstance().getCacheDir().getAbsolutePath() + File.separator + "P_" : FSL.getInstance().getCacheDir().getAbsolutePath() + File.separator + "L_";
	}
	
	public static void saveIcon(Context con,ComponentName cn, Bitmap image){
		try {
			FileOutputStream outputStream = new FileOutputStream(ImageCache.iconCachePath(con,cn));
			image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (Exception ex) {
			DebugLog.error(ex,"erreur sur sauvegarde screenshot");
		}
	}
	
	public static Bitmap loadIcon(Context con,ComponentName cn){
		Bitmap b = null;
		try {
			String fileName 	= ImageCache.iconCachePath(con,cn);
			// Seven days (604,800,000 ms) plus a random 0 to 86,400,000 ms, so icons saved
			// together do not all expire at the same moment.
			long validityInMilliSecond = 7*24*3600*1000l + (long)(Math.random()*24l*3600l*1000l);
			if (!ImageCache.isExpired(new File(fileName),validityInMilliSecond)) {
				b = BitmapFactory.decodeFile(fileName);
			}
		} catch (Exception ex) {
			DebugLog.error(ex,"erreur sur chargement cache screenshot");
		}
		return b;
	}
	
	public static String iconCachePath(Context con,ComponentName cn) {
		// Tile.iconWidth and iconHeight are part of the name, so after a change of icon size the
		// old files are no longer found.
		return cachePrefix() + "icon_" + cn.getPackageName() + "_" + cn.getClassName() + "_" + Tile.iconWidth + "_" + Tile.iconHeight + ".cache";
	}

	public static void deleteContactCache(String contactId) {
		try {
			String fileName 	= contactCachePath(contactId);
			File file = new File(fileName);
			if (file.exists()) file.delete();
		} catch (Exception ex) {
			DebugLog.error(ex,"erreur sur suppression cache contact");
		}
	}
	
	
	public static Bitmap loadContactPhoto(String contactId){
		Bitmap b = null;
		try {
			String fileName 	= contactCachePath(contactId);
			// Two days (172,800,000 ms) plus a random 0 to 28,800,000 ms.
			long validityInMilliSecond = 2*24*3600*1000l + (long)(Math.random()*8l*3600l*1000l);
			if (!ImageCache.isExpired(new File(fileName),validityInMilliSecond)) {
				
				b = BitmapFactory.decodeFile(fileName);
			}
		} catch (Exception ex) {
			DebugLog.error(ex,"erreur sur chargement cache screenshot");
		}
		return b;
	}
	
	public static void saveContactPhoto(String contactId, Bitmap image){
		try {
			FileOutputStream outputStream = new FileOutputStream(ImageCache.contactCachePath(contactId));
			image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (Exception ex) {
			DebugLog.error(ex,"erreur sur sauvegarde contact");
		}
	}
	
	private static String contactCachePath(String contactId) {
		return cachePrefix() + "contact_" + contactId + ".cache";
	}
	
	private static void clearDirectory(String path) {
		
	    final File folder = new File(path);
	    String[] files = folder.list();
	    if (files != null) {
		    for (String file : files) {
		    	DebugLog.debug("je liste : %s",file);
		    	File f = new File(path+File.separator+file);
		    	// Only plain files are deleted; subdirectories and their contents stay.
		    	if (! f.isDirectory()) {
		    		if (f.exists()) f.delete();
		    	}
		    }
	    }		
	    
	}
	
	public static void clearCache() {
		String path = FSL.getInstance().getCacheDir().getAbsolutePath() + File.separator;
		clearDirectory(path);
	}
}
