/*
 * Read-only holder of room sign-in data. It has no setters, so Gson fills the zbptAppId, bsign and
 * t fields straight from the matching JSON keys.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt;

import java.io.Serializable;

public class AuthenticationParams implements Serializable {
    private String zbptAppId;
    private String bsign;
    private long t;
    public String getSign() {
        return this.bsign;
    }
    public long getTime() {
        return this.t;
    }
    public String getAppId() {
        return this.zbptAppId;
    }
}
