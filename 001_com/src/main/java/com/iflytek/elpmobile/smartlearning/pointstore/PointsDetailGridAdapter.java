package com.iflytek.elpmobile.smartlearning.pointstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

/**
 * The cells of the points detail's table (its header, or its rows: the change's description, points and date),
 * each cell its label on the table's background and text colours (the report tables' cell).
 */
public class PointsDetailGridAdapter extends ArrayAdapter<KnowledgePointAsymmetricItem> {
    private final int backColor;
    private final int textColor;

    public PointsDetailGridAdapter(PointsDetailActivity activity, List<KnowledgePointAsymmetricItem> items,
                                   int backColor, int textColor) {
        super(activity, 0, items);
        this.backColor = backColor;
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.paper_knowledgepoint_asymmetric_gridview_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview);
        textView.setBackgroundColor(backColor);
        textView.setTextColor(textColor);
        textView.setText(getItem(position).getLabel());
        return view;
    }
}
