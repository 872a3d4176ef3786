/*
 * Wall used for the contact-picker shortcut. After DefaultWall's own action-bar setup, it hides
 * the title and shows the app icon as an up-enabled home logo.
 */
package com.welvono.fslkernel.ui;

import com.actionbarsherlock.app.ActionBar;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.walls.DefaultWall;

public class ShortcutActionBarConfig extends DefaultWall {
	@Override
	public void updateActionBar(ActionBar actionBar) {
		super.updateActionBar(actionBar);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.icon);
	}
}
