/*
 * Declares the camera plug's contract. start and stop take it up and down, open sets it up with a
 * CamareConfiguration and a PhotoCallback, and two calls take a photo, one of them with a given
 * photo name.
 */
package com.iflytek.elpmobile.framework.camera;

import android.content.Context;

import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.plugactivator.Plug;

/**
 * 照相机组件
 */
public interface CameraService extends Plug {

	public void start(Context context);
	public void stop();
	public void open(Context context, CamareConfiguration configuration, PhotoCallback callback);

    public void takePhoto(Context context, String defaultItemName);
    public void takePhotoWithPath(Context context, String defaultItemName, String photoName);
}
