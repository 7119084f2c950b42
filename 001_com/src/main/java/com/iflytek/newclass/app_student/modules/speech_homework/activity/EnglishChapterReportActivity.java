/*
 * Shows the result report for one item of an English text practice. initData reads the launch
 * mode, the item's index and count, and a JSON result whose answerList holds one entry per line;
 * initView and the listeners rely on those fields. initView adds one line view per answer, picks
 * star images and rank from the integer score, and wires the two buttons by mode: web-URL mode
 * posts ChapterNavigationEvent, model mode posts EvaluateReportEvent, and each action then
 * finishes. Playback goes through ChapterMediaService, tracked by playing and playingIndex, and a
 * MediaServiceEvent with this class's tag advances to the next line.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.speech_homework.event.ChapterNavigationEvent;
import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.service.ChapterMediaService;
import com.iflytek.app_student.modules.speech_homework.views.EnglishChapterReportLineView;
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
 * 英语课文练习-结果报告页
 */
public class EnglishChapterReportActivity extends BaseMvpActivity {

    /**
     * Launch modes stored under KEY_FROM; the chosen one also goes to each line view through
     * setMode.
     */
    public static final int FROM_MODEL = 0;
    public static final int FROM_WEB_URLS = 1;

    /**
     * Intent extra keys written by the two start methods and read back in initData.
     */
    public static final String KEY_FROM = "key_from";
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_JSON = "key_json";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";
    public static final String KEY_WEB_URL_LIST = "key_web_url_list";

