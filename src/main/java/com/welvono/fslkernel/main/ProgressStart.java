package com.welvono.fslkernel.main;

/**
 * Shows the action bar's indeterminate progress spinner; ProgressStop hides it again.
 */
class ProgressStart implements Runnable {
  
  final FSL activity;

  ProgressStart(FSL act) {
       this.activity = act;
   }

   @Override
   public void run() {
       activity.setSupportProgress(100 * 100);
       activity.setSupportProgressBarIndeterminateVisibility(true);
   }
}
