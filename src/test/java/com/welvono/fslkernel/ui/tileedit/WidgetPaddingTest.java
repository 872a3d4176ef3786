/*
 * Checks the padding screen reached from a widget tile's edit dialog. openPadding long-presses the
 * widget, clicks Edit, picks the dialog's only row, and builds the padding screen from the intent
 * started for result. ok presses OK, hands the result back to the app and draws two frames. The
 * tests then read the padding from the tile and from the widget's AppWidgetHostView, found by
 * searching the app window's views.
 */
package com.welvono.fslkernel.ui.tileedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.ui.activities.PaddingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 10: the tile edit dialog of a widget tile opens the padding screen; OK pads the widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPaddingTest {
	private FSL fsl;
	private WidgetTile widget;

	@Before
	public void start() {
		fsl = Host.start(null).get();
		Host.frames(60);
		widget = Host.addWidget(fsl, 5, Host.cellPoint(FSL.getWorkspace().getDesktop(), 3, 2));
	}

	/** Long press on the widget, Edit in its action mode, the padding row of the edit dialog. */
	private PaddingActivity openPadding() {
		PointF p = Host.cellPoint(FSL.getWorkspace().getDesktop(), widget.cellX, widget.cellY);
		Host.longPress(p.x, p.y);
		Host.clickActionItem(fsl, fsl.getString(R.string.tile_edit_title));
		AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
		// For a widget tile the edit dialog lists exactly one row, so index 0 opens the padding
		// screen.
		assertEquals(1, edit.getListView().getAdapter().getCount());
		Host.pick(edit, 0);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(fsl).getNextStartedActivityForResult();
		// The request code is checked so the screen's result goes back to the app under the same
		// request.
		assertEquals(7, started.requestCode);
		return Robolectric.buildActivity(PaddingActivity.class, started.intent).setup().get();
	}

	private void ok(PaddingActivity screen) {
		screen.findViewById(R.id.ok).performClick();
		ShadowActivity result = Shadows.shadowOf(screen);
		// The result is passed back by hand because the test built the screen; screen.getIntent()
		// is the request it was started with.
		Shadows.shadowOf(fsl).receiveResult(screen.getIntent(), result.getResultCode(), result.getResultIntent());
		Host.draw(2);
	}

	/**
	 * Sets a seek bar's progress from code, so its change listener runs with fromUser false.
	 */
	private static void set(PaddingActivity screen, int bar, int value) {
		((SeekBar) screen.findViewById(bar)).setProgress(value);
	}

	/**
	 * Depth-first search of the view tree for the first AppWidgetHostView. Returns null when none
	 * is attached below the given view.
	 */
	private static AppWidgetHostView hostView(View view) {
		if (view instanceof AppWidgetHostView) return (AppWidgetHostView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AppWidgetHostView found = hostView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void linkedPaddingIsAppliedToTheWidgetAndSaved() throws Exception {
		File saved = Host.awaitFile(StorageUtils.getDesktopInfoPath(fsl));
		PaddingActivity screen = openPadding();
		assertEquals(fsl.getString(R.string.tile_edit_padding_dialog), screen.getTitle().toString());
		// A new widget opens with the sides linked: the all-sides panel shows and the per-side
		// panel is gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llLink).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.llUnlink).getVisibility());
		// The desktop info file is deleted before OK, so when it reappears the padding was saved.
		assertTrue(saved.delete());

		set(screen, R.id.seekBarAll, 8);
		ok(screen);

		// With linked sides, 8 on the all-sides bar becomes 8 on every side of both the tile and
		// the host view.
		assertEquals(8, widget.getPaddingLeft());
		assertEquals(8, widget.getPaddingBottom());
		assertEquals(8, hostView(fsl.getWindow().getDecorView()).getPaddingTop());
		assertTrue(Host.awaitFile(saved.getPath()).exists());
	}

	@Test
	public void unlinkedBarsPadEachSideAndReopenUnlinked() {
		PaddingActivity screen = openPadding();
		((CheckBox) screen.findViewById(R.id.checkBoxLink)).setChecked(false);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llUnlink).getVisibility());
		set(screen, R.id.SeekBarLeft, 1);
		set(screen, R.id.SeekBarRight, 2);
		set(screen, R.id.SeekBarTop, 3);
		set(screen, R.id.SeekBarBottom, 4);
		ok(screen);

		// Each side keeps its own value: left 1, right 2, top 3, bottom 4.
		AppWidgetHostView view = hostView(fsl.getWindow().getDecorView());
		assertEquals(1, view.getPaddingLeft());
		assertEquals(2, view.getPaddingRight());
		assertEquals(3, view.getPaddingTop());
		assertEquals(4, view.getPaddingBottom());

		// Reopening after an unlinked save shows the per-side panel, with the top bar back at its
		// saved value of 3.
		screen = openPadding();
		assertEquals(View.GONE, screen.findViewById(R.id.llLink).getVisibility());
		assertEquals(3, ((SeekBar) screen.findViewById(R.id.SeekBarTop)).getProgress());
	}
}
