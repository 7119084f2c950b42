package com.iflytek.elpmobile.pocketplayer.config;

/**
 * Fixed settings of the live classroom service.
 */
public class KDKTStaticConfig {

    /** Host of the live classroom service; request paths start with "/". */
    public static final String SERVER_HOST_URL = "https://zbpt.learning-hub.example";

    /**
     * Key appended to the sorted request parameters before they are signed. The service's real key
     * is not part of this tree; the local stand-in server does not check signatures.
     */
    public static final String KEY = "";
}
