package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.model.ActivityType;

/**
 * The question list of the web (JS) question pages: one numbered button per question (answered
 * or not, or right / wrong when parsing), a tap on one goes to the page's item click listener; while
 * studying, a submit button hands over to the listener (dismissAndSubmit).
 */
public class PageListPopup {

    public interface PageListListener {
        /** The page list is ready to be picked from. */
        default void onPageReady() {
        }

        /** Submit was chosen in the page list. */
        default void dismissAndSubmit() {
        }

        /** The PK prompt shown over the page list was closed. */
        default void onPkDialogDismissed() {
        }

        /** The list finished loading: any loading indicator can go. */
        default void hideLoading() {
        }
    }

    private final Dialog dialog;
    private final AnswerSheetViewJS sheetView;
    private final Button submitButton;
    private PageListListener pageListListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PageListPopup(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        sheetView = new AnswerSheetViewJS(context);
        sheetView.setShowResult(true);
        sheetView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(sheetView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        submitButton = new Button(context);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (pageListListener != null) {
                    pageListListener.dismissAndSubmit();
                }
            }
        });
        root.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setPageListListener(PageListListener listener) {
        this.pageListListener = listener;
    }

    /** statuses: one per question (see AnswerSheetViewJS). */
    public void show(String[] statuses, ActivityType type) {
        sheetView.setData(statuses, type);
        submitButton.setVisibility(type == ActivityType.Parse ? View.GONE : View.VISIBLE);
        if (pageListListener != null) {
            pageListListener.hideLoading();
        }
        dialog.show();
        if (pageListListener != null) {
            pageListListener.onPageReady();
        }
    }

    public void showPages(String[] statuses, ActivityType type) {
        show(statuses, type);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
