/*
 * Runs the save that Dock.save queues: it parcels the dock with writeValue, marshals the parcel to
 * bytes and overwrites the dock info file with them. A failed write is logged, not thrown, and the
 * stream is closed in finally whether or not the write succeeded.
 */
package com.welvono.fslkernel.walls.dockwall;

import android.content.Context;
import android.os.Parcel;

import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslsdk.util.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DockSaveTask implements Runnable {

	final Dock dock;
	final Context context;

	DockSaveTask(Dock dock, Context context) {
		this.dock = dock;
		this.context = context;
	}

	public void run() {
		Parcel parcel = Parcel.obtain();
		// writeValue records the Dock class name so Dock.load can find the matching CREATOR.
		parcel.writeValue(dock);
		byte [] bin = parcel.marshall();
		File dockFile = new File(StorageUtils.getDockInfoPath(context));
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(dockFile));
			out.write(bin);
		} catch (Exception e) {
			DebugLog.error(e, "erreur sauvegarde bureau");
		} finally {
			try {
				if (out!=null) {
					out.close();
				}
			} catch (IOException e) {
				DebugLog.error(e, "erreur sur close");
			}
		}
	}
}
