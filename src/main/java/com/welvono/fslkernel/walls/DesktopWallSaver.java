/*
 * Runnable that writes a desktop wall into a parcel, marshals it to bytes and writes those bytes
 * to the desktop info file. Failures are logged rather than thrown.
 */
package com.welvono.fslkernel.walls;

import android.content.Context;
import android.os.Parcel;

import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslsdk.util.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DesktopWallSaver implements Runnable
{
    final DesktopWall wall;
    final Context context;

    DesktopWallSaver(DesktopWall wall, Context context)
    {
        this.wall = wall;
        this.context = context;
    }
    public void run() {
        // The parcel is recycled right after marshalling, and only the byte array is written out.
        Parcel lParam = Parcel.obtain();

        lParam.writeValue(wall);

        byte[] lPayload = lParam.marshall();
        lParam.recycle();
        File lFile = new File(StorageUtils.getDesktopInfoPath(context));
        OutputStream lStream = null;
        try {
            // FileOutputStream without the append flag overwrites the file. The stream is closed
            // in finally even when writing fails.
            lStream = new BufferedOutputStream(new FileOutputStream(lFile));
            lStream.write(lPayload);
        } catch (Exception e) {
            DebugLog.error(e,"erreur sauvegarde bureau");
        } finally {
            if (lStream != null) {
                try {
                    lStream.close();
                } catch (IOException e) {
                    DebugLog.error(e,"erreur sur close");
                }
            }
        }
    }
}
