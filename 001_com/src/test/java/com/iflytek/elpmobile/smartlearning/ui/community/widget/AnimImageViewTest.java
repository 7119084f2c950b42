package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image view whose height the first measure pass fixes. */
@RunWith(RobolectricTestRunner.class)
public class AnimImageViewTest {

    /** Measured exactly 300 x 200, then at most 400 x 50: the sizes in pixels with no state bits (what a parent
     *  reads and combines), the first height kept. */
    @Test
    public void measuresInPixelsAndKeepsTheFirstHeight() {
        AnimImageView image = new AnimImageView(RuntimeEnvironment.getApplication());
        image.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(300, image.getMeasuredWidthAndState());
        assertEquals(200, image.getMeasuredHeightAndState());
        image.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
        assertEquals(400, image.getMeasuredWidthAndState());
        assertEquals(200, image.getMeasuredHeightAndState());
    }
}
