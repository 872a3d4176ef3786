/*
 * Static actions that change the workspace's current wall. One opens a contacts wall built from a
 * ShortcutActionBarConfig with a ContactTileSource, one toggles between the desktop and the
 * all-apps wall, and one returns to the desktop.
 */
package com.welvono.fslkernel.core;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.ui.ShortcutActionBarConfig;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.SearchWall;
import com.welvono.fslkernel.walls.tilesource.ContactTileSource;

public class WallActions {

    public static void addContactsWall() {
        AbstractWall wall = new ShortcutActionBarConfig();
        wall.setTileSource(new ContactTileSource());
        wall.setTitle(FSL.getInstance().getString(R.string.wall_contacts_with_phone));
        FSL.getWorkspace().setWall(wall);
    }

    public static void toggleWall() {
        // When a SearchWall is showing, this goes back to the desktop; from any other wall it
        // opens the all-apps wall.
        if (FSL.getWorkspace().getCurrentWall() instanceof SearchWall)
            FSL.getWorkspace().setWall(FSL.getWorkspace().getDesktop());
        else
            FSL.getWorkspace().setWall(FSL.getWorkspace().getAllAppsWall());
    }

    public static void goBack() {
        FSL.getWorkspace().showDesktop();
    }
}
