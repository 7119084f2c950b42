/*
 * Keeps a singleton registry of whiteboard pages grouped by file id, tracks which page is current,
 * and binds that page to one BoardRenderer. Local changes leave through dispatchDrawData, which
 * hands events to the WhiteboardEventListener and reports them to the server for history. Remote
 * events enter through onReceive and run on a worker thread, where page switches are accepted in
 * sequence order. Backgrounds are uploaded or downloaded, decoded, and drawn only on the current
 * page. Failed reports are queued and retried on a reporter thread. init must run first, and
 * sending, receiving and history loading do nothing until verifySDK stores a level of
 * AUTHORIZE_NORMAL or higher.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.protocol.ResponseParser;
import com.tencent.boardsdk.protocol.ProtocolSender;
import com.tencent.boardsdk.protocol.ProtocolRequest;
import com.tencent.boardsdk.protocol.SignedRequest;
import com.tencent.boardsdk.board.action.BackgroundImageAction;
import com.tencent.boardsdk.board.action.CancelBackgroundAction;
import com.tencent.boardsdk.board.action.PageCtrlAction;
import com.tencent.boardsdk.board.action.BackgroundColorAction;
import com.tencent.boardsdk.board.action.ClearGroupDrawAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.callback.WhiteboardSdkCallback;
import com.tencent.boardsdk.board.background.BackgroundInfo;
import com.tencent.boardsdk.board.render.BoardRenderer;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.board.report.ReportData;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.report.BackgroundReport;
import com.tencent.boardsdk.board.report.BoardIdsReport;
import com.tencent.boardsdk.board.report.DeleteBoardsReport;
import com.tencent.boardsdk.board.report.FileDeleteReport;
import com.tencent.boardsdk.board.report.ClearAllReport;
import com.tencent.boardsdk.board.report.LineReport;
import com.tencent.boardsdk.board.report.event.ReportManager;
import com.tencent.boardsdk.board.report.event.ReportEvent;
import com.tencent.boardsdk.board.callback.TextEditorListener;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.cos.CosConfig;
import com.tencent.boardsdk.cos.CosCallback;
import com.tencent.boardsdk.cos.CosUploader;
import com.tencent.boardsdk.download.FileDownloader;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.file.FileManager;
import com.tencent.boardsdk.file.FileTypes;
import com.tencent.boardsdk.file.PageInfo;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.BitmapUtils;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.TimeUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 白板管理：维护各文件下的白板页，处理绘制、背景以及数据的上报与同步。
 */
public final class WhiteboardManager implements WhiteboardSdkCallback, CosCallback {
    /**
     * Id of the fallback page used when an id is empty and as the switch target of
     * deleteBoardById; whiteboardPageCtrlById refuses to delete it. It has no underscore, so
     * getFidOf returns the whole string as its file id, and sub-board ids built by createSubBoard,
     * which end in "_#DEFAULT", fall into the same file group.
     */
    public static final String DEFAULT_BOARD_ID = "#DEFAULT";
    /**
     * Authorization levels compared with the value verifySDK reads from the server's "level"
     * field. While sdkLevel equals AUTHORIZE_NONE, sending, receiving and history fetches are
     * refused; any level at or above AUTHORIZE_NORMAL counts as authorized.
     */
    public static final int AUTHORIZE_NONE = 0;
    public static final int AUTHORIZE_NORMAL = 1;
    /**
     * Monitor for the double-checked creation in getInstance; the one-byte array only serves as a
     * lock object.
     */
    private static final byte[] instanceLock = new byte[1];

    public static volatile WhiteboardManager instance;
    /**
     * Last page-control action accepted from a peer, meaning one whose seq was higher than
     * lastSeq. Background handling compares its target board with incoming backgrounds to decide
     * whether to download them and whether to reapply the switch once the image arrives.
     */
    static volatile PageCtrlAction lastPageCtrl;
    private final String logTag = "WhiteboardManager";
    /**
     * Guards the steps that change currentBoard and bind it to the renderer, so
     * setBackgroundBitmap cannot check one page and draw while switchBoardById is swapping in
     * another.
     */
    private final byte[] bgLock = new byte[1];
    /**
     * Url whose downloaded file last failed to decode. onBackgroundDownloaded uses it to allow one
     * retry per url and resets it to null after a successful decode.
     */
    private volatile String failedBackgroundUrl;
    TextEditorListener textEditorListener;
    /**
     * Two-level map from file id to page id to page. Inner maps are LinkedHashMap instances
     * created in getOrCreateBoard, so the pages of one file keep insertion order. The outer map is
     * concurrent because both the worker thread and the caller's thread read and write it.
     */
    Map<String, HashMap<String, BoardPage>> boardsByFid = new ConcurrentHashMap<>();
    /**
     * Shared buffer that getBoardList clears and refills on every call; callers receive this same
     * instance each time.
     */
    List<String> boardIdList = new ArrayList<>();
    WhiteboardConfig config = new WhiteboardConfig("");
    /**
     * Number appended to ids built by createSubBoard, so two sub-boards made in the same
     * millisecond still get different ids; releaseInternal resets it to 0.
     */
    int boardCounter = 0;
    /**
     * Highest seq of an accepted remote PAGE_CTRL action. A page-control action whose seq is not
     * greater is logged as late and ignored. Example: after seq 12 is applied, a seq 11 that
     * arrives later, or a second seq 12, is dropped. releaseInternal resets it to 0.
     */
    long lastSeq = 0;
    private WhiteboardEventListener eventListener;
    private CosUploader cosUploader;
    private FileDownloader fileDownloader;
    private BoardRenderer renderer;
    private FileManager fileManager;
    private BoardPage currentBoard;
    Context context;
    ProtocolSender protocolSender;
    SurfaceHolder surfaceHolder;

    /**
     * Report items waiting for a retry after a transport failure in reportBoardData. Access is
     * synchronized on the list itself, because both the network callback and the reporter thread
     * touch it.
     */
    LinkedList<ReportData> reportQueue = new LinkedList<>();
    /**
     * Delay in milliseconds before reportRunnable resends the queued items, i.e. five seconds.
     */
    private static final int reportDelayMs = 5000;
    /**
     * Runs on the reporter thread. It takes a snapshot of the queue, empties the queue and then
     * sends the snapshot.
     * Items that fail again are re-queued by reportBoardData's error path, which schedules another
     * run.
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            LinkedList<ReportData> tempList;
            synchronized (reportQueue) {
                if (reportQueue.isEmpty()) {
                    return;
                }
                tempList = new LinkedList<>(reportQueue);
                reportQueue.clear();
            }
            reportBoardData(tempList);
        }
    };

    /**
     * Whether the server marked the last history chunk as final. fetchBoardData resets it to
     * false, and parseBoardDataResponse sets it from "is_finish", defaulting to true when the
     * field is missing, which ends the chunk loop.
     */
    private AtomicBoolean historyFinished = new AtomicBoolean(false);

    /**
     * Level stored by verifySDK. It starts at AUTHORIZE_NONE, so onReceive, sendToRemote,
     * dispatchDrawData and fetchBoardData return early until a successful verification.
     */
    private int sdkLevel = AUTHORIZE_NONE;

    /**
     * Handler on the reporter thread; it runs the delayed report retries and the 500 ms delayed
     * line refetch.
     */
    Handler reporterHandler;
    /**
     * Handler on the worker thread. Incoming remote events, history application, background
     * re-downloads and release are posted here, so they run one at a time in posting order.
     */
    Handler workerHandler;

    /**
     * Starts two HandlerThreads that live as long as the singleton: one for the reporter and one
     * for the worker. Apart from the renderer, collaborators are created later in init.
     */
    private WhiteboardManager() {
        HandlerThread handlerThread = new HandlerThread("WhiteboardManagerReporter");
        handlerThread.start();
        reporterHandler = new Handler(handlerThread.getLooper());

        HandlerThread handlerThreadWorker = new HandlerThread("WhiteboardManagerWorder");
        handlerThreadWorker.start();
        workerHandler = new Handler(handlerThreadWorker.getLooper());

        renderer = new BoardRenderer();
    }

    /**
     * Makes the default page current. It is synchronized on the manager, so lazy callers such as
     * getCurrentWhiteboardId and setSurfaceHolder cannot race to create it. It does not bind the
     * renderer; callers that need drawing call renderer.bindBoard themselves.
     */
    private synchronized BoardPage initCurrentBoard(SurfaceHolder surfaceHolder) {
        currentBoard = getOrCreateBoard(DEFAULT_BOARD_ID, surfaceHolder);
        return currentBoard;
    }

    /**
     * Returns the page for boardId and creates the file group and the page when either is missing;
     * an empty id maps to DEFAULT_BOARD_ID. A new page is built with the stored context and this
     * manager as its callback, while an existing page is re-attached to both. So each call also
     * refreshes an existing page's context.
     */
    private BoardPage getOrCreateBoard(String boardId, SurfaceHolder surfaceHolder) {
        if (TextUtils.isEmpty(boardId)) {
            boardId = DEFAULT_BOARD_ID;
        }

        BoardPage targetPage = null;
        String fid = getFidOf(boardId);
        if (boardsByFid.containsKey(fid)) {
            if (boardsByFid.get(fid).containsKey(boardId)) {
                targetPage = boardsByFid.get(fid).get(boardId);
            }
        } else {
            boardsByFid.put(fid, new LinkedHashMap<String, BoardPage>());
        }

        if (targetPage == null) {
            targetPage = new BoardPage(boardId, context, this);
            boardsByFid.get(fid).put(boardId, targetPage);
        } else {
            targetPage.attach(context, this);
        }

        return targetPage;
    }

    /**
     * Builds a file key from "#" plus the current time in milliseconds, e.g. "#1000" at time 1000.
     * It has no underscore, so getFidOf treats the whole id as the file id.
     */
    private String generateBoardId() {
        return String.format(Locale.getDefault(), "#%d", System.currentTimeMillis());
    }

