/*
 * Builds a search suggestion list of up to four rows: a header and a wrapped set of tag chips for
 * popular searches, then the same pair for search history. Each pair appears only when its list is
 * non-empty. itemTypes holds the row types in display order, drives both the count and the view
 * types, and is rebuilt by updateTags. Each chip carries its list index as a tag, and a click
 * looks the full keyword up again and passes it to the selection listener. The history header's
 * delete button calls the delete listener, and every click is also reported through OperateRecord
 * with the page id.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.FlowLayout;
import com.iflytek.elpmobile.paper.ui.search.SearchSelectionListener;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * These constants serve both as RecyclerView view types and as the entries stored in
     * itemTypes.
     */
    private static final int TYPE_POPULAR_HEADER = 1;
    private static final int TYPE_POPULAR_TAGS = 2;
    private static final int TYPE_HISTORY_HEADER = 3;
    private static final int TYPE_HISTORY_TAGS = 4;

    /**
     * One entry per row, in display order; the popular pair always comes before the history pair.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    private List<String> popularTags;
    private List<String> historyTags;
    private HistoryDeleteListener deleteListener;
    private SearchSelectionListener selectListener;

    /**
     * Used only in the report sent when a popular chip is clicked.
     */
    private int fromType;
    private String pageId;

    public SearchTagAdapter(String pageId, int fromType, HistoryDeleteListener deleteListener) {
        this.pageId = pageId;
        this.fromType = fromType;
        this.deleteListener = deleteListener;
    }

    /**
     * Example: an empty popular list with three history tags gives itemTypes [3, 4] and a count of
     * 2, so only the history header and chips show. Two null lists give 0 rows.
     */
    public void updateTags(List<String> popularTags, List<String> historyTags) {
        this.popularTags = popularTags;
        // The lists are kept by reference, and the chip listeners index into them at click time.
        this.historyTags = historyTags;
        itemTypes.clear();
        if (popularTags != null && popularTags.size() > 0) {
            itemTypes.add(TYPE_POPULAR_HEADER);
            itemTypes.add(TYPE_POPULAR_TAGS);
        }
        if (historyTags != null && historyTags.size() > 0) {
            itemTypes.add(TYPE_HISTORY_HEADER);
            itemTypes.add(TYPE_HISTORY_TAGS);
        }
        // A full refresh is used because the set of rows may change completely.
        notifyDataSetChanged();
    }

    public void setSelectListener(SearchSelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Both tag row types inflate the same flow layout, and the headers get their own layouts.
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view to the parent.
        switch (viewType) {
            case TYPE_POPULAR_HEADER:
                View popularHeader = layoutInflater.inflate(
                        R.layout.secret_paper_search_tag_item_popular, parent, false);
                holder = new PopularHeaderHolder(popularHeader);
                break;
            case TYPE_POPULAR_TAGS:
                FlowLayout popularTags = (FlowLayout) layoutInflater.inflate(
                        R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                holder = new PopularTagsHolder(popularTags);
                break;
            case TYPE_HISTORY_HEADER:
                View historyHeader = layoutInflater.inflate(
                        R.layout.secret_paper_search_tag_item_history, parent, false);
                holder = new HistoryHeaderHolder(historyHeader);
                break;
            case TYPE_HISTORY_TAGS:
                FlowLayout historyTags = (FlowLayout) layoutInflater.inflate(
                        R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                holder = new HistoryTagsHolder(historyTags);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind. Tag rows rebuild every chip on each bind, so a
        // recycled row always matches the current list.
        if (holder instanceof PopularTagsHolder) {
            fillTags(((PopularTagsHolder) holder).tagsLayout, popularTags, popularClickListener);
        } else if (holder instanceof HistoryTagsHolder) {
            fillTags(((HistoryTagsHolder) holder).tagsLayout, historyTags, historyClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public void onClick(View v) {
        // The only view using the adapter as its click listener is the delete button wired in
        // HistoryHeaderHolder. The report is sent even when no delete listener is set.
        if (v.getId() == R.id.search_history_delete) {
            if (deleteListener != null) {
                deleteListener.clearHistory();
            }
            // 点击清除历史记录按钮
            OperateRecord.reportLearningV2Subject1012(pageId);
        }
    }

    /**
     * One listener instance is shared by all popular chips; the clicked chip is identified by its
     * index tag.
     */
    private View.OnClickListener popularClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index was stored by fillTags and points into the popular list as it was at the
            // last bind.
            int position = ((int) v.getTag());
            String keyword = popularTags.get(position);
            if (selectListener != null) {
                selectListener.onSelected(keyword);
            }
            // The popular report includes fromType and the keyword, while the history report below
            // sends only the page id.
            OperateRecord.reportLearningV2Text1010(pageId, fromType, keyword);
        }
    };

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((int) v.getTag());
            String keyword = historyTags.get(position);
            if (selectListener != null) {
                selectListener.onSelected(keyword);
            }
            OperateRecord.reportLearningV2Subject1011(pageId);
        }
    };

    /**
     * Fills a flow layout with one chip per tag and returns the same layout.
     */
    private FlowLayout fillTags(FlowLayout tagsLayout, List<String> tags, View.OnClickListener clickListener) {
        // Clearing first keeps a rebound row from collecting duplicate chips.
        tagsLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(tagsLayout.getContext());
        for (int i = 0; i < tags.size(); i++) {
            TextView item = (TextView) layoutInflater.inflate(R.layout.secret_paper_search_tag_item_list,
                    tagsLayout, false);
            item.setOnClickListener(clickListener);
            String tag = tags.get(i);
            // Example: a 12-character tag shows its first 10 characters followed by "...", and a
            // 10-character tag shows in full. The click listener still gets the full text from the
            // list.
            if (tag.length() > 10) {
                item.setText(tag.substring(0, 10) + "...");
            } else {
                item.setText(tag);
            }
            // The index is boxed to an Integer, and the listeners unbox it with an int cast.
            item.setTag(i);
            tagsLayout.addView(item,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return tagsLayout;
    }

    public class PopularHeaderHolder extends BaseViewHolder {

        public PopularHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class HistoryHeaderHolder extends BaseViewHolder {

        public HistoryHeaderHolder(View itemView) {
            super(itemView);
            // The delete button is wired once, when the holder is created, rather than on each
            // bind.
            itemView.findViewById(R.id.search_history_delete).setOnClickListener(SearchTagAdapter.this);
        }
    }

    public class PopularTagsHolder extends BaseViewHolder {

        public FlowLayout tagsLayout;

        public PopularTagsHolder(View itemView) {
            super(itemView);
            // The flow layout is the row's root view itself.
            tagsLayout = ((FlowLayout) itemView);
        }
    }

    public class HistoryTagsHolder extends BaseViewHolder {

        private FlowLayout tagsLayout;

        public HistoryTagsHolder(View itemView) {
            super(itemView);
            this.tagsLayout = ((FlowLayout) itemView);
        }
    }

    /**
     * Supplied through the constructor and called when the history delete button is clicked.
     */
    public interface HistoryDeleteListener {
        /**
         * 清空历史记录
         */
        void clearHistory();
    }
}
