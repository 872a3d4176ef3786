package com.welvono.fslkernel.main;

/**
 * Opens dialog id 0 when yes is true and dialog id 1 otherwise.
 */
final class DialogShower implements Runnable {
  
  final boolean yes;

  DialogShower(boolean yes) {
       this.yes = yes;
   }

   @Override
   public void run() {
       if (yes)
         FSL.getInstance().showDialog(0);
       else
         FSL.getInstance().showDialog(1);
   }
}
