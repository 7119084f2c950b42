/*
 * Camera preview widget: it hosts a TextureView and, once its surface exists, opens the shared
 * camera through CameraManager, binds the preview to that surface, starts it and resumes its
 * observers. Lifecycle events drive it: ON_RESUME requests the camera permission and then builds a
 * new TextureView, while ON_PAUSE or a destroyed surface closes the camera and stops the
 * observers. A sensor callback tracks how the device is held; that orientation is later written
 * into the EXIF of saved photos. Taking a picture copies the current preview frame to a bitmap and
 * writes it as a JPEG on a single worker thread, then reports success or failure through
 * OnPicTakeListener.
 */
package com.fenbevel.camera;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraPreview extends FrameLayout implements GenericLifecycleObserver, Camera.AutoFocusCallback,
    TextureView.SurfaceTextureListener {

  private static final String TAG = "CameraPreview";

  private TextureView mTextureView;

  private SensorController mSensorController;

  private OnPicTakeListener mPicTakeListener;
  private Rect mOutRect;
  private Activity mActivity;
  /**
   * Whether the device was last seen lying flat (HORIZONTAL) or held upright (VERTICAL); only
   * VERTICAL leads to an EXIF orientation being written.
   */
  private ORIENTATION mOrientation = ORIENTATION.VERTICAL;


  /**
   * 横竖屏
   */
  private enum ORIENTATION {
    VERTICAL, HORIZONTAL,
  }

  /**
   * 设置符合个人框架需求的生命周期
   */
  private List<CameraPreviewLifeCycle> observers = new ArrayList<>();
  /**
   * Guards against overlapping captures; it is set by takePic and cleared on every outcome path,
   * and also by cameraLeave.
   */
  private volatile boolean isTaking = false;
  /**
   * Created lazily by takePic and shut down and cleared on detach, so each attach period gets its
   * own worker.
   */
  private ExecutorService newSingleThreadExecutor;
  /**
   * Device rotation in degrees (0, 90, 180 or 270), updated by the sensor callbacks and read when
   * the photo's EXIF is written.
   */
  private int orientation = 0;
  /**
   * Prevents repeated permission requests on each resume; it is reset only when every permission
   * is granted, so after a refusal later resumes skip the request.
   */
  private boolean isPermissionRequesting = false;

  public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Must be called before the surface becomes available: the rect sizes the camera parameters and
   * the activity is needed for the permission request on resume.
   */
  public void setOutRect(Rect outRect, Activity activity) {
    mOutRect = outRect;
    mActivity = activity;
  }

  /**
   * Replaces any existing TextureView with a new one; the camera opens only when its surface
   * becomes available through the listener set here.
   */
  public void initCamera() {
    if (mTextureView != null) {
      removeView(mTextureView);
    }
    mTextureView = new TextureView(getContext());
    addView(mTextureView);
    mTextureView.setSurfaceTextureListener(this);
  }

  public CameraPreview(Context context) {
    this(context, null);
  }

  public CameraPreview(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Creates the sensor controller whose callbacks trigger focus and update the orientation fields;
   * it is registered as an observer only on attach.
   */
  private void init() {
    mSensorController = new SensorController(getContext());

    // CameraFocusListener 聚焦，拍摄的listener
    mSensorController.setCameraFocusListener(new SensorController.CameraSensorListener() {
      @Override
      public void onFocus() {
        CameraManager.focus(CameraPreview.this);
      }

      @Override
      public void onOrientationChange(double x, double y, double z) {
        Log.e("CameraPreview", "onOrientationChange: " + x + "========" + y + "========" + z);
        // 根据x y z判断方向，来旋转图片
        if (x < 45 && x > -45
            && y > -45 && y < 45) {
          // Both x and y within ±45 means the device lies flat; z then picks the rotation by
          // quadrant, for example z = -90 gives 0 and z = 100 gives 180. A z of exactly ±45 or
          // ±135 matches no branch and keeps the previous orientation.
          mOrientation = ORIENTATION.HORIZONTAL;
          if (z > -135 && z < -45) {
            Log.e(TAG, "水平向上");
            orientation = 0;
          } else if (z > -45 && z < 45) {
            Log.e(TAG, "水平向右");
            orientation = 90;
          } else if (z > 45 && z < 135) {
            Log.e(TAG, "水平向下");
            orientation = 180;
          } else if (z < -135 && z > -180 || z > 135 && z < 180) {
            Log.e(TAG, "水平向左");
            orientation = 270;
          }
        } else if (x < 45 && x > -45) {
          // Upright with x near zero: the sign of y picks 270 or 90, and y exactly 0 leaves the
          // orientation unchanged.
          mOrientation = ORIENTATION.VERTICAL;
          if (y < 0) {
            Log.e(TAG, "竖直向左");
            orientation = 270;
          } else if (y > 0) {
            Log.e(TAG, "竖直向右");
            orientation = 90;

          }
        } else if (x < -45) {
          mOrientation = ORIENTATION.VERTICAL;
          Log.e(TAG, "竖直向上");
          orientation = 0;
        } else if (x > 45 && x < 90) {
          mOrientation = ORIENTATION.VERTICAL;
          Log.e(TAG, "竖直向下");
          orientation = 180;
        } else {
          // Reached when x is 90 or above, or exactly ±45; it falls back to upright with no
          // rotation.
          mOrientation = ORIENTATION.VERTICAL;
          orientation = 0;
        }
      }

      @Override
      public void onOrientationChangeDetectByListener(int rotation) {
        // Sets the rotation directly and leaves mOrientation as it was.
        orientation = rotation;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touch focus is skipped while the camera is closed.
    if (!CameraManager.isClosed) {
      focusOnTouch((int) event.getX(), (int) event.getY());
    }
    // Returning false does not consume ACTION_DOWN, so the rest of the gesture is not delivered
    // here and only the first touch triggers focus.
    return false;
  }

  private void focusOnTouch(int x, int y) {
    // A 200-pixel square around the touch point is mapped from view pixels into the camera's -1000
    // to 1000 range. Example: in a 1080-pixel-wide view, x = 540 gives left 440*2000/1080-1000 =
    // -186 and right 185.
    Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);

    // 规则
    int left = rect.left * 2000 / this.getWidth() - 1000;
    int top = rect.top * 2000 / this.getHeight() - 1000;
    int right = rect.right * 2000 / this.getWidth() - 1000;
    int bottom = rect.bottom * 2000 / this.getHeight() - 1000;

    // 判断合法性
    left = left < -1000 ? -1000 : left;
    // Only the outer edges are clamped: left and top at -1000, right and bottom at 1000. A touch
    // at x = 50 gives a raw left of -1092, which becomes -1000.
    top = top < -1000 ? -1000 : top;
    right = right > 1000 ? 1000 : right;
    bottom = bottom > 1000 ? 1000 : bottom;

    this.focusOnRect(new Rect(left, top, right, bottom));
  }

  private void focusOnRect(Rect rect) {
    CameraManager.focusOnRect(rect, this);
  }

  public void closeCamera() {
    CameraManager.closeCamera();
  }

  @Override
  protected void onAttachedToWindow() {
    // The sensor controller gets onResume and onDestroy from the surface and lifecycle handlers
    // only while the view is attached.
    observers.add(mSensorController);
    super.onAttachedToWindow();
    // 如果是 AppCompatActivity 则直接观察其生命周期
    if (AppCompatActivity.class.isInstance(getContext())) {
      // Lifecycle events arrive through onStateChanged only when the view sits directly in an
      // AppCompatActivity; other hosts get no automatic pause or resume handling.
      AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
      appCompatActivity.getLifecycle().addObserver(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    observers.remove(mSensorController);
    super.onDetachedFromWindow();
    // Shutting down lets a queued save finish, but accepts no new tasks; clearing the field lets
    // the next takePic create a new executor.
    if (newSingleThreadExecutor != null) {
      newSingleThreadExecutor.shutdown();
      newSingleThreadExecutor = null;
    }
    if (AppCompatActivity.class.isInstance(getContext())) {
      AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
      appCompatActivity.getLifecycle().removeObserver(this);
    }
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    Log.e(TAG, "onAutoFocus: " + success);
  }

  /**
   * 拍照回调接口
   */
  public interface OnPicTakeListener {
    void onPicTake(boolean result, String message);
  }

  /**
   * @param picTakeListener OnPicTakeListener
   */
  public void setPicTakeListener(OnPicTakeListener picTakeListener) {
    mPicTakeListener = picTakeListener;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    cameraAvilable(surface);
  }

  /**
   * Opens or reuses the camera, binds its preview to this surface, starts it and resumes the
   * observers; the order matters because the texture must be set before startPreview.
   */
  private void cameraAvilable(SurfaceTexture surface) {
    Log.e(TAG, "surfaceCreated");
    try {
      Camera camera = CameraManager.initCamera(getContext(), mOutRect);
      camera.setPreviewTexture(surface);
      CameraManager.openCamera();
      for (CameraPreviewLifeCycle observer : observers) {
        observer.onResume();
      }
    } catch (CameraException e) {
      ThrowableExtension.printStackTrace(e);
      ToastHelper.showCommonToast(getContext(), "相机不可用");
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (CameraPermissionException e) {
      ThrowableExtension.printStackTrace(e);
      // A permission failure finishes the host activity when the context is one, then shows a
      // toast.
      if (getContext() instanceof Activity) {
        ((Activity) getContext()).finish();
      }
      ToastHelper.showCommonToast(getContext(), "相机不可用，请检查权限");
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    // With no observers attached, a size change only triggers a focus pass; otherwise each
    // observer is resumed again.
    if (CommonUtils.isEmpty(observers)) {
      CameraManager.focus(CameraPreview.this);
      return;
    }
    for (CameraPreviewLifeCycle observer : observers) {
      observer.onResume();
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    cameraLeave();
    // Returning true lets the TextureView release the SurfaceTexture itself, after the camera has
    // been closed.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    Log.e(TAG, "onSurfaceTextureUpdated: ");
  }

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_PAUSE) {
      // Pausing closes the camera; on resume a new TextureView is built, whose surface callback
      // reopens the camera.
      cameraLeave();
    } else if (event == Lifecycle.Event.ON_RESUME) {
      if (isPermissionRequesting) {
        return;
      }
      isPermissionRequesting = true;
      PermissionManager.with(mActivity).permission(PermissionConstants.RecordPermissions.CAMERA)
          .request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> refusedPermissions, boolean allAccepted) {
              // Granting every permission rebuilds the TextureView; any refusal shows the
              // no-permission dialog and leaves the flag set.
              if (allAccepted) {
                isPermissionRequesting = false;
                initCamera();
              } else {
                noPermission(null, false);
              }
            }

            @Override
            public void noPermission(List<String> refusedPermissions, boolean allAccepted) {
              PermissionManager.showNoPermissionDialog(mActivity,
                  mActivity.getString(R.string.sobot_no_camera_permission), true);
            }
          });
    }
  }

  private void cameraLeave() {
    Log.e(TAG, "cameraLeave");
    // Clears the capture guard before closing the camera and stopping observers, so a capture cut
    // short by a pause does not block the next one.
    isTaking = false;
    closeCamera();
    for (CameraPreviewLifeCycle observer : observers) {
      observer.onDestroy();
    }
  }

  void takePic(String picturePath, String pictureName) {
    // Returns silently if the executor is shut down or a capture is still running; the path and
    // name arrive here in the reverse order of takenPic's parameters.
    if (newSingleThreadExecutor == null) {
      newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }
    if (newSingleThreadExecutor.isShutdown() || newSingleThreadExecutor.isTerminated()) {
      return;
    }
    if (isTaking) {
      return;
    }
    isTaking = true;
    takenPic(pictureName, picturePath);
  }

  private void takenPic(String pictureName, String picturePath) {
    // The photo is the preview frame as currently drawn, at the TextureView's size, not a
    // full-resolution camera capture.
    Bitmap bitmap = mTextureView.getBitmap();
    if (bitmap == null) {
      if (mPicTakeListener != null) {
        mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
      }
      isTaking = false;
    } else if (!SdCardUtil.canWriteData(bitmap.getByteCount())) {
      if (mPicTakeListener != null) {
        mPicTakeListener.onPicTake(false, "存储空间不足，清理内存之后请重试哦");
      }
      isTaking = false;
    } else {
      // The write runs on the worker thread, so success and write-failure callbacks arrive off the
      // main thread, while the two early failures above are reported on the calling thread.
      newSingleThreadExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            FileOutputStream fileOutputStream;
            // The file is named picturePath/pictureName.jpeg; missing directories are created
            // first.
            String path = picturePath + File.separator + pictureName + ".jpeg";
            File filePath = new File(picturePath);
            if (!filePath.exists()) {
              filePath.mkdirs();
            }
            // Quality 90 JPEG; close runs in finally even if compress or flush throws, and that
            // exception then goes to the outer catch.
            fileOutputStream = new FileOutputStream(path);
            try {
              bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

              fileOutputStream.flush();
            } finally {
              fileOutputStream.close();
            }

            File file = new File(path);
            // An empty file counts as a failure only when a listener is set; otherwise the file is
            // still tagged and scanned below.
            if (file.exists() && file.length() == 0 && mPicTakeListener != null) {
              mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
              return;
            }

            setPictureDegreeZero(path);
            // 设置系统相册中的信息
            getContext()
                .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse
                    ("file://" + path)));
            if (mPicTakeListener != null) {
              mPicTakeListener.onPicTake(true, path);
            }
          } catch (Exception e) {
            if (mPicTakeListener != null) {
              mPicTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
            }
          } finally {
            // Runs on every path, including the early return above, so the next capture is never
            // blocked by this one.
            isTaking = false;
          }
        }
      });
    }
  }

  /**
   * In the upright state, maps orientation 0/90/180/270 to the matching EXIF orientation value;
   * any other value or the flat state leaves the tag as written by compress.
   */
  private void setPictureDegreeZero(String path) {
    try {
      // 根据拍摄时的方向写入 EXIF 方向信息
      ExifInterface exifInterface = new ExifInterface(path);
      if (mOrientation == ORIENTATION.VERTICAL) {
        if (orientation == 0) {
          exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
              String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        } else if (orientation == 90) {
          exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
              String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        } else if (orientation == 180) {
          exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
              String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        } else if (orientation == 270) {
          exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
              String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        }
      } else if (mOrientation == ORIENTATION.HORIZONTAL) {
        // Only IOException is caught in this method; if a dimension tag is missing, parseInt
        // throws, and the worker's catch reports failure instead.
        int imageLength = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        int imageWidth = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
      }
      exifInterface.saveAttributes();
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Passes the mode to the shared camera; modes the camera does not support are ignored there.
   */
  void setFlashMode(String flashMode) {
    CameraManager.setFlashMode(flashMode);
  }
}
