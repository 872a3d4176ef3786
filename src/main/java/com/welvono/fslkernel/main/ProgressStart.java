/*
 * When run, sets the activity's support progress to its end value and shows the indeterminate
 * progress spinner.
 */
package com.welvono.fslkernel.main;

import com.actionbarsherlock.view.Window;

class ProgressStart implements Runnable {
  
  final FSL activity;

  ProgressStart(FSL activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       activity.setSupportProgress(Window.PROGRESS_END);
       activity.setSupportProgressBarIndeterminateVisibility(true);
   }
}
