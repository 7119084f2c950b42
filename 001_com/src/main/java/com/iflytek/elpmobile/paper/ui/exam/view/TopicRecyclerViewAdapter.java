/*
 * Shows one row per exam topic item with its display number, colors that number by the item's
 * score rate, and reports row clicks to an OnClickListener. Each bound row stores its SubjItemInfo
 * as the container's tag, and the holder reads that tag back on click. A click therefore always
 * reports the item currently bound to that row.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor's list, which is kept as given rather than copied; getItemCount
     * reads its size on every call.
     */
    List<SubjItemInfo> mInfoList = new ArrayList<>();
    private LayoutInflater mInflater = null;

    private OnClickListener onItemClickListener;

    public TopicRecyclerViewAdapter(Context context, List<SubjItemInfo> list) {
        mContext = context;
        mInfoList = list;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnClickListener {
        void onItemClick(SubjItemInfo itemInfo);
    }

    public void setOnClickListener(OnClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = mInflater.inflate(R.layout.paper_topic_item_layout, parent, false);
        // The listener is captured when the holder is created, so setOnClickListener must be
        // called before the adapter creates holders; holders created earlier keep the listener
        // they were given.
        TopicHolder holder = new TopicHolder(itemview, onItemClickListener);
        holder.mTopicNumTxt = (TextView) itemview.findViewById(R.id.topic_num_txt);
        holder.mContainer = itemview.findViewById(R.id.container);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubjItemInfo subjItemInfo = mInfoList.get(position);
        TopicHolder topicHolder = (TopicHolder) holder;
        // The number is set only when the display title is non-empty.
        if (!TextUtils.isEmpty(subjItemInfo.getDisTitleNumber())) {
            topicHolder.mTopicNumTxt.setText(subjItemInfo.getDisTitleNumber());
        }

        if (!TextUtils.isEmpty(subjItemInfo.getUserScoreRate())) {
            // Looks up the score entry at getSubTopicNum, which sortList sets to 0 for an original
            // item and to i for its i-th clone. A candidate entry that isn't selected gets the
            // CORRECT color, and every other entry gets the color matching its score rate.
            if (subjItemInfo.getTopicScoreDTOs().get(subjItemInfo.getSubTopicNum()).isCandidate()
                    && !subjItemInfo.getTopicScoreDTOs().get(subjItemInfo.getSubTopicNum()).isSelected()) {
                topicHolder.mTopicNumTxt.setTextColor(TopicRecyclerViewAdapter.TopicStatus.CORRECT.getColor());
            } else {
                topicHolder.mTopicNumTxt.setTextColor(TopicStatus.getColorByValue(subjItemInfo.getUserScoreRate()));
            }
        }
        // Binds the item to the clickable container so TopicHolder.onClick can recover it.
        topicHolder.mContainer.setTag(subjItemInfo);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mContainer;
        public TextView mTopicNumTxt;
        private TopicRecyclerViewAdapter.OnClickListener onItemClickListener;

        public TopicHolder(View itemView, TopicRecyclerViewAdapter.OnClickListener listener) {
            super(itemView);
            onItemClickListener = listener;
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only clicks on the container view are reported, and the tag holds the item last
            // bound to this holder.
            if (onItemClickListener != null && view.getId() == R.id.container) {
                onItemClickListener.onItemClick((SubjItemInfo) mContainer.getTag());
            }
        }
    }

    /**
     * Maps a score-rate code to a text color: "1" is CORRECT, "0" is WRONG, and HALF covers
     * everything else.
     */
    public enum TopicStatus {
        CORRECT("1", Color.parseColor("")),
        WRONG("0", Color.parseColor("")),
        HALF("", Color.parseColor(""));

        private String value;
        private int color;

        TopicStatus(String value, int color) {
            this.value = value;
            this.color = color;
        }

        public String getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }

        /**
         * Returns the color of the first status whose value equals the given string. Null, empty
         * or unmatched values such as "0.5" all get HALF's color; for example, "0" returns WRONG's
         * color.
         */
        public static int getColorByValue(String value) {
            if (!TextUtils.isEmpty(value)) {
                for (TopicStatus status : TopicStatus.values()) {
                    if (status.getValue().equals(value)) {
                        return status.getColor();
                    }
                }
            }
            return HALF.getColor();
        }
    }
}
