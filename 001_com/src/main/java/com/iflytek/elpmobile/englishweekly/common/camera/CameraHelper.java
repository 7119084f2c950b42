package com.iflytek.elpmobile.englishweekly.common.camera;

public class CameraHelper {
}
