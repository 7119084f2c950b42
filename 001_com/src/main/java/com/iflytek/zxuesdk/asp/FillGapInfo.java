/*
 * Fill-gap detection input: a region rectangle and a stroke width, passed to DetectFillGap.
 */
package com.iflytek.zxuesdk.asp;

import java.io.Serializable;

public class FillGapInfo implements Serializable {

    public ASP_Rect region;
    public int strokeWidth;
}
