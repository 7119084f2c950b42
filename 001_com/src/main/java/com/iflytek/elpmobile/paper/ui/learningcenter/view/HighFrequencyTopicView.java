/*
 * Shows the high-frequency exercises for one topic as a vertical list under a header configured by
 * the server. When the view attaches, it asks its presenter to load exercises for topicId. The
 * presenter answers through showExercises or showLoadFailed. Both refresh the header from the
 * ServerConfigMenu given to setConfig and report a ViewLoadState to the LayoutInflateCallback.
 * Taps on an exercise, download taps and taps on the header's more link only act when the config
 * status is 1; otherwise they show a "not supported" toast. onMessage redraws the list on codes
 * 600–603 and copies completed counts from code 4000.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecExerciseAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.TopicExerciseAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.DownloadManager;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

/**
 * { 高频考题布局}
 */
public class HighFrequencyTopicView extends MvpLinearLayout implements com.iflytek.elpmobile.framework.message.OnMessageListener,HighFrequencyTopicContract.IView, RecExerciseAdapter.OnExerciseClickListener {
    private RecyclerView listView;
    /**
     * Stays null until the first non-empty showExercises, and is set at the same moment as
     * exercises. A non-empty exercises list therefore implies a non-null adapter.
     */
    private TopicExerciseAdapter adapter;

    private TextView titleView, descriptionView, subTitleView, moreView;
    private View headView;

    /**
     * Null until setConfig. refreshHeader reads its header fields, and every click handler checks
     * whether its status is 1. If it is still null at refresh time, the whole section is hidden.
     */
    private ServerConfigMenu config;
    /**
     * Must be set before the view is attached, because onAttachedToWindow passes it to the
     * presenter. It is read again when the more link or a download is tapped.
     */
    private String topicId;

    /**
     * The same list object that was handed to the current adapter. onMessage edits its items in
     * place and then redraws.
     */
    private List<RecExerciseInfo> exercises;

    private LayoutInflateCallback layoutInflateCallback;

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to buildPresenter, which is public and so can be overridden to supply another
        // presenter.
        return buildPresenter();
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public HighFrequencyTopicView(Context context) {
        this(context, null);
    }

    public HighFrequencyTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighFrequencyTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor so that every child view exists before any setter, presenter
        // callback or click can use it.
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attach set to true returns this view itself, so the lookups below search
        // the children just added.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_list_learning_center, this, true);

        headView = root.findViewById(R.id.rl_common_head);
        titleView = (TextView) root.findViewById(R.id.main_title);
        descriptionView = (TextView) root.findViewById(R.id.main_title_description);
        subTitleView = (TextView) root.findViewById(R.id.sub_title);
        moreView = (TextView) root.findViewById(R.id.more_detail);
        listView = (RecyclerView) root.findViewById(R.id.recycler_view_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells the RecyclerView that adapter changes don't alter its own size. With
        // nested scrolling off, it does not join nested scrolling with a scrolling parent.
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads on every attach, so detaching and re-attaching fetches again. A null presenter
        // skips the load.
        HighFrequencyTopicContract.IPresenter presenter = (HighFrequencyTopicContract.IPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadExercises(topicId);
        }
    }

    public HighFrequencyTopicContract.IPresenter buildPresenter() {
        return new HighFrequencyTopicPresenter();
    }

    @Override
    public void setConfig(ServerConfigMenu config) {
        this.config = config;
    }

    @Override
    public void setOnLayoutInflateCallback(LayoutInflateCallback layoutInflateCallback) {
        this.layoutInflateCallback = layoutInflateCallback;
    }

