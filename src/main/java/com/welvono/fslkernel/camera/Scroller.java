/*
 * Moves the camera each frame. While there is fling momentum or a workspace scroll, the pan
 * follows a decaying velocity. Otherwise the pan snaps to the nearest desktop and the zoom snaps
 * to nearby presets. The pan then feeds a motion tracker that sets the tilt, and every spring
 * advances before updateCamera runs.
 */
package com.welvono.fslkernel.camera;

import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

public class Scroller extends ViewCamera {


	@Override
	public void step(float frameTime) {
		// Momentum drives the pan while |velocity| exceeds 5.4 or the workspace reports a scroll;
		// otherwise the snapping branch runs.
		if(Math.abs(velocity)>5.4f || (FSL.getWorkspace().isScrolled()))
		{
			getPanSpring().setValue(getPanSpring().getValue()+velocity*frameTime);
			// The target is computed from the value already moved, so it sits one more step ahead.
			getPanSpring().setTarget(getPanSpring().getValue()+velocity*frameTime);
			// Hitting a pan bound drops all momentum, so the fling ends at the edge.
			if(getPanSpring().isAtBound()) velocity = 0;
			DebugLog.debug("dest = %f",getPanSpring().getTarget());
		}else
		{
			// Snap the pan target to the nearest desktop
			int newDest = Math.round(getPanSpring().getTarget()/(Preferences.wallTileCountX*WallLayout.scale)) * Preferences.wallTileCountX;
			getPanSpring().setTarget(newDest * WallLayout.scale);


			// Each zoom preset snaps only when the zoom is already within a small tolerance of it
			// and at rest; the dock snap is skipped while the target is maxZoom.
			if(Math.abs(zoomSpring.getValue() - maxZoom)<0.0007f && zoomSpring.isAtRest(0.00001f) && Preferences.snapZoom) zoomSpring.setTarget(maxZoom);
			if(Math.abs(zoomSpring.getValue() - zoomAtDock)<0.0013f  && zoomSpring.isAtRest(0.00001f)&& Preferences.snapZoom) if(zoomSpring.getTarget()!=maxZoom) zoomSpring.setTarget(zoomAtDock);
			if(Math.abs(zoomSpring.getValue() - minZoom)<0.001f && zoomSpring.isAtRest(0.00001f)&& Preferences.snapZoom) zoomSpring.setTarget(minZoom);
		}



		// Slow the momentum scrolling velocity
		velocity = velocity - velocity * 1.5f * frameTime;

		// The tilt target is the tracker's average pan scaled to 20 per screen width. All targets
		// are set before the springs update, so this frame already uses them.
		motionTracker.push(getPanSpring().getValue(),frameTime);
		angleSpring.setTarget(motionTracker.getAverage()/WallLayout.screenWidth*20);
		getPanSpring().update(frameTime);
		zoomSpring.update(frameTime);
		rotationSpring.update(frameTime);
		xSpring.update(frameTime);
		angleSpring.update(frameTime);

		updateCamera();
	}

	@Override
	public void panLeft(){
		// Animates one desktop width (tile count times scale) to the left; panRight mirrors it.
		panSpring.animateTo(panSpring.getValue() - Preferences.wallTileCountX * WallLayout.scale);
	}

	@Override
	public void panRight(){
		panSpring.animateTo(panSpring.getValue() + Preferences.wallTileCountX * WallLayout.scale);
	}
}
