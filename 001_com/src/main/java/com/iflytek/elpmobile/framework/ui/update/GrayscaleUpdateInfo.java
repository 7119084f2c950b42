/*
 * Holds the update record that Gson parses from the check response's "data" object. UpdateChecker
 * copies its download path, version, secret key and memo into an UpdateInfo, treats upPolicy 10 as
 * a forced update, and compares loginOutStatus with the user's login state.
 */
package com.iflytek.elpmobile.framework.ui.update;

import java.io.Serializable;

public class GrayscaleUpdateInfo implements Serializable {
    private String downloadPath;
    private String memo;
    private String newVersion;
    private String policy;
    private String secretKey;
    private int upPolicy;
    /**
     * Gson uses the implicit no-argument constructor, so "1" stays when the JSON has no
     * loginOutStatus; parseLoginScopedInfo reads "1" as applying only to logged-out users.
     */
    private String loginOutStatus = "1";

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getUpPolicy() {
        return upPolicy;
    }

    public void setUpPolicy(int upPolicy) {
        this.upPolicy = upPolicy;
    }

    public String getLoginOutStatus() {
        return loginOutStatus;
    }

    public void setLoginOutStatus(String loginOutStatus) {
        this.loginOutStatus = loginOutStatus;
    }
}
