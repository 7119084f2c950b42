/*
 * A slot view that shows how a topic cost points: the class score rate, how many ranks a correct
 * answer would have gained, and the topic's difficulty. The constructor inflates the layout and
 * immediately requests the data for the topic's paper. The view stays hidden unless a response
 * arrives and parses to a non-null result. A missing paper id, a failed request or a null result
 * all leave it hidden.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LostScoreInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

/**
 * 丢分信息展示View
 */

public class LostScoreInfoView extends BaseSlotView {

    private TextView mDifficultyTv;
    private TextView mClassScoreRate;
    private TextView mForwardTv;
    /**
     * Set once at construction. Its paper id and topic id are the request parameters.
     */
    private CommonTopic mTopic;

    public LostScoreInfoView(Context context, int viewId,CommonTopic topic) {
        super(context, viewId);
        this.mTopic = topic;
        initView();
        getDatas();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_lost_score_info, this, true);
        mDifficultyTv = (TextView) findViewById(R.id.topic_difficult_tv);
        mClassScoreRate = (TextView) findViewById(R.id.score_rate_tv);
        mForwardTv = (TextView) findViewById(R.id.forward_tv);
    }

    private void getDatas() {
        // Hidden first, so every path that never reaches initDatas leaves nothing on screen.
        setVisibility(View.GONE);
        if(mTopic != null && !TextUtils.isEmpty(mTopic.getPaperId())){
            String paperId = mTopic.getPaperId();
            String topId = mTopic.getTopicId();

            AppEngine.getInstance().getNetworkManager().requestLostScoreInfo(getContext(), paperId, topId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    // Null results are ignored, and the view stays hidden.
                    if(result != null){
                        LostScoreInfo lostScoreInfo = LostScoreInfo.getLostScoreInfoFormJson(result.toString());
                        initDatas(lostScoreInfo);
                    }
                }

                // Failures are swallowed, and the view stays hidden.
                @Override
                public void onFailed(int i, String s) {

                }
            });
        }
    }

    private void initDatas(LostScoreInfo lostScoreInfo){
        if(lostScoreInfo != null){
            setVisibility(View.VISIBLE);
            mClassScoreRate.setText(lostScoreInfo.classRatio);
            // For example, an improveRank of 3 shows the sentence ending "进步3名". A rank of zero or
            // less hides that line.
            if(lostScoreInfo.improveRank > 0){
                mForwardTv.setVisibility(View.VISIBLE);
                mForwardTv.setText("这道题做对了，我就可以进步" + lostScoreInfo.improveRank + "名");
            }else{
                mForwardTv.setVisibility(View.GONE);
            }
            // A null difficulty hides the label. The "中等题" fallback is then set on a hidden view.
            mDifficultyTv.setVisibility(lostScoreInfo.difficulty == null ? View.GONE : View.VISIBLE);
            mDifficultyTv.setText(lostScoreInfo.difficulty != null ?  lostScoreInfo.difficulty.name : "中等题");
        }
    }
}
