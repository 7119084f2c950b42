package com.iflytek.zxuesdk.util;

public class CommonUtils {
}
