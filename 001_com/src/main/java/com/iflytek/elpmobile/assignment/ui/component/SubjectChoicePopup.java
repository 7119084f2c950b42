/*
 * Full-screen popup for picking one of several custom books from a grid; it is anchored just over
 * a view and styled for day or night mode. The constructor builds the window and looks up its
 * views once. setData must then be called to fill the grid through a CustomBookAdapter and to
 * apply the mode from PrefsStore. The adapter reports taps to onIndexSelected, which closes the
 * window when the already selected book is tapped, or passes a new index on to the caller's
 * IndexSelectListener. Taps on the cover or the navigation arrow close the window, and each
 * dismissal is passed on to an optional dismiss listener.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目选择弹框
 *
 */
public class SubjectChoicePopup implements View.OnClickListener,
        PopupWindow.OnDismissListener, IndexSelectListener {
    private Context context;
    private PopupWindow popupWindow = null;
    private PopupWindow.OnDismissListener dismissListener;
    private View anchorView;

    private ViewGroup contentView;
    private NavigateView navigateView;

    private ImageView navigateArrow;

    private Button bookButton;

    private LinearLayout changeSubjectLayout;

    private GridView gridView;

    private CustomBookAdapter adapter;

    /**
     * Empty until setData; populateGrid does nothing while the list is empty.
     */
    private List<CustomBookInfo> books = new ArrayList<CustomBookInfo>();

    private int selectedIndex = 0;
    private IndexSelectListener selectListener;

    public SubjectChoicePopup(Context context, View v) {
        this.context = context;
        anchorView = v;
        initWindow();
    }

    @SuppressWarnings("deprecation")
    private void initWindow() {
        popupWindow = new PopupWindow(context);
        // Registering itself lets onDismiss pass on every dismissal, including one from an outside
        // touch, to dismissListener.
        popupWindow.setOnDismissListener(this);
        contentView = (ViewGroup) View.inflate(context,
                R.layout.choice_subject_pop_window, null);
        popupWindow.setContentView(contentView);
        // The window covers the whole screen, so this color acts as the dimmed cover around the
        // inner panel.
        popupWindow
                .setBackgroundDrawable(contentView
                        .getResources()
                        .getDrawable(R.color.study_navigate_pop_cover));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Taps that reach the root layout itself, outside any inner clickable view, close the
        // window in onClick.
        contentView.setOnClickListener(this);
        changeSubjectLayout = (LinearLayout) contentView
                .findViewById(R.id.change_subject_layout);

        navigateView = (NavigateView) contentView
                .findViewById(R.id.study_navigate);
        navigateView.hideLeftText();
        navigateView.setRightImageResource(R.drawable.study_navigate_triangle_up);
        navigateView.showRightImage();
        navigateView.setBackgroundColor(context.getResources().getColor(
                R.color.white));
        // Giving the header a listener makes it consume its taps, which onClick then ignores, so
        // they never reach the cover and close the window.
        navigateView.setOnClickListener(this);

        navigateArrow = (ImageView) navigateView.findViewById(R.id.study_navigate_right_imageview);
        navigateArrow.setOnClickListener(this);

        bookButton = (Button) contentView.findViewById(R.id.choice_book);
    }

    @SuppressLint("NewApi")
    private void applyMode() {
        boolean isDayMode = PrefsStore.getBoolean(
                "key_current_question_mode_is_day_mode", true);

        if (isDayMode) {
            navigateView.setBackgroundColor(contentView.getResources().getColor(R.color.white));
            navigateArrow.setAlpha(1.f);
            changeSubjectLayout.setBackgroundColor(contentView.getResources()
                    .getColor(R.color.white));

            bookButton.setBackgroundResource(R.drawable.btn_choice_subject_version_selector);
            bookButton.setTextColor(contentView.getResources().getColorStateList(R.drawable.btn_choice_subject_version_text_selector));
        } else {

            navigateView.setBackgroundColor(contentView.getResources().getColor(R.color.night_mode_black_bg));

            navigateArrow.setAlpha(0.5f);
            changeSubjectLayout.setBackgroundColor(contentView.getResources()
                    .getColor(R.color.night_mode_black_bg));

            bookButton.setBackgroundResource(R.drawable.btn_choice_subject_night_mode_selector);
            bookButton.setTextColor(contentView.getResources().getColor(R.color.white));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // The negative y offset pulls the window up by px82 from the anchor's bottom edge,
                // so the window overlaps the anchor.
                popupWindow.showAsDropDown(anchorView, 0,
                        -(int) context.getResources().getDimension(R.dimen.px82));
            }
        }
    }

    public void close() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public void setSelectListener(IndexSelectListener listener) {
        this.selectListener = listener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == contentView) {
            close();
            return;
        }

        if (v == navigateView) {
            return;
        }

        if (v == navigateArrow) {
            close();
            return;
        }

    }

    public void setData(List<CustomBookInfo> books, int selectedIndex) {
        this.books = books;
        this.selectedIndex = selectedIndex;
        // The grid is filled before the mode is applied; applyMode restyles only the header, the
        // panel and the book button, while the adapter styles its own items.
        populateGrid();
        applyMode();
    }

    private void populateGrid() {
        // An empty list leaves any earlier adapter on the grid.
        if (books.size() > 0) {
            gridView = (GridView) contentView
                    .findViewById(R.id.choice_subject_gridview);
            adapter = new CustomBookAdapter(context, books, selectedIndex);
            adapter.setIndexSelectListener(this);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Tapping the selected book only closes the window. A new index is stored first, but the
        // window closes only when a select listener is set; without one it stays open.
        if (selectedIndex == index)
            close();
        else {
            selectedIndex = index;
            if (selectListener != null) {
                selectListener.onIndexSelected(index);
                close();
            }
        }
    }

}
