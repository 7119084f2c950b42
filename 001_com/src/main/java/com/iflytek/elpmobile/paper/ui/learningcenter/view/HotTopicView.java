/*
 * Shows the hot-topic exercises for topicId as a vertical list under a header taken from a
 * ServerConfigMenu. Attaching the view triggers the presenter's loadExercises. Its answer arrives
 * through showExercises or showLoadFailed, which make the view visible, refresh the header and
 * report SUCCESSED or FAILED to the LayoutInflateCallback. Taps on an exercise, download taps and
 * taps on the header's more link act only when the config status is 1, and they use the HOT
 * exercise type. onMessage redraws on codes 604–607 and copies completed counts from code 4000
 * into the shown items.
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
import android.view.ViewGroup;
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
 * { 热点专题布局}
 */
public class HotTopicView extends MvpLinearLayout implements com.iflytek.elpmobile.framework.message.OnMessageListener,HotTopicContract.IView, RecExerciseAdapter.OnExerciseClickListener {
    /**
     * Passed to the presenter on attach, so it has to be set before the view joins a window. It is
     * also read when the more link or a download is tapped.
     */
    private String topicId;
    /**
     * Set through setConfig. A null value makes refreshHeader hide the view, and any status other
     * than 1 turns every tap into a toast.
     */
    private ServerConfigMenu config;
    private LayoutInflateCallback layoutInflateCallback;

    private RecyclerView listView;
    /**
     * Built only in a non-empty showExercises, together with exercises, so the two are null or
     * non-null as a pair.
     */
    private TopicExerciseAdapter adapter;

    private TextView titleView, descriptionView, subTitleView, moreView;
    private View headView;
    private List<RecExerciseInfo> exercises;

    @Override
    public MvpPresenter createPresenter() {
        // Builds the presenter through the public buildPresenter, so a subclass can supply another
        // one.
        return buildPresenter();
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public HotTopicView(Context context) {
        this(context, null);
    }

    public HotTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views are looked up in the constructor so they exist before any setter or
        // presenter callback runs.
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // With attach set to true, inflate returns this view, and the lookups below search the
        // children it added.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_list_learning_center, this, true);

        headView = root.findViewById(R.id.rl_common_head);
        titleView = (TextView) root.findViewById(R.id.main_title);
        descriptionView = (TextView) root.findViewById(R.id.main_title_description);
        subTitleView = (TextView) root.findViewById(R.id.sub_title);
        moreView = (TextView) root.findViewById(R.id.more_detail);
        listView = (RecyclerView) root.findViewById(R.id.recycler_view_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size means adapter changes don't resize the RecyclerView, and nested scrolling is
        // disabled toward any scrolling parent.
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HotTopicContract.IPresenter presenter = (HotTopicContract.IPresenter) getPresenter();
        if (presenter != null) {
            // Runs on every attach, so a detach followed by a re-attach loads the exercises again.
            presenter.loadExercises(topicId);
        }
    }

    public HotTopicContract.IPresenter buildPresenter() {
        return new HotTopicPresenter();
    }

    @Override
    public void showExercises(List<RecExerciseInfo> exercises) {
        // Visibility is restored before refreshHeader, which can set it back to GONE when there is
        // no config.
        setVisibility(VISIBLE);
        refreshHeader();
        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(HotTopicView.class, ViewLoadState.SUCCESSED);
        }

        // A null or empty result keeps the earlier adapter and exercises, but the header and the
        // SUCCESSED report above are still applied.
        if (!CollectionUtils.isEmpty(exercises)) {
            this.exercises = exercises;
            adapter = new TopicExerciseAdapter(getContext(), exercises);
            adapter.setOnExerciseClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showLoadFailed() {
        // The header is refreshed on failure too, and the list keeps its earlier rows.
        setVisibility(VISIBLE);
        refreshHeader();
        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(HotTopicView.class, ViewLoadState.FAILED);
        }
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
     * Sets header visibility and texts from config. Here a null config only hides the view and
     * sends no load state. An empty name keeps the old title, while an empty subtitle or more text
     * hides that view.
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
                    // A fresh listener replaces the old one on each refresh. It checks the config
                    // status at tap time and opens the practice list for the HOT type with the
                    // current topicId.
                    moreView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HotTopicView.this.config.getStatus() == 1) {
                                PracticeActivity.start(HotTopicView.this.getContext(), PracticeActivity.ExerciseType.HOT.getType(), topicId);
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
        }
    }

    /**
     * 当本布局是列表第二个及以上的View时，上边和上一个布局拉开距离
     */
    private void applyTopMargin() {
        // Works only once the view has a parent. indexOfChild returns -1 when this view isn't
        // among the parent's children, and then nothing changes.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            int listIndex = parent.indexOfChild(this);
            if (listIndex >= 0) {
                // The cast throws if the parent supplied a different LayoutParams type.
                LayoutParams params = (LayoutParams) getLayoutParams();
                // At index 0 the top margin is 0. At index 1 or higher it is the px16 dimension in
                // pixels. The other margins are reset to 0.
                params.setMargins(0, (listIndex == 0) ? 0 : getResources().getDimensionPixelSize(R.dimen.px16), 0, 0);
                setLayoutParams(params);
            }
        }
    }

    @Override
    public void onStartClick(RecExerciseInfo e) {
        // Logs the click by exercise id, then opens the exercise's introduction page.
        if (config != null && config.getStatus() == 1) {
            OperateRecord.recordExerciseClick(e.exerciseId);
            PracticeIntroduceActivity.start(getContext(), e);
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    @Override
    public void onItemClick(RecExerciseInfo e, int position) {
        // Uses the same status gate and action as onStartClick.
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
            // Queues the download with the shared DownloadManager. The record is written with the
            // learningcenter OperateRecord under topicId and the HOT type, not with the imported
            // learningresource one.
            DownloadManager.getInstance().download(e);
            com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord.recordDownload(topicId,
                    PracticeActivity.ExerciseType.HOT.getType(), "main");
        } else {
            CustomToast.show(getContext(), "暂不支持此功能", 2000);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false in every case.
        switch (msg.what) {
            case 604:
            case 605:
            case 606:
            case 607:
                // The exercises check also covers adapter, since both are assigned together.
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
                                // Stops at the first item with the same exerciseId. For example,
                                // an event for id Y with completedCount 5 sets that row to 5 and
                                // redraws the list. An id not shown here changes nothing.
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
