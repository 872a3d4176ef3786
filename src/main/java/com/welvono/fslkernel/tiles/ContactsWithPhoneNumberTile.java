/*
 * Resource-backed tile showing the users icon and the contacts-with-phone label; tapping it adds
 * the contacts wall through WallActions.addContactsWall.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcelable;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.WallActions;
import com.welvono.fslkernel.main.FSL;

public class ContactsWithPhoneNumberTile extends RessourceTile {

    /**
     * Used to make this class parcelable.
     */
    public static final Parcelable.Creator<ContactsWithPhoneNumberTile> CREATOR
            = new ContactsWithPhoneNumberTileCreator();
	
    @Override
	public Object clone() {
		return copy();
	}

    public ContactsWithPhoneNumberTile(int x, int y) {
        super(x, y);
    }
	
	@Override
	protected int getIconRes() {
		return R.drawable.users;
	}

	@Override
	public String getLabel() {
        // Resolved on every call through FSL.getInstance(), which must be set.
        return FSL.getInstance().getString(R.string.shortcut_contacts_with_phone);
	}

    @Override
	public void select() {
    	WallActions.addContactsWall();
    }
	@Override
	public Tile copy() {
		// Keeps this tile's cell; if load throws, the caller gets null instead of a tile.
		Tile newCopy = new ContactsWithPhoneNumberTile(cellX, cellY);
		
		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}
	
	@Override
	public int describeContents() {
		return 3;
	}
		
}
