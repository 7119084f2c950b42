// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

public class CommConfig {

    private static final CommConfig INSTANCE = new CommConfig();

    /** The signed-in community user (none until the community SDK logs in, which it never does here). */
    public CommUser loginedUser;

    public static CommConfig getConfig() {
        return INSTANCE;
    }
}
