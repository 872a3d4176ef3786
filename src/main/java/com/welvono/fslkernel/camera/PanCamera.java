package com.welvono.fslkernel.camera;

import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;

public class PanCamera extends Scroller {

	public PanCamera() {
		super();
	}

	@Override
	public void panLeft() {
		// Moves by wallTileCountX units, which are not multiplied by scale, unlike the limits in
		// setPan.
		panSpring.setTarget(panSpring.getValue()
				- Preferences.wallTileCountX);
	}

	@Override
	public void panRight() {
		panSpring.setTarget(panSpring.getValue()
				+ Preferences.wallTileCountX);
	}

	@Override
	public void setPan(float left,float right) {
		// Integer division: 5 desktops give -2..2, and 4 give -2..2 as well. The limits are the
		// desktop index × wallTileCountX × scale.
		int minDesktop = -Preferences.desktopCount/ 2;
		int maxDesktop = Preferences.desktopCount/ 2;
		
		super.setPan( minDesktop
				* Preferences.wallTileCountX * WallLayout.scale, maxDesktop
				* Preferences.wallTileCountX * WallLayout.scale);
	}

}
