/*
 * Makes the base upload flow pass true as the isBinary flag to RequestHelper.
 */
package com.iflytek.statssdk.type;

/**
 * 二进制日志发送实现
 *
 */
public final class BinaryLogUploadImpl extends BaseLogUploadImpl {

    /**
     * 决定是否是二进制日志
     */
    @Override
    protected final boolean isBinary() {
        return true;
    }
}
