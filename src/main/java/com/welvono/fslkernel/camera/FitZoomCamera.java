/*
 * Camera variant whose eye stays at x 0 and which pans by turning its look target toward
 * panSpring's value. Zoom changes only through direct snaps, never through spring motion.
 * calibrateZoomLimits reads dockScreenY, so ViewCamera.calibrate must run first. It scans zooms
 * for the best fit above the dock, then scans look heights for the default zoomLevel.
 */
package com.welvono.fslkernel.camera;

import android.opengl.Matrix;

import com.welvono.fslkernel.core.WallLayout;

public class FitZoomCamera extends ViewCamera {
	float initialX = 128.0f, initialY = 128.0f;
    
    static float zoomRange = 100;
    
    public FitZoomCamera () {
    	getPanSpring().snapTo(0);
    	
    	// Limits are cleared so the calibration scans can snap to any zoom value.
    	zoomSpring.setLimits(null, null);
    	zoomSpring.snapTo(maxZoom);
    	
    }

	@Override
	public void step(float dt) {
		// zoomSpring is not updated here, so zoom changes only through snapTo.
		getPanSpring().update(dt);
		angleSpring.update(dt);
		
		updateCamera();
	}
    
	@Override
	protected void updateCamera() {
		viewport[0] = 0;
		viewport[1] = 0;
        viewport[2] = WallLayout.screenWidth;
        viewport[3] = WallLayout.screenHeight;
                
        eyeX = 0;
        // cos(0) is 1, so the eye sits 8 units in front of the z = eyeY plane.
        eyeZ = eyeY - (float) (-Math.cos(0) * 8);
        
		// The eye stays at x 0 while the target x follows the pan value, so panning turns the view
		// rather than moving it.
		Matrix.setLookAtM(viewMatrix, 0, eyeX, zoomLevel, eyeZ, getPanSpring().getValue(),  zoomLevel, eyeY, 0.0f, 1.0f, 0.0f);

        float ratio = (float) WallLayout.screenWidth / WallLayout.screenHeight;
        if (ratio == 0)
        	ratio = 1;
        
        setPerspective(projectionMatrix, 45 * zoomSpring.getValue(), ratio, 0.1f, 100);
	}
	
	public void calibrateZoomLimits(){
		
		// Find the zoom that fits two cells into the height above the dock
		zoomSpring.snapTo(ViewCamera.maxZoom);
		// dockScreenY is the screen y set at the end of ViewCamera.calibrate.
		final float dockHeight = WallLayout.getInstance().getScreenHeight() - dockScreenY;
		
		float delta2Min = Float.MAX_VALUE;
		float minZoom = 0;
		
		// Scans zooms from 1.11005 to 1.14995 in steps of 0.00005. It keeps the zoom whose
		// positive pixel span y2 − y1 lies closest to dockHeight.
		for (int i = 1; i < 800; i++) {
			float tempZoom = 1.11f + i / 20000f;
			zoomSpring.snapTo(tempZoom);
			updateCamera();
			projectPoint(getPanSpring().getValue() - 1f * WallLayout.scale, 2, 0);
			final float y1 = screenY;
			projectPoint(getPanSpring().getValue() + 1f * WallLayout.scale, 1, 0);
			final float y2 = screenY;

			final float tempDelta = Math.abs(y2 - y1 - dockHeight);

			if ((tempDelta < delta2Min) && ((y2 - y1) > 0)) {
				delta2Min = tempDelta;
				minZoom = tempZoom;
			}
		}
		
		// minZoom here is a local variable, so ViewCamera.minZoom is left unchanged.
		zoomSpring.snapTo(minZoom);
		
		//Finally compute default zoom level ...
		
		final float requestedY = WallLayout.getInstance().getScreenHeight();
		float delta = Float.MAX_VALUE;
		float bestFit = 0;

		// Tries look heights from 0.02 to 19.98. It keeps the one that projects the pan point at
		// world y 0 closest to the bottom of the screen, where screenY equals the screen height.
		for (int i = 1; i < 1000; i++) {
			zoomLevel = i * 0.02f;
			lookAt(zoomLevel);
			projectPoint(getPanSpring().getValue(), 0, 0);
			final float y = screenY;

			final float tempDelta = Math.abs(requestedY - y);

			if (tempDelta < delta) {
				delta = tempDelta;
				bestFit = zoomLevel;
			}
		}
		zoomLevel = bestFit;
		
	}

}
