/*
 * Binds a course chapter list where one header row shows the lesson title, time and live status,
 * and the other rows show chapter entries keyed by CourseChapterItem.type codes 100 to 103
 * (attachments, room, homework, appraisal). Callers set the ChapterInfo, and the LectureInfo for
 * evaluation, before the list binds; without ChapterInfo nothing is bound and clicks are ignored.
 * Binding writes each row's position into its view tag and sets each entry's enabled and selected
 * state, and onClick reads both back to choose an action. The header's live status is mapped into
 * the liveState field, which appraisal binding and header clicks read later.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.PlaybackPopupWindow;

import java.util.List;

/**
 * 课程章节适配器
 */
public class PocketCourseChapterItemAdapter extends VHBaseAdapter implements View.OnClickListener {
    /**
     * 章节详细信息
     */
    public static final int VIEW_TYPE_CHAPTER = 0;

    /**
     * 课程具体类型
     */
    public static final int VIEW_TYPE_DETAIL = 1;

    /**
     * 章节中具体条目
     */
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * Set by setChapterInfo; bindItem and onClick return early while it is null, and every other
     * method reads lesson, homework and appraise data from it.
     */
    private ChapterInfo chapterInfo;
    /**
     * Only openEvaluation reads it; when it is null the evaluation entry shows an error toast
     * instead of opening.
     */
    private LectureInfo lectureInfo;

    /**
     * Header status mapped from lesson liveStatus as 0 to 0, 2 to 1 and 1 to 2; any other
     * liveStatus leaves the old value. It reflects the header bound most recently, so appraisal
     * rows and header clicks depend on the header having been bound.
     */
    private byte liveState = 0;
    /**
     * Created on the first playback click and reused for later clicks.
     */
    private PlaybackPopupWindow playbackPopupWindow;

    public PocketCourseChapterItemAdapter(Context context) {
        super(context);
        // Registers two layouts with the base adapter; getViewTypeCount reports the same count of
        // two.
        this.setLayoutId(R.layout.item_pocket_course_detail_chapter);
        this.addLayoutId(R.layout.item_pocket_course_chapter);
    }

