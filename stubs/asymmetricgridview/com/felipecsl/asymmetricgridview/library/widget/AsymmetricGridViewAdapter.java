// Stand-in for the AsymmetricGridView widget library (com.felipecsl.asymmetricgridview; the app calls
// a modified build of it, with row heights, divider resources and a 3-argument view constructor,
// which the served 2.0.1 lacks; two of its set-up calls keep their scrambled names, n() and l()).
// A small working replacement: items are laid out in rows of the requested number of columns,
// each as wide as its column span.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter of AsymmetricItems: its items are grouped, in order, into rows whose column
 * spans add up to at most the grid's column count, and each row is shown as a horizontal strip.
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
        buildRows();
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildRows();
                notifyDataSetChanged();
            }
        });
    }

    private void buildRows() {
        rows.clear();
        int columns = grid.getRequestedColumnCount();
        List<Integer> row = new ArrayList<Integer>();
        int used = 0;
        for (int i = 0; i < wrapped.getCount(); i++) {
            int span = spanOf(i);
            if (!row.isEmpty() && used + span > columns) {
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

    private int spanOf(int position) {
        Object item = wrapped.getItem(position);
        if (item instanceof AsymmetricItem) {
            return Math.max(1, Math.min(((AsymmetricItem) item).getColumnSpan(), grid.getRequestedColumnCount()));
        }
        return 1;
    }

    private int rowSpanOf(int position) {
        Object item = wrapped.getItem(position);
        return item instanceof AsymmetricItem ? Math.max(1, ((AsymmetricItem) item).getRowSpan()) : 1;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public List<Integer> getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (grid.getDividerHorizontalResid() != 0) {
            rowLayout.setBackgroundResource(grid.getDividerHorizontalResid());
        }
        int columnWidth = grid.getColumnWidth();
        List<Integer> row = rows.get(position);
        for (int k = 0; k < row.size(); k++) {
            int index = row.get(k);
            View child = wrapped.getView(index, null, rowLayout);
            int span = spanOf(index);
            int height = grid.getRequestedRowHight() > 0 ? grid.getRequestedRowHight() * rowSpanOf(index)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    columnWidth * span + grid.getRequestedHorizontalSpacing() * (span - 1), height);
            if (k > 0) {
                params.leftMargin = grid.getRequestedHorizontalSpacing();
                if (grid.getDividerVerticalResid() != 0) {
                    View divider = new View(context);
                    divider.setBackgroundResource(grid.getDividerVerticalResid());
                    rowLayout.addView(divider, new LinearLayout.LayoutParams(1, height));
                }
            }
            rowLayout.addView(child, params);
        }
        return rowLayout;
    }

}
