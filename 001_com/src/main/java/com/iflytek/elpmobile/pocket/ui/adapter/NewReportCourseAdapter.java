/*
 * Binds reported courses into rows showing a subject-tagged title, a date range, the grade, the
 * lesson count and the first lecturer's avatar. Each row also has a state area whose contents
 * depend on the mode set by setMode. Each row's tag is its adapter position; the shared click
 * listener reads it back, fetches the item and opens that course's homepage by id. setMode only
 * changes how later binds fill the state area, so rows already bound keep their old layout until
 * they are rebound.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TagSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewReportCourseAdapter extends VHBaseAdapter<ReportedCourseInfo, NewReportCourseAdapter.ReportCourseViewHolder>
        implements View.OnClickListener {

    /**
     * Chooses the state-area layout in bindItem. Mode 0 shows a live mark or progress with the
     * unwatched count, 1 shows only the unwatched count, and 2 hides the area. The field starts at
     * 0.
     */
    private int mode;
    private DisplayImageOptions displayOptions;

    public NewReportCourseAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_new_report_course_layout);
        // Options are built once, with the shared default head image as the placeholder for
        // lecturer avatars.
        displayOptions = ImageLoader2.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    @Override
    protected void onViewHolderCreated(ReportCourseViewHolder holder, int viewType) {
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in bindItem; the null check skips the launch when
        // getItem returns nothing for it.
        ReportedCourseInfo item = getItem((Integer) v.getTag());
        if (item != null) {
            CourseHomepageActivity.start(mContext, item.getId());
        }
    }

    @Override
    protected void bindItem(ReportCourseViewHolder holder, ReportedCourseInfo info, int position) {
        // Because a position is stored, a click resolves its item through getItem at click time. A
        // row must be rebound after the list changes for the tag to match its content.
        holder.itemView.setTag(position);

        bindTitle(info, holder);

        holder.subtitleText.setText(PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime()));

        // A grade code of "-1" or an empty grade name hides the grade label.
        if (TextUtils.equals(info.getGradeCode(), "-1") || TextUtils.isEmpty(info.getGradeName())) {
            holder.gradeText.setVisibility(View.GONE);
        } else {
            holder.gradeText.setVisibility(View.VISIBLE);
            holder.gradeText.setText(info.getGradeName());
        }

        // The lesson count shows only for multi-lesson courses; a total of 1 or less hides it.
        if (info.getTotalLessionCount() > 1) {
            holder.lessonNumText.setVisibility(View.VISIBLE);
            holder.lessonNumText.setText(mContext.getString(R.string.str_pocket_lesson_num, info.getTotalLessionCount()));
        } else {
            holder.lessonNumText.setVisibility(View.GONE);
        }

        // The cover is the first lecturer's avatar. Without lectures, the loading drawable is set
        // directly, which also replaces any image left on a recycled row.
        if (ListUtils.isEmpty(info.getLectures())) {
            ViewBitmapUtils.setImageResource(getContext(), holder.coverImage, R.drawable.p_loading_default_img);
        } else {
            ImageLoader.getInstance().displayImage(info.getLectures().get(0).getAvatar(), holder.coverImage, displayOptions);
        }

        switch (mode) {
            case 0:
                // In mode 0, a live course swaps the whole state area for the live mark.
                if (info.isLive()) {
                    holder.stateContainer.setVisibility(View.GONE);
                    holder.liveMark.setVisibility(View.VISIBLE);
                } else {
                    holder.stateContainer.setVisibility(View.VISIBLE);
                    holder.liveMark.setVisibility(View.GONE);
                    // The unwatched count appears only when it is positive; zero hides it.
                    if (info.getNotToWatchLessionCount() > 0) {
                        holder.unwatchedText.setVisibility(View.VISIBLE);
                        holder.unwatchedText.setText(mContext.getString(R.string.str_pocket_unwatched_num,
                                info.getNotToWatchLessionCount()));
                    } else {
                        holder.unwatchedText.setVisibility(View.GONE);
                    }
                    holder.progressLabel.setVisibility(View.VISIBLE);
                    holder.progressNum.setVisibility(View.VISIBLE);
                    // Progress reads as ended lessons out of total; for example, 3 ended of 10
                    // passes 3 and 10 to the format string.
                    holder.progressNum.setText(mContext.getString(R.string.str_pocket_progress_num, info.getEndLessionCount(), info.getTotalLessionCount()));
                }
                break;
            case 1:
                // Mode 1 keeps the state area for the unwatched count but hides progress and the
                // live mark, even for live courses.
                holder.stateContainer.setVisibility(View.VISIBLE);
                holder.progressLabel.setVisibility(View.GONE);
                holder.progressNum.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
                if (info.getNotToWatchLessionCount() > 0) {
                    holder.unwatchedText.setVisibility(View.VISIBLE);
                    holder.unwatchedText.setText(mContext.getString(R.string.str_pocket_unwatched_num,
                            info.getNotToWatchLessionCount()));
                } else {
                    holder.unwatchedText.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Mode 2 hides both the state area and the live mark, leaving only title, dates,
                // grade, lesson count and cover.
                holder.stateContainer.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * With a subject name and a subject code other than "-1", the title is the subject's first
     * character followed by the course name. That character alone is drawn as a coloured tag by
     * TagSpan; otherwise the plain name is used. Example: subject "Math" and name "Algebra" give
     * "MAlgebra", with the span covering index 0 to 1.
     */
    private void bindTitle(ReportedCourseInfo info, ReportCourseViewHolder holder) {
        Context context = holder.titleText.getContext();
        if (!TextUtils.isEmpty(info.getSubjectName()) && !TextUtils.equals(info.getSubjectCode(), "-1")) {
            int color = context.getResources().getColor(R.color.subject_color);
            StringBuilder builder = new StringBuilder();
            // substring(0, 1) needs a non-empty subject name, which the isEmpty check above
            // guarantees.
            String subject = info.getSubjectName().substring(0, 1);
            builder.append(subject);
            if (!TextUtils.isEmpty(info.getName())) {
                builder.append(info.getName());
            }
            // The tag's text size and padding are read from dimension resources on each bind.
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.px22);
            int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.px10);
            int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.px5);

            TagSpan releaseSpan = new TagSpan(color, textSize, paddingVertical, paddingHorizontal);
            SpannableString releaseContent = new SpannableString(builder.toString());
            releaseContent.setSpan(releaseSpan, 0, subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(releaseContent);
        } else {
            holder.titleText.setText(info.getName());
        }
    }

    /**
     * Caches each row's views, looked up once in the constructor, so binds don't repeat
     * findViewById.
     */
    static class ReportCourseViewHolder extends VHBaseAdapter.ViewHolder2 {
        ImageView coverImage;
        TextView titleText;
        TextView subtitleText;

        TextView progressLabel;
        TextView progressNum;
        TextView gradeText;
        TextView lessonNumText;
        TextView unwatchedText;

        LinearLayout stateContainer;
        TextView liveMark;

        public ReportCourseViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.img_course);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
            subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);

            progressLabel = (TextView) itemView.findViewById(R.id.txt_course_pro_lab);
            progressNum = (TextView) itemView.findViewById(R.id.txt_course_pro_num);
            gradeText = (TextView) itemView.findViewById(R.id.txt_course_grade);
            lessonNumText = (TextView) itemView.findViewById(R.id.txt_course_lesson_num);
            unwatchedText = (TextView) itemView.findViewById(R.id.unwatched_num);
            stateContainer = (LinearLayout) itemView.findViewById(R.id.ll_course_state);
            liveMark = (TextView) itemView.findViewById(R.id.text_live_mark);
        }
    }
}
