/*
 * Hosts a pull-down refresh view and refreshes the widgets placed in its content layout. The
 * inflated view is cached and reused when the view is re-created. Each load calls refresh() on
 * every RefreshableView child and hands weak references to them to the RefreshManager singleton.
 * RefreshManager then calls back into onRefreshCheck, onRefreshEnd or onRefreshFailed, which close
 * the header spinner. Messages with what 4000 forward their payload to every MessageReceiver
 * child, and the listener is unregistered in onFragmentDestroy.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialogsHelper;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.widget.MessageReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshManager;
import com.iflytek.elpmobile.paper.widget.refreshable.RefreshableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImproveStudyFragment extends BaseFragment implements DropdownFreshView.OnHeaderRefreshListener, RefreshManager.Listener {

    private static final String TAG = ImproveStudyFragment.class.getSimpleName();

    private DropdownFreshView dropdownView = null;

    private LinearLayout contentLayout;

    private AnnoyingDialogsHelper dialogsHelper;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-created on every view creation, even when the cached dropdownView is reused;
        // setUserVisibleHint relies on this being set before dropdownView becomes non-null.
        dialogsHelper = new AnnoyingDialogsHelper(getContext());
        // Inflates and wires the view only the first time, so the header listener and
        // contentLayout are set up once for the fragment's lifetime.
        if (dropdownView == null) {
            dropdownView = (DropdownFreshView) inflater.inflate(AppResources.Layout2.paper_fragment_improve_study, container, false);
            initViews();
        }
        // A cached view may still be attached to the container from an earlier view creation;
        // Android throws IllegalStateException when adding a view that already has a parent, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) dropdownView.getParent();
        if (parent != null) {
            parent.removeView(dropdownView);
        }
        // Runs on every view creation, so returning to the fragment always reloads its children.
        loadData();
        return dropdownView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    private void initViews() {
        dropdownView.setOnHeaderRefreshListener(this);
        dropdownView.setDropMode(DropdownFreshView.DropMode.HEAD);
        contentLayout = (LinearLayout) dropdownView.findViewById(AppResources.Id.improve_study_scroll_content);
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        RefreshManager.getInstance().unregister(this);
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            case 4000:
                dispatchData(msg.obj);
                break;

            default:
                break;
        }
    }

    /**
     * Only direct children of contentLayout receive the object; nested views are not searched, and
     * nothing happens before the view exists.
     */
    private void dispatchData(Object object) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof MessageReceiver) {
                    MessageReceiver receiver = (MessageReceiver) child;
                    receiver.dispatch(object);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dropdownView != null) {
            // Dialogs are skipped while the static guide-dialog flag is set.
            if (!ZhixuebaoWholeFragment.isShowGuideDialog) {
                dialogsHelper.showDialogs(1);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // contentLayout must already be set, so this is only valid after onCreateFragmentView has
        // run.
        if (OSUtils.isNetworkAvailable(mContext)) {
            List<WeakReference<RefreshableView>> listViews = new ArrayList<WeakReference<RefreshableView>>();
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View view = contentLayout.getChildAt(i);
                if (view instanceof RefreshableView) {
                    RefreshableView refreshableView = (RefreshableView) view;
                    refreshableView.refresh();
                    // Weak references are passed so the manager's list does not keep the child
                    // views alive on its own.
                    listViews.add(new WeakReference<RefreshableView>((RefreshableView) view));
                }
            }
            RefreshManager.getInstance().refresh(listViews, this);
        } else {
            // Offline, the header refresh is completed immediately so a pull gesture does not
            // leave the spinner running.
            CustomToast.show(mContext, AppResources.Strings.exception_network_error, Toast.LENGTH_SHORT);
            dropdownView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData();
    }

    @Override
    public boolean onRefreshCheck(RefreshableView view, int totalViews, int errorViews, int loadingViews) {
        // When exactly one view is still loading, the header spinner is closed early and true is
        // returned; any other count returns false and leaves the spinner as it is.
        if (loadingViews == 1) {
            dropdownView.onHeaderRefreshComplete();
            return true;
        }
        return false;
    }

    @Override
    public void onRefreshEnd() {
        dropdownView.onHeaderRefreshComplete();
    }

    @Override
    public void onRefreshFailed() {
        dropdownView.onHeaderRefreshComplete();
    }

}
