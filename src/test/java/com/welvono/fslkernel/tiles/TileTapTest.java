/*
 * Taps each default tile through the real touch path and checks what it does. Tiles that leave the
 * launcher are checked by the next started activity's action or data. Folder, contacts and
 * all-apps tiles are checked by which wall becomes current. The helpers find the first tile of a
 * class on a wall, skipping app tiles other than the installed one, wait for its icon, tap its
 * screen point and return it.
 */
package com.welvono.fslkernel.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.provider.Settings;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.HostContacts;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TileTapTest {

	@Test
	public void eachTileDoesItsJobWhenTapped() throws Exception {
		HostContacts.install(new Object[] { 1L, "Ann", "555" });
		ComponentName mail = Host.installApp("com.example.mail", "com.example.mail.Main", "Mail");
		FSL fsl = Host.start(null).get();
		Host.frames(60);
		// Clears everything started during launch, so each read sees only the last tap's activity.
		Shadows.shadowOf(fsl).clearNextStartedActivities();
		MainRenderer work = FSL.getWorkspace();

		assertEquals(Settings.ACTION_SETTINGS, tapForIntent(work.getDesktop(), SettingsTile.class).getAction());
		// The pro and companion store links are matched by prefix, so any further query part goes
		// unchecked.
		assertTrue(tapForIntent(work.getDesktop(), GetProTile.class).getDataString().startsWith("market://details?id=PRO_APP_ID"));
		assertTrue(tapForIntent(work.getDesktop(), TryFSCITile.class).getDataString().startsWith("market://details?id=com.example.fsci"));
		assertEquals(Intent.ACTION_DIAL, tapForIntent(work.getBottomDock(), DialerTile.class).getAction());
		assertEquals(fsl.getString(R.string.default_browser_url),
				tapForIntent(work.getBottomDock(), BrowserTile.class).getDataString());

		FolderTile folder = (FolderTile) tap(work.getDesktop(), FolderTile.class);
		assertSame(folder.getFolderWall(), work.getCurrentWall());
		// Each wall change is undone with showDesktop on the GL thread, so the next tile is tapped
		// on the desktop.
		Host.onGlThread(work::showDesktop);
		tap(work.getDesktop(), ContactsWithPhoneNumberTile.class);
		Host.draw(10);
		// The contacts wall's first tile carries the one installed contact's name.
		assertEquals("Ann", work.getCurrentWall().getTiles().get(0).getLabel());
		Host.onGlThread(work::showDesktop);

		tap(work.getDesktop(), AllApplicationsTile.class);
		assertSame(work.getAllAppsWall(), work.getCurrentWall());
		Host.draw(10);
		Host.awaitTasks(); // the app list loads on AppRegistry's task thread
		// The installed app's tile launches its own component with the launcher category.
		Intent launch = tapForIntent(work.getAllAppsWall(), ApplicationTile.class);
		assertEquals(mail, launch.getComponent());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The dock's all-apps tile, tapped while the all-apps wall is current, leads back to the
		// desktop.
		tap(work.getBottomDock(), AllApplicationsTile.class);
		assertSame(work.getDesktop(), work.getCurrentWall());
	}

	/** Taps the first tile of that kind on the wall (for apps: the mail app) and returns it. */
	private static Tile tap(AbstractWall wall, Class<? extends Tile> kind) throws InterruptedException {
		// Sixty frames are drawn first, so the tile's point is read after earlier changes have
		// been drawn.
		Host.draw(60);
		for (Tile t : wall.getTiles())
			if (kind.isInstance(t) && !(t instanceof ApplicationTile && !((ApplicationTile) t).getAppLabel().equals("Mail"))) {
				Host.awaitIcon(t);
				PointF p = Host.pointOf(wall, t);
				Host.tap(p.x, p.y);
				return t;
			}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/**
	 * Gives the next started activity, which is null if the tap started none.
	 */
	private static Intent tapForIntent(AbstractWall wall, Class<? extends Tile> kind) throws InterruptedException {
		tap(wall, kind);
		return Shadows.shadowOf(FSL.getInstance()).getNextStartedActivity();
	}
}
