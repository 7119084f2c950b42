/*
 * Lists report question rows and plays the material audio of one row at a time. setContent wraps
 * the questions in a SpeechReportContentViewAdapter and attaches two callbacks. A trumpet callback
 * toggles or switches playback through MediaService, and a row-click callback is passed on to the
 * listener given to setItemListener. playingIndex, playingImage and animation describe the current
 * playback; stopPlayback, becoming INVISIBLE, detaching and a MediaServiceEvent of type 3 reset
 * them. EventBus delivery is limited to the time the view is attached to a window.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.speech_homework.adapter.SpeechReportContentViewAdapter;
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
public class SpeechReportContentView extends LinearLayout {

    /**
     * Typed with SpeechContentView's listener interface, so one listener object can serve both
     * content views.
     */
    private SpeechContentView.OnClickCardContentItemListener itemListener;
    private List<AppQuestionDTOBean> questions;
    private int questionType;
    /**
     * -1 means no row is playing; otherwise it is the adapter position of the playing row.
     */
    private int playingIndex = -1;
    /**
     * Icon whose background is restored to the trumpet drawable when its playback ends.
     */
    private ImageView playingImage;
    /**
     * Animation pulled from the playing icon's background; set to null by stopPlayback and on
     * detach.
     */
    private AnimationDrawable animation;
    private Context context;
    private ListView contentList;

    public SpeechReportContentView(Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_speech_content, this);
        // In the layout editor contentList is left null, so setContent works only at run time.
        if (!isInEditMode())
            initList();
    }

    public SpeechReportContentView(Context context) {
        this(context, null);
    }

    public SpeechReportContentView(Context context,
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
        // Each call builds a fresh adapter and listeners; playingIndex and the icon fields are not
        // touched.
        SpeechReportContentViewAdapter adapter = new SpeechReportContentViewAdapter(context, this.questionType, this.questions);
        contentList.setAdapter(adapter);
        adapter.setTrumptListener(new SpeechReportContentViewAdapter.OnClickCardContentItemTrumptListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position,
                                                     AppQuestionDTOBean question, ImageView image) {

                // Any current audio stops before the branch decides whether to start new audio.
                MediaService.stop(context);
                // Second click on the playing row: the running animation stops, the icon is reset
                // and the index becomes -1, leaving everything silent.
                if (position == playingIndex) {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        playingImage.setBackgroundResource(R.drawable.stu_trumpt);
                        playingIndex = -1;
                    }
                } else {
                    // A different row was clicked: the old icon is reset first, then playingIndex
                    // and playingImage move to the new row.
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        playingImage.setBackgroundResource(R.drawable.stu_trumpt);
                    }
                    playingIndex = position;
                    playingImage = image;
                    // The icon animation starts, then the question's material URL is resolved
                    // through AudioUrlHelper and handed to MediaService.play.
                    playAudioAnimation(image);
                    String url = AudioUrlHelper.resolveUrl(question.getMateriaAudioUrl());
                    MediaService.play(context, url);
                }
            }
        });
        adapter.setClickListener(new SpeechReportContentViewAdapter.OnClickCardContentItemListener() {
            @Override
            public void onClickCardContentItem(int position, AppQuestionDTOBean question) {
                // Only the fact of a click is forwarded; position and question stay inside this
                // view.
                if (itemListener != null)
                    itemListener.onClickCardContentItem();
            }
        });
    }

    // 播放动画
    private void playAudioAnimation(ImageView image) {
        image.setBackgroundResource(R.drawable.stu_speech_audio_play);
        // The background must be set before the cast so getBackground returns the animation-list
        // drawable.
        animation = (AnimationDrawable) image.getBackground();
        if (animation != null && !animation.isRunning())
            animation.start();
    }

    // 停止播放
    public void stopPlayback() {
        // No-op when no animation runs; it does not stop MediaService, so callers that need
        // silence stop it as well.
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
        // Registration here and unregistration on detach keep event delivery tied to the attached
        // period.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation is stopped on detach and the icon reset; if a row of this view is playing,
        // the index is reset and audio stopped.
        if (animation != null) {
            animation.stop();
            animation = null;
            playingImage.setBackgroundResource(R.drawable.stu_trumpt);
        }
        if (playingIndex != -1) {
            playingIndex = -1;
            MediaService.stop(context);
        }
        // Balances the register call in onAttachedToWindow so the default EventBus stops
        // delivering to this view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for this view and for ancestors; only INVISIBLE stops playback, GONE does not.
        if (visibility == View.INVISIBLE) {
            stopPlayback();
            // Needed because stopPlayback leaves the service running.
            MediaService.stop(context);
        }
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only type 3 reaches stopPlayback, and it changes state only while an animation runs.
        int type = event.getType();
        // 类型为3时复位播放状态
        if (type != 1 && type != 2 && type == 3) {
            stopPlayback();
        }
    }

    // 设置监听回调
    public void setItemListener(SpeechContentView.OnClickCardContentItemListener itemListener) {
        // Replaces any earlier listener; passing null disables row-click forwarding.
        this.itemListener = itemListener;
    }

    // 点击事件监听回调
    public interface OnClickCardContentItemListener {
        /**
         * Same shape as SpeechContentView.OnClickCardContentItemListener, which is the type
         * setItemListener takes.
         */
        void onClickCardContentItem();
    }
}
