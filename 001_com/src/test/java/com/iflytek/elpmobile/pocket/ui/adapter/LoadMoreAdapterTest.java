package com.iflytek.elpmobile.pocket.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course list with its load-more footer. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /** A loaded page of two done courses: the list hears two rows inserted before the footer. */
    @Test
    public void anAppendedPageIsInsertedBeforeTheFooter() {
        CourseListAdapter courses = new CourseListAdapter(RuntimeEnvironment.getApplication(), null, "", "", 0, false);
        LoadMoreAdapter list = new LoadMoreAdapter(RuntimeEnvironment.getApplication(), courses, null);
        int footer = list.getItemCount() - 1;
        List<String> heard = new ArrayList<>();
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                heard.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                heard.add("changed " + start + "+" + count);
            }
        });

        list.appendItems(Arrays.asList(new DoneCourse(), new DoneCourse()));
        assertEquals(Arrays.asList("inserted " + footer + "+2"), heard);
        assertEquals(footer + 3, list.getItemCount());
    }
}
