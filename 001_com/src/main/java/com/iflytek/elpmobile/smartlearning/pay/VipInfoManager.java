package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

import org.json.JSONObject;

/**
 * The user's VIP info (level, begin and end time, hidden), kept in UserInfo. Asking for it answers
 * at once from what is held, unless a fresh copy is wanted (force) or none was fetched yet; a
 * refresh always fetches it. The callback (may be null) is told when it is there.
 */
public class VipInfoManager {

    private static final VipInfoManager INSTANCE = new VipInfoManager();

    private boolean fetched;

    private VipInfoManager() {
    }

    public static VipInfoManager getInstance() {
        return INSTANCE;
    }

    public void requestVipInfo(boolean force, VipInfoCallback callback) {
        if (fetched && !force) {
            if (callback != null) {
                callback.onVipInfoLoaded(UserInfo.getInstance().mVipInfo);
            }
        } else {
            fetch(callback, false);
        }
    }

    public void requestVipStatus(boolean force, VipInfoCallback callback) {
        requestVipInfo(force, callback);
    }

    public void refreshVipInfo(boolean force, VipInfoCallback callback) {
        fetch(callback, true);
    }

    public void refresh(boolean force, VipInfoCallback callback) {
        fetch(callback, true);
    }

    private void fetch(final VipInfoCallback callback, final boolean refreshed) {
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.getVipInfo(UserInfo.getInstanceToken(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                UserInfo$VIPInfo info = parse(result);
                if (info != null) {
                    UserInfo.getInstance().mVipInfo = info;
                    fetched = true;
                }
                tell(callback, refreshed);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                tell(callback, refreshed);
            }
        });
    }

    private static void tell(VipInfoCallback callback, boolean refreshed) {
        if (callback == null) {
            return;
        }
        if (refreshed) {
            callback.onVipInfoRefreshed();
        } else {
            callback.onVipInfoLoaded(UserInfo.getInstance().mVipInfo);
        }
    }

    private static UserInfo$VIPInfo parse(Object result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result.toString());
            UserInfo$VIPInfo info = new UserInfo$VIPInfo();
            info.vipLevel = json.optInt("vipLevel");
            info.vipBeginTime = json.optLong("vipBeginTime");
            info.vipEndTime = json.optLong("vipEndTime");
            info.hidden = json.optBoolean("hidden");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
