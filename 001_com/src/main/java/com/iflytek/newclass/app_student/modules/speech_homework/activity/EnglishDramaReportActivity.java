/*
 * Shows the scored report for one role-play reading item and routes the student onward. The
 * activity is launched either with a serialized card model or with a list of web audio URLs, and
 * in both cases with a JSON result whose "answerList" yields one playable line view per entry.
 * initData parses the intent extras into fields, initView builds the lines, the score badge and
 * the navigation buttons, and each exit path posts an EventBus event with the index, score and
 * JSON before finishing. Playback is shared state: playing and playingIndex are changed by taps,
 * by the finished-playback event and by onPause.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.newclass.app_student.modules.speech_homework.event.ChapterNavigationEvent;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishDramaLocalReportLineView;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分角色朗读成绩单
 */

public class EnglishDramaReportActivity extends BaseMvpActivity {

    /**
     * Intent extra keys written by the two start methods and read back in initData; KEY_FROM holds
     * FROM_MODEL or FROM_WEB and selects which of the two launch paths the screen follows.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_MODEL = 0;
    public static final int FROM_WEB = 1;
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_JSON = "key_json";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    public static final String KEY_WEB_URL_LIST = "key_web_url_list";

    public static final String TAG = "EnglishDramaReportActivity";

    private SpeechCardContentModel model;
    private JSONObject resultJson;
    private JSONArray answerList;
    /**
     * Whole-number overall score used both for the badge tier in initView and in each
     * EvaluateReportEvent; the int cast drops the fractional part from the JSON.
     */
    private int score;
    private LinearLayout listContainer;
    private int index;
    private int totalSize;
    // 媒体播放
    private boolean playing = false;
    /**
     * Index of the line whose audio is playing, which is also its child index in listContainer; it
     * is set to -1 whenever playing becomes false, so it only has meaning while playing is true.
     */
    private int playingIndex = 0;
    private int from = FROM_MODEL;//来源模式
    /**
     * Starts as an empty list so it is not null; in web mode initData replaces it with the extra,
     * and entry i is the audio for answer i.
     */
    private List<String> webUrls = new ArrayList<>();

    /**
     * Refuses to launch without a model and shows a toast instead; resultJson goes in as a raw
     * string and is parsed only in initData.
     */
    public static void start(Context context, int index, int totalSize, SpeechCardContentModel model, String resultJson) {
        if (model == null) {
            ToastHelper.showToast(context, "参数异常");
        } else {
            Intent intent = new Intent(context, EnglishDramaReportActivity.class);
            intent.putExtra(KEY_FROM, FROM_MODEL);
            intent.putExtra(KEY_INDEX, index);
            intent.putExtra(KEY_TOTAL_SIZE, totalSize);
            intent.putExtra(KEY_MODEL, model);
            intent.putExtra(KEY_JSON, resultJson);
            context.startActivity(intent);
        }
    }

