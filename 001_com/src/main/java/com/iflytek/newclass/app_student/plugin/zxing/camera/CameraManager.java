package com.iflytek.newclass.app_student.plugin.zxing.camera;



/**
 * Camera side of the QR-code decoding: turns a preview frame (YUV, width x height) into the luminance source
 * the decoder reads. The whole frame is decoded.
 */
public final class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
