package com.iflytek.elpmobile.framework.camare;

// Written from its callers.
public class PhotoParams {

    public static class Builder {
    }

    public static class PhotoParamsBuilder {
    }

    public int minSize;

    public boolean compressEnabled;

    public int height;

    public Object width;
}
