/*
 * Shows a local report for one card of an English word-practice homework. initData reads the card,
 * its total score and the raw result JSON from the launching intent, and initView then paints the
 * score-band visuals and builds the word list. refreshReport groups the card's questions by word
 * and by question type into LocalEnglishReportWordModel rows for the adapter, and shows each
 * type's header and adapter section only if that type occurs. Tapping an example-audio icon drives
 * MediaService through the shared playing, playingPosition and playingView fields; that state is
 * reset when playback ends, on pause and on destroy. The retry, next and back buttons post an
 * EvaluateReportEvent to EventBus before the activity closes.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.api.PluginEntry;
import com.iflytek.newclass.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.newclass.app_student.modules.speech_homework.adapter.EnglishWordsLocalReportAdapter;
import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.WordReportModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.upload.presenter.SubmitPresenter;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Only the retry and next buttons use this class as their click listener; the back button gets its
 * own anonymous listener in initView.
 */
public class EnglishWordsLocalReportActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Keys for the intent extras that start writes and initData reads back; both sides must use
     * the same key.
     */
    private static final String homeWorkIdKey = "home_work_id";
    private static final String extraResultJson = "extra_result_json";
    private static final String extraStuHwid = "extra_stu_hwid";

    public static final String extraCardPosition = "extra_card_position";
    public static final String extraCardCount = "extra_card_count";
    public static final String extraCardContents = "extra_card_contents";
    public static final String extraCardTotalScore = "extra_card_total_score";

    /**
     * Question-type headers, each set to VISIBLE or GONE in refreshReport depending on whether the
     * card has that type.
     */
    private View readView;// 读词
    private View listenView;// 听音
    private View enToCnView;// 英汉
    private View cnToEnView;// 汉英
    private View spellView;// 拼写
    private RecyclerView wordsList;

    /**
     * Icon of the example sentence now playing; null whenever nothing plays, and passed to
     * stopPlayAnimation on every stop.
     */
    private ImageView playingView;//朗读例句 正在播放
    private ImageView starlightView; // 星光
    private ImageView smileLeftView; // 左笑脸
    private ImageView smileMidView; // 中笑脸
    private ImageView smileRightView; // 右笑脸
    private ImageView leafLeftView; // 左叶子
    private ImageView leafRightView; // 右叶子
    private TextView statusText;
    private TextView rePracticeView, nextView;

    private SubmitPresenter submitPresenter;

    private List<WordReportModel> wordReports = new ArrayList<>();
    /**
     * Holds only the most recently started animation; stopPlayAnimation stops this one, whichever
     * view it is given.
     */
    private AnimationDrawable animation;

    private EnglishWordsLocalReportAdapter adapter;

    /**
     * Raw JSON string from the intent; getResultJson re-serializes it before it is sent in any
     * event.
     */
    private String resultJson;

    private String homeWorkId;
    private String stuHwid;
    /**
     * Position and count are compared as cardPosition >= cardCount - 1 to detect the last card, so
     * with 5 cards the last one has position 4.
     */
    private int cardPosition;
    private int cardCount;
    private int totalScore;
    private SpeechCardContentModel speechCardContent;

    /**
     * Read per user, homework and card with a default of 1, and written back under the same key
     * when the student retries.
     */
    private int practiceCount;

    private List<LocalEnglishReportWordModel> localWords = new ArrayList<>();

    private boolean playing = false;
    /**
     * -1 means no example is playing; otherwise it holds the adapter position passed to
     * clickExampleAudio.
     */
    private int playingPosition = -1;

    /**
     * Packs every argument into the intent; the card content goes in as a Serializable and
     * initData casts it back to SpeechCardContentModel.
     */
    public static void start(Context context, int cardPosition, int cardCount, String homeWorkId, String stuHwid, SpeechCardContentModel speechCardContent, int totalScore, String resultJson) {
        Intent intent = new Intent(context, EnglishWordsLocalReportActivity.class);
        intent.putExtra(extraCardPosition, cardPosition);
        intent.putExtra(extraCardCount, cardCount);
        intent.putExtra(homeWorkIdKey, homeWorkId);
        intent.putExtra(extraStuHwid, stuHwid);
        intent.putExtra(extraResultJson, resultJson);
        intent.putExtra(extraCardContents, speechCardContent);
        intent.putExtra(extraCardTotalScore, totalScore);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_word_speech_report;
    }

    @Override
    public void initData() {
        // Extras that are absent come back as null strings and as 0 for the ints.
        Intent intent = getIntent();
        homeWorkId = intent.getStringExtra(homeWorkIdKey);
        stuHwid = intent.getStringExtra(extraStuHwid);
        resultJson = intent.getStringExtra(extraResultJson);
        cardPosition = intent.getIntExtra(extraCardPosition, 0);
        cardCount = intent.getIntExtra(extraCardCount, 0);
        totalScore = intent.getIntExtra(extraCardTotalScore, 0);
        speechCardContent = (SpeechCardContentModel) intent.getSerializableExtra(extraCardContents);

        // The key joins user id, homework id, the literal "practiceCount" and the card position,
        // e.g. user "u1", homework "h9", card 2 give "u1h9practiceCount2".
        practiceCount = SharedPreferencesHelper.getInt(EnglishWordsLocalReportActivity.this,
                UserManager.INSTANCE.getUserId()+homeWorkId + "practiceCount" + cardPosition, 1);
    }

    @Override
    public void initView() {
        View backView = $(R.id.btn_back);
        rePracticeView = (TextView) $(R.id.tv_rePractice);
        nextView = (TextView) $(R.id.tv_next);

        statusText = (TextView) $(R.id.tv_is_standard);
        readView = $(R.id.tv_read);
        listenView = $(R.id.tv_listener);
        enToCnView = $(R.id.tv_en2cn);
        cnToEnView = $(R.id.tv_cn2en);
        spellView = $(R.id.tv_spell);

        smileLeftView = (ImageView) $(R.id.iv_smile_left);
        smileMidView = (ImageView) $(R.id.iv_smile_mid);
        smileRightView = (ImageView) $(R.id.iv_smile_right);
        starlightView = (ImageView) $(R.id.iv_starlight);
        leafLeftView = (ImageView) $(R.id.iv_leaf_left);
        leafRightView = (ImageView) $(R.id.iv_leaf_right);
        wordsList = (RecyclerView) $(R.id.list_words_report);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both calls use the views found above, so they must run after the lookups.
        updateScoreVisuals();
        refreshReport();
    }

    // 更新评估样式
    private void updateScoreVisuals() {
        // Score bands: below 60 everything is gray and unqualified; 60 to 80 colors the left smile
        // and leaves (qualified); 81 to 89 adds the middle smile (good); 90 to 100 colors all
        // three smiles and the starlight (excellent). A score above 100 matches no branch and
        // leaves the layout's own images.
        if (totalScore < 60) {
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_gray_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_gray_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_gray_leaf_right);
            statusText.setText(R.string.stu_unqualified);
            statusText.setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (totalScore <= 80) {
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            statusText.setText(R.string.stu_qualified);
            statusText.setBackgroundResource(R.drawable.stu_image_ribbon);
        } else if (totalScore < 90) {
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            statusText.setText(R.string.stu_good);
            statusText.setBackgroundResource(R.drawable.stu_image_ribbon);
        } else if (totalScore <= 100) {
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            statusText.setText(R.string.stu_excellent);
            statusText.setBackgroundResource(R.drawable.stu_image_ribbon);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshReport() {
        // On the last card the next button is labeled as submit; with cardCount 0 the bound is -1,
        // so any position of -1 or more counts as last.
        if (cardPosition >= cardCount - 1) {
            nextView.setText("提交");
        } else {
            nextView.setText("继续下一项");
        }
        // 拿到数据
        wordReports.clear();
        List<AppQuestionDTOBean> cardContents = speechCardContent.getCardContents();
        // A card with no questions closes the screen at once and skips building the list.
        if (CommonUtils.isEmpty(cardContents)) {
            finish();
        } else {
            // 重新构造数据

            // 各个题型对应的temp词组
            Set<String> wordNameSet = new HashSet<>();
            Map<String, AppQuestionDTOBean> readWordMap = new HashMap<>();// 读词
            Map<String, AppQuestionDTOBean> listenMap = new HashMap<>();// 听音
            Map<String, AppQuestionDTOBean> enToCnMap = new HashMap<>();// 英汉
            Map<String, AppQuestionDTOBean> cnToEnMap = new HashMap<>();// 汉英
            Map<String, AppQuestionDTOBean> spellMap = new HashMap<>();// 拼写

            AppQuestionDTOBean appQuestionDTOBean;
            // Every question adds its word to the set, so a word appears once however many types
            // it has; within one type a later question with the same word replaces the earlier
            // one. A type other than "33" to "37" still adds the word but fills no map, giving a
            // row whose beans are all null.
            for (int i = 0; i < cardContents.size(); i++) {
                appQuestionDTOBean = cardContents.get(i);
                wordNameSet.add(appQuestionDTOBean.getWordName());
                switch (appQuestionDTOBean.getQuestionType()) {
                    case "33":
                        readWordMap.put(appQuestionDTOBean.getWordName(), appQuestionDTOBean);
                        break;
                    case "34":
                        listenMap.put(appQuestionDTOBean.getWordName(), appQuestionDTOBean);
                        break;
                    case "35":
                        enToCnMap.put(appQuestionDTOBean.getWordName(), appQuestionDTOBean);
                        break;
                    case "36":
                        cnToEnMap.put(appQuestionDTOBean.getWordName(), appQuestionDTOBean);
                        break;
                    case "37":
                        spellMap.put(appQuestionDTOBean.getWordName(), appQuestionDTOBean);
                        break;
                }
            }

            localWords.clear();
            // Rows follow the HashSet's iteration order, not the order of the card's questions; a
            // type missing for a word leaves that bean null.
            for (String wordName : wordNameSet) {
                LocalEnglishReportWordModel localEnglishReportWordModel = new LocalEnglishReportWordModel();
                localEnglishReportWordModel.setContent(wordName);
                localEnglishReportWordModel.setReadBean(readWordMap.get(wordName));
                localEnglishReportWordModel.setEnglishChineseBean(enToCnMap.get(wordName));
                localEnglishReportWordModel.setChineseEnglishBean(cnToEnMap.get(wordName));
                localEnglishReportWordModel.setListenBean(listenMap.get(wordName));
                localEnglishReportWordModel.setSpellBean(spellMap.get(wordName));
                localWords.add(localEnglishReportWordModel);
            }
            // 布局风格
            LinearLayoutManager layoutManager = new LinearLayoutManager(EnglishWordsLocalReportActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // A new layout manager is set on every refresh, not only the first.
            wordsList.setLayoutManager(layoutManager);
            // The first refresh creates the adapter over localWords; later refreshes hand the same
            // list to updateData. Both branches then set the sections and headers the same way.
            if (adapter == null) {
                adapter = new EnglishWordsLocalReportAdapter(
                        EnglishWordsLocalReportActivity.this,
                        localWords);

                // For a card with only spelling questions, applyQuestionTypes turns every section
                // off because hasRead is false, and setSpellSectionVisible(true) just below turns
                // spelling back on.
                applyQuestionTypes(readWordMap.size() > 0, listenMap.size() > 0, enToCnMap.size() > 0,
                        cnToEnMap.size() > 0, spellMap.size() > 0);


                wordsList.setAdapter(adapter);
                adapter.setReadSectionVisible(readWordMap.size() > 0);
                adapter.setListenSectionVisible(listenMap.size() > 0);
                adapter.setEn2ChSectionVisible(enToCnMap.size() > 0);
                adapter.setCh2EnSectionVisible(cnToEnMap.size() > 0);
                adapter.setSpellSectionVisible(spellMap.size() > 0);
                // GONE rather than INVISIBLE, so a missing type's header takes no space.
                readView.setVisibility(readWordMap.size() > 0 ? View.VISIBLE : View.GONE);
                listenView.setVisibility(listenMap.size() > 0 ? View.VISIBLE : View.GONE);
                enToCnView.setVisibility(enToCnMap.size() > 0 ? View.VISIBLE : View.GONE);
                cnToEnView.setVisibility(cnToEnMap.size() > 0 ? View.VISIBLE : View.GONE);
                spellView.setVisibility(spellMap.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                adapter.updateData(EnglishWordsLocalReportActivity.this, localWords);
                applyQuestionTypes(readWordMap.size() > 0, listenMap.size() > 0, enToCnMap.size() > 0,
                        cnToEnMap.size() > 0, spellMap.size() > 0);

                adapter.setReadSectionVisible(readWordMap.size() > 0);
                adapter.setListenSectionVisible(listenMap.size() > 0);
                adapter.setEn2ChSectionVisible(enToCnMap.size() > 0);
                adapter.setCh2EnSectionVisible(cnToEnMap.size() > 0);
                adapter.setSpellSectionVisible(spellMap.size() > 0);
                readView.setVisibility(readWordMap.size() > 0 ? View.VISIBLE : View.GONE);
                listenView.setVisibility(listenMap.size() > 0 ? View.VISIBLE : View.GONE);
                enToCnView.setVisibility(enToCnMap.size() > 0 ? View.VISIBLE : View.GONE);
                cnToEnView.setVisibility(cnToEnMap.size() > 0 ? View.VISIBLE : View.GONE);
                spellView.setVisibility(spellMap.size() > 0 ? View.VISIBLE : View.GONE);
            }

            // The listener is replaced on each refresh and keeps at most one example playing at a
            // time.
            adapter.setAudioListener(new EnglishWordsLocalReportAdapter.OnClickExampleAudioListener() {
                @Override
                public void clickExampleAudio(int position, ImageView ll, AppQuestionDTOBean appQuestionDTOBean) {
                    // Tapping the example that is already playing toggles it off and clears all
                    // playback state.
                    if (playing && playingPosition == position) {
                        MediaService.stopPlay(EnglishWordsLocalReportActivity.this);
                        stopPlayAnimation(playingView);
                        playing = false;
                        playingPosition = -1;
                        playingView = null;
                    } else if (playing) {
                        MediaService.stopPlay(EnglishWordsLocalReportActivity.this);
                        stopPlayAnimation(playingView);

                        playingView = ll;
                        playingPosition = position;
                        playing = true;
                        startPlayAnimation(playingView);
                        // Audio is played from the question's local audio URL.
                        MediaService.startPlay(EnglishWordsLocalReportActivity.this, appQuestionDTOBean.getLocalAudioUrl());
                    } else {
                        playingView = ll;
                        playingPosition = position;
                        playing = true;
                        startPlayAnimation(playingView);
                        MediaService.startPlay(EnglishWordsLocalReportActivity.this, appQuestionDTOBean.getLocalAudioUrl());
                    }
                }
            });
        }
    }

    // 所有题型开关都取读词的结果，随后由调用方逐项重新设置
    private void applyQuestionTypes(boolean hasRead, boolean hasListen, boolean hasEnToCn, boolean hasCnToEn, boolean hasSpell) {
        // Uses the adapter without a null check, so it may only be called once adapter is
        // assigned, as both calls in refreshReport do.
        adapter.setReadSectionVisible(hasRead);
        adapter.setListenSectionVisible(hasRead);
        adapter.setCh2EnSectionVisible(hasRead);
        adapter.setEn2ChSectionVisible(hasRead);
        adapter.setSpellSectionVisible(hasRead);
    }

    public void startPlayAnimation(ImageView imageView) {
        // Only when this background resource turns out to be an AnimationDrawable is it stored in
        // animation and started; otherwise the icon just shows the drawable.
        imageView.setBackgroundResource(R.mipmap.stu_ic_report_play_stop);
        if (imageView.getBackground() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) imageView.getBackground();
            if (!animation.isRunning()) {
                animation.start();
            }
        }
    }

    public void stopPlayAnimation(ImageView imageView) {
        // The stored animation is stopped even when imageView is null, as it is when onPause runs
        // with nothing playing; a null view only skips resetting the icon.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        if (imageView != null) {
            imageView.setBackgroundResource(R.mipmap.stu_ic_report_play);
        }
    }

    @Override
    public void initEvent() {
        rePracticeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 重新练习
        if (viewId == R.id.tv_rePractice) {
            // Retry reopens the practice screen for this card with the final flag true, posts
            // event code 5, stores practiceCount and closes this report.
            EnglishWordsActivity.startFromReport(
                    EnglishWordsLocalReportActivity.this,
                    homeWorkId, stuHwid,
                    cardPosition,
                    cardCount,
                    speechCardContent, true);
            EventBus.getDefault().post(new EvaluateReportEvent(5,cardPosition, totalScore, getResultJson(),speechCardContent));

            // Writes back the same value read in initData, under the same key.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + cardPosition, practiceCount);

            finish();
        } else if (viewId == R.id.tv_next) {
            if (cardPosition >= cardCount - 1) {
                // After the deadline (stateCode 5, no makeup allowed, endTime in milliseconds
                // already past) a dialog is shown and the method returns, so no event is posted
                // and the report stays open.
                if(HomeworkSession.stateCode == 5 && !HomeworkSession.isAllowMakeup && HomeworkSession.endTime < System.currentTimeMillis()) {
                    // 截止时间到了
                    CommonDialog commonDialog = DialogHelper.newInstanceOneKey(
                            "温馨提示",
                            String.valueOf(getResources().getText(R.string.stu_end_time_hint)),
                            "确定");
                    // Only the right button acts; the left one does nothing.
                    commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                        }

                        @Override
                        public void onRightClicked() {
                            // getPlugin(2) is cast to PluginEntry and launched from this activity,
                            // then a WorkRefreshEvent(0, 0) is posted.
                            PluginEntry obj = (PluginEntry) PlugActivatorManager.getInstance().getPlugin(2);
                            obj.launch(EnglishWordsLocalReportActivity.this);
                            EventBus.getDefault().post(new WorkRefreshEvent(0,0));
                        }
                    });

                    DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "english_words_local_report");
                    return;
                }
                // The last card within the deadline posts code 2 and any earlier card posts code
                // 1; both then close the report.
                EventBus.getDefault().post(new EvaluateReportEvent(2,cardPosition, totalScore, getResultJson(),speechCardContent));
            } else {
                EventBus.getDefault().post(new EvaluateReportEvent(1,cardPosition, totalScore, getResultJson(),speechCardContent));
            }
            finish();
        }
    }

    /**
     * EventBus delivers this only while the activity is registered on the default bus.
     */
    @Subscribe
    public void onHomeworkSubmitEvent(HomeworkSubmitEvent event) {
        finish();
    }

    /**
     * The local variable shadows the field, so the field is read as this.resultJson.
     */
    public String getResultJson() {
        String resultJson = "";
        try {
            // Parsing and re-serializing normalizes formatting, e.g. "[1, 2]" becomes "[1,2]";
            // text that is not a JSON array, such as "{}" or "abc", throws JSONException and gives
            // "[]".
            JSONArray list = new JSONArray(this.resultJson);
            resultJson = list.toString();
        } catch (JSONException ex) {
            resultJson = new JSONArray().toString();
        }
        return resultJson;
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only type 3 is handled, and it resets playback like a second tap on the playing example;
        // every other type is ignored.
        switch (event.getType()) {
            // 播放结束，复位播放状态
            case 3:
                MediaService.stopPlay(EnglishWordsLocalReportActivity.this);
                stopPlayAnimation(playingView);
                playing = false;
                playingView = null;
                playingPosition = -1;
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and clearing state here means that on return no icon is left animating and the
        // next tap starts fresh.
        MediaService.stopPlay(EnglishWordsLocalReportActivity.this);
        stopPlayAnimation(playingView);
        playing = false;
        playingView = null;
        playingPosition = -1;
    }

    @Override
    protected void onDestroy() {
        // Playback and the animation are stopped before super.onDestroy runs.
        MediaService.stopPlay(EnglishWordsLocalReportActivity.this);
        stopPlayAnimation(playingView);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back posts event code 4 with the current score and normalized result before the default
        // back handling closes the activity.
        EventBus.getDefault().post(new EvaluateReportEvent(4,cardPosition, totalScore,getResultJson(),this.speechCardContent));
        super.onBackPressed();
    }
}
