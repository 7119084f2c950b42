/*
 * Builds a grid of clickable text cells from a string list and keeps one of them selected. setData
 * rebuilds all rows, tags each real cell with its index in the list, and ends by calling
 * updateSelection. Clicks go through ItemClickListener to the same method, which reports the index
 * to the listener and repaints every cell. The selected value is therefore a list index, not a
 * string, and setColumnCount only affects grids built by later setData calls.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectedView extends LinearLayout implements View.OnClickListener {
    private LinearLayout contentLayout;
    private TextView titleView;
    private Context context;
    /**
     * Holds only the real cells of the current grid, never the hidden padding cells;
     * updateSelection reads each one's tag.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * Cells per row; it must be positive, because setData divides by it and takes the remainder by
     * it.
     */
    private int columnCount = 4;
    private OnSelectedListener listener;
    /**
     * Index into the data list of the selected cell; a value that matches no index leaves every
     * cell unselected.
     */
    private int selectedValue = 0;

    public TimeSelectedView(Context context) {
        super(context);
        init();
    }

    public TimeSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.item_time_selected, this);
        titleView = (TextView) findViewById(R.id.title_txt);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    public void setData(List<String> data, String title, int selectedValue) {
        this.selectedValue = selectedValue;
        // Clearing both the old rows and itemViews keeps updateSelection from touching cells of an
        // earlier grid.
        contentLayout.removeAllViews();
        itemViews.clear();
        // A null or empty title leaves the previous title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (data == null || data.size() < 0) {
            return;
        }
        // For example, with 10 items and 4 columns, endCount is 2 and l rounds 10/4 up to 3 rows,
        // so the last row shows items 8 and 9 followed by two hidden cells.
        int endCount = data.size() % columnCount;
        int l = (data.size() + columnCount - 1) / columnCount;
        for (int i = 0; i < l; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins((int) getResources().getDimension(R.dimen.px24), 0, 0, (int) getResources().getDimension(R.dimen.px20));
            linearLayout.setLayoutParams(lp);
            // Zero width with weight 1 splits each row evenly among its cells; every cell shares
            // this one params object.
            LayoutParams lpItem = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

            for (int j = 0; j < columnCount; j++) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_time_filter, null);
                // Every row before the last is full. The last row fills only its first endCount
                // cells, or all of them when endCount is 0.
                if (i < l - 1 || endCount == 0 || j < endCount) {
                    TextView text = (TextView) v.findViewById(R.id.item_time_filter_text);
                    LinearLayout textLayout = (LinearLayout) v.findViewById(R.id.item_time_filter_layout);
                    text.setText(data.get(i * columnCount + j));
                    textLayout.setOnClickListener(new ItemClickListener());
                    // The tag is the item's list index; ItemClickListener and updateSelection both
                    // read it back as an Integer.
                    textLayout.setTag(i * columnCount + j);
                    itemViews.add(v);
                } else {
                    // INVISIBLE rather than GONE, so hidden cells still take their share of width
                    // and the last row lines up with the rows above.
                    v.setVisibility(View.INVISIBLE);
                }
                linearLayout.addView(v, lpItem);
            }
            contentLayout.addView(linearLayout);
        }
        // Reports the stored selection to the listener even though no cell was tapped.
        updateSelection(this.selectedValue);
    }

    @Override
    public void onClick(View arg0) {
    }


    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectedValue = (Integer) view.getTag();
            updateSelection(selectedValue);
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * The listener hears about the value before any repainting. The selected cell is disabled, so
     * tapping it again produces no click, while every other cell is re-enabled.
     */
    private void updateSelection(int tagInt) {
        if (listener != null) {
            listener.onItemSelected(this, tagInt);
        }
        if (itemViews != null && itemViews.size() > 0) {
            for (View v : itemViews) {
                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.item_time_filter_layout);
                int tag = (Integer) linearLayout.getTag();
                if (tag == tagInt) {
                    linearLayout.setBackgroundResource(R.drawable.item_rect_filter_selected);
                    linearLayout.setEnabled(false);
                } else {
                    linearLayout.setEnabled(true);
                    linearLayout.setBackgroundResource(R.drawable.item_rect_filter_background);
                }
            }
        }
    }


    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onItemSelected(View view, int value);
    }
}
