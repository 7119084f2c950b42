/*
 * Shows one sort mode of the error-book download list, as a time-sorted or subject-grouped
 * RecyclerView. onFragmentCreate copies the argument list, loads a saved subject order from
 * preferences and sorts once. Later setItems calls show items in the order they are given. The
 * root view is inflated once and reused. The adapter holds its own copy of downloadList. The
 * outside world drives the page through the ErrorBookDownloadListView methods, and a footer pull
 * sends message 2006 to ErrorBookDownloadListActivity, with stopRefresh ending the footer
 * animation.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.BottomSpaceDecoration;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadRecyclerAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ErrorBookDownloadListFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, ErrorBookDownloadListView {
    public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
    public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";


    private View rootView;
    private RecyclerView recyclerView;
    private DropdownFreshView refreshView;
    private ErrorBookDownloadRecyclerAdapter adapter;
    boolean sortByTime;
    private ArrayList<ErrorBookItemInfo> downloadList = new ArrayList<>();
    /**
     * Subject codes in display order, read from preferences. A code's index here is its sort key.
     */
    private ArrayList<String> subjectCodeOrder = new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        sortByTime = this.getArguments().getBoolean(SORT_BY_TIME_KEY);
        ArrayList<ErrorBookItemInfo> list = this.getArguments().getParcelableArrayList(DOWNLOAD_LIST_KEY);
        if(!CollectionUtils.isEmpty(list)){
            downloadList.addAll(list);
        }
        loadSubjectCodeOrder();
        sortDownloadList(downloadList);
    }

    /**
     * Reads a JSON array of strings. An empty preference leaves the order empty. A JSONException
     * stops the loop but keeps the codes parsed before it.
     */
    private void loadSubjectCodeOrder() {
        String order = PrefsStore.getString3("ERROR_BOOK_SUBJECTCODE_SORT","");
        if(!TextUtils.isEmpty(order)){
            try {
                JSONArray jsonArray = new JSONArray(order);
                for (int i=0;i<jsonArray.length();i++){
                    subjectCodeOrder.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * In subject mode, the distinct codes are collected in first-seen order and sorted by their
     * index in subjectCodeOrder. Unknown codes get -1 and come first, and the stable sort keeps
     * ties in first-seen order. Each subject's items are then listed newest first. For example,
     * with order [B, A] and items coded A, C, B, the distinct list is [A, C, B] with keys 1, -1,
     * 0, which gives C, B, A. In time mode all items are simply sorted newest first.
     */
    private void sortDownloadList(ArrayList<ErrorBookItemInfo> downloadList) {
        if(!CollectionUtils.isEmpty(downloadList)){
            if (!sortByTime){
                ArrayList<String> subjectCodeList0 = new ArrayList<>();
                for(ErrorBookItemInfo errorBookItemInfo : downloadList){
                    if(!subjectCodeList0.contains(errorBookItemInfo.getSubjectCode())){
                        subjectCodeList0.add(errorBookItemInfo.getSubjectCode());
                    }
                }
                Collections.sort(subjectCodeList0, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareSubjectCodes((String)o1, (String)o2);
                    }

                    public int compareSubjectCodes(String s1, String s2) {
                        return Integer.compare(subjectCodeOrder.indexOf(s1), subjectCodeOrder.indexOf(s2));
                    }
                });

                List<ErrorBookItemInfo> newDownloadList = new ArrayList<>();
                for (int i=0; i<subjectCodeList0.size(); i++){
                    String subjectCode = subjectCodeList0.get(i);
                    List<ErrorBookItemInfo> subDownloadListBySubjectCode = new ArrayList<>();
                    for(ErrorBookItemInfo errorBookItemInfo : downloadList){
                        if(errorBookItemInfo.getSubjectCode().equals(subjectCode)){
                            subDownloadListBySubjectCode.add(errorBookItemInfo);
                        }
                    }

                    Collections.sort(subDownloadListBySubjectCode, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByCreateTime((ErrorBookItemInfo) o1, (ErrorBookItemInfo)o2);
                        }

                        public int compareByCreateTime(ErrorBookItemInfo e1, ErrorBookItemInfo e2) {
                            // Descending by createTime. Comparing the values instead of
                            // subtracting them avoids overflow when the long difference is
                            // narrowed to an int.
                            return e1.getCreateTime() > e2.getCreateTime() ? -1 : (e1.getCreateTime() < e2.getCreateTime() ? 1 : 0);
                        }
                    });
                    newDownloadList.addAll(subDownloadListBySubjectCode);
                }
                // Refills the same list object in place, because the parameter is the field
                // itself.
                downloadList.clear();
                downloadList.addAll(newDownloadList);
            }else{
                Collections.sort(downloadList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByCreateTime((ErrorBookItemInfo) o1, (ErrorBookItemInfo)o2);
                    }

                    public int compareByCreateTime(ErrorBookItemInfo e1, ErrorBookItemInfo e2) {
                        return e1.getCreateTime() > e2.getCreateTime() ? -1 : (e1.getCreateTime() < e2.getCreateTime() ? 1 : 0);
                    }
                });
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and sets up the views only the first time, so the adapter and decorations are
        // not added twice when the view is recreated.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_errorbook_download_list, container, false);
            initViews();
        }
        // detach the cached root view from its previous parent before reusing it
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycelerview);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.refresh_view);
        // Only the time-sorted page allows a footer pull to load more. The subject page turns
        // pulling off.
        if (sortByTime){
            refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
        }else {
            refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        }

        refreshView.setFooterRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new BottomSpaceDecoration((int) getResources().getDimension(R.dimen.px1)));
        // The adapter copies downloadList, so later changes must go through refreshItems.
        adapter = new ErrorBookDownloadRecyclerAdapter(getContext(), downloadList, sortByTime);
        recyclerView.setAdapter(adapter);

        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        // Header positions are cached by the decoration. A full data change clears that cache. A
        // single-item change calls onItemRangeChanged instead of onChanged, so it leaves the
        // headers as they are.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
    }



    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
        switch (msg.what) {


        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void setSelectMode(boolean mode) {
        // The adapter exists only after the view is created, so earlier calls are dropped.
        if(adapter != null){
            adapter.setSelectMode(mode);
        }
    }

    @Override
    public void setItems(ArrayList<ErrorBookItemInfo> items) {
        // Null or empty input is ignored and the old rows stay. clearList is the way to empty the
        // page.
        if(!CollectionUtils.isEmpty(items)){
            downloadList.clear();
            downloadList.addAll(items);
            adapter.refreshItems(true, downloadList);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearList() {
        downloadList.clear();
        adapter.refreshItems(true, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateItemSelect(ErrorBookItemInfo item) {
        // Finds the adapter's entry that equals the given item, copies its select flag and redraws
        // only that row. If there is no match, nothing happens.
        int indexToUpdate = adapter.indexOfItem(item);
        if(indexToUpdate >= 0){
            adapter.getItemAt(indexToUpdate).setSelect(item.isSelect());
            adapter.notifyItemChanged(indexToUpdate);
        }
    }

    @Override
    public void updateItemStatus(ErrorBookItemInfo item) {
        // Works the same way as updateItemSelect, but for the download status, which changes the
        // state label on the next bind.
        int indexToUpdate = adapter.indexOfItem(item);
        if(indexToUpdate >= 0){
            adapter.getItemAt(indexToUpdate).setStatus(item.getStatus());
            adapter.notifyItemChanged(indexToUpdate);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Asks the activity to load more with message 2006.
        Message callback = new Message();
        callback.what = 2006;
        AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, callback);
    }


    public void stopRefresh() {
        // When no refresh is running this does nothing.
        if(refreshView.isRefreshing()){
            refreshView.completeFooterRefresh();
        }
    }
}
