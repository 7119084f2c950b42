package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course search: the course home's search icon opens it; a keyword lists the courses it names; no match, no keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: every found course shows
public class CourseSearchTest extends PocketTestSupport {

    @Test
    public void theCourseHomesSearchListsTheCoursesTheKeywordNames() throws Exception {
        PocketSearchActivity search = openSearch();
        search("数学", search);
        await("the found courses", search, () -> texts(search).contains("七年级数学几何专题"));
        assertTrue(texts(search), texts(search).contains("七年级数学秋季同步班"));
        assertFalse(texts(search), texts(search).contains("七年级英语听说提升班"));

        tapText(search.getWindow().getDecorView(), "七年级数学几何专题");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c7202", detail.getStringExtra("courseId"));
    }

    @Test
    public void aKeywordThatNamesNoCourseShowsTheEmptyNoticeAndNoKeywordIsRefused() throws Exception {
        PocketSearchActivity search = openSearch();
        search("", search);
        assertEquals("没有找到相关课程", toast());

        search("化学", search);
        await("the empty notice", search, () -> search.findViewById(R.id.empty_view_ll).isShown());
        assertTrue(texts(search), texts(search).contains("没有找到相关课程"));
    }

    /** The course home (the host's course entry, plug 5) and its search icon. */
    private PocketSearchActivity openSearch() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", () -> texts(home).contains("七年级数学秋季同步班"));
        home.findViewById(R.id.img_search).performClick();
        return openStarted(PocketSearchActivity.class);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(String keyword, PocketSearchActivity search) {
        EditText box = search.findViewById(R.id.search_input_text);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
