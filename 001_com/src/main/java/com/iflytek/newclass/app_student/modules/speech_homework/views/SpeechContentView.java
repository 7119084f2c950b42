/*
 * Shows a list of question rows and lets one row at a time play its material audio. setContent
 * builds an adapter over the questions and installs two callbacks. A trumpet-icon callback starts,
 * switches or stops playback through MediaService, and an item-click callback forwards to the
 * outer listener. playingIndex, playingImage and animation record which row plays and which icon
 * animates. stopPlayback, the visibility and detach hooks, and a type-3 MediaServiceEvent all
 * return these fields to idle, and the view is subscribed to the default EventBus only while
 * attached to a window.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.speech_homework.adapter.SpeechContentViewAdapter;
import com.iflytek.newclass.app_student.modules.speech_homework.util.AudioUrlHelper;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 题目内容视图
 */
public class SpeechContentView extends LinearLayout {

    private int questionType;
    private OnClickCardContentItemListener itemListener;
    private List<AppQuestionDTOBean> questions;
    /**
     * Adapter position of the row whose audio is playing, or -1 when none is; the clicked position
     * is compared against it to choose between toggling off and switching rows.
     */
    private int playingIndex = -1;
    /**
     * Icon of the playing row; its background goes back to the static trumpet drawable whenever
     * playback ends.
     */
    private ImageView playingImage;
    /**
     * Frame animation taken from playingImage's background by playAudioAnimation; null before the
     * first playback and after stopPlayback.
     */
    private AnimationDrawable animation;
    private Context context;
    private ListView contentList;

    public SpeechContentView(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_speech_content, this);
        // initList is skipped in the layout editor, so contentList stays null there and setContent
        // cannot run in that mode.
        if (!isInEditMode())
            initList();
    }

    public SpeechContentView(Context context) {
        this(context, null);
    }

    public SpeechContentView(Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 初始化控件
    private void initList() {
        contentList = (ListView) findViewById(R.id.list_content);
    }

    // 设置题目内容相关数据
    public void setContent(int questionType, List<AppQuestionDTOBean> questions) {
        this.questionType = questionType;
        this.questions = questions;
        // A new adapter and new listeners replace the previous ones on every call, while the
        // playback fields keep their current values.
        SpeechContentViewAdapter adapter = new SpeechContentViewAdapter(context, this.questionType, this.questions);
        contentList.setAdapter(adapter);
        adapter.setTrumptListener(new SpeechContentViewAdapter.OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position,
                                                     AppQuestionDTOBean question, ImageView image) {
                // Audio is stopped first on every icon click, so both branches start from silence
                // and differ only in whether new audio starts.
                MediaService.stop(context);
                // Clicking the playing row toggles it off: with playingIndex 2, a click on row 2
                // stops the running animation and sets the index to -1, while a click on row 5
                // resets row 2's icon and starts row 5.
                if (position == playingIndex) {
                    // 正在播放，点击暂停
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        playingImage.setBackgroundResource(R.drawable.stu_trumpt);
                        playingIndex = -1;
                    }
                } else {
                    // The previous row's icon must be reset before playingImage is pointed at the
                    // new row, or the old icon would keep its animated background.
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        playingImage.setBackgroundResource(R.drawable.stu_trumpt);
                    }
                    playingIndex = position;
                    playingImage = image;
                    // An empty audio URL returns after playingIndex and playingImage were already
                    // updated, so that row counts as selected but shows no animation and plays
                    // nothing.
                    if (question != null) {
                        if (TextUtils.isEmpty(question.getMateriaAudioUrl())) {//空处理暂未处理
                            return;
                        }
                        // The icon animation starts before the URL is resolved and the play
                        // request is sent.
                        playAudioAnimation(image);
                        String url = AudioUrlHelper.resolveUrl(question.getMateriaAudioUrl());
                        MediaService.play(context, url);
                    }
                }
            }
        });
        adapter.setClickListener(new SpeechContentViewAdapter.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int position, AppQuestionDTOBean question) {
                // Position and question are dropped; the outer listener only learns that some row
                // was clicked.
                if (itemListener != null)
                    itemListener.onClickCardContentItem();
            }
        });
    }

    // 播放动画
    private void playAudioAnimation(ImageView image) {
        // Setting the animated drawable first lets getBackground return it; the cast requires
        // stu_speech_audio_play to be an animation-list drawable.
        image.setBackgroundResource(R.drawable.stu_speech_audio_play);
        animation = (AnimationDrawable) image.getBackground();
        if (animation != null && !animation.isRunning())
            animation.start();
    }

    // 停止播放
    public void stopPlayback() {
        // Acts only while the animation runs, so calling it when idle changes nothing; it resets
        // the UI state but leaves MediaService alone.
        if (animation != null && animation.isRunning()) {
            playingImage.setBackgroundResource(R.drawable.stu_trumpt);
            playingIndex = -1;
            animation.stop();
            animation = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow so onMediaServiceEvent is
        // delivered only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the animation, resets the icon and, if a row of this view is playing,
        // resets playingIndex and stops the media service.
        if (animation != null) {
            animation.stop();
            animation = null;
            playingImage.setBackgroundResource(R.drawable.stu_trumpt);
        }
        if (playingIndex != -1) {
            playingIndex = -1;
            MediaService.stop(context);
        }
        // Unregistering balances the register call above; otherwise the default EventBus would
        // keep delivering events to a detached view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires for ancestor changes; only INVISIBLE stops playback,
        // while GONE and VISIBLE leave it running.
        if (visibility == View.INVISIBLE) {
            stopPlayback();
            // stopPlayback resets only the icon and index, so the service is stopped separately
            // here.
            MediaService.stop(context);
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Events of any type other than 3 are ignored; because stopPlayback returns early without
        // a running animation, a type-3 event while idle has no effect.
        int type = event.getType();
        // 类型为3时复位播放状态
        if (type != 1 && type != 2 && type == 3) {
            stopPlayback();
        }
    }

    // 设置监听回调
    public void setItemListener(OnClickCardContentItemListener itemListener) {
        // Holds one listener; a later call replaces it, and null turns forwarding off.
        this.itemListener = itemListener;
    }

    // 点击事件监听回调
    public interface OnClickCardContentItemListener {
        /**
         * Invoked without arguments for any row click forwarded from the adapter.
         */
        void onClickCardContentItem();
    }
}
