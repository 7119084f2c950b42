package com.iflytek.elpmobile.utils;

public class ViewCapture {
}
