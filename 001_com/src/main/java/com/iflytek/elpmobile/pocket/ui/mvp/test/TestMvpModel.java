/*
 * Simulates a slow data request. Each call starts a background thread that sleeps three seconds
 * and then posts the result to the main thread for the listener. Results alternate, starting with
 * failure.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class TestMvpModel implements TestMvpContract.ITestMvpModel {

    public interface OnTestMvpModelListener {
        void onRequestDataSuccess(String data);
        void onRequestDataFailure(int errorCode, String data);
    }

    private OnTestMvpModelListener mOnTestMvpModelListener;

    private int mCount = 0;

    public TestMvpModel(OnTestMvpModelListener listener) {
        mOnTestMvpModelListener = listener;
    }

    @Override
    public void requestData(Context context, String stageId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // mCount is read and increased only on the main thread. The first call
                            // sees 0 and fails, the second sees 1 and succeeds, the third fails
                            // again, and so on.
                            if(mCount ++ % 2 == 1) {
                                mOnTestMvpModelListener.onRequestDataSuccess("获取数据成功");
                            } else {
                                mOnTestMvpModelListener.onRequestDataFailure(-1, "获取数据失败");
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, nothing is posted, so the listener never hears
                    // a result for that call.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    @Override
    public void cancelRequest(Context context) {

    }
}
