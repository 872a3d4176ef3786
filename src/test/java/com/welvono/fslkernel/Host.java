package com.welvono.fslkernel;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.walls.AbstractWall;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Does the host's part for the tests: starts the launcher as Android does, and drives the
 * renderer on the GL thread with a GL10 that does nothing (Robolectric makes no EGL surface).
 */
public final class Host {
	/** A GL10 whose every call does nothing and returns the default value. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL11.class, GL11Ext.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == int.class) return 1;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				return null;
			});

	private Host() {
	}

	public static ActivityController<FSL> start(Intent extra) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		if (extra != null) intent.putExtras(extra);
		ActivityController<FSL> controller = Robolectric.buildActivity(FSL.class, intent).setup();
		idle();
		return controller;
	}

	/** Runs r on the GL thread and waits until it and everything queued before it ran. */
	public static void onGlThread(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		FSL.getGlView().queueEvent(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** Creates the surface once and draws frames, each frameTime apart in elapsed time. */
	public static void frames(int count) {
		onGlThread(() -> {
			FSL.getWorkspace().onSurfaceCreated(GL, null);
			FSL.getWorkspace().onSurfaceChanged(GL, 480, 800);
		});
		draw(count);
	}

	/** Draws frames 16 ms apart on the host's clock, running the UI thread's due work between. */
	public static void draw(int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			onGlThread(() -> FSL.getWorkspace().onDrawFrame(GL));
		}
		idle();
	}

	/** Sends one touch event to the GL view as the window does, and waits for the GL thread. */
	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		FSL.getGlView().dispatchTouchEvent(event);
		event.recycle();
		onGlThread(() -> { });
	}

	private static long downTime;

	/** A short press and release at (x, y), then frames until the tap's bounce has ended. */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP, x, y);
		draw(90);
	}

	/** A screen point (GL view pixels) where the wall finds the tile, or null. */
	public static PointF pointOf(AbstractWall wall, Tile tile) {
		PointF[] found = new PointF[1];
		onGlThread(() -> {
			for (int y = 10; y < 800 && found[0] == null; y += 10)
				for (int x = 5; x < 480 && found[0] == null; x += 10)
					if (wall.findTileAt(x, y) == tile) found[0] = new PointF(x, y);
		});
		return found[0];
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to 10 s for the file to exist; the saves run on AppRegistry's task thread. */
	public static File awaitFile(String path) throws InterruptedException {
		File file = new File(path);
		for (int i = 0; i < 200 && !file.exists(); i++) Thread.sleep(50);
		return file;
	}

	/**
	 * Host part: unpaused, Robolectric's choreographer moves the clock on by itself through a whole
	 * view animation, e.g. the window's progress bar fading out when AppRegistry runs a task. A
	 * tap can then last over a second of host time and no longer count as a tap. Paused, frames run
	 * only as the clock is advanced. Call before the launcher starts.
	 */
	public static void steadyClock() {
		ShadowChoreographer.setPaused(true);
	}

	/** Touches down at (x, y) and holds still while frames are drawn past the long-press time. */
	public static void hold(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		draw(ViewConfiguration.getLongPressTimeout() / 16 + 8);
	}

	/** A long press at (x, y) and its release. */
	public static void longPress(float x, float y) {
		hold(x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		draw(2);
	}

	/** A long press at (x, y), then the finger moves to (toX, toY), a frame a step, and lifts. */
	public static void drag(float x, float y, float toX, float toY) {
		hold(x, y);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
			draw(1);
		}
		draw(5);
		touch(MotionEvent.ACTION_UP, toX, toY);
		draw(10);
	}

	/** The screen point over the centre of grid cell (cellX, cellY) of the wall. */
	public static PointF cellPoint(AbstractWall wall, float cellX, float cellY) {
		PointF[] found = new PointF[1];
		onGlThread(() -> {
			ViewCamera camera = wall.getTouch();
			camera.projectPoint(cellX * WallLayout.scale, cellY + 0.5f, 0);
			found[0] = new PointF(camera.screenX, camera.screenY);
		});
		return found[0];
	}

	/** Taps a row of a list dialog. */
	public static void pick(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the action bar item (e.g. of an action mode) shown with that title. */
	public static void clickActionItem(Activity activity, String title) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, title,
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
		if (found.isEmpty()) throw new AssertionError("no action item " + title);
		found.get(0).performClick();
		idle();
	}

	/**
	 * Adds a widget with that id (its provider has no configure screen) to the desktop as the user
	 * does: long press on the free point p, Widgets, and the picker's result.
	 */
	public static WidgetTile addWidget(FSL fsl, int id, PointF p) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.minWidth = 100;
		info.minHeight = 100;
		Shadows.shadowOf(fsl.getAppWidgetManager()).putWidgetInfo(id, info);
		((ShadowAppWidgetHost) Shadow.extract(fsl.getAppWidgetHost())).setAppWidgetIdToAllocate(id);
		longPress(p.x, p.y);
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);
		ShadowActivity activity = Shadows.shadowOf(fsl);
		activity.receiveResult(activity.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		draw(2);
		WidgetTile added = null;
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof WidgetTile) added = (WidgetTile) t;
		return added;
	}

	/** Registers the host's contacts provider, holding one contact, "Ann" (id 1). */
	public static void oneContact() {
		Robolectric.buildContentProvider(OneContact.class).create("com.android.contacts");
	}

	public static class OneContact extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "DATA1" });
			cursor.addRow(new Object[] { 1L, "Ann", "555-0100" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
