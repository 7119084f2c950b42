/*
 * Shows the role choice layout and uses this activity as the single click listener for its back
 * and confirm controls; start opens it with a plain intent and no extras.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;

public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private Button confirmButton;


    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseRoleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_choose_role);
        initViews();
    }

    /**
     * Both views are looked up after setContentView in onCreate, so their ids must exist in that
     * layout.
     */
    private void initViews() {

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        confirmButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the back control closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }

    }
}
