/*
 * A grid adapter that binds each item's text and paints every cell with the same textColor and
 * backColor from the base adapter. It reuses views the grid passes back, and it sets the colors on
 * every bind.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

public class KnowledgePointBadGridViewAdapter extends BaseKnowledgePointGridViewAdapter {

    public KnowledgePointBadGridViewAdapter(Context context) {
        super(context);
    }

    public KnowledgePointBadGridViewAdapter(Context context, List<KnowledgePointAsymmetricItem> items) {
        super(context, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when it is given, which is safe because every styled property is set
        // again below.
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(AppResources.Layout.paper_knowledgepoint_asymmetric_gridview_item, parent, false);
        }
        KnowledgePointAsymmetricItem item = getItem(position);
        if (item != null) {
            TextView textView = (TextView) view.findViewById(AppResources.Id.knowledgepoint_asymmetric_gridview_item_textview);
            // Uses the shared colors, which are transparent until setTextColor and setBackColor
            // are called. Changing them later affects only cells bound after the change, unless
            // the grid rebinds its cells.
            textView.setTextColor(textColor);
            textView.setBackgroundColor(backColor);
            textView.setText(item.getContent());
        }
        return view;
    }
}
