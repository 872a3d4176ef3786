/*
 * When run, starts the given intent as a new task through the FSL instance, and logs the error
 * instead of throwing if the start fails.
 */
package com.welvono.fslkernel.main;

import android.content.Intent;

import com.welvono.fslsdk.util.DebugLog;

final class ActivityLauncher implements Runnable {
  
  final Intent intent;

  ActivityLauncher(Intent intent) {
       this.intent = intent;
   }

   @Override
   public void run() {
       try {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           FSL.getInstance().startActivity(intent);

       } catch (Exception e) {
           DebugLog.error(e, "impossible de lancer l'intent");
       }
   }
}
