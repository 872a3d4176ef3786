/*
 * Single-cell tile for one ContactInfo, drawn from the contact's photo through ContactPhotoSource.
 * Selecting it opens a contact action mode, and renaming writes the new name into the contact and
 * rebuilds the photo overlay. The edit menu offers only rename. Parcels carry the contact after
 * the base tile fields.
 */
package com.welvono.fslkernel.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.actionmode.ActionModeController;
import com.welvono.fslkernel.actionmode.ContactActionCallback;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.ContactPhotoSource;
import com.welvono.fslkernel.ui.tileedit.TileEditItem;

import java.util.ArrayList;

public class ContactTile extends Tile {

    /**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<ContactTile> CREATOR
            = new ContactTileCreator();

    /**
     * Not copied: copy hands this same instance to the new tile, so renaming a copy also renames
     * the original's contact.
     */
    private ContactInfo contact;
    
	@Override
	public Object clone() {
		return copy();
	}
	
    public ContactTile(int x, int y, ContactInfo contact) {
        super(x, y);
        this.contact = contact;
        this.setSpanX(1);
        this.setSpanY(1);
    }

    @Override
	public void load() {
        overlay = new ContactPhotoSource(contact);
        TextureCache.register(overlay);
    }
    
    /**
     * Tapping a focused tile unfocuses it. Otherwise the action mode opens only while the tile is
     * at rest, after the tile is marked pending and raised.
     */
    @Override
	public void select() {
    	if(focused){
    		unfocus();
    	}
    	else{
    		if(!depth.isAnimating()){
    	        FSL.getWorkspace().getCurrentWall().setPendingTile(this);
    	        raiseTo(0.500f);
    			ActionModeController.getInstance().showCallbackActionMode(new ContactActionCallback(this));
    		}
    	}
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
	public void writeToParcel(android.os.Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeValue throws unless ContactInfo is a type Parcel can write, such as Parcelable or
        // Serializable.
        out.writeValue(contact);
    }
	
	@Override
	public void setLabel (String label) {
        // Cache keys derive from the sanitized name, so entries under the old name and the new
        // name are both deleted. The first delete must run before setName.
        ImageCache.deleteContactCache(contact.getSanitizedName());
		contact.setName(label);
        ImageCache.deleteContactCache(contact.getSanitizedName());
        // The old overlay is scheduled for recycling before a new ContactPhotoSource, built after
        // the rename, takes its place.
        TextureCache.scheduleRecycle(overlay);
		overlay = new ContactPhotoSource(contact);
		TextureCache.register(overlay);
	}
	
	@Override
	public String getLabel () {
		return contact.getName();
	}
    

	@Override
	public void addEditActions(ArrayList<TileEditItem> actions,
			Resources resources) {
		// Rename is the only edit action added for contact tiles.
		actions.add(new TileEditItem(resources, R.string.tile_edit_rename, R.drawable.pref_attachment,0));
	}

	@Override
	public Tile copy() {
		Tile newCopy = new ContactTile(cellX, cellY, contact);
		
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}

	/**
	 * @return the contact
	 */
	public ContactInfo getContact() {
		return contact;
	}
}
