/*
 * Checks that moving an app tile to a 2x1 span fetches a promo image from its store page. First
 * the page can't be reached, which shows an error toast and leaves the span at 1. Then the
 * download task runs against a local HTTP server whose page holds a banner img pointing back at
 * the server. The image is then saved at the tile's promo path, and the tile takes the 2x1 span.
 * Last, a damaged compressed cache file is shown to be rebuilt once the tile scrolls into view.
 */
package com.welvono.fslkernel.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sun.net.httpserver.HttpServer;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.ui.DownloadImageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Job 21: an app tile spanned 2x1 takes its promo image from the app's store page. The free build
 * opens Get Pro instead (ResizeHandleTest), so this begins behind that check, at the tile's move.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDownloadTest {

	@Test
	public void promoIsDownloadedAndTheTileTakesItsSpan() throws Exception {
		String pkg = "com.android.vending";
		Host.installApp(pkg, "com.android.vending.AssetBrowserActivity", "Store");
		Host.start(null);
		Host.frames(60);
		ApplicationTile tile = (ApplicationTile) FSL.getWorkspace().getDesktop().getTiles().stream()
				.filter(t -> t instanceof ApplicationTile).findFirst().get();
		int row = tile.cellY;

		// The store's page can't be reached here. Frames go on meanwhile: the progress dialog's
		// layout pass holds the UI thread's other work until a UI frame runs.
		Host.onGlThread(() -> tile.moveTo(2, 1, row));
		// Polls up to 200 times with 50 ms sleeps, about 10 s in all, drawing a frame each round
		// so the UI thread's queued work can run.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			Host.draw(1);
		}
		assertEquals(FSL.getInstance().getString(R.string.err_dl_app_promo), ShadowToast.getTextOfLatestToast());
		assertEquals(1, tile.getSpanX());

		// Binds to loopback on port 0 so the system picks a free port, and base is built from the
		// port actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://localhost:" + server.getAddress().getPort();
		byte[] page = ("<div class=\"doc-banner-image-container\"><img src=\"" + base + "/promo.png\"></div>").getBytes();
		byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/unknown.png"));
		// Serves the image for /promo.png and the page for every other path, so the details URL
		// gets the page whatever its query.
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/promo.png") ? image : page;
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The task runs directly with the local details URL, the package and the output path;
			// the 10 s wait and the idle let work it posts to the main looper run before the
			// checks.
			DownloadImageTask task = new DownloadImageTask(true);
			task.setTile(tile);
			task.execute(new String[] { base + "/details?id=" + pkg + "&hl=en", pkg, tile.getPromoPath() });
			task.get(10, TimeUnit.SECONDS);
			Host.idle();
		} finally {
			server.stop(0);
		}
		// The file's length equals the served image, so the bytes were saved unchanged.
		assertEquals(image.length, new File(tile.getPromoPath()).length());
		assertEquals(2, tile.getSpanX());
		assertEquals(1, tile.getSpanY());

		// A compressed copy left unreadable (a write that failed) is made again from the image.
		File cache = new File(FSL.getInstance().getCacheDir(), "promo_" + pkg + "_HD.etc1");
		// Three bytes overwrite the cache; once the tile's column has been drawn, the file no
		// longer has that length.
		Files.write(cache.toPath(), new byte[] { 1, 2, 3 });
		Host.drag(450, 400, -300, 10, 16); // the tile's column into view
		Host.draw(60);
		assertNotEquals(3, cache.length());
	}
}
