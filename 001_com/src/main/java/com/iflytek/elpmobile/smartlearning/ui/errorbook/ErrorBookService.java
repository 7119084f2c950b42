package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.database.CacheProvider;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.table.CacheTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The requests of the paged error book: the server time (the default range counts back from it),
 * a page of wrong questions of a subject in a time range, deleting one, and exporting a page to a
 * file (recorded in the export history; the history screen is told and the "export done" dialog
 * shown). Answers come on the main thread.
 */
public class ErrorBookService {

    /** Error code given when a reply can't be read. */
    public static final int ERROR_BAD_REPLY = -2;

    /** Message "the export history changed" to the export history screen (its id is 44). */
    private static final int MSG_EXPORT_HISTORY_CHANGED = 26;
    private static final byte EXPORT_HISTORY_ACTIVITY = 44;

    private static final ErrorBookService INSTANCE = new ErrorBookService();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ErrorBookService() {
    }

    public static ErrorBookService getInstance() {
        return INSTANCE;
    }

    private static StudyEngine engine() {
        return (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
    }

    public void queryServerTime(final ServerTimeListener listener) {
        engine().requestServerTime(UserInfo.getInstanceToken(), new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                long time;
                try {
                    String text = String.valueOf(result).trim();
                    time = text.startsWith("{") ? new JSONObject(text).getLong("serverTime") : Long.parseLong(text);
                } catch (Exception e) {
                    onFailed(ERROR_BAD_REPLY, "");
                    return;
                }
                final long serverTime = time;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryServerTimeSuc(serverTime);
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String errorInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryServerTimeFailed(errorCode, errorInfo);
                    }
                });
            }
        });
    }

    /**
     * Page {@code pageIndex} (from 1) of the wrong questions; the reply holds totalCount and the
     * list (under "list" or "errorQuestions").
     */
    public void queryErrorQuestions(String subjectCode, final int pageIndex, int pageSize, long beginTime,
                                    long endTime, final ErrorQuestionQueryListener listener) {
        engine().queryErrorQuestions(UserInfo.getInstanceToken(), subjectCode, pageIndex, pageSize, beginTime, endTime,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        final List<ErrorQuestion> questions;
                        final int total;
                        try {
                            JSONObject reply = new JSONObject(String.valueOf(result));
                            JSONArray array = reply.has("list") ? reply.optJSONArray("list")
                                    : reply.optJSONArray("errorQuestions");
                            List<ErrorQuestion> parsed = array == null ? null : new Gson().<List<ErrorQuestion>>fromJson(
                                    array.toString(), new TypeToken<List<ErrorQuestion>>() {
                                    }.getType());
                            questions = parsed == null ? new ArrayList<ErrorQuestion>() : parsed;
                            total = reply.optInt("totalCount", questions.size());
                        } catch (Exception e) {
                            onFailed(ERROR_BAD_REPLY, "");
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onQueryErrorQuestionsSuc(pageIndex, questions, total);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errorCode, final String errorInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onQueryErrorQuestionsFailed(errorCode, errorInfo);
                            }
                        });
                    }
                });
    }

    public void deleteErrorQuestion(String questionId, final ErrorQuestionDeleteListener listener) {
        engine().deleteErrorTopic(UserInfo.getInstanceToken(), questionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteErrorQuestionSuc();
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String errorInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteErrorQuestionFailed(errorCode, errorInfo);
                    }
                });
            }
        });
    }

    /**
     * Exports page {@code pageIndex} (from 1): the reply (the page as a document) is written to
     * ExportConfig.EXPORT_DIR, recorded in the export history, and the user is told.
     */
    public void exportErrorQuestions(String subjectCode, final String subjectName, long beginTime, long endTime,
                                     final int pageIndex) {
        engine().exportErrorQuestions(UserInfo.getInstanceToken(), subjectCode, beginTime, endTime, pageIndex,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                        String title = subjectName + "错题(第" + pageIndex + "页)";
                        File dir = new File(ExportConfig.EXPORT_DIR);
                        File file = new File(dir, title + "_" + System.currentTimeMillis() + ".html");
                        try {
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                out.write(String.valueOf(result).getBytes("UTF-8"));
                            } finally {
                                out.close();
                            }
                        } catch (Exception e) {
                            onFailed(ERROR_BAD_REPLY, "");
                            return;
                        }
                        CacheTable table = ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2))
                                .getTable("ErrorTopicExportCacheTable");
                        table.insertExport(title, now, file.getAbsolutePath());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = MSG_EXPORT_HISTORY_CHANGED;
                                ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0))
                                        .postMessage(EXPORT_HISTORY_ACTIVITY, message);
                                Intent intent = new Intent(ThisApplication.getContext(), ErrorTopicExportDialog.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ThisApplication.getContext().startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ThisApplication.getContext(), "导出失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }
}
