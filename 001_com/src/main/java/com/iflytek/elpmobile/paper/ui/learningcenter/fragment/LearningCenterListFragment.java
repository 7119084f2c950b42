/*
 * Shows a vertical list of learning-resource modules for one subject, built from a server config.
 * When the view is created it shows a loading prompt and asks the presenter for the config by
 * subject code. getConfigView supplies one module view per requested class, reusing a child
 * already in the container, and updateConfigView replaces the container's children with the given
 * list. Each module reports back through onViewLoadStateChanged. Those states are kept in a
 * SparseArray keyed by view class hash, and once every child has reported, the fragment shows the
 * list, an empty prompt or a failure prompt. Incoming messages are routed by their what code to
 * the matching module.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.NestedScrollingParent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.BookDetailView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HighFrequencyTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HotTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.IServerConfigView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterMenuView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.TopQualityPaperView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.VideoStudyView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseDownloadInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.io.Serializable;
import java.util.List;

public class LearningCenterListFragment extends MvpFragment implements DropdownFreshView.OnHeaderRefreshListener, LearningCenterConfigMvpContract.ILearningCenterConifgView, LayoutInflateCallback {
    /**
     * Argument key for the Serializable SubjectBean that onFragmentCreate reads.
     */
    public static final String SUBJECT_KEY = "subject";
    /**
     * Kept across view recreation so the modules are inflated only once per fragment instance.
     */
    private View rootView;
    private LinearLayout container;
    private ExceptionalSituationPromptView promptView;
    private SubjectBean subject;
    /**
     * Keyed by the module's class hashCode, so there is one entry per module class. Two children
     * of the same class would share one state.
     */
    private SparseArray<ViewLoadState> loadStates;
    private DropdownFreshView refreshView;
    /**
     * True once a non-empty config has been shown, false after a config failure. It gates the
     * offset listener so pull-to-refresh is never turned on without a config.
     */
    private boolean hasConfig;
    /**
     * Allows the header pull only while the app bar is fully expanded. In any other app bar state
     * the drop mode is DISABLE.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarOffsetChangedListener() {
        @Override
        public void appBarOffsetChanged(AppBarLayout appBarLayout, AppBarStatus status) {
            if (hasConfig) {
                refreshView.setDropMode(status == AppBarStatus.EXPAND ? DropdownFreshView.DropMode.HEAD : DropdownFreshView.DropMode.DISABLE);
            }

        }
    };

    @Override
    public MvpPresenter createPresenter() {

        return newPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can override this method to supply a different
     * presenter.
     */
    public LearningCenterConfigMvpContract.BaseLearningCenterConfigPresenter newPresenter() {

        return new LearningCenterConfigPresenter();
    }

    @Override
    public void onFragmentCreate(Bundle args) {
        // Callers must pass a SubjectBean under SUBJECT_KEY. loadServerConfig and getConfigView
        // dereference subject without a null check.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(SUBJECT_KEY);
            if (serializable != null) {
                subject = (SubjectBean) serializable;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        // The root is inflated once. On later calls it is detached from its previous parent,
        // because a view with a parent cannot be added to another ViewGroup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragement_list_learning_center, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading prompt stays until a module reports SUCCESSED or is replaced by the empty or
        // failure prompt.
        promptView.showException(ExceptionalSituationPromptView.ExceptionType.LOADING);
        loadServerConfig();
    }

    private void loadServerConfig() {
        LearningCenterConfigMvpContract.BaseLearningCenterConfigPresenter presenter = (LearningCenterConfigMvpContract.BaseLearningCenterConfigPresenter) getPresenter();
        // With no presenter, no request is made and the loading prompt stays visible.
        if (presenter != null) {
            presenter.getServerConfig(subject.getCode());
        }
    }

    private void initViews() {
        findViews();
    }

    private void findViews() {
        container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view_learning_center_list);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_view);
        // Pull-to-refresh starts disabled. Only offsetListener turns it back on, after a module
        // has loaded and attached the listener.
        refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        refreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        // Detaches offsetListener from the app bar so it no longer drives this fragment's refresh
        // view. rootView itself is kept for reuse.
        toggleAppBarListener(true);
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    /**
     * Looks for the first child whose class equals clazz exactly, so subclasses do not match. If
     * none is found, it builds one of six known module types, keyed by the subject code or given
     * the whole subject. Any other class yields null.
     */
    @Override
    public <T extends View> View getConfigView(Class<T> clazz) {
        int count = container.getChildCount();
        View target = null;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child.getClass().equals(clazz)) {
                target = child;
                break;
            }
        }
        if (target == null) {
            if (TopQualityPaperView.class.equals(clazz)) {
                TopQualityPaperView topQualityPaperView = new TopQualityPaperView(getContext());
                topQualityPaperView.setKey(subject.getCode());
                target = topQualityPaperView;
            } else if (LearningCenterMenuView.class.equals(clazz)) {
                LearningCenterMenuView learningCenterMenuView = new LearningCenterMenuView(getContext());
                learningCenterMenuView.setKey(subject.getCode());
                target = learningCenterMenuView;
            } else if (HotTopicView.class.equals(clazz)) {
                HotTopicView hotTopicView = new HotTopicView(getContext());
                hotTopicView.setTopicId(subject.getCode());
                target = hotTopicView;
            } else if (HighFrequencyTopicView.class.equals(clazz)) {
                HighFrequencyTopicView highFrequencyTopicView = new HighFrequencyTopicView(getContext());
                highFrequencyTopicView.setTopicId(subject.getCode());
                target = highFrequencyTopicView;
            } else if (BookDetailView.class.equals(clazz)) {
                BookDetailView bookDetailView = new BookDetailView(getContext());
                bookDetailView.setSubject(subject);
                target = bookDetailView;
            } else if (VideoStudyView.class.equals(clazz)) {
                VideoStudyView videoStudyView = new VideoStudyView(getContext());
                videoStudyView.setGradeCode(subject.getCode());
                target = videoStudyView;
            }
            // New modules get this fragment as their layout callback so they can report load
            // states to onViewLoadStateChanged.
            if (target != null && target instanceof IServerConfigView) {
                ((IServerConfigView) target).setOnLayoutInflateCallback(this);
            }
        }
        return target;
    }

    @Override
    public void updateConfigView(List<View> views) {

        // All children are removed first. Reused modules that appear in the new list are then
        // added back in the list's order.
        container.removeAllViews();

        // For a null or empty list, any running refresh is finished, the no-data prompt is shown
        // and the container is hidden. hasConfig is left as it was.
        if (CollectionUtils.isEmpty(views)) {
            if (refreshView.isRefreshing()) {
                refreshView.completeRefresh();
            }
            promptView.showPrompt("暂时没有学习资源,我们正在努力\n                  为你准备呢~", R.drawable.paper_search_no_data);
            container.setVisibility(View.GONE);
        } else {
            hasConfig = true;
            if (loadStates == null) {
                // Capacity is sized only on first use. clear() then drops states from any previous
                // config.
                loadStates = new SparseArray<>(views.size());
            }
            loadStates.clear();
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            for (View view : views) {
                // Every module starts as LOADING, so refreshLoadState treats the set as incomplete
                // until each one reports.
                loadStates.put(view.getClass().hashCode(), ViewLoadState.LOADING);
                container.addView(view);
                // Called after addView because updateChildMargin uses indexOfChild. Index 0 gets
                // no top margin and every later child gets px16.
                updateChildMargin(view);
            }
        }
    }

    @Override
    public void onServerConfigLoadFailed() {
        // INVISIBLE keeps the container's layout space, unlike the GONE used for the empty case.
        // Clearing hasConfig stops the offset listener from re-enabling pull.
        hasConfig = false;
        container.setVisibility(View.INVISIBLE);
        if (refreshView.isRefreshing()) {
            refreshView.completeRefresh();
        }
        promptView.showPromptWithAction("智学小子正忙，请稍后重试~", R.drawable.excepion_network_error, "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Retries only when the network is available. Pull is disabled again until a
                // module succeeds.
                if (OSUtils.isNetworkAvailable(mContext)) {
                    refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                    promptView.showException(ExceptionalSituationPromptView.ExceptionType.LOADING);
                    loadServerConfig();
                } else {
                    CustomToast.show(mContext, "网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void updateChildMargin(View child) {
        if (child != null) {
            int count = container.indexOfChild(child);
            if (count >= 0) {
                // The cast holds because children are added to a LinearLayout, which gives them
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.setMargins(0, count == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.px16), 0, 0);
                child.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Set only by the 600–602 and 604–606 branches, from whichever of the two download or
        // exercise info types msg.obj holds. Any other object leaves it null, so the message is
        // delivered.
        String subjectCode = null;
        // Each what code goes to one module class. 4000 goes to both topic modules.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                dispatchMessage(TopQualityPaperView.class, msg);
                break;
            case 501:
            case 20004:
                dispatchMessage(BookDetailView.class, msg);
                break;
            case 555:
                dispatchMessage(TopQualityPaperView.class, msg);
                break;
            case 600:
            case 601:
            case 602:
                if (msg != null && msg.obj instanceof RecExerciseDownloadInfo) {
                    subjectCode = ((RecExerciseDownloadInfo) msg.obj).getSubjectCode();
                } else if (msg != null && msg.obj instanceof RecExerciseInfo) {
                    subjectCode = ((RecExerciseInfo) msg.obj).subjectCode;
                }
                // 仅处理当前学科或未指定学科的消息
                if (subjectCode == null || TextUtils.equals(subjectCode, this.subject.getCode())) {
                    this.dispatchMessage(HighFrequencyTopicView.class, msg);
                }
                break;
            case 603:
                this.dispatchMessage(HighFrequencyTopicView.class, msg);
                break;
            case 604:
            case 605:
            case 606:
                if (msg != null && msg.obj instanceof RecExerciseDownloadInfo) {
                    subjectCode = ((RecExerciseDownloadInfo) msg.obj).getSubjectCode();
                } else if (msg != null && msg.obj instanceof RecExerciseInfo) {
                    subjectCode = ((RecExerciseInfo) msg.obj).subjectCode;
                }
                // 仅处理当前学科或未指定学科的消息
                if (subjectCode == null || TextUtils.equals(subjectCode, this.subject.getCode())) {
                    this.dispatchMessage(HotTopicView.class, msg);
                }
                break;
            case 607:
                this.dispatchMessage(HotTopicView.class, msg);
                break;
            case 4000:
                this.dispatchMessage(HotTopicView.class, msg);
                this.dispatchMessage(HighFrequencyTopicView.class, msg);
            // Case 4000 has no break, but the default it reaches does nothing else.
            default:
                break;
        }
    }

    /**
     * Delivers to the first child of exactly clazz that implements MessageHandler. If no such
     * child exists, or no view has been created yet, the message is dropped.
     */
    public <T extends View> void dispatchMessage(Class<T> clazz, Message msg) {
        if (container != null) {
            int size = container.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = container.getChildAt(i);
                if (view.getClass().equals(clazz) && view instanceof MessageHandler) {
                    ((MessageHandler) view).onMessage(msg);
                    break;
                }
            }
        }
    }

    @Override
    public <T extends View> void onViewLoadStateChanged(Class<T> clazz, ViewLoadState loadState) {
        // The first success hides the prompt, ends any refresh and attaches offsetListener. Every
        // later success repeats these steps.
        if (loadState == ViewLoadState.SUCCESSED) {
            if (promptView.isShowing()) {
                promptView.hide();
            }
            if (refreshView.isRefreshing()) {
                refreshView.completeRefresh();
            }
            toggleAppBarListener(false);
        }
        // The key must match the view.getClass().hashCode() used in updateConfigView. loadStates
        // is non-null only after updateConfigView has received a non-empty list.
        loadStates.put(clazz.hashCode(), loadState);
        refreshLoadState();
    }

    private void refreshLoadState() {

        // LOADING is counted in none of these totals, so a child still loading keeps both
        // completion checks false.
        int success = 0, error = 0, empty = 0;
        for (int i = 0; i < loadStates.size(); i++) {
            ViewLoadState loadState = loadStates.valueAt(i);
            if (loadState == ViewLoadState.EMPTY) {
                empty++;
            } else if (loadState == ViewLoadState.FAILED) {
                error++;
            } else if (loadState == ViewLoadState.SUCCESSED) {
                success++;
            }
        }
        // Example: three children, two EMPTY and one FAILED, gives 3 == 3 with error > 0, so the
        // failure prompt is shown. Three EMPTY children show the no-data prompt instead.
        if (empty + error == container.getChildCount()) {
            if (error > 0) {
                onServerConfigLoadFailed();
            } else {
                promptView.showPrompt("暂时没有学习资源,我们正在努力\n                  为你准备呢~", R.drawable.paper_search_no_data);
                container.setVisibility(View.GONE);
            }
        } else if (empty + error + success == container.getChildCount()) {
            // 全部加载完成后，去掉第一个成功显示的模块的上边距
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                ViewLoadState loadState = loadStates.get(child.getClass().hashCode());
                // Example: [BookDetailView EMPTY, HotTopicView SUCCESSED] skips index 0, then
                // clears HotTopicView's top margin. A non-empty BookDetailView at index 0 stops
                // the loop with no changes.
                if (i == 0 && BookDetailView.class.equals(child.getClass()) && ViewLoadState.EMPTY != loadState) {
                    break;
                }
                if (ViewLoadState.SUCCESSED == loadState) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    child.setLayoutParams(lp);
                    break;
                }
            }
        }
    }

    /**
     * A pull reloads the config. The refresh finishes in updateConfigView,
     * onServerConfigLoadFailed or on a module's first success.
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadServerConfig();
    }

    /**
     * Expects the app bar to be child 0 of the nearest NestedScrollingParent ancestor. If that
     * parent or app bar is not found, nothing happens.
     */
    private void toggleAppBarListener(boolean remove) {
        ViewParent parent = findScrollingParent();
        if (parent instanceof ViewGroup) {
            View child = ((ViewGroup) parent).getChildAt(0);
            if (offsetListener != null && child instanceof AppBarLayout) {
                if (remove) {
                    ((AppBarLayout) child).removeOnOffsetChangedListener(offsetListener);
                } else {
                    ((AppBarLayout) child).addOnOffsetChangedListener(offsetListener);
                }
            }
        }
    }

    /**
     * Walks up from rootView and returns null if rootView is detached or has no such ancestor.
     */
    private ViewParent findScrollingParent() {
        ViewParent parent = rootView.getParent();
        while (parent != null) {
            if (parent instanceof NestedScrollingParent) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
