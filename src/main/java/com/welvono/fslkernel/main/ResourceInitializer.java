package com.welvono.fslkernel.main;

import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.render.TextureCache;

/**
 * Drops cached images and invalidates every texture, so both are rebuilt on next use.
 */
class ResourceInitializer implements Runnable {
  
  final FSL activity;

  ResourceInitializer(FSL act) {
       this.activity = act;
   }

   @Override
   public void run() {
       ImageCache.clearCache();
     TextureCache.invalidateAll();
   }
}