    @Override
    protected void bindItem(ViewHolder2 holder, Object item, int position) {
        // Narrows the base types to this adapter's holder and item model; any other item class
        // throws ClassCastException.
        bindItem((ChapterViewHolder) holder, (CourseChapterItem) item, position);
    }

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent, int viewtype) {
        return createHolder(parent, viewtype);
    }

    public void setChapterInfo(ChapterInfo info) {
        this.chapterInfo = info;
    }

    public void setLectureInfo(LectureInfo lectureInfo) {
        this.lectureInfo = lectureInfo;
    }


    public int getLiveState() {
        return liveState;
    }

    /**
     * Android list views expect getItemViewType to return 0 or 1 when the count is two, so every
     * item's itemType must stay within that range.
     */
    @Override
    public int getViewTypeCount() {

        //课程章节/课程中具体条目
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item's itemType field, so the data list decides
        // which rows are headers.
        return ((CourseChapterItem) getItem(position)).itemType;
    }

    protected ChapterViewHolder createHolder(ViewGroup parent, int viewtype) {
        View itemView = createItemView(parent, viewtype);
        // The adapter handles every row click itself; onClick finds the row through the position
        // tag set in bindItem.
        itemView.setOnClickListener(this);
        ChapterViewHolder holder = new ChapterViewHolder(itemView);
        return holder;
    }

    protected void bindItem(ChapterViewHolder holder, CourseChapterItem item, int position) {

        if (chapterInfo == null) {
            return;
        }
        // onClick reads this tag back as an Integer to find the item, so it must be set before any
        // click can arrive.
        holder.itemView.setTag(position);
        // Only VIEW_TYPE_CHAPTER gets the header binding; VIEW_TYPE_DETAIL, VIEW_TYPE_ITEM and any
        // other type go to the entry binding.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CHAPTER:
                bindLessonInfo(holder);
                break;
            default:
                bindItemContent(holder, item);
                break;
        }
    }

    private void bindLessonInfo(ChapterViewHolder holder) {
        Lession lession = chapterInfo.lession;
        if (lession != null) {
            // Example: if the formatted chapter label has 5 characters, the title is that label, a
            // space and the lesson title, and only characters 0 to 5 get the subject colour.
            String chapterDes = getContext().getString(R.string.str_pocket_chapter_des, lession.getSort());
            String title = String.format("%s%s%s", chapterDes, " ", lession.getTitle());
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.subject_color)), 0, chapterDes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.courseTitle.setText(builder);
            holder.courseTime.setText(PocketDateUtils.formatRangeSmart(lession.getBeginTime(), lession.getEndTime()));
            // Runs only when the lesson exists, so a header without a lesson leaves liveState at
            // its previous value.
            updateLiveStatus(holder);
        }
    }

    private void updateLiveStatus(ChapterViewHolder holder) {
        Lession lession = chapterInfo.lession;
        DateTimeUtils2.getCurrentTime();
        // liveStatus: 0 未开始, 2 已结束, 1 直播中
        if (lession.getLiveStatus() == 0) {
            liveState = 0;
            holder.statusText.setText(R.string.str_pocket_course_not_updated);
            holder.statusText.setTextColor(getContext().getResources().getColor(R.color.subject_black_gray_color));
        } else if (lession.getLiveStatus() == 2) {
            liveState = 1;
            holder.statusText.setText(R.string.str_pocket_course_class_over);
            holder.statusText.setTextColor(getContext().getResources().getColor(R.color.subject_black_gray_color));
        } else if (lession.getLiveStatus() == 1) {
            liveState = 2;
            holder.statusText.setText(R.string.str_p_go_to_class_living);
            holder.statusText.setTextColor(getContext().getResources().getColor(R.color.subject_color));
        }
        // Only the live state 2 enables the header row, which matches onClick acting on the header
        // only when liveState is 2.
        holder.itemView.setEnabled(liveState != 2 ? false : true);
        holder.statusText.setTag(liveState);
    }

    private void bindItemContent(ChapterViewHolder holder, CourseChapterItem item) {
        int type = item.type;

        // The entry's text and icon come from resource ids carried by the item itself.
        holder.titleText.setText(item.resTxtId);
        ViewBitmapUtils.setImageResource(getContext(), holder.icon, item.resBtnId);

        // Each known code sets the enabled and selected state that onClick checks later; any other
        // code leaves whatever state an earlier bind put on the same view.
        switch (type) {
            case 100:
                updateAttachmentState(holder);
                break;
            case 101:
                updateRoomState(holder);
                break;
            case 102:
                updateHomeworkState(holder);
                break;
            case 103:
                updateAppraiseState(holder);
                break;
            default:
                break;
        }

        // The split line is hidden only under the appraisal entry, type 103.
        if (type == 103) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    private void updateAttachmentState(ChapterViewHolder holder) {
        // Enabled only when the lesson has at least one attachment; openAttachment then downloads
        // the first one.
        setItemState(holder, chapterInfo != null &&
                chapterInfo.lession != null && !ListUtils.isEmpty(chapterInfo.lession.getAttachments()));
    }

    /**
     * A missing lesson shows the not-updated state. The count text shows the number of room
     * attachments.
     */
    private void updateRoomState(ChapterViewHolder holder) {
        Lession lession = chapterInfo.lession;
        holder.ratingBar.setVisibility(View.GONE);
        holder.descText.setVisibility(View.VISIBLE);
        if (lession != null && lession.getRoomInfo() != null && !ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment())) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            // Example: with three room attachments the count string is formatted with 3.
            holder.descText.setText(getContext().getResources().getString(R.string.str_p_count_course_chapter
                    , lession.getRoomInfo().getRoomAttachment().size()));
            holder.titleText.setSelected(true);
            holder.itemView.setEnabled(true);
        } else {
            holder.titleText.setSelected(false);
            holder.itemView.setEnabled(false);
            holder.descText.setText(R.string.str_pocket_course_chapter_preview_not_updated);
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    private void updateHomeworkState(ChapterViewHolder holder) {
        // The entry is enabled from homeworkIds, while the click handler opens the first element
        // of lessionHomeworks.
        setItemState(holder, chapterInfo != null && !ListUtils.isEmpty(chapterInfo.homeworkIds));
    }

    private void updateAppraiseState(ChapterViewHolder holder) {
        Appraise appraise = chapterInfo.appraise;
        // Without an appraisal, the entry is clickable only when the header mapped to liveState 1
        // (lesson liveStatus 2). With an appraisal, its level is shown as stars and the row is
        // disabled.
        if (appraise == null) {
            if(liveState == 1){
                holder.titleText.setSelected(true);
                holder.itemView.setEnabled(true);
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(R.string.str_p_evaluation_coin_des);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.ratingBar.setVisibility(View.GONE);
            }else{
                holder.descText.setVisibility(View.GONE);
                holder.titleText.setSelected(false);
                holder.itemView.setEnabled(false);
                holder.arrowImage.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.descText.setVisibility(View.GONE);
            holder.titleText.setSelected(false);
            holder.itemView.setEnabled(false);
            holder.arrowImage.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(appraise.getLevel());
        }
    }

    /**
     * Shared by the attachment and homework entries: selected rows show the arrow and take clicks,
     * others show the not-updated text and are disabled.
     */
    private void setItemState(ChapterViewHolder holder, boolean selected) {
        holder.ratingBar.setVisibility(View.GONE);
        if (selected) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.GONE);
            holder.titleText.setSelected(true);
            holder.itemView.setEnabled(true);
        } else {
            holder.titleText.setSelected(false);
            holder.itemView.setEnabled(false);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(R.string.str_pocket_course_chapter_preview_not_updated);
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (chapterInfo == null) {
            return;
        }
        // The tag is the position stored by bindItem; the cast fails if a view without that tag
        // reaches here.
        int position = (Integer) v.getTag();
        ChapterViewHolder holder = (ChapterViewHolder) getViewHolder(v);

        switch (getItemViewType(position)) {
            case VIEW_TYPE_CHAPTER:
                // Header clicks do nothing unless the lesson is live; a live lesson without room
                // info shows an error toast.
                if (liveState == 2) {
                    Lession lession = chapterInfo.lession;
                    RoomInfo roomInfo = lession == null ? null : lession.getRoomInfo();
                    if (lession == null || roomInfo == null) {
                        CommonUtils.showToastRes(getContext(), R.string.toast_pocket_enter_live_class_error);
                        return;
                    }

                    // A room page URL, when present, takes precedence over the live player, and
                    // the lesson id is appended as a query; roomViewUrl "/room" with id 42 opens
                    // "/room?lessionId=42".
                    if (!TextUtils.isEmpty(chapterInfo.roomViewUrl)) {
                        StringBuilder sb = new StringBuilder(chapterInfo.roomViewUrl);
                        sb.append("?")
                                .append("lessionId=")
                                .append(lession.getId());
                        WebDetailActivity.startWithAuth(getContext(), sb.toString(), mContext.getString(R.string.str_p_course_live));
                    } else {
                        // Otherwise the live player gets the room number, the student client token
                        // and the lesson timing, plus the single-login check interval from
                        // PocketConstants.
                        PocketPlayLiveActivity.start(getContext(), lession.getTitle(), roomInfo.getNumber(),
                                chapterInfo.genseeRootUrl, roomInfo.getStudentClientToken(),
                                PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lession.getCourseId(),
                                lession.getId(), lession.getBeginTime(), lession.getEndTime(), chapterInfo.teacherName);
                    }
                }
                break;
            default:
                int item_tpe = ((CourseChapterItem) getItem(position)).type;
                // Entries act only while their title is selected, a state the update methods set
                // during binding.
                if (holder.titleText.isSelected()) {
                    switch (item_tpe) {
                        case 100:
                            openAttachment();
                            break;
                        case 102:
                            List<LessionHomework> lessionHomeworks = chapterInfo.lessionHomeworks;
                            if (!ListUtils.isEmpty(lessionHomeworks)) {
                                // Only the first homework is opened, and it is passed on as Gson
                                // JSON text.
                                LessionHomework homework = lessionHomeworks.get(0);
                                // Any failure while serializing or opening is logged and
                                // swallowed, so the click shows nothing to the user.
                                try{
                                    Gson gson = new Gson();
                                    String lessionStr = gson.toJson(homework);
                                    CommonUtils.openListenModuleWith(getContext(), lessionStr);
                                    if (chapterInfo.lession != null) {
                                        EmbedLogReporter.logWdkcItemF(chapterInfo.lession.getCourseId());
                                    }
                                }catch (Exception e){
                                    Log.e("PocketCourseChapter", "open homework failed", e);
                                }
                            }
                            break;
                        case 101:
                            openPlayback(v);
                            break;

                        case 103:
                            // Opens the evaluation only while the stars are hidden, that is, when
                            // no appraisal was bound for this row.
                            if (holder != null && holder.ratingBar.getVisibility() != View.VISIBLE) {
                                openEvaluation();
                            }
                            break;
                    }
                }
                break;
        }

    }

    private void openAttachment() {
        Lession lession = chapterInfo.lession;
        if (lession != null && !ListUtils.isEmpty(lession.getAttachments())) {
            // Only the first attachment is downloaded; an empty URL does nothing and is not
            // logged.
            String url = lession.getAttachments().get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The cast requires the adapter's context to be a NewCourseChapterActivity; any
                // other context throws ClassCastException.
                CommonUtils.downloadCourseFile(((NewCourseChapterActivity) getContext()), url);
                EmbedLogReporter.logWdkcItemD(lession.getCourseId());
            }
        }
    }

    private void openPlayback(View v) {
        if (playbackPopupWindow == null) {
            playbackPopupWindow = new PlaybackPopupWindow(getContext());
        }
        playbackPopupWindow.show(chapterInfo);
        if (chapterInfo.lession != null) {
            EmbedLogReporter.logWdkcItemE(chapterInfo.lession.getCourseId());
        }
    }

    private void openEvaluation() {
        Lession lession = chapterInfo.lession;
        // Both the lecture info and the lesson are needed to build the teacher passed to the
        // evaluation screen.
        if (lectureInfo == null || lession == null) {
            CommonUtils.showToastRes(getContext(), R.string.str_lecture_error);
        } else {
            // The teacher fields come from lectureInfo, while the title is the lesson's title.
            HotTeacher hotTeacher = new HotTeacher();
            hotTeacher.setTitle(lession.getTitle());
            hotTeacher.setAvatar(lectureInfo.getAvatar());
            hotTeacher.setId(lectureInfo.getId());
            hotTeacher.setName(lectureInfo.getName());
            hotTeacher.setType(lectureInfo.getType());
            // The cast requires the adapter's context to be an Activity.
            EvaluationTeacherActivity.start((Activity) getContext(), hotTeacher, lession.getId());
            EmbedLogReporter.logWdkcItemG(lession.getCourseId());
        }
    }

    /**
     * 详细信息布局
     */
    static class ChapterViewHolder extends VHBaseAdapter.ViewHolder2 {

        public ImageView icon;
        /**
         * 标题
         */
        public TextView titleText;
        /**
         * 描述
         */
        public TextView descText;
        /**
         * 箭头图标
         */
        public ImageView arrowImage;
        /**
         * 分割线
         */
        public View splitLine;
        /**
         * 评分
         */
        public CustomRatingBar ratingBar;
        /**
         * 课程名称
         */
        public TextView courseTitle;
        /**
         * 课程时间
         */
        public TextView courseTime;
        /**
         * 课程状态
         */
        public TextView statusText;


        /**
         * One holder type serves both layouts, so any view whose id is absent from the inflated
         * layout stays null; only ratingBar is null-checked here.
         */
        public ChapterViewHolder(View convertView) {
            super(convertView);

            titleText = (TextView) convertView.findViewById(R.id.txt_title);
            descText = (TextView) convertView.findViewById(R.id.txt_des);
            arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            splitLine = convertView.findViewById(R.id.v_split_line);
            ratingBar = (CustomRatingBar) convertView.findViewById(R.id.rat_bar_course);

            if (ratingBar != null) {
                // The stars are square, with width and height both taken from the
                // course_chapter_start_height dimension in pixels, and the 16 dp gap is converted
                // to pixels.
                int dp8 = convertView.getContext().getResources().getDimensionPixelSize(R.dimen.course_chapter_start_height);
                ratingBar.setStarHeight(dp8);
                ratingBar.setStarsMargin(OSUtils.dpToPx(16.0F));
                ratingBar.setNormalStar(R.drawable.p_chapter_star2_icon);
                ratingBar.setSelectedStar(R.drawable.p_chapter_star1_icon);
                ratingBar.setStarWidth(dp8);
                ratingBar.setIndicator(true);
            }

            courseTitle = (TextView) convertView.findViewById(R.id.txt_course_title);
            courseTime = (TextView) convertView.findViewById(R.id.course_time);
            statusText = (TextView) convertView.findViewById(R.id.txt_course_status);
        }
    }

}
