package com.iflytek.elpmobile.framework.camare;

// Written from its callers.
public class CamareConfiguration {

    public static class Builder {
    }

    public static class Action {
    }

    private int angle;

    public int getAngle() {
        return angle;
    }

    private String savePath;

    public String getSavePath() {
        return savePath;
    }

    private Object action;

    public Object getAction() {
        return action;
    }

    public static Object createDefaultCamareConfiguration() {
        return null;
    }
}
