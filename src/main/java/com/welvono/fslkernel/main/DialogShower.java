package com.welvono.fslkernel.main;

/**
 * Opens dialog id 0 when folderAllowed is true and dialog id 1 otherwise.
 */
final class DialogShower implements Runnable {
  
  final boolean folderAllowed;

  DialogShower(boolean folderAllowed) {
       this.folderAllowed = folderAllowed;
   }

   @Override
   public void run() {
       if (folderAllowed)
         FSL.getInstance().showDialog(0);
       else
         FSL.getInstance().showDialog(1);
   }
}
