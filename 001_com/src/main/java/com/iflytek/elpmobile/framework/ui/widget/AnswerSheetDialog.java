/*
 * Shows an answer sheet as a full-screen, top-anchored, titleless dialog around an
 * AnswerSheetView. A caller sets the submit and item listeners, may call setDayMode, and then
 * calls showAnswers. showAnswers records the activity type, updates the finish button, fills the
 * view with the accessories, shows the dialog if hidden and recolors it from the stored day/night
 * preference. Grid taps pass through this dialog to the caller's listener, and the back button
 * dismisses it. The finish button checks the view's answer state and then submits at once, submits
 * after a confirmation, or shows a toast, depending on completeness, video answers and activity
 * type.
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
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

/**
 * 答题卡样式的Dialog
 *
 */
public class AnswerSheetDialog extends Dialog implements View.OnClickListener,
              AdapterView.OnItemClickListener {

  private LinearLayout rootLayout;
  private RelativeLayout toolLayout;
  private AnswerSheetView answerSheetView;
  private TextView finishButton;
  private LinearLayout backButton;
  private AnswerSheetDialogSubmitListener submitListener;
  private AdapterView.OnItemClickListener itemClickListener;
  private ActivityType activityType;
  /**
   * Handed to AnswerSheetView as its parseEnabled flag; it has no effect on colors, which
   * applyTheme reads from PrefsStore.
   */
  private boolean dayMode = true;
  Context context;

  public AnswerSheetDialog(Context context) {
    super(context, R.style.MTransparentDialog);
    this.context = context;
    // Must run before initViews calls setContentView, since Android rejects window features
    // requested after content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    initViews();
  }

  /**
   * 初始化对话界面
   */
  private void initViews() {
    setContentView(R.layout.answer_sheet_dialog);
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    window.setWindowAnimations(R.style.AnswerSheetAnimation); // 添加动画
    window.setGravity(Gravity.TOP);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
    toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
    TextView titleText = (TextView) findViewById(R.id.txt_title);
    titleText.getPaint().setFakeBoldText(true);
    answerSheetView = (AnswerSheetView) findViewById(R.id.answer_sheet_view);
    // Grid taps come back to this dialog first and are relayed to the caller by onItemClick.
    answerSheetView.setOnItemClickListener(this);
    finishButton = (TextView) findViewById(R.id.btn_finished);
    finishButton.setOnClickListener(this);
    backButton = (LinearLayout) findViewById(R.id.btn_back);
    backButton.setOnClickListener(this);
  }

  /**
   * 作答完成的回调函数
   */
  public void setSubmitListener(AnswerSheetDialogSubmitListener listener) {
    submitListener = listener;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * A null Boolean would throw when unboxed; the value is read only by the next showAnswers call.
   */
  public void setDayMode(Boolean dayMode){
    this.dayMode = dayMode;
  }

  /**
   * 显示答题卡
   * 根据传递的类型设置提交按钮的显隐
   */
  public void showAnswers(ArrayList<AccessoryInfo> accessories, ActivityType type) {
    activityType = type;
    // Runs before the view is filled so the button state matches the new type; see
    // updateFinishButton for how the button's prior visibility matters.
    updateFinishButton(activityType);
    answerSheetView.setAccessoriesWithParse(accessories, type, dayMode);
    if (!isShowing()) {
      show();
    }

    // 根据白天/夜晚模式，调整背景色
    applyTheme();
  }

  @SuppressLint("NewApi")
  private void applyTheme() {
    // Defaults to day mode when the preference is unset; alpha 255 is opaque and 128 is roughly
    // half-transparent.
    boolean isDay = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
    if (isDay) {
      rootLayout.setBackgroundColor(context.getResources().getColor(
          R.color.day_mode_white_bg));
      backButton.setAlpha(1f);
      answerSheetView.setBackgroundColor(context.getResources().getColor(
          R.color.day_mode_white_bg));
      finishButton.getBackground().setAlpha(255);

    } else {
      rootLayout.setBackgroundColor(context.getResources().getColor(
          R.color.night_mode_black_bg));
      backButton.setAlpha(0.3f);

      answerSheetView.setBackgroundColor(context.getResources().getColor(
          R.color.night_mode_black_bg));

      finishButton.getBackground().setAlpha(128);
    }
  }

  /**
   * 根据接受的类型设置提交按钮显隐藏
   */
  private void updateFinishButton(ActivityType activityType) {
    // The result can depend on the button's current visibility. The five listed types always show
    // it, and Study shows it only if it was GONE, so an INVISIBLE button stays that way. Any other
    // type, including null, hides a visible button: for example, Parse on a visible button gives
    // GONE.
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
      if (answerSheetView.isAllAnswered()) {
        // 视频试题未完成
        if (!answerSheetView.isVideoAnswerValid()) {
          // 显示提示信息，确认后予以提交
          MessageBox.createDialog(context, "提醒", "确定", "取消",
              context.getResources().getString(R.string.str_video_notfinish_submit),
              new Command() {
                @Override
                public void commandHandler() {
                  // With no submit listener set, confirming does nothing.
                  if (submitListener != null) {
                    submitListener.onSubmit();
                  }
                }
              }, null);
        } else {
          // 视频试题已作答，直接提交
          if (submitListener != null) {
            submitListener.onSubmit();
          }
        }
      } else if (activityType == ActivityType.Summary || activityType ==
          ActivityType.Vacation){
        // Summary and Vacation cannot be submitted with unanswered questions; every other type
        // gets a confirm dialog instead.
        CustomToast.showToast(context, "请回答所有题目后再提交", 2000);

      } else {
        // 试题未全部完成

          Command yes = new Command() {

              @Override
              public void commandHandler() {
                if (submitListener != null) {
                  submitListener.onSubmit();
                }
              }
          };
          // Empty handler: this choice submits nothing.
          Command no = new Command() {

              @Override
              public void commandHandler() {
              }
          };

          boolean isDay = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        // Here the labels are passed cancel then confirm, with the commands in the matching order,
        // no then yes; this is the reverse of AnswerSheetDialogJS, so keep each label paired with
        // its command when editing.
        MessageBox.showImageDialog(context, R.drawable.question_dialog_cancel, "您还有题目未做完，确定交卷吗？", "取消", "确定", isDay, no, yes);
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
  public interface AnswerSheetDialogSubmitListener {
    /**
     * Called only from the finish button path, either directly or from a confirmation command.
     */
    void onSubmit();
  }

}
