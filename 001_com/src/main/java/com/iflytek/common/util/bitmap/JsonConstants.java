/*
 * Declares an empty final class that can't be instantiated or subclassed.
 */
package com.iflytek.common.util.bitmap;

/**
 * Json 基础常量
 */
public final class JsonConstants {

    private JsonConstants() {
    }
}
