package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookChapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookSubSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapters of a book with their sections, one row each. A section row shows its mastery and
 * its blind-spot count; tapping the count asks for the section's anchor points, which are then
 * listed under the section. While loading, the rows do not react to taps.
 */
public class BookChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CHAPTER = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_ANCHOR = 2;

    private final List<Object> rows = new ArrayList<>();
    private final Map<String, AnchorInfo> anchors = new HashMap<>();
    private ArrayList<BookChapter> chapters;
    private String bookCode;
    private String subjectCode;
    private boolean loading;
    private ChapterActionListener listener;

    public interface ChapterActionListener {
        void onSectionClick(BookSubSection section);

        void openKnowledgeMap(BookSubSection section, AnchorPoint point);

        void onSectionBlindClick(BookSubSection section);

        void onChapterClick(BookChapter chapter);
    }

    public void setListener(ChapterActionListener listener) {
        this.listener = listener;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Shows the chapters of bookCode; anchor points shown for another book are dropped.
     */
    public void setData(String bookCode, ArrayList<BookChapter> chapters) {
        if (!TextUtils.equals(this.bookCode, bookCode)) {
            anchors.clear();
        }
        this.bookCode = bookCode;
        this.chapters = chapters;
        rebuildRows();
    }

    /**
     * The anchor points of a section arrived (null: none); they are listed under it.
     */
    public void setAnchorInfo(String sectionCode, AnchorInfo anchorInfo) {
        if (sectionCode == null) {
            return;
        }
        if (anchorInfo == null) {
            anchors.remove(sectionCode);
        } else {
            anchors.put(sectionCode, anchorInfo);
        }
        rebuildRows();
    }

    /**
     * Drops the rows and the listener (the view leaves the window).
     */
    public void release() {
        listener = null;
        anchors.clear();
        rows.clear();
        notifyDataSetChanged();
    }

    private void rebuildRows() {
        rows.clear();
        if (chapters != null) {
            for (BookChapter chapter : chapters) {
                rows.add(chapter);
                if (chapter.getSections() == null) {
                    continue;
                }
                for (BookSubSection section : chapter.getSections()) {
                    rows.add(section);
                    AnchorInfo info = anchors.get(section.getCode());
                    if (info != null && info.getAnchorMap() != null) {
                        for (AnchorPoint point : info.getAnchorMap()) {
                            rows.add(new AnchorRow(section, point));
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof BookChapter) {
            return TYPE_CHAPTER;
        }
        return row instanceof BookSubSection ? TYPE_SECTION : TYPE_ANCHOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int indent = viewType == TYPE_CHAPTER ? 16 : viewType == TYPE_SECTION ? 28 : 40;
        row.setPadding((int) (indent * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_CHAPTER ? 15 : 14);
        name.setTextColor(Color.parseColor(viewType == TYPE_ANCHOR ? "#666666" : "#333333"));
        if (viewType == TYPE_CHAPTER) {
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView info = new TextView(parent.getContext());
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.setPadding((int) (8 * density), 0, 0, 0);
        row.addView(info, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row, name, info);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowHolder holder = (RowHolder) viewHolder;
        final Object row = rows.get(position);
        if (row instanceof BookChapter) {
            final BookChapter chapter = (BookChapter) row;
            holder.name.setText(chapter.getName());
            holder.info.setText("章节练习");
            holder.info.setTextColor(Color.parseColor("#2FA3F6"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading && listener != null) {
                        listener.onChapterClick(chapter);
                    }
                }
            });
            holder.info.setOnClickListener(null);
            holder.info.setClickable(false);
        } else if (row instanceof BookSubSection) {
            final BookSubSection section = (BookSubSection) row;
            holder.name.setText(section.getName());
            int blind = section.getUnClearBlindSpot();
            holder.info.setText(blind > 0 ? "盲点 " + blind : "掌握度 " + section.getMasterLevel());
            holder.info.setTextColor(Color.parseColor(blind > 0 ? "#FF6A4D" : "#999999"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading && listener != null) {
                        listener.onSectionClick(section);
                    }
                }
            });
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading && listener != null) {
                        listener.onSectionBlindClick(section);
                    }
                }
            });
        } else {
            final AnchorRow anchorRow = (AnchorRow) row;
            holder.name.setText(anchorRow.point.getName());
            holder.info.setText(anchorRow.point.isBlind() ? "未弄清" : "已弄清");
            holder.info.setTextColor(Color.parseColor(anchorRow.point.isBlind() ? "#FF6A4D" : "#38B26B"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading && listener != null) {
                        listener.openKnowledgeMap(anchorRow.section, anchorRow.point);
                    }
                }
            });
            holder.info.setOnClickListener(null);
            holder.info.setClickable(false);
        }
    }

    private static class AnchorRow {
        final BookSubSection section;
        final AnchorPoint point;

        AnchorRow(BookSubSection section, AnchorPoint point) {
            this.section = section;
            this.point = point;
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        RowHolder(View itemView, TextView name, TextView info) {
            super(itemView);
            this.name = name;
            this.info = info;
        }
    }
}
