/*
 * Checked exception raised when the device offers no usable camera hardware.
 */
package com.fenbevel.camera;

public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
