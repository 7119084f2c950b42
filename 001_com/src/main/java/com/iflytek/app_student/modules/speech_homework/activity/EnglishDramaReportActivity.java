/*
 * Shows the scored report for one English drama item, with one playable row per recorded sentence,
 * and routes the learner onward through EventBus events. The two static starters pick the mode:
 * start passes a homework model (FROM_MODEL), while startWithWebUrls passes a list of audio URLs
 * (FROM_LIST). initData parses the answer JSON and must succeed before initView builds the rows,
 * the score badges and the redo and finish buttons. Row playback is shared state (playing,
 * playingIndex) that the click listener, onPause and the MediaService event handler all update.
 * When a clip finishes, playback moves on to the next row.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.ProgressEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishDramaLocalReportLineView;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row view's child index in lineContainer equals its position in answerList, and the playback
 * code relies on this to find a row from playingIndex.
 */
public class EnglishDramaReportActivity extends BaseMvpActivity {

    public static final int FROM_MODEL = 0;// 携带作业模型进入评测成绩页面

    public static final int FROM_LIST = 1;// 携带录音地址列表进入评测成绩页面

    public static final String KEY_FROM = "key_from";

    public static final String KEY_MODEL = "key_model";

    public static final String KEY_JSON = "key_json";

    public static final String KEY_INDEX = "key_index";

    public static final String KEY_TOTAL_SIZE = "key_total_size";

    public static final String KEY_WEB_URL_LIST = "key_web_url_list";

    public static final String TAG = "EnglishDramaReportActivity";

    /**
     * Holds one EnglishDramaLocalReportLineView per answerList entry, added in order by
     * addReportLines.
     */
    private LinearLayout lineContainer;

    /**
     * Overall score, truncated to an int from the JSON double, so 87.6 becomes 87; it picks the
     * badge tier and is passed along in every EvaluateReportEvent.
     */
    private int score;

    private JSONArray answerList;

    private boolean playing = false;

    private int index;// 当前项序号

    private int totalSize;

    /**
     * Index of the row whose clip is playing; it is set to -1 when playback is stopped by the
     * user, by onPause or after the last row.
     */
    private int playingIndex = 0;

    /**
     * Either FROM_MODEL or FROM_LIST, read from the intent; it decides which buttons and events
     * are used and where clip addresses come from.
     */
    private int from = 0;

    private SpeechCardContentModel model;

    private JSONObject answerJson;

    /**
     * Only filled in list mode; entry i is the audio address for answer row i.
     */
    private List<String> webUrlList = new ArrayList<>();

