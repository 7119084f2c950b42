package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.smartlearning.common.model.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The study page's list of the subject's books under its title, the current one checked: the book chosen goes
 * to the listener (onGradeChange with its place), which closes the list.
 */
public class BookSelectPopWindow implements AdapterView.OnItemClickListener {
    private final Context context;
    private final View anchor;
    private final GradeChangeListener listener;
    private final ListView listView;
    private final PopupWindow popupWindow;

    public BookSelectPopWindow(Context context, View anchor, GradeChangeListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.listener = listener;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(List<BookItem> books, int selected) {
        List<String> names = new ArrayList<String>();
        for (BookItem book : books) {
            names.add(book.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(selected, true);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onGradeChange(position);
    }
}
