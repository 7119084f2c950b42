package com.youzan.mobile.zanim.model;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        k = 1,
        mv = {1, 1, 10},
        bv = {1, 0, 2},
        d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0015\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"},
        d2 = {"Lcom/youzan/mobile/zanim/model/MessageType;", "", "()V", "CARD", "", "EVENT", "GOODS_TO_SEND", "IMAGE", "LINK", "LOCATION", "MINI_PROGRAM", "MULTICARD", "MUSIC", "NEWS", "NOTICE", "NOTIFICATION", "ORDER_DETAIL", "PERSIST_NOTICE", "PRODUCT_DETAIL", "QRCODE", "SCAN", "SOCKET_PUSH", "TEXT", "VIDEO", "VOICE", "library_release"}
)
public final class MessageType {
    @NotNull
    public static final String TEXT = "text";
    @NotNull
    public static final String IMAGE = "image";
    @NotNull
    public static final String VOICE = "voice";
    @NotNull
    public static final String PRODUCT_DETAIL = "product_detail";
    @NotNull
    public static final String ORDER_DETAIL = "order_detail";
    @NotNull
    public static final String GOODS_TO_SEND = "goods_to_send";
    @NotNull
    public static final String QRCODE = "qrcode";
    @NotNull
    public static final String CARD = "card";
    @NotNull
    public static final String MULTICARD = "multicard";
    @NotNull
    public static final String PERSIST_NOTICE = "persistnotice";
    @NotNull
    public static final String MINI_PROGRAM = "miniprogrampage";
    @NotNull
    public static final String NEWS = "news";
    @NotNull
    public static final String LINK = "link";
    @NotNull
    public static final String VIDEO = "video";
    @NotNull
    public static final String MUSIC = "music";
    @NotNull
    public static final String LOCATION = "location";
    @NotNull
    public static final String EVENT = "event";
    @NotNull
    public static final String NOTICE = "notice";
    @NotNull
    public static final String SCAN = "scan";
    @NotNull
    public static final String SOCKET_PUSH = "socketPush";
    @NotNull
    public static final String NOTIFICATION = "notification";
    public static final MessageType INSTANCE = new MessageType();

    private MessageType() {
    }
}
