/*
 * Base for a grid of tiles drawn with OpenGL ES 1.x. It holds the tile list, fills it from a tile
 * source one step per frame, and draws it each frame with an optional mirrored reflection, a drop
 * highlight and a resize handle. A placement solver assigned by subclasses decides whether a tile
 * fits at a cell; this class only computes the occupied column range and passes it on. A depth
 * scroller slides the wall along z, and resetWall runs when the scroller settles at its far limit.
 * Drawing and tile changes share a copy-on-write list, so each draw loop iterates a snapshot.
 */
package com.welvono.fslkernel.walls;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslkernel.animation.AnimationList;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.placement.PlacementSolver;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.walls.tilesource.TileSource;
import com.welvono.fslsdk.engine.LimitedValue;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractWall {
    /**
     * Table of GL blend factors. The reflection pass picks entries 8 and 9, destination alpha and
     * one minus destination alpha, so the mirrored image is weighted by the alpha that drawMask
     * wrote.
     */
    private static int[] blendFactors = {
            GL10.GL_ZERO, GL10.GL_ONE,
            GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR,
            GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_COLOR,
            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA,
            GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_DST_ALPHA,
            GL10.GL_SRC_ALPHA_SATURATE
    };
    /**
     * Widget tiles found visible in the current frame. The list is cleared at the start of
     * drawWallWithReflection, refilled by drawTile, and used to pick one widget to refresh.
     */
    private ArrayList<Tile> widgetTiles = new ArrayList<Tile>();
    /**
     * Copy-on-write, so the draw loops iterate a snapshot while tiles are added or removed.
     * setTileSource replaces the whole list rather than clearing it.
     */
    protected CopyOnWriteArrayList<Tile> tiles;
    protected ViewCamera touch;
    /**
     * Becomes true once the tile source reports the wall complete. While it is false, each
     * reflected draw calls updateLayout once, and getScrollOffset returns its cached value.
     */
    protected boolean filled;
    /**
     * Assigned by subclass constructors. addTile and the placement checks use it without a null
     * check, while updateBounds skips it when null.
     */
    protected PlacementSolver layout;

    protected TileSource tileSource;
    private AnimationList decor;

    // Drag & Drop
    protected DropHighlight dropHighlight;
    private float scrollOffset = 0.0f;
    /**
     * The scroller runs between -maxOffset and 0, and settling at -maxOffset triggers resetWall.
     */
    protected float maxOffset = 20.0f;
    /**
     * Recomputed from the scroller on every draw. It is the draw scale for tiles and the alpha
     * factor of the wall shadow.
     */
    private float scale;
    private float elapsed;
    private WidgetTile lastWidget;
    /**
     * enterWallMode and exitWallMode later set its speed to 10 and 5.
     */
    private LimitedValue scroller = new LimitedValue(5.0f);
    protected ResizeHandle selector;
    private String title;
    private Tile pendingTile;
    private Tile overlayTile;
    private Integer maxColumn;
    private Integer minColumn;

    /**
     * Argument order is the lowest column first, then the highest.
     */
    public void setColumnRange(Integer lowest, Integer highest) {
        minColumn = lowest;
        maxColumn = highest;
    }

    public AbstractWall() {
        touch = new ViewCamera();
        tiles = new CopyOnWriteArrayList<Tile>();
        decor = new AnimationList();
        dropHighlight = new DropHighlight(this);
        selector = new ResizeHandle(this);

        // The scroller starts at 0 with limits from -maxOffset to 0. maxOffset is read at this
        // point, so changing it afterwards does not move these limits.
        getScroller().snapTo(0.0f);
        getScroller().setLimits(-maxOffset, 0.0f);
    }

    protected void saveTiles() {
    }

    protected boolean containsTile(Tile tile) {
        return getTiles().indexOf(tile) != -1;
    }

    public void addTile(final Tile tile) {
        // The layout must already be assigned, because settle runs after every single add. A null
        // tile throws at setWall before anything is added.
        tile.setWall(this);
        getTiles().add(tile);
        layout.settle();
    }

    /**
     * Setting the same source again does nothing. A new source is reset, gets an empty tile list
     * and clears filled, so the next frame refills the wall from scratch.
     */
    public void setTileSource(TileSource source) {
        if (tileSource != source) {
            tileSource = source;
            if (tileSource != null)
                tileSource.reset();
            tiles = new CopyOnWriteArrayList<Tile>();
            filled = false;
        }
    }

    /**
     * Lets the current tile source fill the wall and relays out once it reports completion.
     */
    public void updateLayout() {
        if (tileSource != null) {
            // Each call gives the source one chance to add. The wall counts as filled only when
            // the source returns true, and only then is the layout redone.
            filled = tileSource.addNextTile(this);
            if (filled) {
                relayout();
            }
        }
    }
    //------------------------------------------------------------------------------------------//
    protected void relayout() {
        // Subclasses can override this hook; the base version only recomputes the column range.
        updateBounds();
    }
    //------------------------------------------------------------------------------------------//
    protected void drawTile(GL10 gl, float elapsedTime, Tile tile, boolean reflected) {
        // The tile currently being dragged is neither updated nor drawn by the wall.
        if ((MainRenderer.getDraggedTile() == null) || (tile != MainRenderer.getDraggedTile())) {
            // While the handle is dragged, the selected tile animates at half speed and is drawn at
            // half scale.
            if (FSL.getWorkspace().isHandleDragging() && selector.getTile() == tile) {
                tile.update(elapsedTime * 0.5f);
            } else {
                // Tiles are updated even when they are off-screen; only drawing depends on
                // visibility.
                tile.update(elapsedTime);
            }
            if (touch.isTileVisible(tile, 0.0f /* padding */)) {

                if (tile instanceof WidgetTile) {
                    // Records visible widget tiles for the periodic refresh at the end of
                    // drawWallWithReflection.
                    widgetTiles.add(tile);
                }


                if (FSL.getWorkspace().isHandleDragging() && selector.getTile() == tile) {
                    tile.draw(gl, scale * 0.5f, reflected);
                } else {
                    tile.draw(gl, scale, reflected);
                }

            }

        }
    }
    //------------------------------------------------------------------------------------------//
    protected void drawReflection(GL10 gl, float elapsedTime, Tile tile, boolean reflected) {
        // Follows the same visibility and drag rules as drawTile but never calls update, so only
        // drawTile advances a tile's animation.
        if ((MainRenderer.getDraggedTile() == null) || (tile != MainRenderer.getDraggedTile())) {
            if (touch.isTileVisible(tile, 0.0f /* padding */)) {
                if (FSL.getWorkspace().isHandleDragging() && selector.getTile() == tile) {
                    tile.draw(gl, scale * 0.5f, reflected);
                } else {
                    tile.draw(gl, scale, reflected);
                }

            }
        }

    }
    //------------------------------------------------------------------------------------------//
    protected float computeScale() {
        // Tile scale and shadow alpha therefore follow the scroller's slide.
        return scroller.getNormalized();
    }
    //------------------------------------------------------------------------------------------//
    protected void resetWall() {
        // Disposes every tile and also clears the workspace's previous state. SearchWall overrides
        // this so that its tiles are kept.
        clearTiles();
        FSL.getWorkspace().clearPrevious();
    }
    /**
     * Computes the horizontal extent of the enabled tiles and hands it to the layout.
     */
    public void updateBounds() {
        // The sentinels mean no enabled tile has been seen yet, and mostRight is an exclusive end.
        // Example: enabled tiles at cellX 2 span 3 and at cellX 7 span 1 give left 2 and right 8.
        int mostRight = Integer.MIN_VALUE;
        int mostLeft = Integer.MAX_VALUE;

        for (Tile tile : getTiles()) {
            if (!tile.isEnabled()) {
                continue;
            } else if (tile.cellX + tile.getSpanX() > mostRight) {
                mostRight = tile.cellX + tile.getSpanX();
            }
            if (tile.cellX < mostLeft) {
                mostLeft = tile.cellX;
            }
        }
        // When there is no enabled tile, both sentinels survive and the range collapses to 0..0.
        if (mostRight == Integer.MIN_VALUE) {
            mostRight = 0;
        }
        if (mostLeft == Integer.MAX_VALUE) {
            mostLeft = 0;
        }
        if (layout != null) {
            layout.placeAt(mostLeft, mostRight, getTouch());
        }

    }
    //------------------------------------------------------------------------------------------//
    private void drawShadow(GL10 gl, float alpha) {
        if (Preferences.showWall) {
            gl.glPushMatrix();
            // The width is 400 times the layout scale and the height is the row count plus 0.1.
            // The translate after the scale lifts the quad by half its scaled height.
            gl.glScalef(400f * WallLayout.scale, this.getGridSize() + 0.1f, 1.0f);
            gl.glTranslatef(0, 0.5f, 0);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            // The colour comes from preferences, and the alpha argument multiplies the preference
            // alpha; callers pass the current scale.
            gl.glColor4f(Preferences.red, Preferences.green, Preferences.blue, Preferences.alpha * alpha);
            Tile.quadMesh.draw(gl);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glPopMatrix();
        }
    }
    //------------------------------------------------------------------------------------------//
    public void drawMask(GL10 gl) {
        gl.glPushMatrix();
        gl.glScalef(400f * WallLayout.scale, this.getGridSize() * 2.0f, 1.0f);
        gl.glTranslatef(0, 0.5f, 0);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Only alpha is written, because RGB is masked off. This quad leaves a 0.5 alpha mask that
        // the reflection pass blends against.
        gl.glColorMask(false, false, false, true);
        FSL.getWorkspace().dockBarSprite.ensureLoaded(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
        Tile.quadMesh.bind(gl);
        Tile.quadMesh.draw(gl);
        // Restores the usual blend function and the depth test before returning. The caller resets
        // the colour mask itself.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glPopMatrix();

    }

    /**
     * Draws the visible tiles of the wall without updating them.
     *
     */

    public void drawWall(GL10 gl, float elapsedTime) {
        // Applies the camera matrices without stepping the camera; drawWallWithReflection is the
        // path that steps it.
        touch.applyMatrices(gl);
        gl.glPushMatrix();
        scroller.update(elapsedTime);
        // Once the scroller settles at -maxOffset the wall is reset, and this repeats on every
        // frame that it stays there.
        if (scroller.isSettled() && scroller.getTarget() == -maxOffset) {
            resetWall();
        }
        // The scroller value is used as a z offset.
        gl.glTranslatef(0.0f, 0.0f, scroller.getValue());

        scale = computeScale();
        Tile.quadMesh.bind(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        // Depth test and depth writes are off for this pass, and depth writes are restored
        // afterwards.
        gl.glDepthMask(false);
        for (Tile tile : getTiles()) {
            drawReflection(gl, elapsedTime, tile,false);
        }
        gl.glPopMatrix();
        gl.glDepthMask(true);
    }

    public void drawWallWithReflection(GL10 gl, float elapsedTime) {
        gl.glPushMatrix();
        // Cleared before drawTile runs, so the list holds only this frame's visible widgets.
        widgetTiles.clear();
        // The camera is stepped once per frame, before its matrices are applied.
        touch.step(elapsedTime);
        touch.applyMatrices(gl);
        scroller.update(elapsedTime);
        if (scroller.isSettled() && scroller.getTarget() == -maxOffset) {
            resetWall();
        }
        gl.glTranslatef(0.0f, 0.0f, scroller.getValue());

        scale = computeScale();

        // Runs one fill step per frame until the source reports completion.
        if (!filled) {
            updateLayout();
        }

        // Draw wall cells
        gl.glDisable(GL10.GL_DEPTH_TEST);
        Tile.quadMesh.bind(gl);
        drawShadow(gl, scale);
        // Draw the drop highlight
        dropHighlight.draw(gl, elapsedTime);
        gl.glEnable(GL10.GL_TEXTURE_2D);



        touch.computeEdges();
        selector.draw(gl, elapsedTime);
        gl.glEnable(GL10.GL_DEPTH_TEST);

        // Reflection pass: mirror on y, write an alpha mask, then blend the mirrored shadow and
        // tiles by destination alpha. Fragments with alpha at or below 0.2 are discarded.
        if (Preferences.showReflection) {
            gl.glPushMatrix();
            gl.glScalef(1.0f, -1.0f, 1.0f);

            drawMask(gl);
            gl.glColorMask(true, true, true, true);
            gl.glBlendFunc(blendFactors[8], blendFactors[9]);
            gl.glDisable(GL10.GL_DEPTH_TEST);
            drawShadow(gl, scale);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glAlphaFunc(GL10.GL_GREATER, 0.2f);


            for (Tile tile : getTiles()) {
                // A tile gets a reflection only when cellY minus spanY is at most 1. For example,
                // cellY 2 span 1 gives 1 and is drawn, while cellY 3 span 1 gives 2 and is
                // skipped.
                if (tile.cellY - tile.getSpanY() <= 1) {
                    drawReflection(gl, elapsedTime, tile,true);
                }
            }

            // Restores the blend function, the matrix, the colour mask and the alpha test for the
            // normal pass.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glPopMatrix();
            gl.glColorMask(true, true, true, true);
            gl.glDisable(GL10.GL_ALPHA_TEST);
        }



        //  Draw the real tile
        for (Tile tile : getTiles()) {
            drawTile(gl, elapsedTime, tile,false);
        }

        // The overlay tile is drawn after all tiles with depth testing off, so it stays on top of
        // them.
        if (overlayTile != null) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            overlayTile.draw(gl, scale, false);
            gl.glEnable(GL10.GL_DEPTH_TEST);
        }



        decor.updateAll(gl, elapsedTime);

        // Rebinds the shared quad mesh for the handle icon and unbinds it at the end.
        Tile.quadMesh.bind(gl);
        selector.drawIcon(gl, elapsedTime);
        Tile.quadMesh.unbind(gl);

        // Every two seconds, refresh one randomly chosen visible widget
        elapsed += elapsedTime;
        if (elapsed > 2.0f) {
            elapsed = 0.0f;
            if (widgetTiles.size()>0){
                // With two or more candidates, the widget refreshed last time is dropped from this
                // frame's list, so the same widget is not picked twice in a row. Example: with
                // three visible widgets, the last one is removed and the index becomes 0 or 1.
                if (widgetTiles.size()>=2)  {
                    widgetTiles.remove(lastWidget);
                }
                // Math.random is below 1, so the index always lies in 0..size-1.
                int index = (int) (Math.random()*widgetTiles.size());
                 WidgetTile widget = (WidgetTile)widgetTiles.get(index);
                widget.refreshBitmap();
                lastWidget = widget;
            }
        }


        gl.glPopMatrix();
    }

    public float getScrollOffset() {
        // Follows the camera's pan spring only once the wall is filled. Before that it returns the
        // cached value, which starts at 0.
        if (filled) scrollOffset = touch.getPanSpring().getNormalized();
        return scrollOffset;
    }
    //------------------------------------------------------------------------------------------//
    public Tile findTileAt(float x, float y) {

        touch.computeScreenMapping(x, y);
        // The screen point is mapped into world coordinates. x is then divided by the layout scale
        // and shifted by 0.5 before hit testing, and y is used as mapped.
        final float dx = 0.5f + touch.worldOriginX / WallLayout.scale;
        final float dy = touch.worldOriginY;

        Tile _tile = null;
        // The first match in list order wins, and the result is null when no tile contains the
        // point.
        for (Tile tile : getTiles()) {
            if (tile.containsPoint(dx, dy)) {
                _tile = tile;
                break;
            }
        }
        return _tile;
    }
    //------------------------------------------------------------------------------------------//
    public abstract boolean acceptsDrop(float x, float y, Tile desktopTile);
    //------------------------------------------------------------------------------------------//
    public void onTileLongPress(Tile tile) {

        // Only configurable tiles get the resize handle; other long presses do nothing here.
        if (tile.isConfigurable()) {
            selector.setTile(tile);
        }

    }
    //------------------------------------------------------------------------------------------//
    public abstract boolean isScrollable();
    //------------------------------------------------------------------------------------------//
    public Tile findOverlappingTile(int startX, int startY, Tile draggedTile) {


        // Checks every cell the dragged tile would cover against inclusive tile ranges. Example: a
        // 2x1 tile at (3,0) tests (3,0) and (4,0); a tile at cellX 4 span 2 covers 4..5 and is
        // returned.
        for (int delta_x = 0; delta_x < draggedTile.getSpanX(); delta_x++) {
            for (int delta_y = 0; delta_y < draggedTile.getSpanY(); delta_y++) {
                for (Tile tile : getTiles()) {
                    if ((startX + delta_x >= tile.cellX && startX + delta_x <= tile.cellX + tile.getSpanX() - 1)
                            && (startY + delta_y >= tile.cellY && startY + delta_y <= tile.cellY + tile.getSpanY() - 1)
                            ) {
                        // Wobbling tiles are ignored. beginTileDrag starts the wobble on the tile
                        // it returns, so that tile is skipped here.
                        if (tile.isWobbling()) {
                            continue;
                        }
                        return tile;
                    }
                }
            }
        }
        return null;
    }
    //------------------------------------------------------------------------------------------//
    public boolean canPlace(Tile tile, int targetX, int targetY, boolean allowMerge) {
        // Goes through checkPlacement, which subclasses can override, whereas canPlaceCurrent and
        // canPlaceSized call the layout directly.
        return checkPlacement(tile, targetX, targetY, tile.getSpanX(), tile.getSpanY(), allowMerge);
    }
    //------------------------------------------------------------------------------------------//
    boolean canPlaceCurrent(Tile currentItem, boolean allowMerge) {
        int targetX = currentItem.cellX;
        int targetY = currentItem.cellY;
        return layout.canPlace(currentItem, targetX, targetY, currentItem.getSpanX(), currentItem.getSpanY(), allowMerge);
    }
    //------------------------------------------------------------------------------------------//
    boolean canPlaceSized(Tile draggedTile, int targetX, int targetY, int spanX, int spanY) {
        // Always checks without the merge flag.
        return layout.canPlace(draggedTile, targetX, targetY, spanX, spanY, false);
    }
    //------------------------------------------------------------------------------------------//
    protected boolean checkPlacement(Tile tile, int cellX, int cellY, int spanX, int spanY, boolean allowMerge) {
        return layout.canPlace(tile, cellX, cellY, spanX, spanY, allowMerge);
    }
    //------------------------------------------------------------------------------------------//
    public Tile beginTileDrag(Tile tile, float touchX, float touchY) {
        // Clears the highlight cache and hides the resize handle before placing the highlight at
        // the touch point.
        dropHighlight.clearCache();
        selector.hide();
        dropHighlight.updatePosition(touchX, touchY);
        tile.startWobble();
        return tile;
    }
    //------------------------------------------------------------------------------------------//
    public void dragWall(float dragX, float dragY) {
        // The highlight follows the finger only while a tile is being dragged.
        if (MainRenderer.getDraggedTile() != null) {
            if (dropHighlight != null) {
                dropHighlight.updatePosition(dragX, dragY);
            }
        }
    }
    //------------------------------------------------------------------------------------------//
    public ViewCamera getTouch() {
        return touch;
    }
    //------------------------------------------------------------------------------------------//
    public CopyOnWriteArrayList<Tile> getTiles() {
        return tiles;
    }
    //------------------------------------------------------------------------------------------//
    public void releaseTile(Tile tile) {
        // releaseTile disposes the tile, deleteTile releases its overlay, and removeTile only
        // detaches it. Each does nothing for a tile that is not on this wall, and each unlinks the
        // wall before removing the tile.
        if (getTiles().indexOf(tile) != -1) {
            tile.dispose();
            tile.setWall(null);
            getTiles().remove(tile);
        }
    }
    //------------------------------------------------------------------------------------------//
    public void deleteTile(Tile tile) {
        if (getTiles().indexOf(tile) != -1) {
            tile.releaseOverlay();
            tile.setWall(null);
            getTiles().remove(tile);
        }
    }
    //------------------------------------------------------------------------------------------//
    public void removeTile(Tile tile) {
        if (getTiles().indexOf(tile) != -1) {
            tile.setWall(null);
            getTiles().remove(tile);
        }
    }
    //------------------------------------------------------------------------------------------//
    protected void clearTiles() {
        // Disposes every tile before emptying the list; the list object itself is kept.
        for (Tile tile : getTiles()) {
            tile.dispose();
        }
        getTiles().clear();
    }
    //------------------------------------------------------------------------------------------//
    public void updateActionBar(final ActionBar actionBar) {
        FSL.getInstance().invalidateOptionsMenu();
    }
    //------------------------------------------------------------------------------------------//
    public boolean isInteractive() {
        return true;
    }
    //------------------------------------------------------------------------------------------//
    public void setTitle(String title) {
        this.title = title;
    }
    //------------------------------------------------------------------------------------------//
    public void disposeTile(Tile tile) {
        // A null tile skips removal but still recomputes bounds. A tile that is not in the list is
        // still disposed, and the resize handle is still hidden.
        if (getTiles() == null || tile == null) {
        } else {
            if (getTiles().contains(tile)) {
                getTiles().remove(tile);
            }
            tile.dispose();
            FSL.getWorkspace().hideResizeHandle();
        }
        updateBounds();
    }
    //------------------------------------------------------------------------------------------//
    public void setPendingTile(Tile tile) {
        pendingTile = tile;
    }
    //------------------------------------------------------------------------------------------//
    public void dropPendingTile() {
        if (pendingTile != null) {
            pendingTile.unfocus();
            pendingTile = null;
            FSL.getWorkspace().updateDockSource();
        }
    }
    //------------------------------------------------------------------------------------------//
    public boolean hasPendingTile() {
        return pendingTile != null;
    }
    //------------------------------------------------------------------------------------------//
    public void reloadWall() {
        clearTiles();
        // Requires a tile source. Clearing filled makes the next frame refill the wall.
        tileSource.reset();
        filled = false;
    }
    /**
     * Starts the wall's slide-in animation from behind.
     */
    public void enterWallMode() {
        scroller.setSpeed(10.0f);
        // Entering uses speed 10 against 5 on exit, and the zoom range is reset for the new view.
        scroller.snapTo(-maxOffset);
        scroller.setTarget(0.0f);
        touch.resetZoomRange();
    }

    public void exitWallMode() {
        scroller.setSpeed(5.0f);
        // Only sets the target. Once the scroller settles there, the next reflected or plain draw
        // calls resetWall.
        scroller.setTarget(-maxOffset);
    }
    //------------------------------------------------------------------------------------------//
    public void updateDockSource() {
    }
    //------------------------------------------------------------------------------------------//
    public void setOverlayTile(Tile tile) {
        overlayTile = tile;
    }
    //------------------------------------------------------------------------------------------//
    public LimitedValue getScroller() {
        return scroller;
    }
    //------------------------------------------------------------------------------------------//
    public Tile getSelectedTile() {
        return selector.getTile();
    }
    //------------------------------------------------------------------------------------------//
    public ResizeHandle getSelector() {
        return selector;
    }
    //------------------------------------------------------------------------------------------//
    public AnimationList getDecor() {
        return decor;
    }
    //------------------------------------------------------------------------------------------//
    public int getGridSize() {
        // Taken from the preference row count.
        return Preferences.wallTileCountY;
    }
    //------------------------------------------------------------------------------------------//
    public Integer getMinColumn() {
        return minColumn;
    }
    //------------------------------------------------------------------------------------------//
    public Integer getMaxColumn() {
        return maxColumn;
    }
    //------------------------------------------------------------------------------------------//
    public void drawRect(GL10 gl, int cellX, int cellY, float spanX, float spanY) {
        Tile.placeAtCoords(gl, cellX, cellY, spanX, spanY);
    }
    //------------------------------------------------------------------------------------------//
    public boolean createOptionsMenu(Menu menu) {
        return false;
    }
    //------------------------------------------------------------------------------------------//
    public void onOptionsItemSelected(MenuItem item) {

    }
    //------------------------------------------------------------------------------------------//
}
