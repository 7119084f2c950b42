/*
 * Shows the evaluation report for one item of a text-reading practice. The JSON report arrives in
 * the intent, and the screen builds one line view per entry of answerList, shades the rating area
 * by score and sets up buttons that post EventBus events and then finish. In FROM_DEFAULT mode
 * each line's audio comes from the answer's own path, and the card model travels with every event.
 * In FROM_REVIEW mode the audio comes from webUrls, which is indexed in parallel with answerList.
 * The playing and playingIndex fields are shared by the voice-click listener, onPause and the
 * media-service event handler.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.ProgressEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.ChapterMediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishChapterReportLineView;
import com.iflytek.app_student.tmp.StuConstant;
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
 * 课文练习评测报告
 */
public class EnglishChapterReportActivity extends BaseMvpActivity {

    private LinearLayout listContainer;
    //音频播放标志
    private boolean playing = false;
    /**
     * Index of the child line view whose audio is playing. It is set to -1 after an explicit stop,
     * but it stays on the last line when auto-play runs out.
     */
    private int playingIndex = 0;
    private SpeechCardContentModel contentModel;

    public static final int FROM_DEFAULT = 0;      // 默认来源，带题卡数据
    public static final int FROM_REVIEW = 1;      // 带音频地址列表的来源
    private int from = FROM_DEFAULT;        // 报告页面来源
    public static final String KEY_FROM = "key_from";
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_JSON = "key_json";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    public static final String KEY_WEB_URL_LIST = "key_web_url_list";
    public static final String TAG = "EnglishChapterReportActivity";
    private JSONObject reportJson;
    private JSONArray answerList;//评测的内容拆分成的list
    private List<String> webUrls = new ArrayList<>();//web传过来的音频地址
    private int score;


    /**
     * Position of this item among totalSize items. It drives which buttons show and is carried in
     * every event posted.
     */
    private int index = 0;
    private int totalSize;

    /**
     * Default mode. The model must be Serializable because it is read back with
     * getSerializableExtra.
     */
    public static void start(Context context, int index, int totalSize, SpeechCardContentModel contentModel, String json) {
        Intent starter = new Intent(context, EnglishChapterReportActivity.class);
        starter.putExtra(KEY_FROM, FROM_DEFAULT);
        starter.putExtra(KEY_INDEX, index);
        starter.putExtra(KEY_TOTAL_SIZE, totalSize);
        starter.putExtra(KEY_MODEL, contentModel);
        starter.putExtra(KEY_JSON, json);
        context.startActivity(starter);
    }

    /**
     * Review mode. webUrls needs at least one entry per answerList entry, because lines are
     * matched to URLs by index.
     */
    public static void startWithWebUrls(Context context, int index, int totalSize, String json, ArrayList<String> webUrls) {
        Intent starter = new Intent(context, EnglishChapterReportActivity.class);
        starter.putExtra(KEY_FROM, FROM_REVIEW);
        starter.putExtra(KEY_INDEX, index);
        starter.putExtra(KEY_TOTAL_SIZE, totalSize);
        starter.putExtra(KEY_JSON, json);
        starter.putStringArrayListExtra(KEY_WEB_URL_LIST, webUrls);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter_report;
    }

    @Override
    public void initData() {
        // Any exception here is swallowed, which leaves reportJson or answerList null. The check
        // below then turns that into a toast and finish.
        try {
            Intent intent = getIntent();
            from = intent.getIntExtra(KEY_FROM, FROM_DEFAULT);
            contentModel = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
            reportJson = new JSONObject(intent.getStringExtra(KEY_JSON));
            // optDouble yields NaN when score is absent, and casting NaN to int gives 0, so a
            // missing score falls into the lowest tier. Fractions are truncated: 79.9 becomes 79,
            // which rates as qualified rather than good.
            score = (int) reportJson.optDouble("score");
            answerList = reportJson.optJSONArray("answerList");
            index = intent.getIntExtra(KEY_INDEX, 0);
            totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        } catch (Exception e) {
        }
        // An empty answerList is treated the same as missing data.
        if (reportJson == null || answerList == null || answerList.length() == 0) {
            ToastHelper.showToast(this, "没有报告数据");
            finish();
            return;
        }
        // webUrls is only read in review mode. In default mode it stays an empty list and is never
        // indexed.
        if (from != FROM_DEFAULT) {
            webUrls = getIntent().getStringArrayListExtra(KEY_WEB_URL_LIST);
            if (webUrls == null) {
                webUrls = new ArrayList<>();
            }

        }
    }

