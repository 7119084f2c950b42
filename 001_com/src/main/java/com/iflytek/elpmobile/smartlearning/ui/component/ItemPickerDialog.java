package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.paper.widget.TopicPopupWindow;

import java.util.ArrayList;

/**
 * The list of items that a SelView opens under itself: the paper part's topic drop-down shows them, and
 * the item tapped goes to the listener. Setting the selected item shows the list with it marked.
 */
public class ItemPickerDialog implements TopicPopupWindow.OnTopicSelectListener {
    private final TopicPopupWindow popup;
    private OnItemSelectedListener listener;

    public ItemPickerDialog(Context context, View anchor) {
        popup = new TopicPopupWindow(context, anchor);
        popup.setSelectListener(this);
    }

    public void setItems(ArrayList<String> items) {
        popup.setTopics(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        popup.showSelected(index);
    }

    @Override
    public void onTopicSelected(int index, String topic) {
        if (listener != null) {
            listener.onItemSelected(index, topic);
        }
    }
}
