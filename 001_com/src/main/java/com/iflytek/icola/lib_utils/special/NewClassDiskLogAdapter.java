/*
 * A Logger adapter that passes each message to a format strategy (by default CsvFormatStrategy,
 * which writes CSV lines to disk) and stays silent until it is enabled.
 */
package com.iflytek.icola.lib_utils.special;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

public class NewClassDiskLogAdapter implements LogAdapter {

    private boolean logIsAble = false;
    private final FormatStrategy formatStrategy;

    public NewClassDiskLogAdapter() {
        this.formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    public NewClassDiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Priority and tag are ignored: while the flag is false, which is the default, Logger
        // drops every message before log is called.
        return logIsAble;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    public boolean isLogIsAble() {
        return logIsAble;
    }

    public void setLogIsAble(boolean logIsAble) {
        this.logIsAble = logIsAble;
    }
}
