/*
 * Lists knowledge points. Each row has a 1-based numbered title, a progress bar with a percent
 * label for learning progress, and an up or down arrow with a colored percent for improvement.
 * Both values are read as floats and rounded half away from zero to whole percents; a value that
 * fails to read shows as 0. updatePoints appends to the list or replaces it, then redraws all
 * rows.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RectProgressBar;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointAdapter extends RecyclerView.Adapter {


    /**
     * Never null: the constructor swaps a null argument for an empty list. updatePoints clears and
     * extends this same list object, which may be the caller's list.
     */
    private ArrayList<Improvement.KnowledgePoint> points;

    private LayoutInflater inflater = null;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindKnowledgePoint((KnowledgePointViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public KnowledgePointAdapter(Context context, ArrayList<Improvement.KnowledgePoint> knowledgePoints) {
        this.points = knowledgePoints == null ? new ArrayList<Improvement.KnowledgePoint>() : knowledgePoints;
        // Only the application context is used; the passed context is not stored.
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    public KnowledgePointViewHolder createItemViewHolder(@NonNull ViewGroup parent, int childType) {
        View root = inflater.inflate(R.layout.knowledge_point_report_item, parent, false);
        return new KnowledgePointViewHolder(root);
    }

    public void bindKnowledgePoint(@NonNull KnowledgePointViewHolder viewHolder, int position) {
        Improvement.KnowledgePoint kp = points.get(position);
        // Numbering is 1-based: position 0 with catalog "X" shows "1.X".
        viewHolder.titleView.setText((position + 1) + "." + kp.getCatalog());
        int learnProgress = 0;
        int improvement = 0;
        // If reading the progress fails for any reason, learnProgress stays 0 and the row still
        // binds.
        try {
            learnProgress = roundToPercent(Float.valueOf(kp.getProgress()));
        } catch (Throwable ignore) {
            // ignore
        }
        // Same fallback as above: an improvement that fails to read counts as 0, which the next
        // branch shows as an up arrow.
        try {
            improvement = roundToPercent(Float.valueOf(kp.getImprove()));
        } catch (Throwable ignore) {
            // ignore
        }
        viewHolder.progressBar.setProgress(learnProgress);
        viewHolder.learnView.setText(learnProgress + "%");
        // Zero counts as a rise, so it gets the up icon and the first color. A negative value
        // shows the down icon with the sign dropped: -3 displays "3%".
        if (improvement >= 0) {
            viewHolder.improveIcon.setImageResource(R.drawable.icon_up);
            viewHolder.improveView.setText(improvement + "%");
            viewHolder.improveView.setTextColor(Color.parseColor("#05C1AE"));
        } else {
            viewHolder.improveIcon.setImageResource(R.drawable.icon_down);
            viewHolder.improveView.setText(-improvement + "%");
            viewHolder.improveView.setTextColor(Color.parseColor("#FF5200"));
        }

    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    /**
     * Adding or subtracting 0.5 and then truncating toward zero rounds half away from zero. For
     * example, 2.5 becomes 3.0 and then 3, 2.4 becomes 2.9 and then 2, and -2.5 becomes -3.0 and
     * then -3. NaN fails both comparisons and gives 0.
     */
    private int roundToPercent(double value) {
        double result;
        if (value > 0) {
            result = (value * 10 + 5) / 10;
        } else if (value < 0) {
            result = (value * 10 - 5) / 10;
        } else {
            result = 0;
        }
        return (int) result;
    }

    /**
     * Null or empty input returns at once, so even with clear set to true, an empty update leaves
     * the current rows in place.
     */
    public void updatePoints(List<Improvement.KnowledgePoint> knowledgePoints, boolean clear) {
        if (CollectionUtils.isEmpty(knowledgePoints)) {
            return;
        }
        if (clear) {
            points.clear();
        }
        points.addAll(knowledgePoints);
        notifyDataSetChanged();
    }


    /**
     * The bar colors and corner radius are the same for every row, so they are set once when the
     * holder is built rather than on each bind.
     */
    public static class KnowledgePointViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RectProgressBar progressBar;
        private TextView learnView;
        private TextView improveView;
        private ImageView improveIcon;

        public KnowledgePointViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            progressBar = (RectProgressBar) itemView.findViewById(R.id.pb_learn);
            progressBar.setColors(Color.parseColor("#F2F2F2"), Color.parseColor("#05C1AE"));
            progressBar.setRadius(itemView.getResources().getDimensionPixelSize(R.dimen.px100));
            learnView = (TextView) itemView.findViewById(R.id.tv_learn);
            improveView = (TextView) itemView.findViewById(R.id.tv_improve);
            improveIcon = (ImageView) itemView.findViewById(R.id.iv_improve);
        }
    }

}
