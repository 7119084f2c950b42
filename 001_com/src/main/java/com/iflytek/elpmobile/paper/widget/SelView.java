/*
 * Works as a drop-down field. The view shows the current option's text, and a click opens a
 * TopicPopupWindow listing a private copy of the options. The popup reports the choice through
 * onTopicSelected, which updates the shown text and index and forwards the choice to the listener
 * from setOnSelectListener. The "editable" attribute, true by default, and setEditable decide
 * whether clicks open the popup and whether the arrow icon shows.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 * 下拉选择框
 */
public class SelView extends LinearLayout implements View.OnClickListener,
        TopicPopupWindow.OnTopicSelectListener {

    private Context context;

    /**
     * Index of the shown option; it stays 0 until an option is set or chosen.
     */
    private int selectedIndex = 0;

    private TextView valueView;

    private ImageView dropIcon;

    private ArrayList<String> options = new ArrayList<String>();

    private TopicPopupWindow.OnTopicSelectListener listener;

    private boolean editable = true;

    public SelView(Context context) {
        super(context);
        init(context, null);
    }

    public SelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        context = ctx;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.selviewattr);
            if (a != null) {
                editable = a.getBoolean(R.styleable.selviewattr_editable, true);
                a.recycle();
            }
        }
        // Inflating must come before setEditable, which uses the arrow icon found here.
        View.inflate(ctx, R.layout.paper_sel_view, this);
        setOnClickListener(this);
        dropIcon = (ImageView) findViewById(R.id.img_drop_down);
        valueView = (TextView) findViewById(R.id.txt_sel_value);
        setEditable(editable);
    }

    public void setOptions(ArrayList<String> opts) {
        if (opts != null && opts.size() > 0) {
            // The clone keeps later changes to the caller's list out of this view; null or empty
            // input keeps the previous options and text.
            options = (ArrayList<String>) opts.clone();
            setSelectedIndex(0);
        }
    }

    public void setOptionsAndSelect(ArrayList<String> opts, String selValue) {
        if (opts != null && opts.size() > 0) {
            options = (ArrayList<String>) opts.clone();
            // A value not found among the options selects index 0.
            setSelectedIndex(indexOfOption(selValue));
        }
    }

    public void setOnSelectListener(TopicPopupWindow.OnTopicSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, so index and text stay as they were.
        if (index >= 0 && index < options.size()) {
            selectedIndex = index;
            valueView.setText(options.get(index));
        }
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    public String getSelectedValue() {
        // The value is read from the text view, so after setValueText it may differ from the
        // option at selectedIndex.
        return valueView.getText().toString();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // A disabled view does not respond to taps, so a non-editable field does not open the
        // popup.
        if (this.editable) {
            setEnabled(true);
            dropIcon.setVisibility(View.VISIBLE);
        } else {
            setEnabled(false);
            dropIcon.setVisibility(View.GONE);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        openPopup();
    }

    private int indexOfOption(String option) {
        // Defaults to 0 when nothing matches, including for a null option.
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).equals(option)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void openPopup() {
        showDropdown();
    }

    private void showDropdown() {
        if (options.size() == 0)
            return;
        // The arrow is flipped while the popup is open and turned back in the dismiss listener.
        dropIcon.setRotationX(180);
        TopicPopupWindow popwin = new TopicPopupWindow(context, this);
        popwin.setTopics(options);
        popwin.setSelectListener(this);
        popwin.showSelected(selectedIndex);
        popwin.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropIcon.setRotationX(0);
            }
        });
    }

    @Override
    public void onTopicSelected(int index, String name) {
        selectedIndex = index;
        valueView.setText(name);
        if (listener != null) {
            listener.onTopicSelected(index, name);
        }
    }
}
