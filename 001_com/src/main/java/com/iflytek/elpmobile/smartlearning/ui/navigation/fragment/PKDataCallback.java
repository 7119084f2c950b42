package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/**
 * The number of unanswered PK invitations: the red point on the PK entry shows while there are
 * any.
 */
class PKDataCallback implements NetworkCallback {

    private final MainEnterFragment fragment;

    PKDataCallback(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        int count = 0;
        try {
            count = new JSONObject(String.valueOf(result)).optInt("count");
        } catch (Exception e) {
            count = 0;
        }
        ImageView redPoint = fragment.mNavLayoutRedPoints.get(R.string.main_nav_pk);
        if (redPoint != null) {
            redPoint.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }
}
