package com.iflytek.elpmobile.pocket.ui.utils;

public class DeviceUtils {
}
