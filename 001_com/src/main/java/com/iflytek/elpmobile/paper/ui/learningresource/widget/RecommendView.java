/*
 * Shows recommended knowledge cards and videos for a topic in a two-column grid, and stays hidden
 * until at least one item arrives. The constructor builds the views and then asks the shared
 * anchor resource cache to load data, and the cache reports back through onAnchorResLoaded.
 * Loading builds one list with the cards first and the videos after them, and it keeps a video's
 * extra link, which both shows the "more" entry and holds the JSON that the entry launches. A
 * tapped item is reported and then opens the card detail or the video screen, with each launch
 * guarded so that a failure is only logged.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecommendAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnchorRes;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecommendInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.AnchorResCache;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.entities.CardDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐资源
 */
public class RecommendView extends BaseSlotView implements View.OnClickListener, RecommendAdapter.RecommendClickListener,
        AnchorResCache.AnchorResCallback {
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayout moreVideoLayout;
    private RecommendAdapter adapter;
    /**
     * The topic that the cache is asked to load resources for.
     */
    private CommonTopic topic;
    /**
     * The link from the last video in the list that has a non-empty one; showRecommend never
     * clears it, so a value found once stays set.
     */
    private String extraLink;
    /**
     * Gives the subject code for the reports; a null subject reports an empty code.
     */
    private CommonTopicPackage.Subject subject;


    public RecommendView(Context context, int slot, CommonTopic topic, CommonTopicPackage.Subject subject){
        super(context, slot);
        this.topic = topic;
        this.subject = subject;
        initViews();
        // Loading starts only after initViews, because the callback writes into the recycler view
        // and the more-video entry.
        AnchorResCache.getInstance().loadAnchorRes(context, this.topic, this);
    }


    private void initViews(){
        // The view starts hidden and becomes visible only when showRecommend has at least one
        // item.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_recommend, this, true);
        titleView = (TextView) findViewById(R.id.title);
        moreVideoLayout = (LinearLayout) findViewById(R.id.more_video);
        moreVideoLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Makes the gap between the two columns: position 4 (even) gets 11dp on its right and
        // position 5 (odd) gets 11dp on its left, which leaves 22dp between the columns and none
        // at the outer edges.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                switch (parent.getChildLayoutPosition(view) % 2) {
                    case 0:
                        outRect.left = dpToPx(0);
                        outRect.right = dpToPx(11);
                        break;
                    case 1:
                        outRect.left = dpToPx(11);
                        outRect.right = dpToPx(0);
                        break;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }


    private int dpToPx(int dp) {
        // Casting truncates, so on a density of 2.75 the 11dp gap becomes 30px, not 30.25px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }


    private void showRecommend(AnchorRes anchorRes) {
        if (anchorRes != null) {
            List<RecommendInfo> list = new ArrayList<RecommendInfo>();

            // Cards are added before videos, so every card comes before every video in the grid.
            for (AnchorRes.Card card: anchorRes.cards) {
                RecommendInfo info = new RecommendInfo();
                info.card = card;
                info.title = card.knowledgeCardTitle;
                list.add(info);
            }

            for (AnchorRes.Video video: anchorRes.videos) {
                RecommendInfo info = new RecommendInfo();
                info.video = video;
                info.title = video.name;
                info.videoLength = video.videoLength;
                info.thumbnail = video.imageURL;
                list.add(info);
                // The TextUtils check alone already rejects null; a later video with a link
                // overwrites an earlier one.
                if (video.extraLink != null && !TextUtils.isEmpty(video.extraLink))
                    extraLink = video.extraLink;
            }

            // The "more" entry is shown only when some video supplied a link.
            if (!TextUtils.isEmpty(extraLink))
                moreVideoLayout.setVisibility(VISIBLE);
            else
                moreVideoLayout.setVisibility(GONE);

            // Each load builds a new adapter instead of updating the old one.
            adapter = new RecommendAdapter(getContext(), list);
            adapter.setRecommendClickListener(this);
            recyclerView.setAdapter(adapter);
            // An anchor resource with no cards and no videos leaves the view hidden.
            if (list.size() > 0)
                setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRecommendClick(RecommendInfo info) {
        if (info.video != null) {
            // The report type is "2" for a video that has a non-null extra link, "1" for any other
            // video and "0" for a card; a video wins if an item holds both.
            String mType = info.video.extraLink != null ? "2" : "1";
            OperateRecord.reportStudyContent1003(subject != null ? subject.code : "", info.video.id, mType);
            openVideo(info);
        } else if (info.card != null) {
            OperateRecord.reportStudyContent1003(subject != null ? subject.code : "", info.card.knowledgeCode, "0");
            openCard(info);
        }
    }

    private void openCard(RecommendInfo info) {
        try {
            AnchorRes.Card card = info.card;

            // Copies the card's fields into the model that the card detail screen takes.
            CardDetails cardDetails = new CardDetails();
            cardDetails.setHasHonor(card.hasHonor);
            cardDetails.setKnowledgeCardContent(card.knowledgeCardContent);
            cardDetails.setKnowledgeCardId(card.knowledgeCardId);
            cardDetails.setKnowledgeCardTitle(card.knowledgeCardTitle);
            cardDetails.setKnowledgeCode(card.knowledgeCode);
            cardDetails.setKnowledgeName(card.knowledgeName);
            cardDetails.setLikeCount(card.likeCount);
            cardDetails.setNlikeCount(card.nlikeCount);

            // Starts the card detail screen with request code 1001.
            com.iflytek.elpmobile.study.activity.CardDetailsActivity.start(getContext(), cardDetails, 1001);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    private void openVideo(RecommendInfo info) {
        try {
            Intent intent = new Intent();
            BaseVideoDetailInfo video = new BaseVideoDetailInfo();
            video.setId(info.video.id);
            video.setLength(info.video.videoLength);
            video.setThumbnailUrl(info.video.imageURL);
            video.setTitle(info.title);
            video.setVideoUrl(info.video.videoURL);
            // The video screen receives the video model together with a marker of where it was
            // opened from.
            intent.putExtra("VIDEO_MODEL", video);
            intent.putExtra("KEY_FROM", "RecommendView");
            com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity.start(getContext(), intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the more-video entry is handled here; this view registers no other click target.
        if (v == moreVideoLayout) {
            if (!TextUtils.isEmpty(extraLink)) {
                OperateRecord.reportStudySubject1005(subject != null ? subject.code : "");
                try {
                    // The extra link is parsed as a JSON object; text that is not JSON throws
                    // JSONException, which is logged and launches nothing.
                    JSONObject obj = new JSONObject(extraLink);
                    if (obj != null && obj.has("productTag")) {
                        // optString gives an empty string for a missing key, so a missing
                        // productParams is passed on as empty, and an empty productTag launches
                        // nothing.
                        String code = obj.optString("productTag");
                        String productParams = obj.optString("productParams");
                        if (!TextUtils.isEmpty(code))
                            PlugManager.getInstance().startProduct(getContext(), code, productParams);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }


    @Override
    public void onAnchorResLoaded(AnchorRes anchorRes) {
        // A null result leaves the view hidden.
        if (anchorRes != null)
            showRecommend(anchorRes);
    }
}
