/*
 * Lets the user browse six tile designers with previous and next buttons. The list is fixed and
 * the current position is kept in index, which the three listener classes read and change. Each
 * time index changes, loadDesigner loads that designer by reflection, shows its label, and
 * previews how it renders the app icon and name. The save button stores the chosen name as a
 * preference and closes the chooser.
 */
package com.welvono.fslkernel.ui.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.scaling.LabelRenderer;
import com.welvono.fslkernel.storage.DeviceUtils;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

import java.util.ArrayList;

public class TileDesignerChooser extends Activity {
	private ImageView preview;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private Button     saveButton;
	private TextView   titleView;
	
	/**
	 * Simple class names inside the tiledesigner package. Their order sets the order in which the
	 * previous and next buttons move through them.
	 */
	ArrayList<String> designerNames;
	/**
	 * Starts at 0, so the first preview shows ClassicTileDesigner. The navigation listeners keep
	 * it within 0 to size()-1.
	 */
	int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the window to blur whatever sits behind this activity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		designerNames = new ArrayList<String>();		
		designerNames.add("ClassicTileDesigner");
		designerNames.add("TextTopTileDesigner");
		designerNames.add("TextInsideTileDesigner");
		designerNames.add("NoTextTileDesigner");
		designerNames.add("SmallTileDesigner");
		designerNames.add("BlackWhiteTileDesigner");

		setContentView(R.layout.tile_designer_chooser);

		preview = (ImageView) findViewById(R.id.ss);
		leftButton = (ImageButton) findViewById(R.id.leftButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		titleView = (TextView) findViewById(R.id.title);
		saveButton = (Button) findViewById(R.id.saveButton);
		Resources r = getResources();
		saveButton.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(R.drawable.issue), null,null,null);
		
		saveButton.setOnClickListener(new DesignerSaveListener(this));

		// The first preview is drawn before the navigation listeners are attached.
		loadDesigner();

		rightButton.setOnClickListener(new DesignerNextListener(this));
		leftButton.setOnClickListener(new DesignerPrevListener(this));
	}
	
	final void loadDesigner() {
		Class<?> tileDesignerClass;
		try {
			// The full class name is the package prefix plus the listed name. Each class must
			// exist, have a public no-argument constructor and implement LabelRenderer, or the
			// catch below runs.
			tileDesignerClass = Class.forName("com.welvono.fslkernel.tiles.tiledesigner." +  designerNames.get(index));
			
			Object instanceObject = tileDesignerClass.getConstructor().newInstance();
			LabelRenderer tileDesigner = (LabelRenderer) instanceObject;
			titleView.setText(tileDesigner.getText());
			
			Resources r = getResources();
			Drawable d  = r.getDrawable(R.drawable.icon);
			// The cast assumes the icon resource decodes to a BitmapDrawable. Any other type also
			// ends in the catch below.
			Bitmap  img = ((BitmapDrawable) d).getBitmap();
			Bitmap  newImg = tileDesigner.render(DeviceUtils.getAppName(this), img);
			preview.setImageBitmap(newImg);
		} catch (Exception e) {
			DebugLog.error(e,"erreur sur instanciation tile designer");
		}
		
		// This part runs even after a failure. The horizontal scale also includes
		// WallLayout.scale. For example, with scale 1.5 the image is stretched 3.0x wide and 2.0x
		// tall.
		Matrix matrix = new Matrix();
		matrix.setScale(2.0f*WallLayout.scale, 2.0f);
		preview.setImageMatrix(matrix);
		preview.setScaleType(ScaleType.MATRIX);
		// Minimum sizes follow the same factors. With iconHeight 64 and scale 1.5, the minimum is
		// 128 high and 192 wide.
		preview.setMinimumHeight(Tile.iconHeight * 2);
		preview.setMinimumWidth((int) (Tile.iconHeight* 2.0f*WallLayout.scale));		
	}
}
