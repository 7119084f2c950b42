/*
 * A home-screen section header that inflates its layout into itself at full width. Tapping its
 * "more" text posts a message to MainActivity through the framework manager and reports a
 * home-module analytics event. Its data and lifecycle hooks are empty, so it adds no state of its
 * own.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.home;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;

public class HotThreadHeadView extends BaseHomeView {

    public HotThreadHeadView(Context context, String tag) {
        super(context,tag);
    }
    @Override
    public void initView() {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(itemParams);
        // Passing this as the root attaches the inflated layout directly to this view.
        LayoutInflater.from(mContext).inflate(R.layout.head_home_hot_thread_header_layout,this);
        findViewById(R.id.more_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // message handled by MainActivity
                Message msg = Message.obtain();
                // The receiver tells messages apart by what, so this value must match what
                // MainActivity expects.
                msg.what = 3003;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class,msg);
                // The click is reported after the message is sent, with event id "1004" under the
                // HOME module and no extra data.
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1004",null);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }


}
