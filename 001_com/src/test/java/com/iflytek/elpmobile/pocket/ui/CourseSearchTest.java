package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** The course search: the course home's search icon opens it; a keyword lists the courses it names; no match, no
 *  keyword; the search history (the keywords searched, searched again by a tap, emptied by its clear icon). */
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
        // a found course's card spans the list, its teacher's picture and name whole
        RecyclerView found = search.findViewById(R.id.search_list_rv);
        View card = found.getChildAt(0);
        View teachers = card.findViewById(R.id.rv_teacher_info);
        View picture = card.findViewById(R.id.img_teacher_head);
        assertEquals(found.getWidth(), card.getWidth());
        assertTrue(((View) picture.getParent()).getRight() <= teachers.getWidth());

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

    @Test
    public void aSearchedKeywordShowsInTheHistoryWhichSearchesItAgainAndIsCleared() throws Exception {
        PocketSearchActivity search = openSearch();
        assertFalse(search.findViewById(R.id.history_head_rl).isShown());
        search("数学", search);
        await("the found courses", search, () -> texts(search).contains("七年级数学几何专题"));

        search.findViewById(R.id.search_cancel_iv).performClick(); // the box's cancel icon: back to the history
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(search), search.findViewById(R.id.history_head_rl).isShown());
        assertTrue(texts(search), texts(search).contains("搜索历史|数学"));
        assertFalse(texts(search), texts(search).contains("七年级数学几何专题"));

        tapText(search.findViewById(R.id.search_history_rv), "数学");
        await("the keyword's courses again", search, () -> texts(search).contains("七年级数学几何专题"));
        assertEquals("数学", ((EditText) search.findViewById(R.id.search_input_text)).getText().toString());

        search.findViewById(R.id.search_cancel_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.clear_history_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.findViewById(R.id.history_head_rl).isShown());
        assertFalse(texts(search), texts(search).contains("数学"));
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
