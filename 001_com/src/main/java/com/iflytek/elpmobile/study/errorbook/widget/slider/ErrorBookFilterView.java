/*
 * A slide-in filter panel for the error book that lets the user pick a term plus either a paper or
 * a month, depending on the menu tab. setFilterData stores the inputs, and refreshViews rebuilds
 * the list. Select type 1 gets a vertical paper list with sticky headers and paged loading through
 * the paper model, and any other type gets a three-column month grid. The paper model calls back
 * into this view, which hands the first page and later pages to the list adapter. Confirm reports
 * the choice as a filter result in normal mode, or in other modes as a selection with the
 * adapter's colour flags and type after asking the panel to dismiss.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.widget.DialogHelper;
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

public class ErrorBookFilterView extends LinearLayout implements View.OnClickListener, DropdownFreshView.OnRefreshListener, ErrorBookFilterPaperModel.ErrorBookFilterPaperCallback {

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Normal mode reports through FilterListener. Any other value, such as MODE_DOWNLOAD, changes
     * the title, divider and button text and reports through SelectionListener instead.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DOWNLOAD = 1;

    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private Button confirmButton;
    private TextView titleView;
    private DropdownFreshView refreshView;
    private GridFilterAdapter gridAdapter;
    private ListFilterAdapter listAdapter;
    /**
     * The decoration and touch listener are kept so that a later refresh can remove them before
     * adding new ones; without this, each setFilterData call would stack another set of sticky
     * headers.
     */
    private StickyHeaderDecoration headerDecoration;
    private StickyHeaderTouchListener headerTouchListener;

    private String subjectId;
    private ErrorBookMenuTab menuTab;
    private List<ErrorBookTermFilterInfo> termFilters;
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookPaperFilterInfo selectedPaper;
    private ErrorBookMonthFilterInfo selectedMonth;
    /**
     * Both listeners are held weakly, so the owner must keep its own strong reference or the
     * results are lost.
     */
    private WeakReference<FilterListener> resultListenerRef;
    private WeakReference<SelectionListener> selectionListenerRef;

    /**
     * Created with this view as its callback, so first-page and next-page results arrive in the
     * onRequest and onNextPager methods below.
     */
    private ErrorBookFilterPaperModel paperModel = new ErrorBookFilterPaperModel(this);

    private int viewMode;

    private DismissListener dismissListener;
    /**
     * Set through setAccountFlags. A trial account without VIP gets a notice dialog before its
     * download selection is passed on.
     */
    private boolean trialAccount;
    private boolean vipAccount;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public ErrorBookFilterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The inflater uses the application context, while the layout managers and adapters below
        // use getContext().
        context = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View baseView = inflater.inflate(R.layout.error_book_filter, this, false);
        addView(baseView);
        recyclerView = (RecyclerView) baseView.findViewById(R.id.recycler_view);
        contentLayout = (LinearLayout) baseView.findViewById(R.id.ll_content);
        titleView = (TextView) baseView.findViewById(R.id.download_title);
        // Clicks inside the content layout are consumed by this view's own handler, and its id
        // matches no branch in onClick, so those clicks do not reach the backdrop and close the
        // panel.
        contentLayout.setOnClickListener(this);
        baseView.setOnClickListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        refreshView = (DropdownFreshView) baseView.findViewById(R.id.drop_fresh_view);
        refreshView.setOnRefreshListener(this);
        refreshView.setBackgroundColor(Color.WHITE);
        // Pull-to-load starts disabled and is switched on only for the paper list in refreshViews.
        refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);

        confirmButton = (Button) baseView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setAccountFlags(boolean trial, boolean vip) {
        this.trialAccount = trial;
        this.vipAccount = vip;
    }

    public void setResultListener(FilterListener listener) {
        this.resultListenerRef = new WeakReference<FilterListener>(listener);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListenerRef = new WeakReference<SelectionListener>(listener);
    }

    /**
     * Must be called before the panel is used. It stores every input and immediately rebuilds the
     * list, so calling it again replaces the whole list setup.
     */
    public void setFilterData(int viewMode, String subjectId, ErrorBookMenuTab menuTab, @NonNull List<ErrorBookTermFilterInfo> termFilters,
                              ErrorBookTermFilterInfo selectedTerm,
                              ErrorBookMonthFilterInfo selectedMonth,
                              ErrorBookPaperFilterInfo selectedPaper) {
        this.subjectId = subjectId;
        this.menuTab = menuTab;
        this.termFilters = termFilters;
        this.selectedTerm = selectedTerm;
        this.selectedMonth = selectedMonth;
        this.selectedPaper = selectedPaper;
        this.viewMode = viewMode;
        refreshViews();
    }

    private void refreshViews() {
        // Normal mode hides the download title and shows the divider. Any other mode shows the
        // title, hides the divider and labels the button for download.
        if (viewMode == MODE_NORMAL) {
            titleView.setVisibility(GONE);
            confirmButton.setText("确认");
            findViewById(R.id.line).setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(VISIBLE);
            findViewById(R.id.line).setVisibility(GONE);
            confirmButton.setText("确认下载");
        }
        // With no terms only the mode texts change, and the previous adapter, if any, stays in
        // place.
        if (!CollectionUtils.isEmpty(termFilters)) {
            ErrorBookTermFilterInfo termIntersection = null;
            // Every term is unselected first, and the term equal to selectedTerm is kept; if
            // several match, the last one wins. For example, terms A, B, C with selectedTerm equal
            // to B select B, while a null or absent selectedTerm selects A and stores A back as
            // selectedTerm.
            for (ErrorBookTermFilterInfo info : termFilters) {
                if (info.equals(selectedTerm)) {
                    termIntersection = info;
                }
                info.setSelected(false);
            }
            if (termIntersection == null) {
                termIntersection = termFilters.get(0);
            }
            termIntersection.setSelected(true);
            selectedTerm = termIntersection;
            if (headerDecoration != null) {
                recyclerView.removeItemDecoration(headerDecoration);
                headerDecoration = null;
            }
            if (headerTouchListener != null) {
                recyclerView.removeOnItemTouchListener(headerTouchListener);
                headerTouchListener = null;
            }
            // Select type 1 uses the paper list, and every other value uses the month grid.
            if (menuTab.getSelectType() == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
                listAdapter = new ListFilterAdapter(getContext(), recyclerView, subjectId, menuTab, termFilters, paperModel, viewMode);
                listAdapter.setSelected(selectedTerm, selectedPaper);
                recyclerView.setAdapter(listAdapter);
                final StickyHeaderDecoration decoration = new StickyHeaderDecoration(listAdapter);
                recyclerView.addItemDecoration(decoration);
                headerDecoration = decoration;
                // The decoration's headers are invalidated whenever the adapter reports a full
                // data change, so they follow the new papers.
                listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        decoration.invalidateHeaders();
                    }
                });

                // Requests the first page of papers for the selected term's begin and end time.
                // The result lands in onRequestPaperSuccessed or onRequestPaperFailed.
                paperModel.requestPaper(subjectId, selectedTerm.getTermBeginTime(), selectedTerm.getTermEndTime(), menuTab.getValue());

                StickyHeaderTouchListener touchListener = new StickyHeaderTouchListener(recyclerView, decoration);
                touchListener.setOnHeaderClickListener(new StickyHeaderTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        if (null != listAdapter) {
                            // A header click jumps back to the first row and lets the adapter act
                            // on the header id.
                            recyclerView.scrollToPosition(0);
                            listAdapter.onHeaderClick(headerId);
                        }
                    }
                });
                recyclerView.addOnItemTouchListener(touchListener);
                headerTouchListener = touchListener;
            } else {
                GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
                gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions 0 to 3 and any item with view type 1024 take all three
                        // columns, and every other item takes one, so three fit in a row. For
                        // example, a plain item at position 5 gets span 1, while position 2 gets
                        // span 3. The lookup runs at layout time, after gridAdapter has been
                        // assigned below.
                        return (gridAdapter.getItemViewType(position) == 1024 || position <= 3) ? 3 : 1;
                    }
                });
                recyclerView.setLayoutManager(gm);
                refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                gridAdapter = new GridFilterAdapter(getContext(), recyclerView, subjectId, menuTab, termFilters, viewMode);
                gridAdapter.setSelected(selectedTerm, selectedMonth);
                recyclerView.setAdapter(gridAdapter);

                // The month grid also issues the paper request for the selected term's time range.
                paperModel.requestPaper(subjectId, selectedTerm.getTermBeginTime(), selectedTerm.getTermEndTime(), menuTab.getValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm reads the choice back from the adapter that matches the tab's select type,
        // passing nulls if that adapter was never built.
        if (viewId == R.id.btn_confirm) {
            if (resultListenerRef != null) {
                ErrorBookFilterView.FilterListener listener = resultListenerRef.get();
                if (listener != null) {
                    // Normal mode sends the term and paper or month to the result listener and
                    // then records the filter type. The type is 全部 by default, 单次 plus the tab
                    // name when a paper is chosen, or 单月 when a month is chosen.
                    if (viewMode == MODE_NORMAL) {
                        String type = "全部";
                        if (menuTab.getSelectType() == 1) {
                            if (null != listAdapter && null != listAdapter.getSelectedPaper()) {
                                type = "单次" + menuTab.getName();
                            }
                            listener.onFilterByPaper(listAdapter == null ? null : listAdapter.getSelectedTerm(), listAdapter == null ? null : listAdapter.getSelectedPaper());
                        } else {
                            if (null != gridAdapter && null != gridAdapter.getSelectedMonth()) {
                                type = "单月";
                            }
                            listener.onFilterByMonth(gridAdapter == null ? null : gridAdapter.getSelectedTerm(), gridAdapter == null ? null : gridAdapter.getSelectedMonth());
                        }
                        OperateRecord.recordErrorBookFilter(menuTab != null ? menuTab.getName() : "", subjectId, type);
                    } else {
                        ErrorBookTermFilterInfo selectedTerm = null;
                        ErrorBookPaperFilterInfo selectedPaper = null;
                        ErrorBookMonthFilterInfo selectedMonth = null;
                        if (menuTab.getSelectType() == 1) {
                            selectedTerm = listAdapter == null ? null : listAdapter.getSelectedTerm();
                            selectedPaper = listAdapter == null ? null : listAdapter.getSelectedPaper();
                        } else {
                            selectedTerm = gridAdapter == null ? null : gridAdapter.getSelectedTerm();
                            selectedMonth = gridAdapter == null ? null : gridAdapter.getSelectedMonth();
                        }
                        // Only a trial account without VIP sees the notice dialog. The selection
                        // is copied into final locals because the dialog's handler runs later.
                        if (!vipAccount && trialAccount) {
                            final ErrorBookTermFilterInfo term = selectedTerm;
                            final ErrorBookMonthFilterInfo month = selectedMonth;
                            final ErrorBookPaperFilterInfo paper = selectedPaper;
                            DialogHelper.showDialog(getContext(),
                                    "温馨提示", "取消", "确定",
                                    "体验账号只能下载七天内的错题", null, new DialogHelper.OnCommandListener() {
                                        @Override
                                        public void commandHandler() {
                                            // The handler reads the colour flags and type from the
                                            // adapter as they are when the handler runs, not as
                                            // they were when confirm was clicked.
                                            if (menuTab.getSelectType() == 1) {
                                                notifySelection(term, month, paper, listAdapter.isRedChecked(),
                                                        listAdapter.isYellowChecked(), listAdapter.isGreenChecked(), listAdapter.getType());
                                            } else {
                                                notifySelection(term, month, paper, gridAdapter.isRedChecked(),
                                                        gridAdapter.isYellowChecked(), gridAdapter.isGreenChecked(), gridAdapter.getType());
                                            }
                                        }
                                    });
                        } else {
                            // Other accounts skip the dialog, and nothing is sent if the matching
                            // adapter is null.
                            if (menuTab.getSelectType() == 1) {
                                if (listAdapter != null) {
                                    this.notifySelection(selectedTerm, selectedMonth, selectedPaper, listAdapter.isRedChecked(),
                                            listAdapter.isYellowChecked(), listAdapter.isGreenChecked(), listAdapter.getType());
                                }
                            } else if (gridAdapter != null) {
                                this.notifySelection(selectedTerm, selectedMonth, selectedPaper, gridAdapter.isRedChecked(),
                                        gridAdapter.isYellowChecked(), gridAdapter.isGreenChecked(), gridAdapter.getType());
                            }
                        }
                    }
                }
            }
        } else if (viewId == R.id.popup_bg) {
            // A click on the view with id popup_bg asks the dismiss listener to close the panel.
            if (null != this.dismissListener) {
                dismissListener.onDismiss();
            }
        }
    }

    private void notifySelection(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth, ErrorBookPaperFilterInfo selectedPaper,
                                 boolean checkRed, boolean checkYellow, boolean checkGreen, String type) {
        // The panel is asked to close before the selection is delivered, so the owner receives the
        // result while the slide-out runs.
        if (null != this.dismissListener) {
            dismissListener.onDismiss();
        }
        if (selectionListenerRef.get() != null) {
            selectionListenerRef.get().onSelectionConfirmed(selectedTerm, selectedMonth, selectedPaper, checkRed, checkYellow, checkGreen, type);
        }
    }

    @Override
    public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> list) {
        if (listAdapter != null) {
            // A non-empty first page gets a synthetic 全部 entry inserted at index 0 of the received
            // list itself. That entry has an empty topic set id and the largest possible create
            // time. A null or empty page is passed through unchanged.
            if (!CollectionUtils.isEmpty(list)) {
                ErrorBookPaperFilterInfo allPaperInfo = new ErrorBookPaperFilterInfo();
                allPaperInfo.setCreateTime(Long.MAX_VALUE);
                allPaperInfo.setTopicSetId("");
                allPaperInfo.setTopicSetName("全部");
                list.add(0, allPaperInfo);
            }
            listAdapter.setPapers(list);
        }
    }

    @Override
    public void onRequestPaperFailed(int errorCode, String ex) {
        if (listAdapter != null) {
            // A failed first page clears the list by handing null to the adapter.
            listAdapter.setPapers((List) null);
        }
    }

    @Override
    public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> list) {
        // The footer refresh is completed on both success and failure, so the user can pull again
        // for more.
        refreshView.onFooterRefreshComplete();
        if (listAdapter != null) {
            listAdapter.addPapers(list);
        }
    }

    @Override
    public void onNextPagerFailed(int errorCode, String ex) {
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView refreshView) {
        // Pulling the footer asks the paper model for the next page. The result arrives in
        // onNextPagerSuccessed or onNextPagerFailed.
        paperModel.requestNextPagerPapers();
    }

    public interface FilterListener {
        void onFilterByMonth(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth);

        void onFilterByPaper(ErrorBookTermFilterInfo selectedTerm, ErrorBookPaperFilterInfo selectedPaper);
    }

    public interface SelectionListener {
        void onSelectionConfirmed(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth, ErrorBookPaperFilterInfo selectedPaper,
                                  boolean checkRed, boolean checkYellow, boolean checkGreen, String type);
    }

    public void slideIn() {
        // Starts the content one panel-width to the right and moves it into place over 300 ms.
        // Fill-after keeps it in the final position.
        Animation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(300);
        slideIn.setFillEnabled(true);
        slideIn.setFillAfter(true);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(slideIn);
    }

    /**
     * Mirror of slideIn: it moves the content one panel-width to the right over 300 ms and holds
     * it there. The panel stays off-screen until the caller's listener acts in onAnimationEnd.
     */
    public void slideOut(Animation.AnimationListener listener) {
        Animation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideOut.setDuration(300);
        slideOut.setFillEnabled(true);
        slideOut.setFillAfter(true);
        slideOut.setAnimationListener(listener);
        contentLayout.startAnimation(slideOut);
    }
}
