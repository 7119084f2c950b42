package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The days of the sign-in grid, each in its own cell view (kept by the grid for the animation). */
public class SignAdapter extends BaseAdapter {

    private final SignGridView grid;

    public SignAdapter(SignGridView grid) {
        this.grid = grid;
    }

    @Override
    public int getCount() {
        return grid.items == null ? 0 : Math.min(grid.items.size(), grid.itemViews.size());
    }

    @Override
    public Object getItem(int position) {
        return grid.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignItemView cell = grid.itemViews.get(position);
        cell.bind(grid.items.get(position));
        return cell;
    }
}
