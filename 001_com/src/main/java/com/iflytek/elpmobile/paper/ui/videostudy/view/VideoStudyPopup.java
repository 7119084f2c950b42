/*
 * Shows a full-screen drop-down popup below an anchor view that lists string options as wrapping
 * rows, with the chosen row highlighted. The index of a tapped row goes to an
 * OnItemSelectListener. The popup window is built in the constructor, and setItems fills it and
 * returns the same object so a caller can chain show(). Tapping the background outside the rows
 * closes it.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.List;

public class VideoStudyPopup {
    private final Context context;
    private View anchorView;
    private PopupWindow popup = null;
    private ViewGroup contentView;
    private AutoWrapLineLayout wrapLayout;
    private OnItemSelectListener listener;

    public VideoStudyPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        popup = new PopupWindow(context);
        // The content view fills the window and dismisses the popup on click, so a tap on any area
        // not covered by a row closes it.
        contentView = (ViewGroup) View.inflate(context, R.layout.study_lib_video_study_dialog, null);
        popup.setContentView(contentView); //加载视图
        popup.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popup.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        popup.setAnimationStyle(R.style.sel_popupwindow_animation);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows are appended to the wrap layout and do not replace earlier ones. A selectIndex outside
     * 0..size-1 highlights no row. A null or empty list returns right after the layout lookup and
     * adds nothing.
     */
    public VideoStudyPopup setItems(List<String> mLists, int selectIndex) {
        wrapLayout = (AutoWrapLineLayout) contentView.findViewById(R.id.auto_wrap_line_layout);
        wrapLayout.setFillMode(1);
        if (mLists == null || mLists.size() == 0) {
            return this;
        }
        for (int i = 0; i < mLists.size(); i++) {
            if (i == selectIndex) {
                addItem(mLists.get(i), i, true);
            } else {
                addItem(mLists.get(i), i, false);
            }
        }
        return this;
    }

    /**
     * index is captured per row, so each click listener reports its own position in the list given
     * to setItems.
     */
    private void addItem(String itemTitle, final int index, boolean isSelected) {
        View item = LayoutInflater.from(context).inflate(R.layout.study_lib_video_study_dialog_item, null);
        TextView itemTextView = (TextView) item.findViewById(R.id.tv_text);
        ImageView itemIcon = (ImageView) item.findViewById(R.id.iv_check);
        // The selected row gets the accent text colour and a visible check icon; other rows get
        // the plain colour, with the icon removed from the layout.
        if (isSelected) {
            itemTextView.setTextColor(Color.parseColor("#05C1AE"));
            itemIcon.setVisibility(View.VISIBLE);
        } else {
            itemTextView.setTextColor(Color.parseColor("#262729"));
            itemIcon.setVisibility(View.GONE);
        }
        itemTextView.setText(itemTitle);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping a row does nothing, not even closing the popup.
                // With a listener, the popup closes before the index is delivered.
                if (listener != null) {
                    dismiss();
                    listener.onItemSelected(index);
                }
            }
        });
        wrapLayout.addView(item);
    }

    /**
     * Calls made while the popup is already showing are ignored. The y offset of -12 shifts the
     * popup up by 12 pixels from the anchor's bottom edge.
     */
    public void show() {
        if (popup != null && !popup.isShowing()) {
            popup.showAsDropDown(anchorView, 0, -12);
        }
    }

    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * The listener is read at click time, so setting it after setItems still works.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
}
