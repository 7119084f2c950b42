/*
 * Drives a RecyclerView filter panel with a fixed layout: position 0 is the term section header, 1
 * the term picker view, 2 the month section header, and each later position is one month of the
 * selected term. setSelection supplies the starting term and month before display, since binding
 * reads selectedTerm and monthInfos. Term picks come back from ErrorBookTermFilterView through
 * onTermSelected, which swaps in that term's months, while month cells and the term header report
 * taps through onClick. Selection is kept both in selectedTerm/selectedMonth, read by callers
 * through the getters, and in the isSelected flags of the shared info objects, which the views
 * render.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.List;

/**
 * 错题本过滤器Adapter，包含月份和学期切换
 */

public class ErrorBookFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        ErrorBookTermFilterView.OnTermSelectedListener {
    /**
     * Used in onClick to map a tapped month cell back to its MonthViewHolder.
     */
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private List<ErrorBookTermFilterInfo> termInfos;
    private List<ErrorBookMonthFilterInfo> monthInfos;
    private ErrorBookTermFilterInfo selectedTerm;
    /**
     * initialMonth is kept so every term switch tries to select that same month again in the new
     * term's list.
     */
    private ErrorBookMonthFilterInfo selectedMonth, initialMonth;
    /**
     * Whether the term picker row is shown; starts false, so the picker is collapsed until
     * toggled.
     */
    private boolean expanded;
    private String pageId;
    private ErrorBookMenuTab menuTab;

    public ErrorBookFilterAdapter(Context context, RecyclerView recyclerView,
                                  String pageId, ErrorBookMenuTab menuTab, @NonNull List<ErrorBookTermFilterInfo> terms) {
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.pageId = pageId;
        this.menuTab = menuTab;
        this.termInfos = terms;
    }

