package com.iflytek.elpmobile.smartlearning.mission.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.mission.view.CardScrollListener;
import com.iflytek.elpmobile.smartlearning.mission.view.KnowledgePointCardScrollView;

import java.util.List;

/**
 * One row a subject of the exam: its name over a horizontally scrolling row of its knowledge point cards, each
 * with its stars and its pass button. Each row keeps its scroll while rows are recycled.
 */
public class MissionAdapter extends BaseAdapter {
    private final MissionPassActivity activity;
    private List<KnowledgeSummary> missions;
    private final CardScrollListener scrollListener = new CardScrollListener();

    public MissionAdapter(MissionPassActivity activity, List<KnowledgeSummary> missions) {
        this.activity = activity;
        this.missions = missions;
    }

    public void setData(List<KnowledgeSummary> missions) {
        this.missions = missions;
        notifyDataSetChanged();
    }

    /** Empties the list (another exam's missions follow) and forgets the rows' scroll. */
    public void clear() {
        if (missions != null) {
            missions.clear();
        }
        scrollListener.clear();
        notifyDataSetChanged();
    }

    @Override
    public KnowledgeSummary getItem(int position) {
        return missions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mission_knowledge_point_list_item, parent, false);
        }
        KnowledgeSummary summary = getItem(position);
        ((TextView) convertView.findViewById(R.id.knowledge_point_subject_name)).setText(summary.getSubjectName());
        KnowledgePointCardScrollView cardsView =
                (KnowledgePointCardScrollView) convertView.findViewById(R.id.knowledge_point_card_scroll_view);
        // The tag is read by the scroll callback, so it is set before the cards scroll.
        cardsView.setScrollListener(null);
        cardsView.setTag(position);
        cardsView.showCards(summary, scrollListener.positionOf(position));
        cardsView.setScrollListener(scrollListener);
        return convertView;
    }

    @Override
    public int getCount() {
        return missions == null ? 0 : missions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
