package com.iflytek.elpmobile.framework.camare;

// Written from its callers.
public class JPEGConfiguration {

    public com.iflytek.elpmobile.framework.camare.PhotoParams defaultParams;

    public static final String PIC_PATH = "pic_path";

    public static com.iflytek.elpmobile.framework.camare.JPEGConfiguration createDefaultJPEGConfiguration() {
        return null;
    }
}
