/*
 * Extends the homepage course list with group header rows and split-line rows, both carried as
 * CourseGroupInfo items placed among ordinary SpecialCourseInfo items. getItemViewType sorts each
 * item into normal, header or split type. bindItem uses the parent's card binding only for normal
 * rows. A header's "more" link opens CoupletDiscountActivity for that group and logs the subject
 * code. Every other click is handed to the parent.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.CoupletDiscountActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

/**
 * 分组课程列表Adapter
 */
public class GroupHomepageSpecialCourseAdapter extends HomepageSpecialCourseAdapter {

    /**
     * Values follow the layout order: the parent's course layout first, then the group header
     * layout, then the split view layout added in the constructor.
     */
    private final int typeNormal = 0;
    private final int typeGroupHeader = 1;
    private final int typeSplitLine = 2;

    public GroupHomepageSpecialCourseAdapter(Context context) {
        super(context);

        addLayoutId(R.layout.item_pocket_spec_course_homepage_group_layout);
        addLayoutId(R.layout.item_split_view_layout);
        viewHolderClass = HomepageSpecialCourseViewHolder.class;
    }

    @Override
    protected void onViewHolderCreated(HomepageSpecialCourseViewHolder holder, int position) {
        // Header holders wire only the "more" text to this adapter; split-line holders get no
        // listener.
        if (position == typeNormal) {
            super.onViewHolderCreated(holder, position);
        } else if (typeGroupHeader == position) {
            holder.groupMoreText.setOnClickListener(this);
        }
    }

    @Override
    protected void bindItem(HomepageSpecialCourseViewHolder viewHolder, SpecialCourseInfo item, int position) {
        // Split rows fall through both branches and bind nothing; their layout is static.
        final int viewType = getItemViewType(position);
        if (viewType == typeNormal) {
            super.bindItem(viewHolder, item, position);
        } else if (typeGroupHeader == viewType) {
            final CourseGroupInfo courseGroupInfo = (CourseGroupInfo) item;
            if (!TextUtils.isEmpty(courseGroupInfo.subTitle)) {
                // The adapter position is stored so onClick can fetch the group item. The link
                // shows only when subTitle is non-empty; for example, subTitle "全部" displays
                // "全部>".
                viewHolder.groupMoreText.setTag(position);
                viewHolder.groupMoreText.setText(String.format("%s>", courseGroupInfo.subTitle));
                viewHolder.groupMoreText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.groupMoreText.setVisibility(View.GONE);
            }
            viewHolder.groupTitleText.setText(courseGroupInfo.title);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the "more" text is handled here. Other views go to the parent, which expects an
        // Integer position tag.
        if (R.id.txt_group_more_course == id) {
            // 查看更多课程
            int position = (Integer) view.getTag();
            CourseGroupInfo item = (CourseGroupInfo) getItem(position);
            CoupletDiscountActivity.start(mContext, item, subjectInfo, pageSource);

            // The subject log is sent only when setCourseContext has supplied a subject.
            if (subjectInfo != null) {
                EmbedLogReporter.logXkSubjectB(subjectInfo.getCode());
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SpecialCourseInfo item = getItem(position);
        // For example, a CourseGroupInfo with isSplit true gives 2, one with isSplit false gives
        // 1, and any other course gives 0.
        if (item instanceof CourseGroupInfo) {
            CourseGroupInfo courseGroupInfo = (CourseGroupInfo) item;
            return courseGroupInfo.isSplit ? typeSplitLine : typeGroupHeader;
        } else {
            return typeNormal;
        }
    }
}
