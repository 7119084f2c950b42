package com.iflytek.elpmobile.smartlearning.ui.navigation.banner;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppServices;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's banners (position STU_APP_BANNER, as the home page asks them): a screen that shows some is sent
 * message 1001 with the ads in its "banner" list; with none configured it is sent nothing.
 */
public class NavBannerManager {
    private static final String STUDENT_BANNER_CODE = "STU_APP_BANNER";
    private static final NavBannerManager INSTANCE = new NavBannerManager();

    public static NavBannerManager getInstance() {
        return INSTANCE;
    }

    public void requestBanner(final NavRequestListener listener) {
        AppServices.getInstance().getApi().requestBanners(UserManager.getInstance().getToken(), STUDENT_BANNER_CODE,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        List<AdInfo> ads = AdInfo.parseList(String.valueOf(result));
                        if (ads != null && ads.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("banner", new ArrayList<AdInfo>(ads));
                            Message msg = Message.obtain();
                            msg.what = 1001;
                            msg.setData(bundle);
                            listener.SendNavRequestResult(msg);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                    }
                });
    }
}
