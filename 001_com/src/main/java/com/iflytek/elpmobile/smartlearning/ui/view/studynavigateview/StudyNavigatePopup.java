package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down under the study screen's subject bar: every book (subject) as a grid cell, and a
 * button (id activity_discover_button) the screen wires itself. Choosing a book tells the screen
 * as a bar tap and closes the drop-down; closing it tells the screen (onDismiss).
 */
public class StudyNavigatePopup implements AdapterView.OnItemClickListener {
    private final StudyActivity activity;
    private final StudyNavigateView anchor;
    private final LinearLayout content;
    private final GridView grid;
    private final PopupWindow window;
    private final List<String> names = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;

    public StudyNavigatePopup(StudyActivity activity, StudyNavigateView anchor) {
        this.activity = activity;
        this.anchor = anchor;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        grid.setOnItemClickListener(this);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names);
        grid.setAdapter(adapter);
        content.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button button = new Button(activity);
        button.setId(R.id.activity_discover_button);
        button.setText("完成");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(button, lp);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(activity);
    }

    public View getPopupView() {
        return content;
    }

    public void setBooks(List<CustomBookInfo> books, int selected) {
        names.clear();
        if (books != null) {
            for (CustomBookInfo book : books) {
                names.add(book.getSubjectName());
            }
        }
        adapter.notifyDataSetChanged();
        if (selected >= 0 && selected < names.size()) {
            grid.setItemChecked(selected, true);
        }
    }

    public void show() {
        if (!window.isShowing()) {
            window.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Clears the grid's marks after the drop-down closed. */
    public void reset() {
        grid.clearChoices();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        activity.onNavigationViewItemClick(position);
    }
}
