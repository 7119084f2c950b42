/*
 * A pull-to-refresh list of essay summaries, built on PullToRefreshBase with a plain ListView as
 * its refreshable view. createListView builds that ListView with a divider, an inner
 * CompositionAdapter and this class as its item-click listener. setCompositions, clearCompositions
 * and refreshCompositions all reach the adapter through refreshableView. A pull is allowed from
 * the start only when the list's top shows, and from the end only when its bottom shows. A tap
 * looks up the summary at that position and passes its id to the OnItemSelectedListener.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.EssayPage;

/**
 * 作文列表View
 */
public class CompositionListView extends PullToRefreshBase<ListView> implements AdapterView.OnItemClickListener {

    /**
     * Receives the id of a tapped essay; while it is null, taps do nothing.
     */
    private OnItemSelectedListener itemListener;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // Called by the base class to build the wrapped view; it delegates to the protected
        // createListView, which a subclass can override.
        return createListView(context, attrs);
    }

    public CompositionListView(Context context) {
        super(context);
    }

    @Override
    public Orientation getOrientation() {
        // Tells the base class to treat pulls along the vertical axis.
        return Orientation.VERTICAL;
    }


    protected ListView createListView(Context context, AttributeSet attrs) {
        final ListView lv = new ListView(context);
        lv.setDivider(new ColorDrawable(Color.parseColor("#f2f1ee")));
        // The 10dp divider is converted to pixels for the screen density and forms the gap between
        // rows.
        lv.setDividerHeight(DensityUtils.dpToPx(context, 10));
        // The adapter starts with no data, so the list is empty until setCompositions is called.
        lv.setAdapter(new CompositionAdapter());
        lv.setOnItemClickListener(this);
        return lv;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull from the end is allowed only when the last row is fully in view.
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the first row is fully in view.
        return isFirstItemVisible();
    }

    /**
     * Checks if the first item is currently at the top of the AdapterView.
     *
     */
    private boolean isFirstItemVisible() {
        // A missing or empty adapter counts as "at the top", so an empty list can still be pulled.
        // Otherwise the first visible position must be 0 or 1, and child 0's top must be no less
        // than the list's getTop().
        final Adapter adapter = refreshableView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            Logger.debug("PullToRefresh", "isFirstItemVisible. Empty View.");
            return true;

        } else {
            // One position of slack is allowed; the first child's top decides.
            if (refreshableView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = refreshableView
                        .getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= refreshableView
                            .getTop();
                }
            }
        }

        return false;
    }

    /**
     * Checks if the last item is currently at the bottom of the AdapterView.
     *
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = refreshableView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            Logger.debug("PullToRefresh", "isLastItemVisible. Empty View.");
            return true;
        } else {
            // With 20 items lastItemPosition is 19, so a last visible position of 18 or 19 passes.
            // The child index is that position minus the first visible position, for example 19 −
            // 12 = 7, because getChildAt counts only the children on screen.
            final int lastItemPosition = refreshableView.getCount() - 1;
            final int lastVisiblePosition = refreshableView .getLastVisiblePosition();
            Logger.debug("PullToRefresh", "isLastItemVisible. Last Item Position: "
                    + lastItemPosition + " Last Visible Pos: "
                    + lastVisiblePosition);
            // One position of slack is allowed; the last visible child's bottom decides.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - refreshableView.getFirstVisiblePosition();
                final View lastVisibleChild = refreshableView .getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= refreshableView.getBottom();
                }
            }
        }
        return false;
    }

    /**
     * Replaces the adapter's data and jumps back to row 0 so the new page starts at its top. The
     * cast relies on the adapter set in createListView still being in place.
     */
    public void setCompositions(EssayPage compositions) {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter != null) {
            ((CompositionAdapter)adapter).setData(compositions);
            refreshableView.setSelection(0);
        }
    }

    /**
     * Null data makes getCount return 0, so the list shows no rows.
     */
    public void clearCompositions() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter != null) {
            ((CompositionAdapter)adapter).setData(null);
        }
    }

    /**
     * Redraws the rows from the data already held, without replacing the data or moving the scroll
     * position.
     */
    public void refreshCompositions() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter != null) {
            ((CompositionAdapter)adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("PullToRefresh","CompositionListView onItemClick");
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter != null) {
            // position is used directly as the adapter index; getItem returns the EssayItem stored
            // there.
            String eassayId = ((EssayPage.EssayItem)adapter.getItem(position)).getId();
            if (itemListener != null) {
                itemListener.onItemSelected(eassayId);
            }
        }
    }

    /**
     * Adapter over a single EssayPage; null data means an empty list.
     */
    class CompositionAdapter extends BaseAdapter {
        private EssayPage data;

        @Override
        public Object getItem(int position) {
            return getSummary(position);
        }

        public void setData(EssayPage data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.getItems().size();
        }

        public EssayPage.EssayItem getSummary(int position) {
            return data == null ? null : data.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; nothing in this class relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are filled only when data is set; with null data getCount is 0, so this method
            // is not reached for an empty list.
            if (data != null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.composition_page_item, parent, false);
                    // On this one device model, the inflated row's height is replaced with 165dp
                    // converted to pixels.
                    if (Build.MODEL.equals("K-Touch Tou ch 1")) {
                        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                        layoutParams.height = DensityUtils.dpToPx(getContext(), 165);
                        convertView.setLayoutParams(layoutParams);
                    }
                }
                EssayPage.EssayItem summary = getSummary(position);
                // The views are looked up again on every call, reused rows included; no view
                // holder is kept.
                TextView titleView = (TextView)convertView.findViewById(R.id.composition_page_item_title);
                titleView.setText(summary.getTitle());
                TextView categoryView = (TextView)convertView.findViewById(R.id.composition_page_item_category);
                // Same category format as the detail screen: the grade, then the form and the
                // theme, each prefixed by " | " only when non-empty.
                categoryView.setText(summary.getGrade() + (TextUtils.isEmpty(summary.getForm())?"":" | " +
                        summary.getForm()) + (TextUtils.isEmpty(summary.getTheme())?"":" | " + summary.getTheme()));
                TextView contentView = (TextView)convertView.findViewById(R.id.composition_page_item_content);
                contentView.setText(summary.getContent());
            }
            return convertView;
        }
    }

    /**
     * item被选中监听器
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String eassayId);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemListener) {
        this.itemListener = itemListener;
    }
}
