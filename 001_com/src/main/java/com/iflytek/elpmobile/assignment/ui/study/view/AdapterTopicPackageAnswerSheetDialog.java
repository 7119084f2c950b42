/*
 * Shows an answer sheet as a full-screen, top-anchored dialog that wraps an
 * AdapterTopicPackageAnswerSheetView. showAnswerSheet passes the topic list to that view, sets
 * whether the finish button appears, shows the dialog if needed and applies day or night colours.
 * Grid taps go from the view to this dialog and then to the listener set through
 * setItemClickListener. The finish button asks the view whether every required topic is answered,
 * then either calls the finished listener or shows a toast.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

public class AdapterTopicPackageAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Context context;
    private RelativeLayout toolLayout;
    private LinearLayout rootLayout;
    private TextView finishButton;
    private LinearLayout backButton;
    private AdapterTopicPackageAnswerSheetView answerSheetView;
    private OnFinishedListener finishedListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public AdapterTopicPackageAnswerSheetDialog(Context context) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // The no-title feature has to be requested before initViews calls setContentView, because
        // Android rejects window features requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.assignment_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnswerSheetAnimation);
        dialogWindow.setGravity(Gravity.TOP);
        // Stretches the window to the full screen width and height.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rootLayout = (LinearLayout) this.findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) this.findViewById(R.id.tool_layout);
        answerSheetView = (AdapterTopicPackageAnswerSheetView) findViewById(R.id.answer_sheet_view);
        // The dialog registers itself with the view, so grid taps reach onItemClick below and are
        // forwarded from there.
        answerSheetView.setItemClickListener(this);

        finishButton = (TextView) this.findViewById(R.id.btn_finished);
        finishButton.setOnClickListener(this);

        backButton = (LinearLayout) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    /**
     * 设置完成按钮监听器
     */
    public void setFinishedListener(OnFinishedListener itemClickListener) {
        this.finishedListener = itemClickListener;
    }

    /**
     * 设置题目点击监听器
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据并显示
     */
    public void showAnswerSheet(ArrayList<TopicDetail> topics, boolean isSubmit){
        // The flag works in reverse for the button: when isSubmit is true the finish button is
        // gone, and when it is false the button shows.
        setFinishButtonVisible(isSubmit);
        // Data goes in before show, so the required-answer check and the grid are current by the
        // time the user can tap finish.
        answerSheetView.setTopics(topics, isSubmit);
        if (!isShowing()) {
            show();
        }

        // Colours are reapplied on every call, so a mode switched since the last showing takes
        // effect.
        applyDayNightMode();
    }

    @SuppressLint("NewApi")
    private void applyDayNightMode(){
        // Reads the stored mode each time, with day mode as the default when no value is stored.
        boolean isDayMode = PrefsStore.getBoolean3(
                "key_current_question_mode_is_day_mode", true);

        if (isDayMode) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.day_mode_white_bg));
            backButton.setAlpha(1.0f);
            answerSheetView.setBackgroundColor(context.getResources().getColor(R.color.day_mode_white_bg));
            finishButton.getBackground().setAlpha(255);
        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_mode_black_bg));
            backButton.setAlpha(0.3f);
            answerSheetView.setBackgroundColor(context.getResources().getColor(R.color.night_mode_black_bg));
            finishButton.getBackground().setAlpha(128);
        }
    }

    private void setFinishButtonVisible(boolean isSubmit) {
        if (!isSubmit) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id =  view.getId();
        if (id == R.id.btn_back) {
            dismiss();
        } else if(id == R.id.btn_finished) {
            // The check uses the result of the view's last setTopics. This method does not dismiss
            // the dialog after onFinished.
            if (answerSheetView.isAllAnswered()) {
                if (finishedListener != null) {
                    finishedListener.onFinished();
                }
            } else{
                CustomToast.showToast(context, "请回答所有题目后再提交", 2000);
            }
        }
    }
    public interface OnFinishedListener {
        public void onFinished();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps on grid cells are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

}
