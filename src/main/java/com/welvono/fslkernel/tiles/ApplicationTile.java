/*
 * Tile that shows and launches one installed activity described by an AppInfo. A 1×1 tile uses the
 * app icon as its overlay. Any larger span uses SD and HD textures read from a promo PNG in the
 * launcher directory, which moveTo requests through FSL when the file is missing. moveTo only
 * records the requested span and order; onAttached applies them, rebuilds the overlay and saves
 * the desktop, so the new size shows only after onAttached runs.
 */
package com.welvono.fslkernel.tiles;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.infos.AppInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.scaling.AppIconSource;
import com.welvono.fslkernel.scaling.CompositeSource;
import com.welvono.fslkernel.scaling.EtcTextureSource;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslsdk.util.DebugLog;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class ApplicationTile extends Tile {

    /**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<ApplicationTile> CREATOR
            = new ApplicationTileCreator();

    /**
     * Shared with copies: copy passes this same instance to the new tile.
     */
    private AppInfo appInfo;
	/**
	 * Set by moveTo and read only by onAttached; pendingOrder is written into cellY.
	 */
	private int pendingWidth;
	private int pendingHeight;
	private int pendingOrder;
    private String label;

    /**
     * @param appInfo The application.
     */
    public ApplicationTile(AppInfo appInfo, int x, int y, int width, int height) {
        super(x, y);
        this.appInfo = appInfo;
        // Without an FSL instance the label stays null.
        if(FSL.getInstance() != null){
            PackageManager pm = FSL.getInstance().getPackageManager();
            this.setAppLabel(appInfo.getActivityInfo().loadLabel(pm).toString());
           }
        this.setSpanX(width);
        this.setSpanY(height);
        // Starts the animated position at the tile's own cell.
        posX.setValue(cellX);
        posY.setValue(cellY);
    }

	@Override
	public Object clone() {
		return copy();
	}
	
	@Override
	public void load() {
        overlay = createIconSpec();
        TextureCache.register(overlay);
	}
	
	@Override
	public void applyPosition(GL10 gl){
    	float px = posX.getValue();
    	float py = posY.getValue();
    	
    	// While this tile is being dragged, its drag offset replaces the animated position.
    	if(MainRenderer.getDraggedTile() != null && this == MainRenderer.getDraggedTile()){
    		px = offsetX;
    		py = offsetY;
    	}
	    // A 1×1 tile gets the base placement; isLargeIcon is false for 1×1, so the branch below
	    // skips it.
	    if(this.getSpanX() == 1 && this.getSpanY() == 1){
	    	super.applyPosition(gl);
	    }

	    if(this.isLargeIcon()){
	    	// The span's pixel aspect is fitted to 2.048. With square icons and scale 1, a 2×1
	    	// span gives 2.0, so real_sy = 2.0/2.048 ≈ 0.977. A 4×1 span gives 4.0, so real_sx =
	    	// 2.048/4 = 0.512. Either way the quad's width-to-height ratio becomes 2.048.
	    	float ratio = (float) (iconWidth * this.getSpanX() * WallLayout.scale) / (float) (iconHeight * getSpanY());
	    	float real_sx, real_sy;
	    	if(ratio < 2.048f){
	    		real_sy = ratio / 2.048f;
	    		real_sx = 1.0f;
	    	}
	    	else{
	    		real_sx = 2.048f / ratio;
	    		real_sy = 1.0f;
	    	}
	    	// On dessine "normalement"
	    	gl.glTranslatef(0.0f + (this.getSpanX()-1)*0.5f * WallLayout.scale, 0.5f + (spanY-1)*0.5f, 0.0f);
	        gl.glScalef(this.getSpanX() * WallLayout.scale * real_sx, spanY * real_sy, 1);
	        gl.glTranslatef(px/ (this.getSpanX() * real_sx), py/ (spanY * real_sy), depth.getValue());
	        // Wobble tilts the tile three degrees per unit of spring average: springX turns it
	        // about the y axis and springY about the x axis.
	        if(wobbling){
	            gl.glRotatef(springX.getAverage() * 3, 0, 1, 0);
	            gl.glRotatef(- springY.getAverage() * 3, 1, 0, 0);
	        }
	    }
	    if(isSmallIcon()){
	    	float ratio = (float) (iconWidth * this.getSpanX() * WallLayout.scale) / (float) (iconHeight * getSpanY());
	    	float real_sx, real_sy;
	    	if(ratio < 1.0f){
	    		real_sy = ratio / 1.0f;
	    		real_sx = 1.0f;
	    	}
	    	else{
	    		real_sx = 1.0f / ratio;
	    		real_sy = 1.0f;
	    	}
	    	// On dessine "normalement"
	    	gl.glTranslatef(0.0f + (this.getSpanX()-1)*0.5f * WallLayout.scale, 0.5f + (spanY-1)*0.5f, 0.0f);
	        gl.glScalef(this.getSpanX() * WallLayout.scale * real_sx, spanY * real_sy, 1);
	        gl.glTranslatef(px/ (this.getSpanX() * real_sx), py / (spanY * real_sy), depth.getValue());
	        if(wobbling){
	            gl.glRotatef(springX.getAverage() * 3, 0, 1, 0);
	            gl.glRotatef(- springY.getAverage() * 3, 1, 0, 0);
	        }
	    }
	}
	
	
	private boolean isLargeIcon(){
		return isMultiSpan(this.getSpanX(),this.getSpanY());
	}
	
	
	/**
	 * True for every span other than 1×1, for example 2×1, 1×2 or 2×2; for 1×1 both tests fail.
	 */
	private boolean isMultiSpan(int x, int y) {
		return (x != 1 || x != y);
	}
	
	private boolean isSmallIcon(){
		return isSpecialSpan(this.getSpanX(),this.getSpanY());
	}
	
	private boolean isSpecialSpan(int x, int y) {
		return false;
	}
	
	private TextureSource createIconSpec(){
		TextureSource spec = null;
		
        // 1×1 tiles use the app icon. Multi-span tiles pair SD and HD sources over one file, keyed
        // by package name, so every multi-span tile of the same app gets the same keys.
        if (this.getSpanX() == 1 && this.getSpanY() == 1){
            spec = new AppIconSource(this, this.appInfo);
        }
        else{
        	if(isLargeIcon()){
        		String path = getPromoPath();
        		EtcTextureSource sd = new EtcTextureSource(path,"promo_"+appInfo.getActivityInfo().applicationInfo.packageName+"_SD");
        		sd.name = "SD " + appInfo.getActivityInfo().applicationInfo.packageName;
        		sd.highQuality = false;
        		EtcTextureSource hd = new EtcTextureSource(path,"promo_"+appInfo.getActivityInfo().applicationInfo.packageName+"_HD");
        		hd.name = "HD " + appInfo.getActivityInfo().applicationInfo.packageName;
        		hd.highQuality = true;
        		spec = new CompositeSource(sd, hd);
        		
        		
        	}
        	else if(isSmallIcon()){
        		String path = getIconPath();
        		EtcTextureSource sd = new EtcTextureSource(path,"hd_"+appInfo.getActivityInfo().applicationInfo.packageName+"_SD");
        		sd.name = "SDicon " + appInfo.getActivityInfo().applicationInfo.packageName;
        		sd.highQuality = false;
        		EtcTextureSource hd = new EtcTextureSource(path,"hd"+appInfo.getActivityInfo().applicationInfo.packageName+"_HD");
        		hd.name = "HDicon " + appInfo.getActivityInfo().applicationInfo.packageName;
        		hd.highQuality = true;
        		spec = new CompositeSource(sd, hd);
        		
        	}
        }
        return spec;
        
	}
	protected String getPromoPath(){
		// No separator is inserted, so the launcher directory string must end with one; for
		// com.example.app the file is com.example.app_promo.png inside it.
		return StorageUtils.getLauncherDirectory() + appInfo.getActivityInfo().applicationInfo.packageName + "_promo.png";
	}

	protected String getIconPath(){
		return StorageUtils.getLauncherDirectory() + appInfo.getActivityInfo().applicationInfo.packageName + "_iconhd.png";
	}
	
    @Override
	public void select() {
    	super.select();
    }

	@Override
	public void onHighlightEnd() {
        try {
        	// An explicit launcher intent for the stored activity. NEW_TASK combined with
        	// RESET_TASK_IF_NEEDED brings an existing task of the app forward, as a home-screen
        	// launch does.
        	Intent intent = new Intent(Intent.ACTION_MAIN);
        	intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.setComponent(new ComponentName(appInfo.getActivityInfo().applicationInfo.packageName, appInfo.getActivityInfo().name));
        	FSL.getInstance().startActivity(intent);
        } 
        catch (Exception e) {
        	DebugLog.error(e, "impossible de lancer l'intent");
        }
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	@Override
	public boolean hasIcon() {
		return true;
	}

	@Override
	public Bitmap getIcon() {
		PackageManager pm = FSL.getInstance().getPackageManager();
		Drawable dr = appInfo.getActivityInfo().loadIcon(pm);
		if (dr instanceof BitmapDrawable)
			return ((BitmapDrawable) dr).getBitmap();
		// Other icons (adaptive, vector) are drawn onto a tile-sized bitmap.
		Bitmap icon = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		dr.setBounds(0, 0, iconWidth, iconHeight);
		dr.draw(new Canvas(icon));
		return icon;
	}
	
	@Override
    public int[] getCellOffsets(){
		// pairs: {x0, y0, x1, y1, ...}
		return new int[] {1,1, 3,1, 4,2, 4,1, 6,1, 8,4, 8,2};
	}

	@Override
	public void moveTo(int sx, int sy, int order) {
		
		// A 1×1 move applies at once. A multi-span move applies at once only if the promo file
		// exists. Otherwise the download is requested with this tile, and the old span stays until
		// onAttached runs.
		if (sx == 1 && sy == 1){
			pendingWidth = sx;
            pendingHeight = sy;
            pendingOrder = order;
    		onAttached();
        }
		
		if(isMultiSpan(sx, sy)){
			pendingWidth = sx;
            pendingHeight = sy;
            pendingOrder = order;
			if(new File(getPromoPath()).exists()){
				onAttached();
			}
			else{
				FSL.getInstance().downloadPromo(getPromoPath(),appInfo.getActivityInfo().applicationInfo.packageName, this);
			}
		}
		
		if(isSpecialSpan(sx, sy)){
			pendingWidth = sx;
            pendingHeight = sy;
            pendingOrder = order;
			if(new File(getIconPath()).exists()){
				onAttached();
			}
			else{
				FSL.getInstance().downloadIcon(getIconPath(), appInfo.getActivityInfo().applicationInfo.packageName, this);
			}
        }
	}
	
	@Override
	public void onAttached(){
		// The span must be set before resetPosition and createIconSpec, which both read it. The
		// old overlay is scheduled for recycling before the new one replaces it.
		this.setSpanX(pendingWidth);
		setSpanY(pendingHeight);
		cellY = pendingOrder;
		resetPosition();
		TextureCache.scheduleRecycle(overlay);
		overlay = createIconSpec();
		TextureCache.register(overlay);
        // Requires a running FSL instance with a workspace; saving the desktop makes the new span
        // and order persist.
        FSL.getWorkspace().getDesktop().save(FSL.getInstance());
        FSL.getWorkspace().getCurrentWall().updateBounds();
	}
	
	@Override
	public boolean isConfigurable() {
		return true;
	}
	
	@Override
    public int describeContents() {
        return 1;
    }

	@Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        // Parcel.writeValue throws a RuntimeException unless AppInfo is a type it can write, such
        // as Parcelable or Serializable.
        super.writeToParcel(out, flags);
        out.writeValue(appInfo);
    }

	@Override
	public Tile copy() {
		// The copy shares this AppInfo and keeps the span and cell; it is null if load throws, and
		// clone returns the same.
		Tile newCopy = new ApplicationTile(appInfo, cellX, cellY, this.getSpanX(), this.getSpanY());
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}

	public void setAppLabel(String label) {
		this.label = label;
	}

	public String getAppLabel() {
		return label;
	}
}
