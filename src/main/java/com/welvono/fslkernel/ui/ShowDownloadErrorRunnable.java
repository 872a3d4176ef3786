/*
 * Shows a long toast with the err_dl_app_promo message. DownloadImageTask posts it to the UI
 * thread because the failure is caught on the task's background thread.
 */
package com.welvono.fslkernel.ui;

import android.widget.Toast;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;

class ShowDownloadErrorRunnable implements Runnable {
	final DownloadImageTask downloadTask;
	
	ShowDownloadErrorRunnable(DownloadImageTask downloadImageTask) {
		this.downloadTask = downloadImageTask;
	}

	public void run() {
		Toast.makeText(FSL.getInstance(), FSL.getInstance().getString(R.string.err_dl_app_promo), Toast.LENGTH_LONG).show();
		return;
	}
}
