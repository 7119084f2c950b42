/*
 * Hosts the learning-center screen, whose content rows are built by a presenter and handed back as
 * a list of ready-made views. The first view creation inflates the layout, shows the loading
 * prompt and asks the presenter to load. The presenter then calls showMenus or showLoadFailed,
 * which end the loading and refresh state and either fill contentLayout or show an error prompt
 * with a retry button. Pull-to-refresh and that retry button both go back through the presenter's
 * loadData, and only when the network is available. A banner view found among the supplied rows is
 * kept so that its resume, pause and release follow the fragment's lifecycle.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialogsHelper;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.LearningCenterMvpContract;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.LearningCenterPresenterImpl;
import com.iflytek.elpmobile.paper.ui.learningresource.view.LearningCenterBannerView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RemindModel;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RecommendResourceCallback;
import com.iflytek.elpmobile.paper.ui.learningresource.view.ItemViewClickListener;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

/**
 * 学习中心页面：通过 Presenter 加载各学习资源模块并依次展示
 */
public class LearningCenterFragment extends MvpFragment implements DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, LearningCenterMvpContract.LearningCenterView, ItemViewClickListener {
    /**
     * Argument key read by setupHeadView; a missing or empty value falls back to the default title
     * "学习".
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Cached across onCreateFragmentView calls, so the inflated layout and the rows already shown
     * survive the fragment's view being recreated.
     */
    private View rootView = null;
    private DropdownFreshView dropdownView = null;
    protected ExceptionalSituationPromptView promptView;

    private LinearLayout contentLayout;
    private RemindModel remindModel;

    /**
     * Created in initViews and used by onHiddenChanged, which runs only once rootView exists, so
     * it is set by then.
     */
    private AnnoyingDialogsHelper dialogsHelper;
    /**
     * banner轮播图
     */
    private LearningCenterBannerView bannerView;

    @Override
    public Presenter createPresenter() {
        // Goes through the public newPresenter so that a subclass can override it and supply
        // another presenter; loadData and onHeaderRefresh cast the result to
        // LearningCenterPresenter.
        return newPresenter();
    }