    /**
     * Tapping a row has three outcomes: another row is playing, so switch to the tapped one; the
     * same row is playing, so stop; nothing is playing, so start the tapped row.
     */
    private VoiceClickListener voiceClickListener = new VoiceClickListener() {
        @Override
        public void onVoiceClick(int position, String path) {
            // Switching rows stops the old clip and its animation before the new one starts, so
            // only one row ever animates.
            if (playing && playingIndex != position) {
                MediaService.stop( EnglishDramaReportActivity.this);
                ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).stopAnimation();
                playingIndex = position;
                playing = true;
                MediaService.startWithUrlAndTag( EnglishDramaReportActivity.this, path, TAG);
                ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).playAnimation();
            } else {
                if (playing) {
                    playing = false;
                    MediaService.stop( EnglishDramaReportActivity.this);
                    ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).stopAnimation();
                    playingIndex = -1;
                } else {
                    playingIndex = position;
                    playing = true;
                    MediaService.startWithUrlAndTag( EnglishDramaReportActivity.this, path, TAG);
                    ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).playAnimation();
                }
            }
        }
    };

    /**
     * Reads the mode, model, answer JSON, item index and total from the intent. Any exception
     * while parsing is caught, which leaves answerJson or answerList null so the check below ends
     * the activity.
     */
    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            from = intent.getIntExtra(KEY_FROM, 0);
            model = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
            answerJson = new JSONObject(intent.getStringExtra(KEY_JSON));
            // org.json's optDouble gives NaN when "score" is missing, and casting NaN to int gives
            // 0.
            score = (int) answerJson.optDouble("score");
            answerList = answerJson.optJSONArray("answerList");
            index = intent.getIntExtra(KEY_INDEX, 0);
            totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        } catch (Exception e) {

        }
        // With no answers there are no rows to show, so a "no report data" toast is shown and the
        // activity finishes.
        if (answerJson == null || answerList == null || answerList.length() == 0) {
            ToastHelper.showToast( EnglishDramaReportActivity.this, "没有报告数据");
            finish();
        } else {
            if (from != FROM_MODEL) {
                // In list mode a missing URL extra becomes an empty list rather than null.
                webUrlList = getIntent().getStringArrayListExtra(KEY_WEB_URL_LIST);
                if (webUrlList == null) {
                    webUrlList = new ArrayList<>();
                }
            }
        }
    }

    @Override
    public void initView() {
        // The back arrow does the same as onBackPressed: it writes recorded paths into the model,
        // posts EvaluateReportEvent code 4 and finishes.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCardAudioUrls();
                EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, answerJson.toString(), model));
                finish();
            }
        });
        lineContainer = (LinearLayout) $(R.id.ll_list);
        addReportLines();
        // Score tiers are below 60, 60 to 79, 80 to 89, and 90 or more. Each lower tier greys out
        // more badge images. For example, 75 falls in the second branch: the centre and right
        // smiles and the starlight turn grey and the rank text is stu_qualified.
        if (score < 60) {
            $(R.id.iv_leaf_left).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.mipmap.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);//微光
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_unqualified);
            $(R.id.iv_ribbon).setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (score < 80) {
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_qualified);
        } else if (score < 90) {
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_good);
        } else {
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_excellent);
        }

        TextView tvRedo = (TextView) $(R.id.tv_redo);
        TextView tvFinish = (TextView) $(R.id.tv_finish);
        // Model mode: for example, index 2 of totalSize 3 gives 2 < 2 false, so the finish button
        // shows the submit label instead of "next item".
        if (from != FROM_LIST) {
            tvFinish.setText(index < totalSize - 1 ? "继续下一项" : "提交");
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EvaluateReportEvent(5, index, score, answerJson.toString(), model));
                    // Redo posts code 5, then reopens the recording screen for the same model and
                    // index, and closes this report.
                    EnglishDramaActivity.start( EnglishDramaReportActivity.this, model, index, totalSize);
                    finish();
                }
            });
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If this is not the last item, post code 1 and close. On the last item, post
                    // code 2 only if the deadline check lets it through.
                    if (index < totalSize - 1) {
                        updateCardAudioUrls();
                        EventBus.getDefault().post(new EvaluateReportEvent(1, index, score, answerJson.toString(), model));
                        finish();
                    } else if (!showEndTimeHintIfExpired()) {
                        updateCardAudioUrls();
                        EventBus.getDefault().post(new EvaluateReportEvent(2, index, score, answerJson.toString(), model));
                        finish();
                    }
                }
            });
        } else {
            // List mode turns the buttons into previous and next navigation. Previous is hidden on
            // the first item and next on the last one, and with a single item the whole button bar
            // is hidden.
            tvRedo.setText("返回上一项");
            tvFinish.setText("继续下一项");
            tvRedo.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            tvFinish.setVisibility(index < totalSize - 1 ? View.VISIBLE : View.GONE);
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is reported as ProgressEvent with the current index: 2 for the
                    // previous button, 1 for the next button.
                    EventBus.getDefault().post(new ProgressEvent(index, 2));
                    finish();
                }
            });

            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showEndTimeHintIfExpired()) {
                        EventBus.getDefault().post(new ProgressEvent(index, 1));
                        finish();
                    }
                }
            });
        }

        // 评测分数
        ((TextView) $(R.id.tv_flu_score)).setText(String.valueOf(answerJson.optInt("fluency_score")));
        ((TextView) $(R.id.tv_intege_score)).setText(String.valueOf(answerJson.optInt("integrity_score")));
        ((TextView) $(R.id.tv_accurate_score)).setText(String.valueOf(answerJson.optInt("accuracy_score")));
        ((TextView) $(R.id.tv_standard_score)).setText(String.valueOf(answerJson.optInt("standard_score")));
    }

    /**
     * 检测答题时间是否截止、 若已截止且不允许补交则显示截止提示弹窗并返回 true
     */
    private boolean showEndTimeHintIfExpired() {
        // All three must hold for the deadline block: homework state code 5, no make-up allowed,
        // and an end_time earlier than now in milliseconds.
        if( StuConstant.hwStateCode == 5 && !StuConstant.isAllowMakeUp && StuConstant.end_time < System.currentTimeMillis()){
            CommonDialog dialog = DialogHelper.newInstanceOneKey( "温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }
                // Confirming the dialog stops the service from plug 2 and posts a
                // WorkRefreshEvent, but does not finish this activity.
                @Override
                public void onRightClicked() {
                    ((MessageService) PlugManager.getInstance().getPlug(2)).stopService( EnglishDramaReportActivity.this);
                    //数据刷新通知
                    WorkRefreshEvent workRefreshEvent = new WorkRefreshEvent(0,0);
                    EventBus.getDefault().post(workRefreshEvent);
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_drama_report");
            // Returning true stops the calling click handler from posting its event and finishing.
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_drama_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pressing the system back key writes the audio paths back and posts code 4 before closing,
     * just like the back arrow.
     */
    @Override
    public void onBackPressed() {
        updateCardAudioUrls();
        EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, answerJson.toString(), model));
        finish();
    }

    /**
     * Leaving the screen stops any clip and resets the row animation and playback state, so
     * playback does not go on in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playing) {
            playing = false;
            MediaService.stop( this);
            ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).stopAnimation();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the media service every time, even if nothing is playing.
        MediaService.stop( this);
    }

    /**
     * Builds the rows in answerList order, passing each one its index and the shared click
     * listener. The mode is handed to the view through setMode.
     */
    private void addReportLines() {
        for (int i = 0; i < answerList.length(); i++) {
            EnglishDramaLocalReportLineView view = new EnglishDramaLocalReportLineView(this);
            view.setData(i, answerList.optJSONObject(i));
            view.setOnVoiceClickListener(voiceClickListener);
            if (from == FROM_LIST) {
                // In list mode webUrlList must have at least as many entries as answerList.
                view.setPath(webUrlList.get(i));
            }
            view.setMode(from);
            lineContainer.addView(view);
        }
    }

    /**
     * Handles only MediaService events tagged with this activity's TAG. Actions 1 and 2 are
     * ignored, and action 3 moves playback on.
     */
    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent event) {
        if (event.getText().equals(TAG)) {
            switch (event.getAction()) {
                case 1:
                case 2:
                    break;
                case 3:
                    // 播放完成后自动播放下一句
                    if (playingIndex >= answerList.length() - 1) {
                        MediaService.stop( this);
                        ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).stopAnimation();
                        playing = false;
                        playingIndex = -1;
                    } else {
                        MediaService.stop( this);
                        ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).stopAnimation();
                        // The next row gets its animation and clip, so an unbroken run plays every
                        // row from the tapped one to the end.
                        playingIndex += 1;
                        playing = true;
                        // The next clip's address comes from webUrlList in list mode, else from
                        // the "path" field of answerList.
                        MediaService.startWithUrlAndTag( this, from == FROM_LIST ? webUrlList.get(playingIndex) : answerList.optJSONObject(playingIndex).optString("path"), TAG);
                        ((EnglishDramaLocalReportLineView) lineContainer.getChildAt(playingIndex)).playAnimation();
                    }
                    break;
            }
        }
    }

    /**
     * 将各句的本地录音地址写回作业模型的题目卡片
     */
    private void updateCardAudioUrls() {
        // Returns early when there is no model, as in list mode, or the model has no cards.
        if (model == null || CommonUtils.isEmpty(model.getCardContents())) {
            return;
        }
        List<AppQuestionDTOBean> cards = model.getCardContents();
        for (int i = 0; i < cards.size(); i++) {
            // Card i takes the "path" of answer i, so answerList must have at least as many
            // entries as there are cards.
            cards.get(i).setLocalAudioUrl(answerList.optJSONObject(i).optString("path"));
        }
    }

    /**
     * Implemented by voiceClickListener; rows call it with their index and their audio path.
     */
    public interface VoiceClickListener {

        void onVoiceClick(int position, String path);

    }

    /**
     * Model mode needs a model; without one a "parameter error" toast is shown and no activity is
     * started.
     */
    public static void start(Context context, int mIndex, int mTotalSize, SpeechCardContentModel model, String json) {
        if (model == null) {
            ToastHelper.showToast(context, "参数异常");
        } else {
            Intent intent = new Intent(context, EnglishDramaReportActivity.class);
            intent.putExtra(KEY_FROM, FROM_MODEL);
            intent.putExtra(KEY_INDEX, mIndex);
            intent.putExtra(KEY_TOTAL_SIZE, mTotalSize);
            intent.putExtra(KEY_MODEL, model);
            intent.putExtra(KEY_JSON, json);
            context.startActivity(intent);
        }
    }

    /**
     * List mode sends no model, so updateCardAudioUrls does nothing and the buttons post only
     * ProgressEvent.
     */
    public static void startWithWebUrls(Context context, int mIndex, int mTotalSize, String json, ArrayList<String> mWebUrlList) {
        Intent intent = new Intent(context, EnglishDramaReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_LIST);
        intent.putExtra(KEY_INDEX, mIndex);
        intent.putExtra(KEY_TOTAL_SIZE, mTotalSize);
        intent.putExtra(KEY_JSON, json);
        intent.putStringArrayListExtra(KEY_WEB_URL_LIST, mWebUrlList);
        context.startActivity(intent);
    }

}
