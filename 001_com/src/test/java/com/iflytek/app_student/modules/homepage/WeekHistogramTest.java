package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.iflytek.app_student.widget.NewClassStudentHistogram;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home screen's chart of last week's learning (stu_fragment_home). */
@RunWith(RobolectricTestRunner.class)
public class WeekHistogramTest {

    @Test
    public void aRedrawAfterTheGrowAnimationKeepsTheBarsInTheirTracks() {
        NewClassStudentHistogram histogram = new NewClassStudentHistogram(RuntimeEnvironment.getApplication());
        histogram.layout(0, 0, 700, 300);
        histogram.setWeekData(new StudentUserModel.LearnedLastWeekBean(1, 2, 3, 4, 5, 6, 10));
        List<RectF> drawn = new ArrayList<>();
        Canvas canvas = recording(drawn, 300);
        // the grow animation takes 51 draws; the screen redraws the chart again later
        for (int i = 0; i < 80; i++) {
            drawn.clear();
            histogram.draw(canvas);
        }
        RectF track = drawn.get(0);
        for (RectF rect : drawn) {
            assertTrue(rect + " above the track " + track, rect.top >= track.top);
        }
    }

    @Test
    public void aResizeAfterTheFirstDrawRecomputesTheBars() {
        NewClassStudentHistogram histogram = new NewClassStudentHistogram(RuntimeEnvironment.getApplication());
        histogram.layout(0, 0, 700, 200);
        histogram.setWeekData(new StudentUserModel.LearnedLastWeekBean(1, 2, 3, 4, 5, 6, 10));
        List<RectF> drawn = new ArrayList<>();
        Canvas canvas = recording(drawn, 400);
        histogram.draw(canvas);
        // the screen rotates or relayouts the chart to a taller size
        histogram.layout(0, 0, 700, 400);
        for (int i = 0; i < 80; i++) {
            drawn.clear();
            histogram.draw(canvas);
        }
        // seven tracks then seven bars; Sunday holds the week's maximum and fills its track
        assertEquals(drawn.get(6).top, drawn.get(13).top, 0.5f);
    }

    /** A canvas of that height that keeps each bar and track the chart draws. */
    private static Canvas recording(final List<RectF> drawn, int height) {
        return new Canvas(Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(new RectF(rect));
            }
        };
    }
}
