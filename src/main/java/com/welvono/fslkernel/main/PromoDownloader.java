/*
 * Runnable that, when run, starts an image download for one ApplicationTile, handing the task the
 * details URL, the package id and the path it was built with.
 */
package com.welvono.fslkernel.main;

import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.ui.DownloadImageTask;

/**
 * Starts a DownloadImageTask for the app's market details page, with the task's boolean flag set
 * to true.
 */
class PromoDownloader implements Runnable {
  
  final FSL activity;
  final ApplicationTile tile;
  final String marketId, path;

  PromoDownloader(FSL activity, String marketId, ApplicationTile tile, String path) {
       this.activity = activity;
       this.marketId = marketId;
       this.tile = tile;
       this.path = path;
   }

   @Override
   public void run() {
    // The page is requested in English; the package id goes into the query string as given.
    String url = "https://market.android.com/details?id="+marketId+"&hl=en";
    DownloadImageTask task = new DownloadImageTask(true);
    // Attaching the tile before execute means the task already holds it when it begins.
    task.setTile(tile);
    // The task receives its arguments in the order url, market id, path.
    task.execute(new String[] {url, marketId, path});
   }
}
