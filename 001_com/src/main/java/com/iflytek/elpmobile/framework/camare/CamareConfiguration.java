package com.iflytek.elpmobile.framework.camare;

/**
 * What the camera is asked for: the action (crop after taking or not), the rotation and where to save.
 */
public class CamareConfiguration {

    public static class Action {
        public static final int CROPPER = 1;
        public static final int NOCROPPER = 0;
    }

    public static class Builder {
        private final CamareConfiguration configuration = new CamareConfiguration();

        public Builder setAction(int action) {
            configuration.action = action;
            return this;
        }

        public Builder setAngle(int angle) {
            configuration.angle = angle;
            return this;
        }

        public Builder setSavePath(String savePath) {
            configuration.savePath = savePath;
            return this;
        }

        public CamareConfiguration build() {
            return configuration;
        }
    }

    private int action = Action.NOCROPPER;
    private int angle;
    private String savePath;

    public int getAction() {
        return action;
    }

    public int getAngle() {
        return angle;
    }

    /** Where the photo is saved: the folder asked for, else the default place (the app's image folder). */
    public String getSavePath() {
        return savePath != null ? savePath : com.iflytek.elpmobile.framework.utils.AppDirs.getImageDir();
    }

    /** Take a photo, no cropping, no rotation, default place. */
    public static CamareConfiguration createDefaultCamareConfiguration() {
        return new Builder().build();
    }
}
