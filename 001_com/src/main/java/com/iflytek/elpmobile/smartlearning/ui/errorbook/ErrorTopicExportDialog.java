/*
 * An activity shown as a title-less dialog window that reports a finished export, reusing another
 * screen's layout with its own texts. Confirm opens the export history screen and closes this one,
 * while cancel only closes it.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ScreenUtils;
import com.iflytek.elpmobile.smartlearning.R;

/**
 * Description:错题本导出Dialog
 */
public class ErrorTopicExportDialog extends Activity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout containerLayout;
    private TextView errorText;
    private TextView confirmButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the window, so one of the two buttons must be used.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_locker_setting_subject);

        titleView = (TextView) findViewById(R.id.locker_subject_setting_title);
        containerLayout = (RelativeLayout) findViewById(R.id.locker_subject_setting_container);
        confirmButton = (TextView) findViewById(R.id.locker_subject_setting_btn_confirm);
        cancelButton = (TextView) findViewById(R.id.locker_subject_setting_btn_cancel);
        errorText = (TextView) findViewById(R.id.locker_subject_setting_err);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        // The container is 72% of the screen width, truncated: a 1080 px screen gives 777.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.72f);
        containerLayout.setLayoutParams(layoutParams);

        int margin = getResources().getDimensionPixelSize(R.dimen.px40);
        errorText.setPadding(margin, 0, margin, 0);

        initTexts();
    }

    private void initTexts(){
        titleView.setText("错题导出完成");
        errorText.setText("错题本已成功导出，文件在" + ExportConfig.EXPORT_DIR + "目录下");
        confirmButton.setText("立即查看");
        cancelButton.setText("稍后再看");
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so they are told apart by reference.
        if(v == cancelButton){
            finish();
        }else if(v == confirmButton){
            Intent intent = new Intent(this, ErrorTopicExportHistoryActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing history screen in the task is brought
            // forward, anything above it is cleared, and it receives the intent through
            // onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
