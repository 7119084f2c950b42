/*
 * Builds the filter panel used by the error-book popup: a list inside a footer-refreshing
 * container, plus a confirm button. bindFilterData stores the subject, tab, term list and current
 * selections, then rebuilds the list in one of two modes chosen by the tab's select type. Term
 * mode shows papers under sticky term headers and loads more pages from the footer; month mode
 * shows a three-column grid. Both modes ask the owned paper model for page 1, and its callbacks
 * fill the paper adapter. Confirm reads the selection from the active adapter and reports it to a
 * weakly held listener.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderTouchListener;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ErrorBookFilterView extends LinearLayout implements
        View.OnClickListener, DropdownFreshView.FooterRefreshListener,
        ErrorBookFilterPaperModel.ErrorBookFilterPaperCallback {

    private RecyclerView recyclerView;
    private DropdownFreshView freshView;
    private ErrorBookFilterAdapter monthAdapter;
    private ErrorBookPaperFilterAdapter paperAdapter;
    private ErrorBookMenuTab menuTab;
    private List<ErrorBookTermFilterInfo> termList;
    private String subjectCode;
    /**
     * The reference is weak, so a confirmation reaches the listener only while something else
     * keeps it alive.
     */
    private WeakReference<OnFilterConfirmListener> listenerRef;
    private LinearLayout contentLayout;

    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookPaperFilterInfo selectedPaper;
    private ErrorBookMonthFilterInfo selectedMonth;

    /**
     * Held strongly, unlike the confirm listener.
     */
    private OnPopupBackgroundListener popupListener;

    /**
     * These are kept so that a later rebind can detach the previous decoration and touch listener
     * before adding new ones.
     */
    private StickyHeaderDecoration headerDecor;
    private StickyHeaderTouchListener headerTouchListener;

    public void setPopupListener(OnPopupBackgroundListener popupListener) {
        this.popupListener = popupListener;
    }

    public interface OnFilterConfirmListener {
        void onMonthFilterConfirmed(ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthInfo);

        void onPaperFilterConfirmed(ErrorBookTermFilterInfo termInfo, ErrorBookPaperFilterInfo paperInfo);
    }

    /**
     * These are compared with the tab's select type. Only SELECT_TYPE_TERM selects the paper list;
     * any other value falls through to the month grid.
     */
    public static final int SELECT_TYPE_MONTH = 0;
    public static final int SELECT_TYPE_TERM = 1;
    /**
     * The model calls back into this view, so its results go to whichever paper adapter is bound
     * at that moment.
     */
    private ErrorBookFilterPaperModel paperModel = new ErrorBookFilterPaperModel(this);

    public ErrorBookFilterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context.getApplicationContext());
        View v = mInflater.inflate(R.layout.error_book_filter, this, false);
        addView(v);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        // The root handles background taps through onClick. Giving the content area its own
        // listener makes it clickable, so taps on empty parts of the panel are consumed there
        // rather than by the root.
        v.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        freshView = (DropdownFreshView) v.findViewById(R.id.drop_fresh_view);
        freshView.setFooterRefreshListener(this);
        freshView.setBackgroundColor(Color.WHITE);

        // Footer loading stays off until a bind selects term mode.
        freshView.setDropMode(DropdownFreshView.DropMode.DISABLE);

        v.findViewById(R.id.btn_confirm).setOnClickListener(this);

    }

    public void setFilterListener(OnFilterConfirmListener listener) {
        listenerRef = new WeakReference<OnFilterConfirmListener>(listener);
    }

    /**
     * The first argument is stored as the subject code. filterInfoList must not be null. The
     * selections may be null, and a null or unmatched term falls back to the first term in the
     * list.
     */
    public void bindFilterData(String monthTabName, ErrorBookMenuTab tab, @NonNull List<ErrorBookTermFilterInfo> filterInfoList,
                               ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthInfo,
                               ErrorBookPaperFilterInfo paperInfo) {
        subjectCode = monthTabName;
        menuTab = tab;
        termList = filterInfoList;
        selectedTerm = termInfo;
        selectedMonth = monthInfo;
        selectedPaper = paperInfo;
        refreshFilterList();
    }

    /**
     * 刷新筛选list
     */
    private void refreshFilterList() {
        // With an empty term list nothing is rebuilt and no request is sent, so the previous
        // adapter stays on screen.
        if (!CollectionUtils.isEmpty(termList)) {
            ErrorBookTermFilterInfo filterInfo = null;
            // Every term is cleared, and the one equal to the requested term is remembered; if
            // several are equal, the last one wins. Afterwards the chosen term is the only one
            // marked selected.
            for (ErrorBookTermFilterInfo info : termList) {
                if (info.equals(selectedTerm)) {
                    filterInfo = info;
                }
                info.setSelected(false);
            }
            if (filterInfo == null) {
                filterInfo = termList.get(0);
            }
            filterInfo.setSelected(true);
            selectedTerm = filterInfo;

            // Removing the old decoration and touch listener first keeps headers from being drawn
            // and handled twice after a rebind or a mode switch.
            if (headerDecor != null) {
                recyclerView.removeItemDecoration(headerDecor);
                headerDecor = null;
            }
            if (headerTouchListener != null) {
                recyclerView.removeOnItemTouchListener(headerTouchListener);
                headerTouchListener = null;
            }

            // Term mode: a vertical list of papers with footer paging enabled.
            if (menuTab.getSelectType() == SELECT_TYPE_TERM) {
                ///学期筛选
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                freshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
                paperAdapter = new ErrorBookPaperFilterAdapter(getContext(), recyclerView,
                        subjectCode, menuTab, termList, paperModel);
                // The selections are applied before the adapter is attached, so the first layout
                // already shows them.
                paperAdapter.setSelectedFilters(selectedTerm, selectedPaper);
                recyclerView.setAdapter(paperAdapter);
                //添加悬浮头部
                final StickyHeaderDecoration decor = new StickyHeaderDecoration(
                        paperAdapter);
                recyclerView.addItemDecoration(decor);
                headerDecor = decor;

                // Only the whole-data onChanged callback is overridden, so cached headers are
                // rebuilt after notifyDataSetChanged but not after range notifications.
                paperAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        decor.invalidateHeaders();
                    }
                });

                // The first page is requested for the selected term's begin and end times and the
                // tab's value; results arrive in onRequestPaperSuccessed.
                paperModel.requestPaper(subjectCode, selectedTerm.getTermBeginTime(),
                        selectedTerm.getTermEndTime(), menuTab.getValue());
                //设置点击事件，整个head实现点击事件
                final StickyHeaderTouchListener listener = new StickyHeaderTouchListener(recyclerView, decor);
                // Tapping a sticky header scrolls back to the top and expands or collapses the
                // group that has that header id.
                listener.setOnHeaderClickListener(new StickyHeaderTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        if (paperAdapter != null) {
                            recyclerView.scrollToPosition(0);
                            paperAdapter.toggleExpanded(headerId);
                        }
                    }
                });
                recyclerView.addOnItemTouchListener(listener);
                headerTouchListener = listener;
            } else {
                // Month mode: a three-column grid in which positions 0, 1 and 2 each span all
                // three columns and every later item takes one column. For example, items 3, 4 and
                // 5 share the fourth row, and item 6 starts the fifth.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position <= 2) {
                            return 3;
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                // Footer paging is switched off in month mode.
                freshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                monthAdapter = new ErrorBookFilterAdapter(getContext(), recyclerView, subjectCode,menuTab,termList);
                monthAdapter.setSelection(selectedTerm, selectedMonth);
                recyclerView.setAdapter(monthAdapter);
                // A paper request is also sent in month mode. Its result is applied only if a
                // paper adapter remains from an earlier term-mode bind, because the callbacks skip
                // a null paperAdapter.
                paperModel.requestPaper(subjectCode, selectedTerm.getTermBeginTime(),
                        selectedTerm.getTermEndTime(), menuTab.getValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If the weak listener is unset or has been collected, confirm does nothing and reports no
        // event.
        if (id == R.id.btn_confirm) {
            if (listenerRef != null) {
                OnFilterConfirmListener listener = listenerRef.get();
                if (listener != null) {
                    // The label starts as the all-papers text. It becomes the single-paper text
                    // with the tab name, or the single-month text, only when the active adapter
                    // holds a specific selection.
                    String label = "全部";
                    if (menuTab.getSelectType() == SELECT_TYPE_TERM) {
                        if (paperAdapter != null && paperAdapter.getSelectedPaper() != null) {
                            label = "单次" + menuTab.getName();
                        }
                        // When no adapter exists, a null term and a null selection are passed on.
                        listener.onPaperFilterConfirmed(paperAdapter == null ? null : paperAdapter.getSelectedTerm(),
                                paperAdapter == null ? null : paperAdapter.getSelectedPaper());
                    } else {
                        if (monthAdapter != null && monthAdapter.getSelectedMonth() != null) {
                            label = "单月";
                        }
                        listener.onMonthFilterConfirmed(monthAdapter == null ? null : monthAdapter.getSelectedTerm(),
                                monthAdapter == null ? null : monthAdapter.getSelectedMonth());
                    }
                    OperateRecord.reportErrorBookDetail1020(menuTab != null ? menuTab.getName() : "", subjectCode, label);
                }
            }
        }else if(id == R.id.popup_bg){
            if(popupListener!=null){
                popupListener.onBackgroundClick();
            }
        }
    }

    /**
     * Only a non-empty page gets a synthetic all-papers entry at index 0, with Long.MAX_VALUE as
     * its createTime and an empty topic-set id. An empty or null page goes to the adapter
     * unchanged.
     */
    @Override
    public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> paperList) {
        if (paperAdapter != null) {
            //将全部加载在筛选列表的首项。
            if (!CollectionUtils.isEmpty(paperList)) {
                ErrorBookPaperFilterInfo info = new ErrorBookPaperFilterInfo();
                info.setCreateTime(Long.MAX_VALUE);
                info.setTopicSetId("");
                info.setTopicSetName("全部");
                paperList.add(0, info);
            }
            paperAdapter.setPaperList(paperList);
        }
    }

    @Override
    public void onRequestPaperFailed(int errorCode, String error) {
        if (paperAdapter != null) {
            // A failure clears the adapter's list by passing null.
            paperAdapter.setPaperList(null);
        }
    }

    @Override
    public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> paperList) {
        // The footer spinner is stopped on success and on failure; here it stops before the new
        // page is appended.
        freshView.completeFooterRefresh();
        if (paperAdapter != null) {
            paperAdapter.appendPaperList(paperList);
        }
    }

    @Override
    public void onNextPagerFailed(int errorCode, String error) {
        freshView.completeFooterRefresh();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Pulling the footer asks the model for the page after the last non-empty one.
        paperModel.requestNextPagerPapers();
    }

    /**
     * Slides the content in from one full width to the right over 300 ms. Fill-after keeps it in
     * its final place, and the content is made visible at both start and end.
     */
    public void slideInContent(){
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(animation);
    }

    /**
     * Reverse slide, from in place to one full width right, over 300 ms. Fill-after keeps the
     * content off-screen until the caller's listener acts at the end; the popup uses that moment
     * to dismiss.
     */
    public void slideOutContent(Animation.AnimationListener listener){
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        contentLayout.startAnimation(animation);
    }

    public interface OnPopupBackgroundListener{
        void onBackgroundClick();
    }
}
