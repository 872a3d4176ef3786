/*
 * Activity that only shows the startup layout.
 */
package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.welvono.fslfree.R;

public class Startup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
	}

}
