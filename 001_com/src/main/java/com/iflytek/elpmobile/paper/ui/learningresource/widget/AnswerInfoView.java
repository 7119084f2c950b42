/*
 * Slot view that shows a topic's subtitle and a summary line with how many people answered and the
 * correct rate. The constructor inflates the layout and then fills it from the CommonTopic.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.text.DecimalFormat;

public class AnswerInfoView extends BaseSlotView {

    private TextView mAnswerinfo;
    private TextView mType;
    private CommonTopic mTopic;
    private CommonTopicPackage.Subject mSubject;
    public AnswerInfoView(Context context, int orderIndex, CommonTopic topic, CommonTopicPackage.Subject subject) {
        super(context, orderIndex);
        this.mTopic = topic;
        this.mSubject = subject;
        // initView must run first, because initDatas writes into the TextViews that initView looks
        // up.
        initView();
        initDatas();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_answerinfo,this,true);
        mAnswerinfo = (TextView) findViewById(R.id.answer_info);
        mType = (TextView) findViewById(R.id.type_tv);
    }

    private void initDatas() {
        // Without a subtitle, the type text keeps its value from the layout.
        if (!TextUtils.isEmpty(mTopic.getTopicSubTitle())) {
            mType.setText(mTopic.getTopicSubTitle());
        }
        StringBuilder sb = new StringBuilder();
        // The correct ratio is appended as returned, followed by a percent sign, with no rounding.
        sb.append("共").append(formatStudyPeopleCount(mTopic.getPractiseCount())).append("人作答，正确率").append(mTopic.getCorrectRatio()).append("%");
        mAnswerinfo.setText(sb.toString());
    }

    private String formatStudyPeopleCount(long length) {
        // Counts below 10000 are shown as is. Larger counts are divided by 10000 and shown with
        // one decimal and the 万 suffix, so 12345 gives 1.2万 and 10000 gives 1.0万.
        if (length < 10000) {
            return "" + length;
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(length / 10000.0) + "万";
        }
    }
}
