/*
 * Draws a tile's overlay centred on a folder's cells and zooms it from scale 10 down toward 1
 * through a LimitedValue. It fades it out with additive blending and reports completion once the
 * zoom has settled.
 */
package com.welvono.fslkernel.animation;

import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.engine.LimitedValue;

import javax.microedition.khronos.opengles.GL10;

public class FolderZoomAnimation extends Animation {

    private LimitedValue zoom = new LimitedValue(5.0f);
    private FolderTile folder;
    private Tile tile;

    public FolderZoomAnimation (final FolderTile fTile, final Tile tTile) {
        folder = fTile;
        tile = tTile;

        // Starting at 10 with target 1 makes the overlay shrink into place; the constructor
        // argument 5.0f goes to LimitedValue unchanged.
        zoom.setValue(10.0f);
        zoom.setTarget(1.0f);
    }

    @Override
    public void update(float dtime) {
        if (zoom != null) {
            zoom.update(dtime);
        }
    }

    @Override
    public boolean drawFrame(GL10 gl, float dtime) {

        gl.glPushMatrix();

        // Centres the tile in the folder's span: a folder 2 cells wide holding a 1-cell tile gives
        // x = cellX + 0.5.
        float x = folder.cellX + ((float) folder.getSpanX() - tile.getSpanX()) * 0.5f;
        float y = folder.cellY + ((float) folder.getSpanY() - tile.getSpanY()) * 0.5f;

        Tile.placeAtCoords(gl, x,y,tile.getSpanX(),tile.getSpanY());

        float value = zoom.getValue();
        gl.glScalef(value, value, 1.0f);
        // Alpha is the remaining distance over 40: at the start |1 - 10| / 40 = 0.225, falling to
        // 0 as the value reaches 1.
        gl.glColor4f(1,1,1,(float)Math.abs(zoom.getTarget()-value) / 40f);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        tile.drawOverlay(gl);
        Tile.quadMesh.bind(gl);
        Tile.quadMesh.draw(gl);
        gl.glPopMatrix();
        
        // Restores the normal blend and the depth test changed above, so later draws are not left
        // additive or without depth.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        
        return  zoom.isSettled();
    }
}
