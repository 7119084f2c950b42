/*
 * Static holder for the one Android camera that the preview view shares, with the calls that open,
 * configure, focus, flash, shoot and release it. initCamera opens the camera once and caches it in
 * sCamera, then updateParams picks preview and picture sizes whose aspect ratio is close to the
 * target area and sets the display rotation. openCamera starts the preview. closeCamera releases
 * the camera and clears the cache, so the next initCamera opens it again. The volatile flag
 * isClosed lets focus and preview calls do nothing after a close, until a later init succeeds.
 */
package com.fenbevel.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager {
  private static final String TAG = "CameraManager";

  /**
   * Set true by closeCamera and false only after initCamera opens a camera; openCamera,
   * focusOnRect and the preview's touch handler check it.
   */
  public static volatile boolean isClosed = false;

  /**
   * Cached camera shared by every static method here; null until initCamera succeeds and again
   * after closeCamera.
   */
  private static volatile Camera sCamera;

  static Camera initCamera(Context context) throws CameraException, CameraPermissionException {
    return initCamera(context, null);
  }

  /**
   * Returns the cached camera if there is one, so outRect is applied only on the first open after
   * a close; later calls reuse the old parameters.
   */
  static Camera initCamera(Context context, Rect outRect) throws CameraException, CameraPermissionException {
    if (sCamera != null) {
      return sCamera;
    }
    // FEATURE_CAMERA_ANY covers front, back and external cameras, so this check passes whenever
    // any camera exists.
    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      throw new CameraException("没有相机硬件可以使用");
    }

    // Any failure of Camera.open, such as a missing camera permission or the camera being held
    // elsewhere, is rethrown as CameraPermissionException, which the caller handles by finishing
    // the activity.
    try {
      sCamera = Camera.open();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      throw new CameraPermissionException(e.getMessage());
    }

    // Camera.open can return null on a device with no back-facing camera; then nothing is
    // configured and null is returned.
    if (sCamera != null) {
      updateParams(context, sCamera, outRect);
      isClosed = false;
    }

    return sCamera;
  }

  /**
   * Restarts the preview on the cached camera unless closeCamera has run since the last successful
   * init.
   */
  static void openCamera() {
    if (isClosed) {
      return;
    }
    if (sCamera != null) {
      sCamera.startPreview();
    }
  }

  /**
   * Chooses the preview size, picture size, JPEG format, auto antibanding and display rotation,
   * and applies them with one setParameters call at the end.
   */
  static void updateParams(Context context, Camera camera, Rect outRect) {
    Point displayPoint = new Point();
    // An outRect with zero width or height counts as absent, and the full physical display size
    // from getRealSize is used instead.
    if (outRect != null && outRect.width() != 0 && outRect.height() != 0) {
      displayPoint.x = outRect.width();
      displayPoint.y = outRect.height();
    } else {
      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(displayPoint);
    }
    //  遵循最新的规则，需要取得的分辨率最大未必可用,取得长宽中大的值作为x，小的作为y
    Point where = new Point();
    where.x = displayPoint.x;
    where.y = displayPoint.y;
    // The size lists are compared in landscape form (wider than tall), so a portrait 1080x1920
    // target becomes 1920x1080 before matching.
    if (displayPoint.x < displayPoint.y) {
      where.x = displayPoint.y;
      where.y = displayPoint.x;
    }
    Camera.Parameters parameters = camera.getParameters();
    Point previewSizeOnScreen = findBestPreviewSizeValue(parameters.getSupportedPreviewSizes(), where);
    //适配不到合适的，就用出去的分辨率大小
    if (previewSizeOnScreen == null) {
      // Shifting right then left by 3 rounds each side down to a multiple of 8, for example 1085
      // becomes 1080.
      previewSizeOnScreen = new Point(displayPoint.x >> 3 << 3, displayPoint.y >> 3 << 3);
    }
    parameters.setPreviewSize(previewSizeOnScreen.x, previewSizeOnScreen.y);
    // The picture size is matched against the landscape target, so an exact match such as
    // 1920x1080 is returned as is.
    Camera.Size pictureSize = getBestPictureSize(parameters.getSupportedPictureSizes(), where.x, where.y);
    parameters.setPictureSize(pictureSize.width, pictureSize.height);
    // 图片的格式
    parameters.setPictureFormat(ImageFormat.JPEG);
    // 防闪烁
    parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

    initOrientation(context, camera);
    camera.setParameters(parameters);
  }

  static void updateParams(Context context, Camera camera) {
    updateParams(context, camera, null);
  }

  /**
   * 为了适配预览效果，对预览分辨率进行筛选
   * @param sizes 摄像机支持的分辨率
   * @param where outRect
   * @return Size
   */
  private static Point findBestPreviewSizeValue(List<Camera.Size> sizes, Point where) {
    // Sorts the supplied list in place by ascending area (width × height), so the last element is
    // the largest size.
    Collections.sort(sizes, new Comparator<Camera.Size>() {
      @Override
      public int compare(Camera.Size size1, Camera.Size size2) {
        return size1.width * size1.height - size2.width * size2.height;
      }
    });

    //筛选宽高比与目标接近的分辨率,用来适配
    List<Point> perfectSizeList = new ArrayList<>();
    for (Camera.Size size : sizes) {
      int width = size.width;
      int height = size.height;
      // Example: target 1920x1080 has ratio 1.778; 1280x720 (1.778) is kept, while 1600x1200
      // (1.333, off by 0.444) is dropped by the 0.2 tolerance.
      double v1 = (double) width / height;
      double v2 = (double) where.x / where.y;
      double abs = Math.abs(v1 - v2);
      //设置最低级别,分辨率需要-0.2 - +0.2 的正负
      if (abs <= 0.2) {
        perfectSizeList.add(new Point(width, height));
      }
    }
    // When no size is within tolerance, the largest supported size is used regardless of its
    // shape.
    if (perfectSizeList.size() == 0) {
      Camera.Size maxSize = sizes.get(sizes.size() - 1);
      int width = maxSize.width;
      int height = maxSize.height;
      return new Point(width, height);
    } else {
      Collections.sort(perfectSizeList, new Comparator<Point>() {
        @Override
        public int compare(Point size1, Point size2) {
          return size1.x * size1.y - size2.x * size2.y;
        }
      });

      // The largest-area size among those with a close ratio wins.
      return perfectSizeList.get(perfectSizeList.size() - 1);
    }
  }

  /**
   * 获取合适尺寸的照片，照片的分辨率的长宽比和outRect相符合大小
   * @param sizes         摄像机支持的分辨率
   * @param outRectWidth  outRect 的宽度
   * @param outRectHeight outRect 的高度
   * @return Size
   */
  private static Camera.Size getBestPictureSize(List<Camera.Size> sizes, int outRectWidth, int outRectHeight) {
    // Returns null for an empty or missing list; updateParams reads the result's width directly.
    if (sizes==null||sizes.size()==0){
      return null;
    }
    Collections.sort(sizes, new Comparator<Camera.Size>() {
      @Override
      public int compare(Camera.Size size1, Camera.Size size2) {
        return size1.width * size1.height - size2.width * size2.height;
      }
    });

    //根据 outRect 的长宽比筛选
    List<Camera.Size> perfectSizeList = new ArrayList<>();

    // Width divided by height of the target; each size is compared with this ratio using the same
    // 0.2 tolerance as the preview choice.
    float gap = (float) outRectWidth / (float) outRectHeight;
    for (Camera.Size size : sizes) {
      // An exact width and height match ends the search at once, before any ratio filtering.
      if (size.height == outRectHeight && size.width == outRectWidth) {
        return size;
      }
      float v = Math.abs(gap - (float) size.width / (float) size.height);
      if (v <= 0.2) {
        perfectSizeList.add(size);
      }
    }
    if (perfectSizeList.size() == 0) {
      // With one or two sizes, the smallest is used unless the target is more than 1.5 times
      // wider. For example, target width 1920 keeps 1280 (exactly 1.5), but with 1024 (1.875) the
      // larger size is chosen.
      if (sizes.size() == 1 || sizes.size() == 2) {
        Camera.Size size = sizes.get(0);
        if (outRectWidth * 1.0f / size.width > 1.5) {
          size = sizes.get(sizes.size() - 1);
        }
        return size;
      }
      // With three or more sizes, index n/2+1 of the ascending list is taken, for example index 3
      // of 5: a size just above the middle, not the largest.
      return sizes.get(sizes.size() / 2 + 1);
    } else {
      if (perfectSizeList.size() == 1 || perfectSizeList.size() == 2) {
        Camera.Size size = perfectSizeList.get(0);
        if (outRectWidth * 1.0f / size.width > 1.5) {
          size = perfectSizeList.get(perfectSizeList.size() - 1);
        }
        return size;
      }
      // Same middle-upper choice, made among the sizes with a close ratio.
      return perfectSizeList.get(perfectSizeList.size() / 2 + 1);
    }
  }

  /**
   * Sets the preview's display rotation from the sensor mounting angle of camera 0 and the current
   * screen rotation.
   */
  private static void initOrientation(Context context, Camera camera) {
    // 不同 Activity 的 orientation 不一样,不明白的可以查看对应 activity 的属性
    // 根据摄像头方向和当前显示的方向计算偏转角度
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    // 后置
    int cameraNumber = 0;
    // 获取到后置摄像头的信息
    Camera.getCameraInfo(cameraNumber, cameraInfo);
    // 获取到当前 Activity 的orientation
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = windowManager.getDefaultDisplay();
    // 获取到当前显示屏的角度
    int rotation = defaultDisplay.getRotation();
    int degrees = 0;
    switch (rotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }

    // Example: sensor mounted at 90 with the screen at ROTATION_0 gives 90; at ROTATION_90 it
    // gives 0. Adding 360 before the modulo keeps the result non-negative.
    int result = (cameraInfo.orientation - degrees + 360) % 360;
    camera.setDisplayOrientation(result);
  }


  /**
   * 释放sCamera资源
   */
  static void closeCamera() {
    // The flag is set before the null check, so later focus and preview calls stay disabled even
    // when no camera was open.
    isClosed = true;
    if (sCamera != null) {
      // Pending focus is cancelled and the preview stopped before release; clearing sCamera makes
      // the next initCamera open a new camera.
      sCamera.cancelAutoFocus();
      sCamera.stopPreview();
      sCamera.release();
      sCamera = null;
    }
  }

  /**
   * Starts an auto-focus pass, reporting to the callback; a null callback or an absent camera
   * makes this a no-op, and camera errors are only logged.
   */
  public static void focus(Camera.AutoFocusCallback autoFocusCallback) {
    if (autoFocusCallback == null) {
      return;
    }
    if (sCamera == null) {
      return;
    }
    try {
      sCamera.autoFocus(autoFocusCallback);
    } catch (Exception e) {
      Log.e(TAG, "自动对焦异常：" + e.getMessage());
    }
  }

  /**
   * The rect must already be in camera area coordinates (-1000 to 1000 on each axis); the
   * preview's touch handler converts touch points into that range.
   */
  public static void focusOnRect(Rect rect, Camera.AutoFocusCallback autoFocusCallback) {
    if (sCamera == null) {
      return;
    }

    if (isClosed) {
      return;
    }
    Camera.Parameters parameters = sCamera.getParameters();

    Log.e(TAG, "parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());
    if (parameters.getMaxNumFocusAreas() > 0) {
      List<Camera.Area> focusAreas = new ArrayList<>();
      // 1000 is the highest allowed area weight; a single area replaces any previous focus areas.
      focusAreas.add(new Camera.Area(rect, 1000));
      parameters.setFocusAreas(focusAreas);
    }
    // Any running focus pass is cancelled before the new areas are applied, and focus restarts
    // even when the device supports no focus areas.
    sCamera.cancelAutoFocus();
    sCamera.setParameters(parameters);

    try {
      sCamera.autoFocus(autoFocusCallback);
    } catch (Exception e) {
      Log.e(TAG, "自动对焦异常：" + e.getMessage());
    }
  }

  /**
   * A mode is applied only if the camera lists it as supported; a null list (no flash control) or
   * a failed setParameters leaves the mode unchanged.
   */
  public static void setFlashMode(String flashMode) {
    if (sCamera != null) {
      Camera.Parameters parameters = sCamera.getParameters();
      List<String> supportedFlashModes = parameters.getSupportedFlashModes();
      if (supportedFlashModes != null) {
        try {
          if (supportedFlashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            sCamera.setParameters(parameters);
          }
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Captures a still; the callback is passed in the JPEG slot of takePicture, so it receives
   * compressed bytes, with no shutter or raw callback.
   */
  public static void takePic(Camera.PictureCallback callback) {
    if (callback == null) {
      return;
    }
    if (sCamera == null) {
      return;
    }
    sCamera.takePicture(null, null, callback);
  }

  /**
   * Delegates to the preview, which saves the current TextureView frame rather than a camera
   * capture.
   */
  public static void takePic(CameraPreview preview, String picturePath, String pictureName) {
    preview.takePic(picturePath, pictureName);
  }

  public static void setFlashMode(CameraPreview preview, String flashModeOff) {
    preview.setFlashMode(flashModeOff);
  }
}
