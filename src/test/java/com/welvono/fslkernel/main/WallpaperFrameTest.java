/*
 * Records the GL calls of single frames to check how the wallpaper and dock are drawn. A static
 * system wallpaper is fitted into a texture and drawn with glDrawTexfOES before the walls'
 * glDrawElements, after an opaque color clear, and it slides with the pan. Small wallpapers are
 * still drawn, and their system bitmap stays unrecycled. A live wallpaper turns on the theme's
 * show-wallpaper flag and skips both the sprite and the color clear. Dock tiles fade after idle
 * time and return at full alpha on touch. The helpers search the recorded list by call name and
 * find the first match only.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.SystemWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFrameTest {

	/** Draws one frame and returns its GL calls, each {name, args}. */
	private static List<Object[]> frame() {
		List<Object[]> calls = new ArrayList<>();
		// Each call is kept as its name and its argument array; exactly one frame is drawn with
		// the recording GL.
		Host.draw(Host.recording((name, args) -> calls.add(new Object[] { name, args })), 1);
		return calls;
	}

	private static int indexOf(List<Object[]> calls, String name) {
		for (int i = 0; i < calls.size(); i++)
			if (calls.get(i)[0].equals(name)) return i;
		return -1;
	}

	private static Object[] args(List<Object[]> calls, String name) {
		// A missing call fails with an index error, since indexOf gives -1.
		return (Object[]) calls.get(indexOf(calls, name))[1];
	}

	private static boolean cleared(List<Object[]> calls, int mask) {
		for (Object[] c : calls)
			if (c[0].equals("glClear") && ((Object[]) c[1])[0].equals(mask)) return true;
		return false;
	}

	/** Alphas the dock tiles are drawn with: the dock draws after the depth-only clear. */
	private static List<Float> dockAlphas(List<Object[]> calls) {
		// Walks the calls in order: each glClear turns the dock flag on when it clears depth only
		// and off for any other mask; while it is on, each glColor4f with red 1 adds its alpha,
		// one per dock tile.
		List<Float> alphas = new ArrayList<>();
		boolean dock = false;
		for (Object[] c : calls) {
			Object[] a = (Object[]) c[1];
			if (c[0].equals("glClear")) dock = a[0].equals(GL10.GL_DEPTH_BUFFER_BIT);
			else if (dock && c[0].equals("glColor4f") && a[0].equals(1f)) alphas.add((Float) a[3]);
		}
		return alphas;
	}

	@Test
	public void wallpaperIsFittedAndDrawnBehindTheWallsFollowingThePan() throws Exception {
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
				.setBitmap(Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888));
		Host.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store"); // column 6
		Host.start(null);
		Host.frames(60);

		List<Object[]> calls = frame();
		int drawn = indexOf(calls, "glDrawTexfOES");
		assertTrue(drawn >= 0 && drawn < indexOf(calls, "glDrawElements"));
		// Fitted into 512x256 of its 512x512 texture (upside down), scaled to cover 480x800
		// (800/256), plus 1 of zoom parallax at the closest zoom.
		Object[] sprite = args(calls, "glDrawTexfOES");
		// 800/256 is 3.125, plus 1 gives 4.125: 512 wide becomes 2112 and 256 high becomes 1056.
		assertEquals(2112f, (Float) sprite[3], 0.01f);
		assertEquals(1056f, (Float) sprite[4], 0.01f);
		assertEquals(GL11Ext.GL_TEXTURE_CROP_RECT_OES, args(calls, "glTexParameteriv")[1]);
		// The crop starts at v 256 with height -256, so the fitted rows are read in reverse.
		assertArrayEquals(new int[] { 0, 256, 512, -256 }, (int[]) args(calls, "glTexParameteriv")[2]);
		assertTrue(cleared(calls, GL10.GL_COLOR_BUFFER_BIT)); // made opaque
		float left = (Float) sprite[0];

		Host.drag(450, 400, -250, 10, 30); // rests 3 cells on, 3/4 of the pan range
		Host.draw(200);
		sprite = args(frame(), "glDrawTexfOES");
		// The sprite is 2112 wide on a 480 screen, leaving 1632 of travel; 0.8 of that is 1305.6,
		// and 3/4 of it is 979.2, so the left edge moves about 979 pixels, within 15.
		assertEquals(left - 0.75f * 0.8f * (2112 - 480), (Float) sprite[0], 15f);
	}

	@Test
	public void wallpaperOfTheTextureSizeOrSmallerStaysUsableForTheSystem() throws Exception {
		WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		// Each width starts a fresh launcher; the drawable's bitmap must stay unrecycled after it
		// has been drawn.
		for (int width : new int[] { 256, 200 }) { // the texture's size, and smaller on both sides
			manager.setBitmap(Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888));
			Host.start(null);
			Host.frames(60);
			assertTrue(indexOf(frame(), "glDrawTexfOES") >= 0);
			assertFalse(((BitmapDrawable) manager.getDrawable()).getBitmap().isRecycled());
		}
	}

	@Test
	public void liveWallpaperTakesTheWallpaperThemeAndNoEffect() {
		// Sets a live wallpaper in the fake system before start, so the theme is chosen from it.
		SystemWallpaper.setLive(new ComponentName("com.example.live", "com.example.live.Wall"));
		FSL fsl = Host.start(null).get();
		Host.frames(10);

		assertTrue(FSL.isWallpaperMode());
		TypedArray theme = fsl.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowShowWallpaper });
		assertTrue(theme.getBoolean(0, false));
		theme.recycle();
		List<Object[]> calls = frame();
		assertEquals(-1, indexOf(calls, "glDrawTexfOES"));
		assertFalse(cleared(calls, GL10.GL_COLOR_BUFFER_BIT)); // left translucent over it
	}

	@Test
	public void dockFadesAfterThreeIdleSecondsAndComesBackOnTouch() {
		Host.start(null);
		Host.frames(60);
		// Three dock tiles are drawn at full alpha after start.
		assertEquals(3, dockAlphas(frame()).size());
		for (float a : dockAlphas(frame())) assertEquals(1f, a, 0f);

		// After 4 s idle the tiles are at half alpha, within 0.02; after 2 s more none are drawn
		// at all.
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		for (float a : dockAlphas(frame())) assertEquals(0.5f, a, 0.02f);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(0, dockAlphas(frame()).size());

		// A single tap brings all three back at alpha 1 in the next frame.
		Host.touch(MotionEvent.ACTION_DOWN, 400, 400);
		Host.touch(MotionEvent.ACTION_UP, 400, 400);
		List<Float> alphas = dockAlphas(frame());
		assertEquals(3, alphas.size());
		for (float a : alphas) assertEquals(1f, a, 0f);
	}
}
