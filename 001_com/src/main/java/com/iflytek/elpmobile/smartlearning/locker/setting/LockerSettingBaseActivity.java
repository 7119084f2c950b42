/*
 * Shared base for the locker setting screens. It inflates a common layout holding a back button, a
 * title and a content container, and it closes the screen when back is tapped. Subclasses must
 * call super.onCreate before they use contentLayout or setTitleText, and must call super.onClick
 * so the back button keeps working.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class LockerSettingBaseActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    protected LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.locker_settings_activity);

        backButton = (ImageView) findViewById(R.id.mBackButton);
        titleView = (TextView) findViewById(R.id.mTitleText);
        contentLayout = (LinearLayout) findViewById(R.id.mContentLayout);

        backButton.setOnClickListener(this);
    }

    protected final void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
