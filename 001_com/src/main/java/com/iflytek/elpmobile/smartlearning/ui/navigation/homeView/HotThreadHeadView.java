package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;

/**
 * The title row above the home screen's hot threads; its "more" link asks the main screen
 * (message 3003) to open the community tab. It holds no data.
 */
public class HotThreadHeadView extends HomeHeaderBaseView {

    public HotThreadHeadView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.head_home_hot_thread_header_layout, this);
        View more = findViewById(R.id.more_txt);
        if (more != null) {
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.what = 3003;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1004", null);
                }
            });
        }
    }

    @Override
    public void loadCachedData() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
