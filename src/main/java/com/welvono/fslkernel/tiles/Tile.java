package com.welvono.fslkernel.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.render.MovingAverage;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.mesh.QuadMesh;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.core.TileTransition;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.effect.TileEffect;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.ui.tileedit.TileEditItem;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.FolderWall;
import com.welvono.fslsdk.engine.LimitedValue;
import com.welvono.fslsdk.engine.MyGLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * La classe abstraite de toute tuile.
 * Chaque type d'element sur la worspace peut etre placé sur la WallLayout doit 
 * hériter de "Tile".
 *
 */
public abstract class Tile implements Parcelable, Cloneable {
	
	/**
	 * Tiles can be dragged unless a subclass overrides this; widget tiles return false.
	 */
	public boolean isDraggable() { return true;}
	public static QuadMesh quadMesh;
	
	public static int iconWidth = 128;
	public static int iconHeight = 128;
	
	static {
		// One quad mesh is shared by every tile and built once, when the class is loaded. All
		// drawing goes through it, scaled per tile.
		if (quadMesh == null) quadMesh = new QuadMesh();
	}
	
	/**
	 * Constructeur par defaut.
	 * 
	 * @param cellX
	 * @param cellY
	 */
	public Tile(int cellX, int cellY) {
		// Lift starts at rest at 1 instead of animating towards it on the first frames.
		lift.snapTo(1.0f);
		
		this.cellX = cellX;
		this.cellY = cellY;
		// Snapping rather than setting a target makes a new tile appear on its cell instead of
		// sliding in from 0.
		posX.snapTo(cellX);
		posY.snapTo(cellY);
	}
		
	/* ------------------------ */
	/* Positionnement en 3D     */
	/* ------------------------ */
	
	public LimitedValue depth = new LimitedValue(12.0f);
	private LimitedValue lift = new LimitedValue(5.0f);
	
	/**
	 * Position de la tuile dans sa grille.
	 * 
	 */
	public int cellX;		// position en colonne de la tuile dans le mur
	public int cellY;		// position en ligne de la tuile dans le mur
	
	public LimitedValue posX = new LimitedValue(10f);
	public LimitedValue posY = new LimitedValue(10f);
	
	protected float offsetX;
	protected float offsetY;
	
	private int spanX = 1;
	protected int spanY = 1;
	
	/**
	 * Retourne la hauteur de la tuile en cellules.
	 * 
	 * @return
	 */
	public int getSpanY() {
		return spanY;
	}

	/**
	 * Ecriture des paramètres minimums d'une tuile
	 * 
	 * @param out
	 * @param flags
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {		
				
		// Field order is the wire format: cellX, cellY, spanX, spanY. Creators read these four
		// first and subclasses append their own fields after them.
		out.writeInt(cellX);
		out.writeInt(cellY);
		out.writeInt(getSpanX());
		out.writeInt(spanY);
		
	}	
		
    @Override
	public Object clone() {        
        return copy();
    }
	
	/**
	 * Methode de copie de la tuile.
	 * 
	 * @return une instance de la classe Tile.
	 */
	public abstract Tile copy();
	
	/**
	 * Methode de chargement d'une tuile.
	 */
	public abstract void load ()  throws Exception;

	/**
	 * Retourne vrai si la tuile est en train de tourner sur elle meme (aka wobbling)
	 * 
	 * @return booléen indicant le statut.
	 */
	public boolean isWobbling() {
		return wobbling;
	}

	/***********************/
	/* LE RENDERING METHOD */
	/***********************/
	
	protected boolean wobbling;
	protected boolean focused;
	/**
	 * These averages are static and shared by all tiles. startWobble resets them, so only the tile
	 * currently wobbling should feed them.
	 */
	protected static MovingAverage springX = new MovingAverage();
	protected static MovingAverage springY = new MovingAverage();
	
	public TextureSource overlay;
	
	public void onSurfaceChanged() {}
	
	public void setSpanY(int spanY) {
		this.spanY = spanY;
	}
		
	/**
	 * Fait avancer les animations de la tuile.
	 * 
	 * @param frameTime le temps écoulé depuis la derniere mise à jour.
	 */
	public void update (float frameTime) {		
		if (bounceAnim != null) {
			bounceAnim.update(frameTime);
		}
		
		lift.update(frameTime);
		
		posX.update(frameTime);
		posY.update(frameTime);
		
		depth.update(frameTime);
		
		// Positions are fed into the spring averages only while wobbling. applyPosition turns
		// those averages into a small tilt.
		if (wobbling) {
			springX.push(posX.getValue(), frameTime);
			springY.push(posY.getValue(), frameTime);      	
		}
	}

