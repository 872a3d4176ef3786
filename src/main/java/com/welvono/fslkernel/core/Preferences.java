/*
 * Loads user settings from the default SharedPreferences into public static fields that other code
 * reads directly. It also turns the wall mode setting into a matching placement solver and camera.
 * loadPreferences has to run before the two factories, because they switch on wallMode. The wall
 * tile counts fall back to the grid WallLayout has computed. savePreference writes a single string
 * setting and commits it.
 */
package com.welvono.fslkernel.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvono.fslkernel.camera.PanCamera;
import com.welvono.fslkernel.camera.Scroller;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.placement.BoundedPlacement;
import com.welvono.fslkernel.placement.CollisionPlacement;
import com.welvono.fslkernel.placement.GridPlacement;
import com.welvono.fslkernel.placement.PlacementSolver;
import com.welvono.fslkernel.walls.AbstractWall;

public class Preferences {
    public static boolean showReflection;
    public static boolean showWall;
    public static boolean showDock;
    public static boolean snapTile;
    public static boolean snapZoom;
    public static long maxMemory;
    public static long sdLoadDelta;
    public static String tileDecoration;
    public static float red, green, blue, alpha;

    // FIXME pas beau de passer par une grille fixe
    public static int wallTileCountX;
    public static int wallTileCountY;
    public static int desktopCount;
    public static int wallMode;

    public static void loadPreferences(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        showReflection = pref.getBoolean("pShowReflection", true);
        showWall = pref.getBoolean("pShowWall", true); // value = true for
        // first call
        snapTile = pref.getBoolean("pSnapTile", true);
        snapZoom = pref.getBoolean("pSnapZoom", true);
        showDock = pref.getBoolean("pShowDockBar", true); // visible by
        // default
        maxMemory = pref.getLong("pMaxMemory", 32000000L); // 32MB by default
        sdLoadDelta = pref.getLong("pSdLoadDelta", 16);
        tileDecoration = pref.getString("pTileDecoration", "ClassicTileDesigner");
        int c = pref.getInt("pDesignWallColor", 0x40101010);
        // Splits the ARGB int into four channels scaled to 0..1. The default 0x40101010 gives
        // alpha 64/255 ≈ 0.25 and red, green and blue each 16/255 ≈ 0.063.
        alpha = 1f * ((c >> 24) & 0xFF) / 255f;
        red = 1f * ((c >> 16) & 0xFF) / 255f;
        green = 1f * ((c >> 8) & 0xFF) / 255f;
        blue = 1f * ((c >> 0) & 0xFF) / 255f;
        // The fallback is the grid from WallLayout.computeTileGrid. That method also writes
        // pWallNbrTileX and pWallNbrTileY when they are absent, so once it has run, these stored
        // values are read instead.
        wallTileCountX = pref.getInt("pWallNbrTileX", WallLayout.getInstance().getTileCountX());
        wallTileCountY = pref.getInt("pWallNbrTileY", WallLayout.getInstance().getTileCountY());
        desktopCount = pref.getInt("pNumberDesktops", 3);

        // The three strings map to codes 0, 1 and 2. Any other string leaves wallMode at its
        // previous value, which is 0 before the first assignment because it is a static int.
        String wallModeStr = pref.getString("pWallMode", "INFINITE_WALL");
        if (wallModeStr.equals("INFINITE_WALL"))
            wallMode = 0;
        if (wallModeStr.equals("INFINITE_DESKTOPS"))
            wallMode = 1;
        if (wallModeStr.equals("DESKTOPS"))
            wallMode = 2;
    }

    public static void savePreference(Context c, String parameter, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString(parameter, value);
        prefsEditor.commit();
    }

    public static PlacementSolver createPlacementSolver(AbstractWall wall) {
        PlacementSolver placement = null;
        // The codes match loadPreferences: 0 INFINITE_WALL, 1 INFINITE_DESKTOPS, 2 DESKTOPS. Any
        // other value falls through and returns null.
        switch (wallMode) {
            case 0:
                placement = new CollisionPlacement(wall);
                break;
            case 1:
                placement = new GridPlacement(wall);
                break;
            case 2:
                placement = new BoundedPlacement(wall);
                break;
        }
        return placement;
    }

    /**
     * Uses the same wallMode codes as createPlacementSolver, and any other value returns null.
     */
    public static ViewCamera createDesktopStrategy() {
        ViewCamera camera = null;
        switch (wallMode) {
            case 0:
                camera = new ViewCamera();
                break;
            case 1:
                camera = new Scroller();
                break;
            case 2:
                camera = new PanCamera();
                break;
        }
        return camera;
    }
}
