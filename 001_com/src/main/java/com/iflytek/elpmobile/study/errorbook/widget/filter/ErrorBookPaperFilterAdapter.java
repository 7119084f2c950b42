/*
 * Drives a list where the user picks a term and then one paper from that term. The rows are one
 * term-filter row, then the papers, then one status row. Choosing a term in the term row calls
 * onTermSelected, which clears the papers to show loading and asks the paper model for that term's
 * papers. setPaperList or appendPaperList then deliver them, pick a paper, sort them newest first
 * and rebuild the month section titles. The paper rows use those titles through the SectionIndexer
 * methods to decide where month headings appear, and getSelectedTerm and getSelectedPaper read
 * back the current choice.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Row positions map as follows: 0 is the term row, 1 to n show paperList at position minus one,
 * and n+1 is the status row. The adapter listens to both paper-row clicks and term choices, so all
 * selection state lives in this one instance.
 */
public class ErrorBookPaperFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, SectionIndexer, StickyHeaderAdapter<RecyclerView.ViewHolder>, ErrorBookTermFilterView.OnTermSelectedListener {

    /**
     * Distinct values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_TERM = 0x0f;
    public static final int TYPE_PAPER = 0xf0;
    public static final int TYPE_EXCEPTION = 0xf00;

    /**
     * Receives a requestPaper call each time a term is chosen.
     */
    private ErrorBookFilterPaperModel paperModel;

    private List<ErrorBookTermFilterInfo> termList;
    /**
     * Null means papers are loading and the status row shows a spinner prompt. Empty means the
     * term has no papers. Otherwise rebuildSections keeps it sorted newest first.
     */
    private List<ErrorBookPaperFilterInfo> paperList;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    /**
     * Current choice; selectedPaper is set only when a list arrives or a row is clicked.
     */
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookPaperFilterInfo selectedPaper;

    /**
     * Restore target from setSelectedFilters, consulted only while selectedTerm still equals
     * savedTerm.
     */
    private ErrorBookTermFilterInfo savedTerm;
    private ErrorBookPaperFilterInfo savedPaper;
    private ErrorBookMenuTab menuTab;
    private String subjectId;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLACEHOLDER = 1;
    /**
     * Starts false, so the term row stays collapsed until toggleExpanded flips it.
     */
    private boolean expanded;

    public ErrorBookPaperFilterAdapter(Context context, RecyclerView recyclerView, String subjectId, ErrorBookMenuTab menuTab, @NonNull List<ErrorBookTermFilterInfo> terms, ErrorBookFilterPaperModel paperModel) {
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.recyclerView = recyclerView;
        this.subjectId = subjectId;
        this.menuTab = menuTab;
        termList = terms;
        this.paperModel = paperModel;
    }

    /**
     * Makes the term current and remembers the term and paper to restore; the paper is matched
     * later, when its list arrives.
     */
    public void setSelectedFilters(ErrorBookTermFilterInfo term, ErrorBookPaperFilterInfo paper) {
        selectedTerm = term;
        savedTerm = selectedTerm;
        savedPaper = paper;
    }

    /**
     * Takes a paper index, which is one less than the adapter position.
     */
    public ErrorBookPaperFilterInfo getPaperInfo(int position) {
        return paperList.get(position);
    }

