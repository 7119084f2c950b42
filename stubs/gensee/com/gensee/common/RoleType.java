// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.common;

/** Role flags of a live room member; a member's role value may combine several. */
public class RoleType {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_PANELIST = 4;

    public static boolean isHost(int role) {
        return (role & ROLE_HOST) != 0;
    }

    public static boolean isPresentor(int role) {
        return (role & ROLE_PRESENTOR) != 0;
    }

    public static boolean isPanelist(int role) {
        return (role & ROLE_PANELIST) != 0;
    }
}
