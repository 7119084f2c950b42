/*
 * Lays out a list of strings as clickable single-line labels that wrap into horizontal rows inside
 * this vertical layout. setItems first builds one TextView per string and records the width that
 * label needs. It then places each label into the first earlier row that still has room, and
 * addRow opens a new row when none fits. remainingWidths and openRowCount record the free space in
 * each row, and clear() drops the views and lists so the view can be filled again.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointPassItemView extends LinearLayout {

    private Context context;

    private List<TextView> textViews;

    private List<Float> textWidths;

    private List<LinearLayout> rows;

    /**
     * Holds the free width of each row, indexed like rows; 0 means the row is full.
     */
    private List<Float> remainingWidths;

    private int itemCount;

    private List<String> texts;

    private int itemBackground;

    private int padding;

    private int availableWidth;

    /**
     * Counts the rows whose remaining width is still above zero; while it is 0 the search for room
     * is skipped.
     */
    private int openRowCount;

    PassItemListener listener;

    public KnowledgePointPassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setItems(List<String> items, int itemBackground, PassItemListener listener) {
        // A null or empty list returns at once and leaves any earlier content and fields
        // unchanged. Rows added by an earlier call stay on screen unless clear() ran first.
        if (items == null || items.size() == 0) {
            return;
        }

        texts = items;
        itemCount = texts.size();
        this.itemBackground = itemBackground;
        // A row may fill the screen width minus the line padding on both sides; for example, a
        // 1080 px screen with 30 px padding gives 1020.
        availableWidth = ScreenUtils.getScreenWidth()
                - 2 * getResources().getDimensionPixelOffset(R.dimen.knowledge_point_line_padding);
        padding = getResources().getDimensionPixelOffset(R.dimen.knowledge_point_text_pading);
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.knowledge_point_font_color);

        // This one params object, with its left and right margins, is given to every label.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;

        // 初始化TextView
        textViews = new ArrayList<TextView>();
        textWidths = new ArrayList<Float>();

        TextView textView;
        float textWidth;
        String text;

        for (int i = 0; i < itemCount; i++) {
            textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(itemBackground);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelOffset(R.dimen.knowledge_point_font));
            textView.setTextColor(getResources().getColor(R.color.knowledge_point_font_color));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text = texts.get(i);
            textView.setText(text);
            textView.setPadding(padding, 0, padding, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);

            textWidth = textView.getPaint().measureText(texts.get(i));
            textViews.add(textView);
            // The stored width adds four paddings to the measured text: two for the label's own
            // left and right padding and two for its margins.
            textWidths.add(textWidth + 4 * padding);
            textView.setOnClickListener(new PassItemClickListener(this, text));

        }

        // 初始化内部横向LinearLayout
        rows = new ArrayList<LinearLayout>();
        remainingWidths = new ArrayList<Float>();
        
        // 已经开辟了的行数
        openRowCount = 0;

        for (int i = 0; i < itemCount; i++) {
            float curTextWidth = textWidths.get(i);
            // This becomes true once the label has been placed in an existing row.
            boolean flag = false;

            if (openRowCount != 0) {
                for (int j = 0, len = remainingWidths.size(); j < len; j++) {
                    float remainingWidth = remainingWidths.get(j);
                    // 当前行空间足够
                    if (remainingWidth > 0 && remainingWidth >= curTextWidth) {
                        rows.get(j).addView(textViews.get(i));

                        // 跟空间正好相等
                        if (curTextWidth == remainingWidth) {
                            remainingWidths.set(j, 0f);
                            openRowCount--;

                        } else {
                            // 更新该行的剩余宽度
                            remainingWidths.set(j, remainingWidth - curTextWidth);
                        }

                        flag = true;
                        break;

                    }
                }
            }

            // 没有找到有足够空间的则新开一行
            if (!flag) {
                // No row had room, so this label starts a new one.
                addRow(i);
            }
        }
    }

    /**
     * 重置该View
     */
    public final void clear() {
        // The lists are set to null, so setItems must run again before the view can show labels.
        removeAllViews();
        textViews = null;
        textWidths = null;
        rows = null;
        remainingWidths = null;
    }

    /**
     * 增加一行
     * 
     * @param index
     *            textView中的索引
     */
    private void addRow(int index) {
        // Each row spans the full width at a fixed item height, with the padding above and below.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.knowledge_point_draw_item_height));
        rowLayoutParams.topMargin = padding;
        rowLayoutParams.bottomMargin = padding;
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(rowLayoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        rows.add(row);
        float curWidth = textWidths.get(index);
        row.addView(textViews.get(index));// 将TextView显示到该行中

        // A label at least as wide as a row still goes into its own row; the row is marked full,
        // and the label is ellipsized at the end.
        if (curWidth >= availableWidth) {
            remainingWidths.add(0f);
        } else {
            remainingWidths.add(availableWidth - curWidth);
            openRowCount++;
        }
    }
}
