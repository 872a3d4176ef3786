/*
 * Shows an Android app widget as a tile on the 3D wall. The widget's real view lives in a frame
 * laid over the GL surface, while a scaled bitmap of it is drawn as the tile's textured quad. On
 * each frame, draw counts how long the camera has stayed idle. After enough idle frames it reveals
 * the real view over the tile's projected screen rectangle, and camera motion hides it again. View
 * work is posted to the UI thread through runnables. Widget id, pixel size and padding are kept in
 * fields that are also written to a Parcel.
 */
package com.welvono.fslkernel.tiles;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.ScaledWidgetBitmap;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.ui.tileedit.TileEditItem;
import com.welvono.fslsdk.util.DebugLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public class WidgetTile extends Tile {		
    public static final Parcelable.Creator<WidgetTile> CREATOR = new WidgetTileCreator();
    
    private boolean needsRefresh;
    
    static long startTime;
    /**
     * These count consecutive idle and moving camera frames. draw uses them to decide when the
     * live widget view is shown.
     */
    private int stableFrames, hiddenFrames;

	/**
	 * This restoring constructor takes saved spans and pixel size directly, without asking the
	 * widget provider. It does not create the view; load does that.
	 */
	public WidgetTile (int cellX, int cellY, int newId, int spanX, int spanY, int w, int h, int padL, int padR, int padT, int padB) {
		super(cellX, cellY);
		
		this.widgetId = newId;
		this.widthPx = w;
		this.heightPx = h;
		paddingLeft = padL;
		paddingRight = padR;
		paddingTop = padT;
		paddingBottom = padB;
		
		setSpanX(spanX); setSpanY(spanY);
		
		posX.snapTo(cellX);
		posY.snapTo(cellY);			
	}
	
	public WidgetTile(int cellX, int cellY, final AppWidgetHostView hostView, final AppWidgetProviderInfo providerInfo, final int id) throws Exception {
		super(cellX, cellY);
		
		this.widgetId = id;
		componentName = providerInfo.configure;

		widthPx = providerInfo.minWidth;
		heightPx = providerInfo.minHeight;
		
		// Provider widths above 1000 px are replaced by a fixed 219 by 219 size before the spans
		// are computed.
		if (widthPx > 1000) {			
			widthPx = 219;
			heightPx = 219;
		}
		
		// Any fraction rounds up. For example, if cellWidth were 100, 219 px gives 3 cells and
		// 200 px gives 2.
		setSpanX((int) Math.ceil((float)widthPx/WallLayout.cellWidth));
		setSpanY((int) Math.ceil((float)heightPx/WallLayout.cellHeight));
		
		// Pixel size grows to fill whole cells and never shrinks. With cellWidth 100 and minWidth
		// 219, spanX is 3 and widthPx becomes 300.
		widthPx = Math.max(getSpanX()*WallLayout.cellWidth, widthPx);
		heightPx = Math.max(getSpanY()*WallLayout.cellHeight, heightPx);
						
		// The tile is placed on the desktop before load creates the host view, frame and overlay.
		// Any exception from load propagates out of this constructor.
		FSL.getWorkspace().getDesktop().placeTileAt(this, cellX, cellY);
						
		load();
	}
	
	/**
	 * Redimensionne le widget et met à jour sa vue.
	 *  
	 */	
	@Override
 	public void moveTo (int targetSpanX, int targetSpanY, int targetCellY) {
 		super.moveTo(targetSpanX, targetSpanY, targetCellY);
 		
		// Pixel size is derived again from the span that super.moveTo has just set. The view
		// update is then posted to the UI thread.
		widthPx = getSpanX()*WallLayout.cellWidth;
		heightPx = getSpanY()*WallLayout.cellHeight;

		FSL.getInstance().runOnUiThread(new WidgetTileUpdateRunnable(this));
 	}
	
	private void attachView(AppWidgetHostView view) {
		hostView = view;

		// The frame is added to the activity hidden. draw shows it only after the camera has been
		// idle long enough.
		frame = new MyFrameLayout(FSL.getInstance());
		frame.setPadding(0, 0, 0, 0);
		frame.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthPx,
				heightPx);

		frame.addView(view, params);

		frame.setVisibility(View.INVISIBLE);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.setPadding(0, 0, 0, 0);
		
		FSL.getInstance().addView(frame);

		frame.setBackgroundColor(0xFF0000);
		
		// The overlay bitmap is registered with the texture cache so the GL side can load it.
		// onSurfaceChanged replaces it in the same way.
		overlay = new ScaledWidgetBitmap(widthPx, heightPx, getSpanX(), getSpanY(), this);
		TextureCache.register(overlay);
		
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		FSL.getInstance().runOnUiThread(new WidgetTileMeasureRunnable(this));			
		refreshBitmap();
	}

	@Override
	public void onHighlightEnd() {
		
	}
	    
	private int widgetId;

	AppWidgetHostView hostView;
	private float jitter = (float) (0.5 + Math.random());
	
	/**
	 * Guards refreshBitmap: while this flag is set, further refresh requests are dropped, so no
	 * second drawing-cache runnable is queued until it is cleared.
	 */
	AtomicBoolean refreshing = new AtomicBoolean();
	
	public void refreshBitmap() {
		// Refresh is also skipped while the live view floats and a refresh is still pending. In
		// draw, that is from 31 to 50 idle frames after the last motion.
		if ((floating && needsRefresh) || refreshing.get()) {
			return;
		}
		
		refreshing.set(true);
		DebugLog.info("refreshBitmap "+ toString());
		FSL.getInstance().runOnUiThread(new WidgetTileDrawingCacheRunnable(this));      
	}

	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	private ComponentName componentName;
	private int cooldown;

	@Override
	public void load() throws Exception {
		// Only the first call builds the view; once frame exists, load does nothing. If the
		// manager no longer knows the widget id, load throws.
		if (frame == null) {
			AppWidgetProviderInfo appWidgetInfo = FSL.getInstance().getAppWidgetManager().getAppWidgetInfo(widgetId);
			if (appWidgetInfo == null) {
				throw new Exception("impossible de creer le widget");
			}
			// componentName is the provider's configure activity. hasIcon and getIcon look up its
			// icon.
			componentName = appWidgetInfo.configure;

			widgetView = (MyAppWidgetHostView) FSL.getInstance().getAppWidgetHost().createView(FSL.getInstance(), widgetId, appWidgetInfo);
			attachView(widgetView);
		}

	}

	@Override
	public void onSurfaceChanged() {
		DebugLog.info("WIDGET : onSurfaceChanged");	
		// After a GL surface change, pixel size follows the current spans. The old overlay is
		// scheduled for recycling and a new one of the new size is registered.
		widthPx = getSpanX() * WallLayout.cellWidth;
		heightPx = getSpanY() * WallLayout.cellHeight;
		
		releaseOverlay();
		overlay = new ScaledWidgetBitmap(widthPx, heightPx, getSpanX(), getSpanY(), this);
		TextureCache.register(overlay);
	}


    /**
     * Advances the position and depth values and the wobble averages, and counts cooldown down to
     * zero. The base class's lift and bounce animation are not advanced here.
     */
    @Override
    public void update (float frameTime) {    
    	FSL.getWorkspace().getCurrentCamera();

        posX.update(frameTime);
        posY.update(frameTime);
        depth.update(frameTime);
        
		if (wobbling) {
			springX.push(posX.getValue(), frameTime);
			springY.push(posY.getValue(), frameTime);      	
		}
		
		if (cooldown > 0) {
			cooldown--;
		}
    }
    
    private boolean floating;
    

	@Override
	public void draw (GL10 gl, float alpha, boolean blind) {
		ViewCamera camera = FSL.getWorkspace().getCurrentCamera();
		
		// Idle frames build up stableFrames, while any non-idle frame resets it and counts as
		// hidden.
		if (camera.isIdle()) {
			stableFrames++;
			hiddenFrames = 0;
		} else {
			stableFrames = 0;
			hiddenFrames++;
		}
		
		// A camera that is idle but not still after more than 4 idle frames is treated as moving,
		// which restarts the count.
		if (stableFrames > 4 && !camera.isStill()) {
			stableFrames = 0;
			hiddenFrames++;
		}
		
		// After 31 idle frames the real widget view is shown and its position tracked. After 51,
		// the pending refresh flag is cleared.
		if (stableFrames > 30) {
			if (frame.getVisibility() != View.VISIBLE) {
				FSL.getInstance().runOnUiThread(new WidgetTileShowRunnable(this));
			}			
			floating = true;
		}
		
		if (stableFrames > 50) {
			needsRefresh = false;
		}
		
		if (hiddenFrames > 0) {
			needsRefresh = true;
		}
		
		// Any hidden frame stops position tracking. If the frame is not already invisible, a reset
		// is posted to the UI thread.
		if (hiddenFrames > 0) {
			floating = false;
			if (frame.getVisibility() != View.INVISIBLE) {
				FSL.getInstance().runOnUiThread(new WidgetTileResetPositionRunnable(this));
			}
		}

		
		if (floating) {
			// projection des coins de la tuile en coordonnées écran
	        camera.projectPoint((cellX - 0.5f)*WallLayout.scale, cellY + getSpanY(), 0);
	        int newX = camera.screenX;
	        int newY = camera.screenY;	        
	        
	        camera.projectPoint((cellX + getSpanX() - 0.5f)*WallLayout.scale, cellY + 0, 0);
	        int newR = camera.screenX;
	        int newB = camera.screenY;
	        
            widgetView.setXY(newX, newY);
            layoutParams.leftMargin = newX;
	        layoutParams.rightMargin = newR;
	        layoutParams.topMargin = newY;
	        layoutParams.bottomMargin = newB;
	        // The first projection gives the left and top screen corner, from the tile's left edge
	        // at cellY plus spanY. The second gives the right and bottom corner, from its right
	        // edge at cellY. For example, x corners at 40 and 340 give widthPx 300.
	        widthPx = newR - newX;
	        heightPx = newB - newY;
		}			

		// The GL quad is drawn on every frame, even while the real view floats above it.
		if (overlay != null) overlay.preload(gl);

		gl.glPushMatrix();
        applyTransform(gl);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f*alpha*(1.0f));	
		quadMesh.drawIndices(gl);		
		gl.glPopMatrix();
	}
	

	int widthPx;
	int heightPx;
	
	MyFrameLayout frame;
	Bitmap snapshot;
	private MyAppWidgetHostView widgetView;

	/**
	 * Forces both the host view and the frame to exactly widthPx by heightPx using EXACTLY measure
	 * specs. It then places the frame at the margins that draw set. These are direct View calls,
	 * so they belong on the UI thread.
	 */
	protected void layoutViews() {
		ViewGroup.LayoutParams lp = hostView.getLayoutParams();
		lp.width = widthPx;
		lp.height = heightPx;
		hostView.setLayoutParams(lp);
        
		hostView.measure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
        hostView.layout(0, 0, widthPx, heightPx);
        
        
        ViewGroup.LayoutParams lp2 = frame.getLayoutParams();
        lp2.width = widthPx;
        lp2.height = heightPx;
        frame.setLayoutParams(lp2);
        
        frame.measure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
        		MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
        frame.layout(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.leftMargin + widthPx, 
                layoutParams.topMargin + heightPx);
	}
			
	public void relayout() {
		
        // This only posts a runnable; nothing is laid out on the calling thread.
        FSL.getInstance().runOnUiThread(new WidgetTileHideRunnable(this));        
	}
	
	public Bitmap getSnapshot() {
		return snapshot;
	}
	
    @Override
    public void select() {
        super.select();  
        FSL.getWorkspace().getCurrentCamera().focusOnTile(this);
    }

    @Override
	public void dispose() {
		super.dispose();
		// frame is null if load never succeeded, and then removal is skipped. The widget id is
		// released from the host in every case.
		if (frame != null) {
			FSL.getInstance().removeView(frame);
		}
		FSL.getInstance().getAppWidgetHost().deleteAppWidgetId(widgetId);
	}
	
	@Override
	public boolean hasIcon() {
		PackageManager pm = FSL.getInstance().getPackageManager();
		try {
			Drawable d = pm.getActivityIcon(componentName);
			if (d != null) {
				return true;
			}
		} catch (Exception e) {}

		return false;
	}  

	@Override
	public Bitmap getIcon() {
		Bitmap icon = null;
		
		PackageManager pm = FSL.getInstance().getPackageManager();
		try {
			// The cast throws for drawables that are not bitmaps. That, and a missing activity,
			// are caught and give null, just as hasIcon gives false.
			BitmapDrawable d = (BitmapDrawable) pm.getActivityIcon(componentName);
			if (d != null) {
				icon = d.getBitmap();
			}
		} catch (Exception e) {}
	    
	    return icon;
	}  
    
    @Override
    public boolean occupies(int x, int y) {
    	// Every cell query reports the cell as occupied, whatever x and y are.
    	return true;
    }
    
    @Override
    public boolean isDraggable()    { return false; }
    @Override
    public boolean isConfigurable()	{ return true;	}	

	@Override
	public void addEditActions(ArrayList<TileEditItem> actions, Resources r) {
		actions.add(new TileEditItem(r, R.string.tile_edit_padding,  R.drawable.pref_padding,  1L));		
	}

	@Override
	 public int describeContents() { return 2; }

	 @Override
	 public void writeToParcel(Parcel out, int flags) {
	       // Seven ints follow Tile's four: widget id, width, height, then padding left, right,
	       // top and bottom. This matches the argument order of the first constructor, and a
	       // reader must use the same order.
	       super.writeToParcel(out, flags);

	       out.writeInt(widgetId);

	       out.writeInt(widthPx);
	       out.writeInt(heightPx);

	       out.writeInt(paddingLeft);
	       out.writeInt(paddingRight);
	       out.writeInt(paddingTop);
	       out.writeInt(paddingBottom);
	 }

	 int paddingLeft, paddingRight, paddingTop, paddingBottom;

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}
	
	public void setPadding(int left, int right, int top, int bottom) {
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
		
		// The values are stored at once, while applying them to the view is posted to the UI
		// thread.
		FSL.getInstance().runOnUiThread(new WidgetTilePaddingRunnable(this));
	}
	
	@Override
	public Tile copy() {
		return null;
	}
}
