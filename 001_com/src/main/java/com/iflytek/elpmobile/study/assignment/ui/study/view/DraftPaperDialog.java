/*
 * Shows a full-screen, top-anchored scratch-paper dialog around a DraftPaperView, with clear,
 * undo, redo and back buttons. Every button action, and every new stroke reported by the view,
 * goes through updateButtons, which swaps each icon between its enabled and disabled drawable
 * based on the view's canUndo and canRedo.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.assignment.ui.component.DraftPaperView;

public class DraftPaperDialog extends Dialog implements View.OnClickListener, DraftPaperView.StrokeListener {

    private Context context;
    private DraftPaperView draftPaperView;
    private LinearLayout clearButton;
    private LinearLayout undoButton;
    private LinearLayout redoButton;


    public DraftPaperDialog(Context context) {
        super(context, AppResources.style.MTransparentDialog);
        this.context = context;
        // Must run before setContentView in initViews, since Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        this.setContentView(AppResources.LayoutRes.study_lib_draft_paper_dialog);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.setWindowAnimations(AppResources.style.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        draftPaperView = (DraftPaperView) findViewById(AppResources.IdRes.draft_paper_view);
        draftPaperView.setListener(this);
        clearButton = (LinearLayout) findViewById(AppResources.IdRes.btn_clear);
        undoButton = (LinearLayout) findViewById(AppResources.IdRes.btn_undo);
        redoButton = (LinearLayout) findViewById(AppResources.IdRes.btn_redo);

        RelativeLayout btn_back = (RelativeLayout) findViewById(AppResources.IdRes.btn_back);
        clearButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // Sets the icons once before any stroke, so they match the view's state from the start.
        updateButtons();
    }

    public void clearDraft() {
        draftPaperView.clear();
        updateButtons();
    }

    public void undoDraft() {
        draftPaperView.undo();
        updateButtons();
    }

    public void redoDraft() {
        draftPaperView.redo();
        updateButtons();
    }

    /**
     * Each button layout must have an ImageView as its first child, or the casts fail. Clear uses
     * the same canUndo test as undo, so it is dimmed whenever there is nothing to undo.
     */
    private void updateButtons() {
        if (draftPaperView.canUndo()) {
            ((ImageView)clearButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_remove);
            ((ImageView)undoButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_undo);
        } else {
            ((ImageView)clearButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_remove_disable);
            ((ImageView)undoButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_undo_disable);
        }

        if (draftPaperView.canRedo()) {
            ((ImageView)redoButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_redo);
        } else {
            ((ImageView)redoButton.getChildAt(0)).setImageResource(AppResources.drawable.ic_redo_disable);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on view id; ids other than these four buttons are ignored.
        if (id == AppResources.IdRes.btn_back) {
            this.dismiss();
        } else if (id == AppResources.IdRes.btn_clear) {
            clearDraft();
        } else if (id == AppResources.IdRes.btn_undo) {
            undoDraft();
        } else if (id == AppResources.IdRes.btn_redo) {
            redoDraft();
        }
    }

    @Override
    public void onStrokeAdded() {
        updateButtons();
    }
}
