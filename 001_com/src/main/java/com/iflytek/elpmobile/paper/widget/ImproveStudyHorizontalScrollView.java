/*
 * Lays out a row of cards, either volumes, videos or plan items, that scrolls sideways with a
 * damped pull past either end. The constructors add one horizontal LinearLayout as the scroll
 * view's only child. Each show method empties that layout and inflates one card per entry into it,
 * with a px40 left margin on the first card and px30 on the others. The setter methods forward to
 * the show methods, converting exam-side volume beans first.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyPlanItemView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyVolumeView;

import java.util.List;

public class ImproveStudyHorizontalScrollView extends HorizontalScrollView {
    /**
     * How far, in pixels, the content may be pulled beyond either end.
     */
    private static final int MAX_OVER_SCROLL_X = 200;
    /**
     * Share of a finger movement past an edge that is actually applied.
     */
    private static final float DAMPING_FACTOR = 0.5f;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private LinearLayout contentLayout = new LinearLayout(getContext());

    public ImproveStudyHorizontalScrollView(Context context) {
        super(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(contentLayout);
        this.setHorizontalScrollBarEnabled(false);
    }

    public ImproveStudyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(contentLayout);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // A move that stays inside the range, edges included, keeps its full delta. A move past
        // either edge is halved and truncated toward zero: 30 becomes 15, 1 becomes 0 and -3
        // becomes -1.
        if (scrollX + deltaX >= 0 && scrollX + deltaX <= scrollRangeX) {
            // Passing MAX_OVER_SCROLL_X instead of the caller's limit lets the content be pulled
            // up to 200 px beyond either end. The platform clamps the new position to that band.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    MAX_OVER_SCROLL_X, maxOverScrollY, isTouchEvent);
        } else {
            return super.overScrollBy((int) (DAMPING_FACTOR * deltaX), deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    MAX_OVER_SCROLL_X, maxOverScrollY, isTouchEvent);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void showVolumes(String subject, List<VolumeInfo> volumes) {
        contentLayout.removeAllViews();
        // At most three volumes are shown: a list of five gives three cards, with indexes 0 to 2
        // passed to bindVolume.
        int itemCount = volumes.size() > 3 ? 3 : volumes.size();
        for (int i = 0; i < itemCount; i++) {
            // Inflating with contentLayout as parent but without attaching gives the card
            // LinearLayout.LayoutParams from its XML, which the cast below relies on.
            ImproveStudyVolumeView itemView = (ImproveStudyVolumeView) LayoutInflater.from(getContext()).inflate(R.layout.improve_study_volumehorizontal_view, contentLayout, false);
            itemView.bindVolume(subject, volumes.get(i), i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Only left margins are set, so the gaps between cards come from these margins alone.
            if (i == 0)
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px40), 0, 0, 0);
            else
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px30), 0, 0, 0);
            contentLayout.addView(itemView, params);
        }
    }

    public void showVideos(List<VideoPositionInfo> videoInfos) {
        contentLayout.removeAllViews();
        for (int i = 0; i < videoInfos.size(); i++) {
            // Unlike showVolumes, this has no cap, so every video gets a card.
            ImproveStudyHorizontalView itemView = (ImproveStudyHorizontalView) LayoutInflater.from(getContext()).inflate(R.layout.improve_study_horizontal_view, contentLayout, false);
            itemView.bindVideo(videoInfos.get(i));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (i == 0)
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px40), 0, 0, 0);
            else
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px30), 0, 0, 0);
            contentLayout.addView(itemView, params);
        }
    }

    /**
     * 明细计划
     */
    public void showPlanItems(List<IndividualizationResult.Individualization> datas) {
        contentLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // No cap here either: one plan card per entry.
            ImproveStudyPlanItemView planItemView = (ImproveStudyPlanItemView) LayoutInflater.from(getContext()).inflate(R.layout.paper_improve_study_plan_item_view, contentLayout, false);
            planItemView.bindData(datas.get(i));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) planItemView.getLayoutParams();
            if (i == 0)
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px40), 0, 0, 0);
            else
                params.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px30), 0, 0, 0);
            contentLayout.addView(planItemView, params);
        }
    }

    /** The study plan items (the name the plan section uses for showPlanItems). */
    public void setData(List<IndividualizationResult.Individualization> datas) {
        // Same as showPlanItems.
        showPlanItems(datas);
    }

    /** The consolidation volumes of the improve-study page (exam side, paper.model volumes). */
    public void setConsolidateVolumes(List<com.iflytek.elpmobile.paper.model.VolumeInfo> volumes) {
        // On this path bindVolume receives a null subject.
        showVolumes(null, toResourceVolumes(volumes));
    }

    /** The enhancement volumes of the improve-study page (exam side, paper.model volumes). */
    public void setEnhanceVolumes(List<com.iflytek.elpmobile.paper.model.VolumeInfo> volumes) {
        showVolumes(null, toResourceVolumes(volumes));
    }

    /** Copies the exam-side volume beans into the learning-resource beans the item views bind. */
    private static List<VolumeInfo> toResourceVolumes(List<com.iflytek.elpmobile.paper.model.VolumeInfo> volumes) {
        List<VolumeInfo> result = new java.util.ArrayList<VolumeInfo>();
        // A null list yields an empty one, so showVolumes just clears the row.
        if (volumes == null) {
            return result;
        }
        for (com.iflytek.elpmobile.paper.model.VolumeInfo v : volumes) {
            // Only id, title, date time, paper download URL and subject are carried over.
            VolumeInfo info = new VolumeInfo();
            info.setId(v.getId());
            info.setTitle(v.getTitle());
            info.setDateTime(v.getDateTime());
            info.setPaperDownloadUrl(v.getPaperDownloadUrl());
            // The subject bean is copied only when present; otherwise the new bean's subject stays
            // unset.
            if (v.getSubject() != null) {
                com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean subject =
                        new com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean();
                subject.setCode(v.getSubject().getCode());
                subject.setName(v.getSubject().getName());
                info.setSubject(subject);
            }
            result.add(info);
        }
        return result;
    }

    public void setVideos(List<VideoPositionInfo> videoInfos) {
        showVideos(videoInfos);
    }
}
