/*
 * Shows a full-screen answer sheet, pinned to the top of the window, around a
 * CommonAnswerSheetView, and passes its button and item taps on to the caller. Callers register a
 * SubmitListener and an item listener first, then call showSheet whenever the topics change.
 * showSheet reloads the sheet and opens the dialog only if it is hidden. The finish button is
 * visible only for the STUDY activity type, unless setFinishButtonVisible changes it afterwards.
 * Submitting is gated in onClick by whether every topic is completed, read together with the
 * requireAllAnswered flag.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private TextView finishButton;
    private LinearLayout backButton;
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private CommonAnswerSheetView answerSheetView;
    private AdapterView.OnItemClickListener itemClickListener;
    private SubmitListener submitListener;
    /**
     * The constructor always overwrites this default, so the initializer only matters before
     * construction ends.
     */
    private boolean requireAllAnswered = true;

    public interface SubmitListener {
        void onSubmit();
    }

    /**
     * requestWindowFeature runs before initViews because Android only accepts window features
     * before setContentView adds content.
     */
    public AnswerSheetDialog(Context context, boolean requireAllAnswered) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        this.requireAllAnswered = requireAllAnswered;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.assignment_common_answer_sheet_dialog);
        // The window is forced to MATCH_PARENT in both directions with TOP gravity, so the
        // transparent dialog style covers the whole screen and the animation style plays from the
        // top.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView titleView = (TextView)findViewById(R.id.txt_title);
        titleView.getPaint().setFakeBoldText(true);

        rootLayout =(LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout)findViewById(R.id.tool_layout);

        answerSheetView = (CommonAnswerSheetView)findViewById(R.id.answer_sheet_view);
        finishButton =(TextView) findViewById(R.id.btn_finished);
        backButton =(LinearLayout) findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        answerSheetView.setOnItemClickListener(this);
    }

    public void setSubmitListener(SubmitListener listener) {
        submitListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Finish-button visibility is set before the data is loaded, so a sheet that is already open
     * is refreshed in place rather than shown again.
     */
    public void showSheet(ArrayList<CommonTopic> topics, StudyUtils.ActivityType activityType,
                           HashMap<String, CommonHomeworkConfig> configMap) {
        updateFinishVisibility(activityType);
        answerSheetView.setData(topics, activityType, configMap);
        if (!isShowing()) {
            show();
        }
    }

    private void updateFinishVisibility(StudyUtils.ActivityType activityType) {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    /**
     * This overrides the choice made by updateFinishVisibility, but only until the next showSheet
     * call resets it from the activity type.
     */
    public void setFinishButtonVisible(boolean visible) {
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
            // When the flag is false, an incomplete sheet opens a confirm dialog whose confirm
            // command submits, while a complete sheet submits at once. When the flag is true,
            // submitting needs every topic completed, and otherwise a toast is shown for 2000 ms.
            if (!requireAllAnswered) {
                if (!answerSheetView.isAllCompleted()) {
                    MessageBox.createDialog(
                            context,
                            "提示",
                            "取消",
                            "确认",
                            "您还有题目未做完，确认提交吗?",
                            null,
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    if (submitListener != null) {
                                        submitListener.onSubmit();
                                    }
                                }
                            });
                } else {
                    if (submitListener != null) {
                        submitListener.onSubmit();
                    }
                }
            } else {
                if (answerSheetView.isAllCompleted() && submitListener != null) {
                    submitListener.onSubmit();
                } else {
                    CustomToast.showToast(context, "请回答所有题目后再提交", 2000);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