    /**
     * Web-mode launch passes no model, so model is null for the whole screen, fillLocalAudioUrls
     * does nothing and each posted EvaluateReportEvent carries null.
     */
    public static void startWithWebUrls(Context context, int index, int totalSize, String resultJson, ArrayList<String> webUrls) {
        Intent intent = new Intent(context, EnglishDramaReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_WEB);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_JSON, resultJson);
        intent.putStringArrayListExtra(KEY_WEB_URL_LIST, webUrls);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_drama_report;
    }

    @Override
    public void initData() {
        // Any exception here is swallowed, leaving the fields not yet assigned at their defaults;
        // the null and empty checks below then turn a missing or unparsable report into a toast
        // and finish.
        try {
            Intent intent = getIntent();
            from = intent.getIntExtra(KEY_FROM, FROM_MODEL);
            model = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
            resultJson = new JSONObject(intent.getStringExtra(KEY_JSON));
            // optDouble returns NaN when "score" is absent and casting NaN to int gives 0, so a
            // report without a score lands in the lowest tier; 87.6 becomes 87.
            score = (int) resultJson.optDouble("score");
            answerList = resultJson.optJSONArray("answerList");
            index = intent.getIntExtra(KEY_INDEX, 0);
            totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        } catch (Exception ignore) {
        }
        // An empty answerList is handled the same as no report, since there would be no lines to
        // show and no paths to copy into the model.
        if (resultJson == null || answerList == null || answerList.length()==0) {
            ToastHelper.showToast(this, "没有报告数据");
            finish();
            return;
        }
        // Model mode never reads the URL list, so webUrls stays empty there.
        if (from != FROM_MODEL) {
            webUrls = getIntent().getStringArrayListExtra(KEY_WEB_URL_LIST);
            if (webUrls == null) {
                webUrls = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are copied into the model before the event is posted, so the receiver gets
                // the model with its local audio URLs filled in; onBackPressed does the same and
                // also posts code 4.
                fillLocalAudioUrls();
                EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, resultJson.toString(), model));
                finish();
            }
        });

        listContainer = (LinearLayout) $(R.id.ll_list);
        addReportLines();

        // Tiers are tested from the bottom up, and each lower tier greys out more decorations:
        // below 60 the leaves, all smiles, the star light and the ribbon change; 60 to 79 greys
        // the centre and right smiles and the light; 80 to 89 greys only the right smile and the
        // light; 90 and above keeps the defaults. For example 75 fails the first test and matches
        // the second, so it reads as qualified.
        if (score < 60) {
            $(R.id.iv_leaf_left).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.mipmap.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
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
        // Web mode reuses the two buttons as previous item and next item, replacing their layout
        // text.
        if (from == FROM_WEB) {
            tvRedo.setText("返回上一项");
            tvFinish.setText("继续下一项");
            // Previous is hidden on the first item and next on the last; with index 2 of totalSize
            // 3, previous shows and next is gone, and with a single item the whole button row is
            // hidden.
            tvRedo.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            tvFinish.setVisibility(index < totalSize - 1 ? View.VISIBLE : View.GONE);
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The backward button posts 2 and the forward button posts 1 with the current
                    // index; the subscriber does the moving and this screen just closes.
                    EventBus.getDefault().post(new ChapterNavigationEvent(index, 2));
                    finish();
                }
            });

            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showEndTimeDialogIfNeeded()) {
                        EventBus.getDefault().post(new ChapterNavigationEvent(index, 1));
                        finish();
                    }
                }
            });

        } else {
            // In model mode the finish button doubles as submit on the last item: with totalSize
            // 3, indexes 0 and 1 show continue and index 2 shows submit.
            tvFinish.setText(index < totalSize - 1 ? "继续下一项" : "提交");
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重做
                    EventBus.getDefault().post(new EvaluateReportEvent(5, index, score, resultJson.toString(), model));
                    // Redo posts code 5, then reopens the reading screen for the same model and
                    // index and closes this report.
                    EnglishDramaActivity.start(EnglishDramaReportActivity.this, model, index, totalSize);
                    finish();
                }
            });

            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving to the next item posts code 1 with no deadline check; only the final
                    // submit, code 2, goes through showEndTimeDialogIfNeeded, and nothing is
                    // posted while the dialog is up.
                    if (index < totalSize - 1) {
                        //继续下一项
                        fillLocalAudioUrls();
                        EventBus.getDefault().post(new EvaluateReportEvent(1, index, score, resultJson.toString(), model));
                        finish();
                    } else {
                        // 提交
                        if (!showEndTimeDialogIfNeeded()) {
                            fillLocalAudioUrls();
                            EventBus.getDefault().post(new EvaluateReportEvent(2, index, score, resultJson.toString(), model));
                            finish();
                        }
                    }
                }
            });
        }

        ((TextView) $(R.id.tv_flu_score)).setText(String.valueOf(resultJson.optInt("fluency_score")));
        ((TextView) $(R.id.tv_intege_score)).setText(String.valueOf(resultJson.optInt("integrity_score")));
        ((TextView) $(R.id.tv_accurate_score)).setText(String.valueOf(resultJson.optInt("accuracy_score")));
        ((TextView) $(R.id.tv_standard_score)).setText(String.valueOf(resultJson.optInt("standard_score")));
    }


    /**
     * Returns true when it has shown the deadline dialog, so callers skip their event and finish;
     * false means the caller may go on.
     */
    private boolean showEndTimeDialogIfNeeded() {
        // The dialog appears only for homework type 5 that is not temporary, once
        // HomeworkSession.endTime is earlier than the device clock.
        if (HomeworkSession.stateCode == 5 && !HomeworkSession.isAllowMakeup && HomeworkSession.endTime < System.currentTimeMillis()) {
            CommonDialog instance = DialogHelper.newInstanceOneKey("温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
            instance.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    ((PluginService) PlugActivatorManager.getInstance().getPlugin(2)).launch(EnglishDramaReportActivity.this);
                    // The dialog's only button launches the plugin registered under 2 with this
                    // activity and posts a WorkRefreshEvent; the report screen itself is not
                    // finished here.
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(instance, getSupportFragmentManager(), "english_drama_report");
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back icon, so the system back key also hands the filled model back with
        // code 4.
        fillLocalAudioUrls();
        EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, resultJson.toString(), model));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and the running line animation so audio does not
        // continue in the background; playingIndex is reset along with playing to keep the pair
        // consistent.
        if (playing == true) {
            playing = false;
            MediaService.stop(EnglishDramaReportActivity.this);
            ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).stopAnimation();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service with no state check, which also covers playback started after the last
        // onPause.
        MediaService.stop(EnglishDramaReportActivity.this);
    }

    /**
     * 添加报告内容视图
     */
    private void addReportLines() {
        // One line view per answer entry, added in order, so listContainer child i and the
        // position its click listener reports both equal answer index i; every
        // getChildAt(playingIndex) call depends on that.
        for (int i = 0; i < answerList.length(); i++) {
            EnglishDramaLocalReportLineView view = new EnglishDramaLocalReportLineView(this);
            view.setData(i,answerList.optJSONObject(i));
            view.setOnVoiceClickListener(speakListener);
            if (from == FROM_WEB) {
                // Web mode expects webUrls to hold one URL for each answer entry in the same
                // order; the mode is passed on so the view knows which kind of source it holds.
                view.setPath(webUrls.get(i));
            }
            view.setMode(from);
            listContainer.addView(view);
        }

    }

    private OnSpeakListener speakListener = new OnSpeakListener() {
        @Override
        public void onVoiceClick(int position, String localPath) {
            // 播放录音
            if (playing == true && playingIndex != position) {
                MediaService.stop(EnglishDramaReportActivity.this);
                ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).stopAnimation();
                playingIndex = position;
                playing = true;
                MediaService.play(EnglishDramaReportActivity.this, localPath, TAG);
                ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).playAnimation();
            } else if(playing==true){
                //停止播放
                playing = false;
                MediaService.stop(EnglishDramaReportActivity.this);
                ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).stopAnimation();
                playingIndex = -1;
            } else {
                playingIndex = position;
                playing = true;
                MediaService.play(EnglishDramaReportActivity.this, localPath, TAG);
                ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).playAnimation();
            }
        }
    };

    /**
     * 播放结束通知事件
     *
     * @param event
     */
    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // The tag filter drops events from playback that other screens sharing the service
        // started.
        if (event.getTag().equals(TAG)) {
            switch (event.getType()) {
                // Type 3 is handled as playback finished. It auto-plays the next answer using that
                // answer's "path", or its web URL in web mode. After the last line it stops, resets
                // that line's view and clears the playing state.
                case 3:
                    // 播放结束，自动播放下一条
                    if (playingIndex < answerList.length() - 1) {
                        MediaService.stop(EnglishDramaReportActivity.this);
                        ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).stopAnimation();
                        playingIndex++;
                        playing = true;
                        MediaService.play(EnglishDramaReportActivity.this, from == FROM_WEB ? webUrls.get(playingIndex) : answerList.optJSONObject(playingIndex).optString("path"), TAG);
                        ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).playAnimation();
                    } else {
                        MediaService.stop(EnglishDramaReportActivity.this);
                        ((EnglishDramaLocalReportLineView)listContainer.getChildAt(playingIndex)).stopAnimation();
                        playing = false;
                        playingIndex = -1;
                    }
                    break;

            }
        }

    }

    /**
     * 录音回调
     */
    public interface OnSpeakListener extends com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity.VoiceClickListener {
        /**
         * 音频播放
         */
        void onVoiceClick(int position, String localPath);
    }

    /**
     * Copies each answer's "path" into the card content at the same index, overwriting its local
     * audio URL, and expects answerList to hold an entry for each card content; it does nothing
     * when model is null or has no contents.
     */
    private void fillLocalAudioUrls() {
        if (model != null && !CommonUtils.isEmpty(model.getCardContents())) {
            List<AppQuestionDTOBean> cardContents = model.getCardContents();
            for (int i = 0; i < cardContents.size(); i++) {
                cardContents.get(i).setLocalAudioUrl(answerList.optJSONObject(i).optString("path"));
            }
        }
    }
}
