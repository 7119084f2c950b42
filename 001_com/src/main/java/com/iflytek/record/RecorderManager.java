package com.iflytek.record;

public class RecorderManager {
}
