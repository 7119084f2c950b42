/*
 * Shows one topic's answer, analysis and video area, and picks which parts to show from the submit
 * state, the topic source code ("1" or "2"), any pigai instance id and the user's answer. It
 * overrides two view-update hooks of its parent: updateContentView can only reveal the correct
 * layout, and updateResultView fills the result area. All the layouts it toggles come from the
 * parent view.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;

public class SubjectContentView extends AdapterTopicPackageQtView
{
    private long lastUpdateTime = 0;
    private static int interval = 200;

    public SubjectContentView(Context context)
    {
        super(context);
    }

    public SubjectContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SubjectContentView(Context context, TopicDetail topic, int index)
    {
        super(context, topic, index);
        this.topic = topic;
    }

    @Override
    protected void updateContentView()
    {
        // When the condition fails, correctLayout keeps whatever visibility it already had.
        if (isSubmitAllowed() && topic.getTopicSource().equals("2"))
        {
            correctLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateResultView()
    {
        // Three outcomes: submit allowed with source "2" only hides the result image; a pigai id
        // shows the result layout; otherwise the analysis area is filled.
        if (isSubmitAllowed() && topic.getTopicSource().equals("2"))
        {
            resultImage.setVisibility(View.GONE);
        }
        else
        {
            // The literal text "null" counts as no id, as does an empty or null string.
            if (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId()))
            {
                resultImage.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                parseViewLayout.setVisibility(View.VISIBLE);
                if (topic.getTopicSource().equals("2"))
                {
                    resultImage.setVisibility(View.VISIBLE);
                    if ("CORRECT".equals(topic.getResultType()))
                    {
                        resultImage.setBackgroundResource(R.drawable.img_assignment_right);
                    }
                    else
                    {
                        resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
                    }

                    // Falls back to "" unless the options exist and answerIndex is in range; e.g.
                    // with 4 options, index 2 gives the third option's id, and index 4 or -1 gives
                    // "".
                    String rightAnswer = topic.getOptions() != null && topic.getAnswerIndex() != -1 && topic.getOptions().size() > topic.getAnswerIndex() ? topic.getOptions().get(topic.getAnswerIndex()).getId() : "";
                    String result = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", rightAnswer);

                    String userAnswer = null;

                    // A correct answer or no answer at all (-1) shows only the correct-answer
                    // sentence; a different chosen option adds that option's id in a second
                    // colored sentence.
                    if (topic.getAnswerIndex() != -1 && topic.getAnswerIndex() == topic.getUserAnswerIndex())
                    {
                        userAnswer = result + "";
                    }
                    else
                    {
                        if (topic.getUserAnswerIndex() == -1)
                        {
                            userAnswer = result + "";
                        }
                        else
                        {
                            userAnswer = result + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", topic.getOptions().get(topic.getUserAnswerIndex()).getId());
                        }
                    }
                    rightAnswerView.loadHtml(userAnswer);
                    rightAnswerView.setVisibility(View.VISIBLE);
                }
                else if (topic.getTopicSource().equals("1"))
                {
                    rightAnswerView.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                }
                // The analysis HTML is loaded for every source in this branch, not only "1" or
                // "2".
                answerParseView.loadHtml(topic.getAnalysisHtml());
                // The video list appears only for source "1" with a non-null video list. Click
                // positions index topic.getVideos() directly because the adapter is built from
                // that same list.
                if (topic.getVideos() != null && topic.getTopicSource().equals("1"))
                {
                    videoParseLayout.setVisibility(View.VISIBLE);
                    topicListAdapter = new VacationVideoAdapter(getContext(), topic.getVideos());
                    videoParseListView.setListAdapter(topicListAdapter);
                    videoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            playVideo(topic.getVideos().get(position).getUrl());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }
}
