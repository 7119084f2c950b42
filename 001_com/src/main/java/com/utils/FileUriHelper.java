package com.utils;

public class FileUriHelper {
}
