/*
 * Shows a fixed palette of 18 hex colors as a six-column grid of prebuilt swatch views and tracks
 * which one is selected. The adapter hands back the same swatch objects by position. Selecting
 * deselects every swatch, selects the matching one, records its index and passes its hex string to
 * the OnColorSelectedListener if one is set.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

public class ColorPicker extends GridView {

    public interface OnColorSelectedListener {

        void onColorSelected(String color);
    }

    private Context context;
    private int cellWidth;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int numColumns = 6;

    private ColorPickerAdapter adapter;

    private OnColorSelectedListener listener;

    /**
     * Eighteen entries over six columns give three rows. The order here is both the adapter
     * position and the swatch index.
     */
    private String[] colors = {"#666666", "#fecb2f", "#f99f27", "#f16b1f", "#ea1118", "#ea1978",
                                "#1074b4", "#055298", "#001678", "#6a167a", "#9d157d", "#c7187f",
                                "#1ea5e4", "#219d9e", "#22962d", "#55ac24", "#a1c426", "#d9dc2f"};
    private int selectedIndex = 0;
    private ArrayList<ColorSwatch> swatches = new ArrayList<ColorSwatch>();

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The swatches must exist before initView, because setAdapter can ask getView for them.
        for(int i = 0; i<colors.length; i++){
            swatches.add(new ColorSwatch(this.context, colors[i]));
        }
        initView();
    }

    private void initView() {
        cellWidth = (int) context.getResources().getDimension(R.dimen.px100);
        horizontalSpacing = (int) context.getResources().getDimension(R.dimen.px10);
        verticalSpacing = (int) context.getResources().getDimension(R.dimen.px40);

        setNumColumns(numColumns);
        setColumnWidth(cellWidth);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        // NO_STRETCH keeps each column at cellWidth instead of spreading out the extra width.
        setStretchMode(GridView.NO_STRETCH);
        // A color of 0 is fully transparent, so the grid draws no press highlight of its own.
        setSelector(new ColorDrawable(0));
        adapter = new ColorPickerAdapter(context, colors);
        setAdapter(adapter);

        setOnItemClickListener(new ColorItemClickListener(this));
    }

    /**
     * Set an OnColorSelectedListener.
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the swatch whose color equals the given one.
     */
    public void selectColor(String color) {
        // Compares parsed ARGB values, so "#FECB2F" matches "#fecb2f". If nothing matches, the
        // selection and the listener are left untouched. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        for (int i = 0; i < colors.length; i++) {
            if (Color.parseColor(color) == Color.parseColor(colors[i])) {
                selectIndex(i);
                break;
            }
        }
    }

    private void selectIndex(int index) {
        // Every swatch is cleared first so only the chosen one is left selected.
        for (ColorSwatch swatch : swatches) {
            swatch.deselect();
        }
        swatches.get(index).select();
        selectedIndex = index;
        // The listener fires on every selection, including selections made through selectColor.
        if (listener != null) {
            listener.onColorSelected(colors[selectedIndex]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed here and never reach the GridView, so a drag cannot scroll the
        // grid. Down and up events still pass through, so taps register.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class ColorPickerAdapter extends BaseAdapter {
        private Context context;
        private String[] colors;

        public ColorPickerAdapter(Context context, String[] colors) {
            this.context = context;
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Ignores convertView and returns the prebuilt swatch, so each position keeps the
            // selected state set by selectIndex.
            return (View) swatches.get(position);
        }
    }
}
