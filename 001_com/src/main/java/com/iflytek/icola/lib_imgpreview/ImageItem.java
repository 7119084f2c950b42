package com.iflytek.icola.lib_imgpreview;

public class ImageItem {
}
