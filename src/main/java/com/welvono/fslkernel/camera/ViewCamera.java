/*
 * Perspective camera for the wall. step advances the pan, zoom and tilt springs each frame and
 * rebuilds the view and projection matrices that applyMatrices loads into GL10. Pan follows touch
 * velocity and optional cell snapping, tilt follows recent pan motion, and the zoom spring scales
 * the field of view. calibrate scans candidate zooms and look heights against the screen size and
 * stores the results in static fields shared by every camera, including FitZoomCamera.
 * projectPoint and computeScreenMapping convert between world and screen positions for calibration
 * and tile visibility.
 */
package com.welvono.fslkernel.camera;

import android.opengl.GLU;
import android.opengl.Matrix;

import com.welvono.fslkernel.render.MovingAverage;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.engine.DampedValue;
import com.welvono.fslsdk.engine.LimitedValue;
import com.welvono.fslsdk.util.DebugLog;

import javax.microedition.khronos.opengles.GL10;

public class ViewCamera {

	// animation paramters
	protected static int dockScreenY;
	/**
	 * The dock zoom level used by the zoom snapping in step and by clampZoom. It is static, so it
	 * is shared by all cameras.
	 */
	protected static float zoomAtDock;
	/**
	 * maxZoom is the smallest zoom value and minZoom the largest. getZoomFraction maps maxZoom to
	 * 1 and minZoom to 0, and calibrate overwrites both.
	 */
	protected static float maxZoom = 1.8787f;
	protected static float defaultZoom = 0;
	protected static float minZoom = 4.25f;
	protected static float zoomThreshold = 0.3F;

	/**
	 * Static buffer shared by every camera, so calls to unproject must not run concurrently.
	 */
	private static final float[] scratch = new float[8 * 5];

	/**
	 * Output of projectPoint, measured from the top of the screen and read by the calibration
	 * loops.
	 */
	public int screenY;

	private float leftEdge;
	private float rightEdge;
	/**
	 * Pan speed in world units per second. fling adds to it, and step applies it and decays it.
	 */
	protected float velocity;
	float zoomLevel = 0;
	float eyeX;
	float eyeY = 0;
	float targetY;
	float eyeZ;
	protected DampedValue panSpring = new DampedValue(12f, 0.1f, 10f);
	public DampedValue zoomSpring = new DampedValue(6f, 0.001f, 5);
	protected LimitedValue xSpring = new LimitedValue(12f);
	protected LimitedValue rotationSpring = new LimitedValue(12f);
	/**
	 * Tilt that follows recent pan motion. The constructor limits it to ±0.5.
	 */
	public LimitedValue angleSpring = new LimitedValue(8f);
	public float worldOriginY;
	public float worldOriginX;
	public int screenX;
	// OpenGL matrices
	float[] viewMatrix = new float[16];
	float[] projectionMatrix = new float[16];
	int[] viewport = new int[4];
	MovingAverage motionTracker = new MovingAverage();
	private boolean enabled = true;

	public ViewCamera() {
		resetZoomRange();
		// Snapping happens after the limits are set from the static zoom fields.
		zoomSpring.snapTo(zoomAtDock);
		angleSpring.setLimits(-0.5f, 0.5f);

		getPanSpring().snapTo(0.325f);
	}

