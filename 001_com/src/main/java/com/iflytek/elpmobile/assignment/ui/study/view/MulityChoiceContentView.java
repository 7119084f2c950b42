package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a multiple-choice topic as a column of OptionItemViews and keeps the user's picks in the
 * topic's userAnswerIndexArray. updateContentView builds one item per option, with a state from
 * getOptionState. A click is throttled to one per 200 ms and ignored for topic source "1";
 * otherwise it toggles that index in the topic, re-colours every item through bindTopicData and
 * tells the option listener. updateResultView switches to the review layout. For source "2" the
 * review compares the correct and chosen index sets as bitmasks and writes an HTML summary, and
 * for source "1" it offers the topic's videos instead.
 */
public class MulityChoiceContentView extends AdapterTopicPackageQtView {

    /**
     * Minimum gap in milliseconds between two option clicks that are acted on.
     */
    private static int clickIntervalMs = 200;

    /**
     * Time of the last option click that was acted on; 0 until the first one.
     */
    private long lastClickTime;

    private OptionItemView.OptionSelectListener optionListener;

    public MulityChoiceContentView(Context context) {
        super(context);
    }

    public MulityChoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MulityChoiceContentView(Context context, TopicDetail topicDetail, int topicSourceType) {
        super(context, topicDetail, topicSourceType);

        topic = topicDetail;
    }

    @Override
    public void setOptionItemListener(OptionItemView.OptionSelectListener listener) {
        // The listener is kept here and called from toggleOption after each toggle, with the index
        // and its new selection.
        optionListener = listener;
    }

