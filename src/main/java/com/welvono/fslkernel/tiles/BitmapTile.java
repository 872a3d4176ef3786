/*
 * Tile that draws one image file as a composite of a low-quality and a high-quality texture, both
 * read from the same path.
 */
package com.welvono.fslkernel.tiles;

import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.CompositeSource;
import com.welvono.fslkernel.scaling.EtcTextureSource;

import java.io.File;

public class BitmapTile extends Tile {
	private String path;
	
	/**
	 * Placed at cell (0, 0); only this package and subclasses can construct it.
	 */
	protected BitmapTile(String path) {
		super(0, 0);
		this.path = path;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	@Override
	public void load() {
		// Cache keys are the file name plus "SD" or "HD", so two files that share a name share a
		// key.
		File file = new File(path);
		
		// Both sources read one file; only the highQuality flag tells the SD source from the HD
		// one inside the composite.
		EtcTextureSource sd = new EtcTextureSource(path,file.getName()+"SD");
		sd.name = "SD " + path;
		sd.highQuality = false;
		EtcTextureSource hd = new EtcTextureSource(path,file.getName()+"HD");
		hd.name = "HD " + path;
		hd.highQuality = true;
		overlay = new CompositeSource(sd, hd);
		
		TextureCache.register(overlay);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void onHighlightEnd() { }
	
	@Override
	public void writeToParcel(android.os.Parcel out, int flags) { }
	
	@Override
	public Tile copy() {return null;}

	
}
