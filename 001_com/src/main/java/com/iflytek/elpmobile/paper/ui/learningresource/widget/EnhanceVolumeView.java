/*
 * Shows an entry card for the secret-paper page above a horizontal strip of paper volumes, inside
 * a refreshable layout. After inflation the card's click resets the click record, reports the
 * start event and opens NewSecretPaperActivity, and its new-volume tip follows a stored flag. Each
 * getRequestHandle call sends one paper-list request; the response is parsed with Gson, and the
 * strip shows the volumes or is hidden when none came back or the request failed.
 * onRefreshFinished gets true only when volumes were shown.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.k;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 强化提升试卷
 */
public class EnhanceVolumeView extends BaseRefreshableLinearLayout {

    /**
     * Returned by getRefreshTag.
     */
    private static final String VIEW_TAG = "enhance_volume_view";

    private ImproveStudyItemView strengthExamView;
    private ImproveStudyHorizontalScrollView volumeScrollView;


    public EnhanceVolumeView(Context context) {
        this(context, null);
    }

    public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated in the constructor, so its children exist when onFinishInflate looks
     * them up; Android calls onFinishInflate only when this view itself comes from XML.
     */
    public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        inflate(context, R.layout.enhance_volume_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        strengthExamView = (ImproveStudyItemView) findViewById(R.id.strength_exam_above_view);
        strengthExamView.setOnItemClickListener(new ImproveStudyItemView.OnItemClickListener() {
            @Override
            public void onItemClick(String viewTag) {
                LearningResourceClickRecord.resetClickFlag();
                OperateRecord.reportLearningStart1001();
                NewSecretPaperActivity.start(getContext());
            }
        });

        volumeScrollView = (ImproveStudyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);

        updateNewVolumeTag();
    }

    /**
     * The flag defaults to false, so the tip stays hidden until something stores true; callers can
     * run this again to refresh the tip.
     */
    public void updateNewVolumeTag() {
        boolean hasNewVolume = PrefsStore.getBoolean("KEY_IS_NEW_VOLUME", false);
        strengthExamView.setTipIcon(hasNewVolume, R.drawable.paper_ic_new_volume);
    }

    private void loadVolumes() {
        // Filled only from a parsed response; when parsing gives nothing it stays empty, and the
        // strip is hidden.
        final List<VolumeInfo> volumeInfos = new ArrayList<>();
        AppEngine.getInstance().getNetworkManager().requestSecretPapers(
                getContext(), null, 1, 3,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        VolumeInfos infos = parseVolumeInfos(o);
                        // A null result, no secretPapers or no list all count as no volumes.
                        if (infos != null && infos.getSecretPapers() != null) {
                            List<VolumeInfo> list = infos.getSecretPapers().getList();
                            if (list != null) {
                                volumeInfos.clear();
                                volumeInfos.addAll(list);
                            }
                        }
                        boolean hasData = false;
                        if (volumeScrollView != null) {
                            if (volumeInfos.size() == 0) {
                                volumeScrollView.setVisibility(GONE);
                            } else {
                                volumeScrollView.setVisibility(VISIBLE);
                                volumeScrollView.showVolumes(null, volumeInfos);
                                hasData = true;
                            }
                        }
                        // Called in every success path, with true only when the strip got at least
                        // one volume.
                        onRefreshFinished(hasData);
                    }

                    @Override
                    public void onFailed(int err, String errMsg) {
                        // A failed request ends the refresh without data and hides the strip.
                        onRefreshFinished(false);
                        if (volumeScrollView != null) {
                            volumeScrollView.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * Returns null for a null or non-string response and for any parse error. Final, transient and
     * static fields are skipped; serializeNulls affects only Gson output, not this parsing.
     */
    private VolumeInfos parseVolumeInfos(Object volumeResponse) {
        VolumeInfos volumeInfos = null;
        try {
            if (volumeResponse != null && volumeResponse instanceof String) {
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(
                                Modifier.FINAL,
                                Modifier.TRANSIENT,
                                Modifier.STATIC)
                        .serializeNulls()
                        .create();

                volumeInfos = gson.fromJson(volumeResponse.toString(), VolumeInfos.class);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return volumeInfos;
    }

    /**
     * Starts the request as a side effect and returns no handle; the end is reported through
     * onRefreshFinished.
     */
    @Override
    public k getRequestHandle() {
        loadVolumes();
        return null;
    }

    @Override
    public String getRefreshTag() {
        return VIEW_TAG;
    }
}
