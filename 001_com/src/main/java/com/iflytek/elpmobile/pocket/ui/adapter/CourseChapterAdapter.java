/*
 * Binds course chapter rows in a ListBaseAdapter by handing every item and row view to a
 * PlanCourseListHelper created in the constructor. The public setters only forward their argument
 * to that helper, so all per-row binding and refresh state lives in the helper, not here.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.PlanCourseListHelper;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;

/**
 * 课程章节列表
 */
public class CourseChapterAdapter<T extends CourseInfo> extends ListBaseAdapter {

    /**
     * Created in the constructor, so it is non-null whenever a setter or bind runs.
     */
    private PlanCourseListHelper chapterHelper = null;

    @Override
    public void setView(int position, View v, Object item) {
        CourseInfo courseInfo = (CourseInfo) item;
        // The cast to T is unchecked; under erasure it only checks that the item is a CourseInfo.
        bindChapter(position, v, (T) courseInfo);
    }

    public CourseChapterAdapter(Context context, boolean isPicBook, String teacherId) {
        // The helper is built after setContext and receives mContext and this adapter.
        setContext(context, R.layout.my_course_chapter_item);
        chapterHelper = new PlanCourseListHelper(mContext, this, isPicBook, teacherId);
    }

    public void setChapterListener(PlanCourseListHelper.OnCourseSelectedListener listener) {
        chapterHelper.setSelectionListener(listener);
    }

    public void setCourseId(long id) {
        chapterHelper.setLastRefreshTime(id);
    }

    public void setUnitId(long id) {
        chapterHelper.refreshIfTimeElapsed(id);
    }

    public void setKeyword(String keyword) {
        chapterHelper.markViewed(keyword);
    }

    public void bindChapter(int groupPosition, View convertView, T childData) {
        // The same position is passed for both position arguments of bindCourse.
        chapterHelper.bindCourse(groupPosition, groupPosition, convertView, childData);
    }

}
