/*
 * A folder tile that owns a FolderWall holding its contents. draw renders a title label, then a
 * spinning six-faced icon. update keeps that icon alive by replacing one face at a time with a
 * random tile from the folder. The old face fades out over 500 ms in draw and is then recycled.
 * Tapping opens the folder wall, and dropping a tile moves it into the folder with a zoom
 * animation.
 */
package com.welvono.fslkernel.tiles;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.animation.FolderZoomAnimation;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.graphics.mesh.FolderRenderer;
import com.welvono.fslkernel.scaling.FolderBackSource;
import com.welvono.fslkernel.scaling.LabelledResourceSource;
import com.welvono.fslkernel.scaling.PowerOfTwoResourceSource;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.ui.tileedit.TileEditItem;
import com.welvono.fslkernel.walls.FolderWall;
import com.welvono.fslsdk.util.DebugLog;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class FolderTile extends Tile {

	FolderWall folderWall;
	
	private float angleY = 0;
	private float angleX = 0;
	/**
	 * One renderer is shared by every folder tile. It holds the six-face geometry that both
	 * drawFaces and drawFace use.
	 */
	public static FolderRenderer sharedRenderer;

	static {
		if (sharedRenderer == null)
			sharedRenderer = new FolderRenderer();
	}

	// the textures for the parallax icon
	private TextureSource[] slots = new TextureSource[6];
	private int nextSlot = 0;
	/**
	 * A random start from 0 to 5 s offsets the face swaps of different folders.
	 */
	private float spawnTimer = (float)(Math.random()*5);
	/**
	 * Extra spin speed, set to 750 by load and createFolderWith. update shrinks it by roughly e^-2
	 * per second, so the spin burst dies out.
	 */
	private float decay = 0;
	private TextureSource fadingTile;
	private long fadeStartTime;
	private int fadingIndex;
	String title;

	public Object clone() {
		return copy();
	}

	public FolderTile(int pcellX,int pcellY,String ptitle){
		super(pcellX,pcellY);
		title = ptitle;
		
		folderWall = new FolderWall();
		folderWall.setTitle(title);

		load();
	}
	
	/**
	 * This form takes an existing wall and does not call load. The caller must call load before
	 * the tile is drawn, or slots stays full of nulls.
	 */
	public FolderTile(int pcellX, int pcellY, String ptitle, FolderWall pwall){
		super(pcellX, pcellY);
		title = ptitle;
		folderWall = pwall;
		folderWall.setTitle(title);
	}
	
	@Override
	public void load(){
		for (int i=0; i<6; i++) {
			slots[i] = new PowerOfTwoResourceSource(R.drawable.unknown);
			TextureCache.register(slots[i]);
		}
		rebuildIcon();
		// Each of the six slots starts as the "unknown" placeholder.
		decay = 750;
	}
	
	protected void rebuildIcon() {
		overlay = new LabelledResourceSource(this, -1, title);
		TextureCache.register(overlay);
	}
	
	public void select(){
		DebugLog.logCaller();
		folderWall.initTiles();
		FSL.getWorkspace().setWall(folderWall);
	}


	public boolean acceptsTile(Tile pTile) {
		if (pTile instanceof FolderTile) {
			return false;
		}
		return true;
	}
	
	public void update(float seconds) {

		posX.update(seconds);
		posY.update(seconds);
		depth.update(seconds);
		
		
		angleY += 20*seconds + decay*seconds;
		angleX += 10*seconds;

		// randomly appearing icons
		spawnTimer += seconds;
		decay -= decay*seconds*2;
		// The swap interval shortens while placeholders remain. With 6 placeholders, nbCards is 7
		// and a face swaps every 5/7 ≈ 0.71 s. With all six faces filled, nbCards is 1 and a swap
		// happens every 5 s.
		int nbCards = 7;
		for (int i=0; i<6; i++) {
			if (!(slots[i] instanceof PowerOfTwoResourceSource)) {
				nbCards--;
			}
		}

		if (spawnTimer > 5f/nbCards) {
			spawnTimer = 0;
			Tile tile = folderWall.pickRandomTile();
			// The outgoing face is kept so draw can fade it out at fadingIndex. An empty folder
			// yields null, and the placeholder is restored.
			fadingTile = slots[nextSlot];

			fadeStartTime = SystemClock.elapsedRealtime();
			fadingIndex = nextSlot;
			if (tile == null) {
				slots[nextSlot] = new PowerOfTwoResourceSource(R.drawable.unknown);
			} else {
				slots[nextSlot] = new FolderBackSource(tile);
			}
			TextureCache.register(slots[nextSlot]); 

			// Slots are replaced round-robin, 0 through 5.
			nextSlot++;
			if (nextSlot >= 6) nextSlot = 0;
		}
	}

	
	public void draw(GL10 gl, float alpha, boolean blind) {
		gl.glPushMatrix();
		gl.glDisable(GL10.GL_DEPTH_TEST);   // this is a trick - icons are always drawn in front

		gl.glColor4f(1, 1, 1, 1*alpha);
		applyTitlePosition(gl);

			// draw icon with text
			overlay.ensureLoaded(gl);
			quadMesh.bind(gl);
			quadMesh.drawIndices(gl);

		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		gl.glPopMatrix();
		gl.glPushMatrix();
		
		slots[0].ensureLoaded(gl);

		// parallax icon
		applyPosition(gl);
		sharedRenderer.drawFaces(gl, slots);

		// Once the fade passes 500 ms, the old face's texture is handed back to the cache and is
		// not drawn again.
		if (fadingTile != null) {
			long now = SystemClock.elapsedRealtime();
			long delta = now-fadeStartTime;
			if (delta > 500) {
				TextureCache.scheduleRecycle(fadingTile);
				fadingTile = null;
			} else {
				fadingTile.ensureLoaded(gl);
				// Alpha scaled by the time left: with alpha 1 and delta 250 the old face is drawn
				// at 0.5.
				gl.glColor4f(1, 1, 1, 1*alpha * (1.0f-delta/500.0f));
				sharedRenderer.drawFace(gl, fadingIndex);
			}
		}


		gl.glPopMatrix();
		// The quad stays bound: FolderRenderer binds it again for the tiles drawn after this one.

	}

	private void applyTitlePosition(GL10 gl) {
			float px = posX.getValue();
			//drawing the title
		
			float x = px + getSpanX() * 0.5f - 0.5f;
			// While dragged, the label follows the drag offsets and tilts with the spring when
			// wobbling.
			if ((MainRenderer.getDraggedTile() != null)&&(this == MainRenderer.getDraggedTile())) {
				gl.glTranslatef(0+0*0.5f * WallLayout.scale, 0.5f, 0.000f);
				gl.glScalef(1*WallLayout.scale, 1*1, 1);
				gl.glTranslatef(offsetX + (getSpanX()*0.5f-0.5f), this.offsetY, depth.getValue());
				
			if (wobbling) {
					gl.glRotatef(springX.getAverage() * 3, 0, 1, 0);
					gl.glRotatef(-springY.getAverage() * 3, 1, 0, 0);
				}
			} else {
				gl.glTranslatef(0+0*0.5f * WallLayout.scale, 0.5f, 0.000f);
				gl.glScalef(1*WallLayout.scale, 1*1, 1);
				gl.glTranslatef(x, posY.getValue()/1, depth.getValue());
				}
		}
		
	
	
	public void dispose() {
		TextureCache.scheduleRecycle(overlay);
		for (int i=0; i<6; i++) {
			TextureCache.scheduleRecycle(slots[i]);
		}
	}


	public boolean occupies(int pcellX, int pcellY) {
		return pcellX==pcellY;
	}

	
	public void applyPosition(GL10 gl) {

		float x = posX.getValue();
		float y = posY.getValue();
		if ((MainRenderer.getDraggedTile() != null)&&(this == MainRenderer.getDraggedTile())) {
			x = offsetX;
			y = offsetY;
		}

		gl.glTranslatef((getSpanX()-1) * 0.5f * WallLayout.scale, 0.6f + (spanY-1) * 0.5f, 0);
		gl.glScalef(getSpanX(), spanY, getSpanX());
		gl.glTranslatef(x * WallLayout.scale / getSpanX(), y/spanY, depth.getValue());

		// The icon shrinks with the wall zoom in either direction and is capped at 0.4. Scale 2
		// gives min(0.4, 0.5) = 0.4, and scale 0.3 gives 0.3.
		float s = Math.min(0.4f, Math.min(1/WallLayout.scale, WallLayout.scale));

		gl.glScalef(s, s, s);
		
		
		gl.glRotatef(angleY, 0, 1, 0);
		gl.glRotatef(angleX, 1, 0, 0);

	}


	public int describeContents() {
		return 0;
	}

	/**
	 * The tile is taken off its current wall before being added at cell 0,0 of the folder. This
	 * always returns true.
	 */
	public boolean createFolderWith(Tile pSelectedTile) {
		decay = 750;
		if (pSelectedTile.getWall() != null) {
			pSelectedTile.getWall().deleteTile(pSelectedTile);
		}
		folderWall.placeTileAt(pSelectedTile, 0, 0);
		folderWall.addTile(pSelectedTile);
		FSL.getWorkspace().getDesktop().getDecor().add(new FolderZoomAnimation(this, pSelectedTile));
		return true;
	}


	public void writeToParcel(Parcel dest, int flags) {
		// Parcel fields are read back in write order: base fields, then title, then the wall.
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeValue(folderWall);
	}

	public static final Parcelable.Creator<FolderTile> CREATOR = new FolderTileCreator();


	public void removePackage(String packageName) {
		folderWall.removePackage(packageName);
	}

	@Override
	public void setLabel(String pString) {
		title = pString;
		// The old label texture is recycled before a new one is built with the new title.
		TextureCache.scheduleRecycle(overlay);
		rebuildIcon();
	}
	

	@Override
	public String getLabel() {
		return title;
	}


	
	@Override
	public void addEditActions(ArrayList<TileEditItem> actions, Resources res) {
		actions.add(new TileEditItem(res, R.string.tile_edit_rename, R.drawable.pref_attachment, 0L));
	}

	@Override
	public boolean isConfigurable() {
		return true;
	}
	
	@Override
	public Tile copy() {
		// The copy gets a new empty FolderWall, and the folder's contents are not copied. A
		// failing load makes copy and clone return null.
		Tile tile = new FolderTile(cellX, cellY, title);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}

	public FolderWall getFolderWall() {
		return folderWall;
	}
	
	@Override
	public void onSurfaceChanged(){
		// A surface change is passed on to every tile inside the folder, since they are drawn on
		// the same surface.
		for (Tile myTile: this.getFolderWall().getTiles())
		{
			myTile.onSurfaceChanged();
		}
	}

}
