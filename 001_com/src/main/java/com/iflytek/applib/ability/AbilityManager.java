package com.iflytek.applib.ability;

import android.content.Context;

import com.iflytek.applib.callback.RequestCallback;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.AppUpdateChecker;

/**
 * Entry point of the app-ability service (grayscale update check). The request goes through
 * {@link AppUpdateChecker}, which posts it to the version-check address of the chosen environment.
 */
public class AbilityManager {

    private static AbilityManager instance;

    private final AppUpdateChecker checker;

    private AbilityManager(AppUpdateChecker checker) {
        this.checker = checker;
    }

    /** @param timeout connect timeout in seconds (30 when not positive); only the first call's value is used */
    public static synchronized AbilityManager getInstance(Context context, int timeout) {
        if (instance == null) {
            instance = new AbilityManager(AppUpdateChecker.getInstance(context, timeout));
        }
        return instance;
    }

    /**
     * Asks the service whether this app version has an update for the given user data.
     *
     * @param environment    release or test server
     * @param channelNo      channel number ("" for none)
     * @param userFieldJson  the user's fields as JSON
     * @param callback       receives the answered request or the failure
     */
    public void request(EnvironmentType environment, String channelNo, String userFieldJson, RequestCallback callback) {
        checker.checkVersion(environment, channelNo, userFieldJson, callback);
    }
}
