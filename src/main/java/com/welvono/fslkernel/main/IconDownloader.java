/*
 * Runnable that turns a market package id into its details-page URL and starts a DownloadImageTask
 * for it, tied to the given ApplicationTile and passing the path along.
 */
package com.welvono.fslkernel.main;

import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.ui.DownloadImageTask;

/**
 * Same as PromoDownloader, except the DownloadImageTask flag is false.
 */
class IconDownloader implements Runnable {
  
  final FSL activity;
  final ApplicationTile tile;
  final String marketId, path;

  IconDownloader(FSL activity, String marketId, ApplicationTile tile, String path) {
       this.activity = activity;
       this.marketId = marketId;
       this.tile = tile;
       this.path = path;
   }

   @Override
   public void run() {
    // The page is requested in English; the package id goes into the query string as given.
    String url = "https://market.android.com/details?id="+marketId+"&hl=en";
    DownloadImageTask task = new DownloadImageTask(false);
    // The tile is attached before execute so it is set when the task starts.
    task.setTile(tile);
    task.execute(new String[] {url, marketId, path});
   }
}
