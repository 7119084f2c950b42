/*
 * A plain screen with a head view for exporting the error book, opened through the static start
 * method, which builds an explicit Intent and launches it on the given context. onCreate sets the
 * layout, and initViews sets the head view's fixed title, mode and back listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.R;

public class ErrorBookExportActivity extends BaseActivity {

    public ErrorBookExportActivity() {

    }
    /**
     * Callers only need a Context; the Intent is built and started here, so no extras are sent.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, ErrorBookExportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.error_book_export_activity);

        initViews();
    }

    private void initViews() {

        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("错题导出");
        headView.setMode(View.GONE);
        headView.setHeadListener(new ExportBackListener(this));

    }

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 86;
    }
}
