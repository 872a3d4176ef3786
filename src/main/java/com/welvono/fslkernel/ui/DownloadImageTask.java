/*
 * Background task that fetches a web page, cuts an image URL out of its HTML, and saves that image
 * to a local file. The page URL comes in the first parameter and the target path in the third, and
 * the constructor flag chooses the banner image or the icon. onPreExecute shows FSL's dialog 3,
 * byte counts from both downloads drive its progress bar, and onPostExecute removes the dialog
 * after success and after an error alike. A tile given through setTile is notified via onAttached
 * once the file is written.
 */
package com.welvono.fslkernel.ui;

import android.os.AsyncTask;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageTask extends AsyncTask{
	private boolean useBannerImage;
	private Tile tile;
	
    @Override
	protected Object doInBackground(Object[] params) {
    	return downloadAndSave((String[])params);
	}
    
    @Override
	protected void onPostExecute(Object result) {
		// downloadAndSave always returns null, so result carries nothing. The call only closes the
		// progress dialog.
		dismissDialog((String)result);
	}
    
    @Override
	protected void onProgressUpdate(Object[] values) {
		// Each progress value arrives as a percentage written as a decimal string.
		updateProgress((String)values[0]);
	}

	public DownloadImageTask(boolean useBannerImage){
		this.useBannerImage = useBannerImage;
	}
    
    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		FSL.getInstance().showDialog(3);
	}
    
	protected String downloadAndSave(String... params) {
		try {
			String filename    = params[2];

			String page = fetchPageSource(params[0]);
			if (useBannerImage) {
				String imageUrl = extractBannerUrl(page);
				downloadFile(imageUrl, filename);
			} else {
				String imageUrl = extractIconUrl(page);
				downloadFile(imageUrl, filename);
			}

		} catch (Exception e) {
			// The toast goes through runOnUiThread because this code runs inside doInBackground.
			// Any failure ends up here, whether from the network, a missing marker or an
			// out-of-range substring. onPostExecute still removes the dialog afterwards.
			FSL.getInstance().runOnUiThread(new ShowDownloadErrorRunnable(this));
			DebugLog.error(e, "erreur sur t\ufffdl\ufffdchargement");
		}
		
		return null;
	}
	
	private void downloadFile(String url, String filename) throws IOException {
		URL fUrl = new URL(url);

		// The content length is read from this connection. The bytes below are read through
		// openStream, which opens a second connection.
		URLConnection connection = fUrl.openConnection();
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.202 Safari/535.1");
		connection.connect();

		int fileLength = connection.getContentLength();
		DebugLog.debug("Lenght of file: "+ fileLength);

		try (InputStream input = new BufferedInputStream(fUrl.openStream());
				OutputStream output = new FileOutputStream(filename)) {
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// Percent of the reported content length, when there is one: 512 of 2048 bytes
				// gives 25.
				if (fileLength > 0) publishProgress(""+(int)((total*100)/fileLength));

				output.write(data, 0, count);
			}

			output.flush();
		}
		DebugLog.info("picture sauv\ufffde dans %s", filename);
		// onAttached runs on the background thread, after the output file has been closed.
		if (tile != null) {
			tile.onAttached();
		}
	}

	private String extractBannerUrl(String page) {
		
		// Takes the first src="..." value between the banner container marker and the next closing
		// div. If the marker is absent, start is -1 and substring throws, which downloadAndSave
		// reports as a download error.
		String marker = "class=\"doc-banner-image-container\"";
		int start = page.indexOf(marker);		
		String section = page.substring(start, page.indexOf("</div>", start));
		
		String srcAttribute = "src=\"";
		int urlStart = section.indexOf(srcAttribute) + srcAttribute.length();
		String url = section.substring(urlStart, section.indexOf("\"", urlStart));
		return url;
	}

	private String extractIconUrl(String page) {
		String marker = "class=\"doc-banner-icon\"";
		// A missing icon marker is rejected up front. The search then starts right after the
		// marker and stops at the next closing div.
		if (page.indexOf(marker) == -1) throw new IllegalArgumentException("no icon on the page");
		int start = page.indexOf(marker) + marker.length();
		int end = page.indexOf("</div>", start);

		String section = page.substring(start, end);

		DebugLog.info("section = %s", section);

		String srcAttribute = "src=\"";
		// urlStart points just past src=". For the section <img src="a.png">, indexOf gives 5,
		// urlStart is 10, and the URL returned is a.png.
		int urlStart = section.indexOf(srcAttribute) + srcAttribute.length();
		int urlEnd = section.indexOf("\"", urlStart);
		String url = section.substring(urlStart, urlEnd);
		
		DebugLog.info("url = %s", url);

		return url;
	}
	
	protected String fetchPageSource(String pageUrl) throws IOException {
		URL fUrl = new URL(pageUrl);

		URLConnection connection = fUrl.openConnection();
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.202 Safari/535.1");
		connection.connect();

		int fileLength = connection.getContentLength();
		DebugLog.debug("Lenght of file: "+ fileLength);

		// The whole page is buffered in memory. Its bytes also drive the progress bar, so the bar
		// fills once for the page and again for the image.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		try (InputStream input = new BufferedInputStream(fUrl.openStream())) {
			byte data[] = new byte[1024];
			long total = 0;
			int count;

			while ((count = input.read(data)) != -1) {
				total += count;
				if (fileLength > 0) publishProgress(""+(int)((total*100)/fileLength));

				result.write(data, 0, count);
			}
		}

		// The whole page is decoded at once with the platform default charset.
		return result.toString();
	}

    protected void updateProgress(String... values) {
		// Called on the UI thread from onProgressUpdate; it sets FSL's progressDialog to the
		// parsed percentage.
		FSL.getInstance().progressDialog.setProgress(Integer.parseInt(values[0]));
	}
    
    protected void dismissDialog(String result) {
		// Dialog id 3 is the same one shown in onPreExecute.
		FSL.getInstance().removeDialog(3);
	}

	/**
	 * The tile must be set before the download finishes; otherwise no tile is notified.
	 */
	public void setTile(Tile tile) {
		this.tile = tile;
	}
}