	public void step(float dt) {
		// While the pan is fast or a touch is down, value and target move together by velocity·dt,
		// so the spring never pulls back against the motion.
		if (Math.abs(velocity) > 5.4f || FSL.getWorkspace().touching) {

			getPanSpring().setValue(getPanSpring().getValue() + velocity * dt);
			getPanSpring()
					.setTarget(getPanSpring().getValue() + velocity * dt);
			if (getPanSpring().isSettled())
				velocity = 0;
		} else {
			// Rounds the target to the nearest whole cell: with scale 2, a target of 5.3 gives
			// round(2.65) = 3, so the target becomes 6.
			if (Preferences.snapTile) {
				int tempCellCount = Math.round(getPanSpring().getTarget()
						/ (1 * WallLayout.scale));
				getPanSpring().setTarget(tempCellCount * WallLayout.scale);
			}

			// When zoom is near a level and the spring has nearly stopped, the target is set
			// exactly to that level. The dock snap is skipped while the target is already maxZoom.
			if (Math.abs(zoomSpring.getValue() - ViewCamera.maxZoom) < 7e-4f
					&& zoomSpring.isWithin(1e-5f))
				if (Preferences.snapZoom)
					zoomSpring.setTarget(ViewCamera.maxZoom);
			if (Math.abs(zoomSpring.getValue() - ViewCamera.zoomAtDock) < 1.3e-3f
					&& zoomSpring.isWithin(1e-5f))
				if (Preferences.snapZoom)
					if (zoomSpring.getTarget() != ViewCamera.maxZoom)
						zoomSpring.setTarget(ViewCamera.zoomAtDock);
			if (Math.abs(zoomSpring.getValue() - ViewCamera.minZoom) < 1f * 1e-3f
					&& zoomSpring.isWithin(1e-5f))
				if (Preferences.snapZoom)
					zoomSpring.setTarget(ViewCamera.minZoom);
		}
		// Velocity is multiplied by 1 − 1.5·dt, so at dt 1/60 it keeps 97.5% of itself each frame.
		velocity -= velocity * 1.5f * dt;

		motionTracker.push(getPanSpring().getValue(), dt);
		// Tilt target is the averaged pan motion divided by screen width, times 40.
		angleSpring.setTarget(motionTracker.getAverage()
				/ WallLayout.screenWidth * 40);

		// Springs update only after their targets are set, and the matrices are rebuilt from the
		// new values.
		getPanSpring().update(dt);
		zoomSpring.update(dt);
		rotationSpring.update(dt);
		xSpring.update(dt);
		angleSpring.update(dt);

		updateCamera();
	}

	/**
	 * Leaves GL in modelview mode, so later transforms apply to the view matrix.
	 */
	public void applyMatrices(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(viewMatrix, 0);
	}

	/**
	 * Builds a column-major perspective matrix in the form gluPerspective uses. tan((π − fov)/2)
	 * equals cot(fov/2) with fov taken in radians, and m[11] = −1 moves −z into w.
	 */
	public static void setPerspective(float[] m, float fov, float aspect,
			float zNear, float zFar) {
		double r = (Math.PI - fov) * 0.5;
		float ct = (float) Math.tan(r);
		float d = zNear - zFar;

		// fov: field of view angle
		// aspect: width / height of the screen
		// zNear: near clipping distance
		// zFar: far clipping distance

		m[0] = ct / aspect;
		m[1] = 0;
		m[2] = 0;
		m[3] = 0;

		m[4] = 0;
		m[5] = ct;
		m[6] = 0;
		m[7] = 0;

		m[8] = 0;
		m[9] = 0;
		m[10] = zFar / d;
		m[11] = -1;

		m[12] = 0;
		m[13] = 0;
		m[14] = zNear * zFar / d;
		m[15] = 0;
	}

	protected void updateCamera() {
		// defaultZoom is the look height that calibrate chooses.
		lookAt(defaultZoom);
	}

	/**
	 * The eye orbits the pan point at radius 8 by the tilt angle. The eye and the target are both
	 * shifted by half the wall width less half a cell, e.g. 4 tiles at scale 1 add 1.5. The camera
	 * looks horizontally from height lookAtY toward z 0.
	 */
	protected void lookAt(float lookAtY) {
		viewport[0] = 0;
		viewport[1] = 0;
		viewport[2] = WallLayout.screenWidth;
		viewport[3] = WallLayout.screenHeight;

		eyeX = getPanSpring().getValue()
				+ (float) (Math.sin(-angleSpring.getValue()) * 8);
		eyeZ = eyeY - (float) (-Math.cos(-angleSpring.getValue()) * 8);
		targetY = lookAtY;

		float ex = getPanSpring().getValue() + Preferences.wallTileCountX
				* (WallLayout.scale * 0.5f) - WallLayout.scale * 0.5f;
		float tx = eyeX + Preferences.wallTileCountX
				* (WallLayout.scale * 0.5f) - WallLayout.scale * 0.5f;

		Matrix.setLookAtM(viewMatrix, 0, tx, targetY, eyeZ, ex, targetY, eyeY,
				0.0f, 1.0f, 0.0f);

		// Falls back to 1 when the width is zero.
		float ratio = (float) WallLayout.screenWidth / WallLayout.screenHeight;
		if (ratio == 0)
			ratio = 1;

		setPerspective(projectionMatrix, 45 * zoomSpring.getValue(), ratio,
				0.1f, 100);
	}

