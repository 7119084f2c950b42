/*
 * Lists the practice items passed in the fragment arguments in a RecyclerView with sticky headers.
 * The list is ordered either newest download first, or grouped by subject in a stored order with
 * the newest first inside each group. The view is built once; initRecyclerView runs before
 * loadData because loadData attaches the adapter and header decoration to that RecyclerView.
 * Messages can later redraw the list or replace it, and a replacement is sorted again in the
 * current mode.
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
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.DownloadListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PracticeDownloadFragment extends BaseFragment {
    private View rootView;
    /**
     * Read once from the arguments in loadData, and used by sortDownloadList to choose the
     * ordering.
     */
    private boolean sortByTime;
    private RecyclerView recyclerView;
    private DownloadListAdapter adapter;
    /**
     * Sorted in place, so its instance stays the one held by the adapter.
     */
    private ArrayList<RecExerciseInfo> downloadList = new ArrayList<>();
    /**
     * Subject codes in their preferred order, filled from preferences by loadSubjectOrder. Used as
     * the rank for subject grouping.
     */
    private ArrayList<String> sortedSubjectCodes = new ArrayList<>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_secret_paper_download_list, container, false);
            initRecyclerView();
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycelerview);
        recyclerView.setHasFixedSize(true);
        // Vertical scrolling only; horizontal scrolling is always refused.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext())
        {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * 加载下载列表
     */
    private void loadData() {
        if (null != getArguments()) {
            // When arguments exist, they must contain the list under KEY_IS_DOWNLOAD_LIST, because
            // addAll needs a non-null list.
            this.sortByTime = getArguments().getBoolean("KEY_IS_SORT_BY_TIME");

            ArrayList<RecExerciseInfo> list = (ArrayList<RecExerciseInfo>) getArguments().getSerializable("KEY_IS_DOWNLOAD_LIST");
            downloadList.addAll(list);
        }
        // With no items, no adapter is created, so setSortByTime and both message cases leave the
        // view unchanged.
        if (CollectionUtils.isEmpty(downloadList)) {
            return;
        }
        // The subject order must load before sorting, or every subject would rank equally at -1.
        loadSubjectOrder();
        sortDownloadList(downloadList);
        adapter = new DownloadListAdapter(downloadList,sortByTime);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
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

    /**
     * Only forwards the flag to the adapter. The field and the order of downloadList stay
     * unchanged until a code 2 message sorts them again.
     */
    public void setSortByTime(boolean sortByTime){
        if(adapter!=null)
            adapter.setSortByTime(sortByTime);
    }

    private void loadSubjectOrder() {
        //获取学科顺序
        String subjectSort = PreferenceUtils.getString("PRACTICE_SUBJECTCODE_SORT", "");
        // If the stored JSON gives no subjects, the method returns early and any codes already in
        // the list are kept.
        List<LearningSubject> subjects = LearningSubject.getSubjectListFormJson(subjectSort);
        if (CollectionUtils.isEmpty(subjects)) {
            return;
        }
        sortedSubjectCodes.clear();
        for (LearningSubject subject : subjects) {
            sortedSubjectCodes.add(subject.code);
        }
    }

    /**
     * Reorders the given list in place. The subject mode keeps subjects together; the time mode
     * ignores subjects.
     */
    private void sortDownloadList(ArrayList<RecExerciseInfo> list){
            if (CollectionUtils.isEmpty(list)){
                return;
            }
            if (!sortByTime){
                // Collects each distinct subject code once, in order of first appearance.
                ArrayList<String> subjectCodeList = new ArrayList<>();
                for (RecExerciseInfo info:list){
                    if (!subjectCodeList.contains(info.subjectCode)){
                        subjectCodeList.add(info.subjectCode);
                    }
                }
                //首先按照学科排序
                Collections.sort(subjectCodeList, new Comparator(){
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        // Ranks codes by their index in sortedSubjectCodes, so unknown codes get
                        // -1 and come first. For example, with order [B, A] and codes A, C, B, the
                        // ranks are 1, -1, 0, giving C, B, A.
                        return compareSubjectCodes((String) lhs, (String) rhs);
                    }

                    public int compareSubjectCodes(String p1, String p2){
                        return sortedSubjectCodes.indexOf(p1) - sortedSubjectCodes.indexOf(p2);
                    }
                });
                // Builds the result one subject group at a time, following the sorted code order.
                List<RecExerciseInfo> subjectList = new ArrayList<>();
                for (int i=0;i<subjectCodeList.size();i++){
                    String subject = subjectCodeList.get(i);
                    List<RecExerciseInfo> curr  = new ArrayList<>();
                    for (RecExerciseInfo info:list){
                        if (info.subjectCode.equals(subject)){
                            curr.add(info);
                        }
                    }
                    //然后按照下载时间排序
                    Collections.sort(curr, new Comparator(){
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareDownloadTime((RecExerciseInfo)lhs, (RecExerciseInfo)rhs);
                        }

                        public int compareDownloadTime(RecExerciseInfo p1,RecExerciseInfo p2){
                            String time1 = p1.getDownloadTime();
                            String time2 = p2.getDownloadTime();
                            // Download times must be decimal number strings. Comparing time2 with
                            // time1 puts the larger, newer value first: "200" comes before "100".
                            return Long.valueOf(time2).compareTo(Long.valueOf(time1));
                        }
                    });
                    subjectList.addAll(curr);
                }
                // The contents are copied back, so callers keep the same list instance.
                list.clear();
                list.addAll(subjectList);
            }else {
                //按照下载时间排序
                Collections.sort(list, new Comparator(){
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareDownloadTime((RecExerciseInfo)lhs, (RecExerciseInfo)rhs);
                    }

                    public int compareDownloadTime(RecExerciseInfo p1,RecExerciseInfo p2){
                        String time1 = p1.getDownloadTime();
                        String time2 = p2.getDownloadTime();
                        return Long.valueOf(time2).compareTo(Long.valueOf(time1));
                    }
                });
            }

    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            // Code 1 only redraws. Code 2 replaces the whole list with msg.obj and re-sorts it in
            // the current mode. Both leave the view alone until loadData has created the adapter
            // from a non-empty initial list.
            case 1:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                downloadList.clear();
                // msg.obj must be a list of RecExerciseInfo. It is copied into downloadList, which
                // keeps the instance the adapter holds.
                downloadList.addAll((ArrayList<RecExerciseInfo>) msg.obj);
                sortDownloadList(downloadList);
                if (adapter != null) {
                    adapter.setData(downloadList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
