/*
 * Base fragment for a paged list screen backed by a PagedListController. The adapter is created in
 * onAttach, and the view is inflated and wired in onCreateView. The controller's refresh and
 * load-more events become presenter.requestPage calls. The presenter answers through showData or
 * onRequestError, and both of these close the controller's pending request.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

public abstract class MvpBasePagingFragment<E, V extends MvpBasePagingFragment, P extends MvpBasePagingPresenter<V, E>> extends BaseMvpLoadingFragment<V, P> implements View.OnClickListener, PagedListController.PageLoadListener {

    protected ListBaseAdapter adapter;
    protected PagedListController pageController;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Created here because onAttach comes before onCreateView in the fragment lifecycle, so
        // initPaging finds an adapter to install.
        adapter = createAdapter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        mRoot = inflater.inflate(getLayoutId(), null);
        initPaging();
        return mRoot;
    }

    protected int getLayoutId() {
        return R.layout.pocket_widget_fresh_list_view2;
    }

    /**
     * The order matters: the header and the subclass hook run before setListAdapter, because on
     * older platforms ListView rejects header views added after its adapter is set.
     */
    protected void initPaging() {
        pageController = new PagedListController(mRoot);
        pageController.setPageLoadListener(this);
        int emptyViewId = getEmptyViewId();
        // Zero is the default from getEmptyViewId and means no empty-state resource is configured.
        if (emptyViewId != 0) {
            pageController.setEmptyPromptRes(emptyViewId, R.string.str_request_data_failure);
        }

        addHeaderDivider();
        onViewReady();
        pageController.setListAdapter(adapter);
    }

    protected void addHeaderDivider() {
        View headerDivider = new View(mContext);
        // AbsListView.LayoutParams are required because the view becomes a ListView header. It
        // spans the full width, and its height comes from a dimen.
        headerDivider.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.p_split_view_height)
        ));
        headerDivider.setBackgroundColor(mContext.getResources().getColor(R.color.pocket_split_view_line_color));
        ListView listView = pageController.getListView();
        // Turns off the divider drawn below headers, so this coloured view is the only separator.
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(headerDivider);
    }

    protected abstract ListBaseAdapter createAdapter();

    protected void onViewReady() {
    }

    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * A null list is what the model reports when parsing failed: a toast is shown and the request
     * ends as failed with 0 items. Any other list, even an empty one, goes to
     * CommonUtils.loadPagedList.
     */
    protected void showData(List<E> list) {
        if (list == null) {
            CommonUtils.showParseErrorToast(getHostContext());
            pageController.onRequestFinished(false, 0);
        } else {
            CommonUtils.loadPagedList(getHostContext(), list, adapter, pageController);
        }
    }


    protected void onRequestError(BaseRequest request, int errorNo, String errorMsg) {
        pageController.onRequestFinished(false, 0);
    }

    /**
     * Refresh and load-more both pass the controller's page number through unchanged; the
     * controller alone decides which page that is.
     */
    @Override
    public void onRefresh(int currentPage) {
        presenter.requestPage(currentPage);
    }

    @Override
    public void onLoadMore(int currentPage) {
        presenter.requestPage(currentPage);
    }

    public final Context getHostContext() {
        return mContext;
    }
}
