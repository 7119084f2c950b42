package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/** The server's clock at login (ms) (parsed with Gson from the user info). */
public class ServerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long curServerTime;

    public long getCurServerTime() {
        return curServerTime;
    }
}
