/*
 * Shows one card's questions in a ListView through SpeechCardListAdapter and plays a question's
 * material audio from its trumpet icon. setData installs a trumpet listener that tracks the
 * playing row in playingIndex, playingIcon and audioAnimation and drives MediaService; a card
 * listener forwards taps to a SpeechContentView.OnCardClickListener. The play animation is cleared
 * on a repeat tap, on becoming INVISIBLE, on detach and on a SpeechActionEvent with action 3.
 * EventBus delivers those events only while the view is attached.
 */
package com.iflytek.app_student.modules.speech_homework.views;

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
import com.iflytek.app_student.modules.speech_homework.adapter.SpeechCardListAdapter;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 题卡的视图容器
public class SpeechReportContentView extends LinearLayout {

    private Context context;
    private int          contentIndex;
    /**
     * Adapter position of the playing row, or -1 when none.
     */
    private int          playingIndex = -1;
    /**
     * Row icon that gets the trumpet background back when its playback stops.
     */
    private ImageView    playingIcon;
    /**
     * Animation read from playingIcon's background; it is null once stopped or detached.
     */
    private AnimationDrawable audioAnimation;
    private List<AppQuestionDTOBean> questions;
    private ListView     listView;


    private SpeechContentView.OnCardClickListener clickListener;

    public SpeechReportContentView(Context context) {
        this(context, null);
    }


    public SpeechReportContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechReportContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated straight into this layout, so findViewById on the view finds the list.
        LayoutInflater.from(context).inflate(R.layout.stu_layout_speech_content, this);

        // The list lookup is skipped in the layout editor.
        if (!isInEditMode()) {
            initViews();
        }
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.list_content);
    }


    /**
     * Each call replaces the adapter; the listeners are attached to the new one right after
     * setAdapter.
     */
    public void setData(int index, List<AppQuestionDTOBean> questions) {
        this.contentIndex = index;
        this.questions = questions;

        SpeechCardListAdapter cardContentAdapter = new SpeechCardListAdapter(context, contentIndex, this.questions);
        listView.setAdapter(cardContentAdapter);

        cardContentAdapter.setTrumpetClickListener(new SpeechCardListAdapter.ListTrumpetClickListener() {
            @Override
            public void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean questionDTO, ImageView imageView) {
                // Stopping first means a tap always ends whatever clip MediaService was playing.
                MediaService.stop(context);

                // Tapping the playing row again stops it; the index resets only when the animation
                // is still running.
                if (position == playingIndex){
                    if (audioAnimation != null && audioAnimation.isRunning()) {
                        audioAnimation.stop();
                        playingIcon.setBackgroundResource(R.drawable.stu_trumpt);
                        playingIndex = -1;
                    }
                    return;
                }

                // Resets the previous icon while playingIcon still points to it, before the new
                // row is stored.
                if (audioAnimation != null && audioAnimation.isRunning()) {
                    audioAnimation.stop();
                    playingIcon.setBackgroundResource(R.drawable.stu_trumpt);
                }

                // Unlike the guarded path in SpeechContentView, the animation and playback start
                // for every new row, with the question's audio path passed through
                // AudioConst.toFullUrl.
                playingIndex = position;
                playingIcon = imageView;
                startPlayAnimation(imageView);
                String audioUrl = AudioConst.toFullUrl(questionDTO.getMateriaAudioUrl());
                MediaService.startWithUrl(context, audioUrl);

            }
        });

        cardContentAdapter.setCardClickListener(new SpeechCardListAdapter.ListCardClickListener() {
            @Override
            public void onClickCardContentItem(int l, AppQuestionDTOBean questionDTO) {
                // Forwards only the fact of a click; the position and question stay here.
                if (null != clickListener){
                    clickListener.onClickCardContentItem();
                }

            }
        });

    }


    /**
     * 设置播放动画
     */
    private void startPlayAnimation(ImageView audioView){
        // Assumes the play drawable is an AnimationDrawable; the cast fails otherwise.
        audioView.setBackgroundResource(R.drawable.stu_speech_audio_play);
        audioAnimation = (AnimationDrawable) audioView.getBackground();
        if (audioAnimation != null && !audioAnimation.isRunning()){
            audioAnimation.start();
        }
    }

    /**
     * 停止播放动画
     */
    public void stopPlayAnimation() {
        // Acts only on a running animation and nulls it so later calls are no-ops.
        if (audioAnimation != null && audioAnimation.isRunning()) {
            playingIcon.setBackgroundResource(R.drawable.stu_trumpt);
            playingIndex = -1;
            audioAnimation.stop();
            audioAnimation = null;
        }
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow so events reach only attached instances.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation and restores the icon when the view leaves the window.
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
            playingIcon.setBackgroundResource(R.drawable.stu_trumpt);
        }
        // A row still marked as playing also stops MediaService, so audio does not outlive the
        // view.
        if (playingIndex != -1) {
            playingIndex = -1;
            MediaService.stop(context);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Reacts to INVISIBLE only, which may come from an ancestor's visibility change; GONE does
        // not stop playback.
        if (visibility == View.INVISIBLE){
            stopPlayAnimation();
            MediaService.stop(context);
        }
    }

    //收到媒体服务事件 3 时清除动画
    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent e){
        // Any action other than 3 has no effect.
        switch (e.getAction()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                stopPlayAnimation();
                break;
            default:
                break;
        }

    }


    /**
     * Accepts SpeechContentView's listener type and keeps a single listener, replacing any earlier
     * one.
     */
    public void setOnCardClickListener(SpeechContentView.OnCardClickListener listener){
        this.clickListener = listener;
    }

    public interface OnCardClickListener{
        void onClickCardContentItem();
    }

}
