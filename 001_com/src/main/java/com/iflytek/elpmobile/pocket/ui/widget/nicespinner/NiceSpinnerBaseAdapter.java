package com.iflytek.elpmobile.pocket.ui.widget.nicespinner;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the lists a NiceSpinner drops down: it remembers which row is selected.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mSelectedIndex;

    public NiceSpinnerBaseAdapter(Context context) {
        this.mContext = context;
    }

    /** The item of the data set at position; the spinner shows it as its text. */
    public abstract Object getItemInDataset(int position);

    public void notifyItemSelected(int index) {
        mSelectedIndex = index;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
