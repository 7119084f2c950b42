/*
 * A base activity shared by the locker setting screens. It sets a layout holding a head bar and a
 * row container that subclasses fill, wires the head's left button to goBack, and gives an empty
 * onClick so subclasses can register the activity as row listener and call super.
 */
package com.iflytek.elpmobile.study.locker.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class LockerSettingBaseActivity extends Activity implements View.OnClickListener
{
    private HeadView headView;
    /**
     * Assigned in onCreate; subclasses may add rows only after calling super.onCreate.
     */
    protected LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.study_lib_activity_locker_setting_base);

        headView = (HeadView) findViewById(AppResources.IdRes.head_view);
        headView.setListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                goBack();
            }

            @Override
            public void onRightViewClick(View rightFuncView, View menu) {

            }
        });

        container = (LinearLayout) findViewById(AppResources.IdRes.locker_container);
    }

    protected void setHeadTitle(String title)
    {
        headView.setTitle(title);
    }

    /**
     * Closes the screen when the head's back button is pressed; subclasses may override it.
     */
    protected void goBack()
    {
        finish();
    }

    /**
     * Left empty so subclass overrides can call super safely.
     */
    @Override
    public void onClick(View v)
    {

    }
}
