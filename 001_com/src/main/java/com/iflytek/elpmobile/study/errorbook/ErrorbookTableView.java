/*
 * Draws a topic's answer table as a grid built from plain views. setRows clears the layout, then
 * buildTable splits the entries into pages of ten columns. Each page adds a row of question
 * numbers and a row of answers, framed by 1 px dividers. createDivider and createCell produce the
 * lines and centred text cells that make up the grid.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.List;

public class ErrorbookTableView extends LinearLayout {

	public ErrorbookTableView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public ErrorbookTableView(Context context, AttributeSet attrs) {
		// This constructor does not set the orientation; setRows sets it to vertical.
		super(context, attrs);
	}

	public void setRows(List<ErrorTopic.TableEntry> rows) {
		this.removeAllViews();
		buildTable(rows);
		setOrientation(LinearLayout.VERTICAL);
	}

	// builds pages of up to 10 columns, each page a question-number row and an answer row
	private void buildTable(List<ErrorTopic.TableEntry> rows) {
		// An empty list gives zero pages, leaving only the top divider.
		int count = rows.size();
		int columnCount = 10;
		// Ceiling division: 23 entries give 2 + 1 = 3 pages, while 20 give exactly 2.
		int pageCount = count % columnCount == 0 ? count / columnCount : count / columnCount + 1;
		int labelWidth = getResources().getDimensionPixelSize(AppResources.DimenRes.px40);
		int columnHeight = getResources().getDimensionPixelSize(AppResources.DimenRes.px80);
		int dividerHeight = getResources().getDimensionPixelSize(AppResources.DimenRes.px1);

		LinearLayout.LayoutParams dividerHorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
		// Vertical dividers span the full row height, so each cell is boxed on its left and right.
		LinearLayout.LayoutParams dividerVerParams = new LinearLayout.LayoutParams(dividerHeight, columnHeight);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(labelWidth, columnHeight);
		// Every number and answer cell has weight 1, so they share the space left after the label
		// column and dividers equally.
		LinearLayout.LayoutParams columnParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, columnHeight, 1);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, columnHeight);
		LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		addView(createDivider(), dividerHorParams);
		for (int page = 0; page < pageCount; page ++) {
			int offset = page * columnCount;
			// The last page may be short: with 23 entries, page 2 has offset 20 and min(10, 3) = 3
			// columns, so its cells widen to fill the row.
			int currentCount = Math.min(columnCount, count - offset);
			LinearLayout pageLayout = new LinearLayout(getContext());
			pageLayout.addView(createDivider(), dividerVerParams);
			// The label sits in its own wrapper so that it keeps the fixed labelWidth, while
			// pageParams let the cell fill that wrapper.
			LinearLayout labelAlignLayout = new LinearLayout(getContext());
			pageLayout.addView(labelAlignLayout, labelParams);
			labelAlignLayout.addView(createCell("题号"), pageParams);
			pageLayout.addView(createDivider(), dividerVerParams);
			for (int i = 0; i < currentCount; i ++) {
				// The question number is turned into text by concatenating it with an empty
				// string.
				pageLayout.addView(createCell("" + rows.get(offset + i).getNumber()), columnParams);
				pageLayout.addView(createDivider(), dividerVerParams);
			}
			addView(pageLayout, rowParams);
			// A horizontal divider follows each row, closing the box beneath it.
			addView(createDivider(), dividerHorParams);

			pageLayout = new LinearLayout(getContext());
			pageLayout.addView(createDivider(), dividerVerParams);
			labelAlignLayout = new LinearLayout(getContext());
			pageLayout.addView(labelAlignLayout, labelParams);
			labelAlignLayout.addView(createCell("答案"), pageParams);
			pageLayout.addView(createDivider(), dividerVerParams);
			for (int i = 0; i < currentCount; i ++) {
				// Answer cells line up with the number cells above, because both loops use the
				// same offset and count.
				pageLayout.addView(createCell(rows.get(offset + i).getAnswer()), columnParams);
				pageLayout.addView(createDivider(), dividerVerParams);
			}
			addView(pageLayout, rowParams);
			addView(createDivider(), dividerHorParams);
		}

	}

	private View createDivider() {
		View divider  = new View(getContext());
		divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
		return divider;
	}

	private TextView createCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		// The size is given in scaled pixels.
		cell.setTextSize(14);
		cell.setTextColor(Color.parseColor("#666666"));
		return cell;
	}
}
