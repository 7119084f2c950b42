package com.iflytek.elpmobile.framework.model;

public class VideoAccessoryInfo extends AccessoryInfo {
}
