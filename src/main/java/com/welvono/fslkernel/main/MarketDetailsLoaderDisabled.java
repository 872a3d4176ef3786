package com.welvono.fslkernel.main;

import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.ui.DownloadImageTask;

/**
 * Same as MarketDetailsLoaderEnabled, except the DownloadImageTask flag is false.
 */
class MarketDetailsLoaderDisabled implements Runnable {
  
  final FSL activity;
  final ApplicationTile tile;
  final String marketId, name;

  MarketDetailsLoaderDisabled(FSL act, String marketId, ApplicationTile tile, String name) {
       this.activity = act;
       this.marketId = marketId;
       this.tile = tile;
       this.name = name;
   }

   @Override
   public void run() {
    // The page is requested in English; the package id goes into the query string as given.
    String url = "https://market.android.com/details?id="+marketId+"&hl=en";
    DownloadImageTask task = new DownloadImageTask(false);
    task.setTile(tile);
    task.execute(new String[] {url, marketId, name});
   }
}
