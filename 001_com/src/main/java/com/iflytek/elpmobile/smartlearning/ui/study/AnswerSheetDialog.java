package com.iflytek.elpmobile.smartlearning.ui.study;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * The question screens' answer sheet: one numbered cell per question page (AnswerSheetView); a tap
 * on a cell goes to the item listener (the screen turns to that page). Screens that hand their
 * answers in show the finish button, which tells the screen the set is done (onStudyFinished);
 * collection, parse and card screens show the sheet only.
 */
public class AnswerSheetDialog extends Dialog implements View.OnClickListener {
    private final AnswerSheetView answerSheetView;
    private final TextView finishButton;
    private final LinearLayout rootLayout;
    private VideoLengthTask finishListener;

    public AnswerSheetDialog(BaseQuestionActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("答题卡");
        title.setTextSize(18);
        rootLayout.addView(title);

        answerSheetView = new AnswerSheetView(activity, null);
        rootLayout.addView(answerSheetView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        finishButton = new TextView(activity);
        finishButton.setText("提交");
        finishButton.setTextSize(16);
        finishButton.setPadding(padding, padding / 2, padding, padding / 2);
        finishButton.setOnClickListener(this);
        rootLayout.addView(finishButton);
        setContentView(rootLayout);
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemClickListener(BaseQuestionActivity activity) {
        answerSheetView.setItemClickListener(activity);
    }

    /** The screen told when the student finishes the set from the sheet. */
    public void setOnDismissListener(BaseQuestionActivity activity) {
        finishListener = activity;
    }

    public void show(ArrayList<AccessoryInfo> accessories, ActivityType type) {
        boolean handsIn = type == ActivityType.Study || type == ActivityType.HomeWork
                || type == ActivityType.Summary || type == ActivityType.KnowledgePass
                || type == ActivityType.PK;
        finishButton.setVisibility(handsIn ? View.VISIBLE : View.GONE);
        boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
        rootLayout.setBackgroundColor(getContext().getResources().getColor(
                isDayMode ? R.color.ice_white : R.color.nightmode_tool_bg));
        answerSheetView.updateSheet(accessories, type);
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == finishButton && finishListener != null) {
            finishListener.onStudyFinished();
        }
    }
}
