/*
 * Binds ReportedCourseInfo items into list rows that show a title, a time range, study progress
 * and a horizontal strip of lecturer head images. The first time a row view is set up, its child
 * views are looked up and cached in a CourseViewTag, which is stored as the view's tag together
 * with the row's latest position. A click on the row's container opens CourseMainHomeActivity for
 * the course at that cached position, unless setClickDisabled has turned clicks off.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.CourseMainHomeActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CourseRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ReportedCourseAdapter extends ListBaseAdapter implements View.OnClickListener {

    private DisplayImageOptions imageOptions = ImageLoader2.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);

    /**
     * Read both when a row is first set up and on every click, so setting it after rows exist
     * still blocks navigation, even though those rows keep their listener.
     */
    private boolean clickDisabled = false;

    @Override
    public void setView(int position, View view, Object item) {
        bindView(position, view, (ReportedCourseInfo) item);
    }

    /**
     * Call this before rows are created to keep the listener off new rows; rows that already exist
     * are held back by the check in onClick.
     */
    public void setClickDisabled(boolean disabled) {
        this.clickDisabled = disabled;
    }

    public void bindView(int position, View view, ReportedCourseInfo info) {
        CourseViewTag holder = (CourseViewTag) view.getTag();
        // A null tag means the view is fresh; recycled views reuse the cached holder and skip both
        // the lookups and the listener setup.
        if (holder == null) {
            holder = new CourseViewTag();
            holder.teacherList = (RecyclerView) view.findViewById(R.id.rec_teacher_info);
            holder.titleView = (TextView) view.findViewById(R.id.txt_course_title);
            holder.timeView = (TextView) view.findViewById(R.id.txt_course_time);
            holder.progressBar = (CourseRoundProgressBar) view.findViewById(R.id.bpr_course_progress);
            if (!clickDisabled) {
                view.setOnClickListener(this);
            }
            // default is vertical layout
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.teacherList.setLayoutManager(manager);
            view.setTag(holder);
        }
        // Refreshed on every bind because recycled views move between positions; onClick reads it
        // to find the current item.
        holder.position = position;
        TeacherHeadImgAdapter teacherAdapter = (TeacherHeadImgAdapter)holder.teacherList.getAdapter();
        // The nested adapter is created once per row and only refilled after that, so the flags
        // set here carry over to later binds.
        if (holder.teacherList.getAdapter() == null) {
            teacherAdapter = new TeacherHeadImgAdapter<>(mContext);
            teacherAdapter.setShowAssistantTag(false);
            teacherAdapter.setClickable(true);
            holder.teacherList.setAdapter(teacherAdapter);
        }
        teacherAdapter.setItems(info.getLectures());
        teacherAdapter.notifyDataSetChanged();

        holder.titleView.setText(info.getName());
        holder.timeView.setText(PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime()));
        // Progress is given as the study count against the total count.
        holder.progressBar.setCourseInfoCount(info.getStudyCount(), info.getTotalCount());
    }

    @Override
    public void onClick(View v) {
        if (!clickDisabled) {
            int id = v.getId();
            // Only clicks on a view whose id is the course container are handled, and the listener
            // sits on the row view, so the row root must carry that id.
            if (R.id.item_stay_on_course_container == id) {
                CourseViewTag holder = (CourseViewTag) v.getTag();
                CourseMainHomeActivity.start(mContext, ((ReportedCourseInfo) this.getItem(holder.position)).getId());
            }
        }
    }

    private static class CourseViewTag {
        RecyclerView teacherList;
        TextView titleView;
        TextView timeView;
        CourseRoundProgressBar progressBar;
        int position;
    }
}
