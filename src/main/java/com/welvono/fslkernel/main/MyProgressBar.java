/*
 * ProgressBar subclass that only forwards the single-context constructor.
 */
package com.welvono.fslkernel.main;

import android.content.Context;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar
{

	
	public MyProgressBar(Context context) {
		super(context);
	}

}
