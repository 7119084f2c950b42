package com.iflytek.crop.cropper;

public class CropImageView {
}
