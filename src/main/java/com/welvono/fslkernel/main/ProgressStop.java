/*
 * When run, hides the activity's indeterminate progress spinner.
 */
package com.welvono.fslkernel.main;

class ProgressStop implements Runnable {
  
  final FSL activity;

  ProgressStop(FSL activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       activity.setSupportProgressBarIndeterminateVisibility(false);
   }
}
