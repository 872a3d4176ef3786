/*
 * Runnable that the save listener queues so that clearing the image cache runs through the app
 * registry.
 */
package com.welvono.fslkernel.ui.activities;

import com.welvono.fslkernel.core.ImageCache;

class DesignerSaveTask implements Runnable {
	final DesignerSaveListener listener;

	DesignerSaveTask(DesignerSaveListener ls) {
		listener = ls;
	}

	public void run() {
		ImageCache.clearCache();
	}

}
