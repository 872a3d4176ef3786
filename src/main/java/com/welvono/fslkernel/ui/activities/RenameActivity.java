package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvono.fslfree.R;

/**
 * Text-entry screen that the caller configures through the TITLE, INFO and VALUE extras. VALUE
 * prefills the field. OK returns the edited text, and Cancel returns nothing.
 */
public class RenameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rename);

		String title = this.getIntent().getStringExtra("TITLE");
		setTitle(title);

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		String info = this.getIntent().getStringExtra("INFO");
		textView1.setText(info);

		EditText editText1 = (EditText) findViewById(R.id.editText1);
		// The current value, such as a tile label, starts in the field so the user edits it
		// instead of retyping it.
		String oldValue = this.getIntent().getStringExtra("VALUE");
		editText1.setText(oldValue);

		Button ok = (Button) findViewById(R.id.ok);
		// The OK listener keeps the EditText so that it reads the text at click time, not at
		// creation.
		ok.setOnClickListener(new RenameOkListener(this, editText1));
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new RenameCancelListener(this));
	}

}
