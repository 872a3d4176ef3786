/*
 * Runnable that asks the workspace to release its wallpaper effect each time it runs.
 */
package com.welvono.fslkernel.main;

/**
 * Releases the renderer's background effect, which leaves the wallpaper effect null.
 */
class WallpaperEffectReleaser implements Runnable {
  
	final FSL activity;

	WallpaperEffectReleaser(FSL activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       FSL.getWorkspace().releaseWallpaperEffect();
   }
}
