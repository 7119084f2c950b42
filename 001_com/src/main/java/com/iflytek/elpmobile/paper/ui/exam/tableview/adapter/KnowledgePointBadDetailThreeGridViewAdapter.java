/*
 * Renders a three-column knowledge-point table from a flat item list. Positions 0 to 2 form a grey
 * header row, and each later group of three is a data row styled by column. It follows the same
 * layout as the four-column detail adapter but has no clickable column and needs no knowledge data
 * list.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

public class KnowledgePointBadDetailThreeGridViewAdapter extends BaseKnowledgePointGridViewAdapter {

    public KnowledgePointBadDetailThreeGridViewAdapter(Context context) {
        super(context);
    }

    public KnowledgePointBadDetailThreeGridViewAdapter(Context context, List<KnowledgePointAsymmetricItem> items) {
        super(context, items);
    }

    @Override
    public KnowledgePointAsymmetricItem getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates a fresh cell on every call and ignores convertView, so every cell gets all its
        // styling again.
        View view = layoutInflater.inflate(AppResources.Layout.paper_knowledgepoint_asymmetric_gridview_item, parent, false);
        KnowledgePointAsymmetricItem item = getItem(position);
        if (item != null) {
            String content = item.getContent();
            TextView textView = (TextView) view.findViewById(AppResources.Id.knowledgepoint_asymmetric_gridview_item_textview);
            // The first three positions form the header row, with a grey background and white
            // cells below it.
            if (position < 3) {
                textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (position < 3) {
                textView.setTextColor(Color.parseColor("#57595D"));
                // The first two header titles use px24 and the third uses px20.
                switch (position) {
                    case 0:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px24));
                        break;
                    case 1:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px24));
                        break;
                    case 2:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px20));
                        break;
                }
                textView.setText(content);
            } else {
                // position % 3 gives the column; for example, position 5 is column 2, the
                // split-text column.
                switch (position % 3) {
                    case 0:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px22));
                        textView.setTextColor(Color.parseColor("#262729"));
                        textView.setText(content);
                        break;
                    case 1:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px28));
                        textView.setTextColor(Color.parseColor("#262729"));
                        textView.setText(content);
                        break;
                    case 2:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px24));
                        // "7/10" is shown as "7" in orange and "/10" in the second color. Any
                        // other slash count leaves the text plain, in the layout's default color.
                        String[] contentStr = content.split("/");
                        if (contentStr.length == 2) {
                            Spanned spanned = Html.fromHtml(String.format("<font color='#FCA205'>%s</font>", contentStr[0]) + String.format("<font color='#270000'>/%s</font>", contentStr[1]));
                            textView.setText(spanned);
                        } else {
                            textView.setText(content);
                        }
                        break;
                }
            }
        }
        return view;
    }
}
