package com.youzan.mobile.zanim.model;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        k = 1,
        mv = {1, 1, 10},
        bv = {1, 0, 2},
        d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"},
        d2 = {"Lcom/youzan/mobile/zanim/model/MessageSource;", "", "()V", "AUTO_REPLY", "", "CONSULATION_TIMEOUT", "HOSTING", "OFF_WORK_REPLY", "WAITING_REPLY", "WELCOME_REPLY", "library_release"}
)
public final class MessageSource {
    @NotNull
    public static final String AUTO_REPLY = "auto_reply";
    @NotNull
    public static final String WELCOME_REPLY = "welcome_reply";
    @NotNull
    public static final String HOSTING = "hosting";
    @NotNull
    public static final String CONSULATION_TIMEOUT = "consultation_timeout";
    @NotNull
    public static final String OFF_WORK_REPLY = "off_work_reply";
    @NotNull
    public static final String WAITING_REPLY = "waiting_reply";
    public static final MessageSource INSTANCE = new MessageSource();

    private MessageSource() {
    }
}
