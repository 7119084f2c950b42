// Stand-in for the AsymmetricGridView library in the fork this program was built with (Maven Central
// serves 2.0.1, which lacks the row height and divider setters the code calls): the row adapter.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs the items of the wrapped adapter into rows of the grid, in order: an item goes to the
 * current row while its column span fits, else it starts the next row. Each row is a horizontal
 * LinearLayout of the wrapped adapter's views, weighted by column span.
 */
public class AsymmetricGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final AsymmetricGridView grid;
    private final ListAdapter wrapped;
    private final List<List<Integer>> rows = new ArrayList<List<Integer>>();

    public AsymmetricGridViewAdapter(Context context, AsymmetricGridView grid, ListAdapter wrapped) {
        this.context = context;
        this.grid = grid;
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                recalculateItemsPerRow();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                recalculateItemsPerRow();
                notifyDataSetInvalidated();
            }
        });
        recalculateItemsPerRow();
    }

    private int spanOf(int position) {
        Object item = wrapped.getItem(position);
        if (item instanceof AsymmetricItem) {
            return Math.max(1, ((AsymmetricItem) item).getColumnSpan());
        }
        return 1;
    }

    private int rowSpanOf(int position) {
        Object item = wrapped.getItem(position);
        if (item instanceof AsymmetricItem) {
            return Math.max(1, ((AsymmetricItem) item).getRowSpan());
        }
        return 1;
    }

    public void recalculateItemsPerRow() {
        rows.clear();
        int columns = grid.getRequestedColumnCount();
        List<Integer> row = new ArrayList<Integer>();
        int used = 0;
        for (int i = 0; i < wrapped.getCount(); i++) {
            int span = Math.min(columns, spanOf(i));
            if (used + span > columns && !row.isEmpty()) {
                rows.add(row);
                row = new ArrayList<Integer>();
                used = 0;
            }
            row.add(i);
            used += span;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        List<Integer> row = rows.get(position);
        int rowSpan = 1;
        for (int index : row) {
            rowSpan = Math.max(rowSpan, rowSpanOf(index));
        }
        int height = grid.getRequestedRowHight() > 0 ? grid.getRequestedRowHight() * rowSpan
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < row.size(); i++) {
            int index = row.get(i);
            if (i > 0 && (grid.dividerVerticalResid != 0 || grid.getRequestedHorizontalSpacing() > 0)) {
                ImageView divider = new ImageView(context);
                if (grid.dividerVerticalResid != 0) {
                    divider.setBackgroundResource(grid.dividerVerticalResid);
                }
                layout.addView(divider, new LinearLayout.LayoutParams(Math.max(1, grid.getRequestedHorizontalSpacing()),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            final View cell = wrapped.getView(index, null, layout);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, spanOf(index));
            layout.addView(cell, lp);
        }
        if (grid.dividerHorizontalResid != 0 && position > 0) {
            LinearLayout withDivider = new LinearLayout(context);
            withDivider.setOrientation(LinearLayout.VERTICAL);
            ImageView divider = new ImageView(context);
            divider.setBackgroundResource(grid.dividerHorizontalResid);
            withDivider.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            withDivider.addView(layout);
            return withDivider;
        }
        return layout;
    }
}
