/*
 * Shows a full-screen, title-less drawing pad as a dialog pinned to the top of the window. The
 * embedded DraftPaperView takes the strokes, and the clear, undo, redo and close buttons route
 * through onClick to the matching method. Clear, undo and redo each change the view's stroke lists
 * first and then call updateButtonIcons. The view also calls onStrokeAdded after each finished
 * stroke, so the icons follow the view's current undo and redo state. A touch outside the dialog
 * dismisses it.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.assignment.AssignmentResources;

/** 草稿纸*/
public class DraftPaperDialog extends Dialog implements View.OnClickListener, DraftPaperView.StrokeListener {

	private Context context;
	private DraftPaperView drawingView;
	private LinearLayout clearButton;
	private LinearLayout undoButton;
	private LinearLayout redoButton;
	
	public DraftPaperDialog(Context context) {
		super(context, AssignmentResources.Style.draft_paper_dialog);
		this.context = context;
		// Must come before setContentView in initViews, since Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}
	

	private void initViews() {
		setContentView(AssignmentResources.Layout.draft_paper_dialog);
		setCanceledOnTouchOutside(true);
		Window w = getWindow();
		w.setWindowAnimations(AssignmentResources.Style.draft_paper_animation);
		w.setGravity(Gravity.TOP);
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		drawingView = (DraftPaperView) findViewById(AssignmentResources.Id.draft_paper_view);
		drawingView.setListener(this);
		clearButton = (LinearLayout) findViewById(AssignmentResources.Id.draft_clear_layout);
		undoButton = (LinearLayout) findViewById(AssignmentResources.Id.draft_undo_layout);
		redoButton = (LinearLayout) findViewById(AssignmentResources.Id.draft_redo_layout);
		RelativeLayout close = (RelativeLayout) findViewById(AssignmentResources.Id.draft_close_layout);
		
		clearButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);
		close.setOnClickListener(this);
		
		// Sets the starting icons; with a fresh view both stroke lists are empty, so all three
		// buttons show their disabled images.
		updateButtonIcons();
	}
	
	public void clearDrawing() {
		drawingView.clear();
		updateButtonIcons();
	}
	
	public void undo() {
		drawingView.undo();
		updateButtonIcons();
	}
	
	public void redo() {
		drawingView.redo();
		updateButtonIcons();
	}
	
	/**
	 * Swaps the image in each button's first child, which must be an ImageView. Clear and undo
	 * share the canUndo test because both need at least one drawn stroke, while redo needs an
	 * undone stroke.
	 */
	private void updateButtonIcons() {
		if(drawingView.canUndo()) {
			((ImageView)clearButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_clear_enabled);
			((ImageView)undoButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_undo_enabled);
		} else {
			((ImageView)clearButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_clear_disabled);
			((ImageView)undoButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_undo_disabled);
		}
		
		if(drawingView.canRedo()) {
			((ImageView)redoButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_redo_enabled);
		} else {
			((ImageView)redoButton.getChildAt(0)).setImageResource(AssignmentResources.Drawable.draft_redo_disabled);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == AssignmentResources.Id.draft_close_layout) {
			dismiss();
		} else if(id == AssignmentResources.Id.draft_clear_layout) {
			clearDrawing();
		} else if(id == AssignmentResources.Id.draft_undo_layout) {
			undo();
		} else if(id == AssignmentResources.Id.draft_redo_layout) {
			redo();
		}
	}

	@Override
	public void onStrokeAdded() {
		updateButtonIcons();
	}
	
}
