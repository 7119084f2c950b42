package com.iflytek.elpmobile.assignment.ui.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The study pages' text in the student's chosen font size. */
@RunWith(RobolectricTestRunner.class)
public class FontModeTextViewTest {

    @Test
    public void aSizeSetInTheMiddleFontModeIsScaledOnce() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.putString("key_current_study_font_mode", "value_font_mode_middle");
        FontModeTextView view = new FontModeTextView(context);

        view.setTextSize(20f);

        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f * 1.267f,
                context.getResources().getDisplayMetrics());
        assertEquals(expected, view.getTextSize(), 0.5f);
    }
}
