/*
 * Declares LogUploadTask as a final subclass of LoggerImpl that adds nothing of its own.
 */
package com.iflytek.statssdk.control;

public final class LogUploadTask
        extends LoggerImpl
{
}
