/*
 * Keeps the running animations and, on each frame, updates and draws every one, dropping each
 * whose drawFrame returns true.
 */
package com.welvono.fslkernel.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class AnimationList {

    /**
     * Copy-on-write lets updateAll remove entries while iterating: the loop walks the snapshot
     * taken when it began, so an animation added mid-pass runs from the next frame.
     */
    private List<Animation> animations = new CopyOnWriteArrayList<Animation>();

    public void updateAll(GL10 gl, float dtime) {

        for (Animation element : animations) {

            element.update(dtime);

            // drawFrame returns true once the animation has finished
            if (element.drawFrame(gl, dtime)) {
                animations.remove(element);
            }

        }
    }
    
    public void add (Animation animation) {
        animations.add(animation);
    }
}
