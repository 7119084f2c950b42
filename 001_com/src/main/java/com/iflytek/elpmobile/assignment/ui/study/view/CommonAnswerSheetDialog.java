/*
 * A full-screen dialog, sliding in from the top, that wraps a CommonAnswerSheetView grid of topics
 * together with a submit button and a tappable outside area. showTopics updates the submit
 * button's visibility and the grid's data, then shows the dialog if it is hidden. Grid item taps
 * are forwarded through this dialog to whatever item listener the caller set. Pressing submit asks
 * the sheet whether every topic passes its check, then either calls the SubmitListener or shows a
 * toast.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils.ActivityType;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private CommonAnswerSheetView answerSheetView;
    private TextView submitButton;
    private SubmitListener submitListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private LinearLayout outsideArea;
    private RelativeLayout contentLayout;
    private LinearLayout headerLayout;

    public CommonAnswerSheetDialog(Context context) {
        super(context, AssignmentResources.Style.answer_sheet_dialog);
        this.context = context;
        // Must run before setContentView in init, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        setContentView(AssignmentResources.Layout.common_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(AssignmentResources.Style.answer_sheet_dialog_animation);
        window.setGravity(Gravity.TOP);
        // 全屏显示
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        TextView titleBar = (TextView) findViewById(AssignmentResources.Id.answer_sheet_title);
        titleBar.getPaint().setFakeBoldText(true);
        headerLayout = (LinearLayout) findViewById(AssignmentResources.Id.answer_sheet_header);
        contentLayout = (RelativeLayout) findViewById(AssignmentResources.Id.answer_sheet_content);
        answerSheetView = (CommonAnswerSheetView) findViewById(AssignmentResources.Id.answer_sheet_view);
        submitButton = (TextView) findViewById(AssignmentResources.Id.answer_sheet_submit);
        outsideArea = (LinearLayout) findViewById(AssignmentResources.Id.answer_sheet_outside);
        // A tap on the outside area dismisses the dialog through onClick;
        // setCanceledOnTouchOutside above covers taps outside the window itself.
        outsideArea.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The dialog registers itself with the sheet, so grid taps arrive at onItemClick below and
        // are passed on from there.
        answerSheetView.setItemClickListener(this);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Can be called again while the dialog is open: it rebinds the data and skips show().
     */
    public void showTopics(ArrayList<CommonTopic> topics, ActivityType type, HashMap<String, CommonHomeworkConfig> configMap) {
        updateSubmitVisibility(type);
        answerSheetView.setData(topics, type, configMap);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Only the STUDY activity type gets a submit button, and every other type hides it.
     * setSubmitVisible can override this choice until the next showTopics.
     */
    private void updateSubmitVisibility(ActivityType type) {
        if (type == ActivityType.STUDY) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置提交按钮是否显示
     *
     * @param visible 是否显示
     */
    public void setSubmitVisible(boolean visible) {
        if (visible) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AssignmentResources.Id.answer_sheet_outside) {
            dismiss();
        } else if (id == AssignmentResources.Id.answer_sheet_submit) {
            // isAllAnswered rechecks every topic on each press. When the check fails, a 2000 ms
            // toast asks the user to answer all topics first.
            if (answerSheetView.isAllAnswered() && submitListener != null) {
                submitListener.onSubmit();
            } else {
                CustomToast.show2(context, "请回答所有题目后再提交", 2000);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no item listener set, grid taps are ignored; the dialog stays open either way.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Implemented by the caller to perform the actual submission once the answer check passes.
     */
    public static interface SubmitListener {
        public void onSubmit();
    }
}
