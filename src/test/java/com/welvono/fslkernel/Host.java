/*
 * Test-side helpers that start the launcher activity, stand in for the user's touches and draw
 * frames. Every renderer call goes through onGlThread, which queues work on the GL view's thread,
 * blocks until it has run and rethrows its failure; touch, draw and the gestures all build on it.
 * Drawing pauses the Choreographer, so the host clock moves exactly 16 ms a frame while the main
 * looper runs its due work between frames. The static GL proxy and its texture counter are shared
 * by every call, and newProcess resets the launcher's statics so each test starts as a fresh
 * process would.
 */
package com.welvono.fslkernel;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.ActionMode;
import com.welvono.fslkernel.actionmode.ActionModeController;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.dockwall.DockSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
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
	/**
	 * The last texture name handed out by GL. It is never reset in this class, so names stay
	 * distinct for the whole JVM and start at 1, never 0.
	 */
	private static int textures;

	/** A GL10 whose every call does nothing and returns the default value, but for new texture names. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL11.class, GL11Ext.class }, (proxy, method, args) -> {
				// glGenTextures(n, array, offset) fills n slots from offset with fresh names. For
				// example, n = 2 with the counter at 5 writes 6 and 7. The call then falls through
				// to the default return like any other call.
				if (method.getName().equals("glGenTextures"))
					for (int i = 0; i < (int) args[0]; i++) ((int[]) args[1])[(int) args[2] + i] = ++textures;
				// Returning null for a primitive return type would throw when the proxy unboxes
				// it, so int, boolean and float calls get zeros. Void and object calls get null.
				Class<?> type = method.getReturnType();
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				return null;
			});

	private Host() {
	}

	/** Starts the launcher in a new process with the HOME intent (plus the extras given), as Android does. */
	public static ActivityController<FSL> start(Intent extra) {
		// The statics are reset before the activity is built, so it does not see an instance,
		// workspace or registry left by an earlier test.
		newProcess();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		if (extra != null) intent.putExtras(extra);
		// setup() takes the activity through create, start, post-create, resume and visible.
		// idle() then drains what those steps posted to the main looper.
		ActivityController<FSL> controller = Robolectric.buildActivity(FSL.class, intent).setup();
		idle();
		return controller;
	}

	/** Runs r on the GL thread and waits until it and everything queued before it ran. */
	public static void onGlThread(Runnable r) {
		// The latch and the one-slot array carry completion, and any throwable, back from the GL
		// thread. The GL view runs queued events in order, so waiting for this one also waits for
		// everything queued before it.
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
			// The ten-second bound turns a stuck GL thread into a test failure instead of a hang.
			if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// The throwable is rethrown on the test thread, wrapped, so an assertion that fails inside
		// r fails the test.
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** Creates the surface once and draws frames, each frameTime apart in elapsed time. */
	public static void frames(int count) {
		// Every call runs onSurfaceCreated and onSurfaceChanged again, at a fixed 480x800 surface,
		// before any frame is drawn.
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
		// Only ACTION_DOWN records a down time. Later events reuse it so they form one gesture; a
		// move or up with no earlier down gets the last value, or 0.
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		FSL.getGlView().dispatchTouchEvent(event);
		event.recycle();
		// The empty GL task waits until any work the dispatch queued on the GL thread has run.
		onGlThread(() -> { });
	}

	/**
	 * The down time of the current gesture, kept between touch calls.
	 */
	private static long downTime;

	/** A short press and release at (x, y), then frames until the tap's bounce has ended. */
	public static void tap(float x, float y) {
		// An unpaused Choreographer moves the host clock on each UI frame (the progress spinner
		// the task thread shows) at real-time moments; during the press that makes it look longer
		// than a tap. Paused, frames follow the test's clock.
		ShadowChoreographer.setPaused(true);
		touch(MotionEvent.ACTION_DOWN, x, y);
		// On the paused clock, 50 ms between down and up is shorter than the platform's tap and
		// long-press timeouts.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		touch(MotionEvent.ACTION_UP, x, y);
		ShadowChoreographer.setPaused(false);
		// 90 frames at 16 ms each give 1.44 s of host time.
		draw(90);
	}

	/** A screen point (GL view pixels) where the wall finds the tile, or null. */
	public static PointF pointOf(AbstractWall wall, Tile tile) {
		PointF[] found = new PointF[1];
		onGlThread(() -> {
			// The scan steps over a 10-pixel grid of the 480x800 surface that frames sets up,
			// starting at (5, 10), and stops at the first hit. A tile smaller than the step can be
			// missed, which gives null.
			for (int y = 10; y < 800 && found[0] == null; y += 10)
				for (int x = 5; x < 480 && found[0] == null; x += 10)
					if (wall.findTileAt(x, y) == tile) found[0] = new PointF(x, y);
		});
		return found[0];
	}

	/** Clears the static state a new process of the app starts without; each test stands for one. */
	public static void newProcess() {
		DockSource.dock = null;
		// The cameras' static zoom limits, as a new process loads them.
		ReflectionHelpers.setStaticField(ViewCamera.class, "maxZoom", 1.8787f);
		ReflectionHelpers.setStaticField(ViewCamera.class, "minZoom", 4.25f);
		ReflectionHelpers.setStaticField(ViewCamera.class, "defaultZoom", 0f);
		ReflectionHelpers.setStaticField(ViewCamera.class, "dockScreenY", 0);
		// FSL's instance and workspace fields and AppRegistry's instance field are private, so
		// reflection nulls them. A renamed field fails the test through the AssertionError.
		try {
			for (Field f : new Field[] { FSL.class.getDeclaredField("instance"),
					FSL.class.getDeclaredField("workspace"), AppRegistry.class.getDeclaredField("instance") }) {
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a launcher activity with the host's package manager. */
	public static ComponentName installApp(String pkg, String cls, String label) {
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName name = new ComponentName(pkg, cls);
		// addActivityIfNotPresent returns the activity's info, and its label is set on it
		// directly. The MAIN/LAUNCHER filter is what makes the activity turn up in a query for
		// launchable apps.
		pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(name, filter);
		return name;
	}

	/** Waits until AppRegistry's task thread has run every task queued so far (saves among them). */
	public static void awaitTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// This relies on the task thread running its queue in order: once this marker counts down,
		// every task queued before it has finished.
		AppRegistry.getInstance(FSL.appContext).enqueue(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("task thread stuck");
	}

	/** The menu of the action mode the launcher shows (ActionModeController's), as the window has it. */
	public static Menu actionModeMenu() {
		// The action mode comes from the controller's private field. Its menu is a MenuWrapper,
		// and unwrap gives the menu it wraps.
		ActionMode mode = ReflectionHelpers.getField(ActionModeController.getInstance(), "actionMode");
		return ((MenuWrapper) mode.getMenu()).unwrap();
	}

	/** Chooses the menu item with that title, as a tap on its view does, and runs what it posted. */
	public static void choose(Menu menu, String title) {
		// Every item whose title matches is performed, not only the first. performItemAction,
		// reached by reflection, is called with flags 0; idle() then runs what the action posted.
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()))
				ReflectionHelpers.callInstanceMethod(menu, "performItemAction",
						ClassParameter.from(MenuItem.class, menu.getItem(i)), ClassParameter.from(int.class, 0));
		idle();
	}

	/**
	 * Draws frames until the tile's icon is on it (an app's is rendered on AppRegistry's task
	 * thread): only then does a tile draw, bounce and launch.
	 */
	public static void awaitIcon(Tile tile) throws InterruptedException {
		// The loop polls up to 200 times, 50 ms of real time apart (about 10 s), and draws a frame
		// each time so the GL thread can take up the icon. A textureId of -1 means no icon yet,
		// and a timeout returns without failing.
		for (int i = 0; i < 200 && tile.overlay.textureId == -1; i++) {
			Thread.sleep(50);
			draw(1);
		}
	}

	public static void idle() {
		// Runs the main looper's tasks that are due at the current host time.
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to 10 s for the file to exist; the saves run on AppRegistry's task thread. */
	public static File awaitFile(String path) throws InterruptedException {
		File file = new File(path);
		// The file is returned whether or not it appeared within about 10 s, so callers must
		// assert exists() themselves.
		for (int i = 0; i < 200 && !file.exists(); i++) Thread.sleep(50);
		return file;
	}

	/** Taps the row of the preference with this key in the screen's list, as the user does. */
	public static void clickPreference(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		// A row is matched by identity with findPreference's result, and every matching row is
		// clicked.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == screen.findPreference(key))
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
	}

	/** A GL10 that reports every call (method name, arguments) to the listener and does nothing. */
	public static GL10 recording(BiConsumer<String, Object[]> listener) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL11.class, GL11Ext.class }, (proxy, method, args) -> {
					// Each call is reported first and then forwarded to GL, so texture names come
					// from the same counter and the return values match the silent proxy.
					listener.accept(method.getName(), args);
					return method.invoke(GL, args);
				});
	}

	/** Draws frames like draw(count), through the given GL10. */
	public static void draw(GL10 gl, int count) {
		// While paused, the Choreographer stops moving the host clock by itself, so each frame
		// advances it exactly 16 ms. Unpausing and idle() afterwards run whatever became due.
		ShadowChoreographer.setPaused(true); // as in tap: the clock moves 16 ms a frame
		for (int i = 0; i < count; i++) {
			// The main looper's work runs first and the frame second, so each frame sees what the
			// UI thread did in those 16 ms.
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			onGlThread(() -> FSL.getWorkspace().onDrawFrame(gl));
		}
		ShadowChoreographer.setPaused(false);
		idle();
	}

	/** Presses at (x, y), moves by dx in steps msPerStep apart with a frame after each, releases. */
	public static void drag(float x, float y, float dx, int steps, int msPerStep) {
		ShadowChoreographer.setPaused(true); // as in tap
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Move i lands at x + dx * i / steps. For example, dx = -130 in 10 steps moves 13 px a
		// step and reaches x - 130 on the last one, where the release also happens. No frames are
		// drawn after the release.
		for (int i = 1; i <= steps; i++) {
			ShadowLooper.idleMainLooper(msPerStep, TimeUnit.MILLISECONDS);
			touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
			onGlThread(() -> FSL.getWorkspace().onDrawFrame(GL));
		}
		touch(MotionEvent.ACTION_UP, x + dx, y);
		ShadowChoreographer.setPaused(false);
	}

	/** Touches down at (x, y) and holds still while frames are drawn past the long-press time. */
	public static void hold(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The long-press timeout in whole 16 ms frames, plus 8 more. For example, a 500 ms timeout
		// gives 31 + 8 = 39 frames, or 624 ms.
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
		// Ten moves, each followed by a frame, reach (toX, toY) a tenth at a time. The 5 still
		// frames before the lift and the 10 after it let the drop settle.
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
			// cellX is scaled by WallLayout.scale, and cellY is offset by half a row, at depth 0.
			// projectPoint leaves the screen position in the camera's screenX and screenY.
			camera.projectPoint(cellX * WallLayout.scale, cellY + 0.5f, 0);
			found[0] = new PointF(camera.screenX, camera.screenY);
		});
		return found[0];
	}

	/** Taps a row of a list dialog. */
	public static void pick(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		// The position also serves as the row id given to the click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the action bar item (e.g. of an action mode) shown with that title. */
	public static void clickActionItem(Activity activity, String title) {
		ArrayList<View> found = new ArrayList<>();
		// Visible text and content descriptions are both searched, since an action item may show
		// only an icon. The first match is clicked.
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
		// The provider info sets only a 100x100 minimum size and no configure activity, so the
		// picker's OK is enough to add the widget.
		info.minWidth = 100;
		info.minHeight = 100;
		Shadows.shadowOf(fsl.getAppWidgetManager()).putWidgetInfo(id, info);
		((ShadowAppWidgetHost) Shadow.extract(fsl.getAppWidgetHost())).setAppWidgetIdToAllocate(id);
		longPress(p.x, p.y);
		// Row 1 of the add-item dialog is the widget entry.
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);
		ShadowActivity activity = Shadows.shadowOf(fsl);
		// The picker's started activity is answered with OK and the id.
		activity.receiveResult(activity.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		draw(2);
		WidgetTile added = null;
		// The last WidgetTile on the desktop is kept, so with several widgets it need not be the
		// new one. The result is null if the desktop has none.
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof WidgetTile) added = (WidgetTile) t;
		return added;
	}
}
