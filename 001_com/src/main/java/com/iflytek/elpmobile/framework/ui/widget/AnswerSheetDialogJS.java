/*
 * Same dialog shell as AnswerSheetDialog, but it is fed a String array of answers through
 * AnswerSheetViewJS instead of accessory objects, and it has no day-mode flag for the view.
 * showAnswers records the activity type, updates the finish button, passes the answers and type to
 * the view, shows the dialog if hidden and applies day or night colors, now including the tool
 * bar. The back button dismisses the dialog, and grid taps are relayed to the caller's item
 * listener. The finish button asks the view isComplete; it reaches submitListener only through a
 * confirmation dialog, or shows a toast for Summary and Vacation.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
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

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.dialog.MessageBox.Command;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * 答题卡样式的Dialog
 *
 */
public class AnswerSheetDialogJS extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private AnswerSheetViewJS answerSheetView;
    private TextView finishButton;
    private LinearLayout backButton;
    private AnswerSheetDialogJSSubmitListener submitListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private ActivityType activityType;
    Context context;

    public AnswerSheetDialogJS(Context context) {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // Must precede initViews, because window features cannot be requested after
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * 初始化对话界面
     */
    private void initViews() {
        setContentView(R.layout.answer_sheet_dialog_js);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation); // 添加动画
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        answerSheetView = (AnswerSheetViewJS) findViewById(R.id.answer_sheet_view);
        // This view's registration method is setItemClickListener; taps return to onItemClick
        // below before reaching the caller.
        answerSheetView.setItemClickListener(this);
        finishButton = (TextView) findViewById(R.id.btn_finished);
        finishButton.setOnClickListener(this);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    /**
     * 作答完成的回调函数
     */
    public void setSubmitListener(AnswerSheetDialogJSSubmitListener listener) {
        submitListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 显示答题卡
     * 根据传递的类型设置提交按钮的显隐
     */
    public void showAnswers(String[] answers, ActivityType type) {
        activityType = type;
        updateFinishButton(activityType);
        // The type is stored and applied to the button before the answers are handed over; an
        // already visible dialog is only refreshed, not shown again.
        answerSheetView.setAnswers(answers, type);
        if (!isShowing()) {
            show();
        }

        // 根据白天/夜晚模式，调整背景色
        applyTheme();
    }

    @SuppressLint("NewApi")
    private void applyTheme() {
        // Defaults to day mode when the preference is unset. Each branch sets every themed view,
        // including toolLayout, so switching modes in either direction fully replaces the previous
        // colors.
        boolean isDay = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        if (isDay) {
            rootLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.day_mode_white_bg));
            backButton.setAlpha(1f);
            toolLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.subj_title));
            answerSheetView.setBackgroundColor(context.getResources().getColor(
                    R.color.day_mode_white_bg));
            finishButton.getBackground().setAlpha(255);

        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.night_mode_black_bg));
            backButton.setAlpha(0.3f);
            // Night mode uses a literal ARGB color here instead of a color resource.
            toolLayout.setBackgroundColor(0xFF393939);
            answerSheetView.setBackgroundColor(context.getResources().getColor(
                    R.color.night_mode_black_bg));

            // Half alpha dims the button in night mode; the day branch restores 255.
            finishButton.getBackground().setAlpha(128);
        }
    }

    /**
     * 根据接受的类型设置提交按钮显隐藏
     */
    private void updateFinishButton(ActivityType activityType) {
        // Visibility can depend on the button's prior state. The five listed types show the
        // button, Study shows it only if it was GONE, and any other type, null included, hides it
        // if visible. For example, Study on a button left GONE by an earlier Parse call becomes
        // VISIBLE.
        if (activityType == ActivityType.HomeWork
                || activityType == ActivityType.Summary
                || activityType == ActivityType.Vacation
                || activityType == ActivityType.KnowledgePass
                || activityType == ActivityType.PK) {
            finishButton.setVisibility(View.VISIBLE);
        } else if (activityType != ActivityType.Study
                && (finishButton.getVisibility() == View.VISIBLE)) {
            finishButton.setVisibility(View.GONE);
        } else if (activityType == ActivityType.Study
                && finishButton.getVisibility() == View.GONE) {
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            dismiss();
        } else if (viewId == R.id.btn_finished) {
            // 试题全部完成
            if (answerSheetView.isComplete()) {
                // Even a complete sheet is submitted only after this confirmation, which reuses
                // the str_video_notfinish_submit text; the listener is called from its command,
                // and only if it is set.
                MessageBox.createDialog(context, "提醒", "确定", "取消",
                        context.getResources().getString(R.string.str_video_notfinish_submit),
                        new Command() {
                            @Override
                            public void commandHandler() {
                                if (submitListener != null) {
                                    submitListener.onSubmit();
                                }
                            }
                        }, null);
            } else if (activityType == ActivityType.Summary || activityType ==
                    ActivityType.Vacation) {
                // Summary and Vacation refuse an incomplete submit; other types fall through to
                // the confirmation below.
                CustomToast.showToast(context, "请回答所有题目后再提交", 2000);

            } else {
                // 试题未全部完成
                Command commandYes = new Command() {

                    @Override
                    public void commandHandler() {
                        if (submitListener != null) {
                            submitListener.onSubmit();
                        }
                    }
                };
                // Empty, so the cancel choice submits nothing.
                Command commandCancel = new Command() {

                    @Override
                    public void commandHandler() {
                    }
                };

                boolean isDay = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
                // Labels go confirm then cancel, with commandYes then commandCancel in the same
                // order; this is the reverse of AnswerSheetDialog, so keep each label paired with
                // its command.
                MessageBox
                        .showImageDialog(
                                this.context,
                                R.drawable.question_dialog_cancel,
                                "您还有题目未做完，确定交卷吗？",
                                "确定", "取消",
                                isDay, commandYes,
                                commandCancel);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 将点击监听返回给外部(AnswerSheetDialog监听跳转到哪一题)
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * 做完试题后点击提交时的回调函数
     */
    public interface AnswerSheetDialogJSSubmitListener {
        /**
         * Invoked only from a confirmation command in onClick.
         */
        void onSubmit();
    }

}
