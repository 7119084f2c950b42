package com.iflytek.elpmobile.pocketplayer.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The justified text view: it breaks its text into rows when it is laid out, and draws those rows. */
@RunWith(RobolectricTestRunner.class)
public class AlignTextViewTest {

    /** Text set the ordinary way after the first layout: the page's next layout breaks the new text. */
    @Test
    public void newTextIsBrokenIntoRowsAgain() throws Exception {
        AlignTextView view = new AlignTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("第一段");
        layout(view);

        view.setText("第二段\n第三段");
        view.requestLayout(); // the page is laid out again
        layout(view);
        java.lang.reflect.Field lines = AlignTextView.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals(Arrays.asList("第二段", "第三段"), lines.get(view));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
    }
}
