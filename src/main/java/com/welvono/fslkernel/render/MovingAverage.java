/*
 * Tracks how fast a pushed value changes, averaged over the last ten pushes through a circular
 * buffer.
 */
package com.welvono.fslkernel.render;

public class MovingAverage {
    
    private int size = 10;
    private float[] samples;
    private int index;
    private float average;
    private float last;
    private boolean first = true;
    
    public MovingAverage () {
        samples = new float[size];
    }
    
    public void push (float pushedValue, float dtime) {
        // The first push after construction or reset only records a baseline, because no rate
        // exists yet.
        if (first) {
            first = false;
            last = pushedValue;
            average = 0.0f;
        }
        else {
            // dtime must be nonzero; float division by zero would put an infinity or NaN into the
            // buffer.
            float diff = (pushedValue-last)/dtime;
            samples[index] = diff;
            index++;
            if (index>=size) index = 0;
            average = 0;
            for (int i = 0; i < size; i++)
                average += samples[i];
            // Divides by the full size even before ten samples exist, so early averages are
            // damped: one rate of 10 alone gives 1.
            average /= size;
            
            last = pushedValue;
        }
        
        
    }
    
    public float getAverage () {
        return average;
    }
    
    public void reset () {
        for (int i = 0; i < size; i++)
            samples[i] = 0.0f;
        average = 0;
        first = true;
    }

}
