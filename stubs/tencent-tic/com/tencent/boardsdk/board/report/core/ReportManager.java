// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.boardsdk.board.report.core;

/** Sends usage reports; with no report service, events are dropped. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(ReportEvent event) {
    }
}