    public LearningCenterMvpContract.LearningCenterPresenter newPresenter() {
        return new LearningCenterPresenterImpl();
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflation and the first load run only once; later calls return the same cached view.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.paper_fragment_learning_center, viewGroup, false);
            initViews();
            // The loading state is set before the request starts, so the prompt shows the loading
            // animation and pull-to-refresh is disabled until showMenus or showLoadFailed turns it
            // back on.
            setLoadingState(true);
            loadData();
        }
        // An Android view can have only one parent, and adding a view that already has one throws
        // IllegalStateException, so the cached root is detached from its old container before it
        // is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        dialogsHelper = new AnnoyingDialogsHelper(getContext());
        dropdownView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_view);
        dropdownView.setHeaderRefreshListener(this);
        dropdownView.setDropMode(DropdownFreshView.DropMode.HEAD);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.improve_study_scroll_content);
    }

    private void loadData() {
        // The header bar with the title is shown only in the STUDENT_ONLY app type; in other types
        // it stays in its layout state.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            setupHeadView();
        }

        LearningCenterMvpContract.LearningCenterPresenter presenter =
                (LearningCenterMvpContract.LearningCenterPresenter) getPresenter();
        // A null presenter means no request is made, and the loading prompt stays up.
        if (presenter != null) {
            presenter.loadData(getContext());
        }
    }

    private void setupHeadView() {
        rootView.findViewById(R.id.head_view).setVisibility(View.VISIBLE);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        String titleStr = null;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_TITLE)) {
            titleStr = arguments.getString(KEY_TITLE);
        }
        title.setText(TextUtils.isEmpty(titleStr) ? "学习" : titleStr);
    }

    private void updateVipContent() {
        if (CommonUserInfo.isGoldVip() || CommonUserInfo.isExperienceVip()) {
            View floatView = rootView.findViewById(R.id.pocket_spec_course_content);
            floatView.setVisibility(View.GONE);
        } else {
            promptView.showTextWithImage("暂时没有学习资源,我们正在努力\n                  为你准备呢~",
                    R.drawable.excepion_empty_lenarncenter);
            dropdownView.setVisibility(View.GONE);
        }
    }

    private void showEmptyPrompt() {
        promptView.showTextWithImage("暂时没有学习资源,我们正在努力\n                  为你准备呢~",
                R.drawable.excepion_empty_lenarncenter);
        dropdownView.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Dialogs are shown only when the fragment becomes visible, its view exists and the guide
        // dialog flag is not set; STUDENT_ONLY asks the helper for dialog 3 and every other app
        // type for dialog 1.
        if (!hidden && rootView != null && !ZhixuebaoWholeFragment.isShowGuideDialog) {
            final int whichDialog = AppConstants.appType == AppType.STUDENT_ONLY ? 3 : 1;
            dialogsHelper.showDialogs(whichDialog);
        }
    }

    @Override
    public void onFragmentResume() {
        // bannerView is null until showMenus finds a banner among the rows, so each lifecycle call
        // is skipped when no banner was supplied.
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onFragmentPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (bannerView != null) {
            bannerView.release();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        // With no network the refresh is ended at once so the pull-down header does not stay
        // spinning; with network the header is ended later by showMenus or showLoadFailed.
        if (OSUtils.isNetworkAvailable(mContext)) {
            if (remindModel != null) {
                remindModel.requestRemind(getContext());
            }
            LearningCenterMvpContract.LearningCenterPresenter presenter =
                    (LearningCenterMvpContract.LearningCenterPresenter) getPresenter();
            if (presenter != null) {
                presenter.loadData(getContext());
            }
        } else {
            CustomToast.showToast(mContext, R.string.exception_network_error, Toast.LENGTH_SHORT);
            dropdownView.completeHeaderRefresh();
        }
    }

    @Override
    public void onItemClick(View view) {
        // An item click only ends any header refresh still in progress.
        dropdownView.completeHeaderRefresh();
    }

    @Override
    public void promptClick() {
        // Called from the retry button that setErrorState registers with this fragment as its
        // listener; it shows the full loading prompt again before reloading.
        if (OSUtils.isNetworkAvailable(mContext)) {
            setLoadingState(true);
            loadData();
        } else {
            CustomToast.showToast(mContext, "网络不可用", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置错误状态
     */
    private void setErrorState(boolean isShow) {
        // Presenter callbacks can arrive after the fragment has left its activity, and
        // getResources needs an attached fragment, so the call is dropped then.
        if (!isAdded()) {
            return;
        }

        if (isShow) {
            dropdownView.setVisibility(View.INVISIBLE);
            promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error, "重新加载", this);
        } else {
            dropdownView.setVisibility(View.VISIBLE);
            promptView.hidePrompt();
        }
    }

    /**
     * 设置加载状态
     */
    private void setLoadingState(boolean isShow) {
        if (!isAdded()) {
            return;
        }

        if (isShow) {
            // Pulling is disabled while the full-screen loading prompt shows, so a second load
            // cannot be started by a pull during the first.
            dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            dropdownView.setDropMode(DropdownFreshView.DropMode.HEAD);
            promptView.hidePrompt();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * MVP - show Menus
     */
    @Override
    public void showMenus(List<View> uiList) {
        // Both the header refresh and the loading prompt are ended first, whether or not any rows
        // came back.
        dropdownView.completeHeaderRefresh();
        setLoadingState(false);
        // The previous banner is released and forgotten before the rows are removed, so a banner
        // that is no longer shown is not resumed or paused later.
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
        contentLayout.removeAllViews();
        // A null or empty list shows the empty-resource prompt and hides the list; the error
        // prompt is not cleared in this case.
        if (uiList == null || uiList.size() == 0) {
            showEmptyPrompt();
        } else {
            setErrorState(false);
            for (View menuView : uiList) {
                // Rows that implement RecommendResourceCallback get this fragment as their
                // callback.
                if (menuView instanceof RecommendResourceCallback) {
                    ((RecommendResourceCallback) menuView).setCallback(this);
                }
                // If more than one banner is supplied, the last one in the list is the one kept
                // for lifecycle calls.
                if (menuView instanceof LearningCenterBannerView) {
                    bannerView = (LearningCenterBannerView) menuView;
                }
                contentLayout.addView(menuView);
            }
        }
    }

    @Override
    public void showLoadFailed() {
        // Ends the refresh and loading states and shows the network-error prompt, whose retry
        // button leads to promptClick.
        dropdownView.completeHeaderRefresh();
        setLoadingState(false);
        setErrorState(true);
    }
}