    /**
     * Deletes one page. The file manager's page record is removed first, then the page is taken
     * out of its file group and destroyed. Only an empty id returns -1; an id with no page is
     * logged and still returns 0.
     */
    private int removeBoard(String boardId) {
        int retCode = 0;
        if (TextUtils.isEmpty(boardId)) {
            Logger.i(logTag, "deleteHandlerByBoardId: invalid boardId");
            return -1;
        }
        fileManager.deletePage(boardId);
        String fid = getFidOf(boardId);
        if (boardsByFid.containsKey(fid) && boardsByFid.get(fid).containsKey(boardId)) {
            BoardPage board = boardsByFid.get(fid).remove(boardId);
            board.destroy();
        } else {
            Logger.i(logTag, "deleteHandlerByBoardId: not found handler of " + boardId);
        }
        return retCode;
    }

    /**
     * Checks, in this order, for an empty path (30007), an unsupported extension (30006) and a
     * missing file (30008), and reports the first failure to callback. A valid file is uploaded
     * with progress forwarded. The uploaded url is stored on a new file record, page 0's preview
     * is probed for the page count, and finishFileAdd builds the pages. Returns 0 once the upload
     * starts and -1 on a check failure.
     */
    private int addLocalFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
        int ret = -1;
        if (TextUtils.isEmpty(filePath)) {
            Logger.w(logTag, "invalid file path");
            Utils.notifyError(callback, "boardsdk", 30007, "invalid file path");
        } else if (!isSupportedFileType(filePath)) {
            Logger.w(logTag, "not support file type");
            Utils.notifyError(callback, "boardsdk", 30006, "not support file type");
        } else if (!new File(filePath).exists()) {
            Logger.w(logTag, "addFile->file not found");
            Utils.notifyError(callback, "boardsdk", 30008, "file not found");
        } else {
            cosUploader.upload(filePath, new IWbProgressCallBack() {
                @Override
                public void onPrgress(int value) {
                    Utils.notifyProgress(callback, value);
                }

                @Override
                public void onError(String module, int errorCode, String errorMsg) {
                    Utils.notifyError(callback, module, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object url) {
                    onUploaded((String) url);
                }

                public void onUploaded(String fileUrl) {
                    final String boardId = generateBoardId();
                    fileManager.getFileInfo(boardId).setFileName(FileUtils.getFileName(filePath)).setFileNetUrl(fileUrl);
                    fileDownloader.fetchPageCount(fileManager.getFileInfo(boardId).getPreviewUrlByIndex(0), new IWbCallBack() {
                        @Override
                        public void onError(String mod, int errorCode, String errorMsg) {
                            Utils.notifyError(callback, mod, errorCode, errorMsg);
                        }

                        @Override
                        public void onSuccess(Object count) {
                            onVerified((Integer) count);
                        }

                        public void onVerified(Integer pageCount) {
                            finishFileAdd(boardId, pageCount, callback);
                        }
                    });
                }
            });
            ret = 0;
        }
        return ret;
    }

    /**
     * FILL_DEFAULT, FILL_HORIZONTAL and FILL_VERTICAL are narrowed by the bitmap's aspect ratio.
     * For example, 1920x1080 gives 1.7777778, which is not above the threshold, so the fill is
     * vertical, while 2000x1000 gives 2.0, so the fill is horizontal. Any other mode becomes
     * FILL_FILL, and so does a null bitmap with one of the default modes. Returns the sequence
     * number from setBackgroundBitmap.
     */
    private long applyBackground(String boardId, Bitmap bitmap, FillMode fillMode) {
        FillMode mode = FillMode.FILL_FILL;

        float bitmapRatio;
        switch(fillMode) {
            case FILL_DEFAULT:
            case FILL_HORIZONTAL:
            case FILL_VERTICAL:
                if (null != bitmap) {
                    bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                    // 宽高比大于 16:9 时水平填充，否则垂直填充
                    if (bitmapRatio > 1.7777778f) {
                        mode = FillMode.FILL_HORIZONTAL;
                    } else {
                        mode = FillMode.FILL_VERTICAL;
                    }
                }
                break;
            default:
                mode = FillMode.FILL_FILL;
                break;
        }

        return setBackgroundBitmap(boardId, bitmap, mode);
    }

    /**
     * With isGlobal, the color is stored in config and pushed to every page of every file group
     * and to the current page. Otherwise only the named page gets it, created if missing.
     * onReceiveInternal passes sendEvent false, so colors received from peers are applied without
     * being sent out again.
     */
    private void applyBackgroundColor(int color, final String boardId, boolean isGlobal, boolean sendEvent) {
        Logger.i(logTag, "setBackgroundColor:: backgroundColor: " + color
                           + " boardId: " + boardId + " global: " + isGlobal
                           + " sync: " + sendEvent);
        if (isGlobal) {
            config.setBackgroundColor(color);
            for (Map.Entry<String, HashMap<String, BoardPage>> e : boardsByFid.entrySet()) {
                for (Map.Entry<String, BoardPage> boardPageEntry : e.getValue().entrySet()) {
                    BoardPage boardPage = boardPageEntry.getValue();
                    if (boardPage != null) {
                        boardPage.setBackgroundColor(color);
                    }
                }
            }
            if (currentBoard != null) {
                currentBoard.setBackgroundColor(color);
            }
        } else {
            // A per-page color with an empty id is dropped here, before any event is sent.
            if (TextUtils.isEmpty(boardId)) {
                Log.i(logTag, "setBackgroindColor: invalid boardid");
                return;
            }
            BoardPage targetHandler = getOrCreateBoard(boardId, surfaceHolder);
            targetHandler.setBackgroundColor(color);
        }
        if (sendEvent) {
            sendBackgroundColor(color, isGlobal);
        }
    }

    /**
     * Sends one BG_COLOR action stamped with the current page id and a fresh sequence number,
     * through dispatchDrawData, so it reaches the listener and the server.
     */
    private void sendBackgroundColor(final int backgroundColor, boolean isGlobal) {
        List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());
        long seq = Utils.generateSequence();

