/*
 * Lists course sections; each row shows the section name, connector lines above and below it, and
 * the section's nested courses. Rows reuse views through a SectionViewHolder stored as the view
 * tag: getView either inflates a row and caches its child lookups, or takes the cached holder, and
 * then bindRow fills it. bindRow picks a SectionPosition from the row index and the total count to
 * decide which connector lines show, and bindCourses rebuilds the nested course views with a
 * SubSectionAdapter. Data arrives through setCourses, which replaces the list and refreshes the
 * list view.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.ui.study.adapter.SubSectionAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;

import java.util.ArrayList;

public class KnowledgeMapSectionListAdapter extends BaseAdapter{

    private ArrayList<CourseInfo> courses;

    private Context context;

    private LayoutInflater inflater;

    /**
     * The inflater is created once here and reused for every new row.
     */
    public KnowledgeMapSectionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCourses(ArrayList<CourseInfo> courses) {
        this.courses = courses;
        // Keeps the caller's list and reads it on each bind, so later changes to that list show
        // only after another refresh.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty course list gives zero rows.
        return CollectionUtils.isEmpty(courses) ? 0 : courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids stay the same only while the list is unchanged.
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SectionViewHolder holder;
        // 创建view
        if (view == null) {
            holder = new SectionViewHolder();
            view = inflater.inflate(AssignmentResources.Layout.knowledge_map_section_item, null);
            holder.nameView = (TextView) view.findViewById(AssignmentResources.Id.section_name);
            holder.topLine = view.findViewById(AssignmentResources.Id.top_line);
            holder.bottomLine = view.findViewById(AssignmentResources.Id.bottom_line);
            holder.coursesContainer = (LinearLayout) view.findViewById(AssignmentResources.Id.courses_container);
            view.setTag(holder);
        } else {
            // A recycled row still holds the previous row's holder and child views; bindRow
            // overwrites all of them.
            holder = (SectionViewHolder) view.getTag();
        }

        // 绑定view
        bindRow(i, holder);
        return view;
    }

    private void bindRow(int index, SectionViewHolder holder) {
        holder.nameView.setText(courses.get(index).getName());

        // A single row takes precedence over first and last. For example, with three rows, indexes
        // 0, 1 and 2 map to top, center and bottom, while a list of one row maps to one.
        if (getCount() == 1) {
            applyPosition(holder, SectionPosition.one);
        } else {
            // 设置在listview中位置,第一个,中间，最后一个，会有不同的样式
            if (index == 0) {
                applyPosition(holder, SectionPosition.top);
            } else if (index == getCount() - 1) {
                applyPosition(holder, SectionPosition.bottom);
            } else {
                applyPosition(holder, SectionPosition.center);
            }
        }

        bindCourses(index, holder);
    }

    // 加载知识点
    private void bindCourses(int index, SectionViewHolder holder) {
        // Cleared first because a recycled row still contains the previous section's course views.
        holder.coursesContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(courses.get(index).getCourses())) {
            SubSectionAdapter adapter = new SubSectionAdapter(context, courses.get(index).getCourses());
            holder.coursesContainer.removeAllViews();
            // Every course view is created fresh with a null convertView and parent, so nothing is
            // recycled inside the nested list.
            for(int j = 0; j < adapter.getCount(); j++) {
                View courseView = adapter.getView(j, null, null);
                holder.coursesContainer.addView(courseView);
            }
        }
    }

    private void applyPosition(SectionViewHolder holder, SectionPosition position) {
        // On the first or only row the top line is INVISIBLE and keeps its space. On the last or
        // only row the bottom line is GONE and its space collapses.
        if (position == SectionPosition.top) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SectionPosition.center) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == SectionPosition.bottom) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else if (position == SectionPosition.one) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    // 触数线的位置，头部，中部，尾部,只有一个
    private enum SectionPosition {
        top, center, bottom, one
    }

    private static class SectionViewHolder {
        // 小节名
        TextView nameView;
        // 顶部划线
        View topLine;
        // 底部划线
        View bottomLine;
        // 知识点
        LinearLayout coursesContainer;
    }
}
