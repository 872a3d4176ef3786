/*
 * Abstract animation step: update advances state by dtime, and drawFrame renders one frame.
 */
package com.welvono.fslkernel.animation;

import javax.microedition.khronos.opengles.GL10;

public abstract class Animation {
    public abstract void update(float dtime);
    public abstract boolean drawFrame(GL10 gl, float dtime);
}
