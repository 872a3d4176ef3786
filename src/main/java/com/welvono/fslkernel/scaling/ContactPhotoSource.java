/*
 * Builds a contact tile: it returns the rendered image cached under the sanitized name, or else
 * renders the contact photo with the name through the layout's tile designer and caches the
 * result.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;

import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.core.ImageCache;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.infos.ContactInfo;

public class ContactPhotoSource extends TextureSource {
	private ContactInfo contact;
	
	public ContactPhotoSource(ContactInfo contact)
	{
		this.contact = contact;
	}
	
	@Override
	public Bitmap createBitmap()
	{
		Bitmap bitmap = ImageCache.loadContactPhoto(contact.getSanitizedName());
        if (bitmap==null)
        {
    		LabelRenderer labelRenderer = WallLayout.getInstance().createTileDesigner();
    		Bitmap tmp = ContactPhotos.loadContactPhoto(contact);
    		// The label uses the raw name, while the cache key uses the sanitized name.
    		bitmap = labelRenderer.render(contact.getName(), tmp);
        	ImageCache.saveContactPhoto(contact.getSanitizedName(),bitmap);
        }
        
        return bitmap;
	};

}
