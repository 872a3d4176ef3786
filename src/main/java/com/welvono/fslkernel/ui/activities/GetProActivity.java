package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.welvono.fslfree.R;

/**
 * Screen with OK and Cancel buttons that offers a link to the store. OK opens the store page given
 * by marketUrl, and Cancel only closes the screen.
 */
public class GetProActivity extends Activity {
	/**
	 * Store "details" URI with referrer parameters. GetProOkListener reads it when OK is pressed.
	 */
	String marketUrl = "market://details?id=com.welvono.fsl&referrer=utm_source%3Dfreeversion%26utm_medium%3Dapp%26utm_campaign%3Dfree";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.getpro);

		Button ok = (Button) findViewById(R.id.ok);
		// Each listener keeps this activity so that it can read marketUrl and call finish().
		ok.setOnClickListener(new GetProOkListener(this));
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new GetProCancelListener(this));
	}
}
