package com.welvono.fslkernel.camera;

import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;

public class PanCamera extends Scroller {

	public PanCamera() {
		super();
	}

	@Override
	public void panLeft() {
		// Moves by one desktop, wallTileCountX × scale, the unit of the limits in setPan.
		panSpring.setTarget(panSpring.getValue()
				- Preferences.wallTileCountX * WallLayout.scale);
	}

	@Override
	public void panRight() {
		panSpring.setTarget(panSpring.getValue()
				+ Preferences.wallTileCountX * WallLayout.scale);
	}

	@Override
	public void setPan(float left,float right) {
		// Integer division: 5 desktops give -2..2, and 4 give -2..1, the desktops BoundedPlacement
		// places tiles on. The limits are the desktop index × wallTileCountX × scale.
		int minDesktop = -Preferences.desktopCount/ 2;
		int maxDesktop = (Preferences.desktopCount - 1)/ 2;
		
		super.setPan( minDesktop
				* Preferences.wallTileCountX * WallLayout.scale, maxDesktop
				* Preferences.wallTileCountX * WallLayout.scale);
	}

}
