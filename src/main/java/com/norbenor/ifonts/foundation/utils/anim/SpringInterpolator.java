/*
 * An animation interpolator that returns a decaying oscillation around zero instead of a progress
 * value. An animated property therefore swings and settles back at its starting value, because the
 * output is 0 at t = 1.
 */
package com.norbenor.ifonts.foundation.utils.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

//特效
public class SpringInterpolator extends LinearInterpolator {

    private float mTimes = 0.4f;

    public SpringInterpolator() {
        super();
    }

    public SpringInterpolator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mTimes is the reciprocal of times, so the sine argument runs from 2π·times down to 0 and the
     * curve makes times full cycles; the default 0.4 gives 2.5 cycles, and times 0 makes mTimes
     * infinite and the output 0 throughout.
     */
    public void setTimes(int times) {
        this.mTimes = 1f / times;
    }

    @Override
    public float getInterpolation(float t) {
        // damped oscillation: sin(2π(1-t)² / mTimes) * 0.4(1-t)
        final float x = 1.0f - t;
        return (float) Math.sin((x * x * Math.PI * 2) / mTimes) * (x * 0.4f);
    }
}
