/*
 * Shows the report for an English word practice. initData reads a parcelable report response, plus
 * this report's position and the total count, from the launching intent; initView reads those
 * fields, so initData has to run first. initView then draws the rating header and the wrong-word
 * grid, and builds a word table that merges results from five practice types. One word row at a
 * time can play audio through MediaService; isPlaying, playingIndex, playingView and
 * animationDrawable track that row and are reset by a repeat click, a MediaServiceEvent with state
 * 3, and onPause. The next button posts a NextQuestionEvent and closes the screen.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.ErrorWordsAdapter;
import com.iflytek.app_student.modules.homepage.adapter.WordsReportAdapter;
import com.iflytek.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.app_student.modules.homepage.model.WordsListViewItemModel;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.speech_homework.event.NextQuestionEvent;
import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnglishWordsOnlineReportActivity extends BaseMvpActivity {


    /**
     * Intent extra keys written by start and read back in initData, so both sides must use the
     * same constants.
     */
    private static final String KEY_RESPONSE = "response";
    private static final String KEY_INDEX = "mIndex";
    private static final String KEY_TOTAL = "total";

    //大声朗读
    private static final String TYPE_READ = "33";
    //听力训练
    private static final String TYPE_LISTEN = "34";
    //英译汉训练
    private static final String TYPE_EN2CN = "35";
    //汉译英训练
    private static final String TYPE_CN2EN = "36";
    //拼写
    private static final String TYPE_SPELL = "37";

    private ImageView smileMidView;
    private ImageView smileLeftView;
    private ImageView smileRightView;
    private ImageView leafLeftView;
    private ImageView leafRightView;
    private ImageView starlightView;
    private TextView standardText;

    private LinearLayout noStandardLayout;
    private TextView wordNumberText;

    private List<String> wrongWords; //错误单词列表
    /**
     * Stays 0 when no response arrives; initView only skips -1, so 0 reaches updateRatingViews,
     * matches no branch, and leaves the layout's default images.
     */
    private int scoreState; //评分状态
    /**
     * One group per practice type code, each holding its own word list; null when no response was
     * passed.
     */
    private List<LoadEnglishReportResponse.ResultBean.WordTypeDtoBean> wordTypes;

    /**
     * Audio icon of the row now playing; null whenever nothing plays.
     */
    private ImageView playingView;

    /**
     * Read only by the next button handler.
     */
    private List<ArticleModel> articles;

    /**
     * One row per distinct word content, filled once in initView from the per-type maps.
     */
    private List<WordsListViewItemModel> wordItems = new ArrayList<>();

    //句子音频路径列表
    private ArrayList<String> audioPaths = new ArrayList<>();

    /**
     * Position of this report within total; both are -1 when the extras are absent, which turns
     * off the bottom bar logic.
     */
    private int index;
    private int total;
    private boolean isPlaying = false;
    /**
     * Adapter position of the playing row, -1 when idle; kept in step with isPlaying and
     * playingView by the click listener and every reset path.
     */
    private int playingIndex = -1;

    /**
     * Packs the response and position into extras. For example, index 2 with total 3 later hides
     * the next button, because this is the last report.
     */
    public static void start(Context context, int index, int total, LoadEnglishReportResponse loadEnglishReportResponse){
        Intent it = new Intent(context, EnglishWordsOnlineReportActivity.class);
        it.putExtra(KEY_RESPONSE,loadEnglishReportResponse);
        it.putExtra(KEY_INDEX,index);
        it.putExtra(KEY_TOTAL,total);
        context.startActivity(it);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_english_speech_presentation;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        LoadEnglishReportResponse loadEnglishReportResponse = intent.getParcelableExtra(KEY_RESPONSE);
        // The -1 default marks missing position info and is checked in initView before any bottom
        // bar change.
        index = intent.getIntExtra(KEY_INDEX, -1);
        total = intent.getIntExtra(KEY_TOTAL, -1);

        // Without a response every list field stays null; initView guards each of them before use.
        if (loadEnglishReportResponse != null) {
            LoadEnglishReportResponse.ResultBean result = loadEnglishReportResponse.getResult();
            wrongWords = result.getWrongWordList();
            scoreState = result.getWordScoreState();
            wordTypes = result.getWordTypeDto();
            articles = result.getArticleDtoList();
        }
    }

    @Override
    public void initView() {
        smileMidView = $(R.id.iv_smile_mid);
        smileLeftView = $(R.id.iv_smile_left);
        smileRightView = $(R.id.iv_smile_right);
        starlightView = $(R.id.iv_starlight);
        leafLeftView = $(R.id.iv_leaf_left);
        leafRightView = $(R.id.iv_leaf_right);
        standardText = $(R.id.tv_is_standard);
        noStandardLayout = $(R.id.ll_no_standard);
        wordNumberText = $(R.id.tv_word_number);
        GridView errorWordsGrid = $(R.id.gv_error_words);
        TextView errorHint = $(R.id.tv_no_error);
        RecyclerView wordsRecycler = $(R.id.rv_words);
        TextView next = $(R.id.tv_next);
        View bottomView = $(R.id.ll_bottom);

        // Traced: total 1 hides the whole bottom bar; total 3 with index 2 hides only next; index
        // 0 or 1 shows next. An index of total or more leaves the layout's visibility unchanged.
        if (index != -1 && total != -1) {
            if (total == 1) {
                bottomView.setVisibility(View.GONE);
            } else if (index == total - 1) {
                next.setVisibility(View.GONE);
            } else if (index < total - 1) {
                next.setVisibility(View.VISIBLE);
            }
        }
        // With wrong words, the grid lists them and the hint hides; otherwise the hint shows in
        // place of the grid.
        if (!CommonUtils.isEmpty(wrongWords)) {
            errorWordsGrid.setVisibility(View.VISIBLE);
            errorHint.setVisibility(View.GONE);
            ErrorWordsAdapter adapter = new ErrorWordsAdapter(this,wrongWords);
            errorWordsGrid.setAdapter(adapter);
        } else {
            errorWordsGrid.setVisibility(View.GONE);
            errorHint.setVisibility(View.VISIBLE);
        }

        // Expected values are 1 to 4, per updateRatingViews.
        if(scoreState!=-1){
            updateRatingViews(scoreState);
        }

        //单词情况
        Set<String> wordSet = new HashSet<>();
        // One map per practice type, keyed by word content, while wordSet gathers the union of
        // contents across all types.
        Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> read = new HashMap<>();
        Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> listen = new HashMap<>();
        Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> en2cn = new HashMap<>();
        Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> cn2en = new HashMap<>();
        Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> spell = new HashMap<>();

        int wordTypesSize = wordTypes == null ? 0 : wordTypes.size();
        if (wordTypes != null && wordTypesSize > 0) {
            for (int i = 0; i < wordTypesSize; i++) {
                LoadEnglishReportResponse.ResultBean.WordTypeDtoBean bean = wordTypes.get(i);
                // A type string that is none of the five codes is skipped and adds no words.
                switch (bean.getType()) {
                    case TYPE_SPELL:
                        collectWords(spell, wordSet, bean);
                        break;
                    case TYPE_LISTEN:
                        collectWords(listen, wordSet, bean);
                        break;
                    case TYPE_READ:
                        collectWords(read, wordSet, bean);
                        break;
                    case TYPE_CN2EN:
                        collectWords(cn2en, wordSet, bean);
                        break;
                    case TYPE_EN2CN:
                        collectWords(en2cn, wordSet, bean);
                        break;

                }
            }

            // Each distinct word becomes one row holding its bean from every type map, with null
            // where the word was absent. For example, a word found only under read and spell gets
            // those two beans and three nulls. Row order follows HashSet iteration, not the
            // response order.
            Iterator<String> it = wordSet.iterator();
            for (; it.hasNext(); ) {
                String key = it.next();
                WordsListViewItemModel item = new WordsListViewItemModel();
                item.setContent(key);
                item.setReadBean(read.get(key));
                item.setEnglishChineseBean(en2cn.get(key));
                item.setChineseEnglishBean(cn2en.get(key));
                item.setListenBean(listen.get(key));
                item.setSpellBean(spell.get(key));
                wordItems.add(item);
            }
            int wordItemsSize = wordItems.size();
            if (wordItems != null && wordItemsSize > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                wordsRecycler.setLayoutManager(layoutManager);
                WordsReportAdapter adapter = new WordsReportAdapter(this, wordItems);
                wordsRecycler.setAdapter(adapter);
                //根据是否有类型数据更新UI
                //大声朗读
                adapter.setShowRead(read != null && read.size() > 0);
                //听力训练
                adapter.setShowListen(listen != null && listen.size() > 0);
                //英译汉
                adapter.setShowEn2Cn(en2cn != null && en2cn.size() > 0);
                //汉译英
                adapter.setShowCn2En(cn2en != null && cn2en.size() > 0);
                //拼写
                adapter.setShowSpell(spell != null && spell.size() > 0);

                // Column headers appear only for types with at least one word, using the same test
                // as the adapter flags, so headers and cells line up.
                $(R.id.tv_read).setVisibility((read != null && read.size() > 0) ? View.VISIBLE : View.GONE);
                $(R.id.tv_listener).setVisibility((listen != null && listen.size() > 0) ? View.VISIBLE : View.GONE);
                $(R.id.tv_en2cn).setVisibility((en2cn != null && en2cn.size() > 0) ? View.VISIBLE : View.GONE);
                $(R.id.tv_cn2en).setVisibility((cn2en != null && cn2en.size() > 0) ? View.VISIBLE : View.GONE);
                $(R.id.tv_spell).setVisibility((spell != null && spell.size() > 0) ? View.VISIBLE : View.GONE);


                //点击同一项停止播放，点击其他项切换播放
                adapter.setOnAudioClickListener(new WordsReportAdapter.OnAudioClickListener() {
                    @Override
                    public void clickAudio(int position, ImageView audioView, String audioPath) {
                        if (isPlaying && playingIndex == position) {
                            MediaService.stop(EnglishWordsOnlineReportActivity.this);
                            stopAnimation(playingView);
                            isPlaying = false;
                            playingView = null;
                            playingIndex = -1;
                        } else if (isPlaying) {
                            MediaService.stop(EnglishWordsOnlineReportActivity.this);
                            stopAnimation(playingView);
                            playingView = audioView;
                            playingIndex = position;
                            startAnimation(playingView);
                            // Stop comes before play so only one clip sounds. stopAnimation runs
                            // before startAnimation because the shared animationDrawable still
                            // points at the old icon's background.
                            MediaService.play(EnglishWordsOnlineReportActivity.this, audioPath);
                        } else {
                            isPlaying = true;
                            playingView = audioView;
                            playingIndex = position;
                            startAnimation(playingView);
                            MediaService.play(EnglishWordsOnlineReportActivity.this, audioPath);
                        }
                    }
                });


            }
        }

    }

    //开启动画
    public void startAnimation(ImageView playingView) {
        // Sets the play background. Only when that background is an AnimationDrawable is it stored
        // in the shared field and started; otherwise the field keeps whatever it held before.
        playingView.setBackgroundResource(R.mipmap.stu_ic_report_play_stop);
        if (playingView.getBackground() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) playingView.getBackground();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    //停止动画并恢复播放图标
    public void stopAnimation(ImageView playingView) {
        // Stops the animation last started, reached through the field rather than the given view,
        // then restores the play icon on that view. A null view only skips the icon reset.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (playingView != null)
            playingView.setBackgroundResource(R.mipmap.stu_ic_report_play);
    }

    /**
     * Adds each word's content to the shared set and maps it to its bean in this type's map. A
     * content repeated within one type keeps the last bean.
     */
    private void collectWords(Map<String, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean> items, Set<String> wordSet, LoadEnglishReportResponse.ResultBean.WordTypeDtoBean list) {
        LoadEnglishReportResponse.ResultBean.WordTypeDtoBean wordTypeDtoBean = list;
        for (int j = 0; j < wordTypeDtoBean.getWordDtoList().size(); j++) {
            LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean bean = wordTypeDtoBean.getWordDtoList().get(j);
            wordSet.add(bean.getContent());
            items.put(bean.getContent(), bean);
        }
    }

    /**
     * 更新UI
     *
     * @param type 1 未通过 2 通过 3 良好 4 优秀
     */
    private void updateRatingViews(int type) {
        // Each level colors more pieces. Level 1 is all gray with the unqualified text. Level 2
        // colors the left smile and both leaves. Level 3 adds the middle smile. Level 4 colors
        // everything, including the starlight. Any other value changes nothing.
        if (type == 1) {
            //未通过
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_gray_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            leafLeftView.setImageResource(R.mipmap.stu_ic_gray_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_gray_leaf_right);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            standardText.setText(R.string.stu_unqualified);
            standardText.setBackgroundResource(R.mipmap.stu_ic_state_bg);
        } else if (type == 2) {
            //通过
            smileMidView.setImageResource(R.mipmap.stu_ic_gray_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            standardText.setText(R.string.stu_qualified);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        } else if (type == 3) {
            //良好
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_gray_smile3);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            starlightView.setImageResource(R.mipmap.stu_ic_gray_starlight);
            standardText.setText(R.string.stu_good);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        } else if (type == 4) {
            //优秀
            smileMidView.setImageResource(R.mipmap.stu_ic_smile1);
            smileLeftView.setImageResource(R.mipmap.stu_ic_smile2);
            smileRightView.setImageResource(R.mipmap.stu_ic_smile3);
            leafLeftView.setImageResource(R.mipmap.stu_ic_leaf_left);
            leafRightView.setImageResource(R.mipmap.stu_ic_leaf_right);
            starlightView.setImageResource(R.mipmap.stu_ic_starlight);
            standardText.setText(R.string.stu_excellent);
            standardText.setBackgroundResource(R.drawable.stu_image_ribbon);
        }


    }

    /**
     * Shared by startAnimation, stopAnimation and the lifecycle methods; holds the background of
     * the icon most recently started.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation and the audio when the screen leaves the foreground and returns to
        // idle. Dropping the reference makes a later stopAnimation skip the stop step.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        MediaService.stop(this);
        // Since the field was nulled above, this call only restores the play icon on the row that
        // was playing.
        stopAnimation(playingView);
        isPlaying = false;
        playingView = null;
        playingIndex = -1;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        $(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        $(R.id.tv_repractice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        $(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every article's sentences and appends each non-empty audio path to
                // audioPaths, adding to whatever the list already holds.
                if (!CommonUtils.isEmpty(articles)) {
                    int articlesSize = articles.size();
                    for (int i = 0; i < articlesSize; i++) {
                        List<ArticleModel.SentenceDTOs> sentenceDTOs = articles.get(i).getSentenceDTOs();
                        int sentenDTOsSize = sentenceDTOs.size();
                        for (int j = 0; j < sentenDTOsSize; j++) {
                            ArticleModel.SentenceDTOs sentence = sentenceDTOs.get(j);
                            if (!TextUtils.isEmpty(sentence.getAudioPath())) {
                                audioPaths.add(sentence.getAudioPath());
                            }
                        }
                    }
                }
                // Carries this report's index so a subscriber knows which position to move on
                // from; the screen closes right after posting.
                EventBus.getDefault().post(new NextQuestionEvent(index, 1));
                finish();
            }
        });
    }

    @Subscribe
    public void onMediaServiceEvent(MediaServiceEvent event) {
        // Only state 3 acts: it resets playback to idle the same way a repeat click on the playing
        // row does. States 1 and 2 do nothing.
        switch (event.getState()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                MediaService.stop(this);
                stopAnimation(playingView);
                isPlaying = false;
                playingView = null;
                playingIndex = -1;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and the audio when the screen is destroyed. Unlike onPause, it
        // leaves the playing fields as they are, because they do not outlive the activity.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        MediaService.stop(this);
    }
}
