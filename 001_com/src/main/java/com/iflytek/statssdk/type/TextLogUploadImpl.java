/*
 * Makes the base upload flow pass false as the isBinary flag to RequestHelper.
 */
package com.iflytek.statssdk.type;

/**
 * JSON日志发送实现
 *
 */
public final class TextLogUploadImpl extends BaseLogUploadImpl {

    /**
     * 决定是否是二进制日志
     */
    @Override
    protected final boolean isBinary() {
        return false;
    }
}
