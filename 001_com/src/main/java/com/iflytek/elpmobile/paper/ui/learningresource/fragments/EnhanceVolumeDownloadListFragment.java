/*
 * Shows a list of downloaded papers taken from the fragment arguments in a RecyclerView with
 * sticky headers and item spacing. The list is sorted once on creation, either newest first or
 * grouped by code with the newest first inside each group. Host messages redraw the list or
 * replace its contents. setCheckable switches the adapter's edit mode.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.BottomSpaceDecoration;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.DownloadPaperAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.SetList;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnhanceVolumeDownloadListFragment extends BaseFragment {


    /**
     * Read from the arguments. True sorts the whole list by time; false groups it by code first.
     * The value is also handed to the adapter.
     */
    boolean sortByTime;

    private RecyclerView recyclerView;
    private DownloadPaperAdapter adapter;
    /**
     * This list object is passed to the adapter's constructor. Later updates clear and refill it
     * in place rather than assigning a new list.
     */
    private List<SeparatePaperDTO> downloadList = new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Arguments must be set before creation, since both keys are read here. The list is sorted
        // once before any view exists.
        sortByTime = getArguments().getBoolean("KEY_IS_SORT_BY_TIME");

        ArrayList<SeparatePaperDTO> list = getArguments().getParcelableArrayList("KEY_IS_DOWNLOAD_LIST");
        downloadList.addAll(list);

        sortDownloadList();
    }

    /**
     * Sorts downloadList in place by getForSortTime, largest first. Example: [A@5, B@9, A@7]
     * sorted by time becomes [B@9, A@7, A@5]. Grouped, A's run is A@7, A@5 and B's run is B@9,
     * with the runs ordered by their SetList index.
     */
    private void sortDownloadList() {
        if(CollectionUtils.isEmpty(downloadList)){
            return;
        }

        if(!sortByTime){
            // 按code分组, 组内按时间倒序
            SetList<String> list = new SetList<>();
            for(SeparatePaperDTO paperDTO : downloadList){
                // Collects each paper's code; the index order of this SetList sets the order of
                // the groups built below.
                list.add(paperDTO.getCodeInfo());
            }

            List<SeparatePaperDTO> tempList = new ArrayList<>();
            for(int i=0;i< list.size();i++){
                String code = list.get(i);
                List<SeparatePaperDTO> tempList2 = new ArrayList<>();
                // Each pass over a code scans the whole list, so every paper goes into the group
                // whose code equals its own.
                for(SeparatePaperDTO paperDTO : downloadList){
                    if(paperDTO.getCodeInfo().equals(code)){
                        tempList2.add(paperDTO);
                    }
                    Collections.sort(tempList2, new Comparator<SeparatePaperDTO>() {
                        @Override
                        public int compare(SeparatePaperDTO lhs, SeparatePaperDTO rhs) {
                            return Long.valueOf(rhs.getForSortTime()).compareTo(Long.valueOf(lhs.getForSortTime()));
                        }
                    });
                }

                tempList.addAll(tempList2);
            }

            // The result is copied back into the same list object instead of replacing the field.
            downloadList.clear();
            downloadList.addAll(tempList);
        }else{
            Collections.sort(downloadList, new Comparator<SeparatePaperDTO>() {
                @Override
                public int compare(SeparatePaperDTO lhs, SeparatePaperDTO rhs) {
                    return Long.valueOf(rhs.getForSortTime()).compareTo(Long.valueOf(lhs.getForSortTime()));
                }
            });
        }
    }

    private View contentView;
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the RecyclerView set up only once; later calls reuse the cached
        // view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_study_secret_paper_download_list, container, false);
            initRecyclerView();
        }

        // A cached view may still be attached to its previous container, and Android allows a view
        // only one parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) contentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(contentView);
        }

        return contentView;
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycelerview);

        recyclerView.setHasFixedSize(true);
        // The layout manager scrolls vertically only.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int itemSpace = (int) getResources().getDimension(R.dimen.px1);
        recyclerView.addItemDecoration(new BottomSpaceDecoration(itemSpace));
        adapter = new DownloadPaperAdapter(getContext(), downloadList, sortByTime);
        recyclerView.setAdapter(adapter);

        // Headers are built from the same adapter. The observer below invalidates them on
        // onChanged, which notifyDataSetChanged fires, so headers are rebuilt after each message
        // refresh.
        final StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);

        recyclerView.addItemDecoration(decoration);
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
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
        switch (msg.what) {
            // 1: the contents are unchanged; the list is only redrawn.
            case 1:
                adapter.notifyDataSetChanged();
                break;
            // 2: msg.obj must hold SeparatePaperDTO items. They replace the list, which is sorted
            // again in the current mode before the redraw.
            case 2:
                downloadList.clear();
                downloadList.addAll((Collection<SeparatePaperDTO>) msg.obj);

                sortDownloadList();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Has no effect when called before onCreateFragmentView has created the adapter.
     */
    public void setCheckable(boolean checkable) {
        if(adapter != null){
            adapter.setEditMode(checkable);
        }
    }
}
