package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course kind's catalogue (SpecialCourseActivity): the host's catalogue scheme opens it for the student's grade;
 *  a course opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: all the subject's courses show
public class SpecialCourseTest extends PocketTestSupport {

    @Test
    public void aCatalogueSchemeListsThatKindsCoursesOfTheGradeBySubject() throws Exception {
        // the host's scheme for the special courses (densityType 1) of maths
        PlugManager.getInstance().startProduct(host(), "kdkt",
                "{\"module\":\"kdkt_course_catalog\",\"densityType\":1,\"densityName\":\"专题课\",\"subjectCode\":\"02\"}");
        SpecialCourseActivity catalogue = openStarted(SpecialCourseActivity.class);
        // the student's grade, one tab per subject that has such courses, the subject's courses
        await("the subject's courses", catalogue, () -> texts(catalogue).contains("七年级数学几何专题"));
        String shown = texts(catalogue);
        assertTrue(shown, shown.startsWith("专题课|七年级") && shown.contains("数学") && shown.contains("英语"));
        assertFalse(shown, shown.contains("八年级物理力学入门") || shown.contains("七年级英语听说提升班"));
        // the course whose lesson is being held now says so in place of its price; the other shows its price
        assertTrue(shown, shown.contains("开课中|320人已报名") && shown.contains("￥|99|88人已报名"));

        tapText(catalogue.getWindow().getDecorView(), "七年级数学几何专题");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c7202", detail.getStringExtra("courseId"));
    }
}