    /**
     * Distinct month titles in list order; starts empty and is rebuilt whenever the list changes.
     */
    String[] sectionTitles = new String[0];
    /**
     * Year-and-month pattern in the default locale and time zone, so papers from the same calendar
     * month share one title.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the getItemCount() - 2 papers for the first one in the section's month and returns
        // i + 1, because row 0 is the term row. For example, with titles [A, B] and papers 0 and 1
        // in A and paper 2 in B, section 1 returns 3. An out-of-range section or no match returns
        // 0.
        if (section < getSectionTitles().length) {
            String key = getSectionTitles()[section];
            for (int i = 0; i < getItemCount() - 2; i++) {
                ErrorBookPaperFilterInfo paper = getPaperInfo(i);
                if (formatDate(paper).equals(key)) {
                    return i + 1;
                }
            }
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Position must be a paper row (1 or more), since it reads paper position - 1. A title
        // that is not found falls back to section 0.
        String key = formatDate(getPaperInfo(position - 1));
        for (int i = 0; i < getSectionTitles().length; i++) {
            if (key.equals(getSectionTitles()[i])) {
                return i;
            }
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The term row gets a new view with this adapter as its term listener and a bottom margin
        // of px70.
        if (viewType == TYPE_TERM) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) parent.getContext().getResources().getDimension(R.dimen.px70);
            holder = new TermFilterViewHolder(new ErrorBookTermFilterView(parent.getContext()));
            ((TermFilterViewHolder) holder).termView.setListener(this);
            ((TermFilterViewHolder) holder).termView.setLayoutParams(params);
        } else if (viewType == TYPE_PAPER) {
            View rootView = inflater.inflate(R.layout.error_book_filter_paper_item, parent, false);
            // One listener serves every paper row; onClick finds the tapped paper through the
            // row's holder.
            rootView.setOnClickListener(this);
            holder = new PaperItemViewHolder(rootView);
        } else if (viewType == TYPE_EXCEPTION) {
            View rootView = inflater.inflate(R.layout.error_book_paper_exception_item, parent, false);
            holder = new PaperExceptionViewHolder(rootView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof TermFilterViewHolder) {
            ((TermFilterViewHolder) holder).termView.setTerms(termList, selectedTerm);
            ViewGroup.LayoutParams layoutParams = ((TermFilterViewHolder) holder).termView.getLayoutParams();
            // When collapsed, the row shrinks to zero size and is invisible but stays in the
            // adapter, so paper positions do not shift.
            if (expanded) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((TermFilterViewHolder) holder).termView.setVisibility(View.VISIBLE);
            } else {
                ((TermFilterViewHolder) holder).termView.setVisibility(View.INVISIBLE);
                layoutParams.width = 0;
                layoutParams.height = 0;
            }

            ((TermFilterViewHolder) holder).termView.setLayoutParams(layoutParams);
        } else if (holder instanceof PaperItemViewHolder) {
            ErrorBookPaperFilterInfo paper = getPaperInfo(pos - 1);
            ((PaperItemViewHolder) holder).nameView.setText(paper.getTopicSetName());
            // The heading shows only on the first paper of its month, found by mapping the row to
            // its section and back. For example, if pos 3 is in section 1, that section starts at
            // 3, which equals pos, so the heading shows; for the next paper at pos 4, 3 does not
            // equal 4, so it is hidden.
            int position = getPositionForSection(getSectionForPosition(pos));
            if (position == pos) {
                ((PaperItemViewHolder) holder).sectionHead.setText(formatDate(paper));
                ((PaperItemViewHolder) holder).sectionHead.setVisibility(View.VISIBLE);
            } else {
                ((PaperItemViewHolder) holder).sectionHead.setVisibility(View.GONE);
            }

            // A paper with create time Long.MAX_VALUE sorts to the top and never shows a heading,
            // whatever the check above decided.
            if (paper.getCreateTime() == Long.MAX_VALUE) {
                ((PaperItemViewHolder) holder).sectionHead.setVisibility(View.GONE);
            }


            ((PaperItemViewHolder) holder).info = paper;
            ((PaperItemViewHolder) holder).nameView.setEnabled(!paper.isSelected());

        } else if (holder instanceof PaperExceptionViewHolder) {
            PaperExceptionViewHolder eHolder = (PaperExceptionViewHolder) holder;
            // There are three states. A null list shows the loading prompt, started only if it is
            // not already animating so rebinding does not restart it. An empty list shows the
            // empty text. With papers present, the row collapses to zero height.
            ViewGroup.LayoutParams layoutParams = eHolder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (paperList == null) {
                eHolder.itemView.setVisibility(View.VISIBLE);
                if (!eHolder.promptView.isAnimating()) {
                    eHolder.promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                }
                eHolder.promptView.setBackgroundColor(Color.WHITE);
                eHolder.emptyView.setVisibility(View.GONE);
            } else {
                if (paperList.size() == 0) {
                    eHolder.itemView.setVisibility(View.VISIBLE);
                    eHolder.promptView.hidePrompt();
                    eHolder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.height = 0;
                    eHolder.itemView.setVisibility(View.GONE);
                }
            }

            eHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A count of 2 or less means there are no papers, so row 0 is the term row and row 1 the
        // status row.
        if (getItemCount() <= 2) {
            if (position == 0) {
                return TYPE_TERM;
            }

            return TYPE_EXCEPTION;
        }

        if (position == 0) {
            return TYPE_TERM;
        }

        if (getItemCount() - 1 == position) {
            return TYPE_EXCEPTION;
        }

        return TYPE_PAPER;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // The term filter row has its own sticky header; every other row shares the paper header.
    @Override
    public long getHeaderId(int position) {
        if (position == 0) {
            // This is also the only id toggleExpanded reacts to.
            return 255L;
        }

        return 256L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createSectionHeaderViewHolder(parent);
    }

    public SectionHeaderViewHolder createSectionHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.error_book_filter_section_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
        SectionHeaderViewHolder holder = (SectionHeaderViewHolder) vh;
        // Reads selectedTerm, so a term must be set before this header binds. A non-empty term
        // time is added in full-width parentheses: name X with time T shows "X（T）", and an empty
        // time shows just "X".
        if (position == 0) {
            holder.termLayout.setVisibility(View.VISIBLE);
            holder.sectionName.setText("学期");
            String timeText = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm.getTermTime() + "）";
            holder.selectedTermView.setText(selectedTerm.getTermName() + timeText);
        } else {
            holder.termLayout.setVisibility(View.GONE);
            // Every non-term row shares this header, titled with the menu tab's name.
            holder.sectionName.setText(menuTab.getName());
        }
    }


    @Override
    public int getItemCount() {
        // With no terms the count is 0, so even the status row disappears. A null or empty paper
        // list counts as zero papers, which leaves the term row plus the status row.
        int count = CollectionUtils.isEmpty(paperList) ? 0 : paperList.size();
        return CollectionUtils.isEmpty(termList) ? 0 : count + 2;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    @Override
    public void onClick(View v) {
        // Clears every flag and then flags the clicked paper, taken from the info stored on its
        // holder at bind time, so one paper ends up selected. With 5 papers the count is 7, and
        // the refresh from position 1 for 5 rows covers exactly the paper rows.
        if (!CollectionUtils.isEmpty(paperList)) {
            for (ErrorBookPaperFilterInfo paper : paperList) {
                paper.setSelected(false);
            }

            PaperItemViewHolder selectedViewHolder = (PaperItemViewHolder) recyclerView.getChildViewHolder(v);
            selectedPaper = selectedViewHolder.info;
            selectedViewHolder.info.setSelected(true);
            notifyItemRangeChanged(1, getItemCount() - 2);
        }
    }

    public void toggleExpanded(long headerId) {
        // Only the term header toggles. The event is recorded with an empty tab name when menuTab
        // is null.
        if (headerId == 255L) {
            OperateRecord.recordTermFilterToggle(menuTab != null ? menuTab.getName() : "", subjectId);
            expanded = !expanded;
            notifyItemChanged(0);
        }
    }

    @Override
    public void onTermSelected(ErrorBookTermFilterInfo term) {
        // A new term drops the current paper and sets the selected flag only on terms equal to it.
        // Setting paperList to null switches the status row to loading, and the refresh shrinks
        // the list to two rows until papers are set. The request passes the term's begin and end
        // times and the tab's value.
        this.selectedTerm = term;
        this.selectedPaper = null;
        for (ErrorBookTermFilterInfo termInfo : termList) {
            termInfo.setSelected(termInfo.equals(term));
        }

        OperateRecord.recordTermSelected(menuTab != null ? menuTab.getName() : "", subjectId, term.getTermName());

        paperList = null;
        paperModel.requestPaper(subjectId, term.getTermBeginTime(), term.getTermEndTime(), menuTab.getValue());
        notifyDataSetChanged();
    }

    public void setPaperList(List<ErrorBookPaperFilterInfo> paperList) {
        // Always installs a new list, so null or empty input leads to the empty state, not to
        // loading.
        this.paperList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(paperList)) {
            // Restores the saved paper only while the saved term is still current, matching by
            // equals through indexOf; if that paper is absent, nothing is selected. Otherwise the
            // first input item is selected, which is chosen before sorting and so is not
            // necessarily the newest.
            if (selectedTerm != null && selectedTerm.equals(savedTerm) && savedPaper != null) {
                int index = paperList.indexOf(savedPaper);
                if (index >= 0) {
                    paperList.get(index).setSelected(true);
                    this.selectedPaper = paperList.get(index);
                }
            } else {
                paperList.get(0).setSelected(true);
                this.selectedPaper = paperList.get(0);
            }

            // Copies references, so the flags set above sit on the same objects the rows display.
            this.paperList.addAll(0, paperList);
        }

        rebuildSections();
        notifyDataSetChanged();
    }

    private String formatDate(ErrorBookPaperFilterInfo info) {
        Date date = new Date(info.getCreateTime());
        return dateFormat.format(date);
    }

    private void rebuildSections() {
        // Sorts newest first: times 100, 300, 200 become 300, 200, 100. Sorting keeps each month's
        // papers together, which lets getPositionForSection treat the first match as the top of
        // that month.
        Collections.sort(paperList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCreateTime((ErrorBookPaperFilterInfo) o1, (ErrorBookPaperFilterInfo) o2);
            }

            public int compareCreateTime(ErrorBookPaperFilterInfo p1, ErrorBookPaperFilterInfo p2) {
                // Papers are ordered newest first by create time. Equal times are reported as
                // equal.
                return (p2.getCreateTime()) > (p1.getCreateTime()) ? 1 : ((p2.getCreateTime()) < (p1.getCreateTime()) ? -1 : 0);
            }
        });

        // Titles are collected in sorted order, and repeats are skipped.
        List<String> sections = new ArrayList<>();
        for (ErrorBookPaperFilterInfo paperFilterInfo : paperList) {
            String title = formatDate(paperFilterInfo);
            if (!sections.contains(title)) {
                sections.add(title);
            }
        }

        sectionTitles = sections.toArray(new String[sections.size()]);
    }

    public void appendPaperList(List<ErrorBookPaperFilterInfo> paperList) {
        // A loading (null) list becomes empty before papers are appended.
        if (this.paperList == null) {
            this.paperList = new ArrayList<>();
        }

        if (!CollectionUtils.isEmpty(paperList)) {
            // Restores only if nothing is selected yet, so later pages do not move an existing
            // choice. Unlike setPaperList, there is no fallback to the first item.
            if (!hasSelectedPaper() && selectedTerm != null && selectedTerm.equals(savedTerm) && savedPaper != null) {
                int index = paperList.indexOf(savedPaper);
                if (index >= 0) {
                   paperList.get(index).setSelected(true);
                   this.selectedPaper = paperList.get(index);
                }
            }

            this.paperList.addAll(paperList);
        }

        // The whole list is sorted again, so appended papers can land anywhere among the existing
        // ones.
        rebuildSections();
        notifyDataSetChanged();
    }

    /**
     * Scans the selected flags of the papers already held, and returns false for a null or empty
     * list.
     */
    private boolean hasSelectedPaper() {
        if (!CollectionUtils.isEmpty(this.paperList)) {
            Iterator<ErrorBookPaperFilterInfo> iterator = this.paperList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    public ErrorBookPaperFilterInfo getSelectedPaper() {
        return selectedPaper;
    }

    // 试卷列表异常
    private static class PaperExceptionViewHolder extends RecyclerView.ViewHolder {

        private ExceptionalSituationPromptView promptView;

        private TextView emptyView;

        /**
         * Finds the loading prompt and the empty-text view in the status layout.
         */
        public PaperExceptionViewHolder(View itemView) {
            super(itemView);
            promptView = itemView.findViewById(R.id.prompt_view);
            emptyView = itemView.findViewById(R.id.tv_empty);
        }
    }

    // 试卷列表条目
    private static class PaperItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Inline month heading, shown only on the first paper of a month.
         */
        TextView sectionHead;

        TextView nameView;

        /**
         * Paper last bound to this row, read by onClick to learn which paper was tapped.
         */
        ErrorBookPaperFilterInfo info;

        public PaperItemViewHolder(View itemView) {
            super(itemView);
            sectionHead = itemView.findViewById(R.id.tv_section_head);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    // 学期筛选
    private static class TermFilterViewHolder extends RecyclerView.ViewHolder {

        private ErrorBookTermFilterView termView;

        public TermFilterViewHolder(ErrorBookTermFilterView itemView) {
            super(itemView);
            this.termView = itemView;
        }
    }

    // Header
    private static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shown only in the term header, holding the selected term's text.
         */
        private LinearLayout termLayout;

        private TextView sectionName;

        private TextView selectedTermView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            sectionName = itemView.findViewById(R.id.tv_section_name);
            termLayout = itemView.findViewById(R.id.ll_term);
            selectedTermView = itemView.findViewById(R.id.tv_selected_term);
        }
    }
}
