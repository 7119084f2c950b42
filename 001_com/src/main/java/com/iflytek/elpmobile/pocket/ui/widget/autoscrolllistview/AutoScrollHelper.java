/*
 * Scrolls a ListView without end: each handled message moves it 8 pixels with smoothScrollBy and
 * queues the next message 20 ms later, so one message starts a self-renewing loop that lasts until
 * onPause clears the handler queue.
 */
package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

public class AutoScrollHelper implements Handler.Callback{

    private static final int DELAYMILLIS_TIME = 20;
    private static final int AUTO_SCROLL_WHAT = 200;
    private static final int STEP = 8;

    private ListView mListView;
    private Handler mHandler;

    public AutoScrollHelper(ListView listView){
        mListView = listView;
        mHandler = new Handler(this);
    }

    public void startScroll() {
        mHandler.sendEmptyMessage(AUTO_SCROLL_WHAT);
    }

    public void onResume(){
        startScroll();
    }

    public void onPause(){
        // Removing all messages with a null token breaks the loop, and onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.mListView.smoothScrollBy(STEP, 0);
        mHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, DELAYMILLIS_TIME);
        return true;
    }
}
