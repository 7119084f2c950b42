/*
 * A refreshable section that lists recommended exercises with a title bar and a "detail" link to
 * the full practice screen. On refresh, getRequestHandle starts loadExercises. A successful
 * response replaces the exercises list and rebuilds the adapter through refreshList, and every
 * response ends with onRefreshFinished. Later progress changes arrive through dispatch or onValue
 * as message 4000 and reach handleMessage. handleMessage updates the matching exercise's
 * completedCount in place and redraws the list. The title bar reads the same attribute set as
 * ImproveStudyItemView.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecExerciseAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.widget.MessageReceiver;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.Callback;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.k;

import java.util.List;

/**
 * This section lists recommended exercises, refreshed under improve_practice_view. It also takes
 * completed-count updates through Callback.
 */
public class ImprovePracticeView extends BaseRefreshableLinearLayout implements Callback, MessageReceiver {

    private NoScrollListView listView;
    /**
     * Shown instead of listView whenever there are no exercises. It starts visible and stays so
     * until a non-empty load.
     */
    private View emptyView;
    private RecExerciseAdapter exerciseAdapter;
    private List<RecExerciseInfo> exercises;
    private static final String improvePracticeKey = "improve_practice_view";
    private String titleText = "";
    /**
     * Used as the title's left drawable when isvTitleDrawableLeft is not set.
     */
    private static final int defaultIconRes = R.drawable.paper_ic_improve_next;


    public ImprovePracticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.live_class_recommend, this, true);
        // Reads the ImproveStudyItemView attribute set, so the same XML attributes configure both
        // views.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);
        String detailText = array.getString(R.styleable.ImproveStudyItemView_isvDetailText);
        titleText = array.getString(R.styleable.ImproveStudyItemView_isvTitleText);
        int titleIconRes = array.getResourceId(R.styleable.ImproveStudyItemView_isvTitleDrawableLeft, defaultIconRes);
        boolean detailIsGone = array.getBoolean(R.styleable.ImproveStudyItemView_isvDetailTextGone, false);
        array.recycle();
        setDetailText(detailText);
        setDetailHidden(detailIsGone);
        setTitle(titleText);
        setTitleIcon(titleIconRes);
        listView = (NoScrollListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(VISIBLE);
        findViewById(R.id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click flag is reset before the report and the navigation to
                // PracticeActivity.
                LearningResourceClickRecord.resetClickFlag();

                OperateRecord.reportLearningVip1003();
                Intent intent = new Intent(getContext(), PracticeActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    public ImprovePracticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImprovePracticeView(Context context) {
        this(context, null);
    }

    private void loadExercises() {
        // The null and -1 arguments request the list without those filters. Their meaning is
        // decided by getRecExerciseList.
        AppEngine.getInstance().getNetworkManager().getRecExerciseList(getContext(), null
                , -1, -1, null, new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onSuccess(Object result) {
                        List<RecExerciseInfo> exerciseInfoList;
                        boolean resultFlag = false;
                        // The assignment inside the condition parses only after the first three
                        // checks pass. A parsed empty list still counts as success, so resultFlag
                        // is true while refreshList shows the empty view.
                        if (result != null && getContext() != null && !(((Activity) getContext()).isFinishing()) && (exerciseInfoList = RecExerciseInfo.getExerciseInfoListFormJson(result.toString())) != null) {
                            resultFlag = true;
                            exercises = exerciseInfoList;
                            refreshList();
                        }
                        onRefreshFinished(resultFlag);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // Completion is reported first, so the refresh ends even when the activity
                        // is finishing and the views are left as they are.
                        onRefreshFinished(false);
                        if (getContext() != null && !(((Activity) getContext()).isFinishing())) {
                            emptyView.setVisibility(VISIBLE);
                            listView.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * A new adapter is built on every call instead of reusing exerciseAdapter. A non-empty list
     * also makes this whole section visible.
     */
    private void refreshList() {
        if (null == exercises || exercises.size() <= 0) {
            emptyView.setVisibility(VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(GONE);
            exerciseAdapter = new RecExerciseAdapter(getContext(), exercises);
            listView.setAdapter(exerciseAdapter);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Message 4000 carries a RecExerciseInfo. Only the first exercise with the same exerciseId
     * gets the new completedCount, and the adapter is notified. Other message codes, a null obj or
     * an unloaded list leave everything unchanged.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 4000) {
            if (null != msg.obj) {
                RecExerciseInfo updatedInfo = (RecExerciseInfo) msg.obj;
                if (null != exercises) {
                    for (RecExerciseInfo info : exercises) {
                        if (updatedInfo.exerciseId.equals(info.exerciseId)) {
                            info.completedCount = updatedInfo.completedCount;
                            exerciseAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The updated exercise from the host fragment's message 4000.
     */
    @Override
    public void dispatch(Object data) {
        if (data instanceof RecExerciseInfo) {
            // The data is wrapped as message 4000 and handled on the calling thread right away,
            // not posted to a Handler.
            Message msg = Message.obtain();
            msg.what = 4000;
            msg.obj = data;
            handleMessage(msg);
        }
    }

    @Override
    public void onValue(Object msg) {
        // Only Message objects are handled. Any other value is ignored.
        if (msg instanceof Message) {
            handleMessage((Message) msg);
        }
    }

    /**
     * Events are ignored. Only values and dispatch calls change the list.
     */
    @Override
    public void onEvent(Object event) {

    }

    public void setDetailText(String detailText) {
        TextView detailView = (TextView) findViewById(R.id.detail_txt);
        detailView.setText(detailText);
    }


    /**
     * Only hides. Passing false does not bring back a hidden link.
     */
    public void setDetailHidden(boolean hidden) {
        if (hidden) {
            findViewById(R.id.detail_txt).setVisibility(GONE);
            findViewById(R.id.detail_iv).setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        titleView.setText(title);
    }

    /**
     * The drawable goes on the title's left side at its intrinsic size.
     */
    public void setTitleIcon(int resId) {
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        Drawable drawable = getResources().getDrawable(resId);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Only starts loadExercises. The returned handle is null, so there is no request handle to
     * cancel.
     */
    @Override
    public k getRequestHandle() {
        loadExercises();
        return null;
    }

    @Override
    public String getRefreshTag() {
        return improvePracticeKey;
    }
}
