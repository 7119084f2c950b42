/*
 * Shows a filterable, pageable list of papers with four filter tabs above it. When the view is
 * created, loadData shows a loading prompt and asks the presenter for filter conditions.
 * onConditionsLoaded passes them to filterView, then refreshAll requests the first page. Each
 * request carries a drop mode, which comes back in onPaperListLoaded or onPaperListFailed. That
 * mode decides whether the shared papers list is replaced or appended to, and which pull animation
 * ends. Tapping a tab toggles the matching filter panel, and at most one tab stays highlighted.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ClickUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.LibraryPaperAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.NewTabLibraryMvpContract;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp.NewTabLibraryPresenterImpl;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterData;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;
import com.iflytek.elpmobile.paper.ui.learningresource.view.LibraryPageFilterView;

import java.util.ArrayList;
import java.util.List;

public class  NewTabLibraryPageFragment extends MvpFragment implements View.OnClickListener,
        DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, NewTabLibraryMvpContract.NewTabLibraryView,
        LibraryPageFilterView.OnFilterCloseListener, LibraryPageFilterView.OnFilterSelectListener {

    /**
     * Built once and reused whenever the view is recreated, so initViews runs only on the first
     * inflate.
     */
    private View rootView;

    private ArrayList<SubjectBean> subjectList;
    private String subjectCode;
    /**
     * Handed to paperAdapter in initViews. After that it is only cleared and appended to, never
     * reassigned.
     */
    private List<PaperBean> papers = new ArrayList<>();

    private TextView subjectText;
    private TextView paperTypeText;
    private TextView gradeText;
    private TextView areaText;
    private LibraryPageFilterView filterView;
    private View headContainer;
    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView freshView;
    private RecyclerView recyclerView;
    private LibraryPaperAdapter paperAdapter;

    /**
     * Ordered subject, paper type, grade, area. getSelectedFilterView scans it to find the
     * highlighted tab.
     */
    private TextView[] filterViews;

    public static NewTabLibraryPageFragment newInstance(ArrayList<SubjectBean> subjectList,String subjectCode) {
        NewTabLibraryPageFragment fragment = new NewTabLibraryPageFragment();
        Bundle bundle = new Bundle();
        // An empty code is left out of the bundle, so onCreate reads null for both an empty and a
        // null code.
        if (!TextUtils.isEmpty(subjectCode)) {
            bundle.putString("subjectCode", subjectCode);
        }
        bundle.putSerializable("subjectList", subjectList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public NewTabLibraryMvpContract.NewTabLibraryPresenter newPresenter() {
        return new NewTabLibraryPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.subjectList = (ArrayList<SubjectBean>) bundle.getSerializable("subjectList");
            this.subjectCode = bundle.getString("subjectCode");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_tab_library, container, false);
            initViews();
        }
        // A reused rootView may still be attached to the container it had before. It is detached
        // first, because a view cannot be added to a second parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        this.headContainer = rootView.findViewById(R.id.ll_head_container);
        this.promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);

        freshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_fresh_view);
        freshView.setDropMode(DropdownFreshView.DropMode.ALL);
        // The casts pick the footer and header overloads of setOnRefreshListener. Both calls are
        // needed to get pull-up and pull-down callbacks.
        freshView.setOnRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        freshView.setOnRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_paper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        paperAdapter = new LibraryPaperAdapter(getContext(), papers);
        recyclerView.setAdapter(paperAdapter);

        filterView = (LibraryPageFilterView) rootView.findViewById(R.id.view_page_filter);
        filterView.setSubjects(subjectList,subjectCode);
        // As with freshView, each cast registers the fragment for one of the two filter callbacks.
        filterView.setFilterListener((LibraryPageFilterView.OnFilterSelectListener) this);
        filterView.setFilterListener((LibraryPageFilterView.OnFilterCloseListener) this);

        subjectText = (TextView) rootView.findViewById(R.id.tv_filter_subject);
        paperTypeText = (TextView) rootView.findViewById(R.id.tv_filter_paper_type);
        gradeText = (TextView) rootView.findViewById(R.id.tv_filter_grade);
        areaText = (TextView) rootView.findViewById(R.id.tv_filter_area);

        filterViews = new TextView[]{subjectText, paperTypeText, gradeText, areaText};
        for (TextView view : filterViews) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Loads filter conditions. Pulling is disabled until a result arrives, and refreshState turns
     * it back on. If there is no presenter, the loading prompt simply stays up.
     */
    private void loadData() {
        promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
        freshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        NewTabLibraryMvpContract.NewTabLibraryPresenter presenter =
                (NewTabLibraryMvpContract.NewTabLibraryPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadFilterConditions(getContext());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, including when the cached rootView is reused, so the
        // conditions are fetched again each time.
        loadData();
    }

    protected void reloadPapers() {
        refreshAll();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same id within the fast-click window are ignored.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        // Keeps at most one tab selected. For example, with grade highlighted, tapping subject
        // clears grade, selects subject and opens the SUBJECT panel. Tapping subject again
        // deselects it and hides the panel.
        TextView selectedView = getSelectedFilterView();
        if (selectedView != null && selectedView != v) {
            selectedView.setSelected(false);
        }

        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            if (v.getId() == R.id.tv_filter_subject) {
                filterView.showFilter(LibraryFilterType.SUBJECT);
            } else if (v.getId() == R.id.tv_filter_paper_type) {
                filterView.showFilter(LibraryFilterType.PAPER);
            } else if (v.getId() == R.id.tv_filter_grade) {
                filterView.showFilter(LibraryFilterType.GRADE);
            } else if (v.getId() == R.id.tv_filter_area) {
                filterView.showFilter(LibraryFilterType.AREA);
            }
        } else {
            filterView.hideFilter();
        }
    }

    /**
     * Returns the first highlighted tab, or null. onClick guarantees there is never more than one.
     */
    private TextView getSelectedFilterView() {
        for (TextView view : filterViews) {
            if (view.isSelected()) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void clearSelectedFilter() {
        TextView selectedView = getSelectedFilterView();
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    @Override
    public void refreshAll() {
        requestPapers(DropdownFreshView.DropMode.ALL);
    }

    @Override
    public void onConditionsLoaded(LibraryFilterConditions conditions) {
        // Conditions must reach filterView before refreshAll, because requestPapers builds its
        // request from filterView.getFilterData().
        filterView.setFilterConditions(conditions);
        headContainer.setVisibility(View.VISIBLE);

        refreshAll();
    }

    @Override
    public void onConditionsFailed(int code, String errMsg) {
        // A hidden header is the signal promptClick uses to tell that the conditions never loaded.
        headContainer.setVisibility(View.GONE);
        freshView.setVisibility(View.INVISIBLE);
        promptView.showPrompt("网络异常，加载失败~", R.drawable.excepion_network_error, "刷新", this);
    }

    @Override
    public void onPaperListLoaded(DropdownFreshView.DropMode mode, PaperInfos paperInfos) {
        // refreshState runs first in both outcomes. It re-enables pulling and ends whichever
        // loading indicator this mode started.
        refreshState(mode);
        freshView.setVisibility(View.VISIBLE);

        // list stays null when the response or its paper section is missing, and that case is
        // handled like an empty page.
        List<PaperBean> list = null;
        if (paperInfos != null && paperInfos.getSecretPapers() != null) {
            list = paperInfos.getSecretPapers().getList();
        }
        // ALL and HEAD replace the list, and FOOTER appends to it. For example, with 20 papers
        // shown, a FOOTER page of 10 gives 30, while a HEAD page of 10 gives 10.
        if (mode == DropdownFreshView.DropMode.ALL || mode == DropdownFreshView.DropMode.HEAD) {
            papers.clear();
            if (CollectionUtils.isEmpty(list)) {
                // An empty first page turns pulling off, so no load-more can start on an empty
                // list, and the no-data prompt replaces the list.
                freshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                paperAdapter.notifyDataSetChanged();
                promptView.showPrompt("该学科暂无此考试类型的试卷", R.drawable.zxb_icon_nodata);
            } else {
                papers.addAll(list);
                paperAdapter.notifyDataSetChanged();
            }
        } else {
            if (CollectionUtils.isEmpty(list)) {
                // An empty next page only shows a toast, and only when some papers are already
                // listed.
                if (papers.size() > 0) {
                    CustomToast.show(getContext(), "没有更多数据了~", Toast.LENGTH_SHORT);
                }
            } else {
                papers.addAll(list);
                paperAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPaperListFailed(DropdownFreshView.DropMode mode, int code, String errMsg) {
        // A failure in any mode, footer included, hides the list and shows the error prompt with
        // its refresh button wired to promptClick.
        refreshState(mode);
        freshView.setVisibility(View.INVISIBLE);
        promptView.showPrompt("网络异常，加载失败~", R.drawable.excepion_network_error, "刷新", this);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestPapers(DropdownFreshView.DropMode.HEAD);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestPapers(DropdownFreshView.DropMode.FOOTER);
    }

    private void refreshState(DropdownFreshView.DropMode mode) {
        // Always restores full pull mode, undoing the DISABLE set by loadData. ALL then hides the
        // loading prompt, and HEAD or FOOTER ends its own pull animation.
        freshView.setDropMode(DropdownFreshView.DropMode.ALL);
        if (mode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isShowing()) {
                promptView.hide();
            }
        } else if (mode == DropdownFreshView.DropMode.HEAD) {
            freshView.onHeaderRefreshComplete();
        } else {
            freshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void promptClick() {
        // If the header is hidden, the conditions never loaded and the whole sequence restarts.
        // Otherwise only the paper list is fetched again.
        if (headContainer.getVisibility() != View.VISIBLE) {
            loadData();
        } else {
            refreshAll();
        }
    }

    /**
     * Uses the current filter selection. The full-screen loading prompt appears only for ALL,
     * because the pull modes have their own indicators. The tab labels are updated before the
     * request. If there is no presenter, nothing happens at all.
     */
    private void requestPapers(DropdownFreshView.DropMode mode) {
        LibraryFilterData requestData = filterView.getFilterData();
        NewTabLibraryMvpContract.NewTabLibraryPresenter presenter =
                (NewTabLibraryMvpContract.NewTabLibraryPresenter) getPresenter();
        if (presenter != null) {
            if (mode == DropdownFreshView.DropMode.ALL) {
                promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
            updateFilterText(requestData);
            presenter.loadPaperList(getContext(), mode, requestData);
        }
    }

    /**
     * Each tab shows the selected value's name, or its placeholder label when nothing is selected.
     */
    private void updateFilterText(LibraryFilterData data) {
        SubjectBean subjectBean = data.getCurrentSelectedSubjectBean();
        subjectText.setText(subjectBean != null ? subjectBean.getName() : "科目");

        AreaInfo city = data.getCurrentSelectedCity();
        if (city != null) {
            // A city with an empty area code is labelled with its parent area's name, so
            // getAreaParent must not be null in that case.
            if (!TextUtils.isEmpty(city.getAreaCode())) {
                areaText.setText(city.getAreaName());
            }else {
                areaText.setText(city.getAreaParent().getAreaName());
            }
        } else {
            areaText.setText("地区");
        }

        GradeBean gradeBean = data.getCurrentSelectedGradeBean();
        YearBean yearBean = data.getCurrentSelectedYearBean();
        // The grade tab changes only when a grade or year object exists; otherwise it keeps its
        // previous text. A year Y and grade G both with codes give "Y/G", a grade alone gives "G",
        // and empty codes on both give the placeholder.
        if (gradeBean != null || yearBean != null) {
            String gradeCode = gradeBean != null ? gradeBean.getCode() : null;
            String yearCode = yearBean != null ? yearBean.getCode() : null;

            String text = null;
            if (!TextUtils.isEmpty(yearCode)) {
                text = yearBean.getName();
            }
            if (!TextUtils.isEmpty(gradeCode)) {
                text = (TextUtils.isEmpty(text) ? "" : text + "/") + gradeBean.getName();
            }
            if (TextUtils.isEmpty(text)) {
                text = "年份/年级";
            }
            gradeText.setText(text);
        }

        PaperType paperType = data.getCurrentSelectedPaperType();
        paperTypeText.setText(paperType != null ? paperType.getSimpleName() : "类型");
    }

    /**
     * Returns null until initViews has set filterView, or while no subject is selected.
     */
    public SubjectBean getCurrentSubject(){
        SubjectBean subject=null;
        if(filterView!=null){
            subject = filterView.getFilterData().getCurrentSelectedSubjectBean();
            if (subject!=null){
                return subject;
            }
        }
        return null;
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Any of these three message codes redraws the current list. Nothing happens before the
        // adapter exists.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                if (paperAdapter!=null) {
                    paperAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
