package com.welvono.fslkernel.main;

/**
 * Releases the renderer's background effect, which leaves the wallpaper effect null.
 */
class WallRefresher implements Runnable {
  
	final FSL activity;

	WallRefresher(FSL act) {
       this.activity = act;
   }

   @Override
   public void run() {
       FSL.getWorkspace().releaseWallpaperEffect();
   }
}
