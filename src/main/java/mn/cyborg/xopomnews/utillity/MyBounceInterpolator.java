/*
 * Maps animation progress to a damped cosine, so values overshoot and oscillate before settling
 * toward one.
 */
package mn.cyborg.xopomnews.utillity;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        // At time 0 this gives 0, because cos(0) is 1; the swing shrinks as time grows.
        return (float) (-1.0 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
