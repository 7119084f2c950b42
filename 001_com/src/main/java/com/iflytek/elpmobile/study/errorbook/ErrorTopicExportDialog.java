/*
 * Shows a dialog-styled screen after an error-book export. onCreate binds the layout's views,
 * sizes the container to a fraction of the screen width and fills in fixed texts. onClick either
 * dismisses the screen or opens the export history screen. The message text includes
 * ErrorTopicExporter.exportDir, which is read at the moment the texts are bound.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

public class ErrorTopicExportDialog extends Activity implements View.OnClickListener{

	private TextView titleText;
	private RelativeLayout container;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView messageText;
	
	@Override
	@RequiresApi(api = 11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the window does not dismiss it, so only the two buttons end the screen.
		setFinishOnTouchOutside(false);
		setContentView(AppResources.LayoutRes.activity_locker_setting_subject);
		titleText = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_title);
		container = (RelativeLayout)findViewById(AppResources.IdRes.locker_subject_setting_container);
		confirmButton = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_btn_confirm);
		cancelButton = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_btn_cancel);
		messageText = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_err);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// dialog width is 72% of the screen width
		ViewGroup.LayoutParams params = container.getLayoutParams();
		// Example: on a 1080 px wide screen the container becomes (int)(1080 × 0.72) = 777 px.
		params.width = (int) (DensityUtils.getScreenWidth() *0.72f);
		container.setLayoutParams(params);
		int padding = getResources().getDimensionPixelSize(AppResources.DimenRes.px40);
		messageText.setPadding(padding, 0, padding, 0);

		// Runs only after every view field is assigned, because bindTexts dereferences them.
		bindTexts();
	}

	private void bindTexts() {
		titleText.setText("错题导出完成");
		messageText.setText("错题本已成功导出，文件在" + ErrorTopicExporter.exportDir + "目录下");
		confirmButton.setText("立即查看");
		cancelButton.setText("稍后再看");
	}
	
	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == confirmButton){
			Intent intent = new Intent(this, ErrorTopicExportHistoryActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a history screen already in the task and drops
			// anything above it, instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			// Finishing here keeps the dialog from reappearing when the user presses back from the
			// history screen.
			finish();
		}
	}
	
}
