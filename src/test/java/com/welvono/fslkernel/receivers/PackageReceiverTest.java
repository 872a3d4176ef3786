/*
 * Checks that removing an app takes it off every wall and out of the saved layout files, and that
 * package changes reload the all-apps wall. The setup puts the mail app on the desktop, in the
 * Games folder and in the dock, and saves both layouts. Broadcasts go straight to the one manifest
 * receiver for the intent, and then the main looper is idled. One test runs with the launcher
 * showing and frames drawing. The other destroys the activity and starts a new process first, so
 * the receiver alone must rewrite the saved files, which are read back as text for package names.
 */
package com.welvono.fslkernel.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
	private static final String MAIL = "com.google.android.gm";
	private static final String MAIL_ACTIVITY = MAIL + ".ConversationListActivityGmail";

	@Test
	public void removedAppLeavesTheRunningLauncherAndAppChangesReloadAllApps() throws Exception {
		ActivityController<FSL> launcher = startWithMailOnDesktopFolderAndDock();
		MainRenderer work = FSL.getWorkspace();
		// The all-apps wall is made current first, so its reload happens while it is showing.
		Host.onGlThread(() -> work.setWall(work.getAllAppsWall()));
		Host.draw(30);
		Host.installApp("com.example.chess", "com.example.chess.Main", "Chess");
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
		settle();
		assertTrue(packagesOn(work.getAllAppsWall().getTiles()).contains("com.example.chess"));

		// A removal marked as replacing must not drop the tile: mail is still on the desktop right
		// after it.
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MAIL))
				.putExtra(Intent.EXTRA_REPLACING, true));
		assertTrue(packagesOn(work.getDesktop().getTiles()).contains(MAIL));
		// The real removal clears the activity's filter and the package before broadcasting, so
		// the reload no longer finds the app.
		uninstallMail();
		settle();
		assertFalse(packagesOn(work.getDesktop().getTiles()).contains(MAIL));
		assertFalse(packagesOn(work.getBottomDock().getTiles()).contains(MAIL));
		assertFalse(packagesOn(work.getAllAppsWall().getTiles()).contains(MAIL));
		// The unrelated app added earlier survives the reload.
		assertTrue(packagesOn(work.getAllAppsWall().getTiles()).contains("com.example.chess"));
		assertSavedWithoutMail(launcher.get());
	}

	@Test
	public void removedAppLeavesTheSavedLayoutWithoutALauncher() throws Exception {
		ActivityController<FSL> launcher = startWithMailOnDesktopFolderAndDock();
		// The activity is torn down and a new process begins, so no launcher is running when the
		// removal arrives; launcher.get() still supplies the storage paths.
		launcher.pause().stop().destroy();
		Host.newProcess();
		uninstallMail();
		assertSavedWithoutMail(launcher.get());
	}

	/** Installs the mail app (default desktop tile), then puts it in the Games folder and the dock. */
	private static ActivityController<FSL> startWithMailOnDesktopFolderAndDock() throws Exception {
		Host.installApp(MAIL, MAIL_ACTIVITY, "Mail");
		ActivityController<FSL> launcher = Host.start(null);
		Host.frames(30);
		Host.onGlThread(() -> {
			MainRenderer work = FSL.getWorkspace();
			ApplicationTile mail = null;
			FolderTile games = null;
			for (Tile t : work.getDesktop().getTiles()) {
				// The loop keeps the last match of each kind; the mail app is the only installed
				// app, so its tile is the one found.
				if (t instanceof ApplicationTile) mail = (ApplicationTile) t;
				if (t instanceof FolderTile) games = (FolderTile) t;
			}
			// One copy goes in the folder at 0,0 and another in the dock at column 2, with the
			// dock set as its wall; both layouts are then saved so the files hold mail before the
			// test begins.
			games.createFolderWith(new ApplicationTile(mail.getAppInfo(), 0, 0, 1, 1));
			ApplicationTile docked = new ApplicationTile(mail.getAppInfo(), 2, 0, 1, 1);
			docked.setWall(work.getBottomDock());
			work.getBottomDock().getTiles().add(docked);
			work.getBottomDock().saveTiles();
			work.getDesktop().save(FSL.getInstance());
		});
		// Waits for the saves on the task thread before the files are read.
		Host.awaitTasks();
		assertTrue(saved(StorageUtils.getDesktopInfoPath(launcher.get())).contains(MAIL));
		assertTrue(saved(StorageUtils.getDockInfoPath(launcher.get())).contains(MAIL));
		return launcher;
	}

	/** Frames go on while AppRegistry's task thread reloads the apps, and after. */
	private static void settle() throws InterruptedException {
		Host.draw(30);
		Host.awaitTasks();
		Host.draw(30);
	}

	private static void uninstallMail() throws Exception {
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.clearIntentFilterForActivity(new ComponentName(MAIL, MAIL_ACTIVITY));
		pm.removePackage(MAIL);
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MAIL)));
	}

	/**
	 * Hands the broadcast to the receiver the manifest declares for it, as Android does (Robolectric
	 * delivers none to a manifest receiver whose filter names a data scheme).
	 */
	private static void broadcast(Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one manifest receiver must match; it is made by reflection from its class name
		// and called with the application context.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
		Host.idle();
	}

	private static void assertSavedWithoutMail(FSL launcher) throws Exception {
		Host.awaitTasks();
		String desktop = saved(StorageUtils.getDesktopInfoPath(launcher));
		assertFalse(desktop.contains(MAIL));
		assertTrue(desktop.contains("Games"));
		// An indexOf of -1 checks the same thing as contains being false.
		assertEquals(-1, saved(StorageUtils.getDockInfoPath(launcher)).indexOf(MAIL));
	}

	/** The saved file as text: the parcel holds UTF-16 strings and (in ActivityInfo) UTF-8 ones. */
	private static String saved(String path) throws Exception {
		byte[] bytes = StorageUtils.readFile(new File(path));
		// Decoding the same bytes as UTF-16LE and as ISO-8859-1 and joining the two lets contains
		// find a name stored either way; ISO-8859-1 maps every byte, so ASCII text in UTF-8 reads
		// as it is.
		return new String(bytes, StandardCharsets.UTF_16LE) + new String(bytes, StandardCharsets.ISO_8859_1);
	}

	private static List<String> packagesOn(List<Tile> tiles) {
		List<String> out = new ArrayList<>();
		for (Tile t : tiles) {
			// Folders are searched recursively through their own wall, so an app inside a folder
			// counts as being on the wall that holds the folder.
			if (t instanceof ApplicationTile) out.add(((ApplicationTile) t).getAppInfo().getComponentName().getPackageName());
			if (t instanceof FolderTile) out.addAll(packagesOn(((FolderTile) t).getFolderWall().getTiles()));
		}
		return out;
	}
}
