package com.welvono.fslkernel.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

/**
 * OK handler for GetProActivity. It asks FSL to open the activity's market URI with a VIEW intent,
 * then closes the screen.
 */
class GetProOkListener implements View.OnClickListener {

	final GetProActivity activity;

	GetProOkListener(GetProActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any exception from parsing or launching is only logged, for example when no app handles
		// the URI.
		try {
			FSL.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.marketUrl)));
		} catch (Exception ex) {
			DebugLog.error(ex, "impossible de lancer le market pour getprotile");
		}
		// Runs whether or not the launch succeeded, so the screen always closes after OK.
		activity.finish();
	}
}
