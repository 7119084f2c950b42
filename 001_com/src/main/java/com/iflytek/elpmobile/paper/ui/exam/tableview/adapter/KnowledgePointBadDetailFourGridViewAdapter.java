/*
 * Renders a four-column knowledge-point table from a flat item list. Positions 0 to 3 form a grey
 * header row, and each later group of four is a data row. Each column has its own text size and
 * color. The second column splits "a/b" text into two colors, and the last cell of each data row
 * opens a KnowledgeDetailDialog. Data row r, counting from 1, is matched to subjectKnowledgeInfos
 * entry r - 1, so that list must follow the row order of the items.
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
import com.iflytek.elpmobile.paper.ui.exam.model.SubjectKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.widget.KnowledgeDetailDialog;

import java.util.List;

public class KnowledgePointBadDetailFourGridViewAdapter extends BaseKnowledgePointGridViewAdapter {

    private List<SubjectKnowledgeData.SubjectKnowledgeInfo> subjectKnowledgeInfos;

    public KnowledgePointBadDetailFourGridViewAdapter(Context context,
                                                      List<SubjectKnowledgeData.SubjectKnowledgeInfo> subjectKnowledgeInfos,
                                                      List<KnowledgePointAsymmetricItem> items) {
        super(context, items);
        this.subjectKnowledgeInfos = subjectKnowledgeInfos;
    }

    @Override
    public KnowledgePointAsymmetricItem getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so no click
        // listener from an earlier binding stays on a cell.
        View view = layoutInflater.inflate(AppResources.Layout.paper_knowledgepoint_asymmetric_gridview_item, parent, false);
        final KnowledgePointAsymmetricItem item = getItem(position);
        if (item != null) {
            String content = item.getContent();
            TextView textView = (TextView) view.findViewById(AppResources.Id.knowledgepoint_asymmetric_gridview_item_textview);
            // The first four positions form the header row.
            if (position < 4) {
                textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            // Only the fourth column of data rows can be clicked. Position 3 is that column in the
            // header, and position > 4 leaves it out.
            if (position > 4 && position % 4 == 3) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position / 4 gives the row index, and minus 1 skips the header; for
                        // example, position 7 maps to entry 0 and position 11 to entry 1.
                        new KnowledgeDetailDialog(getContext()).builder().show(subjectKnowledgeInfos.get(position / 4 - 1).getKnowledgeCode());
                    }
                });
            }
            // Header cells share one grey text color, with the two right-hand titles in a smaller
            // size (px20).
            if (position < 4) {
                textView.setTextColor(Color.parseColor("#57595D"));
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
                    case 3:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px20));
                        break;
                }
                textView.setText(content);
            } else {
                // position % 4 picks the column within a data row.
                switch (position % 4) {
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
                        // For text like "3/5", "3" is shown in orange and "/5" in the second
                        // color. Text without exactly one slash, or with a slash at the end, is
                        // shown as it is, in the layout's default color, since this case sets no
                        // color.
                        String[] contentStr = content.split("/");
                        if (contentStr.length == 2) {
                            Spanned spanned = Html.fromHtml(String.format("<font color='#FCA205'>%s</font>", contentStr[0]) + String.format("<font color='#270000'>/%s</font>", contentStr[1]));
                            textView.setText(spanned);
                        } else {
                            textView.setText(content);
                        }
                        break;
                    case 3:
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px24));
                        // The clickable fourth column is drawn in a teal color.
                        textView.setTextColor(Color.parseColor("#05C1AE"));
                        textView.setText(content);
                        break;
                }
            }
        }
        return view;
    }
}
