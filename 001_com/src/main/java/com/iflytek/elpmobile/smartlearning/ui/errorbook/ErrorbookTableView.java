/*
 * Draws the user's answers as a grid split into blocks of up to ten columns. Each block adds a 题号
 * row of question numbers and a 答案 row of answers, each starting with a fixed-width label cell.
 * Borders are 1px grey views placed between every cell and under every row. setRows clears the
 * view and rebuilds everything in code.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class ErrorbookTableView extends LinearLayout {

    public ErrorbookTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ErrorbookTableView(Context context, AttributeSet attrs) {
        // This constructor does not set an orientation; setRows sets it to vertical each time it
        // runs.
        super(context, attrs);
    }

    public void setRows(List<ErrorbookItem.ErrorbookTableRow> rows) {
        removeAllViews();
        buildRows(rows);
        // Setting the orientation after the children are added still takes effect, because the
        // layout is measured again.
        setOrientation(VERTICAL);
    }

    private void buildRows(List<ErrorbookItem.ErrorbookTableRow> rows) {
        int size = rows.size();
        // Ceiling division by ten: 23 rows give 3 blocks, 20 give 2, and 0 gives none, which
        // leaves only the top border.
        int rowCount = (size % 10) == 0 ? (size / 10) : (size / 10 + 1);
        int subTitleWidth = getResources().getDimensionPixelSize(R.dimen.px40);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.px80);

        LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px1));
        LinearLayout.LayoutParams verticalDividerParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px1), itemHeight);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(subTitleWidth, itemHeight);
        // Every content cell has weight 1, so the cells in a block share the row width evenly; a
        // last block of 3 cells gets wider cells than a full block of 10.
        LinearLayout.LayoutParams contentItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight, 1);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        LinearLayout.LayoutParams subTitleContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The top border is added once here; every row added below brings its own bottom border.
        addView(createDivider(), horizontalDividerParams);

        for (int i = 0; i < rowCount; ++i) {

            int start = i * 10;
            // end is min(start + 10, size): with 23 rows, the third block runs from 20 to 23.
            int end = (size - start >= 10) ? start + 10 : start + (size - start);

            //question
            LinearLayout questionRow = new LinearLayout(getContext());
            // A left border comes first, and a divider follows every cell, so each row is closed
            // on both sides.
            questionRow.addView(createDivider(), verticalDividerParams);
            LinearLayout subRow1 = new LinearLayout(getContext());
            questionRow.addView(subRow1, subTitleParams);
            subRow1.addView(createCell("题号"), subTitleContentParams);
            questionRow.addView(createDivider(), verticalDividerParams);
            for (int j = start; j < end; ++j) {
                // The number is concatenated into a string so setText shows it as text rather than
                // treating it as a resource id.
                questionRow.addView(createCell("" + rows.get(j).getNumber()), contentItemParams);
                questionRow.addView(createDivider(), verticalDividerParams);
            }
            addView(questionRow, rowParams);
            addView(createDivider(), horizontalDividerParams);

            //answer
            LinearLayout answerRow = new LinearLayout(getContext());
            answerRow.addView(createDivider(), verticalDividerParams);
            LinearLayout subRow2 = new LinearLayout(getContext());
            answerRow.addView(subRow2, subTitleParams);
            subRow2.addView(createCell("答案"), subTitleContentParams);
            answerRow.addView(createDivider(), verticalDividerParams);
            for (int j = start; j < end; ++j) {
                answerRow.addView(createCell(rows.get(j).getAnswer()), contentItemParams);
                answerRow.addView(createDivider(), verticalDividerParams);
            }
            addView(answerRow, rowParams);
            addView(createDivider(), horizontalDividerParams);

        }

    }

    /**
     * The divider has no size of its own; the layout params given to addView decide whether it is
     * a horizontal or vertical line.
     */
    private View createDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#dcdcdc"));
        return view;
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        // The value is in sp, the default unit of setTextSize.
        cell.setTextSize(14);
        cell.setTextColor(Color.parseColor("#666666"));
        return cell;
    }

}
