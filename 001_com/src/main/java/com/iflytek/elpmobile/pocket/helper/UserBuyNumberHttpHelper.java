/*
 * Fetches how many courses the user has bought and reports through BuyNumberCallback: first
 * onLoading with the loading text, then either onCourseNum with the parsed count or onError. The
 * callback is read at each report and every report is skipped while it is null, so set it before
 * calling fetchBuyNumber.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import org.json.JSONObject;

public class UserBuyNumberHttpHelper {

    public void setCallback(BuyNumberCallback callback) {
        this.callback = callback;
    }

    public static interface BuyNumberCallback {

        public void onLoading(String msg);

        public void onError(int error, String msg);

        public void onCourseNum(int courseNum);
    }

    private Context context;

    private BuyNumberCallback callback;

    public UserBuyNumberHttpHelper(Context context) {
        this.context = context;
    }

    public void fetchBuyNumber() {
        String msg = context.getString(R.string.str_p_loading_txt);
        if (callback != null) {
            callback.onLoading(msg);
        }

        AppEngine.getInstance().getNetworkManager().loadBuyCourseNum(
                context,
                new SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        parseCourseNum(obj);
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        // Network failures pass the server's own error code and message straight
                        // to onError.
                        notifyFailure(error, msg);
                    }
                });
    }

    private void parseCourseNum(Object obj) {
        // A null, non-string or empty result is reported as error 100 with the no-data string.
        if (obj != null && obj instanceof String && !TextUtils.isEmpty(obj.toString())) {
            try {
                JSONObject json = new JSONObject(obj.toString());
                // getInt throws when courseNum is missing or not a number, and the catch turns
                // that into the same error 100.
                int rst = json.getInt("courseNum");
                if (callback != null) {
                    callback.onCourseNum(rst);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                notifyFailure(100, context.getString(R.string.str_p_has_no_relative_datas));
            }
        } else {
            notifyFailure(100, context.getString(R.string.str_p_has_no_relative_datas));
        }

    }

    private void notifyFailure(int error, String msg) {
        if (callback != null) {
            callback.onError(error, msg);
        }
    }

}
