package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A report section whose content is lines of text under the section's title: the panel covers them while
 * they load (showPanel) and offers the retry (showActionButton) when loading failed; a retry asks the
 * listener for the section again.
 */
abstract class ExamTextPanelView extends ExamBaseView {
    private LinearLayout lines;

    ExamTextPanelView(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setTitle(title);
    }

    ExamTextPanelView(Context context, String title) {
        super(context);
        setTitle(title);
    }

    /** The section this view is, for its retry. */
    protected abstract ExamReportType getReportType();

    @Override
    protected View createHeaderView() {
        lines = new LinearLayout(getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        lines.setPadding(padding, padding, padding, padding);
        return lines;
    }

    @Override
    protected int getPanelHeight() {
        return 0;
    }

    @Override
    protected void refreshPanel() {
        if (listener != null) {
            listener.onLoadRetryData(getReportType());
        }
    }

    /** Empties the section's lines. */
    protected final void clearLines() {
        lines.removeAllViews();
    }

    /** Adds a line of text (dark for a heading, grey for details) and returns it. */
    protected final TextView addLine(CharSequence text, boolean heading) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(heading ? Color.DKGRAY : Color.GRAY);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        lines.addView(line);
        return line;
    }

    /** Adds a view of its own as a line. */
    protected final void addLineView(View view) {
        lines.addView(view);
    }
}
