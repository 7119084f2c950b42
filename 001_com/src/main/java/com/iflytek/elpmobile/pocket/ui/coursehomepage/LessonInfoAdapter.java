/*
 * Shows a course's lessons in a RecyclerView, one row per Lession with a two-digit chapter number,
 * title, time range and a status line chosen from the lesson's live status. onBindViewHolder fills
 * each recycled row and stores the row position as a tag on the row and on its join button, so the
 * two shared click listeners can look the lesson back up in mList. A row tap opens
 * NewCourseChapterActivity. A join-button tap either passes the lesson to the
 * OnJoinLiveRoomListener or shows a toast, depending on the selected state that showJoinLiveRoom
 * set. updateLessonStatus lets the owner mark one lesson viewed and rebind just that row.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.utils.LessionUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LessonInfoAdapter  extends RecyclerView.Adapter<LessonInfoAdapter.LessonInfoViewHolder>{

    private Context mContext;
    private List<Lession> mList;
    private String mCourseTitle;
    private OnJoinLiveRoomListener mJoinLiveRoomListener;

    /**
     * The fields are set only when context is non-null, and a null list is replaced by an empty
     * one, so binding never sees a null list once a context is given; otherwise mList stays null
     * and getItemCount reports zero.
     */
    public LessonInfoAdapter(Context context, List<Lession> list, String courseTitle) {
        if (context != null) {
            mContext = context;
            mList = list == null ? new ArrayList<Lession>() : list;
            mCourseTitle = courseTitle;
        }
    }

    /**
     * Scans the rows in order and marks only the first lesson whose id equals id
     * (TextUtils.equals, so a null id matches a lesson with a null id). It then rebinds that
     * single row, so a playback row switches from the not-seen text to the watch-playback text.
     */
    public void updateLessonStatus(String id) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Lession lesson = mList.get(i);
            if (TextUtils.equals(lesson.getId(), id)) {
                lesson.setViewed(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public LessonInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_home_page_lesson, parent, false);
        return new LessonInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonInfoViewHolder holder, int position) {
        // mItemListener reads this position tag back on click, so it is rewritten on every bind as
        // views are recycled across positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mItemListener);
        Lession lesson = mList.get(position);

        // The pattern pads to two digits and keeps the trailing point, so a sort of 3 shows as
        // "03." and 12 as "12.".
        DecimalFormat df = new DecimalFormat("00.");
        holder.chapter.setText(df.format(lesson.getSort()));

        holder.name.setText(lesson.getTitle());
        holder.time.setText(PocketDateUtils.formatDateRangeTodayTomorrow(lesson.getBeginTime(), lesson.getEndTime()));
        // Resets the right container and join button on every bind. Only the live branch below
        // swaps them through showJoinLiveRoom, so without this reset a recycled live row would
        // keep its button.
        holder.llRightContainer.setVisibility(View.VISIBLE);
        holder.tvJoinLiveRoom.setVisibility(View.GONE);

        holder.tvJoinLiveRoom.setTag(position);
        holder.tvJoinLiveRoom.setOnClickListener(mClickJoinRoomListener);

        // live status: 2 = playback, 3 = about to start, 1 = live
        if (lesson.getLiveStatus() == 2) {
            if (lesson.isViewed()) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.subject2_color));
                holder.state.setText(mContext.getString(R.string.str_pocket_see_play_back));
            } else {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.pocket_class_is_having_color));
                holder.state.setText(mContext.getString(R.string.str_pocket_course_not_see));
            }

            holder.playProgressTv.setVisibility(View.VISIBLE);
            // pad short progress values so the percent sign lines up
            String progress = "";
            // Worked example: a progress of "5" gets "%" plus four spaces, "45" gets "%" plus two,
            // and "100" or null gets a bare "%". A null progress is shown as "0".
            if (lesson.getProgress() != null) {
                if (lesson.getProgress().length() == 1) {
                    progress = "%    ";
                } else if (lesson.getProgress().length() == 2) {
                    progress = "%  ";
                } else {
                    progress = "%";
                }
            } else {
                progress = "%";
            }
            holder.playProgressTv.setText(
                    String.format(mContext.getString(R.string.course_homepage_playback_watch_progress_text),
                            lesson.getProgress() == null ? "0" : lesson.getProgress(),
                            progress));
        } else if (lesson.getLiveStatus() == 3) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.subject2_color));
            holder.state.setText(mContext.getString(R.string.str_pocket_course_is_about_to_start));

            holder.playProgressTv.setVisibility(View.GONE);
        } else  if (lesson.getLiveStatus() == 1) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.subject2_color));
            holder.state.setText(mContext.getString(R.string.str_pocket_course_chapter_enter_live));

            holder.playProgressTv.setVisibility(View.GONE);

            showJoinLiveRoom(holder, position);

        } else {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.pocket_class_not_live_color));
            holder.state.setText(mContext.getString(R.string.str_pocket_course_not_updated));

            holder.playProgressTv.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the status container for the join button and stores whether LessionUtils allows entry
     * in the button's selected state. mClickJoinRoomListener reads that state back instead of
     * checking the lesson again, and the text color follows the same choice.
     */
    private void showJoinLiveRoom(LessonInfoViewHolder holder, int position) {
        holder.llRightContainer.setVisibility(View.GONE);
        holder.tvJoinLiveRoom.setVisibility(View.VISIBLE);
        Lession lesion = mList.get(position);

        if (LessionUtils.canEnterLiveRoom(lesion)) {
            holder.tvJoinLiveRoom.setSelected(true);
            holder.tvJoinLiveRoom.setTextColor(mContext.getResources().getColor(R.color.subject2_color));
        } else {
            holder.tvJoinLiveRoom.setSelected(false);
            holder.tvJoinLiveRoom.setTextColor(mContext.getResources().getColor(R.color.pocket_class_not_live_color));
        }
    }

    public void setOnJoinLiveRoomListener(OnJoinLiveRoomListener onJoinLiveRoomListener) {
        this.mJoinLiveRoomListener = onJoinLiveRoomListener;
    }

    @Override
    public int getItemCount() {
        // mList is null only when the constructor was given a null context.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's child views once per inflated item, so binding skips repeated findViewById
     * lookups.
     */
    class LessonInfoViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView chapter;
        TextView state;
        TextView playProgressTv;
        LinearLayout llRightContainer;
        TextView tvJoinLiveRoom;
        public LessonInfoViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_lesson_name);
            time = itemView.findViewById(R.id.tv_lesson_time);
            chapter = itemView.findViewById(R.id.tv_lesson_chapter);
            state = itemView.findViewById(R.id.tv_lesson_status);
            playProgressTv = itemView.findViewById(R.id.tv_play_progress);
            tvJoinLiveRoom = itemView.findViewById(R.id.tv_join_live_room);
            llRightContainer = itemView.findViewById(R.id.ll_right_container);
        }
    }

    /**
     * Opens the chapter screen for the tapped row, using the position tag set in onBindViewHolder.
     * It uses the course title when one was given and falls back to the lesson's own title when it
     * is empty.
     */
    private View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof Integer) {
                int position = (int) object;
                Lession lession = mList.get(position);
                if (lession != null) {
                    String title = TextUtils.isEmpty(mCourseTitle) ? lession.getTitle() : mCourseTitle;
                    NewCourseChapterActivity.start(mContext, title, lession.getId(), position, false);

                }
            }
        }
    };

    /**
     * A selected button means entry is allowed, so the lesson goes to the listener if one is set.
     * Otherwise the not-started toast is shown for 3000 ms.
     */
    private View.OnClickListener mClickJoinRoomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof Integer) {
                int position = (int) object;
                boolean selected = v.isSelected();
                Lession lesson = mList.get(position);
                if (selected) {     // 选中
                    if (mJoinLiveRoomListener != null) {
                        mJoinLiveRoomListener.enterLiveRoom(lesson);
                    }
                } else {
                    CustomToast.showToast(mContext, mContext.getResources().getString(R.string.pocket_course_begin_toast), 3000);
                }
            }
        }
    };

    /**
     * Implemented by the owner to enter the room. It is called only from a join button that is
     * selected.
     */
    public interface OnJoinLiveRoomListener {
        void enterLiveRoom(Lession lession);
    }
}
