package com.iflytek.record;

public class RecordParams {
}
