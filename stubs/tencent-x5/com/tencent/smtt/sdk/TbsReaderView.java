// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): hands on to android.webkit where it can;
// the X5 document reader: no reader core here, so no file type can be opened and the view stays empty.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** 没有阅读内核，任何类型都不能打开 */
    public boolean preOpen(String fileType, boolean download) {
        return false;
    }

    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }
}
