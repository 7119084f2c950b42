/*
 * Resume and destroy callbacks that the preview forwards to its attached helpers when the camera
 * surface opens, resizes, or is closed.
 */
package com.fenbevel.camera;

interface CameraPreviewLifeCycle {
  void onResume();

  void onDestroy();
}