	/**
	 * Dessin de la tuile
	 * 
	 * @param gl le contexte OpenGL GL10.
	 * @param opacity l'opacité appliquée à la tuile.
	 * @param blind si vrai ne dessine que les textures en cours de charg (chargement non efficace)
	 */
	public void draw (GL10 gl, float opacity, boolean blind) {
		// A disabled tile is still drawn while a transition effect is attached, so it can animate
		// out. In blind mode it is skipped.
		if (enabled || transform != null) {
			if(enabled ||(!enabled && !blind)) { 
				if (transform != null) {
				}
				
				// Alpha stays 0 until the overlay texture is loaded, so nothing is drawn before
				// then.
				float baseAlpha = 0;
				if (overlay != null) {
					if (overlay.ensureLoaded(gl)) {
						// fondu d'apparition sur 500 ms apres le chargement
						long elapsedLoadTime = SystemClock.elapsedRealtime() - overlay.loadTime;
						if (elapsedLoadTime < 500L) {
							// For example, 250 ms after loading the tile is drawn at half alpha.
							baseAlpha = Math.min(1.0f, (float)elapsedLoadTime/500.0f);
						} else {
							baseAlpha = 1.0f;
						}
					}
				}
				
				if (wobbling) {
					// A wobbling tile is drawn at most half opaque, e.g. 1.0 becomes 0.5.
					baseAlpha /= 2;
				}	
				
				float alpha = computeAlpha(baseAlpha, opacity);

				if (alpha > 0) {
					// For an animating overlay, layer 0 is drawn at full alpha. Layer 1 is then
					// drawn over it, scaled by the fade progress, which gives a cross-fade.
					if (overlay != null && overlay.isAnimating() && !blind) {
						overlay.drawLayer(gl, 0);
						drawWithAlpha(gl, alpha);	
						overlay.drawLayer(gl, 1);					
						drawWithAlpha(gl, overlay.getFadeProgress()*alpha);
					} else {
						drawWithAlpha(gl, alpha);
					}

					if (highlighted) {					
						// select() animates the bounce from 1 to 10. The flash alpha is |10 - v| /
						// 10, so it is 0.9 at v=1 and 0.45 at v=5.5, and it fades as the quad
						// grows.
						float bounceValue = bounceAnim.getValue();
					
						gl.glPushMatrix();
						applyTransform(gl);
						
						gl.glScalef(bounceValue, bounceValue, 1.0f);
						gl.glTranslatef(0, 0, 0.1f);
						gl.glColor4f(1.0f, 1.0f, 1.0f, alpha * (Math.abs(bounceAnim.getTarget()-bounceValue) / Math.abs(bounceAnim.getTarget()) ));

						// Depth testing is off only for the flash, so it covers neighbouring
						// tiles. It must be turned back on before other tiles draw.
						gl.glDisable(GL10.GL_DEPTH_TEST);					quadMesh.drawIndices(gl);gl.glEnable(GL10.GL_DEPTH_TEST);
						gl.glPopMatrix();
					
						// The value only approaches 10, so 9.9 counts as finished. onHighlightEnd
						// is skipped if back was pressed after select().
						if (bounceValue >= 9.9f) {
							highlighted = false;
							if (!MyGLSurfaceView.backPressed) onHighlightEnd();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The result is baseAlpha × opacity × the effect's alpha when an effect is set.
	 */
	private float computeAlpha(float baseAlpha, float opacity) {
		float alpha = baseAlpha*opacity;
		if (transform == null) return alpha;
		
		return alpha * transform.getAlpha();		
	}

	protected void drawWithAlpha(GL10 gl, float alpha) {
			gl.glPushMatrix();
			applyTransform(gl);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f*alpha);
			quadMesh.drawIndices(gl);			
			gl.glPopMatrix();		
	}

	/**
	 * Déplace la tuile vers l'avant en 3D.
	 * 
	 * @param z
	 */ 
	public void raiseTo(float z) {
		focused = true;
		depth.setTarget(z);
	}
	
	public void focus() {
		focused = true;
		depth.setTarget(0);
	}
	
	public void unfocus() {
		focused = false;
		depth.setTarget(0);
	}	

	/* ------------------------ */
	/* Rendu en 3D              */
	/* ------------------------ */

	/**
	 * Place le rendu en 2D au bon endroit.
	 * 
	 * @param gl
	 * @param cellX
	 * @param cellY
	 */
	public static void placeAtCell(GL10 gl, int cellX, int cellY) {	
		float s = WallLayout.scale;
		gl.glTranslatef(0, 0.5f, 0);
		gl.glScalef(s, 1, 1);
		gl.glTranslatef(cellX, cellY, 0);		
	}	
	
	/**
	 * Place le rendu en 2D aux bonnes coordonnées et span.
	 * 
	 * @param gl
	 * @param cellX
	 * @param cellY
	 * @param spanX
	 * @param spanY
	 */
	public static void placeAtSpan(GL10 gl, float cellX, float cellY, int spanX, int spanY) {	
		// The tile is shifted by half of its extra span so a multi-cell quad is centred on its
		// block. Coordinates are then divided by the span because they are applied after scaling.
		// For example, with spanX=2 the final translate of cellX/2 in 2×scale space lands at
		// cellX×scale.
		gl.glTranslatef((spanX-1)*0.5f*WallLayout.scale, 0.5f + (spanY-1)*0.5f, 0.0f);
		gl.glScalef(spanX*WallLayout.scale, spanY, 1);
		gl.glTranslatef(cellX/spanX, cellY/spanY, 0);		
	}

	/**
	 * Place le rendu en 2D aux coordonnées correspondantes au rendu désiré.
	 * 
	 * @param gl
	 * @param x
	 * @param y
	 * @param spanX
	 * @param spanY
	 */
	public static void placeAtCoords(GL10 gl, float x, float y, float spanX, float spanY) {
		gl.glTranslatef((spanX-1)*0.5f*WallLayout.scale, 0.5f + (spanY-1)*0.5f, 0.0f);
		gl.glScalef(spanX*WallLayout.scale, spanY, 1);
		gl.glTranslatef(x/spanX, y/spanY, 0);		
	}
	
	/**
	 * Methode d'ejection d'un overlay.
	 * 
	 */
	public void releaseOverlay() {
		TextureCache.scheduleRecycle(overlay);
	}
		
	/**
	 * prepare() runs before the tile is positioned and apply() runs in the tile's scaled local
	 * space. Swapping them changes what the effect rotates or moves.
	 */
	protected final void applyTransform(GL10 gl) {
		if (transform != null) transform.prepare(gl);
        applyPosition(gl);
        if (transform != null) transform.apply(gl);
	}
	
	/**
	 * Déplace la tuile dans l'espace GL suivant les valeurs de positionnement.
	 * 
	 * @param gl
	 */
	protected void applyPosition(GL10 gl) {
			// The dragged tile follows the raw drag offset, not the animated posX/posY. Its wobble
			// tilt is 3 × the spring average.
			if (MainRenderer.getDraggedTile() != null && this == MainRenderer.getDraggedTile()) {
		        gl.glTranslatef((getSpanX()-1)*0.5f*WallLayout.scale,
		                0.5f + (spanY-1)*0.5f, 0);
		        gl.glScalef(getSpanX()*WallLayout.scale, spanY, 1);
		        gl.glTranslatef(offsetX/getSpanX(), offsetY/spanY, depth.getValue());
	            if (wobbling) {            	
	            	gl.glRotatef(3*springX.getAverage() ,  0.0f,  1.0f,  0.0f);
	            	gl.glRotatef(-3*springY.getAverage() ,  1.0f,  0.0f,  0.0f);  
	            } 
			} else {
		        gl.glTranslatef((getSpanX()-1)*0.5f*WallLayout.scale,
		                0.5f + (spanY-1)*0.5f, 0);
		        gl.glScalef(getSpanX()*WallLayout.scale, spanY, 1);
		        gl.glTranslatef(posX.getValue()/getSpanX(), posY.getValue()/spanY, depth.getValue());    
			}
	}
	
	/**
	 * Déplace la tuile dans l'espace GL suivant les valeurs de positionnement
	 * arrondies.
	 * En cas de surcharge il s'agit de s'inspirer de la methode applyPosition.
	 * 
	 * @param gl
	 */
	public void applyRoundedTransform(GL10 gl) {
		float scale = WallLayout.scale;
		// Positions are rounded to whole cells and depth is 0, so the quad sits exactly on the
		// grid.
		float x = Math.round(posX.getValue());
		float y = Math.round(posY.getValue());
				
        gl.glTranslatef((getSpanX()-1f)*0.5f*scale,
                0.5f + (spanY-1f)*0.5f, 0);
                
        gl.glScalef(scale*getSpanX(), spanY, 1);
        gl.glTranslatef(x/getSpanX(), y/spanY, 0);		
	}
	
	/**
	 * Libère l'overlay de la tuile.
	 * 
	 */
	public void dispose() {
		TextureCache.scheduleRecycle(overlay);
	}
	
	/* ------------------------ */
	/* Animation (bounce)       */
	/* ------------------------ */
	
	private LimitedValue bounceAnim = new LimitedValue(5);

	private boolean enabled = true;

	private boolean highlighted;

	private TileEffect transform;
	protected final float spacing = 0.3f;
	
	public void onHighlightEnd() {}
	    
	public void select() {
		MyGLSurfaceView.backPressed = false;
		highlighted = true;
		bounceAnim.setValue(1.0f);
		bounceAnim.setTarget(10.0f); 
		
		FSL.getWorkspace().getCurrentWall().setOverlayTile(this);
	}
	
	public void roundPosition() {
		posX.setTarget((float)Math.round(posX.getValue()));
		posY.setTarget((float)Math.round(posY.getValue()));
	}
	
	/* ------------------------ */
	/* Wobbling				    */
	/* ------------------------ */
	
	public void startWobble() {	
		wobbling = true;
		springX.reset();
		springY.reset();
		focus();
	}

	/**
	 * reset() sends the tile back to its cell and keeps the overlay. release() leaves it at the
	 * rounded position and frees the overlay.
	 */
	public void reset() {
		unfocus();
		roundPosition();
		wobbling = false;
		posX.setTarget(cellX);
		posY.setTarget(cellY);
	}	
	
	public void release() {
		unfocus();
		roundPosition();
		wobbling = false;
		
		releaseOverlay();
	}
	
	/**
	 * Saute à la position cible.
	 * 
	 */
	public void resetPosition() {
		posX.snapTo(cellX);
		posY.snapTo(cellY);	

		depth.snapTo(0);
	}
	
	public void snapToCell() {
		posX.setTarget(cellX);
		posY.setTarget(cellY);
		depth.setTarget(0);
	}
	
	public boolean containsPoint (float cellX, float cellY) {
    	// The ranges are half-open: cellX=2 with spanX=2 covers x in [2,4). A disabled tile never
    	// contains a point.
    	return enabled && cellX>= this.cellX && cellX <this.cellX+ getSpanX() && cellY >= this.cellY && cellY < this.cellY + getSpanY();
    }

	public Bitmap getIcon() {
		return null;
	}
	
	public boolean hasIcon() { return false; }
	
	public void moveTo (int targetSpanX, int targetSpanY, int targetCellY) {
		// cellX is left unchanged. The grid is saved and the wall refreshed after every call.
		setSpanX(targetSpanX); setSpanY(targetSpanY); this.cellY = targetCellY;
		this.resetPosition();

		FSL.getWorkspace().getDesktop().save(FSL.getInstance());
		FSL.getWorkspace().getCurrentWall().updateBounds();
	}
	
	
	
	/* ------------------------ */
	/* Getters and Setters      */
	/* ------------------------ */
	
	public boolean occupies(int x, int y) {
		// Offsets are flat x,y pairs, so the array length must be even. The default holds the
		// single pair (1,1).
		int[] offsets = getCellOffsets();
		if (offsets != null) {
			for (int i=0; i<offsets.length; i+=2) {
				int testX = offsets[i];
				int testY = offsets[i+1];
				
				if ((x == testX) && (y == testY)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	protected int[] getCellOffsets() {
		return new int[] {1, 1};
	}

	public void setSpanX(int spanX) {
		this.spanX = spanX;		
	}

	public int getSpanX() {
		return spanX;
	}

	public void onAttached () {}
	public void addEditActions(ArrayList<TileEditItem> actions, Resources r) {}
	public boolean isConfigurable()	{ return false;	}	
	public void setLabel(String label) {}
	public String getLabel() { return null;	}	
	
 	public void drawOverlay(GL10 gl) {  
 		// The overlay must be non-null here; there is no check.
 		overlay.ensureLoaded(gl);
	}

	public void setDragOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;		
	}

	public boolean createFolderWith(Tile droppedTile) {		
		
		// The folder is added at this tile's cell before both tiles are released from their walls.
		// Both are then placed at 0,0 of the folder wall, the dragged item first.
		FolderTile folder = new FolderTile(cellX, cellY, FSL.getInstance().getString(R.string.unnamed));
		getWall().addTile(folder);
		
		if (droppedTile.getWall() != null) droppedTile.getWall().releaseTile(droppedTile);		
		if (getWall() != null) getWall().releaseTile(this);
		
		FolderWall folderWall = folder.getFolderWall();			
		folderWall.placeTileAt(droppedTile, 0, 0);
		folderWall.addTile(droppedTile);		
		
		folderWall.placeTileAt(this, 0, 0);
		folderWall.addTile(this);
		
		return true;
	}

	private AbstractWall wall;

	public void setWall(AbstractWall wall) {
		this.wall = wall;
	}

	public AbstractWall getWall() {
		return wall;
	}

	public void disable() {
		// A transition is queued only on a real state change, so repeated calls add nothing.
		if (enabled == true) {
			enabled = false;
			TileTransition.addTile(this, WallLayout.getInstance().createInfiniteEffect(this));			
		}
	}
	
	public void enable() {
		if (enabled == false) {
			enabled = true;
			TileTransition.addTile(this, WallLayout.getInstance().createDesktopEffect(this));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTransform(TileEffect tileEffect) {
		this.transform = tileEffect;
	}
}
