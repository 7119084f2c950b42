// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.boardsdk.board.report.core;

/** One event for the whiteboard's usage report. */
public class ReportEvent {
    private final String name;
    private String message;
    private String level;

    public ReportEvent(String name) {
        this.name = name;
    }

    public ReportEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public ReportEvent setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getLevel() {
        return level;
    }
}
