/*
 * Renders one lesson chapter as list rows: chapter rows for handout, live class, homework,
 * evaluation, note and pre-class homework, plus a playback row. It reads from a ChapterInfo and
 * LessionReviewLimitDto given to setChapterData and from a LectureInfo given to setLecture. Before
 * each row is bound, bindItem recomputes liveState from the lesson's live status, and the per-row
 * binders use that value and the data to enable or select views. One click listener serves every
 * row; it finds the item by the position tag set during binding and acts only when the row's
 * description view is selected. Live rooms of room type 6 and playback rooms are entered through
 * KDKTPlayHelper, whose callbacks join the room once authentication returns.
 */
package com.iflytek.elpmobile.pocket.ui.coursechapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutInfoUtils;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutListActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.HomeworkPopupWindow;
import com.iflytek.elpmobile.pocket.ui.widget.PlaybackView;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;
import com.iflytek.elpmobile.pocket.ui.zbpt.AuthenticationParams;
import com.iflytek.elpmobile.pocket.ui.zbpt.KDKTPlayHelper;

import java.util.List;

/**
 * The adapter is its own OnClickListener, so item views, the handout description view and the
 * online-answer view all land in onClick.
 */
public class CourseChapterItemAdapter extends VHBaseAdapter implements View.OnClickListener {

    /**
     * Values of CourseChapterItem.itemType returned by getItemViewType; bindItem only switches on
     * the chapter and playback values.
     */
    public static final int TYPE_CHAPTER_ITEM = 0;
    public static final int TYPE_PLAYBACK_ITEM = 1;
    public static final int TYPE_EXTRA = 2;

    /**
     * Stays null until setChapterData; while it or reviewLimit is null, bindItem returns at once
     * and rows keep their inflated state.
     */
    private ChapterInfo chapterInfo;
    private LectureInfo lectureInfo;
    /**
     * Its count and time fields use -2 for hidden and -1 for unlimited; a left unbound device
     * count of -1 is passed to PlaybackView as the band flag.
     */
    private LessionReviewLimitDto reviewLimit;

    /**
     * Cached from the lesson by setChapterData only when non-empty; read by bindHandoutItem and
     * refreshOnDownload.
     */
    private List<Attachment> attachments;
    // 0: 未开始, 1: 直播中, 2: 已结束
    private byte liveState = 0;

    /**
     * Created on the first homework click and reused for later clicks.
     */
    private HomeworkPopupWindow homeworkPopup;

    /**
     * Built in the constructor, so it exists before any playback view or live row can be clicked.
     */
    private KDKTPlayHelper playHelper;

    // 将基类回调转给具体类型的方法
    @Override
    protected void bindItem(VHBaseAdapter.ViewHolder2 holder, Object item, int position) {
        // The base class hands over untyped items; every item must be a CourseChapterItem or this
        // cast throws.
        bindItem((ViewHolder2) holder, (CourseChapterItem) item, position);
    }

    @Override
    protected VHBaseAdapter.ViewHolder2 createViewHolder(ViewGroup parent, int index) {
        // Delegates to createHolder, which attaches the click listeners.
        return createHolder(parent, index);
    }

    /**
     * No data is set here; rows render nothing until setChapterData supplies both the chapter and
     * the review limits.
     */
    public CourseChapterItemAdapter(Context context) {
        super(context);
        // Two layouts are registered, one for chapter rows and one for playback rows, in the same
        // order as the type constants 0 and 1.
        addLayoutId(R.layout.item_pocket_course_chapter);
        addLayoutId(R.layout.item_play_bin_course_chapter);
        initPlayHelper();
    }