        BackgroundColorAction bgColorAction = new BackgroundColorAction(seq, backgroundColor, isGlobal);
        bgColorAction.setUserId(getConfig().getUserId());
        bgColorAction.setBoardId(getCurrentWhiteboardId());
        event.addAction(bgColorAction);
        events.add(event);
        dispatchDrawData(getCurrentWhiteboardId(), events);
    }

    /**
     * An empty or null url becomes a CancelBackgroundAction, and any other url a
     * BackgroundImageAction carrying the fill style. The seq argument is the number returned by
     * the local background change that triggered the send.
     */
    private void sendBackgroundImage(long seq, final int fillStype, final String bgUrl, final String boardId) {
        List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), boardId);
        if (TextUtils.isEmpty(bgUrl)) {
            CancelBackgroundAction cancelBgAction = new CancelBackgroundAction(seq);
            event.addAction(cancelBgAction);
        } else {
            BackgroundImageAction bgAction = new BackgroundImageAction(seq, bgUrl, fillStype, 0);
            event.addAction(bgAction);
        }
        events.add(event);
        dispatchDrawData(boardId, events);
    }

    /**
     * Loads the whole board history from the server in chunks. The cache is cleared first. Each
     * chunk is queued on the worker for applyBoardHistory, another request goes out while the
     * server reports more, and callback receives all chunks together after the last one. An error
     * in any chunk ends the loop through callback.onError.
     */
    private void fetchBoardData(final IWbCallBack callback) {
        if(sdkLevel == AUTHORIZE_NONE) {
            // Unauthorized callers get error 30403 before the cache is touched.
            Logger.e(logTag, "getBoardData: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            Utils.notifyError(callback, "boardsdk", 30403, "SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            return;
        }
        clearCache();
        // Reset before the first request, so a finished flag left from an earlier fetch cannot end
        // this loop after one chunk.
        historyFinished.set(false);
        final List<ReportData> allData = new LinkedList<>();
        requestBoardData(new IWbCallBack() {
            @Override
            public void onError(String mod, int errorCode, String errorMsg) {
                Utils.notifyError(callback, mod, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object history) {
                onHistoryChunk((List<ReportData>) history);
            }

            // Chunks are applied as they arrive, so the board fills in while later chunks load.
            // requestBoardData(this) reuses this same callback object, so allData keeps
            // accumulating across requests.
            public void onHistoryChunk(final List<ReportData> history) {
                allData.addAll(history);
                if(!historyFinished.get()) {
                    Logger.i(logTag, "sync whiteboard history drawing dada successfully, but not finished yet, sync again.");
                    workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyBoardHistory(history);
                        }
                    });
                    requestBoardData(this);
                } else {
                    workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyBoardHistory(history);
                        }
                    });
                    Utils.notifySuccess(callback, allData);
                }
            }
        });
    }

    /**
     * Clears the strokes on every page of each file id named in the action, without syncing, since
     * the action itself came from a peer.
     */
    private void handleClearGroupDraw(ClearGroupDrawAction action) {
        List<String> fids = action.getFileIds();
        for(String fid : fids) {
            Log.i(logTag, "handleClearDrawByGroupId: " + fid);
            if(boardsByFid.containsKey(fid)) {
                Map<String, BoardPage> boards = boardsByFid.get(fid);
                Set<String> boardIds = boards.keySet();
                for(String boardId : boardIds) {
                    BoardPage board = boards.get(boardId);
                    if(board != null) {
                        board.clearDraws(false);
                    }
                }
            }
            // The current board, if any, is also cleared when its id contains the fid.
            if(currentBoard != null && currentBoard.getBoardId().contains(fid)) {
                currentBoard.clearDraws(false);
            }
        }
    }

    /**
     * Applies a peer's page switch. It switches to the target and deletes the listed pages with
     * sync off, so nothing is echoed back, then removes the pages of deleted files. The target's
     * background is downloaded only when the file manager holds a url for it.
     */
    private void handleBoardSwitch(PageCtrlAction pageCtrlAction) {
        String currentBoardId = pageCtrlAction.getTargetBoardId();
        whiteboardPageCtrlById(currentBoardId, pageCtrlAction.getDeletedBoardIds(), false);

        deleteFileBoards(pageCtrlAction.getDeletedFileIds());

        ReportManager.getInstance().report(new ReportEvent("switch_board", 0)
                .boardId(getCurrentWhiteboardId()).targetBoardId(currentBoardId)
                .userId(pageCtrlAction.getUserId()).number(pageCtrlAction.getSeq()));

        String backgroundUrl = fileManager.getBackgroundUrlByBoardId(currentBoardId);
        if (TextUtils.isEmpty(backgroundUrl)) {
            Logger.i(logTag, "handleBoardSwitch: no need down background");
            return;
        }
        downloadBackground(backgroundUrl, currentBoardId);
    }

    /**
     * Stores the page count, makes this file current and switches to its current page with sync
     * on. If the file has a network url, page 0's preview becomes the background, and callback
     * succeeds only after that. The server then gets the file info, the list of the file's page
     * ids, and one background report per page in batches.
     */
    private void finishFileAdd(final String boardId, final int pageCount, final IWbProgressCallBack<FileInfo> callback) {
        final FileInfo fileInfo = fileManager.getFileInfo(boardId).setTotalPages(pageCount);
        fileManager.swithFile(boardId);
        switchBoardById(fileInfo.getCurrentBoardId(), true);
        if (!TextUtils.isEmpty(fileInfo.getFileNetUrl())) {
            setBoardBackGround(fileInfo.getCurrentPreviewUrl(), FillMode.FILL_DEFAULT, fileInfo.getBoardIdByIndex(0), new IWbCallBack() {
                @Override
                public void onError(String module, int errorCode, String errorMsg) {
                    Utils.notifyError(callback, module, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object url) {
                    onBackgroundSet((String)url);
                }

                public void onBackgroundSet(String url) {
                    Utils.notifySuccess(callback, fileInfo);
                }
            });
        }

        List<ReportData> reportDataList = new LinkedList<>();
        ReportData reportData = fileInfo.buildFileInfoReport();
        reportDataList.add(reportData);
        reportBoardData(reportDataList);
        reportDataList.clear();
        reportData = new BoardIdsReport(Utils.generateSequence(), System.currentTimeMillis(), fileInfo.getBoardIds());
        reportDataList.add(reportData);
        reportBoardData(reportDataList);
        reportDataList.clear();

        // Per-page background reports start at index 0, like the page-count probe and the
        // background set above.
        int pageIndex = 0;
        String url;
        while (pageIndex < fileInfo.getTotalPages()) {
            url = fileInfo.getPreviewUrlByIndex(pageIndex);
            String id = fileInfo.getBoardIdByIndex(pageIndex);
            reportDataList.add(new BackgroundReport(Utils.generateSequence(), System.currentTimeMillis(), url,
                    FillMode.FILL_DEFAULT.getValue(), id));
            // 每 100 页上报一次
            if((pageIndex + 1) % 100 == 0) {
                Log.i(logTag, "reportBoardData: " + "1::" + reportDataList.size());
                reportBoardData(reportDataList);
                reportDataList.clear();
            }
            pageIndex++;
        }
        // Sends what the loop left over. With 250 pages, batches of 100 go out after indexes 99
        // and 199, and the last 50 go out here; with exactly 200 pages nothing remains and no
        // extra request is made.
        if(reportDataList.size() > 0) {
            Log.i(logTag, "reportBoardData: " + "2:" + reportDataList.size());
            reportBoardData(reportDataList);
            reportDataList.clear();
        }
    }

    /**
     * The extension is the text after the last dot. A path without a dot yields the whole path,
     * which FileTypes.isSupported then judges.
     */
    private boolean isSupportedFileType(String filePath) {
        String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        return FileTypes.isSupported(fileExt);
    }

    /**
     * The file id is the part after the last underscore, or the whole id when there is none.
     * Example: "android_u1_1000_3_#DEFAULT" gives "#DEFAULT", and "#1000" gives "#1000".
     */
    private String getFidOf(String boardId) {
        return boardId.substring(boardId.lastIndexOf("_") + 1);
    }

    /**
     * Runs on the worker thread through release. It resets the counters and the global background
     * color, clears and destroys every page and then the current page, releases the file manager
     * and clears the cache. The surface, listener and sdkLevel are left as they are.
     */
    private void releaseInternal() {
        lastSeq = 0;
        boardCounter = 0;
        config.setBackgroundColor(Color.WHITE);
        for (Map.Entry<String, HashMap<String, BoardPage>> e : boardsByFid.entrySet()) {
            for (String boardId : e.getValue().keySet()) {
                BoardPage board = e.getValue().get(boardId);
                if (board != null) {
                    board.clear(false);
                    board.destroy();
                }
            }
            e.getValue().clear();
        }
        boardsByFid.clear();

        if (currentBoard != null) {
            currentBoard.clear(false);
            currentBoard.destroy();
            currentBoard = null;
        }
        // Discards every task posted to the worker after this release was queued, such as remote
        // events that would otherwise rebuild pages that were just destroyed.
        workerHandler.removeCallbacksAndMessages(null);
        fileManager.release();
        Log.i(logTag, "release finished.");
        clearCache();
    }

    /**
     * Runs on the worker thread. A first pass handles control actions one at a time. A second pass
     * hands every action of every event, control actions included, to the page for boardId.
     */
    private void onReceiveInternal(final String boardId, final List<WhiteboardEvent> events) {
        for(WhiteboardEvent e : events) {
            for (BoardAction action : e.getActions()) {
                switch (action.getType()) {
                    case PAGE_CTRL:
                        PageCtrlAction pageCtrlAction = (PageCtrlAction)action;
                        // A switch is applied only when its seq is newer than lastSeq, so a
                        // delayed control message cannot move this client back to an older page.
                        if (pageCtrlAction.getSeq() > lastSeq) {
                            Logger.i(logTag, "onReceive: PageCtrlAction: " + pageCtrlAction.toString());
                            lastSeq = pageCtrlAction.getSeq();
                            lastPageCtrl = (PageCtrlAction)action;
                            handleBoardSwitch(pageCtrlAction);
                        } else {
                            Logger.e(logTag, "onReceive: delay action ::: PageCtrlAction :: seq:::" + pageCtrlAction.toString());
                        }
                        break;
                    case UPDATE_BG:
                        // The url is recorded for its page first. The image is downloaded only for
                        // the current page, and once any page switch has been accepted, only if
                        // that switch also targeted this page.
                        BackgroundImageAction bgImageAction = (BackgroundImageAction)action;
                        Logger.i(logTag, "onReceive: BgImageAction: " + bgImageAction.toString());
                        updateBoardBackground(bgImageAction.getBoardId(), bgImageAction.getUrl(), bgImageAction.getFillStyle());

                        fileManager.addPage(boardId);
                        if (null == lastPageCtrl) {
                            if (action.getBoardId().equals(getCurrentWhiteboardId())) {
                                downloadBackground(fileManager.getBackgroundUrlByBoardId(action.getBoardId()), getCurrentWhiteboardId());
                            }
                        } else {
                            if (lastPageCtrl != null && lastPageCtrl.getTargetBoardId().equals(action.getBoardId()) && getCurrentWhiteboardId().equals(action.getBoardId())) {
                                Logger.i(logTag, "current board:::onReceive: downloadBitmap::BgImageAction: " + bgImageAction.toString());
                                downloadBackground(fileManager.getBackgroundUrlByBoardId(action.getBoardId()), getCurrentWhiteboardId());
                            }
                        }
                        break;
                    // CANCEL_BG clears the renderer, drops the bitmap if the target is the current
                    // page, and stores an empty url for the page. CLEAR clears only the renderer
                    // and the stored url.
                    case CANCEL_BG:
                        Log.i(logTag, "onReceive: CANCEL_BG");
                        renderer.clearBackground();
                        setBackgroundBitmap(action.getBoardId(), null, null);
                        updateBoardBackground(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;
                    case CLEAR:
                        renderer.clearBackground();
                        updateBoardBackground(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;
                    case BG_COLOR:
                        BackgroundColorAction bgColorAction = (BackgroundColorAction)action;
                        applyBackgroundColor(bgColorAction.getColor(), bgColorAction.getBoardId(), bgColorAction.isGlobal(), false);
                        break;
                    case CLEAR_GROUP_DRAW:
                        ClearGroupDrawAction clearAction = (ClearGroupDrawAction) action;
                        handleClearGroupDraw(clearAction);
                        break;
                    default:
                        break;
                }
            }
        }
        List<BoardAction> actions = collectActions(events);
        // Each branch below ends with the page from getOrCreateBoard, because get returns null for
        // a key the inner map lacks, so the first event for an unknown page creates that page.
        if (actions != null && actions.size() > 0) {
            BoardPage targetBoardPage = null;
            String fid = getFidOf(boardId);
            if (boardsByFid.containsKey(fid)) {
                if (!boardsByFid.get(fid).containsKey(boardId)) {
                    if (boardsByFid.get(fid).get(boardId) != null) {
                        targetBoardPage = boardsByFid.get(fid).get(boardId);
                    } else {
                        targetBoardPage = getOrCreateBoard(boardId, surfaceHolder);
                    }
                } else {
                    targetBoardPage = getOrCreateBoard(boardId, surfaceHolder);
                }
            } else {
                targetBoardPage = getOrCreateBoard(boardId, surfaceHolder);
            }
            targetBoardPage.applyActions(actions);
        }
    }

    /**
     * Clears the shared CacheManager; it runs before history is fetched and at the end of release.
     */
    private void clearCache() {
        CacheManager.getInstance().clear();
    }

    /**
     * Sends get_board_data for the room taken from the report config. The do/while(false) lets the
     * null-config check break out without sending. The raw response goes to
     * parseBoardDataResponse, and both transport errors and exceptions while building the body
     * reach callback.onError.
     */
    private void requestBoardData(final IWbCallBack callback) {
        try {
            ProtocolRequest request = new ProtocolRequest("open_conf_svc", "get_board_data");
            JSONObject reqBody = request.getBody();
            do {
                WhiteboardReportConfig config = getReportConfig();
                if (config == null) {
                    Utils.notifyError(callback, "boardsdk", -1, "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
                    break;
                }
                reqBody.put("conf_id", getReportConfig().getAvroomId());
                Logger.i(logTag, "getBoardData: req :: " + reqBody.toString());
                sendProtocolRequest("whiteboard", request, reqBody.toString(), new IWbCallBack() {
                    @Override
                    public void onError(String module, int errorCode, String errorMsg) {
                        Utils.notifyError(callback, module, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object reportData) {
                        onBoardDataResponse((String)reportData);
                    }

                    public void onBoardDataResponse(String response) {
                        Logger.i(logTag, "getBoardData: rsp ::" + response);
                        parseBoardDataResponse(response, callback);
                    }
                });
            } while(false);

        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Parses a get_line response into one LineReport wrapped in a one-element list. A non-zero
     * check result stops here after logging, and a parse failure reaches onError with code -1.
     */
    private void parseSpecificLine(String response, final IWbCallBack<List<ReportData>> callback) {
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            JSONObject rsp = (JSONObject)jsonTokener.nextValue();
            int retCode = ResponseParser.getInstance().checkResponse(rsp, callback);
            if (retCode != 0) {
                Logger.e(logTag, "parseSpecificLineResponse error: " + retCode);
                return;
            }
            List<ReportData> reportDataList = Collections.singletonList((ReportData)new LineReport(rsp));
            Utils.notifySuccess(callback, reportDataList);
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Runs on the worker thread. It ensures a current page exists and is bound, copies the user id
     * into config, then starts the current page's background download or clears its bitmap. Events
     * are grouped per board and each group goes to onReceive, which posts it back onto this same
     * worker queue, so the drawing happens after this method returns.
     */
    private void applyBoardHistory(List<ReportData> history) {
        config.setUserId(getReportConfig().getUserId());

        BoardPage targetBoard = null;
        targetBoard = currentBoard;
        if (targetBoard == null) {
            targetBoard = initCurrentBoard(surfaceHolder);
            renderer.bindBoard(targetBoard, config);
        }
        targetBoard.setConfig(config);

        HashMap<String, WhiteboardEvent> boardDataMap = ReportDataFactory.groupByBoard(history);
        String bgUrl = fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId());
        if (!TextUtils.isEmpty(bgUrl)) {
            downloadBackground(bgUrl, getCurrentWhiteboardId());
        } else {
            setBackgroundBitmap(getCurrentWhiteboardId(), null, null);
        }
        for (Map.Entry<String, WhiteboardEvent> e : boardDataMap.entrySet()) {
            List<WhiteboardEvent> events = new LinkedList<>();
            events.add(e.getValue());
            onReceive(e.getKey(), events);
        }
    }

    /**
     * "is_finish" is read before the list so fetchBoardData knows whether to request again. Each
     * item is built by ReportDataFactory from its "type", and items it returns null for are
     * skipped. A missing "board_data_list" throws and ends in onError with -1.
     */
    private void parseBoardDataResponse(String response, final IWbCallBack<List<ReportData>> callback) {
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            JSONObject rsp = (JSONObject)jsonTokener.nextValue();
            int retCode = ResponseParser.getInstance().checkResponse(rsp, callback);
            if (retCode != 0) {
                Logger.e(logTag, "parseGetBoardDataResponse Error: " + retCode);
            } else {
                historyFinished.set(rsp.optBoolean("is_finish", true));
                JSONArray boardDataList = rsp.getJSONArray("board_data_list");
                List<ReportData> boardData = new LinkedList<>();
                int size = boardDataList.length();
                for(int i = 0; i < size; i++) {
                    JSONObject data = boardDataList.getJSONObject(i);
                    ReportData item = ReportDataFactory.create(data.getString("type"), data);
                    if (item != null) {
                        boardData.add(item);
                    }
                }
                Utils.notifySuccess(callback, boardData);
            }
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * On success, callback receives the current sdkLevel and a clean_all event is reported with
     * the room id. An exception is both passed to callback and reported.
     */
    private void parseClearResponse(String response, final IWbCallBack callback, final int roomId, final String userId) {
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            JSONObject rsp = (JSONObject)jsonTokener.nextValue();
            Logger.i(logTag, "clearAllWithRoomId: rsp :: " + response);
            int retCode = ResponseParser.getInstance().checkResponse(rsp, callback);
            if (retCode != 0) {
                Logger.e(logTag, "clearAllWithRoomId::error happended: " + retCode);
            } else {
                Utils.notifySuccess(callback, sdkLevel);
                ReportManager.getInstance().report(new ReportEvent("clean_all").number(roomId)
                        .message("clear classroom successfully with roomid: " + roomId).userId(userId));
            }
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
            Logger.e(logTag, "clearAllWithRoomId exception happended: " + e.toString());
            ReportManager.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "")
                    .number(roomId).errorCode(-1).message("clear classroom error happened: " + e.toString()).userId(userId));
        }
    }

    /**
     * Sends verify_sdk, signed with the given user id and sig. A zero check result stores "level"
     * into sdkLevel, and a missing field reads as 0, which is AUTHORIZE_NONE. callback succeeds
     * only for levels of AUTHORIZE_NORMAL or higher and otherwise fails with 30403. On a transport
     * error, the outcome is only reported as an event.
     */
    private void verifySDK(final String userId, String sig, final IWbCallBack<Integer> callback) {
        try {
            ProtocolRequest request = new ProtocolRequest("open_conf_svc", "verify_sdk");
            JSONObject reqBody = request.getBody();
            reqBody.put("sdkappid", BoardSDK.getInstance().getAppId());
            Logger.i(logTag, "verifySDK: req :: " + reqBody.toString());
            SignedRequest signedRequest = new SignedRequest(request.getModule(), request.getCommand(), reqBody.toString());
            protocolSender.sendWithSig(userId, sig, "whitelist", signedRequest, new IWbCallBack() {
                @Override
                public void onError(String module, int errorCode, String errorMsg) {
                    ReportManager.getInstance().report(new ReportEvent("verify_sdk", errorCode, errorMsg, "")
                            .boardId(getCurrentWhiteboardId()).userId(getReportConfig().getUserId()));
                }

                @Override
                public void onSuccess(Object rspStr) {
                    onVerifyResponse((String) rspStr);
                }

                public void onVerifyResponse(String response) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response);
                        JSONObject rsp = (JSONObject) jsonTokener.nextValue();
                        Logger.i(logTag, "verifySDK: rsp :: " + response);
                        int retCode = ResponseParser.getInstance().checkResponse(rsp, callback);
                        if (retCode != 0) {
                            Logger.e(logTag, "verifySDK error happened: " + retCode);
                        } else {
                            sdkLevel = rsp.optInt("level");
                            if (sdkLevel >= AUTHORIZE_NORMAL) {
                                Utils.notifySuccess(callback, sdkLevel);
                            } else {
                                Utils.notifyError(callback, "boardsdk", 30403, "SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
                            }
                            ReportManager.getInstance().report(new ReportEvent("verify_sdk", sdkLevel).boardId(getCurrentWhiteboardId()).userId(getReportConfig().getUserId()));
                        }
                    } catch (Exception e) {
                        Utils.notifyError(callback, "boardsdk", -1, e.toString());
                        ReportManager.getInstance().report(new ReportEvent("verify_sdk", -1, e.toString(), "")
                                .boardId(getCurrentWhiteboardId()).userId(getReportConfig().getUserId()));
                    }
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }

    }

    /**
     * Wraps the request's module and command with the body into a SignedRequest and sends it
     * through protocolSender under the given module name, "whiteboard" or "cos" in this class.
     */
    private void sendProtocolRequest(String module, ProtocolRequest request, String reqBody, IWbCallBack<String> callback) {
        SignedRequest reportRequest = new SignedRequest(request.getModule(), request.getCommand(), reqBody);
        protocolSender.send(module, reportRequest, callback);
    }

    /**
     * The file id comes from FileInfo.getFidInfoFromBoardId rather than getFidOf. The page's url
     * and fill style are stored in that file's record.
     */
    private void updateBoardBackground(String boardId, String url, int fillStyle) {
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        fileManager.getFileInfo(fid).updatePageBackground(boardId, url, fillStyle);
    }

    /**
     * Draws only when boardId names the current page. The check and the bind run under bgLock, so
     * a concurrent switch cannot change currentBoard between them. A new sequence number is
     * returned even when nothing is drawn.
     */
    private long setBackgroundBitmap(String boardId, Bitmap bitmap, FillMode mode) {
        Logger.i(logTag, "setBackgroundBitmap to boardId: " + boardId);
        synchronized (bgLock) {
            if (currentBoard != null && currentBoard.getBoardId().equals(boardId)) {
                renderer.bindBoard(currentBoard, config);
                renderer.setBackground(bitmap, mode);
            } else {
                Logger.i(logTag, "setBackgroundBitmap: not current board.");
            }
        }
        return Utils.generateSequence();
    }

    /**
     * Flattens the report items of all events into one list and sends them in a single request; an
     * empty list sends nothing.
     */
    private void reportEvents(List<WhiteboardEvent> events) {
        LinkedList<ReportData> reportList = new LinkedList<>();
        for(WhiteboardEvent e : events) {
            reportList.addAll(e.buildReportData());
        }
        if (reportList.isEmpty()) {
            Logger.i(logTag, "reportBoardData: report data empty, return;");
            return;
        }
        reportBoardData(reportList);
    }

    /**
     * Stores url with the default fill for the page; deleteFileBoards passes "" so that removed
     * pages lose their stored background.
     */
    private void clearBoardBackground(String boardId, final String url) {
        updateBoardBackground(boardId, url, FillMode.FILL_DEFAULT.getValue());
    }

    /**
     * Called once a background file is saved. If the file belongs to the target of the last
     * accepted page switch, that switch is reapplied without sync. Only the current page, matched
     * ignoring case, is drawn. A stored fill style of 1 means FILL_FILL, and any other value or no
     * record means FILL_DEFAULT, which applyBackground then narrows by aspect ratio.
     */
    private void onBackgroundDownloaded(final String url, final String boardId, BackgroundInfo info) {
        Logger.i(logTag, "downloadImage:::onSuccess: downloadImage::" + url + " for boardId = " + info.getBoardId());
        if (lastPageCtrl != null && info.getBoardId().equals(lastPageCtrl.getTargetBoardId())) {
            whiteboardPageCtrlById(boardId, lastPageCtrl.getDeletedBoardIds(), false);
        }
        if (!info.getBoardId().equalsIgnoreCase(getCurrentWhiteboardId())) {
            Logger.w(logTag, "onSuccess: not current board, ignore");
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFilePath(context,info.getFilePath());
        if (null == bitmap || bitmap.isRecycled()) {
            Logger.i(logTag, "downloadImage:::onSuccess: " + "bm == null || bm.isRecycled(): ");
            // A bitmap that cannot be decoded triggers one new download of the same url on the
            // worker thread; a second failure for that url stops there.
            if (url.equals(failedBackgroundUrl)) {
                return;
            }
            failedBackgroundUrl = url;
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadBackground(url, boardId);
                }
            });
        } else {
            failedBackgroundUrl = null;
            FillMode fillModeToSet = FillMode.FILL_DEFAULT;
            PageInfo pageInfo = fileManager.getBackgroundInfoByBoardId(boardId);
            if (pageInfo != null) {
                int fillStyle = pageInfo.getFillStyle();
                fillModeToSet = fillStyle == 1 ? FillMode.FILL_FILL : FillMode.FILL_DEFAULT;
            }
            applyBackground(info.getBoardId(), bitmap, fillModeToSet);
            ReportManager.getInstance().report(new ReportEvent("download_bitmap", 0)
                    .boardId(boardId).message(url).url(url));
        }
    }

    /**
     * Downloads url for boardId and passes the saved file to onBackgroundDownloaded. Failures are
     * only logged and reported as a download_bitmap event.
     */
    private void downloadBackground(final String url, final String boardId) {
        downloadImage(url, boardId, new IWbCallBack() {
            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Logger.e(logTag, String.format(Locale.getDefault(),
                                               "downloadImage:::errCode: %d, errMsg: %s",
                                               errorCode, errorMsg));
                ReportManager.getInstance().report(new ReportEvent("download_bitmap", errorCode, errorMsg, "")
                        .boardId(boardId).url(url));
            }

            @Override
            public void onSuccess(Object o) {
                onDownloaded((BackgroundInfo)o);
            }

            public void onDownloaded(BackgroundInfo info) {
                onBackgroundDownloaded(url, boardId, info);
            }
        });
    }

    /**
     * Downloads url to a local file and returns it as a BackgroundInfo paired with boardId. With a
     * null callback or an empty url, nothing happens and no callback fires. Errors append
     * "downloadFile" to the module and add the url to the message, so module "x" becomes
     * "xdownloadFile".
     */
    private void downloadImage(final String url,
                               final String boardId,
                               final IWbCallBack<BackgroundInfo> callback) {
        if (callback == null || TextUtils.isEmpty(url)) {
            Log.w(logTag, "handleDownloadImage: invalid params");
            return;
        }
        fileDownloader.download(url, new IWbProgressCallBack() {
            @Override
            public void onPrgress(int value) {}

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Utils.notifyError(callback, module + "downloadFile", errorCode, errorMsg + " url: " + url);
            }

            @Override
            public void onSuccess(Object localPath) {
                onFileSaved((String)localPath);
            }

            public void onFileSaved(String localBackgroundUrl) {
                Utils.notifySuccess(callback, new BackgroundInfo(localBackgroundUrl, boardId));
            }
        });
    }

    /**
     * Here url is a local path. The file is uploaded first, then decoded from disk and drawn; the
     * uploaded url is stored for the page, broadcast to peers and handed to callback. A missing
     * file or a failed decode ends in onError.
     */
    private void setLocalBackground(final String url, final FillMode mode, final String boardId, final IWbCallBack<String> callback) {
        if (!new File(url).exists()) {
            Logger.w(logTag, "setBoardBackGround->file not found");
            if (null != callback) {
                callback.onError("boardsdk", -1, "file not found");
            }
            return;
        }
        cosUploader.upload(url, new IWbProgressCallBack() {
            @Override
            public void onPrgress(int value) {}

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Utils.notifyError(callback, module, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object o) {
                onUploaded((String)o);
            }

            public void onUploaded(String downloadUrl) {
                Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, url);
                if (null == bm || bm.isRecycled()) {
                    Utils.notifyError(callback, "boardsdk", -1, "decode bitmap failed");
                    return;
                }
                long seq = applyBackground(boardId, bm, mode);
                updateBoardBackground(boardId, downloadUrl, mode.getValue());
                sendBackgroundImage(seq, mode.getValue(), downloadUrl, boardId);
                Utils.notifySuccess(callback, downloadUrl);
            }
        });
    }

    /**
     * Downloads and decodes the network image, draws it, broadcasts and stores the original url,
     * and returns that url to callback. Unlike downloadBackground, errors here reach the caller's
     * callback.
     */
    private void handleNetworkPicture(final String url, final FillMode mode,
                                      final String boardId, final IWbCallBack<String> callback) {
        downloadImage(url, boardId, new IWbCallBack() {
            @Override
            public void onSuccess(Object bkInfo) {
                onDownloaded((BackgroundInfo)bkInfo);
            }

            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Utils.notifyError(callback, module, errorCode, errorMsg);
            }

            public void onDownloaded(BackgroundInfo backgroundInfo) {
                Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, backgroundInfo.getFilePath());
                if (null == bm || bm.isRecycled()) {
                    Logger.i(logTag, "handleNetworkPicture::downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
                    Utils.notifyError(callback, "boardsdk", -1, "decode bitmap failed");
                    return;
                }
                long seq = applyBackground(boardId, bm, mode);
                sendBackgroundImage(seq, mode.getValue(), url, boardId);
                updateBoardBackground(boardId, url, mode.getValue());
                Utils.notifySuccess(callback, url);
            }
        });
    }

    /**
     * Entry point for actions produced on this client. They are wrapped in one event from uid for
     * boardId and dispatched. A null or empty list, or an SDK that is not authorized, sends
     * nothing.
     */
    public void sendToRemote(String boardId, String uid, List<BoardAction> actions) {
        if (null == actions || actions.isEmpty()) {
            Logger.e(logTag, "sendToRemote: empty actions, nothing to do");
            return;
        }
        if(sdkLevel == AUTHORIZE_NONE) {
            Log.e(logTag, "sendToRemote: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            return;
        }
        List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(uid, boardId);
        event.getActions().addAll(actions);
        events.add(event);
        dispatchDrawData(boardId, events);
    }

    /**
     * Passes the events to the app's listener and then reports them to the server. Both steps are
     * skipped while the SDK is not authorized.
     */
    private void dispatchDrawData(String boardId, List<WhiteboardEvent> events) {
        if(sdkLevel == AUTHORIZE_NONE) {
            Log.e(logTag, "onDrawData: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            return;
        }
        if (null != eventListener) {
            eventListener.onDrawData(boardId, events);
        }
        reportEvents(events);
    }

    /**
     * Posts report_board_data with each item's JSON under the room from the report config. A
     * transport error puts dataList into reportQueue and schedules reportRunnable after five
     * seconds. A non-zero server code is logged and reported but not retried, and exceptions while
     * building the request are only logged.
     */
    private void reportBoardData(final List<ReportData> dataList) {
        try {
            ProtocolRequest request = new ProtocolRequest("open_conf_svc", "report_board_data");
            JSONObject reqBody = request.getBody();
            reqBody.put("conf_id", getReportConfig().getAvroomId());

            JSONArray dataListJson = new JSONArray();
            for (ReportData data : dataList) {
                dataListJson.put(data.toJson());
            }
            reqBody.put("board_data_list", dataListJson);
            Logger.i(logTag, "reportBoardData: req ::" + reqBody.toString());
            sendProtocolRequest("whiteboard", request, reqBody.toString(), new IWbCallBack() {
                @Override
                public void onError(String module, int errorCode, String errorMsg) {
                    // 上报失败时加入队列，延迟重试
                    synchronized (reportQueue) {
                        reportQueue.addAll(dataList);
                    }
                    reporterHandler.postDelayed(reportRunnable, reportDelayMs);
                    Logger.e(logTag, "reportBoardData::error happended: errorCode: " + errorCode + ", errMsg: " + errorMsg);
                }

                @Override
                public void onSuccess(Object rsp) {
                    onReportResponse((String) rsp);
                }

                public void onReportResponse(String response) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response);
                        JSONObject rsp = (JSONObject) jsonTokener.nextValue();
                        int retCode = ResponseParser.getInstance().checkResponse(rsp, null);
                        if (retCode != 0) {
                            String errMsg = "reportBoardData error: " + retCode;
                            Logger.e(logTag, errMsg);
                            ReportManager.getInstance().report(new ReportEvent("get_board_data", retCode, errMsg, "")
                                    .boardId(getCurrentWhiteboardId()).userId(getReportConfig().getUserId()));
                        } else {
                            Logger.i(logTag, "reportBoardData: rsp successfully::" + response);
                        }
                    } catch (JSONException e) {
                        Logger.e(logTag, "reportBoardData failed, JSON excetion: " + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(logTag, "reportBoardData::Exception happended.", e);
        }
    }

    /**
     * Builds a TextConfig from the text color, size and style in config and gives it to the text
     * editor listener, if one is set.
     */
    private void notifyTextConfigChange() {
        if (null != textEditorListener) {
            TextConfig textConfig = new TextConfig.Builder().textColor(config.getTextColor())
                    .textSize(config.getTextSize()).textStyle(config.getFontStyle()).build();
            textEditorListener.onTextConfigChagne(textConfig);
        }
    }

    /**
     * Collects every page id, in any file group, that contains one of the given file ids, and
     * removes them only afterwards, because removeBoard edits the inner maps this loop iterates.
     * Each removed page also has its stored background cleared.
     */
    private void deleteFileBoards(List<String> fileIds) {
        List<String> ids = new ArrayList<>();
        for(String fid : fileIds) {
            Iterator<Map.Entry<String, HashMap<String, BoardPage>>> it = boardsByFid.entrySet().iterator();
            while(it.hasNext()) {
                for (Map.Entry<String, BoardPage> boardsEntry : it.next().getValue().entrySet()) {
                    String boardIdToDelete = boardsEntry.getKey();

                    if (TextUtils.isEmpty(boardIdToDelete)) {
                        Log.i(logTag, "handleFileDelete: invalid boardid");
                        continue;
                    }

                    if (boardIdToDelete.contains(fid)) {
                        ids.add(boardIdToDelete);
                    }
                }
            }

        }

        for (String id : ids) {
            removeBoard(id);
            clearBoardBackground(id, "");
        }
    }

    /**
     * Flattens the actions of all events, in order, into a new list.
     */
    private List<BoardAction> collectActions(List<WhiteboardEvent> events) {
        List<BoardAction> actions = new LinkedList<>();
        for(WhiteboardEvent e : events) {
            actions.addAll(e.getActions());
        }
        return actions;
    }

    /**
     * 获取单例
     *
     * @return WhiteboardManager
     */
    public static WhiteboardManager getInstance() {
        // Double-checked locking. Because instance is volatile, the unlocked first read sees a
        // fully built manager, and only callers that find it null take the lock.
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new WhiteboardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前白板配置
     *
     * @return WhiteboardConfig
     */
    public WhiteboardConfig getConfig() {
        return config;
    }

    /**
     * 初始化 WhiteboardManager
     *
     * @param context 上下文
     * @param appConfig 白板配置
     */
    public void init(Context context, WhiteboardConfig appConfig) {
        // Keeps the application context rather than the given one. The given config replaces the
        // default one entirely. A zero width or height is filled from the screen width at 16:9;
        // for example, 1080 px wide gives 1080 x 607.
        this.context = context.getApplicationContext();
        config = appConfig;
        if (0 == config.getSurfaceWidth() || 0 == config.getSurfaceHeight()) {
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            config.setSurfaceSize(widthPixels,
                                  (int) (widthPixels * 9.0f / 16.0f));
        }
        // Collaborators are created here, so any call that uploads, downloads, sends or touches
        // fileManager must come after init.
        protocolSender = new ProtocolSender();
        cosUploader = new CosUploader(this);
        fileDownloader = new FileDownloader();
        fileManager = new FileManager();
    }

    /**
     * 设置用于绘制的 SurfaceHolder
     *
     * @param surfaceHolder SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // The first holder creates the default page as current; later holders only re-attach the
        // existing current page.
        this.surfaceHolder = surfaceHolder;
        if (currentBoard == null) {
            currentBoard = initCurrentBoard(this.surfaceHolder);
        } else {
            currentBoard.attach(context, this);
        }
    }

    /**
     * 获取当前白板ID
     *
     * @return currentBoardId
     */
    public String getCurrentWhiteboardId() {
        // Reading the id lazily creates the default page when no page is current, so this getter
        // can change state.
        if (null == currentBoard) {
            currentBoard = initCurrentBoard(surfaceHolder);
        }
        return currentBoard.getBoardId();
    }

    /**
     * Surface 尺寸变化时更新配置和渲染
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stores the new size in config, resizes the renderer, and rebinds the current page so it
        // draws with the new size.
        this.surfaceHolder = holder;
        config.setSurfaceSize(width, height);
        renderer.onSurfaceChanged(surfaceHolder, width, height);
        if(currentBoard != null) {
            currentBoard.setConfig(config);
            renderer.bindBoard(currentBoard, config);
        }
        Logger.i(logTag, String.format(Locale.getDefault(), "surface size: %d x %d)",
                                       config.getSurfaceWidth(), config.getSurfaceHeight()));
    }

    /**
     * Surface 销毁
     */
    public void surfaceDestroy() {
        // Only the holder and the renderer's surface are dropped; pages and state stay until the
        // next setSurfaceHolder and surfaceChanged.
        surfaceHolder = null;
        renderer.onSurfaceDestroyed();
    }

    /**
     * 设置时间周期
     */
    public void setTimePeriod(int ms) {
        // Stored in config only; nothing is pushed to the current page here.
        config.setTimePeriod(ms);
    }

    /**
     * 设置刷新周期
     */
    public void setInvalidatePeriod(int period) {
        config.setInvalidatePeriod(period);
    }

    /**
     * 设置圆角大小
     *
     * @param radius 圆角的弧度
     */
    public void setCornerRadius(float radius) {
        config.setCornerRadius(radius);
    }

    /**
     * 设置填充样式
     *
     * @param fillStyle 填充样式
     */
    public void setFillStyle(Paint.Style fillStyle) {
        config.setFillStyle(fillStyle);
    }

    /**
     * 设置绘图事件监听
     *
     * @param listener {@link WhiteboardEventListener}
     */
    public void setEventListener(WhiteboardEventListener listener) {
        // The listener also supplies the report config used for the room, user and signature.
        // Without a listener, getReportConfig returns a new default config.
        eventListener = listener;
    }

    @Deprecated
    public void setDottedEnable(boolean enabled) {
        config.setDottedEnable(enabled);
    }

    /**
     * 接收远端的绘制数据
     */
    public void onReceive(final String boardId, final List<WhiteboardEvent> events) {
        // The authorization check runs on the caller's thread. The work is then posted to the
        // worker, so remote events are handled one at a time in arrival order.
        if(sdkLevel == AUTHORIZE_NONE) {
            Log.e(logTag, "onDrawData: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveInternal(boardId, events);
            }
        });
    }

    /**
     * 设置画笔类型
     *
     * @param paintType
     */
    public void setPaintType(PaintType paintType) {
        // The text editor is hidden whenever the paint type held before this call is not TEXT. The
        // new type is then stored and passed to the current page.
        if(config.getPaintType() != PaintType.TEXT) {
            if (textEditorListener != null) {
                textEditorListener.onTextHide();
            }
        }
        config.setPaintType(paintType);
        if (currentBoard != null) {
            currentBoard.setPaintType(paintType);
        }
    }

    /**
     * 设置画笔大小
     *
     * @param size
     */
    public void setPaintSize(int size) {
        config.setPaintSize(size);
    }

    /**
     * 设置画笔颜色
     *
     * @param paintColor
     */
    public void setPaintColor(int paintColor) {
        config.setPaintColor(paintColor);
    }

    /**
     * 创建新白板并切换到该白板
     *
     * @return 新白板的ID
     */
    public String createSubBoard() {
        // Builds "android_<userId>_<millis>_<counter>_#DEFAULT"; for example, user "u1" at time
        // 1000 with counter 3 gives "android_u1_1000_3_#DEFAULT". Because the last underscore
        // comes before "#DEFAULT", getFidOf puts every sub-board in the default page's file group.
        // The new page is made current with sync, and its id is reported.
        final String boardId = String.format(Locale.getDefault(), "android_%s_%d_%d_%s",
                                                                  config.getUserId(),
                                                                  System.currentTimeMillis(),
                                                                  ++boardCounter, DEFAULT_BOARD_ID
        );
        switchBoardById(boardId, true);
        reportBoardData(Collections.singletonList((ReportData)new BoardIdsReport(Utils.generateSequence(), System.currentTimeMillis(), Collections.singletonList(boardId))));
        return boardId;
    }

    /**
     * 切换白板
     *
     * @param boardId 目标白板ID
     * @param sync 是否同步
     * @return 0 表示成功
     */
    public int switchBoardById(String boardId, boolean sync) {
        // Returns -1 for an empty id or when the page is already current, and 0 otherwise.
        // Deactivating the old page, picking the new one and binding it all happen under bgLock.
        // With sync, a PAGE_CTRL action with no deletions is sent. The file manager's current page
        // is updated last.
        int retCode = 0;
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(logTag, "switchBoardId: invalid board id ");
            return -1;
        }
        if (currentBoard != null && currentBoard.getBoardId().equals(boardId)) {
            Logger.i(logTag, "Already current page, no need to switch.");
            return -1;
        }
        Logger.i(logTag, "switchBoardById: " + boardId + " sync: " + sync);
        synchronized (bgLock) {
            if (null != currentBoard) {
                currentBoard.deactivate();
            }
            currentBoard = getOrCreateBoard(boardId, surfaceHolder);
            currentBoard.setConfig(config);

            renderer.bindBoard(currentBoard, config);
        }
        if (sync) {
            sendPageCtrlAction(boardId, Collections.EMPTY_LIST);
        }
        fileManager.switchToBoardId(boardId);
        return retCode;
    }

    /**
     * 删除白板，删除后切换到默认白板
     *
     * @param boardId
     */
    public int deleteBoardById(List<String> boardId) {
        // Switches to the default page with sync and deletes the given pages, returning
        // whiteboardPageCtrlById's value, which is -1 on every path.
        return whiteboardPageCtrlById(DEFAULT_BOARD_ID, boardId, true);
    }

    /**
     * 切换到指定白板并删除给定的白板
     *
     * @param currentBoardId
     * @param boardIds
     */
    public int whiteboardPageCtrlById(String currentBoardId, List<String> boardIds, boolean sync) {
        // Switches first and then deletes; with sync, the switch sends its own PAGE_CTRL and a
        // second one carries the deleted ids. A null or empty list returns right after the switch.
        // The caller's list is modified, since DEFAULT_BOARD_ID is removed from it.
        switchBoardById(currentBoardId, sync);
        if (boardIds == null || boardIds.isEmpty()) {
            return -1;
        }
        if (boardIds.contains(DEFAULT_BOARD_ID)) {
            Logger.e(logTag, "whiteboardPageCtrlById: not allow to delete default board.");
            boardIds.remove(DEFAULT_BOARD_ID);
        }
        List<String> toDeleteBoards = new ArrayList<>();
        for (String boardId : boardIds) {
            if (DEFAULT_BOARD_ID.equals(boardId)) {
                continue;
            }
            toDeleteBoards.add(boardId);
            removeBoard(boardId);
            if (currentBoard.getBoardId().equals(boardId)) {
                if (TextUtils.isEmpty(currentBoardId)) {
                    currentBoardId = DEFAULT_BOARD_ID;
                }
            }
        }
        if (TextUtils.isEmpty(currentBoardId)) {
            currentBoardId = DEFAULT_BOARD_ID;
        }
        if (sync) {
            sendPageCtrlAction(currentBoardId, toDeleteBoards);
        }
        return -1;
    }

    /**
     * 获取已存在的白板
     *
     * @return 已存在的白板id
     */
    public List<String> getBoardList() {
        // Flattens the page ids of every file group into the shared boardIdList; the returned list
        // is overwritten by the next call.
        boardIdList.clear();
        for (Map.Entry<String, HashMap<String, BoardPage>> e : boardsByFid.entrySet()) {
            boardIdList.addAll(e.getValue().keySet());
        }
        return boardIdList;
    }

    /**
     * 撤销
     */
    public int undo() {
        // Undo and redo act on the current page only and return 0 even when no page is current.
        if (currentBoard != null) {
            currentBoard.undo();
        }
        return 0;
    }

    /**
     * 重做
     */
    public int redo() {
        if (currentBoard != null) {
            currentBoard.redo();
        }
        return 0;
    }

    /**
     * 清除当前白板
     */
    public int clear() {
        // Clears the renderer's background and then the current page with sync on; clearDraws
        // below leaves the renderer's background alone.
        renderer.clearBackground();
        if (currentBoard != null) {
            currentBoard.clear(true);
        }
        return 0;
    }

    /**
     * 只清除绘制内容，不清除背景
     */
    public int clearDraws() {
        if (currentBoard != null) {
            currentBoard.clearDraws(true);
        }
        return 0;
    }

    /**
     * 清除指定文件的绘制内容
    */
    public void clearFileDraws(List<String> fileIds) {
        // Clears the strokes of every page of the given files locally, then sends one
        // CLEAR_GROUP_DRAW action listing both the file ids and the ids of the pages cleared.
        // Peers handle it in handleClearGroupDraw.
        if (null == fileIds || fileIds.size() == 0) {
            Log.i(logTag, "clearFileDraws: nothing to clear");
            return;
        }
        List<String> boardIds = new ArrayList<>();
        for(String fid : fileIds) {
            if (boardsByFid.containsKey(fid)) {
                Map<String, BoardPage> boards = boardsByFid.get(fid);
                Set<String> ids = boards.keySet();

                for(String id : ids) {
                    BoardPage board = boards.get(id);
                    if (board != null) {
                        board.clearDraws(false);
                        boardIds.add(board.getBoardId());
                    }
                }
            }
        }

        List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());
        long seq = Utils.generateSequence();
        ClearGroupDrawAction action = new ClearGroupDrawAction(seq);
        action.setUserId(getConfig().getUserId());
        action.setBoardId(getCurrentWhiteboardId());
        List<String> ids = action.getFileIds();
        ids.addAll(fileIds);
        List<String> bids = action.getBoardIds();
        bids.addAll(boardIds);
        event.addAction(action);
        events.add(event);
        dispatchDrawData(getCurrentWhiteboardId(), events);
    }

    /**
     * Forwards all arguments unchanged to the current page; nothing happens when there is none.
     */
    public void addText(long x, String y, int z, int w, boolean flag) {
        if (currentBoard != null) {
            currentBoard.addText(x, y, z, w, flag);
        }
    }

    /**
     * Copies removeBoardIds before adding them, so later changes to the caller's list do not alter
     * the action. The action carries a TimeUtils timestamp, is sent from the page current at call
     * time, and goes through sendToRemote, so it is dropped while the SDK is not authorized.
     */
    private void sendPageCtrlAction(String boardId, List<String> removeBoardIds) {
        List<String> ids = new ArrayList<>(removeBoardIds);
        PageCtrlAction action = new PageCtrlAction(Utils.generateSequence(), TimeUtils.genUpdateTimestamp());
        action.setTargetBoardId(boardId);
        List<String> pageIds = action.getDeletedBoardIds();
        pageIds.addAll(ids);

        sendToRemote(currentBoard.getBoardId(), config.getUserId(), Collections.<BoardAction>singletonList(action));
    }

    /**
     * 设置当前白板的背景图片
     *
     * @param url 本地路径或网络地址，为空时取消背景
     * @param fillModel 图片填充模式
     * @param callback 背景设置结果回调
    */
    public void setBoardBackGround(String url, FillMode fillModel, IWbCallBack<String> callback) {
        // Targets the page that is current at the time of the call.
        setBoardBackGround(url, fillModel, getCurrentWhiteboardId(), callback);
    }

    /**
     * 设置当前白板的背景图片
     *
     * @param url 本地路径或网络地址，为空时取消背景
     * @param fill 为 true 时使用默认填充，否则拉伸填满
     * @param callback 背景设置结果回调
     */
    public void setBoardBackGround(String url, boolean fill, IWbCallBack<String> callback) {
        // true maps to FILL_DEFAULT, which is narrowed by aspect ratio, and false maps to
        // FILL_FILL.
        FillMode mode = fill ? FillMode.FILL_DEFAULT : FillMode.FILL_FILL;
        setBoardBackGround(url, mode, getCurrentWhiteboardId(), callback);
    }

    /**
     * 设置指定白板的背景图片，支持本地文件和网络图片
     *
     * @param url 本地路径或网络地址，为空时取消背景
     * @param fillStyle 图片填充模式
     * @param boardId 白板ID
     * @param callback 背景设置结果回调
     */
    public void setBoardBackGround(final String url, final FillMode fillStyle,
                                   final String boardId, final IWbCallBack<String> callback) {
        // An empty url clears the current page's bitmap and broadcasts a cancel for boardId
        // without calling callback. Urls starting with "http" are downloaded, and anything else is
        // treated as a local path to upload.
        Logger.i(logTag, "setBoardBackGround: " + url + " on " + getCurrentWhiteboardId());
        if (TextUtils.isEmpty(url)) {
            long seq = setBackgroundBitmap(getCurrentWhiteboardId(), null, null);
            sendBackgroundImage(seq, 0, null, boardId);
        } else if (url.startsWith("http") || url.startsWith("https")) {
            handleNetworkPicture(url, fillStyle, boardId, callback);
        } else {
            setLocalBackground(url, fillStyle, boardId, callback);
        }
    }

    /**
     * 设置当前白板的背景色，并同步到其他客户端
     *
     * @param backgroundColor
     */
    public void setBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor, false, true);
    }

    /**
     * 设置全局背景色，并同步到其他客户端
     *
     * @param backgroundColor 背景色
     */
    public void setGlobalBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor, true, true);
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 背景色
     * @param global 是否全局背景
     * @param sync 是否同步到其他客户端
     */
    public void setBackgroundColor(int backgroundColor, boolean global, boolean sync) {
        // A global color is signalled by an empty board id; a per-page color uses the current
        // page.
        String targetBoardId = global ? "" : getCurrentWhiteboardId();
        applyBackgroundColor(backgroundColor, targetBoardId, global, sync);
    }

    /**
     * 获取所有已添加的文件信息
     *
     * @return List<FileInfo>
     */
    public List<FileInfo> getAllFileInfo() {
        return fileManager.getAllFileInfo();
    }

    /**
     * 删除文件
     *
     * @param fileIds
     * @return 0 成功，-1 失败
     */
    public int deleteFile(List<String> fileIds) {
        // Page ids are collected from the file records before fileManager.deleteFiles runs. An
        // empty target id returns -1 with no switch and no report. Otherwise the client switches
        // to the target with sync and sends one request holding a deleteBoards report of the
        // removed pages plus one FileDeleteReport per file id.
        List<String> boardIds = new ArrayList<>();
        for(String fid : fileIds) {
            FileInfo file = fileManager.getFileInfo(fid);
            if(file != null) {
                boardIds.addAll(file.getBoardIds());
            }
        }
        String targetBoardId = fileManager.deleteFiles(fileIds);
        if (TextUtils.isEmpty(targetBoardId)) {
            return -1;
        }
        switchBoardById(targetBoardId, true);

        List<ReportData> dataList = new ArrayList<>();
        DeleteBoardsReport reportData = new DeleteBoardsReport("deleteBoards", ReportData.nextSeq(), TimeUtils.genUpdateTimestamp(), targetBoardId);
        List<String> ids = reportData.getBoardIds();
        ids.addAll(boardIds);
        dataList.add(reportData);

        for(String fid : fileIds) {
            FileDeleteReport fileReport = new FileDeleteReport(fid);
            dataList.add(fileReport);
        }
        reportBoardData(dataList);
        return 0;
    }

    /**
     * 根据文件id切换当前文件
     *
     * @param fileId 文件id
     */
    public int switchFile(String fileId) {
        // switch file
        PageInfo info =fileManager.swithFile(fileId);
        // The file manager picks the page to show. The method returns -1 when there is no page,
        // when the page has no id, or when it is already current; otherwise it switches with sync,
        // sets the preview as background with no callback, and reports the new current file.
        if (info == null) {
            Logger.e(logTag, "switchFile failed, not found target board info.");
            return -1;
        }
        String targetBoardId = info.getBoardId();

        if (TextUtils.isEmpty(targetBoardId) || targetBoardId.equals(getCurrentWhiteboardId())) {
            return -1;
        }
        switchBoardById(targetBoardId, true);
        setBoardBackGround(info.getPreviewUrl(), FillMode.FILL_DEFAULT, null);

        // report file info
        reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    /**
     * 往前翻一页
     *
     * @return int
     */
    public int prePage(){
        // Same flow as switchFile for the previous page, returning -1 when FileManager.prePage
        // gives null.
        PageInfo info = fileManager.prePage();
        if (null == info) return -1;
        String pageId = info.getBoardId();
        if (TextUtils.isEmpty(pageId)) return -1;
        if (pageId.equals(getCurrentWhiteboardId())) {
            return -1;
        }
        Log.i(logTag, "prePage: boardId: " + pageId);
        switchBoardById(pageId, true);
        setBoardBackGround(info.getPreviewUrl(), FillMode.FILL_DEFAULT, null);

        // report file info
        reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    /**
     * 往后翻一页
     *
     * @return int
     */
    public int nextPage(){
        // Mirror of prePage for the next page.
        PageInfo info = fileManager.nextPage();
        if (null == info) return -1;
        String pageId = info.getBoardId();
        if (TextUtils.isEmpty(pageId)) return -1;
        if (pageId.equals(getCurrentWhiteboardId())) {
            return -1;
        }
        Logger.i(logTag, "nextPage: boardId: " + pageId);
        switchBoardById(pageId, true);
        setBoardBackGround(info.getPreviewUrl(), FillMode.FILL_DEFAULT, null);

        // report file info
        reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    /**
     * 处理触摸事件
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        // Touch input goes to the current page only and is dropped when there is none.
        if (currentBoard != null) {
            currentBoard.onTouchEvent(motionEvent);
        }
    }

    /**
     * 处理图片拖动或缩放的手势
     *
     * @param event
     */
    public void onBitmapDragOrScale(MotionEvent event) {
        if (currentBoard != null) {
            currentBoard.onBitmapDragOrScale(event);
        }
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    /**
     * With no listener set, a new WhiteboardReportConfig is created on each call, so room and user
     * values come from its defaults.
     */
    public WhiteboardReportConfig getReportConfig() {
        if (null == eventListener) {
            return new WhiteboardReportConfig();
        }
        return eventListener.getReportConfig();
    }

    /**
     * 设置cos配置
     * @param cosConfig 腾讯云配置，详情请看：{@link com.tencent.boardsdk.cos.CosConfig}
     */
    public void setCosConfig(CosConfig cosConfig) {
        // Requires init to have run first, since cosUploader is created there.
        cosUploader.setConfig(cosConfig);
    }

    /**
     * 设置文本编辑的监听事物
     * 用于本地显示文本编辑框
     * @param listener 编辑框的监听事件，参考{@link TextEditorListener}
     */
    public void setTextEditorEventListener(TextEditorListener listener) {
        textEditorListener = listener;
    }

    /**
     * 设置文本字号
     *
     * @param size 文本字号
     */
    public void setTextSize(int size) {
        // Each text setter writes to config and then pushes the full text config to the editor
        // listener.
        config.setTextSize(size);
        notifyTextConfigChange();
    }

    /**
     * 设置文本字型
     *
     * @param style 文本字型
     */
    public void setTextStyle(int style) {
        config.setFontStyle(style);
        notifyTextConfigChange();
    }

    /**
     * 设置文本颜色
     *
     * @param color 字体颜色
     */
    public void setTextColor(int color) {
        config.setTextColor(color);
        notifyTextConfigChange();
    }

    /**
     * Verifies on every call and processes the file only after a successful verification. Any
     * verification failure reaches callback as 30403, with the original code in the message.
     * Returns 0 at once, before the outcome is known.
     */
    public int addFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
        verifySDK(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack() {
            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Logger.e(logTag, "verifySDK: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01, errCode: " + errorCode);
                Utils.notifyError(callback, "boardsdk",
                        30403, "errCode: " + errorCode + ", SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            }

            @Override
            public void onSuccess(Object sdkLevel) {
                onVerified((Integer)sdkLevel);
            }

            public void onVerified(Integer level) {
                addLocalFile(filePath, callback);
            }
        });
        return 0;
    }

    public long getTimestamp() {
        return TimeUtils.genUpdateTimestamp();
    }

    /**
     * Same verification gate as addFile, followed by fetchBoardData.
     */
    public void getBoardData(final IWbCallBack callback) {
        verifySDK(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack() {
            @Override
            public void onError(String module, int errorCode, String errorMsg) {
                Logger.e(logTag, "verifySDK: SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01, errCode: " + errorCode);
                Utils.notifyError(callback, "boardsdk",
                        30403, "errCode: " + errorCode + ", SDK\u9274\u6743\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5f00\u901a\u6216\u8005\u54a8\u8be2\u6280\u672f\u652f\u6301\uff01");
            }

            @Override
            public void onSuccess(Object sdkLevel) {
                onVerified((Integer)sdkLevel);
            }

            public void onVerified(Integer level) {
                fetchBoardData(callback);
            }
        });
    }

    public List<String> getFidList() {
        // Returns a copy of the file ids, so callers can change it without touching the registry.
        List<String> fids = new ArrayList<>();
        fids.addAll(boardsByFid.keySet());
        return fids;
    }

    /**
     * Sends a single clear-all report for the given room, signed with userId and sig instead of
     * the report config. Transport errors and exceptions reach callback and are reported as a
     * clean_all event.
     */
    public void clearAllWithRoomId(final int roomId, final String userId, String sig, final IWbCallBack callback) {
        ClearAllReport reportData = new ClearAllReport();
        try {
            ProtocolRequest request = new ProtocolRequest("open_conf_svc", "report_board_data");
            JSONObject reqBody = request.getBody();
            reqBody.put("conf_id", roomId);

            JSONArray dataListJson = new JSONArray();
            dataListJson.put(reportData.toJson());

            reqBody.put("board_data_list", dataListJson);
            Logger.i(logTag, "clearAllWithRoomId: req ::" + reqBody.toString());
            SignedRequest signedRequest = new SignedRequest(request.getModule(), request.getCommand(), reqBody.toString());
            protocolSender.sendWithSig(userId, sig, "whiteboard", signedRequest, new IWbCallBack() {
                @Override
                public void onError(String module, int errorCode, String errorMsg) {
                    Utils.notifyError(callback, "boardsdk", errorCode, errorMsg);
                    Logger.e(logTag, "clearAllWithRoomId error happended: " + errorMsg);
                    ReportManager.getInstance().report(new ReportEvent("clean_all", errorCode, errorMsg, "")
                            .number(roomId).errorCode(errorCode).message("clear classroom error happened: " + errorMsg).userId(userId));
                }

                @Override
                public void onSuccess(Object rsp) {
                    onClearResponse((String) rsp);
                }

                public void onClearResponse(String response) {
                    parseClearResponse(response, callback, roomId, userId);
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
            Logger.e(logTag, "clearAllWithRoomId exception happended.", e);
            ReportManager.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "")
                    .number(roomId).errorCode(-1).message("clear classroom error happened: " + e.toString()).userId(userId));
        }

    }

    public void release() {
        // Posted to the worker, so release runs after remote events already queued there.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseInternal();
            }
        });
    }

    /**
     * 若为当前白板，则重新下载其背景图片
     * @param boardId the id of target board.
     */
    @Override
    public void onRedownloadBackground(String boardId) {
        // Ignored unless boardId is the current page; otherwise the stored background url is
        // downloaded again and the attempt is reported.
        if (!getCurrentWhiteboardId().equals(boardId)) {
            return;
        }
        String url = fileManager.getBackgroundUrlByBoardId(boardId);
        if (TextUtils.isEmpty(url)) {
            Log.i(logTag, "onRedownloadBackground: nothing to download");
        } else {
            Logger.i(logTag, "onRedownloadBackground: onRedownloadBackground");
            downloadBackground(url, boardId);
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log").message("onRedownloadBackground").boardId(boardId).url(url));
        }
    }

    /**
     * Waits 500 ms on the reporter thread, then fetches one line by owner, board and seq and
     * applies it on the worker in the same way as history. The elapsed request time goes into a
     * get_line event, and errors are dropped.
     */
    @Override
    public void onDataRefetch(final String owner, final String boardId, final long seq) {
        reporterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final long api_request_time = System.currentTimeMillis();

                getSpecificLine(owner, boardId, seq, new IWbCallBack() {
                    @Override
                    public void onError(String module, int errorCode, String errorMsg) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(Object rspStr) {
                        onLinesFetched((List<ReportData>)rspStr);
                    }

                    public void onLinesFetched(final List<ReportData> lines) {
                        long api_response_time = System.currentTimeMillis();
                        long api_time = api_response_time - api_request_time;
                        workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                applyBoardHistory(lines);
                            }
                        });
                        ReportManager.getInstance().report(new ReportEvent("get_line").cost(api_time)
                                .message(String.format(Locale.getDefault(), "owner = %s, boardId = %s, seq = %d",
                                                 owner, boardId, seq)));
                    }
                });


            }
        }, 500);
    }

    /**
     * Sends get_line with the room, board id, owner and seq, and passes the response to
     * parseSpecificLine. The do/while(false) lets a missing config skip the request.
     */
    private void getSpecificLine(String owner, String boardId, long seq, final IWbCallBack<List<ReportData>> callback) {
        try {
            WhiteboardReportConfig config = getReportConfig();
            do {
                if (null == config) {
                    Utils.notifyError(callback, "boardsdk", -1, "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
                    break;
                }
                ProtocolRequest request = new ProtocolRequest("open_conf_svc", "get_line");
                JSONObject reqBody = request.getBody();
                reqBody.put("conf_id", getReportConfig().getAvroomId());
                reqBody.put("boardId", boardId);
                reqBody.put("owner", owner);
                reqBody.put("seq", seq);
                Logger.i(logTag, "getSpecificLine: req :: " + reqBody.toString());
                sendProtocolRequest("whiteboard", request, reqBody.toString(), new IWbCallBack() {
                    @Override
                    public void onError(String module, int errorCode, String errorMsg) {
                        Utils.notifyError(callback, module, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object rsp) {
                        onLineResponse((String) rsp);
                    }

                    public void onLineResponse(String response) {
                        Logger.i(logTag, "getSpecificLine: rsp ::" + response);
                        parseSpecificLine(response, callback);
                    }
                });
            } while(false);
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Requests coming in through the uploader's callback interface go out under the "cos" module
     * via the same protocol sender.
     */
    @Override
    public void onProtocolMessageSendRequest(ProtocolRequest request, String reqBody, IWbCallBack<String> callback) {
        sendProtocolRequest("cos", request, reqBody, callback);
    }

    /**
     * Text editing callbacks from pages are forwarded to the editor listener only when one is set.
     */
    @Override
    public void onTextReEdit(String text, long seq, int x, int y, TextConfig textConfig) {
        if (null != textEditorListener) {
            textEditorListener.onTextReEdit(text, seq, x, y, textConfig);
        }
    }

    @Override
    public void onTextHide() {
        if (null != textEditorListener) {
            textEditorListener.onTextHide();
        }
    }

    /**
     * Rebuilds the text config from the current values in config, so the editor gets the new
     * position together with the current color, size and style.
     */
    @Override
    public void onTextInputeLayoutChange(int x, int y) {
        if (null != textEditorListener) {
            TextConfig textConfig = new TextConfig.Builder().textColor(config.getTextColor())
                    .textSize(config.getTextSize()).textStyle(config.getFontStyle()).build();
            textEditorListener.onTextInputLayoutChange(x, y, textConfig);
        }
    }
}
