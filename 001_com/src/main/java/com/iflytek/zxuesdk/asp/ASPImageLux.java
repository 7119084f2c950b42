/*
 * Pairs an image with a region of interest rectangle; ListWrapper holds lists of these for
 * imageStitch.
 */
package com.iflytek.zxuesdk.asp;

public class ASPImageLux {
    public ASPImage mAspImage;
    public CV_Rect mRoiRect;
}