    /**
     * Opens the report in model mode; index is this item's zero-based position among totalSize
     * items and json is the result that initData parses.
     */
    public static void startFromModel(Context context, int index, int totalSize, SpeechCardContentModel model, String json) {
        Intent intent = new Intent(context, EnglishChapterReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_MODEL);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_JSON, json);
        context.startActivity(intent);
    }

    /**
     * Opens the report in web-URL mode with no model, so cardModel stays null there and
     * applyLocalAudioPaths returns at once; webUrls needs one audio entry per answer.
     */
    public static void startFromWebUrls(Context context, int index, int totalSize, String json, ArrayList<String> webUrls) {
        Intent intent = new Intent(context, EnglishChapterReportActivity.class);
        intent.putExtra(KEY_FROM, FROM_WEB_URLS);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_JSON, json);
        intent.putStringArrayListExtra(KEY_WEB_URL_LIST, webUrls);
        context.startActivity(intent);
    }

    /**
     * Passed with every play call and checked in onMediaServiceEvent, so events carrying another
     * tag are ignored.
     */
    public static final String TAG = "EnglishChapterReportActivity";

    private boolean playing = false;

    /**
     * Child index of the line now playing; set to -1 after the user or onPause stops playback.
     */
    private int playingIndex = 0;

    private int fromType = FROM_MODEL;

    /**
     * Stays null when the JSON extra cannot be parsed, which makes initData close the screen.
     */
    private JSONObject resultJson;
    private JSONArray answerList;
    /**
     * Whole-number score used for the rank thresholds; the double is truncated, so 79.9 becomes
     * 79.
     */
    private int score;
    private int index;
    private int totalSize;

    private SpeechCardContentModel cardModel;// 原始模型

    private LinearLayout lineContainer;

    /**
     * Indexed by answer position in web-URL mode; starts empty and a missing extra is replaced by
     * an empty list.
     */
    private List<String> webUrlList = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_chapter_report;
    }

    @Override
    public void initData() {
        // Any exception here is swallowed; fields read before the failure keep their values and
        // the check below decides whether to close.
        try {
            Intent intent = getIntent();
            fromType = intent.getIntExtra(KEY_FROM, FROM_MODEL);
            cardModel = (SpeechCardContentModel) intent.getSerializableExtra(KEY_MODEL);
            resultJson = new JSONObject(intent.getStringExtra(KEY_JSON));
            // optDouble returns NaN when score is absent, and casting NaN to int gives 0, so a
            // missing score ranks as unqualified.
            score = (int) resultJson.optDouble("score");
            answerList = resultJson.optJSONArray("answerList");
            index = intent.getIntExtra(KEY_INDEX, 0);
            totalSize = intent.getIntExtra(KEY_TOTAL_SIZE, 0);
        } catch (Exception e) {
        }

        // Without at least one answer there is nothing to show, so the screen closes with a toast.
        if (resultJson == null || answerList == null || answerList.length() == 0) {
            ToastHelper.showToast(this, "没有报告数据");
            finish();
            return;
        }

        // The URL list is read only in web-URL mode.
        if (fromType != FROM_MODEL) {
            webUrlList = getIntent().getStringArrayListExtra(KEY_WEB_URL_LIST);
            if (webUrlList == null) {
                webUrlList = new ArrayList<>();
            }
        }
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText("课文练习");

        // Children are added in answer order, so getChildAt(i) is the line for answer i throughout
        // the class.
        lineContainer = (LinearLayout) $(R.id.ll_list);

        //填充item
        addLineViews();

        //星星
        if (score < 60) {
            // Under 60 greys out every decoration, marks the result unqualified and swaps the
            // ribbon background.
            $(R.id.iv_leaf_left).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_left);
            $(R.id.iv_leaf_right).setBackgroundResource(R.mipmap.stu_ic_gray_leaf_right);
            $(R.id.image_xing_left).setBackgroundResource(R.mipmap.stu_ic_gray_smile2);
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_unqualified);
            $(R.id.iv_ribbon).setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (score < 80) {
            // 60 to 79 greys the center, right and light stars; for example 72 shows qualified.
            $(R.id.image_xing_center).setBackgroundResource(R.mipmap.stu_ic_gray_smile1);
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_qualified);
        } else if (score < 90) {
            // 80 to 89 greys only the right and light stars; 90 or more keeps every star lit and
            // shows excellent.
            $(R.id.image_xing_right).setBackgroundResource(R.mipmap.stu_ic_gray_smile3);
            $(R.id.image_xing_light).setBackgroundResource(R.mipmap.stu_ic_gray_starlight);
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_good);
        } else {
            ((TextView) $(R.id.tv_result_rank)).setText(R.string.stu_excellent);
        }

        TextView tvRedo = (TextView) $(R.id.tv_redo);
        TextView tvFinish = (TextView) $(R.id.tv_finish);
        // Web-URL mode turns the two buttons into previous-item and next-item navigation.
        if (fromType == FROM_WEB_URLS) {
            tvRedo.setText("返回上一项");
            tvFinish.setText("继续下一项");

            // Previous is hidden on the first item and next on the last; with index 2 of 3,
            // previous shows and next hides.
            tvRedo.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            tvFinish.setVisibility(index >= totalSize - 1 ? View.GONE : View.VISIBLE);

            // A single item has nowhere to go, so the whole button row is hidden.
            if (totalSize == 1) {
                $(R.id.ll_container).setVisibility(View.GONE);
            }

            //返回上一项
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2 is posted for the previous item and 1 for the next; the receiver of
                    // ChapterNavigationEvent performs the move.
                    EventBus.getDefault().post(new ChapterNavigationEvent(index, 2));
                    finish();
                }
            });

            //继续下一项
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the deadline has passed the dialog is shown and the screen stays open
                    // instead of moving on.
                    if (!showEndTimeDialogIfExpired()) {
                        EventBus.getDefault().post(new ChapterNavigationEvent(index, 1));
                        finish();
                    }
                }
            });
        } else {
            // Model mode labels the finish button submit on the last item and continue otherwise.
            tvFinish.setText(index < totalSize - 1 ? "继续下一项" : "提交");

            //重录
            tvRedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts code 5 with the current result, then starts EnglishChapterActivity
                    // with the same model, index and count before closing.
                    EventBus.getDefault().post(new EvaluateReportEvent(5, index, score, resultJson.toString(), cardModel));
                    EnglishChapterActivity.start(EnglishChapterReportActivity.this, cardModel, index, totalSize);
                    finish();
                }
            });

            //继续下一项
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the last item, code 1 is posted without a deadline check; on the last
                    // item the deadline is checked first and code 2 is posted. Both paths copy the
                    // recorded paths into cardModel before posting, so the posted model carries
                    // them.
                    if (index < totalSize - 1) {
                        applyLocalAudioPaths();
                        EventBus.getDefault().post(new EvaluateReportEvent(1, index, score, resultJson.toString(), cardModel));
                        finish();
                    } else {
                        if (!showEndTimeDialogIfExpired()) {
                            applyLocalAudioPaths();
                            EventBus.getDefault().post(new EvaluateReportEvent(2, index, score, resultJson.toString(), cardModel));
                            finish();
                        }
                    }
                }
            });
        }

        //更新评分
        ((TextView) $(R.id.tv_flu_score)).setText(String.valueOf(resultJson.optInt("fluency_score")));
        ((TextView) $(R.id.tv_intege_score)).setText(String.valueOf(resultJson.optInt("integrity_score")));
        ((TextView) $(R.id.tv_accurate_score)).setText(String.valueOf(resultJson.optInt("accuracy_score")));
        ((TextView) $(R.id.tv_standard_score)).setText(String.valueOf(resultJson.optInt("standard_score")));
    }

    /**
     * Returns true and shows a one-button dialog when the homework is past its end time: stateCode
     * is 5, makeup is not allowed and endTime, in milliseconds, is earlier than now. Callers skip
     * their navigation on true.
     */
    private boolean showEndTimeDialogIfExpired() {
        boolean isEndTime = HomeworkSession.stateCode == 5 && !HomeworkSession.isAllowMakeup && HomeworkSession.endTime < System.currentTimeMillis();
        if (isEndTime) {
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    // Confirming posts a WorkRefreshEvent; the left button does nothing.
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_chapter_report");
        }
        return isEndTime;
    }

    @Override
    public void initEvent() {
        // The back icon behaves like onBackPressed: paths applied, code 4 posted, screen closed.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLocalAudioPaths();
                EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, resultJson.toString(), cardModel));
                finish();
            }
        });
    }

    /**
     * Builds one line view per answer, passing the answer's position so voice clicks report it
     * back; in web-URL mode each line also gets its URL from webUrlList at the same position.
     */
    private void addLineViews() {
        EnglishChapterReportLineView lineView = null;
        for (int i = 0; i < answerList.length(); i++) {
            lineView = new EnglishChapterReportLineView(this);
            lineView.setData(i, answerList.optJSONObject(i));
            lineView.setOnVoiceClickListener(speakListener);
            if (fromType == FROM_WEB_URLS) {
                lineView.setPath(webUrlList.get(i));
            }
            lineView.setMode(fromType);
            lineContainer.addView(lineView);
        }
    }

    private OnSpeakListener speakListener = new OnSpeakListener() {
        @Override
        public void onVoiceClick(int position, String url) {
            // One line's url may hold several comma-separated paths, which are played as a list.
            ArrayList<String> paths = splitAudioPaths(url);
            if (playing && playingIndex != position) {
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showPlayIcon();
                playingIndex = position;
                playing = true;
                ChapterMediaService.play(EnglishChapterReportActivity.this, paths, TAG);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showStopIcon();
            } else if (playing) {
                playing = false;
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showPlayIcon();
                playingIndex = -1;
            } else {
                playingIndex = position;
                playing = true;
                ChapterMediaService.play(EnglishChapterReportActivity.this, paths, TAG);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showStopIcon();
            }
        }
    };

    /**
     * Nested interface that extends VoiceClickListener and declares onVoiceClick with a position
     * and URL; speakListener implements it.
     */
    public interface OnSpeakListener extends com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity.VoiceClickListener {
        void onVoiceClick(int position, String url);
    }

    /**
     * Does not call super; it copies the audio paths, posts code 4 with the current result and
     * closes itself.
     */
    @Override
    public void onBackPressed() {
        applyLocalAudioPaths();
        EventBus.getDefault().post(new EvaluateReportEvent(4, index, score, resultJson.toString(), cardModel));
        finish();
    }

    /**
     * Leaving the screen stops audio so it does not keep playing in the background, and resets the
     * playing line's icon.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playing) {
            playing = false;
            ChapterMediaService.stop(this);
            ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showPlayIcon();
            playingIndex = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service on every destroy, whether or not something was playing.
        ChapterMediaService.stop(this);
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        if (!event.getTag().equals(TAG)) return;

        // 当前音频播放结束后自动播放下一条
        if (event.getType() == 3) {
            if (playingIndex < answerList.length() - 1) {
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showPlayIcon();
                playingIndex ++;
                playing = true;
                ChapterMediaService.play(EnglishChapterReportActivity.this, splitAudioPaths(fromType == FROM_WEB_URLS ? webUrlList.get(playingIndex) : answerList.optJSONObject(playingIndex).optString("path")), TAG);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showStopIcon();
            } else {
                playing = false;
                ChapterMediaService.stop(EnglishChapterReportActivity.this);
                ((EnglishChapterReportLineView) lineContainer.getChildAt(playingIndex)).showPlayIcon();
            }
        }
    }

    /**
     * Splits on commas without trimming, so "a.mp3,b.mp3" gives two paths and a single path gives
     * a one-item list.
     */
    private ArrayList<String> splitAudioPaths(String urls) {
        String[] u = urls.split(",");
        ArrayList<String> a = new ArrayList<>();
        for (String url : u) {
            a.add(url);
        }
        return a;
    }

    /**
     * Copies each answer's path into the card content at the same position, so the card model
     * posted afterwards refers to the recorded audio; it does nothing without a model or contents.
     * answerList needs at least as many entries as cardContents.
     */
    private void applyLocalAudioPaths() {
        if (cardModel == null || CommonUtils.isEmpty(cardModel.getCardContents())) return;

        List<AppQuestionDTOBean> cardContents = cardModel.getCardContents();

        for (int i = 0; i < cardContents.size(); i++) {
            //更新每个小项的音频地址
            cardContents.get(i).setLocalAudioUrl(answerList.optJSONObject(i).optString("path"));
        }
    }
}
