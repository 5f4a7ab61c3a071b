/*
 * Maps animation time t to 1 − e^(−t/amplitude)·cos(frequency·t), which is 0 at t = 0 and then
 * swings around 1, ever closer to it.
 */
package com.jalsabex.Activities;

import android.view.animation.Interpolator;

/**
 * A damped bounce: oscillates with the given frequency around the end value, the swing shrinking
 * with amplitude as its time constant.
 */
public class MyBounceInterpolator implements Interpolator {

    private final double mAmplitude, mFrequency;

    MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // For example, with amplitude 0.2, frequency 20 and t = 1: e^−5 ≈ 0.0067, times cos 20 ≈
        // 0.41, gives about 0.997.
        return (float) (1 - Math.exp(-time / mAmplitude) * Math.cos(mFrequency * time));
    }
}
