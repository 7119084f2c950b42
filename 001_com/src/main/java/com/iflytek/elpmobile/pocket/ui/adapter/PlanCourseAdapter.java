/*
 * Grouped course list where GroupBaseAdapter calls bindGroupView for each String title row and
 * bindItemView for each course row, and both are forwarded to one PlanCourseBinder. The binder is
 * created with this adapter and the flag true; the setters only forward ids and keywords to it.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.GroupBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.PlanCourseBinder;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;

/**
 * @see PlanCourseBinder
 */
public class PlanCourseAdapter<T extends CourseInfo> extends GroupBaseAdapter<T, String> {

    private PlanCourseBinder binder = null;

    public PlanCourseAdapter(Context context, String teacherId) {
        super(context);
        binder = new PlanCourseBinder(context, this, true, teacherId);
        // Registers the two layouts the base adapter inflates for course rows and title rows.
        setLayoutIds(R.layout.item_plan_course_main_home, R.layout.item_plan_course_main_home_title);
    }

    public void setCourseId(long id) {
        binder.setLastRefreshTime(id);
    }

    public void setUnitId(long id) {
        binder.refreshIfNeeded(id);
    }

    public void setKeyword(String keyword) {
        binder.markCourseViewed(keyword);
    }

    @Override
    public int getGroupViewTypeCount() {
        // Every group row uses a single view type.
        return 1;
    }


    @Override
    public void bindItemView(int groupPosition, int position, View convertView, T childData) {
        binder.bindCourseView(groupPosition, position, convertView, childData);
    }

    @Override
    public void bindGroupView(int groupPosition, View convertView, String groupData) {
        binder.bindTitleView(groupPosition, convertView, groupData);
    }

}
