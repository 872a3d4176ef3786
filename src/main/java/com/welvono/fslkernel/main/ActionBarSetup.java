/*
 * Lets the current wall configure the action bar, then removes and hides any custom view; setWall
 * posts it to the UI thread.
 */
package com.welvono.fslkernel.main;

class ActionBarSetup implements Runnable {
  private final MainRenderer renderer;

  ActionBarSetup(MainRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {    
    renderer.currentWall.updateActionBar(FSL.getInstance().getSupportActionBar());
    FSL.getInstance().getSupportActionBar().setCustomView(null);
    FSL.getInstance().getSupportActionBar().setDisplayShowCustomEnabled(false);
  }
}
