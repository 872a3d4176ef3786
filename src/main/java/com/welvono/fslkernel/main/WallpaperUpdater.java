/*
 * When run, passes the wallpaper manager's current drawable to the workspace's setWallpaper.
 */
package com.welvono.fslkernel.main;

import android.app.WallpaperManager;

class WallpaperUpdater implements Runnable {
  final FSL activity;
  final WallpaperManager wm;

  WallpaperUpdater(FSL activity, WallpaperManager wallpaperManager) {
       this.activity = activity;
       this.wm = wallpaperManager;
   }

   @Override
   public void run() {
       FSL.getWorkspace().setWallpaper(wm.getDrawable());
   }
}
