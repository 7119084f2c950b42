package com.iflytek.statssdk.debug;

import com.google.protobuf.nano.MessageNano;

/**
 * 协议消息的调试输出
 */
public final class PbMessagePrinter {

    private PbMessagePrinter() {
    }

    /** 消息的可读文本（protobuf 文本格式） */
    public static String formatMessage(MessageNano msg) {
        return msg == null ? "null" : msg.getClass().getSimpleName() + " {\n" + msg.toString() + "}";
    }
}
