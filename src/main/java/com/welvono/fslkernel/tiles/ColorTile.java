package com.welvono.fslkernel.tiles;

import javax.microedition.khronos.opengles.GL10;

/**
 * A simple Color Tile that renders a single quad using the specified color.
 *
 */
public class ColorTile extends Tile {

	private float red;
	private float green;
	private float blue;
	private float alpha;
	
    @Override
	public Object clone() {
		return copy();
	}
	
	public ColorTile(int x, int y, int width, int height, float r, float g, float b, float a) {
		super(x, y);
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
		
		this.setSpanX(width);
        this.setSpanY(height);
	}
	
	/**
	 * Nothing animates, so update has no work to do.
	 */
	@Override
	public void update(float time) {
	}

    @Override
	public void draw(GL10 gl, float opacity, boolean blind) {
        // Texturing is off so the quad takes the flat colour. It is switched back on afterwards
        // because other tiles draw textured.
        gl.glDisable(GL10.GL_TEXTURE_2D);
    	
        // The push and pop keep this tile's transform from reaching the next tile.
        gl.glPushMatrix();

        applyTransform(gl);
        
    	// The fade factor scales alpha: an alpha of 0.8 with opacity of 0.5 draws at 0.4.
    	gl.glColor4f(red, green, blue, alpha*opacity);
    	quadMesh.draw(gl);
    	
        gl.glPopMatrix();

        gl.glEnable(GL10.GL_TEXTURE_2D);		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(android.os.Parcel out, int flags) { }
	
	@Override
	public void load() {
		//if you introduce textures, shaders or functions, this would be where they're initialized.
	}
	
	@Override
	public Tile copy() {
		Tile newCopy = new ColorTile(cellX, cellY, this.getSpanX(), this.getSpanY(), red, green, blue, alpha);

		try {
			newCopy.load();
		} catch (Exception e1) {
			newCopy = null;
		}
		return newCopy;
	}
	
}
