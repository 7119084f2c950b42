/*
 * A grid adapter that binds each item's text on a single line, with the shared textColor and a
 * drawable background resource from the base adapter. It reuses views the grid passes back.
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

public class KnowledgePointGridViewAdapter extends BaseKnowledgePointGridViewAdapter {

    public KnowledgePointGridViewAdapter(Context context) {
        super(context);
    }

    public KnowledgePointGridViewAdapter(Context context, List<KnowledgePointAsymmetricItem> items) {
        super(context, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // convertView is reused because color, background, line mode and text are all set again on
        // each bind.
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(AppResources.Layout.paper_knowledgepoint_asymmetric_gridview_item, parent, false);
        }
        KnowledgePointAsymmetricItem item = getItem(position);
        if (item != null) {
            TextView textView = (TextView) view.findViewById(AppResources.Id.knowledgepoint_asymmetric_gridview_item_textview);
            textView.setTextColor(textColor);
            // Uses a resource id rather than a color. With the default of 0, any background is
            // removed.
            textView.setBackgroundResource(backGround);
            // Keeps long knowledge-point names on one line so that cells in a row stay the same
            // height.
            textView.setSingleLine(true);
            textView.setText(item.getContent());
        }
        return view;
    }

}