	/**
	 * Factor 1 leaves the target unchanged. Factor 0.5 divides it by 0.99, raising it about 1%
	 * toward minZoom.
	 */
	public void zoomBy(float factor) {
		zoomSpring.setTarget(zoomSpring.getTarget()
				/ (1 - (1 - factor) * 0.02f));

	}

	public void fling(float velocityX) {
		// Screen fling speed is scaled by 1/200, and its sign is flipped.
		velocity -= velocityX / 200;
	}

	public void scrollBy(float distanceX, float distanceY) {
		velocity = 0;
		// distanceY is ignored. Pan jumps once by 0.01·distanceX and the target follows, so there
		// is no spring-back.
		if (Math.abs(distanceX) > 1) {
			// Only moves larger than one unit in distanceX take effect.
			getPanSpring().setValue(getPanSpring().getValue() + 0.01f * distanceX);
			getPanSpring().setTarget(getPanSpring().getValue());
		}
	}

	/**
	 * With the default 1.8787 and 4.25, a zoom of 3.06 gives about 0.5.
	 */
	public float getZoomFraction() {
		return 1f - (zoomSpring.getValue() - ViewCamera.maxZoom)
				/ (ViewCamera.minZoom - ViewCamera.maxZoom);
	}

	/**
	 * Keeps 1% of the velocity and returns true in every case.
	 */
	public boolean dampAndStop() {
		velocity = velocity / 100;
		return true;
	}

	public float getAngle() {
		// With tilt limited to ±0.5, the result stays within ±0.208.
		return 0.5f * angleSpring.getValue() / 1.2f;
	}

	public void focusOnTile(Tile tile) {
		zoomSpring.setTarget(ViewCamera.maxZoom);
		// The pan target is cellX times scale, the same unit as the cell snap in step.
		getPanSpring().setTarget(tile.cellX * WallLayout.scale);
	}

	public void stopSprings() {
		rotationSpring.setTarget(0);
		xSpring.setTarget(0);
	}

	/**
	 * Works like gluUnProject. It returns 0 and leaves obj untouched when the resulting w is zero,
	 * and returns 1 after dividing by w.
	 */
	public static int unproject(float winx, float winy, float winz, // IN
			float[] model, int offset1, // IN
			float[] project, int offset2, // IN
			int[] view, int offset3, // IN
			float[] obj, int offset4) // IN/OUT
	{
		// scratch layout: [0..15] inverse, [16..31] projection x modelview,
		// [32..35] normalized input, [36..39] result

		// Transformation of normalized coordinates between -1 and 1
		scratch[32] = (winx - view[offset3 + 0]) * 2.0f / view[offset3 + 2] - 1.0f;
		scratch[33] = (winy - view[offset3 + 1]) * 2.0f / view[offset3 + 3] - 1.0f;
		scratch[34] = 2.0f * winz - 1.0f;
		scratch[35] = 1.0f;

		// Compute projection x modelview
		Matrix.multiplyMM(scratch, 16, project, offset2, model, offset1);

		// Now compute the inverse of that matrix
		Matrix.invertM(scratch, 0, scratch, 16);

		// Objects coordinates
		Matrix.multiplyMV(scratch, 36, scratch, 0, scratch, 32);
		if (scratch[39] == 0.0)
			return 0;

		obj[offset4 + 0] = scratch[36] / scratch[39];
		obj[offset4 + 1] = scratch[37] / scratch[39];
		obj[offset4 + 2] = scratch[38] / scratch[39];
		return 1;
	}

	/**
	 * Flips y, so screenY counts pixels from the top of the screen.
	 */
	public void projectPoint(float x, float y, float z) {
		float[] projected = new float[4];
		GLU.gluProject(x, y, z, viewMatrix, 0, projectionMatrix, 0, viewport, 0, projected, 0);
		screenX = (int) projected[0];
		screenY = (int) (WallLayout.screenHeight - projected[1]);
	}

	/**
	 * Unprojects two points on the ray under the pixel at winz 1 and 10. It extends the ray to z
	 * 0, giving x0 = near.x − (dx/dz)·near.z, and does the same for y.
	 */
	public void computeScreenMapping(float screenX, float screenY) {

		float[] nearPlane = new float[4];
		float[] farPlane = new float[4];

		unproject(screenX, WallLayout.screenHeight - screenY, 1, viewMatrix, 0, projectionMatrix, 0,
				viewport, 0, nearPlane, 0);
		unproject(screenX, WallLayout.screenHeight - screenY, 10, viewMatrix, 0, projectionMatrix, 0,
				viewport, 0, farPlane, 0);
		float[] direction = new float[4];
		direction[0] = farPlane[0] - nearPlane[0];
		direction[1] = farPlane[1] - nearPlane[1];
		direction[2] = farPlane[2] - nearPlane[2];

		float dx = direction[0] / direction[2];
		worldOriginX = nearPlane[0] - dx * nearPlane[2];

		float dy = direction[1] / direction[2];
		worldOriginY = nearPlane[1] - dy * nearPlane[2];

	}

