/*
 * Runnable that empties ImageCache and then marks every TextureCache entry invalid, in that order,
 * each time it runs.
 */
package com.welvono.fslkernel.main;

import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.render.TextureCache;

/**
 * Drops cached images and invalidates every texture, so both are rebuilt on next use.
 */
class CacheClearer implements Runnable {
  
  final FSL activity;

  CacheClearer(FSL activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       ImageCache.clearCache();
     TextureCache.invalidateAll();
   }
}
