/*
 * Runnable that renames the workspace's pending tile from an activity result and persists the
 * desktop so the new label survives a restart.
 */
package com.welvono.fslkernel.main;

import android.content.Intent;

/**
 * Copies the "RESULTAT" extra into the pending tile's label and saves the desktop.
 */
class TileLabelUpdater implements Runnable {
  
  final FSL activity;
  final Intent data;

  TileLabelUpdater(FSL activity, Intent data) {
       this.activity = activity;
       this.data = data;
   }

   @Override
   public void run() {
     // The label becomes null if the extra is absent.
     FSL.getWorkspace().getPendingTile().setLabel(data.getStringExtra("RESULTAT"));
     FSL.getWorkspace().getDesktop().save(FSL.getInstance());
   }
}
