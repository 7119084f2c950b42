/*
 * Listener that receives a PictureTakenResult carrying the error code and raw photo bytes.
 */
package com.iflytek.zxuesdk.callback.interfaces;

import com.iflytek.zxuesdk.callback.interfaces.entities.PictureTakenResult;

public interface PictureTakenCallback {

    void onTakenPicture(PictureTakenResult savedPictureResult);
}
