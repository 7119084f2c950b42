/*
 * Loads two configurations in order and then reports a single result. First it loads the robot
 * config through ConfigGetter, unless UserConfig already holds a first value other than -1. Then
 * it loads the user config, unless UserConfig already has a server time string. A fully cached
 * call therefore reports success at once on the caller's thread, and a failure in either request
 * ends the chain with onFailed.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

public class ZhixuebaoWholeModel {
    public void getConfig(Context context, ConfigGetter.BaseConfigListener listener) {
        getRobotConfig(context, listener);
    }

    private void getRobotConfig(final Context context, final ConfigGetter.BaseConfigListener listener) {
        // With a null listener and a cached robot config nothing runs at all. With no cache the
        // request is still made, but its result is dropped.
        if(UserConfig.getInstance().getSobotFirstConfig() != -1){
            if(null != listener) {
                getUserConfig(context, listener);
            }
        }else{
            ConfigGetter.getRobotConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    if(null != context && null != listener) {
                        getUserConfig(context, listener);
                    }
                }

                @Override
                public void onFailed() {
                    if(null != context && null != listener) {
                        listener.onFailed();
                    }
                }
            });
        }
    }


    private void getUserConfig(final Context context, final ConfigGetter.BaseConfigListener listener) {
        if(!TextUtils.isEmpty(UserConfig.getInstance().getServerCurTime())) {
            // listener is non-null here because both callers check it before calling.
            listener.onSuccess();
        }else{
            ConfigGetter.getUserConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    if(null != context) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailed() {
                    if(null != context && null != listener) {
                        listener.onFailed();
                    }
                }
            });
        }
    }

}
