/*
 * Drives the launcher's OpenGL scene and turns touch gestures into actions on walls. Each frame,
 * onDrawFrame computes a clamped time step and draws the background, the outgoing and current
 * walls, the overlay, the dragged tile and the dock, and it polls the hold timer for long presses.
 * The touch callbacks share flag fields that handleDown resets at every press. A long press on a
 * tile arms draggingTile, onTouchMove starts the real drag once the finger has moved far enough,
 * and onTouchUp drops the tile on the wall that wallAt returns. A long press on empty space stores
 * gridX/gridY, which the add and place methods later use as the insertion cell.
 */
package com.welvono.fslkernel.main;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.background.BackgroundRenderer;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.TileTransition;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.actionmode.ActionModeController;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.renderer.RendererProxy;
import com.welvono.fslkernel.storage.DeviceUtils;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.PowerOfTwoResourceSource;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.DesktopWall;
import com.welvono.fslkernel.walls.MovableWall;
import com.welvono.fslkernel.walls.SearchWall;
import com.welvono.fslkernel.walls.dockwall.BottomDockWall;
import com.welvono.fslkernel.walls.dockwall.DockSource;
import com.welvono.fslkernel.walls.tilesource.AppTileSource;
import com.welvono.fslkernel.walls.tilesource.TileSource;
import com.welvono.fslsdk.engine.BaseEngine;
import com.welvono.fslsdk.engine.MyGLSurfaceView;
import com.welvono.fslsdk.util.DebugLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRenderer extends BaseEngine implements GLSurfaceView.Renderer, GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener {

  /**
   * Frame durations in seconds, filled by _stats; the array exists only on kernel devices, and
   * _stats writes to it only there.
   */
  private float[] _frameTimes;
  private int _frameIndex;
  /**
   * Number of frames averaged before _stats logs one mean frame time.
   */
  private static final int SAMPLE_INTERVAL = 250;

  /**
   * Wall that was current before the last setWall; onDrawFrame keeps drawing it during the switch
   * until clearPrevious nulls it.
   */
  private AbstractWall previousWall;
  AbstractWall currentWall;
  private DesktopWall desktop;
  private BottomDockWall bottomDock;
  private SearchWall allAppsWall;
  /**
   * Start time of the latest frame: onDrawFrame takes the delta between frames from it, and _stats
   * takes the frame's own duration from it.
   */
  private long lastFrameTime = SystemClock.elapsedRealtime();
  private BackgroundRenderer wallpaperEffect;
  private RendererProxy glOverlay;
  public boolean touching;
  private boolean scrolled;
  private boolean flinging;

  /**
   * Last touch-move position, null until the first move; onDrawFrame reads it to pan the wall near
   * the screen edges.
   */
  private Float lastX, lastY;

  /**
   * Tile under the finger at press time, on the current wall or on the dock, cleared on release.
   */
  private Tile pressedTile;
  /**
   * Tile picked by a long press that waits for enough finger movement before it becomes
   * draggedTile.
   */
  private Tile pendingTile;
  /**
   * Tile that is actually being dragged; static so that the static getDraggedTile can return it.
   */
  private static Tile draggedTile;
  /**
   * Press start time: onDrawFrame subtracts it to get the hold duration, and onTouchUp uses it for
   * the 650 ms tap limit.
   */
  private long downTime;
  private boolean longPressed;
  private boolean draggingTile;
  private boolean scaling;
  /**
   * Set once a long press or a handle release has acted, so that onFling ignores the rest of that
   * gesture.
   */
  private boolean actionTaken;
  /**
   * Insertion cell picked by a long press on empty space; addWidget, addTile, placeTile and
   * addTileToWall all place at it.
   */
  private int gridX, gridY;
  /**
   * While true, onDrawFrame passes a near-zero time step, so animations almost stop.
   */
  private boolean frozen;
  /**
   * True while the finger drags the resize handle of the selected tile.
   */
  private boolean handleDrag;

  public TextureSource dockBarSprite;

  /**
   * Grab point minus the tile's position, in cell units, so a dragged tile keeps the same spot
   * under the finger instead of jumping.
   */
  public static float dragOffsetX, dragOffsetY;

  private boolean _allAppsMode;
  private boolean _statsEnabled;

  public MainRenderer() {

  }

  public MainRenderer(FSL activity, boolean allAppsMode) {
    if (DeviceUtils.isKernel(activity)) {
      // Only kernel devices collect frame statistics, which matches the check in _stats.
      _frameTimes = new float[SAMPLE_INTERVAL];
    }
    dockBarSprite = new PowerOfTwoResourceSource(R.drawable.dockbar_1);
    TextureCache.register(dockBarSprite);

    _allAppsMode = allAppsMode;
  }

  /**
   * Builds the dock first, then opens the all-apps wall in all-apps mode or the desktop otherwise.
   */
  public void start() {
    initBottomDock();
    if (_allAppsMode) {
      setWall(getAllAppsWall());
    } else {
      showDesktop();
    }
  }

  private void initBottomDock() {
    bottomDock = new BottomDockWall();
  }

  /**
   * While no desktop exists, the call only loads and stores one; once it exists, each call
   * switches to it. The action bar title is hidden in both cases.
   */
  public void showDesktop() {
    if (desktop == null) {
      initDesktop(FSL.getInstance(), false);
    } else {
      setWall(desktop);
    }
    FSL.getInstance().hideActionBarTitle();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
    DebugLog.logCaller();
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

    // Resetting the touch time restarts idle throttling, so the first frames on a new surface
    // render at full speed.
    MyGLSurfaceView.lastTouchTime = SystemClock.elapsedRealtime();
    // Textures belong to the previous GL context, so the cache is released before anything draws
    // again.
    TextureCache.releaseAll(FSL.getInstance(), gl);

    gl.glEnable(GL10.GL_TEXTURE_2D);

    gl.glShadeModel(GL10.GL_SMOOTH);

    gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
    gl.glClearDepthf(1.0f);

    gl.glEnable(GL10.GL_DEPTH_TEST);
    // With LEQUAL, a fragment at the same depth as one already drawn still passes, so a later draw
    // at equal depth wins.
    gl.glDepthFunc(GL10.GL_LEQUAL);

    gl.glDisable(GL10.GL_LIGHTING);

    gl.glEnable(GL10.GL_BLEND);
    // Standard alpha blending: result = source * alpha + destination * (1 - alpha).
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

    if (glOverlay != null)
      glOverlay.onConfigChosen(gl, config);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // delta is the time between frame starts; starts at 1000 and 1040 give delta 40 and dts 0.04
    // s.
    long delta = SystemClock.elapsedRealtime() - lastFrameTime;
    lastFrameTime = SystemClock.elapsedRealtime();

    ActionModeController.getInstance().finishIfExpired();

    FSL.idleTime = lastFrameTime - MyGLSurfaceView.lastTouchTime;
    // Render more slowly the longer the screen has not been touched
    if (!DeviceUtils.isKernel(FSL.getInstance())) {
      // The two thresholds add up: after more than 10 s idle each frame sleeps 35 + 15 = 50 ms,
      // and between 4 and 10 s it sleeps 15 ms.
      if (FSL.idleTime > 10000)
        SystemClock.sleep(35);

      if (FSL.idleTime > 4000)
        SystemClock.sleep(15);
    }

    float dts = delta / 1000.0f;

    // A stall of 800 ms becomes 0.5 s, so animations do not leap; a zero delta becomes 0.01 s, and
    // frozen then overrides both with 0.00001 s.
    if (dts > 0.5f)
      dts = 0.5f;

    if (dts <= 0.000001f)
      dts = 0.01f;

    if (frozen)
      dts = 0.00001f;

    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT + GL10.GL_STENCIL_BUFFER_BIT);

    // The background is drawn with depth testing off, so it writes no depth and cannot hide the
    // walls drawn after it.
    if (wallpaperEffect != null) {
      gl.glDisable(GL10.GL_DEPTH_TEST);
      wallpaperEffect.draw(gl, dts);
      gl.glEnable(GL10.GL_DEPTH_TEST);
    }

    if (glOverlay != null) {
      glOverlay.onUpdate(dts);
      glOverlay.onSurfaceCreated(gl);
    }

    TileTransition.update(dts);

    // The outgoing wall is still drawn if it is not the desktop, or if the desktop's scroller is
    // still moving.
    if (previousWall != null && (!(previousWall instanceof DesktopWall) || (!previousWall.getScroller().isAtRest()))) {
      previousWall.drawWall(gl, dts);
    }

    if (currentWall != null) {
      currentWall.drawWallWithReflection(gl, dts);

      if (touching) {

        // Long presses are found by polling here each frame, not through onLongPress; the dock is
        // checked with kind 1, then the current wall with kind 0.
        long pressDuration = SystemClock.elapsedRealtime() - downTime;
        if (isDockShown())
          handleLongPress(pressDuration, bottomDock, 1);
        handleLongPress(pressDuration, currentWall, 0);

        // Pan the wall while a tile is dragged near the screen edges
        if (draggingTile && lastX != null && draggedTile != null && wallAt(lastX, lastY) == currentWall) {
          // The edge zone is 5% of the width on each side, so on a 1080 px screen x < 54 pans left
          // and x > 1026 pans right. A pan starts only when the pan spring is at rest, which gives
          // one step per settle.
          if (lastX < (WallLayout.screenWidth * 0.05f) && currentWall.getTouch().getPanSpring().isAtRest())
            currentWall.getTouch().panLeft();
          if (lastX > (WallLayout.screenWidth * 0.95f) && currentWall.getTouch().getPanSpring().isAtRest())
            currentWall.getTouch().panRight();
          currentWall.dragWall(lastX, lastY);
        }

        if (handleDrag && lastX != null) {
          // A handle drag pans left only while the selector reports isRightOfTile, and right only
          // while it reports canGrowWidth.
          if (lastX < (WallLayout.screenWidth * 0.05f) && currentWall.getTouch().getPanSpring().isAtRest() && currentWall.getSelector().isRightOfTile())
            currentWall.getTouch().panLeft();
          if (lastX > (WallLayout.screenWidth * 0.95f) && currentWall.getTouch().getPanSpring().isAtRest() && currentWall.getSelector().canGrowWidth())
            currentWall.getTouch().panRight();
          currentWall.dragWall(lastX, lastY);
        }
      }
    }

    // The overlay draws after the walls but before the dragged tile and the dock.
    if (glOverlay != null)
      glOverlay.onDrawFrame(gl);

    drawDragged(gl);

    if (isDockShown()) {
      // The depth buffer is cleared so the dock draws on top of everything, whatever its depth.
      gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
      bottomDock.drawWall(gl, dts, false);
    }

    if (!FSL.isWallpaperMode()) {
      // Outside wallpaper mode, only the alpha channel is cleared to 1, which makes every pixel
      // opaque and keeps RGB. The mask is then restored, and the clear color becomes transparent
      // black for later clears.
      gl.glColorMask(false, false, false, true);
      gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
      gl.glColorMask(true, true, true, true);
      gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    if (!DeviceUtils.isKernel(FSL.getInstance()))
      if (delta < 16)
        SystemClock.sleep(16 - delta);

    _stats();
  }

  /**
   * Fires at most once per press (guarded by longPressed), and only when the hold passes the
   * system long-press timeout with no fling, scroll, scale, drag or handle drag, and the current
   * wall's camera motion and velocity are both under 0.15. A pressed tile of the matching kind
   * begins a drag; otherwise a scrollable wall stores a grid cell and opens the add-item dialog.
   */
  protected void handleLongPress(long delta, AbstractWall wall, int kind) {

    if (!wall.isInteractive())
      return;

    if (!longPressed && delta > ViewConfiguration.getLongPressTimeout() && !flinging && !scrolled && !scaling && !draggingTile
        && currentWall.getTouch().getMotion() < 0.15f && currentWall.getTouch().getVelocity() < 0.15f && !handleDrag) {

      wall.getTouch().dampAndStop();
      actionTaken = true;

      // kind must equal pressKind, so a dock tile reacts only to the dock call and a wall tile
      // only to the wall call.
      if (pressedTile != null && kind == pressKind) {
        longPressed = true;
        draggingTile = true;
        draggedTile = null;

        wall.getTouch().clampZoom();
        beginDrag(pressedTile, touchX, touchY, wall);
        if (!DeviceUtils.isKernel(FSL.getInstance())) {
          Vibrator vibrator = (Vibrator) FSL.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
          vibrator.vibrate(35);
        }
      } else if (wall.isScrollable()) {
        longPressed = true;
        wall.getTouch().computeScreenMapping(touchX, touchY);
        // x is rounded to the nearest cell and y is truncated and clamped: a worldOriginX/scale of
        // 2.6 gives 3, and a worldOriginY of 5.2 with grid size 4 gives 5, clamped to 3.
        gridX = (int) (0.5f + wall.getTouch().worldOriginX / WallLayout.scale);
        gridY = (int) wall.getTouch().worldOriginY;
        if (gridY < 0)
          gridY = 0;
        if (gridY > (wall.getGridSize() - 1))
          gridY = wall.getGridSize() - 1;
        FSL.showAddItemDialog(wall instanceof DesktopWall);
      }
    }
  }

  /**
   * Gets the dragged tile from the wall, starts its wobble and places it so that the grab point
   * stored by beginDrag stays under the finger.
   */
  private void startDrag(Tile tile, float x, float y, AbstractWall wall) {
    draggedTile = wall.beginTileDrag(tile, x, y);
    draggedTile.startWobble();
    currentWall.getTouch().computeScreenMapping(x, y);
    draggedTile.setDragOffset((currentWall.getTouch().worldOriginX / WallLayout.scale) - dragOffsetX,
        (currentWall.getTouch().worldOriginY) - dragOffsetY);
  }

  /**
   * Records the down point and the pending tile, opens the tile action mode and stores the grab
   * offset. A finger at 3.4 cells over a tile at posX 3.0 gives dragOffsetX 0.4, so a finger later
   * at 5.4 puts the tile at 5.0.
   */
  private void beginDrag(Tile tile, float x, float y, AbstractWall wall) {
    DebugLog.logCaller();
    downX = x;
    downY = y;
    pendingTile = pressedTile;
    ActionModeController.getInstance().showTileActionMode(pressedTile);

    wall.getTouch().computeScreenMapping(x, y);
    dragOffsetX = (wall.getTouch().worldOriginX / WallLayout.scale) - tile.posX.getValue();
    dragOffsetY = (wall.getTouch().worldOriginY) - tile.posY.getValue();

    getDesktop().onTileLongPress(pendingTile);
  }

  protected void drawDragged(GL10 gl) {
    // Drawn with the current wall's camera matrices, after the walls so it stays on top of them.
    if (draggedTile != null) {
      currentWall.getTouch().applyMatrices(gl);
      Tile.quadMesh.bind(gl);
      draggedTile.draw(gl, 1.0f, false);
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    DebugLog.logCaller();
    MyGLSurfaceView.lastTouchTime = SystemClock.elapsedRealtime();
    // The screen size is stored before the zero-height guard, so WallLayout gets the raw height;
    // the guard affects only the viewport.
    WallLayout.getInstance().setScreenSize(width, height);

    if (height == 0)
      height = 1;

    gl.glViewport(0, 0, width, height);

    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    float aspect = (float) WallLayout.screenWidth / WallLayout.screenHeight;

    // The frustum spans ±1 vertically and ±aspect horizontally at near plane 1, with the far plane
    // at 100; a 1080x1920 screen gives an aspect of 0.5625.
    gl.glFrustumf(-aspect, aspect, -1.0f, 1.0f, 1.0f, 100.0f);

    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();

    if (glOverlay != null)
      glOverlay.onSurfaceChanged(gl, width, height);

    // Desktop tiles and bounds are refreshed for the new surface size.
    if (getDesktop() != null) {
      for (Tile tile : getDesktop().getTiles())
        tile.onSurfaceChanged();
      getDesktop().updateBounds();
    }

  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    scaling = true;
    currentWall.getTouch().zoomBy(detector.getScaleFactor());
    // Returning false leaves the event unhandled, so ScaleGestureDetector keeps measuring the
    // factor from the last handled event.
    return false;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    scaling = true;
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {

  }

  @Override
  public boolean onDown(MotionEvent e) {
    DebugLog.info("onDown (e.x = %f, e.y = %f)", e.getX(), e.getY());
    return handleDown(e.getX(), e.getY());
  }

  /**
   * Resets every per-gesture flag so each press starts clean; pressKind -1 means no tile has been
   * hit yet.
   */
  public boolean handleDown(float x, float y) {
    touchX = x;
    touchY = y;
    DebugLog.info("onDown2 (e.x = %f, e.y = %f)", x, y);
    downTime = SystemClock.elapsedRealtime();
    touching = true;
    scaling = false;
    flinging = false;
    scrolled = false;
    actionTaken = false;
    handleDrag = false;
    pressKind = -1;

    if (currentWall != null) {
      Tile tile = currentWall.findTileAt(x, y);
      if (currentWall.getSelectedTile() != null) {
        // Touch close to the handle corner of the selected tile
        float xx = 0.5f + (currentWall.getTouch().worldOriginX / WallLayout.scale);
        float yy = (currentWall.getTouch().worldOriginY);
        float dx = Math.abs(xx - (currentWall.getSelectedTile().cellX + currentWall.getSelectedTile().getSpanX()));
        float dy = Math.abs(yy - currentWall.getSelectedTile().cellY);
        if (currentWall.getSelectedTile() != null && dx < 0.33f && dy < 0.33f) {
          handleDrag = true;
          currentWall.getSelector().onPress();
          if (!DeviceUtils.isKernel(FSL.getInstance())) {
            Vibrator vibrator = (Vibrator) FSL.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(35);
          }
        }
      }

      // Wall tiles win, and the dock is searched only when no wall tile is hit. The pending tile
      // is dropped when the press lands on a wall tile or on nothing, and kept when it lands on a
      // dock tile.
      pressedTile = tile;
      if (tile != null) {
        pressKind = 0;
        dropPendingTile();
      }
    }

    if (pressedTile == null) {
      if (isDockShown()) {
        pressedTile = bottomDock.findTileAt(x, y);
        pressKind = 1;
      }
    }

    if (pressedTile == null) {
      dropPendingTile();
    }
    return true;
  }

  public void dropPendingTile() {
    currentWall.dropPendingTile();
  }

  /**
   * 0 for the current wall, 1 for the dock and -1 for none; set in handleDown and compared in
   * handleLongPress.
   */
  private int pressKind;
  /**
   * Press point used for the 30 px drag threshold, set by beginDrag.
   */
  private float downY;
  private float downX;
  /**
   * Latest press position, read by handleLongPress for the drag start and the grid cell.
   */
  private float touchX;
  private float touchY;

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (!draggingTile && !actionTaken && !handleDrag) {
      flinging = true;
      // Only the horizontal velocity is passed to the camera.
      currentWall.getTouch().fling(velocityX);
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (!handleDrag && !draggingTile && !scaling) {
      scrolled = true;
      currentWall.getTouch().scrollBy(distanceX, distanceY);
    }
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return currentWall.getTouch().dampAndStop();
  }

  @Override
  public void onTouchUp(float x, float y) {
    DebugLog.logCaller();
    // Action mode stays open during a drag, and dropTile reopens it for the dropped tile.
    if (!draggingTile)
      ActionModeController.getInstance().finishActionMode();
    touching = false;

    if (handleDrag) {
      currentWall.getSelector().onRelease();
      actionTaken = true;
      handleDrag = false;
    }

    if (draggingTile) {
      // The drag ends: the tile is dropped, the dock source is refreshed, and all drag state is
      // cleared.
      dropTile(x, y);
      updateDockSource();
      draggedTile = null;
      scrolled = false;
      draggingTile = false;
      pressedTile = null;
      longPressed = false;
    } else {
      if (longPressed) {
        longPressed = false;
        currentWall.getTouch().stopSprings();
      }
      long delta = SystemClock.elapsedRealtime() - downTime;
      Tile tile;

      // A tap selects a tile only if it is the tile pressed at down, camera motion is under 0.15,
      // nothing was flung, scrolled or scaled, and the release comes within 650 ms.
      if (currentWall.getTouch().getMotion() < 0.15f && !flinging && !scrolled && !scaling && delta < 650 && currentWall != null) {
        tile = currentWall.findTileAt(x, y);
        if (tile != null && tile == pressedTile) {
          tile.select();
        }
      }

      // The dock tile under the release point gets the same tap test.
      tile = bottomDock.findTileAt(x, y);
      if (tile != null && tile == pressedTile) {
        if (currentWall.getTouch().getMotion() < 0.15f && !flinging && !scrolled && delta < 650 & !scaling) {
          tile.select();
        }
      }

      hideResizeHandle();
      pressedTile = null;
      scrolled = false;
    }
  }

  /**
   * Offers the dragged tile to the wall from wallAt, then shows the action mode for that tile.
   */
  private void dropTile(float x, float y) {
    if (draggedTile != null) {
      AbstractWall targetWall = wallAt(x, y);
      if (targetWall != null) {
        targetWall.acceptsDrop(x, y, draggedTile);
      }
      ActionModeController.getInstance().showTileActionMode(draggedTile);
    }
  }

  private static AbstractWall activeWall;

  /**
   * Returns the wall last passed to setActiveWall; the coordinates are not used.
   */
  private AbstractWall wallAt(float x, float y) {
    return activeWall;
  }

  @Override
  public void onTouchMove(float x, float y) {
    // Stored for onDrawFrame, which pans the wall when these lie near an edge.
    lastX = x;
    lastY = y;
    if (handleDrag) {
      currentWall.getSelector().updateTouch(x, y);
    } else {

      if (draggingTile) {
        // The drag only starts once the finger has moved far enough
        if (draggedTile == null && pendingTile != null) {
          // The drag starts after more than 30 px of Manhattan distance: 20 right and 15 down
          // gives 35, so it starts.
          float d = Math.abs(downX - x) + Math.abs(downY - y);
          if (d > 30.0f)
            startDrag(pendingTile, x, y, getCurrentWall());
        }
        if (draggedTile != null) {
          currentWall.getTouch().computeScreenMapping(x, y);
          draggedTile.setDragOffset((currentWall.getTouch().worldOriginX / WallLayout.scale) - dragOffsetX,
              (currentWall.getTouch().worldOriginY) - dragOffsetY);
        }
        if (currentWall != null) {
          // The wall, and the dock if shown, follow the finger during a drag.
          currentWall.dragWall(x, y);
          if (isDockShown())
            bottomDock.dragWall(x, y);
        }
      }
    }
  }

  private boolean isDockShown() {
    return Preferences.showDock;
  }

  @Override
  public void onKeyDown(int keyCode, KeyEvent msg) {
    // Back steps out one level per press: it drops a pending tile, else zooms out to the minimum,
    // else leaves a non-desktop wall for the desktop.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (currentWall != null) {
        if (currentWall.hasPendingTile()) {
          dropPendingTile();
        } else if (!currentWall.getTouch().isAtMinZoom()) {
          currentWall.getTouch().stopSprings();
          currentWall.getTouch().zoomToMin();
        } else if (currentWall.getTouch().isAtMinZoom() && (!(currentWall instanceof DesktopWall))) {
          showDesktop();
        }
      }
    }
  }

  public void setWall(AbstractWall val) {
    // When leaving the desktop, its scale is stored and its widgets are laid out again.
    if (currentWall != null && desktop != null && currentWall.equals(desktop)) {
      desktop.storeScale();
      desktop.relayoutWidgets();
    }
    previousWall = currentWall;
    currentWall = val;
    currentWall.updateBounds();
    // Action bar changes are posted to the UI thread.
    FSL.getInstance().runOnUiThread(new ActionBarSetup(this));

    // The new wall enters wall mode before the old one exits it.
    val.enterWallMode();
    if (previousWall != null) {
      previousWall.exitWallMode();
    }
    updateDockSource();
  }

  public void clearPrevious() {
    previousWall = null;
  }

  public DesktopWall getDesktop() {
    return desktop;
  }

  @Override
  public void onDoubleTap(MotionEvent e) {
    DebugLog.logCaller();
    if (currentWall != null && currentWall.findTileAt(e.getX(), e.getY()) == null)
      currentWall.getTouch().toggleZoom();

  }

  /**
   * Measures this frame's start to now, including the pacing sleeps. After 250 samples it logs the
   * mean in ms (a sum of 5.0 s gives 20 ms) and starts over.
   */
  private void _stats() {
    if (DeviceUtils.isKernel(FSL.getInstance())) {
      long deltaTime = SystemClock.elapsedRealtime() - lastFrameTime;
      _frameTimes[_frameIndex] = (deltaTime) / 1000.0f;
      _frameIndex++;
      if (_frameIndex >= SAMPLE_INTERVAL) {
        float sum = 0.0f;
        for (int i = 0; i < SAMPLE_INTERVAL; ++i)
          sum += _frameTimes[i];
        DebugLog.debug("Average time per frame : %f ms", sum / SAMPLE_INTERVAL * 1000.0f);
        _frameIndex = 0;
      }

      if (_statsEnabled) {
      }
    }
  }

  public void releaseWallpaperEffect() {
    if (wallpaperEffect != null)
      wallpaperEffect.release();
    wallpaperEffect = null;
  }

  public void setWallpaper(Drawable drawable) {
    // Any current effect is released before a new background renderer replaces it.
    if (wallpaperEffect != null)
      wallpaperEffect.release();
    wallpaperEffect = new BackgroundRenderer();
  }

  public AbstractWall getCurrentWall() {
    return currentWall;
  }

  public void addWidget(AppWidgetHostView widget, AppWidgetProviderInfo appWidgetInfo, int spanX) {
    // The widget goes into the cell stored by the last long press on empty space.
    if (getCurrentWall() instanceof MovableWall) {
      ((MovableWall) getCurrentWall()).addWidget(gridX, gridY, widget, appWidgetInfo, spanX);
      getDesktop().save(FSL.getInstance());
    }
  }

  public void addTile(Tile tile) {
    getDesktop().placeTile(gridX, gridY, tile);
    getDesktop().save(FSL.getInstance());
  }

  public void updateDockSource() {
    currentWall.updateDockSource();
  }

  public void initDesktop(Context context, boolean wizardMode) {
    setDesktopWall(DesktopWall.load(context, wizardMode));

  }

  /**
   * Places the tile at the stored cell, adds it to the desktop, recomputes bounds and saves, and
   * does nothing if no desktop is loaded.
   */
  public void placeTile(Tile tile) {
    if (getDesktop() != null) {
      getDesktop().placeTileAt(tile, gridX, gridY);
      getDesktop().addTile(tile);
      getDesktop().updateBounds();
      getDesktop().save(FSL.getInstance());
    }
  }

  public void addTileToWall(Tile tile) {
    if (getCurrentWall() instanceof MovableWall) {
      MovableWall mw = (MovableWall) getCurrentWall();

      // The tile goes to the current movable wall, while bounds and saving go to the desktop.
      mw.placeTileAt(tile, gridX, gridY);
      mw.addTile(tile);
      getDesktop().updateBounds();
      getDesktop().save(FSL.getInstance());
    }
  }

  public void placeTileAtOrigin(Tile tile) {
    // Overwrites any cell picked by a long press.
    gridX = 0;
    gridY = 0;

    placeTile(tile);

  }

  public ViewCamera getCurrentCamera() {
    return getCurrentWall() != null ? getCurrentWall().getTouch() : null;
  }

  public Tile getPendingTile() {
    return pendingTile;
  }

  public BottomDockWall getBottomDock() {
    return bottomDock;
  }

  public boolean isHandleDragging() {
    return handleDrag;
  }

  public AbstractWall getAllAppsWall() {
    // Built on first use and cached until clearAllApps clears it.
    if (allAppsWall == null) {
      allAppsWall = new SearchWall(_allAppsMode);
      allAppsWall.setTitle(FSL.getInstance().getString(R.string.wall_all_applications));
      allAppsWall.setTileSource(new AppTileSource());
    }
    return allAppsWall;
  }

  private DockSource dockSource;

  public TileSource getDockSource() {
    // Created once on first request.
    if (dockSource == null)
      dockSource = new DockSource();
    return dockSource;
  }

  public static Tile getDraggedTile() {
    return draggedTile;
  }

  /**
   * Sets the wall that wallAt returns for drops and for the edge-pan check.
   */
  public static void setActiveWall(AbstractWall wall) {
    activeWall = wall;
  }

  public void setDesktopWall(DesktopWall desktop) {
    this.desktop = desktop;
  }

  public boolean isScrolled() {
    return scrolled;
  }

  public void hideResizeHandle() {
    currentWall.getSelector().hide();
  }

  public void clearAllApps() {
    allAppsWall = null;

  }

  public void reloadDesktopPreferences() {
    getDesktop().reloadPreferences();
  }
}
