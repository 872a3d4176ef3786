package com.welvono.fslkernel;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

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
		draw(GL, count);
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

	/** Taps the row of the preference with this key in the screen's list, as the user does. */
	public static void clickPreference(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == screen.findPreference(key))
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
	}

	/** A GL10 that reports every call (method name, arguments) to the listener and does nothing. */
	public static GL10 recording(BiConsumer<String, Object[]> listener) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL11.class, GL11Ext.class }, (proxy, method, args) -> {
					listener.accept(method.getName(), args);
					return method.invoke(GL, args);
				});
	}

	/** Draws frames like draw(count), through the given GL10. */
	public static void draw(GL10 gl, int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			onGlThread(() -> FSL.getWorkspace().onDrawFrame(gl));
		}
		idle();
	}

	/** Presses at (x, y), moves by dx in steps msPerStep apart with a frame after each, releases. */
	public static void drag(float x, float y, float dx, int steps, int msPerStep) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			ShadowLooper.idleMainLooper(msPerStep, TimeUnit.MILLISECONDS);
			touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
			onGlThread(() -> FSL.getWorkspace().onDrawFrame(GL));
		}
		touch(MotionEvent.ACTION_UP, x + dx, y);
	}

	/** Installs an app activity on the host (e.g. the store, which the default desktop shows). */
	public static void install(String packageName, String activityName) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(packageName, activityName));
	}
}
