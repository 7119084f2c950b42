/*
 * Checked exception raised when the camera cannot be opened, which callers treat as a permission
 * problem.
 */
package com.fenbevel.camera;

public class CameraPermissionException extends Exception{

  public CameraPermissionException(String message) {
    super(message);
  }
}
