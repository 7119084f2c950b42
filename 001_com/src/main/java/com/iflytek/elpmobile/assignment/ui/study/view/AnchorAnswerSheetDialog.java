/*
 * Full-screen dialog anchored at the top that wraps an AnchorAnswerSheetView listing answer-sheet
 * topics, with back and finish buttons. The constructor removes the title before initViews sets
 * the content and window attributes. showTopics passes the list to the sheet view and shows the
 * dialog if needed. Item taps are relayed to the listener from setItemClickListener. Finish calls
 * the OnSheetFinishedListener only when the sheet view reports completion; otherwise a toast asks
 * for all topics to be answered.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.ArrayList;

public class AnchorAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;

    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private AnchorAnswerSheetView answerSheetView;
    private TextView finishButton;
    private LinearLayout backButton;

    private AdapterView.OnItemClickListener itemClickListener;
    private OnSheetFinishedListener sheetListener;

    public interface OnSheetFinishedListener {
        public void onAnswerSheetFinished();
    }

    public AnchorAnswerSheetDialog(Context context) {
        super(context, R.style.MTransparentDialog);

        this.context = context;
        // Must come before setContentView, which is why it precedes initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.assignment_anchor_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        // Matches the parent in both directions, so the dialog covers the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        answerSheetView = (AnchorAnswerSheetView) findViewById(R.id.answer_sheet_view);
        // The dialog listens itself and relays taps in onItemClick, so the outer listener can be
        // set or replaced at any time after construction.
        answerSheetView.setItemClickListener(this);
        finishButton = (TextView) findViewById(R.id.btn_finished);
        finishButton.setOnClickListener(this);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    public void setSheetListener(OnSheetFinishedListener listener) {
        this.sheetListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void showTopics(ArrayList<AnchorTopicBean> topics) {
        answerSheetView.setTopics(topics);

        // Calling again while already showing only refreshes the topics.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Hiding uses GONE, so the button takes no space in its layout.
     */
    public void setFinishVisible(boolean visible) {
        if (visible) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_finished) {
            if (answerSheetView.isCompleted()) {
                if (sheetListener != null) {
                    sheetListener.onAnswerSheetFinished();
                }
            } else {
                CustomToast.showToast(context,"请回答所有题目后再提交",2000);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no outer listener, item taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
