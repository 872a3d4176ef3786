/*
 * Derives the wall's tile grid and cell geometry from the screen size and stores them in public
 * static fields read elsewhere. setScreenSize is the entry point. It first computes a default
 * grid, then reloads Preferences, whose stored tile counts can override that grid. It then works
 * out a cell's width-to-height scale, calibrates the current camera and sets cellWidth, cellHeight
 * and portrait. The class also creates the tile designer named in the preferences, and the tilt
 * and spin effects.
 */
package com.welvono.fslkernel.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvono.fslkernel.scaling.LabelRenderer;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.camera.FitZoomCamera;
import com.welvono.fslkernel.effect.SpinEffect;
import com.welvono.fslkernel.effect.TileEffect;
import com.welvono.fslkernel.effect.TiltEffect;
import com.welvono.fslkernel.tiles.tiledesigner.ClassicTileDesigner;
import com.welvono.fslkernel.tiles.Tile;

import java.lang.reflect.Constructor;

/**
 * Wall's layout
 */
public class WallLayout {

    public static float scale = 1.0f;
    public static int screenWidth, screenHeight;
    public static int cellWidth;
    public static int cellHeight;
    public static boolean portrait;
    private static WallLayout instance = null;
    // --- Tile grid
    private int tileCountX;
    private int tileCountY;
    private float density;

    private WallLayout() {
    }

    public static WallLayout getInstance() {
        if (instance == null)
            instance = new WallLayout();
        return instance;
    }

    public LabelRenderer createTileDesigner() {
        LabelRenderer designer;
        try {
            // The class name comes from a preference. If loading, construction or the cast fails,
            // ClassicTileDesigner is used.
            Class<?> designerClass = Class.forName("com.welvono.fslkernel.tiles.tiledesigner." + Preferences.tileDecoration);
            Constructor<?> constructor = designerClass.getConstructor(new Class[]{});
            Object instance = constructor.newInstance();
            designer = (LabelRenderer) instance;
        } catch (Exception ex) {
            designer = new ClassicTileDesigner();
        }
        return designer;
    }

    public void setScreenSize(int width, int newHeight) {
        screenWidth = width;
        screenHeight = newHeight;

        // Get the screen's density scale
        density = FSL.getInstance().getResources().getDisplayMetrics().density;
        int top = getActionBarHeight(FSL.getInstance());

        float height = (screenHeight - top);

        computeTileGrid();

        // This runs after computeTileGrid, so the grid-count preferences already hold a value, and
        // their getInstance() fallback already returns the fresh grid.
        Preferences.loadPreferences(FSL.getInstance());
        int dc = Preferences.showDock ? 1 : 0;
        // Example: width 1080, usable height 1766, 4 columns and 5 rows plus a dock row give
        // (1080/4)/(1766/6) = 270/294.33 ≈ 0.917.
        scale = ((float) width / (float) Preferences.wallTileCountX) / (height / (Preferences.wallTileCountY + dc));

        // Calibration is skipped while no camera exists. The bottom dock's touch handler must be a
        // FitZoomCamera for the cast to succeed.
        if (FSL.getWorkspace().getCurrentCamera() != null) {
            FSL.getWorkspace().getCurrentCamera().calibrate((int) height, Preferences.wallTileCountY + dc);
            ((FitZoomCamera) FSL.getWorkspace().getBottomDock().getTouch()).calibrateZoomLimits();
        }
        cellWidth = screenWidth / Preferences.wallTileCountX;
        // With the numbers above, cellWidth is 270 and cellHeight is (int)(270/0.917) = 294. That
        // is the usable height divided by the row count including the dock.
        cellHeight = (int) (cellWidth / scale);

        // A square screen counts as portrait.
        portrait = width > newHeight ? false : true;
    }

    public int getActionBarHeight(Context context) {
        // 56 dp converted to pixels, for example 154 px at density 2.75.
        int actionBarHeight = (int) (56 * FSL.getInstance().getResources().getDisplayMetrics().density);
        return actionBarHeight;
    }

    /**
     * Compute a balanced tile grid dimension in DP
     */
    private void computeTileGrid() {

        float screenWidthDp = (float) this.screenWidth / density;
        // The action bar height is padded by 10% before conversion. At 1080x1920 with density 2.75
        // this gives 392.7 dp of width and (1920 − 169.4)/2.75 ≈ 636.6 dp of height.
        float screenHeightDp = ((float) this.screenHeight - getActionBarHeight(FSL.getInstance()) * 1.1f) / density;

        // Compute the minimum amount of tiles you need to contain screen
        int tileSizeDp = 100;
        int minColumnCount = (int) Math.max(4, Math.ceil(screenWidthDp / tileSizeDp));
        int minRowCount = (int) Math.max(5, Math.ceil(screenHeightDp / tileSizeDp));

        // Keep image quadratic
        float screenAspectRatio = (float) screenWidth / screenHeight;
        // Continuing that example: columns max(4, ceil(3.93)) = 4, rows max(5, ceil(6.37)) = 7,
        // aspect 0.5625. Rows stay min(7, 7.11) = 7, and columns become ceil(7 × 0.5625) = 4.
        minRowCount = (int) Math.min(minRowCount, minColumnCount / screenAspectRatio);
        minColumnCount = (int) Math.ceil(minRowCount * screenAspectRatio);

        // Even only
        this.tileCountX = (minColumnCount % 2 != 0 ? minColumnCount - 1 : minColumnCount);
        this.tileCountX = Math.max(4, this.tileCountX);
        this.tileCountY = Math.max(3, minRowCount - 1);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FSL.getInstance());
        SharedPreferences.Editor prefsEditor = settings.edit();
        // Values are written only when the keys are absent, so counts the user has already chosen
        // are not overwritten.
        if (!settings.contains("pWallNbrTileX")) {
            prefsEditor.putInt("pWallNbrTileX", this.tileCountX);
        }
        if (!settings.contains("pWallNbrTileY")) {
            prefsEditor.putInt("pWallNbrTileY", this.tileCountY);
        }
        prefsEditor.commit();
    }

    public int getTileCountY() {
        return this.tileCountY;
    }

    public int getTileCountX() {
        return this.tileCountX;
    }

    public float getScreenHeight() {
        return WallLayout.screenHeight;
    }

    public TileEffect createInfiniteEffect(Tile tile) {
        return new TiltEffect(tile);
    }

    public TileEffect createDesktopEffect(Tile tile) {
        return new SpinEffect(tile);
    }

}
