package com.iflytek.elpmobile.paper.widget.scanner.camera.open;

/**
 * The facing of a camera.
 */
public enum CameraFacing {

    /**
     * The facing of the camera is opposite to that of the screen.
     */
    BACK,

    /**
     * The facing of the camera is the same as that of the screen.
     */
    FRONT
}
