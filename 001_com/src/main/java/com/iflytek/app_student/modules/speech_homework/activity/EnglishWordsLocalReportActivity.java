/*
 * Shows the local score report for one card of an English word speech homework and sends the
 * student on to re-practice, the next card, or submission. initData reads the card position,
 * count, ids, total score, result JSON and serialized card contents from the launching Intent.
 * initView relies on those fields to paint the score band and build one report row per distinct
 * word, grouping the card's questions by question type. Row taps drive one shared playback state
 * (isAudioPlaying, playingPosition, playingView, playingAnimation), which MediaService calls, a
 * media event, onPause and onDestroy also reset. The re-practice, next and back paths each post an
 * EvaluateReportEvent with the card position, score, normalized result JSON and card contents,
 * except when the expired-homework dialog is shown instead.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.app_student.modules.speech_homework.adapter.LocalWordReportAdapter;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.WordReportModel;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.presenter.SubmitPresenter;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;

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
 * The re-practice and next buttons registered in initEvent share the single onClick dispatcher,
 * which branches on the clicked view's id.
 */
public class EnglishWordsLocalReportActivity extends BaseMvpActivity implements View.OnClickListener{

    /**
     * Intent extra keys. start writes all seven and initData reads all seven back, so a renamed
     * key must change in both places.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_STU_HWID = "extra_stu_hwid";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_RESULT_JSON = "extra_result_json";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    public static final String EXTRA_CARD_TOTAL_SCORE = "extra_card_total_score";

    /**
     * The code treats cardCount - 1 as the last position. Any cardPosition at or past it counts as
     * the last card.
     */
    private int cardPosition;
    private TextView standardText;
    private View readView,listenView,englishToChineseView,chineseToEnglishView,spellView;
    private ImageView smileLeftView,smileMidView,smileRightView,starlightView,leafLeftView,leafRightView;
    private int cardCount;
    private String stuHwid;
    private RecyclerView wordsRecyclerView;
    private TextView rePracticeView, nextView;
    private String homeWorkId;
    private ImageView playingView;
    private SubmitPresenter submitPresenter;
    /**
     * Packs everything initData later reads. The card contents are read back with
     * getSerializableExtra and cast to SpeechCardContentModel, so the model has to stay
     * Serializable.
     */
    public static void start(Context context, int cardPosition, int cardCount,
                             String homeWorkId, String stuHwid, SpeechCardContentModel speechCardContents,
                             int totalScore,String resultJson){
        Intent intent = new Intent(context, EnglishWordsLocalReportActivity.class);
        intent.putExtra(EXTRA_CARD_POSITION,cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT,cardCount);
        intent.putExtra(EXTRA_HOME_WORK_ID,homeWorkId);
        intent.putExtra(EXTRA_STU_HWID,stuHwid);
        intent.putExtra(EXTRA_RESULT_JSON,resultJson);
        intent.putExtra(EXTRA_CARD_CONTENTS,speechCardContents);
        intent.putExtra(EXTRA_CARD_TOTAL_SCORE, totalScore);
        context.startActivity(intent);
    }

    private List<WordReportModel> wordReports = new ArrayList<>();
    /**
     * One entry per distinct word name, rebuilt by loadWords and given to the adapter either on
     * creation or through setData.
     */
    private List<LocalEnglishReportWordModel> reportWords = new ArrayList<>();

