/*
 * Base list screen that fetches data page by page and shows it through a PagedListController.
 * onAttach builds the adapter and the PagedRequest, and onCreateView inflates the layout and wires
 * up the controller. From then on the controller asks for pages through onRefresh and onLoadMore.
 * Each response returns through the request listener, is parsed by the subclass's parseData and
 * goes to showData, which either fills the list or reports a failed load to the controller.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

public abstract class BasePagingFragment<E> extends BaseFragment
    implements View.OnClickListener,
    BaseRequest.RequestListener,
    PagedListController.PageLoadListener {

  protected View rootView;
  protected ListBaseAdapter adapter;
  protected PagedRequest dataLoader;
  protected PagedListController listManager;

  // region life cycle
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Built here, before onCreateView, so the adapter exists when initPagingView attaches it and
    // the loader already reports back to this fragment.
    adapter = createAdapter();
    dataLoader = createDataLoader();
    dataLoader.setListener(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the layout root's own layout parameters are not resolved
    // against the container.
    rootView = inflater.inflate(getLayoutId(), null);
    initPagingView();
    return rootView;
  }

  // endregion

  protected int getLayoutId() {
    return R.layout.pocket_widget_fresh_list_view2;
  }

  protected View findChildView(int id) {
    return rootView.findViewById(id);
  }

  /**
   * The header and the subclass setup run before setListAdapter, so the header is added before the
   * adapter is set, as older ListView versions require.
   */
  protected void initPagingView() {
    listManager = new PagedListController(rootView);
    listManager.setPageLoadListener(this);

    int emptyView = getEmptyMessageRes();
    // Zero means the subclass gave no empty-state message, so no prompt is set here.
    if (emptyView != 0) {
      listManager.setEmptyPromptRes(emptyView, R.string.str_request_data_failure);
    }

    addHeaderDivider();
    onSetupList();

    listManager.setListAdapter(adapter);
  }

  protected void addHeaderDivider() {
    View header = new View(mContext);
    header.setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelSize(R.dimen.p_split_view_height)));
    header.setBackgroundColor(mContext.getResources().getColor(R.color.pocket_split_view_line_color));
    ListView listView = listManager.getListView();
    listView.setHeaderDividersEnabled(false);
    listView.addHeaderView(header);
  }

  protected void onSetupList() {
  }

  protected int getEmptyMessageRes() {
    return 0;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.img_head_back && mContext instanceof Activity) {
      ((Activity) mContext).finish();
    }
  }

  /**
   * Any exception from parseData ends in showData(null), while a parse that returns normally goes
   * to showData with its result, so a null return also takes the failure path.
   */
  private void handleResponse(String body) {
    boolean completed = false;
    List<E> data = null;
    try {
      data = parseData(body);
      completed = true;
    } catch (JsonSyntaxException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      // a failed parse still ends the request, shown as an empty result
      if (!completed) {
        showData(null);
      }
    }
    if (completed) {
      showData(data);
    }
  }

  protected void showData(List<E> data) {
    // Results that arrive after the fragment has left its activity are dropped.
    if (isAdded()) {
      if (data == null) {
        CommonUtils.showParseErrorToast(getHostContext());
        // Reports the page as failed with zero items, the same call the request-failure path
        // makes.
        listManager.onRequestFinished(false, 0);
      } else {
        CommonUtils.loadPagedList(getHostContext(), data, adapter, listManager);
      }
    }
  }

  @Override
  public void onRequestSuccess(BaseRequest request, String response) {
    handleResponse(response);
  }

  @Override
  public void onRequestFailure(BaseRequest request, int errorCode, String failureMessage) {
    if (isAdded()) {
      listManager.onRequestFinished(false, 0);
    }
  }

  @Override
  public void onRefresh(int pageNo) {
    // Refresh and load-more share one path, loading whatever page number the controller passes in.
    dataLoader.loadPage(pageNo);
  }

  @Override
  public void onLoadMore(int pageNo) {
    dataLoader.loadPage(pageNo);
  }

  public final Context getHostContext() {
    return mContext;
  }

  /**
   * May throw either parse exception; handleResponse also catches any other exception thrown here.
   */
  protected abstract List<E> parseData(String body) throws JsonSyntaxException, JSONException;

  protected abstract PagedRequest createDataLoader();

  protected abstract ListBaseAdapter createAdapter();
}
