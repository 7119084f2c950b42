package com.iflytek.elpmobile.study.mission.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointListItem;
import com.iflytek.elpmobile.study.mission.view.KnowledgePointCardScrollView;

import java.util.List;

/**
 * One row per subject of the exam: the subject name over a horizontally scrolling row of its
 * knowledge point cards. Each row keeps its scroll position while rows are recycled.
 */
public class KnowledgePointAdapter extends BaseAdapter implements KnowledgePointCardScrollView.OnScrollListener {

    private final Context context;
    private List<KnowledgePointListItem> items;
    /** row -> horizontal scroll; a row not yet scrolled starts centred (-1) */
    private final SparseIntArray scrollPositions = new SparseIntArray();

    public KnowledgePointAdapter(Context context, List<KnowledgePointListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<KnowledgePointListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Forgets the rows' scroll positions (a new exam's list follows). */
    public void reset() {
        scrollPositions.clear();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public KnowledgePointListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.study_lib_knowledge_point_list_item, parent, false);
        }
        KnowledgePointListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.knowledge_point_subject_name)).setText(item.getmSubjectName());
        KnowledgePointCardScrollView cardsView =
                (KnowledgePointCardScrollView) convertView.findViewById(R.id.knowledge_point_card_scroll_view);
        // The tag must be set before populate scrolls, as the scroll callback reads it.
        cardsView.setScrollListener(null);
        cardsView.setTag(position);
        cardsView.populate(item, scrollPositions.get(position, -1));
        cardsView.setScrollListener(this);
        return convertView;
    }

    @Override
    public void onScroll(int itemIndex, int scrollX) {
        scrollPositions.put(itemIndex, scrollX);
    }
}
