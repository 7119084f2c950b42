/*
 * List adapter that draws one row per anchor item, holding a title, a people count, an optional
 * completion count and a divider. Practise type 1 prefixes the title with a label drawn on a
 * rounded background span. Row holders are recycled through the view tag and remember the position
 * and item last bound. Their video and practice buttons report that pair to an AnchorClickListener
 * held through a WeakReference. addAnchors and clearAnchors change the backing list without
 * calling notifyDataSetChanged, so the caller has to trigger the redraw.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo;
import com.iflytek.elpmobile.paper.ui.individualization.widget.RoundBackgroundSpan;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnchorAdapter extends BaseAdapter {

    public interface AnchorClickListener {
        public void onVideoStudyClick(int position, StudyPlanDetailInfo.AnchorInfo item);

        public void onPracticeClick(int position, StudyPlanDetailInfo.AnchorInfo item);
    }

    /**
     * Held weakly, so the adapter does not keep the listener reachable; once it is collected,
     * button clicks do nothing.
     */
    WeakReference<AnchorClickListener> listenerRef;

    private Context context;

    private ArrayList<StudyPlanDetailInfo.AnchorInfo> anchors;

    private LayoutInflater inflater;

    public AnchorAdapter(Context context, ArrayList<StudyPlanDetailInfo.AnchorInfo> items) {
        // The application context is used for inflating rows and reading strings and dimensions.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
        // A null list becomes an empty one. Otherwise the caller's list itself is kept, so later
        // changes made through it show up in this adapter and the reverse.
        if (items == null) {
            anchors = new ArrayList<>();
        }
        else {
            anchors = items;
        }
    }

    public void setCallback(AnchorClickListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<StudyPlanDetailInfo.AnchorInfo> getAnchors() {
        return anchors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (AnchorViewHolder) convertView.getTag();
        }
        else {
            convertView = inflater.inflate(R.layout.knowledge_consolidation_item_view, null, false);
            viewHolder = new AnchorViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        StudyPlanDetailInfo.AnchorInfo info = anchors.get(position);
        viewHolder.bind(position, info);
        // Re-applied on every bind because holders are reused. The holder ignores a null listener,
        // so a collected reference leaves the holder's earlier listener in place.
        if (listenerRef != null) {
            viewHolder.setCallback(listenerRef.get());
        }

        // For practise type 1 the title is the label string followed by the name. An empty name
        // becomes a single space so the label always has text after it. The span uses a fixed
        // background colour with white text and dimension-based radius, margin, text size and
        // padding.
        if (info.getPractiseType() == 1) {
            String anchorName = TextUtils.isEmpty(info.getName()) ? " " : info.getName();
            SpannableString builder = new SpannableString(context.getString(R.string.time_limit_experience) + anchorName);
            RoundBackgroundSpan span = new RoundBackgroundSpan(Color.parseColor("#FCA204"), Color.WHITE);
            span.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.px4));
            span.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px14), 0);
            span.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22));
            span.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px6), context.getResources()
                    .getDimensionPixelSize(R.dimen.px1), context.getResources()
                    .getDimensionPixelSize(R.dimen.px6), context.getResources()
                    .getDimensionPixelSize(R.dimen.px1));
            // The span covers only the label: with a 4-character label it spans indices 0 to 4,
            // and the name from index 4 on keeps the normal style.
            builder.setSpan(span, 0, context.getString(R.string.time_limit_experience).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.setText(builder);
        }
        else {
            viewHolder.titleView.setText(info.getName());
        }

        viewHolder.studyCountView.setText(String.format(context.getString(R.string.practice_complete_people_count),
                formatPeopleCount(info.getPractiseNum())));

        // Shown only when the item has at least one completed practice; zero or a negative count
        // hides the view.
        if (info.getPractiseCount() > 0) {
            viewHolder.completeCountView.setVisibility(View.VISIBLE);
            viewHolder.completeCountView.setText(String.format(context.getString(R.string.practice_complete_count),
                    info.getPractiseCount()));
        }
        else {
            viewHolder.completeCountView.setVisibility(View.GONE);
        }

        // The last row has no divider: with 5 items, only position 4 hides it.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Counts below 10000 are printed as they are. Larger counts are divided by 10000 with one
     * decimal and get the 万 suffix: 12345 gives 1.2345, formatted as "1.2万", and 10000 gives
     * "1.0万".
     */
    private String formatPeopleCount(long count) {
        if (count < 10000) {
            return count + "";
        }
        else {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format(count / 10000.0) + "万";
        }
    }

    /**
     * items must be non-null, since addAll on null throws; clearPrev=true replaces the current
     * rows instead of appending.
     */
    public void addAnchors(List<StudyPlanDetailInfo.AnchorInfo> items, boolean clearPrev) {
        if (clearPrev) {
            anchors.clear();
        }
        anchors.addAll(items);
    }

    public void clearAnchors() {
        anchors.clear();
    }

    /**
     * Keeps the position and item from the last bind, so a click reports the row currently shown
     * rather than the one the view was created for.
     */
    static class AnchorViewHolder implements View.OnClickListener {

        private View cutView;

        private TextView titleView;

        private TextView studyCountView;

        private TextView completeCountView;

        private Button videoButton;

        private Button practiceButton;

        private View dividerView;

        private int position;

        private StudyPlanDetailInfo.AnchorInfo anchor;

        private WeakReference<AnchorClickListener> callbackRef;

        public AnchorViewHolder(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.tv_anchor_title);
            cutView = contentView.findViewById(R.id.view_txt_cut);
            studyCountView = (TextView) contentView.findViewById(R.id.tv_study_count);
            videoButton = (Button) contentView.findViewById(R.id.btn_video_study);
            practiceButton = (Button) contentView.findViewById(R.id.btn_online_practice);
            completeCountView = (TextView) contentView.findViewById(R.id.tv_complete_count);
            dividerView = contentView.findViewById(R.id.view_divide);

            videoButton.setOnClickListener(this);
            practiceButton.setOnClickListener(this);
        }

        private void bind(int position, StudyPlanDetailInfo.AnchorInfo anchor) {
            this.position = position;
            this.anchor = anchor;
        }

        /**
         * A null listener is ignored, which keeps any earlier reference.
         */
        private void setCallback(AnchorClickListener listener) {
            if (listener != null) {
                callbackRef = new WeakReference<>(listener);
            }
        }

        @Override
        public void onClick(View v) {
            if (callbackRef != null) {
                AnchorClickListener listener = callbackRef.get();
                if (listener != null) {
                    if (v == videoButton) {
                        listener.onVideoStudyClick(position, anchor);
                    }
                    else if (v == practiceButton) {
                        listener.onPracticeClick(position, anchor);
                    }
                }
            }
        }
    }
}
