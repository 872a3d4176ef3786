/*
 * Draws the wallpaper as a sprite that covers the screen behind the current wall. Its scale is the
 * cover ratio plus the touch zoom fraction, for parallax. Its horizontal position is smoothed by a
 * LimitedValue toward a target built from the wall's scroll offset and tilt. Each draw advances
 * the smoothing, clamps and draws, and only then sets the next target. release hands the texture
 * to TextureCache, which deletes it during a later ensureLoaded.
 */
package com.welvono.fslkernel.background;

import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.render.TextureSprite;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslsdk.engine.LimitedValue;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundRenderer {

    LimitedValue scrollAnimator = new LimitedValue(10.0f);
    TextureSprite sprite = new TextureSprite();
    TextureSource texture;

    public BackgroundRenderer() {

        sprite.x = WallLayout.screenWidth/2.0f;
        sprite.y = WallLayout.screenHeight/2.0f;
        sprite.alpha = 1.0f;

        texture = new WallpaperTexture();
        TextureCache.register(texture);
        sprite.bindTexture(texture);

    }

    public void draw (GL10 gl, float dtime) {

        // With no current wall there is no touch or scroll data, so nothing is drawn.
        if (FSL.getWorkspace().getCurrentWall() == null)
            return ;

        float parallaxRatio = FSL.getWorkspace().getCurrentWall().getTouch().getZoomFraction();
        float tilt = FSL.getWorkspace().getCurrentWall().getTouch().getAngle();

        float screenRatio = 1.0f;

        if (texture.sourceHeight == 0 || texture.sourceWidth == 0) {
            screenRatio = 1.0f;
        } else {
            // The larger of the two ratios makes the image cover both axes; a 480x800 screen with
            // a 512x512 source gives max(1.5625, 0.9375) = 1.5625.
            screenRatio = Math.max( WallLayout.screenHeight / (float)texture.sourceHeight,WallLayout.screenWidth / (float) texture.sourceWidth);
        }

        screenRatio += parallaxRatio;

        sprite.width = screenRatio;
        sprite.height = screenRatio;

        float ratio = FSL.getWorkspace().getCurrentWall().getScrollOffset();
        // Horizontal overflow of the scaled image beyond the screen, or 0 when the image is no
        // wider than the screen.
        float maxScroll = Math.max(0.0f,texture.sourceWidth*sprite.width - WallLayout.screenWidth);

        scrollAnimator.update(dtime);
        float scrollPosition = scrollAnimator.getValue();
        // The next two clamps keep the left edge at or left of 0 and the right edge at or right of
        // screenWidth, so no gap shows.
        if (scrollPosition > texture.sourceWidth * 0.5f * sprite.width) scrollPosition = texture.sourceWidth * 0.5f * sprite.width;
        if (scrollPosition < WallLayout.screenWidth - texture.sourceWidth * 0.5f * sprite.width) scrollPosition = WallLayout.screenWidth - texture.sourceWidth * 0.5f * sprite.width;  

        sprite.x = scrollPosition;
        sprite.y = WallLayout.screenHeight/2.0f;
        // With scroll offset 0.5 and no tilt the target is the screen centre; offset 0 shifts it
        // right by 0.4 of maxScroll.
        scrollAnimator.setTarget((WallLayout.screenWidth/2.0f) - (ratio - 0.5f) * maxScroll * 0.80f - tilt * maxScroll * 0.2f);
        sprite.draw(gl);

    }

    public void release() {
        TextureCache.scheduleRecycle(texture);
    }
}