    /**
     * Applies the config each time data or a failure arrives. With no config, the whole section is
     * hidden and EMPTY is reported. With showHeader false, only the header is hidden. An empty
     * name leaves the old title text in place, while an empty subtitle or more text hides that
     * view.
     */
    private void refreshHeader() {
        if (this.config != null) {
            if (config.isShowHeader()) {
                headView.setVisibility(VISIBLE);

                String title = config.getName();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                String subTitle = config.getTitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setVisibility(VISIBLE);
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(GONE);
                }
                String moreTitle = config.getMoreTitle();
                if (!TextUtils.isEmpty(moreTitle)) {
                    moreView.setVisibility(VISIBLE);
                    moreView.setText(moreTitle);
                    // Each refresh replaces the previous listener. The listener reads config and
                    // topicId at tap time and opens the practice list with the FREQ type.
                    moreView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HighFrequencyTopicView.this.config.getStatus() == 1) {
                                PracticeActivity.start(HighFrequencyTopicView.this.getContext(), PracticeActivity.ExerciseType.FREQ.getType(), topicId);
                            } else {
                                CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
                            }
                        }
                    });
                } else {
                    moreView.setVisibility(GONE);
                }
            } else {
                headView.setVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
            if (layoutInflateCallback != null) {
                layoutInflateCallback.onLoadStateChanged(HighFrequencyTopicView.class, ViewLoadState.EMPTY);
            }
        }
    }

    @Override
    public void showExercises(List<RecExerciseInfo> exercises) {
        // The view is made visible first because refreshHeader may hide it again when config is
        // null.
        setVisibility(View.VISIBLE);
        refreshHeader();
        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(HighFrequencyTopicView.class, ViewLoadState.SUCCESSED);
        }

        // A null or empty list leaves the previous adapter and exercises as they were, but the
        // header refresh and the SUCCESSED report above still run.
        if (!CollectionUtils.isEmpty(exercises)) {
            this.exercises = exercises;
            adapter = new TopicExerciseAdapter(getContext(), exercises);
            adapter.setOnExerciseClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showLoadFailed() {
        // On failure the header is still refreshed, so the section keeps its title. The list keeps
        // whatever it showed before.
        setVisibility(View.VISIBLE);
        refreshHeader();
        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(HighFrequencyTopicView.class, ViewLoadState.FAILED);
        }
    }

    @Override
    public void onStartClick(RecExerciseInfo e) {
        // Records the click under the exercise id, then opens the introduction page for that
        // exercise.
        if (config != null && config.getStatus() == 1) {
            OperateRecord.recordExerciseClick(e.exerciseId);
            PracticeIntroduceActivity.start(getContext(), e);
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    @Override
    public void onItemClick(RecExerciseInfo e, int position) {
        // Uses the same status gate and the same action as onStartClick.
        if (config != null && config.getStatus() == 1) {
            OperateRecord.recordExerciseClick(e.exerciseId);
            PracticeIntroduceActivity.start(getContext(), e);
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    @Override
    public void onDownloadClick(RecExerciseInfo e) {
        if (config != null && config.getStatus() == 1) {
            // Starts the download through the shared DownloadManager. It logs with the
            // learningcenter OperateRecord, keyed by topicId and the FREQ type, while exercise
            // clicks log with the imported learningresource OperateRecord.
            DownloadManager.getInstance().download(e);
            com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord.recordDownload(topicId,
                    PracticeActivity.ExerciseType.FREQ.getType(), "main");
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Every branch falls through to return false.
        switch (msg.what) {
            case 600:
            case 601:
            case 602:
            case 603:
                // Checking exercises also guards adapter, because showExercises sets both
                // together.
                if (exercises != null && exercises.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4000:
                // 同步练习的完成次数
                final Object message = msg.obj;
                if (message != null) {
                    if (message instanceof RecExerciseInfo) {
                        RecExerciseInfo recExerciseInfo = (RecExerciseInfo) message;
                        if (exercises != null && exercises.size() > 0) {
                            for (RecExerciseInfo exercise : exercises) {
                                // Matches on exerciseId and stops at the first hit, so only one
                                // item changes. For example, an event carrying id X with
                                // completedCount 3 sets that row's count to 3 and redraws the
                                // list. An id not in the list changes nothing.
                                if (exercise.exerciseId.equals(recExerciseInfo.exerciseId)) {
                                    exercise.completedCount = recExerciseInfo.completedCount;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }

        return false;
    }
}
