package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * OK handler for RenameActivity. It returns the field's current text under the "RESULTAT" extra
 * with RESULT_OK.
 */
class RenameOkListener implements View.OnClickListener {

	final RenameActivity activity;
	final EditText text;

	RenameOkListener(RenameActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public void onClick(View v){
		activity.setResult(Activity.RESULT_OK);
		Intent i = new Intent();
		// toString() copies the text as it is at click time. An empty field returns an empty
		// string, not null.
		i.putExtra("RESULTAT", text.getText().toString());
		// Replaces the code-only result set above and attaches the text extra.
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
