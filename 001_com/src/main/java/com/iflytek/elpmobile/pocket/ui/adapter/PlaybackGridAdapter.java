/*
 * Builds a grid of numbered playback cells, one per RoomAttachment item supplied through the base
 * adapter. createView makes a TextView with a minimum square size for each cell, and
 * bindAttachment labels it with its 1-based position and tags it with the position. A tap looks
 * the attachment up by that tag. It opens the attachment as a web page when the chapter has a room
 * view URL and a lesson, and in PocketPlayBackActivity otherwise. The first tap also broadcasts a
 * message with the lesson id unless setReported(true) was called, and every tap then notifies the
 * item listener.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;

/**
 * 回放
 */
public class PlaybackGridAdapter extends ViewBaseAdapterEx implements View.OnClickListener {

    private ChapterInfo chapter;
    private PlaybackItemListener listener;
    private String courseId;
    private String userId;
    /**
     * Set after the first broadcast so later taps do not send it again; setReported can preset it.
     */
    private boolean reported;

    public interface PlaybackItemListener {
        public void onItemClick();
    }

    public PlaybackGridAdapter(Context context, String courseId, String userId) {
        super(context);
        this.courseId = courseId;
        this.userId = userId;
    }

    public void setOnItemClickListener(PlaybackItemListener listener) {
        this.listener = listener;
    }

    public void setChapter(ChapterInfo chapter) {
        this.chapter = chapter;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    @Override
    public View createView(int position) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.px28));
        textView.setTextColor(mContext.getResources().getColorStateList(R.color.lession_video_text_selector));
        textView.setBackgroundResource(R.drawable.bg_p_playback_item);
        textView.setGravity(Gravity.CENTER);

        // The height is fixed to px110 and the width wraps but is never less than px110, so short
        // labels give square cells.
        int size = mContext.getResources().getDimensionPixelOffset(R.dimen.px110);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                size);
        textView.setMinWidth(size);
        textView.setMinHeight(size);

        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void setView(int position, View convertView, Object item) {
        RoomAttachment roomAttachment = (RoomAttachment) item;

        bindAttachment(position, convertView, roomAttachment);
    }

    /**
     * 填充数据
     */
    public void bindAttachment(int position, View convertView, RoomAttachment attachment) {
        // The position is saved for onClick to find the item. The label is 1-based, so position 0
        // reads "1".
        convertView.setTag(position);
        ((TextView)convertView).setText(String.valueOf((position + 1)));
    }

    @Override
    public void onClick(View v) {
        RoomAttachment attachment = (RoomAttachment) getItem((int) v.getTag());
        // For example, a room view URL base becomes base?attachId=<attach id>&lessionId=<lesson
        // id>.
        if (chapter != null && !TextUtils.isEmpty(chapter.roomViewUrl) && chapter.lession != null) {
            StringBuilder url = new StringBuilder(chapter.roomViewUrl);
            url.append("?").append("attachId=").append(attachment.getAttachId());
            url.append("&").append("lessionId=").append(chapter.lession.getId());
            WebDetailActivity.startWithAuth(getContext(), url.toString(), mContext.getString(R.string.str_p_course_play_back));
        } else {
            // Without a chapter or lesson, the player gets 0 for both times and an empty lesson
            // id; the teacher name is null when the chapter is missing.
            long beginTime = (chapter == null || chapter.lession == null)
                    ? 0 : chapter.lession.getBeginTime();
            long endTime = (chapter == null || chapter.lession == null)
                    ? 0 : chapter.lession.getEndTime();
            String lessionId = (chapter == null || chapter.lession == null || TextUtils.isEmpty(chapter.lession.getId()))
                    ? "" : chapter.lession.getId();
            String teacherName = chapter == null ? null : chapter.teacherName;
            PocketPlayBackActivity.startPlayBack(mContext, courseId, attachment.getNumber(),
                    userId, attachment.getToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
                    lessionId, beginTime, endTime, teacherName);
        }

        // Sent through the core manager's broadcast with what 20002 and the attachment's lesson id
        // as the object.
        if (!reported) {
            reported = true;
            Message msg = Message.obtain();
            msg.what = 20002;
            msg.obj = attachment.getLessionId();
            AppEngine.getInstance().getCoreManager().broadcast(msg);
        }

        // Runs after the web page or playback screen is started.
        if (listener != null)
            listener.onItemClick();
    }
}
