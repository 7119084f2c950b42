/*
 * A refreshable vertical panel that fetches a short list of individualized study items and shows
 * them in a horizontal scroller, hiding itself when there is nothing to show. The constructor
 * inflates the layout. onFinishInflate wires the header item and the scroller and starts the panel
 * hidden. loadData, called through the Refreshable contract, sends the request. Its success
 * callback picks the visibility, feeds the scroller and reports the outcome through
 * onRefreshFinished. Tapping the header records the click and opens the individualized learning
 * screen.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.iflytek.elpmobile.paper.widget.refreshable.Refreshable;
import com.loopj.android.http.k;

import java.util.ArrayList;
import java.util.List;

/**
 * 提高学习计划界面
 */
public class ImproveStudyPlanView extends BaseRefreshableLinearLayout implements Refreshable {


    /**
     * Name this refreshable module reports through getModuleName.
     */
    private static final String MODULE_NAME = "improve_study_plan";

    /**
     * Starts empty and is replaced by the list from each parsed response rather than appended to.
     */
    private List<IndividualizationResult.Individualization> individualizations = new ArrayList<>();
    private IndividualizationResult studyResult;
    /**
     * Passed as the tag of every study-plan request this view sends.
     */
    private String tag = ImproveStudyPlanView.class.getSimpleName();

    private ImproveStudyItemView aboveView;
    private ImproveStudyHorizontalScrollView scrollView;


    public ImproveStudyPlanView(Context context) {
        this(context, null);
    }

    public ImproveStudyPlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyPlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.paper_improve_study_paln_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        aboveView = (ImproveStudyItemView) findViewById(R.id.strength_exam_above_view);
        aboveView.setOnItemClickListener(new ImproveStudyItemView.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                OperateRecord.recordStudyPlanClick();
                IndividualizationLearningActivity.launch(getContext());
            }
        });
        scrollView = (ImproveStudyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        // Starts hidden; only a successful load with at least one item makes the panel visible.
        setVisibility(GONE);
    }

    /**
     * 加载强化训练计划
     */
    private k loadStudyPlan() {
        // Returns the network manager's result unchanged, so callers of loadData get whatever
        // requestIndividualizationList gives back.
        return AppEngine.getInstance().getNetworkManager().requestIndividualizationList(tag, "", 0, 3, 0, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                studyResult = IndividualizationResult.getIndividualizationResultFormJson(object.toString());
                boolean hasData = false;
                // If parsing yields null, visibility is left as it was and onRefreshFinished is
                // never called for this request.
                if (studyResult != null) {
                    individualizations = studyResult.list;
                    // Without a scroller, hasData stays false and the refresh is reported as
                    // having no data.
                    if (scrollView != null) {
                        if (individualizations.size() == 0) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                            scrollView.setData(individualizations);
                            hasData = true;
                        }
                    }
                    onRefreshFinished(hasData);
                }
            }

            @Override
            public void onFailed(int i, String errorMsg) {
                // A failed request reports no data and hides the panel.
                onRefreshFinished(false);
                setVisibility(GONE);
            }
        });
    }

    @Override
    public k loadData() {
        return loadStudyPlan();
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
