/*
 * Starts the launcher with no intent and checks the default layout. The activity is the registered
 * instance, with an action bar and an attached GL view, and the desktop holds one tile of each
 * default kind. After two frames the dock has three tiles, and both the desktop and dock layouts
 * have been written to their storage paths.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.ContactsWithPhoneNumberTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.GetProTile;
import com.welvono.fslkernel.tiles.SettingsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.TryFSCITile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

	@Test
	public void startsWithDefaultDesktopAndDock() throws Exception {
		FSL fsl = Host.start(null).get();

		assertSame(fsl, FSL.getInstance());
		assertNotNull(fsl.getSupportActionBar());
		assertNotNull(FSL.getGlView().getParent());
		// Classes are compared exactly, so a subclass of a default kind would not count; the
		// assertion message names the missing class.
		List<Class<?>> kinds = new ArrayList<>();
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles()) kinds.add(t.getClass());
		for (Class<?> c : new Class<?>[] { AllApplicationsTile.class, SettingsTile.class,
				ContactsWithPhoneNumberTile.class, FolderTile.class, GetProTile.class, TryFSCITile.class })
			assertTrue(c.getSimpleName(), kinds.contains(c));
		Host.frames(2);
		assertEquals(3, FSL.getWorkspace().getBottomDock().getTiles().size());
		// The files are awaited rather than checked at once, since writing them need not finish
		// within the two frames.
		assertTrue(Host.awaitFile(StorageUtils.getDesktopInfoPath(fsl)).exists());
		assertTrue(Host.awaitFile(StorageUtils.getDockInfoPath(fsl)).exists());
	}
}