	/**
	 * Samples the left and right screen edges at mid-height, so visibility checks use the matrices
	 * current at the time of this call.
	 */
	public void computeEdges() {
		computeScreenMapping(0, WallLayout.screenHeight / 2);
		leftEdge = worldOriginX;

		computeScreenMapping(WallLayout.screenWidth, WallLayout.screenHeight / 2);
		rightEdge = worldOriginX;
	}

	/**
	 * A tile covers posX ± (0.5 + spanX − 1) cells: posX 3 with span 2 covers 1.5 to 4.5. That
	 * range, times scale, is tested against the edges widened by margin.
	 */
	public boolean isTileVisible(Tile tile, float margin) {
		return ((tile.posX.getValue() + 0.5f + (tile.getSpanX() - 1)) * WallLayout.scale > leftEdge
				- margin && (tile.posX.getValue() - 0.5f - (tile.getSpanX() - 1))
				* WallLayout.scale < rightEdge + margin);
	}

	public LimitedValue getPanSpring() {
		return panSpring;
	}

	public float getMotion() {
		return motionTracker.getAverage();
	}

	/**
	 * Moves the target one world unit; PanCamera overrides this to move a whole desktop.
	 */
	public void panLeft() {
		panSpring.setTargetExpandingLimits(panSpring.getValue() - 1f);
	}

	public void panRight() {
		panSpring.setTargetExpandingLimits(panSpring.getValue() + 1f);
	}

	public float getVelocity() {
		return this.velocity;
	}

	public void zoomToMin() {
		zoomSpring.setTarget(ViewCamera.minZoom);
	}

	public boolean isAtMinZoom() {
		// Compares the target, not the current value, within 3e-3.
		return (Math.abs(zoomSpring.getTarget() - ViewCamera.minZoom) < 3e-3f);
	}

	public void zoomToMax() {
		zoomSpring.setTarget(ViewCamera.maxZoom);
	}

	/**
	 * Requires no dragged tile, a settled scroller on the current wall, zoom within 1e-3 of
	 * maxZoom, pan within 1e-2 of its target and tilt under 0.01. isStill uses tighter tolerances
	 * and does not check dragging.
	 */
	public boolean isIdle() {

		return MainRenderer.getDraggedTile() == null
				&& FSL.getWorkspace().getCurrentWall().getScroller().isSettled()
				&& !(Math.abs(zoomSpring.getValue() - ViewCamera.maxZoom) > 1e-3f)
				&& !(Math.abs(panSpring.getTarget()
						- panSpring.getValue()) > 1e-2f)
				&& !(Math.abs(angleSpring.getValue()) > 0.01f);

	}

	public boolean isStill() {
		return FSL.getWorkspace().getCurrentWall().getScroller().isSettled()
				&& !(Math.abs(zoomSpring.getValue() - ViewCamera.maxZoom) > 1e-4f)
				&& !(Math.abs(panSpring.getTarget()
						- panSpring.getValue()) > 1e-4f)
				&& !(Math.abs(angleSpring.getValue()) > 0.0001f);

	}

	public void snapToMin() {
		zoomSpring.setTarget(ViewCamera.minZoom);
	}

	/**
	 * A target within 0.001 of maxZoom goes to minZoom; anything else goes to maxZoom.
	 */
	public void toggleZoom() {
		if (Math.abs(zoomSpring.getTarget() - ViewCamera.maxZoom) < 0.001f)
			snapToMin();
		else
			zoomToMax();
	}

	/**
	 * Raises only targets below zoomAtDock and leaves higher ones untouched.
	 */
	public void clampZoom() {
		if (zoomSpring.getTarget() < ViewCamera.zoomAtDock)
			zoomSpring.setTarget(ViewCamera.zoomAtDock);
	}

	public void resetZoomRange() {
		zoomSpring.setLimits(ViewCamera.maxZoom, ViewCamera.minZoom);
	}

