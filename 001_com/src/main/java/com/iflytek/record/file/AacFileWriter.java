package com.iflytek.record.file;

public class AacFileWriter {
}
