/*
 * Shows the first MVP test screen and relies on MvpActivity for the presenter's lifecycle and the
 * loading dialog. One button asks the presenter for data, and the result returns through the View2
 * callbacks. Another button opens TestMvp2Activity.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class TestMvpActivity extends MvpActivity implements TestMvpContract.View2 {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TestMvpActivity.class));
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        // Each call builds a fresh TestMvpPresenter and keeps no reference to it here; the
        // activity reaches it later through the inherited getPresenter.
        return newPresenter();
    }

    private TextView dataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mvp_layout);

        dataView = (TextView) findViewById(R.id.txt_show_data);

        // getPresenter returns the base type, so the handler casts it to TestMvpContract.Presenter
        // to reach requestData2. The presenter then calls showLoading, and later showData or
        // showError.
        findViewById(R.id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestMvpContract.Presenter) getPresenter()).requestData2(TestMvpActivity.this, "112212");
            }
        });
        findViewById(R.id.txt_go_to_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestMvp2Activity.launch(TestMvpActivity.this);
            }
        });
    }

    @NonNull
    public TestMvpContract.Presenter newPresenter() {
        return new TestMvpPresenter();
    }

    @Override
    public void showLoading() {
        // mLoadingDialog is inherited from MvpActivity, and its style is set again before each
        // show.
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show("数据获取中...");
    }

    @Override
    public void showData(String data) {
        dataView.setText(data);
        dataView.setTextColor(getResources().getColor(R.color.subject_color));
    }

    @Override
    public void showError(int errorCode, String data) {
        dataView.setText(data);
        dataView.setTextColor(Color.RED);
        // Besides turning the text red, the message also appears as a toast; errorCode is not
        // used.
        CommonUtils.showToast(getBaseContext(), data);
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    /**
     * These lifecycle overrides only call the superclass, so MvpActivity's handling runs
     * unchanged.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
