/*
 * Hosts an HTML bookshelf page in a web view and acts as its native bridge. dispatch parses JSON
 * commands from the page and answers by calling JavaScript functions through mWebView.loadUrl.
 * Book PDFs are downloaded and looked up through FileDownloadManager records keyed by book id. A
 * sample PDF is fetched by a task whose DownloadCallback opens it or posts toasts to the
 * main-thread messageHandler. Payment goes from an order request to PayHelper, and outcomes reach
 * the page through notifyPaymentMessage; PayHelper gets pay results through onMessage, which works
 * because onCreate registers the activity with the message manager.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.record.DownloadRecord;
import com.iflytek.elpmobile.filedownload.state.DownloadStateCallback;
import com.iflytek.elpmobile.framework.callback.FragmentCallbacks;
import com.iflytek.elpmobile.framework.core.CoreInitializer;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayHelper;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.filedownload.BookShelfDTO;
import com.iflytek.elpmobile.modules.task.TaskManager;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.pay.tfbdownloadtask.TFBPfdDownloadTask;
import com.iflytek.elpmobile.paper.utils.PdfIntentFactory;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.PayUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PDF 书籍 列表页面
 *
 */
public class BookShelfActivity extends TBSWebBaseActivity implements FragmentCallbacks, PayHelper.PayHelperListener {
    private static final String TAG = "BookShelfActivity";

    private static final String SHELF_URL = "file:///android_asset/zxb/H5Project/project/ZXB/ImproveBookShelf/index.html";

    /**
     * The what value that messageHandler turns into a long toast, with msg.obj as the text.
     */
    private static final int MSG_TOAST = 1001;

    /**
     * Compared against the incoming key code in onKeyDown to catch back presses.
     */
    private static final int BACK_KEY_CODE = 4;
    /**
     * Result codes that notifyDownloadResult2 writes as bare JSON values: success, failure and
     * already downloaded.
     */
    private static String SUCCESS_CODE = "0";
    private static String FAILURE_CODE = "-1";
    private static String ALREADY_CODE = "5";

    /**
     * Order-request error codes that pay maps to the "bought" and "deleted" payment messages; any
     * other code maps to "error".
     */
    private static final int BOUGHT_CODE = 40903;
    private static final int DELETED_CODE = 40904;

    // 样例pdf文件文件名
    private static final String SAMPLE_NAME = "bookShelfSample.pdf";

    // 样例pdf文件的下载地址
    private static final String SAMPLE_URL = "http://static.example/zxb/ebook/images/thumbnail/example.pdf";

    /**
     * Must match where openSamplePdf stores the sample, which is the external storage root plus
     * SAMPLE_NAME; both callback paths open this file.
     */
    private static final String SAMPLE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + SAMPLE_NAME;

    private Handler messageHandler;

    private DownloadCallback downloadCallback;

    /**
     * Checked in pageDoneLoading; while it is false, each finished page load pushes connection and
     * VIP state to the page.
     */
    private boolean pageLoaded = false;

    private PayHelper payHelper;

    /**
     * Price of the last order created in pay, sent back with each payment message. It is null
     * until an order succeeds, so String.valueOf then sends "null".
     */
    private String lastPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.PaymentTracker.onBookShelfShow(this);

        // This registration lets onMessage receive app messages, including the pay results
        // forwarded to payHelper.
        CoreInitializer.getInstance().getMessageManager().registerListener(this);

        initPayHelper();

        // Holds the activity weakly, so a pending sample download does not keep a finished
        // activity alive.
        downloadCallback = new DownloadCallback(this);

