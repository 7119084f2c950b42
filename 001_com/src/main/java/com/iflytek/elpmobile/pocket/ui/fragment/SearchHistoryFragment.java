/*
 * Shows recent search keywords from the SearchHistoryTable in a list, with a header that holds a
 * clear button, and forwards a tapped keyword to the registered OnHistoryClickListener. The root
 * view is inflated once and reused. History is read when the view is first built, and
 * refreshHistory can be called again to reload it.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.db.SearchHistoryDao;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.SearchHistoryAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener, SearchHistoryAdapter.SearchHistoryListener {

    /**
     * May be null; taps are then ignored.
     */
    private OnHistoryClickListener listener;
    private View rootView;
    private RelativeLayout headLayout;
    private ImageView clearButton;
    private SearchHistoryDao historyTable;
    private SearchHistoryAdapter historyAdapter;
    private List<String> historyItems;
    private RecyclerView historyList;

    public interface OnHistoryClickListener {
        void onHistoryClick(String keyword);
    }

    public void setOnHistoryClickListener(OnHistoryClickListener l) {
        this.listener = l;
    }

    @Override
    public void onItemClick(String keyword) {
        if (listener != null) {
            listener.onHistoryClick(keyword);
        }
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built and filled only once; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_history, null);
            initViews();
            refreshHistory();
        }
        return rootView;
    }

    private void initViews() {
        headLayout = (RelativeLayout) rootView.findViewById(R.id.history_head_rl);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_history_iv);
        clearButton.setOnClickListener(this);

        historyTable = (SearchHistoryDao) AppEngine.getInstance().getDBManager().getTable("SearchHistoryTable");
        historyList = (RecyclerView) rootView.findViewById(R.id.search_history_rv);
        // historyItems is still null on first creation; refreshHistory supplies the list right
        // after initViews.
        historyAdapter = new SearchHistoryAdapter(getContext(), historyItems);
        historyAdapter.setOnItemClickListener(this);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(historyAdapter);
    }

    public void refreshHistory() {
        // Needs initViews to have run, since it uses the table, header and adapter; the header
        // with the clear button shows only when the query returns items.
        historyItems = historyTable.queryHistory(5, "id");
        if (!ListUtils.isEmpty(historyItems)) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        historyAdapter.setHistory(historyItems);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }


    @Override
    public View onFragmentDestroyView() {
        // Returns null rather than a view.
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear_history_iv) {
            // Hides the header, deletes the stored history and empties the adapter.
            headLayout.setVisibility(View.GONE);
            historyTable.clearHistory();
            historyAdapter.setHistory((List<String>) null);
        }
    }


}
