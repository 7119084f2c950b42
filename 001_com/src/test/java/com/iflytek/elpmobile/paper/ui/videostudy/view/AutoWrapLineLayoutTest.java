package com.iflytek.elpmobile.paper.ui.videostudy.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wrapping row layout of the video popups: a row holds only the children that fit with the gaps between them. */
@RunWith(RobolectricTestRunner.class)
public class AutoWrapLineLayoutTest {

    @Test
    public void aChildThatFitsOnlyWithoutTheGapStartsTheNextRow() {
        AutoWrapLineLayout layout = new AutoWrapLineLayout(RuntimeEnvironment.getApplication());
        layout.setFillMode(AutoWrapLineLayout.ALIGN_START);
        layout.setHorizontalGap(20);
        for (int i = 0; i < 2; i++) {
            layout.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(145, 50));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());

        // 145 + 20 + 145 = 310 is wider than 300: the second child goes to the second row
        View second = layout.getChildAt(1);
        assertEquals(0, second.getLeft());
        assertEquals(50, second.getTop());
        assertEquals(100, layout.getMeasuredHeight());
    }
}
