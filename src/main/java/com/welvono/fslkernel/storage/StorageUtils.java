/*
 * File helpers: locating and creating the app's external storage folder, reading streams and whole
 * files into memory, and naming the dock and desktop files in the app's private files directory.
 */
package com.welvono.fslkernel.storage;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {
    

	/**
	 * Builds the launcher folder path on external storage and creates any missing folders. The
	 * path ends with a separator, so callers can append a file name directly.
	 */
	public static String getLauncherDirectory()
	{
		String launcherPath = Environment.getExternalStorageDirectory() + File.separator + "ExampleSoft" + File.separator + "launcher" + File.separator;
		File file = new File(launcherPath);
		// The mkdirs result is ignored, so the path is returned even when the folders could not be
		// made.
		file.mkdirs();
		return launcherPath;
	}
	
    /**
     * Reads until read() returns -1, then decodes the whole with the platform charset. The stream
     * is left open.
     */
    public static String readStream(InputStream is) throws IOException
    {
		ByteArrayOutputStream	sb = new ByteArrayOutputStream();
		byte[]		b  = new byte[4096];
		// Each pass appends only the n bytes actually read.
		for (int n; (n = is.read(b)) != -1;) {
			sb.write(b, 0, n);
		}
		return sb.toString(); 
    }
    
	/**
	 * Read the contents of a file and close it
	 * @param file The file to read
	 * @return The file contents
	 * @throws IOException Failed to completely read the file
	 */
	public static byte[] readFile(File file) throws IOException {
		FileInputStream stream = new FileInputStream(file);
		// The buffer is sized from the file length when the file is opened. The loop fills it
		// until it is full or the stream ends.
		byte[] buffer = new byte[(int)file.length()];
		int offset = 0;
		try {
			while(offset < buffer.length) {
				final int read = stream.read(buffer, offset, buffer.length - offset);
				// A negative count means end of stream; the length check after the finally block
				// then reports the shortfall.
				if (read < 0)
					break;
				offset += read;
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			stream.close();
		}
		// A file shorter than its reported length raises an IOException.
		if (offset < buffer.length)
			throw new IOException("Could not completely read file "+file.getName());
		return buffer;
	}  
	
	public static String getDockInfoPath(Context context) 
	{
		return context.getFilesDir().getAbsolutePath() + File.separator + "dock.info";
	}
	
	public static String getDesktopInfoPath(Context context) 
	{
		// The file name is used as spelled; changing it would point at a different file than the
		// one already saved.
		return context.getFilesDir().getAbsolutePath() + File.separator + "dekstop.info";
	} 
}
