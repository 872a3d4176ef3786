/*
 * Runnable that carries an activity result and, when run, writes its four padding extras into the
 * pending tile.
 */
package com.welvono.fslkernel.main;

import android.content.Intent;

import com.welvono.fslkernel.tiles.WidgetTile;

/**
 * Applies the widget padding returned in an activity result to the renderer's pending tile, then
 * saves the desktop.
 */
class WidgetPaddingUpdater implements Runnable {
  
  final FSL activity;
  final Intent data;

  WidgetPaddingUpdater(FSL activity, Intent data) {
       this.activity = activity;
       this.data = data;
   }

   /**
    * The pending tile is cast to WidgetTile, so any other tile type throws ClassCastException;
    * missing extras count as 0.
    */
   @Override
   public void run() {
    ((WidgetTile)FSL.getWorkspace().getPendingTile()).setPadding(
        data.getIntExtra("VALUE_LEFT", 0), 
        data.getIntExtra("VALUE_RIGHT", 0), 
        data.getIntExtra("VALUE_TOP", 0), 
        data.getIntExtra("VALUE_BOTTOM", 0));
    FSL.getWorkspace().getDesktop().save(FSL.getInstance());
   }
}
