/*
 * Shows the term filter section of the error-book slider: a header with the chosen term and a
 * drop-down list of terms. setSelectedTerm supplies the starting term, plus the page key and menu
 * tab used for operation records. setTerms hands the list to the adapter, with items flagged by
 * termCode. Picking a row closes the list and records the pick. If the term differs from the
 * current one, the view updates the header and calls onFilterChanged on the listener from
 * getListener.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

/**
 * 学期筛选项
 */

public class SemeItemView extends BaseView implements View.OnClickListener {

    private LinearLayout llTerm;
    private TextView tvSelectedTerm;
    private RecyclerView recyclerTerms;
    private ImageView ivDropdown;
    private SemeItemAdapter adapter;

    /**
     * Shared with the adapter; selection flags are written into these items in place.
     */
    private List<ErrorBookTermFilterInfo> terms;
    private ErrorBookTermFilterInfo selectedTerm;
    /**
     * menuTab and pageKey are used only for OperateRecord, and both are set by setSelectedTerm.
     */
    private ErrorBookMenuTab menuTab;
    private String pageKey;

    /**
     * True while the term list is visible; flipped only by toggleList.
     */
    private boolean expanded = false;

    public SemeItemView(Context context) {
        this(context, null);
    }

    public SemeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_semester_view, this);
        llTerm = (LinearLayout) findViewById(R.id.ll_term);
        tvSelectedTerm = (TextView) findViewById(R.id.tv_selected_term);
        ivDropdown = (ImageView) findViewById(R.id.iv_dropdown);
        recyclerTerms = (RecyclerView) findViewById(R.id.seme_recycle);
        llTerm.setOnClickListener(this);

        adapter = new SemeItemAdapter(context, new TermSelectListener() {
            @Override
            public void onTermSelected(ErrorBookTermFilterInfo term) {
                // The list closes before the duplicate check, so re-picking the current term also
                // collapses it.
                toggleList();
                if (term != null) {
                    // Recorded before the duplicate check, so re-picking the current term is still
                    // recorded; with a null menuTab an empty name is recorded.
                    OperateRecord.recordTermSelected((menuTab != null ? menuTab.getName() : ""), pageKey, term.getTermName());
                    if (selectedTerm != null && StringUtils.isEqual(selectedTerm.getTermCode(), term.getTermCode())) {
                        //点击的是已经被选过的项目
                        return;
                    }
                    selectedTerm = term;
                    // Full-width brackets wrap the term time: name X with time T gives X（T）, and
                    // an empty time gives just X.
                    String semeTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm.getTermTime() + "）";
                    tvSelectedTerm.setText(selectedTerm.getTermName() + semeTime);
                    markSelectedTerm(terms, selectedTerm);
                    adapter.notifyDataSetChanged();
                    // The listener is reached only when the term actually changes, never for a
                    // repeated pick.
                    if(getListener() != null){
                        getListener().onFilterChanged(selectedTerm);
                    }
                }
            }
        });
        recyclerTerms.setLayoutManager(new LinearLayoutManager(context));
        recyclerTerms.setAdapter(adapter);
    }

    public List<ErrorBookTermFilterInfo> getTerms() {
        return terms;
    }

    /**
     * If no term is selected yet, nothing matches and the first item gets flagged.
     */
    public void setTerms(List<ErrorBookTermFilterInfo> terms) {
        this.terms = terms;
        adapter.setItems(markSelectedTerm(this.terms, selectedTerm));
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    /**
     * term must be non-null, because its getters are called directly; the list's flags are not
     * updated here.
     */
    public void setSelectedTerm(ErrorBookTermFilterInfo term, String key, ErrorBookMenuTab menuTab) {
        this.menuTab = menuTab;
        this.pageKey = key;
        selectedTerm = term;
        String semeTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm.getTermTime() + "）";
        tvSelectedTerm.setText(selectedTerm.getTermName() + semeTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_term:
                toggleList();
                break;
        }
    }

    private void toggleList() {
        expanded = !expanded;
        recyclerTerms.setVisibility(expanded ? VISIBLE : GONE);
        ivDropdown.setImageResource(expanded ? R.drawable.icon_error_book_up : R.drawable.icon_error_book_dropdown);
    }

    /**
     * Items are flagged by equal termCode, and all others are cleared. A null selection flags the
     * first item but, unlike the paper filter, leaves the selectedTerm field null. The parameter
     * shadows that field.
     */
    private List<ErrorBookTermFilterInfo> markSelectedTerm(List<ErrorBookTermFilterInfo> termList, ErrorBookTermFilterInfo selectedTerm) {
        if (!CollectionUtils.isEmpty(termList)) {
            for (ErrorBookTermFilterInfo semester : termList) {
                if (selectedTerm != null && StringUtils.isEqual(semester.getTermCode(), selectedTerm.getTermCode())) {
                    semester.setSelected(true);
                } else {
                    semester.setSelected(false);
                }
            }
            if (selectedTerm == null) {
                termList.get(0).setSelected(true);
            }
        }
        return termList;
    }

}
