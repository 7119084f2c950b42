/*
 * Shows one paged, pull-to-refresh list of a student's homework papers for the subject and section
 * set through setQuery. Every load path (setQuery, a reload from the prompt or empty state, a
 * header pull and a footer pull) first adjusts pageIndex and then calls loadPage. The network
 * callback of loadPage merges the parsed page into paperList, sorts that page newest start time
 * first and posts PAGE_LOADED_MSG, so the handler hands the whole list to the list view.
 * totalCount from the latest response drives the last-page checks. lastPageList remembers the
 * papers of the last page, so a repeated footer pull at the end replaces them instead of appending
 * them twice.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.HomeworkListView;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HomeworkPageViewItem extends LinearLayout implements DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener, DropdownFreshView.ReloadListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * This is the only message value that messageHandler acts on; it re-binds the accumulated list
     * to the list view.
     */
    private static final int PAGE_LOADED_MSG = 1001;

    private static final int PAGE_SIZE_MSG = 1002;

    private String subjectId;

    private boolean showAll;

    private String sectionName;

    private DropdownFreshView dropdownView;

    private HomeworkListView listView;

    /**
     * A 1-based page number sent to the server. Reload and header refresh reset it to 1, and
     * footer refresh clamps it to the last page.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * The total paper count from the last successful response. It stays 0 until one arrives, and
     * the empty-state checks rely on that.
     */
    private int totalCount = 0;

    private OnClickListener itemClickListener;

    /**
     * Papers gathered across all loaded pages; this is the list passed to the list view.
     */
    private ArrayList<HomeworkPaper> paperList = new ArrayList<>();

    /**
     * Papers added by the last-page fetch, kept so they can be taken out before that page is
     * fetched and added again.
     */
    private ArrayList<HomeworkPaper> lastPageList = new ArrayList<>();

    private ExceptionalSituationPromptView promptView;

    private Context context;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * view. Each PAGE_LOADED_MSG re-binds the full paperList to the list view on that thread.
     */
    private  Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAGE_LOADED_MSG:
                    listView.setPapers(paperList, sectionName, itemClickListener);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public HomeworkPageViewItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeworkPageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Does not attach the listener to this layout. It is stored and handed to the list view with
     * every setPapers call, so it reaches the rows when data next arrives.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.assignment_adapter_homework_pager,
                this);
        dropdownView = (DropdownFreshView) contentView.findViewById(R.id.dfv_fresh);
        listView = (HomeworkListView) contentView.findViewById(R.id.dfv_fresh_list_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        dropdownView.setHeaderRefreshListener(this);
        dropdownView.setFooterRefreshListener(this);
        dropdownView.setReloadListener(this);
        listView.setOnClickListener(itemClickListener);
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);
    }

    /**
     * Called by the prompt view's button, including the empty-state refresh button, and acts as a
     * full reload.
     */
    public void promptClick() {
        onReload(dropdownView);
    }

    /**
     * Restarts from page 1, shows the loading prompt and makes the refresh view visible again,
     * because showEmptyState hides it.
     */
    @Override
    public void onReload(DropdownFreshView view) {
        pageIndex = 1;
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        dropdownView.setVisibility(View.VISIBLE);
        loadPage();
    }

    /**
     * Moves to the next page but never past the last one, which is totalCount/10, or that plus one
     * when there is a remainder. With totalCount 25 the last page is 3: page 2 goes to 3, and page
     * 3 stays at 3 and loads that page again. With totalCount 20 the last page is 2.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if ((totalCount % 10 == 0) && (pageIndex >= totalCount / 10)) {
            pageIndex = totalCount / 10;
        } else if ((totalCount % 10 != 0) && (pageIndex >= (totalCount / 10) + 1)) {
            pageIndex = (totalCount / 10) + 1;
        } else {
            pageIndex++;
        }
        loadPage();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        pageIndex = 1;
        loadPage();
    }

    /**
     * True when pageIndex equals the last page number worked out from totalCount in pages of ten,
     * e.g. page 3 for 25 papers or page 2 for 20.
     */
    private boolean isLastPage() {
        return (totalCount % 10 != 0 && (pageIndex == (totalCount / 10) + 1) ||
                (totalCount % 10 == 0 && (pageIndex == totalCount / 10)));
    }

    /**
     * Entry point for showing a list. It stores the filter that every later loadPage uses and
     * reloads from page 1.
     */
    public void setQuery(String subjectId, String sectionName, Boolean showAll) {
        this.subjectId = subjectId;
        this.sectionName = sectionName;
        this.showAll = showAll;
        onReload(dropdownView);
    }

    /**
     * Requests the current pageIndex with pageSize; all list state changes happen in the callbacks
     * below.
     */
    private void loadPage() {
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getStudentHomeworkList(context, subjectId, showAll, pageIndex, pageSize,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object json_obj) {
                        promptView.hidePrompt();
                        // A first page replaces everything loaded before, so header refresh and
                        // reload start from an empty list.
                        if (pageIndex == 1) {
                            paperList.clear();
                        }
                        try {
                            JSONObject json = new JSONObject(json_obj.toString());
                            JSONObject obj = json.optJSONObject("topicPackages");
                            // isLastPage still sees the previous totalCount here. When the last
                            // page is fetched again, its earlier papers are removed so that
                            // re-adding them below does not duplicate them.
                            if (isLastPage() && pageIndex != 1) {
                                if (lastPageList != null && lastPageList.size() > 0)    {
                                    paperList.removeAll(lastPageList);
                                    messageHandler.sendEmptyMessage(PAGE_LOADED_MSG);
                                }
                            }
                            // If the response has no topicPackages object, obj is null and this
                            // line throws, which sends control to the catch block.
                            totalCount = obj.optInt("totalCount");

                            // The parsed page shadows the field of the same name, which is why the
                            // field is reached below as HomeworkPageViewItem.this.paperList.
                            List<HomeworkPaper> paperList = HomeworkPaper.parserList((String) json_obj);

                            if (totalCount == 0 && HomeworkPageViewItem.this.paperList.size() == 0) {
                                showEmptyState();
                                listView.setVisibility(View.GONE);
                            } else if (paperList != null && paperList.size() > 0) {
                                promptView.hidePrompt();
                                listView.setVisibility(View.VISIBLE);
                                // Only this page is sorted before it is appended, so the order
                                // between pages is the server's.
                                Collections.sort(paperList, new StartTimeComparator());
                                // Cleared on every non-empty page and refilled only when this page
                                // is the last, so it holds nothing but the most recent last-page
                                // papers.
                                lastPageList.clear();
                                if (isLastPage()) {
                                    lastPageList.addAll(paperList);
                                }
                                HomeworkPageViewItem.this.paperList.addAll(paperList);
                                messageHandler.sendEmptyMessage(PAGE_LOADED_MSG);
                            } else if (HomeworkPageViewItem.this.paperList.size() == 0) {
                                showEmptyState();
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception explosion) {
                            ThrowableExtension.printStackTrace(explosion);
                            // After a parse failure the loaded papers stay on screen. The empty
                            // state appears only when nothing has been loaded at all.
                            if (totalCount == 0 && HomeworkPageViewItem.this.paperList.size() == 0) {
                                showEmptyState();
                                listView.setVisibility(View.GONE);
                            }
                        }
                        // Both refresh indicators are closed, whichever gesture started the load.
                        dropdownView.completeFooterRefresh();
                        dropdownView.completeHeaderRefresh();
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        dropdownView.completeFooterRefresh();
                        dropdownView.completeHeaderRefresh();
                        CustomToast.showToast(context, reason, Toast.LENGTH_LONG);
                        // A failure keeps the papers already loaded and switches to the empty
                        // state only when there is nothing to show.
                        if (totalCount == 0 && HomeworkPageViewItem.this.paperList.size() == 0) {
                            showEmptyState();
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * Hides the whole refresh view and shows a prompt whose button calls promptClick through this
     * listener; onReload makes the refresh view visible again.
     */
    private void showEmptyState() {
        if (promptView != null) {
            promptView.showTextWithButton("当前老师还没有布置作业哦~", R.drawable.excepion_empty_message, "刷新", this);
        }
        dropdownView.setVisibility(View.GONE);
    }

    /**
     * A raw Comparator that orders papers by start time, newest first.
     */
    public class StartTimeComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            HomeworkPaper hp1 = (HomeworkPaper) obj1;
            HomeworkPaper hp2 = (HomeworkPaper) obj2;
            return compareStartTime(hp1, hp2);
        }

        /**
         * Start times are parsed as yyyy-MM-dd HH:mm:ss. A later hp1 gives -1 and sorts before
         * hp2, while an earlier one gives 1. If either string fails to parse, the pair counts as
         * equal (0).
         */
        public int compareStartTime(HomeworkPaper hp1, HomeworkPaper hp2) {
            int compareResult = 0;
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt1 = df.parse(hp1.getmStartTime());
                Date dt2 = df.parse(hp2.getmStartTime());
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTime(dt1);
                cal2.setTime(dt2);
                int result = cal1.compareTo(cal2);
                if (result != 0) {
                    compareResult = result < 0 ? 1 : -1;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return compareResult;
        }

    }

    public HomeworkListView getListView() {
        return listView;
    }

}
