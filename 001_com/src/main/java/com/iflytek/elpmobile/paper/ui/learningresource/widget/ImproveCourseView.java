/*
 * A refreshable section that shows a header item and a horizontal strip of popular videos for the
 * current child's grade. The constructor inflates the layout and loads the child id and grade code
 * before binding views, because the free-video tip reads a preference keyed by the child id. When
 * the refresh base calls getRequestHandle, the video list is requested. The response shows or
 * hides the strip and always reports completion through onRefreshFinished. Tapping the header item
 * opens the video study screen only when its title matches courseTitle.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.loopj.android.http.k;

import java.util.List;

public class ImproveCourseView extends BaseRefreshableLinearLayout implements ImproveStudyItemView.OnItemClickListener {
    private ImproveStudyHorizontalScrollView mHorizontalScrollViews;

    /**
     * Tag returned by getRefreshTag to identify this section to the refresh base.
     */
    private static final String improveCourseKey = "improve_course";
    private static final String courseTitle = "精品微课";

    /**
     * Number of videos asked for in each request.
     */
    private static final int pageSize = 5;
    private ImproveStudyItemView mImproveStudyItemViews;
    private String mGradeCode;
    private String mChildId;

    public ImproveCourseView(Context context) {
        this(context, null);
    }

    public ImproveCourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveCourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        View mContentView = inflate(context, R.layout.improve_course_view, this);
        // Must run before bindViews, because updateFreeVideoTip builds its preference key from
        // mChildId.
        loadUserInfo();
        bindViews(mContentView);
    }

    private void bindViews(View contentView) {
        mImproveStudyItemViews = (ImproveStudyItemView) contentView.findViewById(R.id.video_above_view);
        mHorizontalScrollViews = (ImproveStudyHorizontalScrollView) contentView.findViewById(R.id.id_horizontalScrollView_video);
        mImproveStudyItemViews.setOnItemClickListener(this);
        updateFreeVideoTip();
    }

    /**
     * Users who are neither experience VIP nor gold VIP see the free-video icon while the
     * per-child preference is still true, which is its default before any click. Every other user
     * has the icon hidden.
     */
    private void updateFreeVideoTip() {
        if (!CommonUserInfo.isExperienceVip() && !CommonUserInfo.isGoldVip()) {
            boolean isFristClick = PrefsStore.getBoolean3("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + mChildId, true);
            mImproveStudyItemViews.setTipIcon(isFristClick, R.drawable.paper_ic_free_video);
        } else {
            mImproveStudyItemViews.setTipIcon(false, R.drawable.paper_ic_free_video);
        }
    }

    /**
     * Both fields are preset to "" so they hold a string even when CommonUserInfo throws before
     * assigning them.
     */
    private void loadUserInfo() {
        mGradeCode = "";
        mChildId = "";
        try {
            mChildId = CommonUserInfo.getInstance().getChildId();
            mGradeCode = CommonUserInfo.getGradeCode();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void requestVideoList() {
        ((NetworkManager) AppEngine.getInstance().getManager((byte) 1))
                .getVideosByPlayCount(mGradeCode, pageSize, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Stays false unless the list was shown. A parse error or an empty list therefore
                // reports a failed refresh.
                boolean resultFlag = false;
                try {
                    List<VideoPositionInfo> videosList = VideoPositionInfo.toVideoPositionInfoList((String) result);
                    // The strip is only touched when the hosting activity is still alive and the
                    // list has at least one video.
                    if (getContext() != null && !(((Activity) getContext()).isFinishing())
                            && null != videosList && videosList.size() > 0) {
                        resultFlag = true;
                        mHorizontalScrollViews.setVisibility(View.VISIBLE);
                        mHorizontalScrollViews.showVideos(videosList);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Called outside the try block so the refresh finishes exactly once on success,
                // even after an exception.
                onRefreshFinished(resultFlag);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Completion is reported before the view check, so the refresh ends even when the
                // activity is finishing.
                onRefreshFinished(false);
                if (getContext() != null && !(((Activity) getContext()).isFinishing())) {
                    mHorizontalScrollViews.setVisibility(View.GONE);
                }
            }
        }, true);
    }

    /**
     * Only starts the asynchronous request. The returned handle is null, so there is no request
     * handle to cancel.
     */
    @Override
    public k getRequestHandle() {
        requestVideoList();
        return null;
    }

    @Override
    public String getRefreshTag() {
        return improveCourseKey;
    }

    @Override
    public void onItemClick(String itemName) {
        // Only the item whose title is courseTitle reacts. It sends two analytics events and then
        // opens VideoStudyActivity with an empty Intent.
        if (courseTitle.equals(itemName)) {
            EventReporter.MiscEvents.sendSelfLearning_1033(getContext());
            Intent openIntent = new Intent();
            OperateRecord.reportLearningVip1007();
            VideoStudyActivity.startWithIntent(getContext(), openIntent);
        }
    }
}