    @Override
    public void initView() {
        TextView tvTitle = $(R.id.tv_title);
        tvTitle.setText("课文练习");
        listContainer = $(R.id.ll_list);
        addLineViews();
        // Each tier greys out fewer icons. Below 60 everything is grey, 60 to 79 greys the centre
        // and right smiles and the starlight, and 80 to 89 greys only the right smile and the
        // starlight. For example, 85 greys the right smile and the starlight and shows the good
        // text.
        if (score < 60) {
            $(R.id.iv_leaf_left).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.mipmap.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            TextView tvRank = $(R.id.tv_result_rank);
            tvRank.setText(R.string.stu_unqualified);
            $(R.id.iv_ribbon).setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (score < 80) {
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            TextView tvRank = $(R.id.tv_result_rank);
            tvRank.setText(R.string.stu_qualified);
        } else if (score < 90) {
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            TextView tvRank = $(R.id.tv_result_rank);
            tvRank.setText(R.string.stu_good);
        } else {
            TextView tvRank = $(R.id.tv_result_rank);
            tvRank.setText(R.string.stu_excellent);
        }

        TextView tvRedo = $(R.id.tv_redo);
        TextView tvFinish = $(R.id.tv_finish);
        // Review mode turns the two buttons into previous and next. With totalSize 3 and index 2,
        // previous shows and next is hidden; with index 0, previous is hidden. A single item hides
        // the whole button row.
        if (from == FROM_REVIEW) {
            tvRedo.setText("返回上一项");
            tvFinish.setText("继续下一项");
            tvRedo.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            tvFinish.setVisibility(index >= totalSize - 1 ? View.GONE : View.VISIBLE);
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button posts 2 and the forward button posts 1; going back skips the
                    // deadline check.
                    EventBus.getDefault().post(new ProgressEvent(index, 2));
                    finish();
                }
            });

            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTimeExpired()) {
                        EventBus.getDefault().post(new ProgressEvent(index, 1));
                        finish();
                    }
                }
            });
        } else {
            // On the last item the finish button reads as submit.
            tvFinish.setText(index < totalSize - 1 ? "继续下一项" : "提交");
            // 重做
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redo reports code 5, then reopens the reading page for the same item before
                    // closing this one.
                    EventBus.getDefault().post(new EvaluateReportEvent(5, index, score, reportJson.toString(), contentModel));
                    EnglishChapterActivity.start(EnglishChapterReportActivity.this, contentModel, index, totalSize);
                    finish();
                }
            });

            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving to a non-last item posts code 1 without the deadline check. Only the
                    // final submit, code 2, is blocked when expired. fillCardAudioUrls runs first
                    // so the model sent in the event already carries the answer paths.
                    if (index < totalSize - 1) {
                        fillCardAudioUrls();
                        EventBus.getDefault().post(new EvaluateReportEvent(1, index, score, reportJson.toString(), contentModel));
                        finish();
                    } else {
                        if (!isTimeExpired()) {
                            fillCardAudioUrls();
                            EventBus.getDefault().post(new EvaluateReportEvent(2, index, score, reportJson.toString(), contentModel));
                            finish();
                        }
                    }
                }
            });
        }
        TextView flu_score = $(R.id.tv_flu_score);
        flu_score.setText(String.valueOf(reportJson.optInt("fluency_score")));
        TextView intege_score = $(R.id.tv_intege_score);
        intege_score.setText(String.valueOf(reportJson.optInt("integrity_score")));
        TextView accurate_score = $(R.id.tv_accurate_score);
        accurate_score.setText(String.valueOf(reportJson.optInt("accuracy_score")));
        TextView standard_score = $(R.id.tv_standard_score);
        standard_score.setText(String.valueOf(reportJson.optInt("standard_score")));

    }

    /**
     * 描述: 作业超过结束时间后的操作
     */
    private boolean isTimeExpired() {
        boolean isExpired = false;
        // The deadline only applies when hwStateCode is 5 and make-up is not allowed, and end_time
        // is compared with the current time in milliseconds. When expired, a one-button dialog is
        // shown; its right button asks the homework list to refresh. Returning true keeps callers
        // on this page.
        if (StuConstant.hwStateCode == 5 && !StuConstant.isAllowMakeUp) {
            long currentTime = System.currentTimeMillis();
            if (StuConstant.end_time < currentTime) {
                CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", getResources().getText(R.string.stu_end_time_hint) + "", "确定");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {
                    }

                    @Override
                    public void onRightClicked() {
                        // 刷新作业列表
                        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    }
                });
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_chapter_report");
                isExpired = true;
            }
        }
        return isExpired;
    }

    @Override
    public void initEvent() {
        // Same effect as onBackPressed: write paths back, post code 4, close.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillCardAudioUrls();
                EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, reportJson.toString(), contentModel));
                finish();
            }
        });
    }

    /**
     * Line i shows answer i. In review mode its path comes from webUrls at the same index, so a
     * shorter URL list throws here.
     */
    private void addLineViews() {
        for (int i = 0; i < answerList.length(); i++) {
            EnglishChapterReportLineView view = new EnglishChapterReportLineView(this);
            view.setData(i, answerList.optJSONObject(i));
            view.setOnVoiceClickListener(voiceClickListener);
            if (from == FROM_REVIEW) {
                view.setPath(webUrls.get(i));
            }
            view.setMode(from);
            listContainer.addView(view);
        }
    }

    private VoiceClickListener voiceClickListener = new VoiceClickListener() {
        @Override
        public void onVoiceClick(int position, String path) {
            ArrayList<String> split = splitAudioPaths(path);
            if (playing && playingIndex != position) {
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showPlayIcon();
                playingIndex = position;
                playing = true;
                ChapterMediaService.start(EnglishChapterReportActivity.this, split, TAG);
                ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showStopIcon();
            } else if (playing) {
                playing = false;
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showPlayIcon();
                playingIndex = -1;
            } else {
                playingIndex = position;
                playing = true;
                ChapterMediaService.start(EnglishChapterReportActivity.this, split, TAG);
                ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showStopIcon();
            }
        }
    };

    public interface VoiceClickListener {
        void onVoiceClick(int position, String path);
    }


    @Override
    public void onBackPressed() {
        fillCardAudioUrls();
        EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, reportJson.toString(), contentModel));
        finish();
    }

    /**
     * Stops playback when the page leaves the foreground and resets the icon, so state matches
     * what is shown on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playing) {
            playing = false;
            ChapterMediaService.stop(this);
            ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showPlayIcon();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service unconditionally, even if nothing is playing.
        ChapterMediaService.stop(this);
    }

    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent event) {
        // Only events tagged with this activity's TAG are handled, so playback started elsewhere
        // is ignored. Actions 1 and 2 are accepted but do nothing.
        if (event.getText().equals(TAG)) {
            switch (event.getAction()) {
                case 1:
                    break;
                case 2:
                    break;
                // On completion, play advances to the next line, picking its path the same way
                // addLineViews does: webUrls in review mode, otherwise the answer's path. After
                // the last line, playback stops and playingIndex is left on that line.
                case 3:
                    // 播放结束后自动播放下一条
                    if (playingIndex < answerList.length() - 1) {
                        ChapterMediaService.stop(this);
                        ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showPlayIcon();
                        playingIndex++;
                        playing = true;
                        JSONObject optJSONObject = answerList.optJSONObject(playingIndex);
                        String path = from == FROM_REVIEW ? webUrls.get(playingIndex) : optJSONObject.optString("path");
                        ChapterMediaService.start(this, splitAudioPaths(path), TAG);
                        ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showStopIcon();
                    } else {
                        playing = false;
                        ChapterMediaService.stop(this);
                        ((EnglishChapterReportLineView) listContainer.getChildAt(playingIndex)).showPlayIcon();
                    }
                    break;
            }
        }
    }

    /**
     * Splits a comma-separated path list into separate audio paths. For example, "a.mp3,b.mp3"
     * gives [a.mp3, b.mp3]. String.split drops trailing empty parts, so "a.mp3," gives just
     * [a.mp3].
     */
    private ArrayList<String> splitAudioPaths(String path) {
        String[] split = path.split(",");
        ArrayList<String> result = new ArrayList<>();
        for (String async : split) {
            result.add(async);
        }
        return result;
    }

    // 将评测结果中的音频地址写回题卡
    private void fillCardAudioUrls() {
        // Nothing to write when there is no model or it has no cards. Otherwise card i receives
        // answer i's path, so answerList must have an entry for every card.
        if (contentModel == null || CommonUtils.isEmpty(contentModel.getCardContents())) {
            return;
        }
        List<AppQuestionDTOBean> cardList = contentModel.getCardContents();
        for (int i = 0; i < cardList.size(); i++) {
            AppQuestionDTOBean bean = cardList.get(i);
            JSONObject optJSONObject = answerList.optJSONObject(i);
            String path = optJSONObject.optString("path");
            bean.setLocalAudioUrl(path);
        }
    }
}
