package com.iflytek.elpmobile.utils.file;

public class FileUtils {
}