    /**
     * term must be non-null because its month list is read here; nothing is notified, so call this
     * before the list is shown or refresh afterwards. If month is not in the term's list, the
     * first month is selected instead.
     */
    public void setSelection(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month) {
        this.selectedTerm = term;
        this.monthInfos = term.getMonthInfos();
        this.initialMonth = month;
        this.selectedMonth = selectMonth(this.monthInfos, initialMonth);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TERM_FILTER) {
            ViewGroup.MarginLayoutParams lp =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom spacing below the picker; binding only changes width and height, so this
            // margin is kept.
            lp.bottomMargin = (int) (parent.getContext().getResources().getDimension(R.dimen.px70));
            holder = new TermViewHolder(new ErrorBookTermFilterView(parent.getContext()));
            ((TermViewHolder) holder).termFilterView.setListener(this);
            ((TermViewHolder) holder).termFilterView.setLayoutParams(lp);
        } else if (viewType == TYPE_MONTH_ITEM) {
            View view = inflater.inflate(R.layout.error_book_time_filter_item, parent, false);
            // onClick recognises month cells by the id tv_name, so the root view of this item
            // layout must carry that id.
            view.setOnClickListener(this);
            holder = new MonthViewHolder(view);
        } else if (viewType == TYPE_MONTH_HEADER) {
            View view = inflater.inflate(R.layout.error_book_filter_section_header, parent, false);
            holder = new SectionHeaderHolder(view);
            ((SectionHeaderHolder) holder).termLayout.setVisibility(View.GONE);
            ((SectionHeaderHolder) holder).titleView.setText("月份");
        } else if (viewType == TYPE_TERM_HEADER) {
            View view = inflater.inflate(R.layout.error_book_filter_section_header, parent, false);
            holder = new SectionHeaderHolder(view);
            ((SectionHeaderHolder) holder).termLayout.setOnClickListener(this);
            ((SectionHeaderHolder) holder).termLayout.setVisibility(View.VISIBLE);
            ((SectionHeaderHolder) holder).titleView.setText("学期");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TermViewHolder) {
            ((TermViewHolder) holder).termFilterView.setTerms(termInfos, selectedTerm);
            ViewGroup.LayoutParams lp = ((TermViewHolder) holder).termFilterView.getLayoutParams();
            // Collapsing uses zero width and height as well as INVISIBLE, because an invisible
            // view still takes up its layout space.
            if (expanded) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((TermViewHolder) holder).termFilterView.setVisibility(View.VISIBLE);
            } else {
                ((TermViewHolder) holder).termFilterView.setVisibility(View.INVISIBLE);
                lp.width = 0;
                lp.height = 0;
            }
            ((TermViewHolder) holder).termFilterView.setLayoutParams(lp);
        } else if (holder instanceof MonthViewHolder) {
            // Three fixed rows come first, so position 3 is the first month, position 4 the
            // second, and so on.
            ErrorBookMonthFilterInfo info = monthInfos.get(position - 3);
            MonthViewHolder viewHolder = (MonthViewHolder) holder;
            viewHolder.nameView.setText(info.getMonthCode());
            // A disabled view does not deliver clicks, so tapping the month that is already
            // selected does nothing.
            if (info.isSelected()) {
                viewHolder.nameView.setEnabled(false);
            } else {
                viewHolder.nameView.setEnabled(true);
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.nameView.getLayoutParams();
            ViewGroup.MarginLayoutParams lp;
            // Existing params are reused when they already hold margins; otherwise they are
            // wrapped so margins can be set.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                lp = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                lp = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            // Margins are picked by column in rows of three: column 0 gets only a right margin,
            // column 1 both sides, column 2 only a left margin; e.g. position 7 gives index 4,
            // column 1.
            if ((position - 3) % 3 == 0) {
                lp.rightMargin = viewHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px8);
                lp.leftMargin = 0;
            } else if ((position - 3) % 3 == 1) {
                lp.leftMargin = viewHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px4);
                lp.rightMargin = viewHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px4);
            } else if ((position - 3) % 3 == 2) {
                lp.leftMargin = viewHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px8);
                lp.rightMargin = 0;
            }
            viewHolder.nameView.setLayoutParams(lp);
            // Stored so onClick can read the month of the tapped cell.
            viewHolder.month = info;
        } else if (holder instanceof SectionHeaderHolder) {
            // Both headers use this holder, but only the term header at position 0 shows the
            // current term; e.g. name N with time T shows "N（T）", and an empty time shows just N.
            if (position == 0) {
                SectionHeaderHolder sectionHolder = (SectionHeaderHolder) holder;
                String termTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm.getTermTime() + "）";
                sectionHolder.selectedTermView.setText(selectedTerm.getTermName() + termTime);
            }
        }
    }

    /**
     * Only the distinctness of these values matters; getItemViewType maps positions onto them.
     */
    private static final int TYPE_FILTER_HEADER = 0x1;
    private static final int TYPE_TERM_FILTER = 0xF;
    private static final int TYPE_MONTH_ITEM = 0xF0;
    private static final int TYPE_TERM_HEADER = 0xF00;
    private static final int TYPE_MONTH_HEADER = 0x1000;

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TERM_HEADER : position == 1 ? TYPE_TERM_FILTER :
                position == 2 ? TYPE_MONTH_HEADER : TYPE_MONTH_ITEM;
    }

    @Override
    public int getItemCount() {
        // No rows at all while the term list is empty; otherwise three fixed rows plus the months,
        // e.g. 6 months give 9 items.
        int count = CollectionUtils.isEmpty(monthInfos) ? 0 : monthInfos.size();
        return CollectionUtils.isEmpty(termInfos) ? 0 : count + 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Records the toggle, then rebinds only the picker row at position 1, where expanded is
     * applied.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        // An empty tab name is recorded when no menu tab was given.
        OperateRecord.recordTermFilterToggle(menuTab != null ? menuTab.getName() : "", pageId);
        notifyItemChanged(1);
    }

    /**
     * Clears every month's flag and picks the entry equal to month (the last one if several are
     * equal), falling back to the first entry; returns null for a null or empty list. It mutates
     * the shared info objects.
     */
    private ErrorBookMonthFilterInfo selectMonth(List<ErrorBookMonthFilterInfo> monthInfos, ErrorBookMonthFilterInfo month) {
        ErrorBookMonthFilterInfo finalInfo = null;
        if (!CollectionUtils.isEmpty(monthInfos)) {
            for (ErrorBookMonthFilterInfo info : monthInfos) {
                info.setSelected(false);
                if (info.equals(month)) {
                    finalInfo = info;
                }
            }
            if (finalInfo == null) {
                finalInfo = monthInfos.get(0);
            }
            finalInfo.setSelected(true);
        }
        return finalInfo;
    }

    @Override
    public void onTermSelected(ErrorBookTermFilterInfo term) {
        this.selectedTerm = term;
        OperateRecord.recordTermSelected(menuTab != null ? menuTab.getName() : "", pageId, term.getTermName());
        monthInfos = selectedTerm.getMonthInfos();
        // Uses initialMonth rather than the current selectedMonth, so a month picked by tapping is
        // not carried to the new term unless it equals initialMonth.
        selectedMonth = selectMonth(monthInfos, initialMonth);
        // These flags decide which radio button renderTerms checks on the next bind.
        for (ErrorBookTermFilterInfo info : termInfos) {
            info.setSelected(info.equals(term));
        }
        // A full refresh is needed because the month rows, their count and the header text all
        // change.
        notifyDataSetChanged();
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    public ErrorBookMonthFilterInfo getSelectedMonth() {
        return selectedMonth;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_name) {
            for (ErrorBookMonthFilterInfo info : monthInfos) {
                info.setSelected(false);
            }
            // v is the month cell itself, which is a direct child of recyclerView as
            // getChildViewHolder requires.
            final MonthViewHolder viewHolder = (MonthViewHolder) recyclerView.getChildViewHolder(v);
            selectedMonth = viewHolder.month;
            viewHolder.month.setSelected(true);
            // Rebinds from position 1 to the end so every month cell shows its new enabled state.
            notifyItemRangeChanged(1, getItemCount() - 1);
        } else if (id == R.id.ll_term) {
            toggleExpanded();
        }
    }

    /**
     * Holder for the picker row; the item view is the picker itself.
     */
    private static class TermViewHolder extends RecyclerView.ViewHolder {
        private ErrorBookTermFilterView termFilterView;

        public TermViewHolder(ErrorBookTermFilterView itemView) {
            super(itemView);
            this.termFilterView = itemView;
        }
    }

    private static class MonthViewHolder extends RecyclerView.ViewHolder {
        ErrorBookMonthFilterInfo month;
        TextView nameView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            // The inflated month layout's root must be a TextView for this cast to hold.
            nameView = (TextView) itemView;
        }
    }

    /**
     * Shared by the term and month headers; onCreateViewHolder sets the title and the visibility
     * of termLayout.
     */
    private static class SectionHeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView, selectedTermView;
        private LinearLayout termLayout;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_section_name);
            termLayout = (LinearLayout) itemView.findViewById(R.id.ll_term);
            selectedTermView = (TextView) itemView.findViewById(R.id.tv_selected_term);
        }
    }

}
