package com.iflytek.elpmobile.framework.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The circular ease-in-out: an animation starts at its start, passes half way at half time and ends at its target. */
public class CircularEaseInOutInterpolatorTest {

    @Test
    public void anAnimationEndsAtItsTarget() {
        CircularEaseInOutInterpolator interpolator = new CircularEaseInOutInterpolator();
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-6f);
        assertEquals(0.5f, interpolator.getInterpolation(0.5f), 1e-6f);
        assertEquals(1f, interpolator.getInterpolation(1f), 1e-6f);
        // eases in: slow at the start, fast in the middle
        assertTrue(interpolator.getInterpolation(0.25f) < 0.25f);
        assertTrue(interpolator.getInterpolation(0.75f) > 0.75f);
    }
}
