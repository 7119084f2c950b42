/*
 * A full-screen dialog around a DraftPaperView with back, clear, undo and redo buttons. Each
 * button action calls the paper view and then refreshes the button icons. The paper view calls
 * onPaperChanged after every finished stroke, so the icons also follow the drawing.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;

public class DraftPaperDialog extends Dialog implements View.OnClickListener, DraftPaperView.OnPaperChangeListener {

    private Context context;
    private DraftPaperView paperView;
    private LinearLayout clearButton;
    private LinearLayout undoButton;
    private LinearLayout redoButton;

    public DraftPaperDialog(Context context) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // Must run before setContentView in initViews, because Android accepts window features
        // only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.draft_paper_dialog);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        // Fills the screen from the top, overriding the dialog's default size and centring.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paperView = (DraftPaperView) findViewById(R.id.draft_paper_view);
        paperView.setListener(this);

        clearButton = (LinearLayout) findViewById(R.id.btn_clear);
        undoButton = (LinearLayout) findViewById(R.id.btn_undo);
        redoButton = (LinearLayout) findViewById(R.id.btn_redo);
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.btn_back);

        clearButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Sets the starting icons; with an empty paper, all three show their disabled form.
        updateButtonIcons();
    }

    public void clearDrawing() {
        paperView.clearAll();
        updateButtonIcons();
    }

    public void undoDrawing() {
        paperView.undo();
        updateButtonIcons();
    }

    public void redoDrawing() {
        paperView.redo();
        updateButtonIcons();
    }

    /**
     * Each button's first child is cast to ImageView. Clear and undo share the canUndo test, since
     * both need a stroke on the undo stack. Only the icons change: the buttons stay clickable, and
     * the paper view does nothing on undo or redo when the stack is empty.
     */
    private void updateButtonIcons() {
        if (paperView.canUndo()) {
            ((ImageView) clearButton.getChildAt(0)).setImageResource(R.drawable.ic_remove);
            ((ImageView) undoButton.getChildAt(0)).setImageResource(R.drawable.ic_undo);
        } else {
            ((ImageView) clearButton.getChildAt(0)).setImageResource(R.drawable.ic_remove_disable);
            ((ImageView) undoButton.getChildAt(0)).setImageResource(R.drawable.ic_undo_disable);
        }

        if (paperView.canRedo()) {
            ((ImageView) redoButton.getChildAt(0)).setImageResource(R.drawable.ic_redo);
        } else {
            ((ImageView) redoButton.getChildAt(0)).setImageResource(R.drawable.ic_redo_disable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_clear) {
            clearDrawing();
        } else if (id == R.id.btn_undo) {
            undoDrawing();
        } else if (id == R.id.btn_redo) {
            redoDrawing();
        }
    }

    @Override
    public void onPaperChanged() {
        updateButtonIcons();
    }
}