        // Bound to the main looper, so toasts requested from download callbacks are shown on the
        // UI thread.
        messageHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_TOAST) {
                    // A null obj gives an empty toast instead of a failed cast.
                    String info = msg.obj != null ? (String) msg.obj : "";
                    Toast.makeText(BookShelfActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    public static final void start(Context context) {
        // Starts from a fresh Intent. startWithIntent sets the target class on the given intent
        // and keeps its extras; a null context does nothing.
        startWithIntent(context, new Intent());
    }

    public static final void startWithIntent(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, BookShelfActivity.class);
            context.startActivity(intent);
        }
    }

    private void initPayHelper() {
        payHelper = new PayHelper(this, this);
    }

    @Override
    protected String getHtmlPath() {
        return SHELF_URL;
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);

        if (!pageLoaded) {
            // Both values reach the page as quoted strings: connection as "1" or "0", and VIP as
            // "1" or "0" followed by the user token.
            mWebView.loadUrl(String.format("javascript:setConnected('%s')", isNetworkConnected(BookShelfActivity.this)));
            view.loadUrl(String.format("javascript:setRoleVip('%s','%s')", isVip() ? "1" : "0", getUserToken()));
        }
    }

    /**
     * 获取用户Token
     *
     * @return Token
     */
    private String getUserToken() {
        try {
            // A UserInfoException gives an empty token rather than breaking the page setup.
            return CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            return "";
        }
    }

    /**
     * 获取VIP信息
     *
     * @return true：vip用户 false：非vip用户
     */
    private boolean isVip() {
        boolean isVip = false;
        try {
            // On UserInfoException the user is treated as non-VIP.
            isVip = CommonUserInfo.getInstance().isVip();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        return isVip;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the page's backToCorrectView and is consumed, so the activity does
        // not close on back by itself. All other keys get the default handling.
        if (keyCode == BACK_KEY_CODE) {
            mWebView.loadUrl("javascript:backToCorrectView()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Messages whose what is 25 carry a pay result code in arg1 and are reported as handled;
        // any other message returns false.
        if (msg.what == 25) {
            payHelper.handlePayResult(msg.arg1);
            return true;
        }
        return false;
    }

    @Override
    public void dispatch(String payload) {
        // Base dispatch runs first. The checks below are independent ifs on the "method" field. A
        // missing field throws JSONException, which is printed and ends handling of that payload.
        super.dispatch(payload);

        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject jsonMethod = new JSONObject(payload);
                String name = jsonMethod.getString("method");

                if ("searchBooksState".equals(name)) {
                    // bookList must hold strings, since each entry is cast. The page gets back a
                    // map from id to downloaded flag, passed as one quoted JSON string.
                    JSONArray books = jsonMethod.getJSONArray("bookList");
                    String[] bookId = new String[books.length()];
                    for(int i=0; i<books.length(); i++) {
                        bookId[i] = (String) books.get(i);
                    }

                    String bookString = buildDownloadStateJson(bookId);

                    mWebView.loadUrl("javascript:setBookDownloadState(" + JSONObject.quote(bookString) + ")");
                }

                if ("downloadBook".equals(name)) {
                    String bookId = jsonMethod.getString("bookID");
                    String bookName = jsonMethod.getString("bookName");
                    String url = jsonMethod.getString("url");

                    BookShelfDTO dto = new BookShelfDTO();
                    dto.id = bookId;
                    // The stored file name is the book name plus ".pdf", the same suffix that
                    // openPdfFunction adds.
                    dto.name = bookName + ".pdf";
                    dto.url = url;

                    downloadBook(dto);
                }

                if("jump2PayGuide".equals(name)) {
                    AnalyticsTracker.PaymentTracker.onPayGuideShow(this);
                    PaymentGuidanceDialog paymentGuidanceDialog =
                            new PaymentGuidanceDialog(this);
                    // Only the gold pay click records an analytics event; the close handler and
                    // the other pay handler do nothing.
                    paymentGuidanceDialog.builder("FROM_BOOKSHELF_BUY_RIGHTAWAY")
                            .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                                @Override
                                public void onCloseButtonClick() {

                                }
                            })
                            .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                                @Override
                                public void onGoldPayButtonClick() {

                                    AnalyticsTracker.PaymentTracker.onGoldPayClick(BookShelfActivity.this);
                                }
                            })
                            .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                                @Override
                                public void onZXBPayButtonClick() {
                                }
                            })
                            .show();

                }

                if ("openPdfFunction".equals(name)) {
                    String bookId = jsonMethod.getString("bookId");
                    String bookName = jsonMethod.getString("bookName");

                    // Opening relies on the download record found by id; if there is no record,
                    // nothing happens.
                    openPdfViewer(bookId, bookName + ".pdf");
                }

                if ("book_shelf_payment_commit".equals(name)) {
                    // payWay, price and url are read as strings; if one is missing, it throws and
                    // no payment starts.
                    pay(jsonMethod.getString("payWay"), jsonMethod.getString("price"), jsonMethod.getString("url"));

                }
                if ("openExamplePDF".equals(name)) {
                    openSamplePdf();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 下载并打开样例pdf
    private void openSamplePdf() {
        String state = StorageUtils.getExternalStorageState();

        // If external storage is not mounted, the request is dropped silently.
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            TFBPfdDownloadTask task = new TFBPfdDownloadTask();
            // The file is stored as SAMPLE_NAME in the external storage root, so the finished file
            // lands at SAMPLE_PATH.
            task.setmFileName(SAMPLE_NAME).setmTaskUrl(SAMPLE_URL).setmFileStoredDirectoryPath(Environment
                    .getExternalStorageDirectory().getAbsolutePath()).setmCallback(downloadCallback);

            // The task reports to downloadCallback, which opens the file or shows the error.
            TaskManager.getInstance(BookShelfActivity.this).addTask(task);
        }
    }
    /**
     * 用intent打开pdf文件
     * @param path 文件路径
     */
    private void openPdf(String path) {
        try {
            // Any exception while building or starting the intent, such as no app that can show
            // PDFs, becomes a toast asking to install a PDF app, posted through messageHandler.
            Intent intent = PdfIntentFactory.createPdfIntent(path);
            startActivity(intent);
        } catch (Exception e) {
            Message.obtain(messageHandler, MSG_TOAST, "请安装Pdf文档编辑器").sendToTarget();
        }
    }

    private File findExistingFile(String dir, String path) {
        File file = null;
        if (!TextUtils.isEmpty(dir)) {
            // dir and path are joined with no separator, so dir must already end with one. Returns
            // null for an empty dir or a file that does not exist.
            file = new File(dir + path);
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * 打开pdf文件解析器
     * @param bookId 书本id
     * @param name 书本名称
     */
    private void openPdfViewer(String bookId, String name) {
        FileDownloadManager fileDownload = new FileDownloadManager(getApplicationContext(),
                BookShelfDTO.class);
        // A new FileDownloadManager is built on each call, and the record is looked up by book id.
        DownloadRecord downloadRecord = fileDownload.getRecord(bookId);
        if (downloadRecord == null) {
            return;
        }

        // Passes the record's directory with the caller's file name, not the record's stored name.
        OpenPdfAcitvity.start(BookShelfActivity.this, downloadRecord.getDirectory(), name);
    }

    /**
     * 下载书籍pdf文件
     * @param bookShelfDTO
     */
    private void downloadBook(final BookShelfDTO bookShelfDTO) {
        FileDownloadManager fileDownload = new FileDownloadManager(getApplicationContext(),
                BookShelfDTO.class);

        DownloadRecord downloadRecord = fileDownload.getRecord(bookShelfDTO.id);

        //已经下载
        if (downloadRecord != null && findExistingFile(downloadRecord.getDirectory(), downloadRecord
                .getFileName()) != null) {
            // The page is told "5" first, and the viewer opens right after.
            notifyDownloadResult2(bookShelfDTO.id, ALREADY_CODE);
            openPdfViewer(bookShelfDTO.id, bookShelfDTO.name);
            return;
        }

        //进行下载
        fileDownload.download(bookShelfDTO, new DownloadStateCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(String s) {

            }

            @Override
            public void onSuccess() {
                notifyDownloadResult2(bookShelfDTO.id, SUCCESS_CODE);
            }

            @Override
            public void onFailure(int i) {
                notifyDownloadResult2(bookShelfDTO.id, FAILURE_CODE);
            }
        });
    }

    /**
     * 将读到的书籍信息封装成Json字符串
     * @param bookShelfDTOs
     * @return 书籍下载状态集
     */
    private String buildDownloadStateJson(String[] bookShelfDTOs) {
        String[] downloadedState = new String[bookShelfDTOs.length];
        FileDownloadManager fileDownload = new FileDownloadManager(getApplicationContext(), BookShelfDTO.class);
        // The JSON text is built by hand: keys are quoted with JSONObject.quote, and values are
        // bare true or false. For ids "a" and "b" with only "a" on disk, the result is
        // {"a":true,"b":false}. An empty array gives {}.
        String json = "{";
        int index = 0;
        for (; index < bookShelfDTOs.length; index++) {
            DownloadRecord downloadRecord = fileDownload.getRecord(bookShelfDTOs[index]);
            if (downloadRecord != null) {
                downloadedState[index] = findExistingFile(downloadRecord.getDirectory(), downloadRecord
                        .getFileName()) != null ? "true" : "false";
            } else {
                downloadedState[index] = "false";
            }

            // The last entry gets no trailing comma.
            if (index == bookShelfDTOs.length - 1) {
                json += JSONObject.quote(bookShelfDTOs[index]) + ":" +
                        downloadedState[index];
            } else {
                json += JSONObject.quote(bookShelfDTOs[index]) + ":" +
                        downloadedState[index] + ",";
            }
        }
        json += "}";
        return json;
    }

    /**
     * 通知H5下载书籍后回带的信息
     * @param bookId
     * @param errCode
     */
    private void notifyDownloadResult2(final String bookId, final String errCode) {
        // errCode is inserted unquoted, so it must be numeric text; bookId "7" with SUCCESS_CODE
        // gives {"bookId":"7","errCode":0}. The whole JSON is then quoted again, so the page
        // function receives it as a string.
        String json = String.format("{\"bookId\":%s,\"errCode\":%s}", JSONObject.quote(bookId), errCode);

        mWebView.loadUrl("javascript:notifyDownloadResult(" + JSONObject.quote(json) + ")");
    }

    // 支付逻辑

    /**
     * 商品支付
     * @param payWay
     * @param price
     * @param url
     */
    private void pay(final String payWay, final String price, final String url) {
        // isNetworkConnected gives "0" when there is no active network; the page is told "error"
        // and no order is requested.
        if ("0".equals(isNetworkConnected(mContext))) {// 网络异常，提示
            notifyPaymentMessage("error");
        } else {// 发送请求获取订单商品信息
            String orderUrl = PayUtils.buildOrderUrl(url);
            // 检测用户是否安装微信客户端
            if ("wechat".equals(payWay) && !isWechatInstalled(this)) {
                Toast.makeText(this, "您没有安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mLoadingDialog.show("正在支付...");// 显示支付对话框
                ((NetworkManager) PaperEngine.getInstance().getManager((byte) 1)).sendRequest(0, orderUrl, null,
                        new NetworkCallbacks.RequestCallback2() {

                    @Override
                    public void onSuccess(Object rawData) {
                        AnalyticsTracker.PaymentTracker.onOrderCreated(BookShelfActivity.this, payWay);
                        mLoadingDialog.dismiss();
                        // Any payWay other than "wechat" pays with the alipay type.
                        PayContainer.PayType payType = PayContainer.PayType.alipay;// 默认支付宝支付

                        if ("alipay".equals(payWay)) {
                            payType = PayContainer.PayType.alipay;
                        } else if ("wechat".equals(payWay)) {
                            payType = PayContainer.PayType.wechat;
                        }

                        // The helper is marked as paying before pay is called. lastPrice holds the
                        // price that notifyPaymentMessage sends with each status.
                        payHelper.setPaying(true);// 订单请求成功，开始支付
                        payHelper.pay((String) rawData, payType);
                        lastPrice = price;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger.e(TAG, "query order failed" + errorCode + errorMsg);
                        mLoadingDialog.dismiss();
                        // BOUGHT_CODE and DELETED_CODE get their own statuses; every other failure
                        // becomes "error".
                        if (errorCode == BOUGHT_CODE) {
                            notifyPaymentMessage("bought");
                        } else if(errorCode == DELETED_CODE){
                            notifyPaymentMessage("deleted");
                        } else {
                            notifyPaymentMessage("error");
                        }
                    }

                    @Override
                    public void onTokenAccess(boolean isSuccess, String failMessage) {
                        mLoadingDialog.dismiss();
                        if (!isSuccess) {
                            notifyPaymentMessage("error");
                            return;
                        }
                        // After a successful token refresh, the whole payment is retried with the
                        // same arguments, including the network and wechat checks again.
                        pay(payWay, price, url);
                    }
                });
            }

        }
    }

    /**
     * Returns text rather than a boolean because it is written straight into JavaScript calls. "1"
     * means an active network exists; "0" means there is none or the context is null.
     */
    public static String isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * 判断微信客户端是否安装
     * @param context
     * @Title:isWechatInstalled
     */
    public static boolean isWechatInstalled(Context context) {
        // 通过PackageInfo获取已经安装的应用程序的信息，即所有应用程序的包信息
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                // Matches an exact package name across all installed packages.
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void startPay() {
    }

    @Override
    public void paySuccess() {
        notifyPaymentMessage("success");
    }

    @Override
    public void cancelOrder(String orderId) {
        Logger.e(TAG, "cancelOrder orderID = " + orderId);
    }

    @Override
    public void payFailed(int errorCode) {
        Logger.e(TAG, "payFailed errorCode = " + errorCode);
        // Code 4 is reported to the page as "cancel"; any other code is reported as "error".
        if (errorCode == 4) {
            notifyPaymentMessage("cancel");
            return;
        }

        notifyPaymentMessage("error");

    }

    private void notifyPaymentMessage(String status) {
        // Both arguments are quoted as JavaScript strings, giving for example
        // paymentMessage("success","30") once a price of "30" is stored.
        mWebView.loadUrl("javascript:paymentMessage(" + JSONObject.quote(status) + ","
                + JSONObject.quote(String.valueOf(lastPrice)) + ")");
    }

    /**
     * A static nested class with a weak reference holds no implicit reference to the activity.
     * Every callback checks the reference and does nothing once the activity is gone.
     */
    static class DownloadCallback implements DownloadListener {
        private WeakReference<BookShelfActivity> activityRef;

        DownloadCallback(BookShelfActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadStart(String url) {

        }

        @Override
        public void onDownloadProcess(String url, int downloadedSize) {

        }

        @Override
        public void onDownloadFinish(String url) {
            if (activityRef.get() != null) {
                // Opens the sample from SAMPLE_PATH, which is where openSamplePdf stores it.
                activityRef.get().openPdf(SAMPLE_PATH);// 下载完成打开pdf文件
            }
        }

        @Override
        public void onDownloadError(String url, int errorCode) {
            BookShelfActivity weakActivity = activityRef.get();

            if (weakActivity != null) {
                Handler handler = weakActivity.messageHandler;

                // Errors 3003, 2003 and any unlisted code become toasts through messageHandler;
                // 4001 opens the sample file as a finished download does.
                if (errorCode == 3003) {
                    Message.obtain(handler, MSG_TOAST, "正在下载").sendToTarget();
                } else if (errorCode == 2003) {
                    Message.obtain(handler, MSG_TOAST, "SDCard空间不足，请先删除部分文件").sendToTarget();
                } else if (errorCode == 4001) {
                    weakActivity.openPdf(SAMPLE_PATH);
                } else {
                    Message.obtain(handler, MSG_TOAST, "下载错误，请重新下载").sendToTarget();
                }
            }
        }
    }
 }
