/*
 * Vertical row that inflates its layout into itself and shows a knowledge name and a score, both
 * filled through onFillView.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * @ClassName ScoreBonusDetailView
 * @Description 满分奖励项目
 */

public class ScoreBonusDetailView extends LinearLayout {

    private TextView mKnowledgeNameTv;
    private TextView mKnowledgeScoreTv;
    /**
     * Set from the constructor argument and used only to obtain the inflater.
     */
    private Context mContext;

    public ScoreBonusDetailView(Context context) {
        this(context, null);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation must finish before initView, which looks up the two text views among the
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.bonus_detail_view, this);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mKnowledgeNameTv = (TextView) findViewById(R.id.bonus_knowledge_name_tv);
        mKnowledgeScoreTv = (TextView) findViewById(R.id.bonus_knowledge_score_tv);
    }

    /**
     * The score arrives as text, so the caller does any formatting; both views are overwritten on
     * each call.
     */
    public void onFillView(String knowledgeName, String score){
        mKnowledgeNameTv.setText(knowledgeName);
        mKnowledgeScoreTv.setText(score);
    }

}
