/*
 * Draws a texture as a screen-aligned rectangle with glDrawTexfOES. The rectangle is centred at
 * (x, y) in top-left-origin screen coordinates, and width and height scale the texture's source
 * size. The sprite registers as the texture's listener so the crop rectangle follows the loaded
 * image.
 */
package com.welvono.fslkernel.render;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.scaling.TextureListener;
import com.welvono.fslkernel.scaling.TextureSource;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureSprite implements TextureListener {
    public float x;
    public float y;
    public float red;
    public float green;
    public float blue;
    public float alpha;
    /**
     * width and height are multipliers on the source size, not pixels; 1 draws the source at its
     * own size.
     */
    public float width;
    public float height;
    private TextureSource texture;
    private int []cropRect;

    public TextureSprite() {
        red = 1.0f;
        green = 1.0f;
        blue = 1.0f;
        alpha = 1.0f;
        width = 1.0f;
        height = 1.0f;
    }

    /**
     * Must be called before draw, which dereferences texture; the 128x128 crop serves until
     * onTextureLoaded sets the real size.
     */
    public void bindTexture(TextureSource t) {
        texture = t;
        t.setListener(this);
        cropRect = new int[4];
        cropRect[0] = 0;
        cropRect[2] = 128;
        cropRect[1] = 0;
        cropRect[3] = 128;
    }

    /**
     * glDrawTexfOES measures from the bottom-left corner, so y is mirrored against screenHeight; a
     * sprite with y = screenHeight/2 and height 1 stays centred vertically.
     */
    public void draw(GL10 gl) {

        texture.ensureLoaded(gl);
        gl.glColor4f(red,green,blue,alpha);

        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
        ((GL11Ext)gl).glDrawTexfOES(
                x-width*texture.sourceWidth/2 ,
                WallLayout.screenHeight-height*texture.sourceHeight/2-y,
                0,
                texture.sourceWidth*width,
                texture.sourceHeight*height);
        

    }

    @Override
    public void onTextureLoaded(TextureSource source) {
        // flip vertically: crop from the bottom row upwards
        cropRect[0] = 0;
        // A 512-high source, for example, gives the crop (0, 512, width, -512).
        cropRect[1] = source.sourceHeight;
        cropRect[2] = source.sourceWidth;
        cropRect[3] = -source.sourceHeight;
    }
}
