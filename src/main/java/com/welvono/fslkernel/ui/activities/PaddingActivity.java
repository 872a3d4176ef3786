/*
 * Lets the user edit four padding values, from 0 to 32, that arrive as intent extras. The caller
 * sends VALUE_LEFT, VALUE_RIGHT, VALUE_TOP and VALUE_BOTTOM along with TITLE and INFO texts. A
 * "link" checkbox toggles between one shared seek bar and four separate ones. The field linked is
 * the state the two modes share: PaddingLinkListener changes it, and PaddingOkListener reads it to
 * decide which bars become the result extras. Cancel returns RESULT_CANCELED with no data.
 */
package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvono.fslfree.R;

public class PaddingActivity extends Activity {

	private LinearLayout linkLayout;
	private LinearLayout unlinkLayout;
	/**
	 * True when the single "all" bar drives every side. It is package-visible because the link and
	 * OK listeners read or write it.
	 */
	boolean linked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.padding);
		// Missing extras default to 0, so an intent with no values opens with every side at 0 and
		// linked mode on.
		int left = this.getIntent().getIntExtra("VALUE_LEFT", 0);
		int right = this.getIntent().getIntExtra("VALUE_RIGHT", 0);
		int top = this.getIntent().getIntExtra("VALUE_TOP", 0);
		int bottom = this.getIntent().getIntExtra("VALUE_BOTTOM", 0);

		linked = false;
		// Linked mode starts only when all four sides are equal. For example, 4,4,4,4 starts
		// linked, while 4,4,4,0 starts unlinked.
		if ((left == right) && (left == top) && (left == bottom))
			linked = true;

		linkLayout = (LinearLayout) findViewById(R.id.llLink);
		unlinkLayout = (LinearLayout) findViewById(R.id.llUnlink);

		// Must come after both layouts are looked up, because it dereferences them.
		updateLayoutVisibility();


		final CheckBox link = (CheckBox) findViewById(R.id.checkBoxLink);
		link.setChecked(linked);

		SeekBar seekBarAll = (SeekBar) findViewById(R.id.seekBarAll);
		SeekBar seekBarLeft = (SeekBar) findViewById(R.id.SeekBarLeft);
		SeekBar seekBarRight = (SeekBar) findViewById(R.id.SeekBarRight);
		SeekBar seekBarTop = (SeekBar) findViewById(R.id.SeekBarTop);
		SeekBar seekBarBottom = (SeekBar) findViewById(R.id.SeekBarBottom);		
		
		// Every bar allows 0 to 32. A larger incoming value is shown clamped at 32, because
		// ProgressBar clamps progress to its max.
		seekBarAll.setMax(32);
		seekBarLeft.setMax(32);
		seekBarRight.setMax(32);
		seekBarTop.setMax(32);
		seekBarBottom.setMax(32);
		
		// The shared bar starts from the left value. When the sides are equal this matches all
		// four.
		seekBarAll.setProgress(left);
		seekBarLeft.setProgress(left);
		seekBarRight.setProgress(right);
		seekBarTop.setProgress(top);
		seekBarBottom.setProgress(bottom);

		// Registered after setChecked above, so setting the initial state does not fire the
		// listener.
		link.setOnCheckedChangeListener(new PaddingLinkListener(this));

		// A missing TITLE or INFO extra gives null, which is passed on unchanged.
		String title = this.getIntent().getStringExtra("TITLE");
		setTitle(title);

		TextView tv = (TextView) findViewById(R.id.textView1);
		String info = this.getIntent().getStringExtra("INFO");
		tv.setText(info);

		Button b = (Button) findViewById(R.id.ok);
		// The OK listener gets all five bars because it chooses among them only at click time,
		// based on linked.
		b.setOnClickListener(new PaddingOkListener(this, seekBarAll, seekBarLeft, 
				seekBarRight, seekBarTop, seekBarBottom));

		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new PaddingCancelListener(this));
	}

	/**
	 * Shows exactly one of the two layouts, based on linked. The other is set to GONE, so it takes
	 * no space.
	 */
	protected void updateLayoutVisibility() {
		if (linked) {
			linkLayout.setVisibility(View.VISIBLE);
			unlinkLayout.setVisibility(View.GONE);
		} else {
			unlinkLayout.setVisibility(View.VISIBLE);
			linkLayout.setVisibility(View.GONE);
		}

	}
}