    private LocalWordReportAdapter adapter;
    /**
     * isAudioPlaying and playingPosition (-1 when idle) identify the row whose audio is playing,
     * and playingView is that row's icon. All three are reset together wherever playback stops.
     */
    private boolean isAudioPlaying = false;
    private int playingPosition = -1;
    private AnimationDrawable playingAnimation;
    private String resultJson;
    private SpeechCardContentModel speechCardContent;
    private int totalScore;
    /**
     * Loaded from preferences in initData and written back under the same key when the student
     * chooses re-practice.
     */
    private int practiceCount;

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_word_speech_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        stuHwid = intent.getStringExtra(EXTRA_STU_HWID);
        resultJson = intent.getStringExtra(EXTRA_RESULT_JSON);
        // Missing position, count and score extras all default to 0.
        cardPosition = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        cardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        totalScore = intent.getIntExtra(EXTRA_CARD_TOTAL_SCORE,0);
        speechCardContent = (SpeechCardContentModel) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        // The key joins the user id, homework id, the literal practiceCount and the card position,
        // so each user, homework and card keeps its own value. For example, user u1, homework h9
        // and card 2 give u1h9practiceCount2. A missing entry reads as 1.
        practiceCount = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+ homeWorkId+"practiceCount"+cardPosition, 1);
    }

    @Override
    public void initView() {
        View backView = $(R.id.btn_back);
        rePracticeView = $(R.id.tv_rePractice);
        nextView = $(R.id.tv_next);
        standardText = $(R.id.tv_is_standard);
        readView = $(R.id.tv_read);
        listenView = $(R.id.tv_listener);
        englishToChineseView = $(R.id.tv_en2cn);
        chineseToEnglishView = $(R.id.tv_cn2en);
        spellView = $(R.id.tv_spell);
        smileLeftView = $(R.id.iv_smile_left);
        smileMidView = $(R.id.iv_smile_mid);
        smileRightView = $(R.id.iv_smile_right);
        starlightView = $(R.id.iv_starlight);
        leafLeftView = $(R.id.iv_leaf_left);
        leafRightView = $(R.id.iv_leaf_right);
        wordsRecyclerView = $(R.id.list_words_report);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both calls use totalScore and speechCardContent, which initData sets, so initData must
        // already have run.
        initScoreViews();
        loadWords();
    }

    /**
     * Picks the icon and label set by score band. Below 60 is all gray and unqualified, 60 to 80
     * is qualified, 81 to 89 is good, and 90 to 100 is excellent. For example, 80 takes the <=80
     * branch and shows qualified, while 85 shows good. A score above 100 matches no branch and
     * leaves the layout's default images and text in place.
     */
    private void initScoreViews() {
        if(totalScore<60){
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_gray_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_gray_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_gray_leaf_right);
            standardText.setText(R.string.stu_unqualified);
            standardText.setBackgroundResource(R.mipmap.stu_ic_state_bg);
        }else if(totalScore<=80){
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            standardText.setText(R.string.stu_qualified);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        }else if(totalScore<90){
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            standardText.setText(R.string.stu_good);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        }else if(totalScore<=100){
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_smile3);
            starlightView.setImageResource(R.mipmap.stu_ic_starlight);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            standardText.setText(R.string.stu_excellent);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        }
    }



    private void loadWords() {
        // With cardCount 5, position 4 gives 4 >= 4 and the button reads Submit, while position 3
        // reads Continue to next item. A cardCount of 0 also counts as the last card, since 0 >=
        // -1.
        if(cardPosition>=cardCount-1){
            nextView.setText("提交");
        }else{
            nextView.setText("继续下一项");
        }
        wordReports.clear();
        List<AppQuestionDTOBean> cardContents = speechCardContent.getCardContents();
        // With no questions there is nothing to report. finish does not stop this method, so the
        // return is what keeps the rest from running.
        if(CommonUtils.isEmpty(cardContents)){
            finish();
            return;
        }
        // The HashSet merges repeated word names into one row and does not keep card order, so
        // rows may appear in a different order than the questions.
        Set<String> contents = new HashSet<>();
        // One map per question type, keyed by word name. If a word has two questions of the same
        // type, the later one overwrites the earlier one.
        Map<String, AppQuestionDTOBean> readBeans = new HashMap<>();
        Map<String, AppQuestionDTOBean> listenBeans = new HashMap<>();
        Map<String, AppQuestionDTOBean> en2ChBeans = new HashMap<>();
        Map<String, AppQuestionDTOBean> ch2EnBeans = new HashMap<>();
        Map<String, AppQuestionDTOBean> spellBeans = new HashMap<>();

        for (int i = 0; i < cardContents.size(); i++) {
            AppQuestionDTOBean bean = cardContents.get(i);
            String wordContent = bean.getWordName();
            contents.add(wordContent);
            String typeCode = bean.getQuestionType();
            // group the questions of each word by question type
            switch (typeCode){
                // Type codes outside 33 to 37 fall through the switch, so the word still gets a
                // row but none of its type slots is filled.
                case "33":
                    readBeans.put(wordContent,bean);
                    break;
                case "34":
                    listenBeans.put(wordContent,bean);
                    break;
                case "35":
                    en2ChBeans.put(wordContent,bean);
                    break;
                case "36":
                    ch2EnBeans.put(wordContent,bean);
                    break;
                case "37":
                    spellBeans.put(wordContent,bean);
                    break;
            }

        }
        reportWords.clear();
        // Each row gets its word's question of each type, or null where that word has no question
        // of that type.
        for (String content : contents){
            LocalEnglishReportWordModel reportWord = new LocalEnglishReportWordModel();
            reportWord.setContent(content);
            reportWord.setReadBean(readBeans.get(content));
            reportWord.setEnglishChineseBean(en2ChBeans.get(content));
            reportWord.setChineseEnglishBean(ch2EnBeans.get(content));
            reportWord.setListenBean(listenBeans.get(content));
            reportWord.setSpellBean(spellBeans.get(content));
            reportWords.add(reportWord);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wordsRecyclerView.setLayoutManager(layoutManager);
        // The first call creates the adapter, and later calls reuse it and pass the new list
        // through setData. In both branches, the per-type setters and header visibility end up
        // enabled only for types that have at least one question.
        if(adapter ==null) {
            adapter = new LocalWordReportAdapter(this, reportWords);
            updateWordTypeFlags(readBeans.size()>0,listenBeans.size()>0,en2ChBeans.size()>0,ch2EnBeans.size()>0,spellBeans.size()>0);
            wordsRecyclerView.setAdapter(adapter);
            adapter.setReadEnabled(readBeans.size()>0);
            adapter.setListenEnabled(listenBeans.size()>0);
            adapter.setEn2chEnabled(en2ChBeans.size()>0);
            adapter.setCh2enEnabled(ch2EnBeans.size()>0);
            adapter.setSpellEnabled(spellBeans.size()>0);

            readView.setVisibility(readBeans.size()>0?View.VISIBLE:View.GONE);
            listenView.setVisibility(listenBeans.size()>0?View.VISIBLE:View.GONE);
            englishToChineseView.setVisibility(en2ChBeans.size()>0?View.VISIBLE:View.GONE);
            chineseToEnglishView.setVisibility(ch2EnBeans.size()>0?View.VISIBLE:View.GONE);
            spellView.setVisibility(spellBeans.size()>0?View.VISIBLE:View.GONE);


        }else {
            adapter.setData(this,reportWords);
            updateWordTypeFlags(readBeans.size()>0,listenBeans.size()>0,en2ChBeans.size()>0,ch2EnBeans.size()>0,spellBeans.size()>0);
            adapter.setReadEnabled(readBeans.size()>0);
            adapter.setListenEnabled(listenBeans.size()>0);
            adapter.setEn2chEnabled(en2ChBeans.size()>0);
            adapter.setCh2enEnabled(ch2EnBeans.size()>0);
            adapter.setSpellEnabled(spellBeans.size()>0);
            readView.setVisibility(readBeans.size()>0?View.VISIBLE:View.GONE);
            listenView.setVisibility(listenBeans.size()>0?View.VISIBLE:View.GONE);
            englishToChineseView.setVisibility(en2ChBeans.size()>0?View.VISIBLE:View.GONE);
            chineseToEnglishView.setVisibility(ch2EnBeans.size()>0?View.VISIBLE:View.GONE);
            spellView.setVisibility(spellBeans.size()>0?View.VISIBLE:View.GONE);
        }
        // The listener is replaced on every loadWords call. For example, with row 0 playing and
        // row 2 tapped, MediaService stops, row 0's icon returns to static, playingPosition
        // becomes 2, and row 2's local audio starts. Tapping the row that is already playing stops
        // it and returns to idle.
        adapter.setAudioClickListener(new LocalWordReportAdapter.WordAudioClickListener() {
            @Override
            public void clickExampleAudio(int position, ImageView view, AppQuestionDTOBean bean) {
                if(isAudioPlaying && playingPosition == position){
                    MediaService.stop(EnglishWordsLocalReportActivity.this);
                    stopPlayAnimation(playingView);
                    isAudioPlaying = false;
                    playingPosition = -1;
                    playingView = null;
                    // 停止当前  不播放
                }else if (isAudioPlaying){
                    // 停止当前 播放
                    MediaService.stop(EnglishWordsLocalReportActivity.this);
                    stopPlayAnimation(playingView);
                    playingView = view;
                    playingPosition = position;
                    isAudioPlaying = true;
                    startPlayAnimation(playingView);
                    MediaService.startWithUrl(EnglishWordsLocalReportActivity.this, bean.getLocalAudioUrl());
                    return;
                }else {
                    playingView = view;
                    playingPosition = position;
                    isAudioPlaying = true;
                    startPlayAnimation(playingView);
                    MediaService.startWithUrl(EnglishWordsLocalReportActivity.this, bean.getLocalAudioUrl());
                    return;
                }
            }
        });
    }

    private void updateWordTypeFlags(boolean hasReadPage, boolean hasListen, boolean hasEn2Ch, boolean hasCh2En, boolean hasSpell) {
        adapter.setReadEnabled(hasReadPage);
        adapter.setListenEnabled(hasReadPage);
        adapter.setCh2enEnabled(hasReadPage);
        adapter.setEn2chEnabled(hasReadPage);
        adapter.setSpellEnabled(hasReadPage);
    }

    /**
     * Sets the stop drawable as the icon's background. When that resource is an AnimationDrawable,
     * it is kept in playingAnimation so stopPlayAnimation can stop it later. Only the most
     * recently started animation is remembered.
     */
    public void startPlayAnimation(ImageView playingView){
        playingView.setBackgroundResource(R.mipmap.stu_ic_report_play_stop);
        if (playingView.getBackground() instanceof AnimationDrawable) {
            playingAnimation = (AnimationDrawable)playingView.getBackground();
            if (!playingAnimation.isRunning()){
                //Animation非运行态才开始新Animation
                playingAnimation.start();
            }

        }
    }

    /**
     * Stops whichever animation startPlayAnimation last stored, then restores the static play icon
     * on the given view. A null view is accepted, which is the case once playback state has
     * already been cleared.
     */
    public void stopPlayAnimation(ImageView playingView){
        if (playingAnimation != null && playingAnimation.isRunning()) {
            //新一个Animation的开始也将最后一个Animation停止
            playingAnimation.stop();
        }
        if(playingView!=null) {
            playingView.setBackgroundResource(R.mipmap.stu_ic_report_play);
        }
    }

    @Override
    public void initEvent() {
        rePracticeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The practice screen for the same card is started before this one finishes, and the event
        // carries this attempt's score and result JSON. The event's first argument differs by
        // exit: 5 here, 2 for submit, 1 for next and 4 for back.
        if (id == R.id.tv_rePractice) {
            EnglishWordsActivity.startFromReport(this, homeWorkId, stuHwid, cardPosition, cardCount,speechCardContent,true);
            EventBus.getDefault().post(new EvaluateReportEvent(5,cardPosition,totalScore,getResultJson(),speechCardContent));
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId()+ homeWorkId+"practiceCount"+cardPosition, practiceCount);
            finish();
        } else if (id == R.id.tv_next) {
            // On the last card, submission can be blocked. When StuConstant reports state code 5,
            // make-up is not allowed and end_time is already past, a one-button dialog is shown
            // and the method returns without posting an event or finishing.
            if(cardPosition>=cardCount-1){
                if (StuConstant.hwStateCode == 5 && !StuConstant.isAllowMakeUp && StuConstant.end_time < System.currentTimeMillis()) {//已提交作业不允许补做，但是提交又经超过有效期，弹提示
                    CommonDialog oneKeyDialog = DialogHelper.newInstanceOneKey("温馨提示",
                            String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
                    oneKeyDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {

                        }

                        // The dialog's only button stops the messaging service that PlugManager
                        // returns for 2 and posts a WorkRefreshEvent(0, 0). The report itself
                        // stays open.
                        @Override
                        public void onRightClicked() {
                            ((MessageService) PlugManager.getInstance().
                                    getPlug(2)).stopService(EnglishWordsLocalReportActivity.this);
                            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                        }
                    });
                    DialogFragmentHelper.showFragmentDialog(oneKeyDialog,
                            getSupportFragmentManager(),
                            "english_words_local_report");
                    return;
                }

                // The last card posts action 2. Any earlier card posts action 1 to move on.
                EventBus.getDefault().post(new EvaluateReportEvent(2,cardPosition,totalScore,getResultJson(),speechCardContent));
            }else{
                EventBus.getDefault().post(new EvaluateReportEvent(1,cardPosition,totalScore,getResultJson(),speechCardContent));
            }
            // Reached by both next branches, since the dialog branch has already returned.
            finish();
        }
    }
    /**
     * Closes the report once a homework submission event arrives.
     */
    @Subscribe
    public void onHomeworkSubmitEvent(HomeworkSubmitEvent event) {
        finish();
    }

    /**
     * Parses resultJson and re-serializes it, so receivers get a JSON array string. Text that does
     * not parse as an array, such as a JSON object or plain words, throws JSONException and yields
     * an empty array, [], instead.
     */
    public String getResultJson(){
        String json;
        try{
            json = new JSONArray(resultJson).toString();
        }catch (JSONException e){
            json = new JSONArray().toString();
        }
        return json;
    }

    @Subscribe
    public void onMediaServiceEvent(SpeechActionEvent event){
        // Actions 1 and 2, and any value not listed, leave playback as it is.
        switch (event.getAction()){
            case 1:
                break;
            case 2:
                break;
            case 3:
                // only this action resets the playback state
                MediaService.stop(this);
                stopPlayAnimation(playingView);
                isAudioPlaying = false;
                playingView = null;
                playingPosition = -1;
                break;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops audio and clears the playing row, so returning later starts
        // idle with no row showing the stop icon.
        super.onPause();
        MediaService.stop(this);
        stopPlayAnimation(playingView);
        isAudioPlaying = false;
        playingView = null;
        playingPosition = -1;
    }

    @Override
    protected void onDestroy() {
        // Stops audio and its animation before the base teardown, so playback does not continue
        // after the screen is gone.
        MediaService.stop(this);
        stopPlayAnimation(playingView);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back posts the event with action 4 before the default back handling closes the screen.
        EventBus.getDefault().post(new EvaluateReportEvent(4,cardPosition,totalScore,getResultJson(),speechCardContent));
        super.onBackPressed();
    }

}