    @Override
    protected void updateContentView() {
        // Options take clicks only when submission is allowed. Otherwise the items show their
        // state but ignore taps.
        if (topic.getOptions() != null && topic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = topic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(getContext());
                optionItemView.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
                if (isSubmitAllowed()) {
                    optionItemView.setOnClickListener(this);
                }
                optionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    protected void updateResultView() {
        // While the answer can still be submitted, a source-2 topic only hides the result image
        // and shows no review.
        if (isSubmitAllowed() && topic.getTopicSource().equals("2")) {
            resultImage.setVisibility(View.GONE);
        } else {
            // Everything below is the review layout, used once submission is not allowed or for
            // any source other than 2.
            if (topic.getTopicSource().equals("1"))   {
                photoLayout.setVisibility(View.GONE);
            }
            photoTipsView.setText("答题过程");
            photoButton.setVisibility(View.GONE);
            reuploadButton.setVisibility(View.GONE);
            parseViewLayout.setVisibility(View.VISIBLE);

            if (topic.getTopicSource().equals("2")) {
                resultImage.setVisibility(View.VISIBLE);
                if ("CORRECT".equals(topic.getResultType())) {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_right);
                } else {
                    resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
                }
                String expr = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
                        joinOptionIds(topic.getAnswerIndexArray()));
                // Equal sizes and equal bitmasks mean the same set in any order. With answers
                // [0,2] and picks [2,0], both masks are 5, so the summary says the answer is
                // correct.
                if (topic.getAnswerIndexArray() != null && topic.getUserAnswerIndexArray() != null
                        && topic.getAnswerIndexArray().size() == topic.getUserAnswerIndexArray().size()
                        && toBitmask(topic.getAnswerIndexArray()) == toBitmask(topic.getUserAnswerIndexArray())) {
                    expr += "回答正确。";
                } else if (topic.getUserAnswerIndexArray() != null && topic.getUserAnswerIndexArray().size() != 0) {
                    expr += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                            joinOptionIds(topic.getUserAnswerIndexArray()));
                } else {
                    expr += "您未作答。";
                }
                rightAnswerView.setHtmlContent(expr);
                rightAnswerView.setVisibility(View.VISIBLE);
            } else if (topic.getTopicSource().equals("1")) {
                rightAnswerView.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
            }
            answerParseView.setHtmlContent(topic.getAnalysisHtml());

            // Videos are offered only for source-1 topics. Each row plays the video at the same
            // position in the topic's list.
            if (topic.getVideos() != null && topic.getTopicSource().equals("1")) {
                videoParseLayout.setVisibility(View.VISIBLE);
                topicListAdapter = new VacationVideoAdapter(getContext(), topic.getVideos());
                videoParseListView.bindAdapter(topicListAdapter);

                videoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        playVideo(topic.getVideos().get(i).getUrl());
                    }
                });
            }
        }
    }

    // 0: not selected, 1: selected or correct answer, 2: wrongly selected
    private int getOptionState(int optionIndex) {
        // After submission, a correct option is 1, a wrongly picked option is 2 and every other
        // option is 0. Before submission, a picked option is 1 and anything else is 0. With
        // answers [0,2] and picks [1,2] after submission, options 0 to 3 get 1, 2, 1, 0.
        int state = 1;

        List<Integer> userAnswerIndexArray = topic.getUserAnswerIndexArray();
        List<Integer> answerIndexArray = topic.getAnswerIndexArray();

        if (topic.isSubmit()) {
            if (!answerIndexArray.contains(optionIndex)) {
                state = userAnswerIndexArray.contains(Integer.valueOf(optionIndex)) ? 2 : 0;
            }
        } else if (!userAnswerIndexArray.contains(optionIndex)) {
            state = 0;
        }

        return state;
    }

    /**
     * Adds the index if it is absent and removes it if it is present, then writes the list back to
     * the topic. All items are then re-coloured so their states match, and the listener gets true
     * when the option was just selected.
     */
    private void toggleOption(int optionIndex) {
        boolean isSelected = false;
        List<Integer> userAnswerIndexArray = topic.getUserAnswerIndexArray();
        if (userAnswerIndexArray.contains(optionIndex)) {
            // Removes by value, because remove(int) would treat the index as a list position.
            userAnswerIndexArray.remove(Integer.valueOf(optionIndex));
            topic.setUserAnswerIndexArray(userAnswerIndexArray);
        } else {
            isSelected = true;
            userAnswerIndexArray.add(optionIndex);
            topic.setUserAnswerIndexArray(userAnswerIndexArray);
        }
        bindTopicData();
        if (optionListener != null) {
            optionListener.onSelected(optionIndex, isSelected);
        }
    }

    /**
     * Re-reads every item's state from the topic. The cast requires every child of optionsLayout
     * to be an OptionItemView.
     */
    private void bindTopicData() {
        int childCount = optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setState(getOptionState(optionItemView.getOptionIndex()));
        }
    }

    /**
     * Each index is used as a position in the options list, and the option ids are joined without
     * separators. For example, indexes [0,2] over ids A, B, C, D give "AC".
     */
    private String joinOptionIds(List<Integer> indexes) {
        StringBuilder sb = new StringBuilder();
        ArrayList<OptionInfo> options = topic.getOptions();
        for (Integer index : indexes) {
            sb.append(options.get(index).getId());
        }

        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Topics of source 1 never toggle options. For other sources, a click counts only if more
        // than clickIntervalMs have passed since the last accepted one, which drops double taps.
        if (!topic.getTopicSource().equals("1")) {
            if (v instanceof OptionItemView) {
                long clickInterval = System.currentTimeMillis();
                if (clickInterval - lastClickTime > clickIntervalMs) {
                    lastClickTime = clickInterval;
                    toggleOption(((OptionItemView) v).getOptionIndex());
                }
            }
        }

    }

    @Override
    public void setDayMode(boolean dayMode) {
        super.setDayMode(dayMode);
        // Each option switches mode first, and then its state is applied again.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            ((OptionItemView) optionsLayout.getChildAt(i)).setDayMode(dayMode);
        }
        bindTopicData();
    }

    /**
     * Makes the same set check as the review summary, but without the null guards, so both lists
     * must be non-null.
     */
    private boolean isAnswerCorrect() {
        List<Integer> answerIndexArray = topic.getAnswerIndexArray();
        List<Integer> userAnswerIndexArray = topic.getUserAnswerIndexArray();

        return answerIndexArray.size() == userAnswerIndexArray.size()
                && toBitmask(answerIndexArray) == toBitmask(userAnswerIndexArray);
    }

    /**
     * Sets bit i for each index, so [0,2] gives 0b101 = 5, and neither order nor duplicates change
     * the result. Java takes the shift distance mod 32, so only indexes 0 to 31 get distinct bits.
     */
    private static int toBitmask(List<Integer> indexes) {
        int bitmask = 0;
        for (Integer i : indexes) {
            bitmask |= 1 << i;
        }
        return bitmask;
    }

    /**
     * True once at least one option is picked; the list must be non-null.
     */
    private boolean hasUserAnswer() {
        return topic.getUserAnswerIndexArray().size() > 0;
    }

}