    private void initPlayHelper(){
        playHelper = new KDKTPlayHelper(getContext());
        playHelper.setListener(new KDKTPlayHelper.PlayHelperListener() {
            @Override
            public void onAuthenticated(AuthenticationParams params, String s, String s1, String s2) {
                // Proceeds when the context is not an Activity, or is an Activity that is not
                // finishing, so no room is joined from a closing screen.
                if (!(getContext() instanceof Activity)
                        || !((Activity) getContext()).isFinishing()) {
                    // The three strings from the authentication result are forwarded to
                    // joinReplayRoom unchanged.
                    if (playHelper != null)
                        playHelper.joinReplayRoom(getContext(), params, s, s1, s2);
                }
            }

            @Override
            public void onSelfAuthenticated(AuthenticationParams params, String s) {
                // Same Activity check as above, then the single string is forwarded to
                // joinLiveRoom.
                if (!(getContext() instanceof Activity)
                        || !((Activity) getContext()).isFinishing()) {
                    if (playHelper != null)
                        playHelper.joinLiveRoom(getContext(), params, s);
                }
            }

            // No action is taken once the room is entered.
            @Override
            public void onRoomEntered(boolean suc) {

            }

            @Override
            public void onAuthFailed(int code, String msg, boolean isReplay) {
                if (!(getContext() instanceof Activity)
                        || !((Activity) getContext()).isFinishing()) {
                    // Shows a fixed authentication error text for 2000 ms instead of the helper's
                    // code or message.
                    CustomToast.showToast(getContext(), "获取鉴权参数错误", 2000);
                }
            }

            @Override
            public void onRoomEnterFailed(int code, String msg, boolean isReplay) {
                // Shows the message supplied by the helper for 2000 ms.
                CustomToast.showToast(getContext(), msg, 2000);
            }
        });
    }

