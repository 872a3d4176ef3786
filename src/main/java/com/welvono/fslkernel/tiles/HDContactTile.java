/*
 * A 4x4 contact tile that shows a photo file as a composite of a low- and a high-quality ETC
 * texture. applyPosition squeezes one axis so the tile keeps the screen's aspect ratio. A tap on
 * an unfocused tile raises it and opens the contact action mode, and a second tap unfocuses it.
 * The tile cannot be dragged, and the parcel carries the file path and the contact.
 */
package com.welvono.fslkernel.tiles;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.actionmode.ActionModeController;
import com.welvono.fslkernel.actionmode.HDContactActionCallback;
import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.CompositeSource;
import com.welvono.fslkernel.scaling.EtcTextureSource;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class HDContactTile extends Tile {
	
	private ContactInfo contact;
	private String filePath;
	public Object clone() {
		return copy();
	}
	
	public HDContactTile(int pcellX, int pcellY, String pfilePath, ContactInfo pcontact) {
		super(pcellX, pcellY);
		contact = pcontact;
		filePath = pfilePath;
		setSpanX(4);
		setSpanY(4);
	}
	
	@Override
	public void load() {
		File f = new File(filePath);
		// The SD and HD suffixes on the file name give the two sources separate cache keys for the
		// same file.
		EtcTextureSource low = new EtcTextureSource(f.getAbsolutePath(), f.getName()+"SD");
		low.name= "SD "+f.getAbsolutePath();
		low.highQuality = false;
		EtcTextureSource high = new EtcTextureSource(f.getAbsolutePath(), f.getName()+"HD");
		high.name = "HD "+f.getAbsolutePath();
		high.highQuality = true;
		overlay = new CompositeSource(low, high);
		TextureCache.register(overlay);
	}
	
	
	public void applyPosition(GL10 gl) {
		float x = posX.getValue();
		float y = posY.getValue();
		if ((MainRenderer.getDraggedTile() != null)&&(this == MainRenderer.getDraggedTile())) {
			x = offsetX;
			y = offsetY;
		}
		
		float displayRatio = (float) FSL.screenWidth/ FSL.screenHeight;
		// This is the tile's own width-to-height ratio, with width scaled by the wall zoom.
		float currentRatio = Tile.iconWidth * getSpanX() * WallLayout.scale/ (Tile.iconHeight * getSpanY());
		
		float factorX=1f;
		float factorY=1f;
		// The axis that is too long is shrunk to match the screen. On a 0.5625 screen, a ratio of
		// 1.0 gives factorX = 0.5625, and a ratio of 0.3 gives factorY ≈ 0.53.
		if (currentRatio < displayRatio) {
			factorY = currentRatio/displayRatio;
		}
		else {
			factorX = displayRatio/currentRatio;
		}
		
		
		gl.glTranslatef((getSpanX()-1) * 0.5f * WallLayout.scale, 0.5f + (spanY-1) * 0.5f, 0);
		gl.glScalef(factorX*getSpanX() *WallLayout.scale, factorY*spanY , 1);
		// Dividing by the same factors keeps the position in cell units after the scale.
		gl.glTranslatef(x / (factorX*getSpanX()), y/(factorY * spanY), depth.getValue());
		
		if (wobbling) {
			gl.glRotatef(springX.getAverage() * 3, 0, 1, 0);
			gl.glRotatef(-springY.getAverage() * 3, 1, 0, 0);
		}
	}
	
	/**
	 * A tap on an unfocused tile acts only while depth is at rest. It then marks the tile
	 * pending, raises it to 0.8 and opens the contact action mode.
	 */
	public void select() {
		if (this.focused) {
			unfocus();
		}
		else {
			if (!depth.isAnimating()) {
				FSL.getWorkspace().getCurrentWall().setPendingTile(this);
				raiseTo(0.8f);
				ActionModeController.getInstance().showCallbackActionMode(new HDContactActionCallback(this));
			}
		}
	}
	
	public boolean occupies(int pcellX, int pcellY) {
		// The tile claims cells 1 through 6 on both axes, whatever its own cellX and cellY are.
		return (pcellX <= 6)&&(pcellY <= 6)&&(pcellX>0)&&(pcellY>0);
	}


	@Override
	public boolean isConfigurable() {
		return true;
	}


	@Override
	public boolean hasIcon() {
		return true;
	}


	@Override
	public Bitmap getIcon() {
		return ContactPhotos.loadContactPhoto(contact);
	}


	@Override
	public int describeContents() {
		return 4;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(filePath);
		// The creator must read the fields back in this order: base fields, path, contact.
		dest.writeValue(contact);
	}

	public static final Parcelable.Creator<HDContactTile> CREATOR = new HDContactTileCreator();

	
	@Override
	public Tile copy() {
		// The copy shares the same ContactInfo reference.
		Tile tile = new HDContactTile(cellX, cellY, filePath, contact);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}

	@Override
	public boolean isDraggable() {
		return false;
	}
	
	public ContactInfo getContact() {
		return contact;
	}

}