	/**
	 * Sets the static maxZoom, minZoom, defaultZoom and dockScreenY that every camera reads, so it
	 * must run before FitZoomCamera.calibrateZoomLimits. Each zoom scan tries 1.11005 to 1.14995
	 * in steps of 0.00005 and projects points one cell either side of the pan point, at world
	 * heights 2 and 1.
	 */
	public void calibrate(int screenWidth, int screenHeight) {

		float screenRatio = (float) screenWidth / screenHeight;

		angleSpring.snapTo(0);

		// Limits are removed so the scans can snap to zooms outside the current range.
		zoomSpring.setLimits(null, null);

		DebugLog.startTimer();
		float bestMaxZoom = ViewCamera.maxZoom;
		float delta = Integer.MAX_VALUE;
		for (int i = 1; i < 800; i++) {
			float tempZoom = 1.11f + i / 20000f;
			zoomSpring.snapTo(tempZoom);
			updateCamera();
			projectPoint(getPanSpring().getValue() - 1f * WallLayout.scale, 2, 0);
			final int y1 = screenY;
			projectPoint(getPanSpring().getValue() + 1f * WallLayout.scale, 1, 0);
			final int y2 = screenY;
			// Keeps the zoom whose pixel difference y2 − y1 lies closest to width/height.
			final float tempRatio = Math.abs(y2 - y1 - screenRatio);
			if ((tempRatio < delta)) {
				bestMaxZoom = tempZoom;
				delta = tempRatio;
			}
		}
		DebugLog.stopTimer();
		ViewCamera.maxZoom = bestMaxZoom;

		// Calibrate the minimum zoom
		float halfScreenHeightRatio = screenWidth / (screenHeight * 2f);

		DebugLog.startTimer();
		float tempZoom = bestMaxZoom;
		float tempRatio = Integer.MAX_VALUE;

		for (int i = 1; i < 800; i++) {
			float tempZoom2 = 1.11f + i / 20000f;
			zoomSpring.snapTo(tempZoom2);
			updateCamera();
			projectPoint(getPanSpring().getValue() - 1f * WallLayout.scale, 2, 0);
			final int y1 = screenY;
			projectPoint(getPanSpring().getValue() + 1f * WallLayout.scale, 1, 0);
			final int y2 = screenY;
			final float tempRatio2 = Math.abs(y2 - y1
					- halfScreenHeightRatio);
			if ((tempRatio2 < tempRatio)) {
				tempZoom = tempZoom2;
				tempRatio = tempRatio2;
			}
		}
		DebugLog.stopTimer();
		ViewCamera.minZoom = tempZoom;

		zoomSpring.setLimits(ViewCamera.maxZoom, ViewCamera.minZoom);
		DebugLog.info("minzoom = %f, maxZoom = %f, zoomAtDock = %f",
				ViewCamera.minZoom, ViewCamera.maxZoom, ViewCamera.zoomAtDock);

		zoomSpring.snapTo(ViewCamera.maxZoom);
		final int steps2 = 1000;
		delta = Integer.MAX_VALUE;

		// Look heights advance by height/1000, e.g. 1.92 units on a 1920-pixel screen. The chosen
		// height puts world y screenHeight − 1 closest to 1.1 times the action bar height.
		float diffSize = ((float) screenHeight / steps2);
		final float titleOffset = WallLayout.getInstance()
				.getActionBarHeight(FSL.getInstance()) * 1.1F;

		for (int i = 1; i < steps2; i++) {
			zoomLevel = i * diffSize;
			lookAt(zoomLevel);

			projectPoint(getPanSpring().getValue(), screenHeight - 1, 0);
			final float y = screenY;
			final float tempDelta = Math.abs(titleOffset - y);

			if (tempDelta < delta) {
				delta = tempDelta;
				tempZoom = zoomLevel;
			}
		}
		// tempZoom is reused here to hold the best look height.
		zoomLevel = tempZoom;
		defaultZoom = zoomLevel;

		lookAt(defaultZoom);
		// dockScreenY is the screen y of the point one cell right of the pan at world y 0, under
		// the default view.
		projectPoint(getPanSpring().getValue() + WallLayout.scale * 1f, 0, 0);
		dockScreenY = screenY;
	}

	public void setPan(float left, float right) {
		// Takes raw world limits; PanCamera converts desktop counts into these units.
		getPanSpring().setLimits(
				left ,
				right );
	}

}
