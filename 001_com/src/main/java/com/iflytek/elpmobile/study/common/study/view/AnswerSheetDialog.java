/*
 * Shows a full-screen answer-sheet dialog around a CommonAnswerSheetView and turns its back,
 * finish and item taps into callbacks. A caller sets the submit and item-click listeners, then
 * calls showAnswerSheet. That call sets the finish button's visibility from the activity type,
 * binds the topics into the sheet view and shows the dialog if it is not already showing. Tapping
 * finish asks the sheet view whether it can submit. The requireAllAnswered flag given at
 * construction decides whether an incomplete sheet is refused with a toast or only needs
 * confirming before the submit listener runs.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.dialog.MessageBox.Command;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerSheetDialog extends Dialog implements View.OnClickListener, OnItemClickListener {

	public interface OnSubmitListener {
		void onSubmit();
	}

	private CommonAnswerSheetView answerSheetView;
	private TextView finishButton;
	private LinearLayout backButton;
	private RelativeLayout toolLayout;
	private LinearLayout rootLayout;

	private Context context;
	/**
	 * When true, finishing is refused until the sheet view reports it can submit. When false, an
	 * incomplete sheet only brings up a confirmation dialog. The constructor always overwrites
	 * this default.
	 */
	private boolean requireAllAnswered = true;

	public AnswerSheetDialog(Context context, boolean requireAllAnswered) {

		super(context, R.style.MTransparentDialog);

		this.context = context;
		this.requireAllAnswered = requireAllAnswered;

		// Must run before initViews calls setContentView, because Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private OnSubmitListener submitListener;
	private OnItemClickListener itemClickListener;

	private void initViews() {

		setContentView(R.layout.paper_common_answer_sheet_dialog);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.setWindowAnimations(R.style.AnswerSheetAnimation);
		window.setGravity(Gravity.TOP);
		// The window fills the screen, is attached to the top edge and uses the
		// AnswerSheetAnimation style for entering and leaving.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		TextPaint tp = txt_title.getPaint();
		tp.setFakeBoldText(true);

		rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
		toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);

		answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
		finishButton = (TextView) findViewById(R.id.btn_finished);
		backButton = (LinearLayout) findViewById(R.id.btn_back);

		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		answerSheetView.setItemClickListener(this);
	}

	public void setSubmitListener(OnSubmitListener listener) {

		submitListener = listener;
	}

	public void setItemClickListener(OnItemClickListener listener) {

		itemClickListener = listener;
	}

	/**
	 * Can be called again while the dialog is open to rebind new topics; show() only runs when the
	 * dialog is not already visible.
	 */
	public void showAnswerSheet(ArrayList<CommonTopic> topics, StudyUtils.ActivityType activityType, HashMap<String, CommonHomeworkConfig> config) {

		updateFinishVisibility(activityType);

		answerSheetView.bindData(topics, activityType, config);

		if (!this.isShowing()) {
			this.show();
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
	 * Overrides the activity-type rule from updateFinishVisibility, but only until the next
	 * showAnswerSheet call resets it, so call this after showAnswerSheet.
	 */
	public void setFinishVisible(boolean isVisible) {
		if (isVisible) {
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

			// Lenient mode. An incomplete sheet asks "You still have unfinished questions, submit
			// anyway?", and the Command passed last runs the submit listener. A complete sheet
			// submits at once.
			if (!requireAllAnswered) {
				if (!answerSheetView.canSubmit()) {
					MessageBox.createDialog(context, "提示", "取消", "确认", "您还有题目未做完，确认提交吗?", null, new Command() {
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
				// Strict mode: submit only when the sheet can be submitted and a listener exists;
				// otherwise show a two-second toast asking the user to answer every question
				// first.
				if (answerSheetView.canSubmit() && submitListener != null) {
					submitListener.onSubmit();
				} else {
					CustomToast.showToast(context, "请回答所有题目后再提交", 2000);
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Item taps are passed through unchanged, so the listener receives the sheet view's
		// adapter position; with no listener set they are ignored.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