    /**
     * Redraws the whole list only when the reported download URL belongs to one of this lesson's
     * cached attachments; a null info or an empty attachment cache is ignored.
     */
    public void refreshOnDownload(HandoutDownloadInfo info){
        if (info != null && !ListUtils.isEmpty(attachments)) {
            if (HandoutInfoHelper.isExistInList(attachments, info.getDownloadUrl())) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores both objects without redrawing; rows show the new data on their next bind.
     */
    public void setChapterData(ChapterInfo chapterInfo, LessionReviewLimitDto reviewLimit) {
        this.chapterInfo = chapterInfo;
        this.reviewLimit = reviewLimit;
        if (this.chapterInfo != null && this.chapterInfo.lession != null && !ListUtils.isEmpty(this.chapterInfo.lession.getAttachments())) {
            attachments = this.chapterInfo.lession.getAttachments();
        }
    }

    public void setLecture(LectureInfo lectureInfo) {
        this.lectureInfo = lectureInfo;
    }

    /**
     * Returns the value from the most recent bind, or 0 if no row has been bound yet.
     */
    public int getLiveState() {
        return liveState;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type comes straight from the item, so each item decides between the
        // chapter and playback layouts.
        return ((CourseChapterItem) getItem(position)).itemType;
    }

    /**
     * Every holder's item view clicks into this adapter; the online-answer view does too and is
     * told apart in onClick by its id.
     */
    protected ViewHolder2 createHolder(ViewGroup parent, int index) {
        View view = createItemView(parent, index);
        view.setOnClickListener(this);
        ViewHolder2 holder = new ViewHolder2(view);
        if (holder.onlineAnswerView != null) {
            holder.onlineAnswerView.setOnClickListener(CourseChapterItemAdapter.this);
        }

        if (holder.playbackView != null) {
            // A join click on the playback view starts authentication with the room id, attachment
            // id and attachment name; a null room or helper makes it a no-op.
            holder.playbackView.setOnClickVodListener(new PlaybackView.OnClickVodListener() {
                @Override
                public void onClickJoinVod(RoomAttachment room) {
                    if (playHelper == null || room == null)
                        return;

                    playHelper.fetchAuthentication(getContext(), room.getRoomId(), room.getAttachId(), room.getAttachName());
                }
            });
        }

        return holder;
    }

    protected void bindItem(ViewHolder2 holder, CourseChapterItem item, int position) {
        if (chapterInfo == null || reviewLimit == null) {
            return;
        }
        // onClick reads this tag to find the item, so it is set before any binder runs.
        holder.itemView.setTag(position);

        int itemType = getItemViewType(position);
        // Runs before the switch so the binders see the live state of the current chapterInfo.
        updateLiveState(holder);
        switch (itemType) {
            case TYPE_PLAYBACK_ITEM:
                bindPlaybackItem(holder);
                break;
            case TYPE_CHAPTER_ITEM:
                bindChapterItem(holder, item);
                break;
        }
    }

    /**
     * With no lesson, room info or room attachments, the count, time and progress views are hidden
     * and only the no-video prompt is shown.
     */
    private void bindPlaybackItem(ViewHolder2 holder) {
        if (chapterInfo == null || reviewLimit == null || chapterInfo.lession == null
                || chapterInfo.lession.getRoomInfo() == null
                || ListUtils.isEmpty(chapterInfo.lession.getRoomInfo().getRoomAttachment())) {
            holder.remainingNumberLayout.setVisibility(View.GONE);
            holder.remainingTimeLayout.setVisibility(View.GONE);
            holder.playbackProgressView.setVisibility(View.GONE);

            holder.promptView.setVisibility(View.VISIBLE);
            holder.promptView.setText(R.string.course_chapter_playbackview_no_video_prompt);
            return;
        }

        // isVodEnable comes from isAllowed; isBandVod is true only when the left unbound device
        // count is exactly -1.
        boolean isVodEnable = reviewLimit.isAllowed();
        boolean isBandVod = (reviewLimit.getLeftUnboundDeviceCount() == -1);

        holder.playbackView.setChapterInfo(chapterInfo, isVodEnable, isBandVod);
        holder.playbackProgressView.setVisibility(View.VISIBLE);
        // An empty progress string is shown as 0; the percent sign is passed as a separate format
        // argument.
        holder.playbackProgressView.setText(String.format(mContext.getString(R.string.course_chapter_last_watch_progress_text), TextUtils.isEmpty(chapterInfo.lession.getProgress()) ? "0" : chapterInfo.lession.getProgress(), "%"));
        holder.promptView.setVisibility(View.GONE);
        // Any value other than -2 and -1 is shown as a number, so 5 shows "5" and an unexpected -3
        // would show "-3".
        int playCount = reviewLimit.getLeftPlayCount();
        // -2: 不显示, -1: 不限
        if (playCount == -2) {
            holder.remainingNumberLayout.setVisibility(View.GONE);
        } else {
            if (playCount == -1) {
                holder.remainingNumberLayout.setVisibility(View.VISIBLE);
                holder.remainingNumberView.setText("不限");
            } else {
                holder.remainingNumberLayout.setVisibility(View.VISIBLE);
                holder.remainingNumberView.setText(String.valueOf(playCount));
            }
        }
        // Follows the same encoding as the play count; the unit label is hidden for unlimited and
        // shown with a number.
        int remainTime = reviewLimit.getLeftValidTime();
        if (remainTime == -2) {
            holder.remainingTimeLayout.setVisibility(View.GONE);
        } else {
            if (remainTime == -1) {
                holder.remainingTimeLayout.setVisibility(View.VISIBLE);
                holder.remainingTimeView.setText("不限");
                holder.remainingTimeUnitView.setVisibility(View.GONE);
            } else {
                holder.remainingTimeLayout.setVisibility(View.VISIBLE);
                holder.remainingTimeView.setText(String.valueOf(remainTime));
                holder.remainingTimeUnitView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lesson status 0 or a missing lesson gives 0, statuses 1 and 3 both give 1, and 2 gives 2;
     * any other status leaves liveState at its value from the previous bind.
     */
    private void updateLiveState(ViewHolder2 holder) {
        Lession lession = chapterInfo.lession;
        if (lession == null || lession.getLiveStatus() == 0){
            liveState = 0;
        } else if (lession.getLiveStatus() == 1 || lession.getLiveStatus() == 3){
            liveState = 1;
        } else if (lession.getLiveStatus() == 2) {
            liveState = 2;
        }
    }

    /**
     * Title and description text come from resource ids on the item, and item.type 100 to 105
     * picks the binder.
     */
    private void bindChapterItem(ViewHolder2 holder, CourseChapterItem item) {
        int itemType = item.type;

        holder.titleView.setText(item.resTxtId);
        holder.descriptionView.setText(item.resBtnId);
        switch (itemType) {
            case 100:
                bindHandoutItem(holder);
                break;
            case 101:
                bindLiveItem(holder);
                break;
            case 102:
                bindHomeworkItem(holder);
                break;
            case 103:
                bindEvaluationItem(holder);
                break;
            case 104:
                bindNoteItem(holder);
                break;
            case 105:
                bindPreHomeworkItem(holder);
                break;
        }
        // Only type 103, the evaluation row, hides the split line; INVISIBLE keeps its space in
        // the layout.
        if (itemType == 103) {
            holder.splitLine.setVisibility(View.INVISIBLE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The note row is enabled and selected only when liveState is 2; otherwise it is disabled and
     * the reply area is hidden.
     */
    private void bindNoteItem(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        if (liveState == 2) { // 直播结束后才能查看笔记老师回复
            holder.itemView.setEnabled(true);
            holder.descriptionView.setSelected(true);
            holder.promptView.setText(R.string.course_chapter_note_prompt);

            // Only the first reply is shown, and only when its content is non-empty.
            if (ListUtils.isEmpty(chapterInfo.replies)
                    || TextUtils.isEmpty(chapterInfo.replies.get(0).content)) {
                holder.noteReplyContainer.setVisibility(View.GONE);
            } else {
                holder.noteReplyContainer.setVisibility(View.VISIBLE);
                String teacherName = null;
                // Falls back to the default teacher name string when there is no lecture or its
                // name is empty.
                if (lectureInfo == null) {
                    teacherName = mContext.getString(R.string.course_chapter_note_reply_teacher_default_name);
                } else {
                    teacherName = TextUtils.isEmpty(lectureInfo.getName()) ?
                            mContext.getString(R.string.course_chapter_note_reply_teacher_default_name) :
                            lectureInfo.getName();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%1$s%2$s%3$s", teacherName, "老师：", chapterInfo.replies.get(0).content));
                // The span covers the name plus the three characters of the suffix, so a
                // two-character name colours characters 0 to 5 and leaves the reply text
                // uncoloured.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2675D8")), 0, teacherName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.noteReplyText.setText(builder);
            }
        } else {
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_note_prompt);
            holder.noteReplyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handout rows keep the item view disabled and take clicks on the description view instead,
     * tagged with the holder's position for onClick.
     */
    private void bindHandoutItem(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.noteReplyContainer.setVisibility(View.GONE);
        holder.descriptionView.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(attachments)) { // 有课件
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(true);

            holder.descriptionView.setTag(holder.getPosition());
            holder.descriptionView.setOnClickListener(this);
            // With several attachments the progress indicators are hidden and the label depends on
            // HandoutInfoHelper.isHandoutExistInList.
            if (attachments.size() > 1) { // 多个课件
                holder.circleProgress.setVisibility(View.GONE);
                holder.waitingProgress.setVisibility(View.GONE);
                if (HandoutInfoHelper.isHandoutExistInList(attachments)) {
                    holder.descriptionView.setText(R.string.course_chapter_handout_btn_already_downloaded);
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                } else {
                    holder.descriptionView.setText(R.string.str_pocket_download_text);
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                }
            } else { // 一个课件
                // With one attachment the download manager's record is used; if none exists a
                // fresh record with status 0 is built so showDownloadStatus still has something to
                // render.
                Attachment attachment = attachments.get(0);
                if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())){
                    HandoutDownloadInfo info = HandoutDownloadManager.getInstance().getDownloadInfo(attachment.getId(), attachment.getUrl());
                    if (info == null) {
                        info = new HandoutDownloadInfo();
                        info.setId(attachment.getId());
                        info.setDownloadUrl(attachment.getUrl());
                        info.setDownStatus(0);
                    }
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                    HandoutInfoUtils.showDownloadStatus(holder.descriptionView, holder.waitingProgress, holder.circleProgress, info);
                }
            }
        } else {
            // With no attachments the row is disabled and unselected, so onClick ignores it.
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_handout_not_exist);
        }
    }

    /**
     * liveState 1 enables the row, 0 disables it with the not-started prompt, and 2 retitles it to
     * watch playback, hides the description and disables it.
     */
    private void bindLiveItem(ViewHolder2 holder) {
        holder.noteReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.descriptionView.setVisibility(View.VISIBLE);
        if (liveState == 1) {
            holder.descriptionView.setSelected(true);
            holder.itemView.setEnabled(true);
            holder.promptView.setText(R.string.course_chapter_live_prompt);
        } else if (liveState == 0) {
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_not_startlive_prompt);
        } else {
            holder.titleView.setText(R.string.course_chapter_btn_watch_playback);
            holder.descriptionView.setVisibility(View.GONE);
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_playback_not_exist_prompt);
        }
        // The online-answer view is shown only outside listen-and-speak mode and when a pre-class
        // homework exists; it is selected when that homework's status is 2.
        if (BaseApplicationLike.eListenAndSpeaking) { // 听说模式下不显示课前作业
            holder.onlineAnswerView.setVisibility(View.GONE);
        } else {
            if (chapterInfo != null && chapterInfo.preLessionHomework != null) {
                holder.onlineAnswerView.setVisibility(View.VISIBLE);

                Integer status = chapterInfo.preLessionHomework.getStatus();
                holder.onlineAnswerView.setSelected(status.intValue() == 2);
            } else { // 没有课前作业
                holder.onlineAnswerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The homework row is active only when both homeworkIds and lessionHomeworks are non-empty.
     */
    private void bindHomeworkItem(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.noteReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.descriptionView.setVisibility(View.VISIBLE);
        if (chapterInfo == null || ListUtils.isEmpty(chapterInfo.homeworkIds)
                || ListUtils.isEmpty(chapterInfo.lessionHomeworks)) { // 老师没有布置作业
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.descriptionView.setText(R.string.str_p_go_to_homework);
            holder.promptView.setText(R.string.course_chapter_homework_not_assign_prompt);
        } else { // 老师已布置作业
            // Starts as completed (2) and switches to 1 on the first homework with status 1; for
            // statuses [2, 1, 2] the result is 1 and the go-to-homework texts are shown.
            Integer status = 2;
            for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                if (homework.getStatus() == 1) {
                    status = 1;
                    break;
                }
            }
            // Both branches enable and select the row, so either one can be clicked; only the
            // button and prompt texts differ.
            if (status == 2) { // 所有作业已完成
                holder.itemView.setEnabled(true);
                holder.descriptionView.setSelected(true);
                holder.descriptionView.setText(R.string.course_chapter_homework_check);
                holder.promptView.setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {
                holder.itemView.setEnabled(true);
                holder.descriptionView.setSelected(true);
                holder.descriptionView.setText(R.string.str_p_go_to_homework);
                holder.promptView.setText(R.string.course_chapter_homework_go_to_homework);
            }
        }
    }

    /**
     * Same pattern as the homework row, but it uses the single pre-class homework's status
     * directly.
     */
    private void bindPreHomeworkItem(ViewHolder2 holder) {
        holder.noteReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.descriptionView.setVisibility(View.VISIBLE);
        if (chapterInfo == null || chapterInfo.preLessionHomework == null) { // 老师没有布置作业
            holder.itemView.setEnabled(false);
            holder.descriptionView.setSelected(false);
            holder.descriptionView.setText(R.string.str_p_go_to_homework);
            holder.promptView.setText(R.string.course_chapter_homework_not_assign_prompt);
        } else { // 老师已布置作业
            Integer status = chapterInfo.preLessionHomework.getStatus();
            if (status == 2) { // 作业已完成
                holder.itemView.setEnabled(true);
                holder.descriptionView.setSelected(true);
                holder.descriptionView.setText(R.string.course_chapter_homework_check);
                holder.promptView.setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {
                holder.itemView.setEnabled(true);
                holder.descriptionView.setSelected(true);
                holder.descriptionView.setText(R.string.str_p_go_to_homework);
                holder.promptView.setText(R.string.course_chapter_homework_go_to_homework);
            }
        }
    }

    /**
     * Without an appraise the row is clickable only after live ends; with one the star rating
     * shows its level, the description is hidden and the row is disabled.
     */
    private void bindEvaluationItem(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.noteReplyContainer.setVisibility(View.GONE);
        holder.promptView.setVisibility(View.VISIBLE);
        Appraise appraise = chapterInfo.appraise;
        if (appraise == null) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            // 直播结束后点亮
            if (liveState == 2) {
                holder.itemView.setEnabled(true);
                holder.descriptionView.setSelected(true);
                holder.promptView.setText(R.string.str_p_evaluation_coin_des);
                holder.ratingBar.setVisibility(View.GONE);
            } else {
                holder.itemView.setEnabled(false);
                holder.descriptionView.setSelected(false);
                holder.promptView.setText(R.string.course_chapter_evaluation_not_over_prompt);
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.descriptionView.setVisibility(View.GONE);
            holder.itemView.setEnabled(false);
            holder.promptView.setText(R.string.str_p_evaluation_coin_des);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(appraise.getLevel());
        }
    }

    @Override
    public void onClick(View v) {
        if (chapterInfo == null) return;
        // The online-answer view carries no position tag, so it is handled by id before the tag is
        // read.
        if (R.id.txt_online_answer == v.getId()) {
            exportPreHomework();
            return;
        } else {
            // The tag is the position set in bindItem, or, for the handout description view, the
            // holder position set in bindHandoutItem.
            int position = (Integer) v.getTag();
            ViewHolder2 holder = (ViewHolder2) getViewHolder(v);
            int type = ((CourseChapterItem) getItem(position)).type;
            // The selected state set by the binders acts as the enabled flag; a row whose
            // description is not selected does nothing.
            if (holder == null || holder.descriptionView == null || holder.descriptionView.isSelected()) {
                switch (type) {
                    case 100:
                        openHandout();
                        break;
                    case 101:
                        // The live row reacts only while the class is live.
                        if (liveState != 1) {
                            return;
                        }
                        Lession lession = chapterInfo.lession;
                        RoomInfo roomInfo = lession == null ? null : lession.getRoomInfo();
                        // Rooms of type 6 are handed to KDKTPlayHelper and skip both the web page
                        // and the native player path.
                        if (roomInfo != null && roomInfo.getType() == 6) { // 使用 KDKTPlayHelper 进入直播间
                            if (playHelper != null){
                                playHelper.enterCourseRoom(getContext(), lession);
                            }
                            return;
                        }
                        if (lession == null || roomInfo == null) {
                            CommonUtils.showToastRes(getContext(), R.string.toast_pocket_enter_live_class_error);
                        } else {
                            // A non-empty roomViewUrl opens a web page with the lesson id as a
                            // query, so URL "u" and lesson id 12 give "u?lessionId=12".
                            if (!TextUtils.isEmpty(chapterInfo.roomViewUrl)) {
                                StringBuilder stringBuilder = new StringBuilder(chapterInfo.roomViewUrl);
                                stringBuilder.append("?").append("lessionId=").append(lession.getId());
                                WebDetailActivity.startWithAuth(getContext(), stringBuilder.toString(), mContext.getString(R.string.str_p_course_live));
                            } else {
                                // Otherwise the native live activity opens with the room number,
                                // student token, login check interval and lesson timing.
                                PocketPlayLiveActivity.start(getContext(), lession.getTitle(), roomInfo.getNumber(), chapterInfo.genseeRootUrl, roomInfo.getStudentClientToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lession.getCourseId()
                                        , lession.getId(), lession.getBeginTime(), lession.getEndTime(), chapterInfo.teacherName);
                            }
                        }
                        break;

                    case 102:
                        showHomeworkPopup();
                        break;
                    case 103:
                        // The evaluation page opens only when the rating bar is hidden, meaning no
                        // appraise has been given yet.
                        if (holder != null && holder.ratingBar.getVisibility() != View.VISIBLE) {
                            openTeacherEvaluation();
                        }
                        break;
                    case 104:
                        // Opens the note page for this course and lesson, then logs the visit.
                        PocketSunPhotoActivity.startWithIds(mContext, chapterInfo.lession.getCourseId(), chapterInfo.lession.getId());
                        EmbedLogReporter.logWdkcPageD();
                        break;
                    case 105:
                        exportPreHomework();
                        break;
                }
            }
        }
    }

    /**
     * Serializes the pre-class homework to JSON with Gson and passes it to
     * CommonUtils.openListenModuleWith; any exception is swallowed, so a failure leaves the click
     * with no visible effect.
     */
    private void exportPreHomework() {
        if (chapterInfo != null && chapterInfo.preLessionHomework != null) {
            LessionHomework homework = chapterInfo.preLessionHomework;
            try {
                String json = new Gson().toJson(homework);
                CommonUtils.openListenModuleWith(getContext(), json);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void openHandout() {
        if (chapterInfo == null) {
            return;
        }
        Lession lession = chapterInfo.lession;
        if (lession == null || ListUtils.isEmpty(lession.getAttachments())) {
            return;
        }
        // Reads the attachments again from the lesson rather than from the cached field.
        List<Attachment> attachments = lession.getAttachments();
        if (attachments.size() > 1) { // 多个课件
            HandoutListActivity.start(getContext(), attachments);
        } else { // 一个课件
            String url = attachments.get(0).getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A downloaded handout opens in the viewer from its storage path; otherwise the
            // download starts and the click is logged with the course id.
            if (HandoutInfoHelper.isHandoutExist(url)) {
                HandoutViewerActivity.start(getContext(), HandoutInfoHelper.getStoragePathByUrl(url)
                        , HandoutInfoHelper.getFileNameWithoutSuffix(url));
            } else {
                HandoutDownloadManager.getInstance().startDownload(attachments.get(0).getId(), url);
                EmbedLogReporter.logWdkcItemD(lession.getCourseId());
            }
        }
    }

    private void showHomeworkPopup() {
        if (homeworkPopup == null) {
            homeworkPopup = new HomeworkPopupWindow(getContext());
        }
        // Passes the lesson's homework list to the popup each time, so it always shows the current
        // chapter's homework.
        homeworkPopup.show(chapterInfo.lessionHomeworks);
        if (chapterInfo.lession != null) {
            EmbedLogReporter.logWdkcItemF(chapterInfo.lession.getCourseId());
        }
    }

    /**
     * Builds a HotTeacher from the lesson title and the lecture's avatar, id, name and type, and
     * shows a toast when the lecture or lesson is missing.
     */
    private void openTeacherEvaluation() {
        Lession lession = chapterInfo.lession;
        if (lectureInfo == null || lession == null) {
            CommonUtils.showToastRes(getContext(), R.string.str_lecture_error);
        } else {
            HotTeacher teacher = new HotTeacher();
            teacher.setTitle(lession.getTitle());
            teacher.setAvatar(lectureInfo.getAvatar());
            teacher.setId(lectureInfo.getId());
            teacher.setName(lectureInfo.getName());
            teacher.setType(lectureInfo.getType());
            // The context is cast to Activity here, so the adapter must be created with an
            // Activity for this path.
            EvaluationTeacherActivity.start((Activity) getContext(), teacher, lession.getId());
            EmbedLogReporter.logWdkcItemG(lession.getCourseId());
        }
    }

    /**
     * Looks up the views of both layouts in one holder; a field whose view is absent in the
     * inflated layout is null, which is why several uses are null-checked.
     */
    static class ViewHolder2 extends VHBaseAdapter.ViewHolder2 {

        TextView titleView;
        TextView descriptionView;
        TextView promptView;
        LinearLayout noteReplyContainer;
        TextView noteReplyText;
        View splitLine;
        CustomRatingBar ratingBar;
        TextView courseTitleView; // 回放状态的课程名称
        TextView courseTimeView;  // 回放状态的课程时间
        PlaybackView playbackView;
        TextView playbackProgressView; // 回放进度
        LinearLayout remainingNumberLayout;  //剩余播放次数布局
        LinearLayout remainingTimeLayout;  //剩余时间布局
        TextView remainingNumberView;   //剩余播放次数
        TextView remainingTimeView;   //剩余时间
        TextView remainingTimeUnitView; //剩余时间单位
        TextSelectorTextView onlineAnswerView; // 本节课前作业(online)
        ProgressBar waitingProgress;
        CircleProgress circleProgress;

        public ViewHolder2(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            descriptionView = (TextView) itemView.findViewById(R.id.txt_des);
            promptView = (TextView) itemView.findViewById(R.id.txt_prompt);
            noteReplyContainer = (LinearLayout) itemView.findViewById(R.id.note_teacher_reply_container);
            noteReplyText = (TextView) itemView.findViewById(R.id.txt_note_teacher_reply);
            splitLine = itemView.findViewById(R.id.v_split_line);
            ratingBar = (CustomRatingBar) itemView.findViewById(R.id.rat_bar_course);
            if (ratingBar != null) {
                Context context = itemView.getContext();
                // The same pixel height is used for the star width, so each star is square, with a
                // 16 dp gap between stars.
                int starHeight = context.getResources().getDimensionPixelSize(R.dimen.course_chapter_start_height);
                ratingBar.setStarHeight(starHeight);
                ratingBar.setStarsMargin(OSUtils.dpToPx(16.0F));
                ratingBar.setNormalStar(R.drawable.p_chapter_star2_icon);
                ratingBar.setSelectedStar(R.drawable.p_chapter_star1_icon);
                ratingBar.setStarWidth(starHeight);
                // Indicator mode makes the bar display the rating without accepting touches.
                ratingBar.setIndicator(true);
            }

            courseTitleView = (TextView) itemView.findViewById(R.id.txt_course_title);
            courseTimeView = (TextView) itemView.findViewById(R.id.course_time);
            playbackView = (PlaybackView) itemView.findViewById(R.id.playback_view);
            playbackProgressView = (TextView) itemView.findViewById(R.id.txt_playback_progress);
            remainingNumberLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_number);
            remainingTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_time);
            remainingNumberView = (TextView) itemView.findViewById(R.id.tv_remaining_number);
            remainingTimeView = (TextView) itemView.findViewById(R.id.tv_remaining_time);
            remainingTimeUnitView = (TextView) itemView.findViewById(R.id.tv_remaining_time_unit);
            onlineAnswerView = (TextSelectorTextView) itemView.findViewById(R.id.txt_online_answer);
            waitingProgress = (ProgressBar) itemView.findViewById(R.id.waiting_progress);
            circleProgress = (CircleProgress)itemView.findViewById(R.id.circle_progress);
            // Both download indicators start hidden; bindHandoutItem and showDownloadStatus decide
            // when they appear.
            if (waitingProgress != null) {
                waitingProgress.setVisibility(View.GONE);
            }
            if (circleProgress != null) {
                circleProgress.setVisibility(View.GONE);
            }
        }
    }
}
