/*
 * Queues action log entries on one background thread, stores them in LogDatabase and uploads them
 * as JSON through the network manager, either in batches or one entry at a time. The uploading
 * flag and directSendIds are changed only on that thread: network callbacks post their updates
 * back onto it instead of changing state directly. A batch starts when the stored count reaches
 * batchSize or on flushLogs, and only one batch is in flight at a time. Rows are deleted only
 * after a successful send, so entries that fail stay stored for a later batch.
 */
package com.iflytek.elpmobile.framework.analytics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogManager {

    private static final int DEFAULT_BATCH_SIZE = 20;

    /**
     * Number of stored rows needed before addLog starts a batch. A batch itself holds at most the
     * twenty rows that queryLogs returns.
     */
    private int batchSize = DEFAULT_BATCH_SIZE;

    /**
     * True from the start of a batch send until its callback, posted back to logThread, clears it.
     * While true, no second batch can start.
     */
    private boolean uploading = false;

    /**
     * Row ids currently being sent by uploadLogEntity. Used only on logThread; batches skip them.
     */
    private final Set<Integer> directSendIds = new HashSet<>();

    private AsyncHandlerThread logThread;

    private ShowLogInfoHelper logInfoHelper;

    public LogManager() {
        this.logThread = new AsyncHandlerThread("send_action_log_thread");
        // The thread must be started before any post, or AsyncHandlerThread.post throws.
        this.logThread.start();
        this.logInfoHelper = new ShowLogInfoHelper(ManagerRegistry.getInstance().getApplication());
    }

    public void setBatchSize(int batchSize) {
        // Zero or a negative value falls back to 20.
        this.batchSize = batchSize <= 0 ? DEFAULT_BATCH_SIZE : batchSize;
    }

    public void addLog(final LogEntity logEntity) {
        if (logEntity == null) {
            return;
        }

        logThread.post(new Runnable() {

            @Override
            public void run() {
                logInfoHelper.showLogEntity(logEntity);
                LogDatabase.getInstance().insertLog(logEntity);
                // The count is taken after the insert, so it includes the new entry.
                int count = LogDatabase.getInstance().countLogs();
                // countLogs returns -1 on error. In that case the pending rows are read directly
                // and uploaded only if at least batchSize remain after direct sends are removed.
                if (count < 0 && !uploading) {
                    List<LogEntity> pending = withoutDirectSends(LogDatabase.getInstance().queryLogs());
                    if (pending != null && pending.size() >= batchSize) {
                        uploadLogs(pending);
                    }
                } else if (count >= batchSize) {
                    uploadPendingLogs();
                }
            }
        });
    }

    /**
     * 直接发送日志
     */
    public void uploadLogEntity(final LogEntity logEntity) {
        if (logEntity == null) {
            return;
        }
        logThread.post(new Runnable() {

            @Override
            public void run() {
                try {
                    logInfoHelper.showLogEntity(logEntity);
                    // Stored first so the entry survives a failed send and can go out later in a
                    // batch.
                    long id = LogDatabase.getInstance().insertLog(logEntity);
                    final List<LogEntity> list = new ArrayList<>();
                    logEntity._id = (int) id;
                    // Marks the row as in flight so that a batch built meanwhile leaves it out and
                    // it is not sent twice.
                    directSendIds.add(logEntity._id);
                    list.add(logEntity);
                    LogInfo info = LogInfoClient.getLogInfo(list);
                    Gson gson = new Gson();
                    String json = gson.toJson(info);
                    ManagerRegistry.getInstance().getNetworkManager().sendActionLog(json, new NetworkCallbacks.SuccessListener() {

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            logThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // On failure only the mark is dropped, and the row stays
                                    // stored for the next batch.
                                    directSendIds.remove(logEntity._id);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object response) {
                            logThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // list holds only this entry with its row id, so exactly that
                                    // row is deleted.
                                    LogDatabase.getInstance().deleteLogs(list);
                                    directSendIds.remove(logEntity._id);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    directSendIds.remove(logEntity._id);
                }
            }
        });
    }

    public void flushLogs() {
        logThread.post(new Runnable() {

            @Override
            public void run() {
                uploadPendingLogs();
            }
        });
    }

    private void uploadPendingLogs() {
        if (!uploading) {
            List<LogEntity> pending = withoutDirectSends(LogDatabase.getInstance().queryLogs());
            uploadLogs(pending);
        }
    }

    private List<LogEntity> withoutDirectSends(List<LogEntity> logs) {
        // Returns the input list itself when nothing is in flight, which avoids a copy.
        if (logs == null || directSendIds.isEmpty()) {
            return logs;
        }
        List<LogEntity> result = new ArrayList<>();
        for (LogEntity log : logs) {
            if (!directSendIds.contains(log._id)) {
                result.add(log);
            }
        }
        return result;
    }

    private void uploadLogs(final List<LogEntity> logs) {
        // Empty input, or a batch already in flight, makes this a no-op.
        if (logs == null || logs.isEmpty() || uploading) {
            return;
        }

        try {
            uploading = true;
            LogInfo info = LogInfoClient.getLogInfo(logs);
            Gson gson = new Gson();
            String json = gson.toJson(info);
            ManagerRegistry.getInstance().getNetworkManager().sendActionLog(json, new NetworkCallbacks.SuccessListener() {

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    logThread.post(new Runnable() {

                        @Override
                        public void run() {
                            uploading = false;
                        }
                    });
                }

                @Override
                public void onSuccess(Object response) {
                    logThread.post(new Runnable() {

                        @Override
                        public void run() {
                            LogDatabase.getInstance().deleteLogs(logs);
                            uploading = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Runs on logThread like the rest of this method, so the flag can be cleared directly
            // here.
            uploading = false;
        }
    }

}
