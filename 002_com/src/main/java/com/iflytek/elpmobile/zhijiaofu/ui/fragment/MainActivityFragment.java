/*
 * Hosts the home-page H5 project in a WebView and acts as the native bridge its script calls for
 * payment, book download and lookup, sharing, video, login state and navigation. Most
 * script-facing methods post their work with runOnUiThread and report back by loading javascript:
 * URLs into mWebView. Child pages (login, PDF viewer) replace this fragment through
 * replaceFragment, and LoginFragment calls back into homePageGetUserExpandJsonString or
 * loginPageBackToHomePage after popping itself. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, opens the login page when the login action is sent.
 */
package com.iflytek.elpmobile.zhijiaofu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.app.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.zhijiaofu.R;
import com.iflytek.elpmobile.zhijiaofu.AppEngine;
import com.iflytek.elpmobile.zhijiaofu.filedownload.CommonFileManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadCallback;
import com.iflytek.elpmobile.zhijiaofu.modules.filedownload.BookShelfDTO;
import com.iflytek.elpmobile.zhijiaofu.pay.Payer;
import com.iflytek.elpmobile.zhijiaofu.ui.activity.PlayActivity;
import com.iflytek.elpmobile.zhijiaofu.ui.base.BackHandledFragment;
import com.loopj.android.http.Base64;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用首页工程
 */
public class MainActivityFragment extends BackHandledFragment {

    /**
     * logcat 调试tag
     */
    public static final String TAG = "MainActivityFragment";

    /**
     * WebView加载的URL
     */
    private static final String mURL = "file:///android_asset/zxb/H5Project/module/HomePage/views/homepage.html";
    /**
     * 下载状态标识
     */
    private static final String DOWNLOAD_FAILED = "-1";
    /**
     * These codes are inserted unquoted as errCode in updateState's JSON, so they must stay
     * numeric text.
     */
    private static final String DOWNLOAD_SUCCESS = "0";
    private static final String FILE_EXIST = "5";

    /**
     * Time of the previous exit request in ms. It starts at 0, so the first request only shows the
     * toast.
     */
    private long firstTime;
    /**
     * Window in ms within which a second exit request finishes the activity.
     */
    private static final int INTERVAL_TIME = 2000;

    /**
     * 分享返回的回调
     */
    private Map<String, String> mCallBacks = new HashMap<String, String>();

    /**
     * 登录失败广播Receiver
     */
    private LoginBroadcastReceiver mReceiver = new LoginBroadcastReceiver();

    /**
     * On the login action it tells the page that the token timed out, then opens LoginFragment
     * with an empty Bundle, so isStepTwo is null there. replaceFragment skips this if a
     * LoginFragment is already present.
     */
    private class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:tokenTimeOut()");
            }
            LoginFragment loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            replaceFragment(loginFragment, bundle, LoginFragment.TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays active while
        // another page replaces this one on the back stack.
        registerLoginBroadcast();
    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 拦截点击Back
     */
    @Override
    public boolean onBackPressed() {
        // Always returns true; what going back means is left to the page's backToCorrectView with
        // the current moduleId.
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:backToCorrectView('%s')", moduleId));
        }
        return true;
    }

    //---------------广播处理---------------

    /**
     * 注册广播
     */
    private void registerLoginBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter("com.iflytek.elpmobile.zhijiaofu.action.LOGIN_ACTION");
        // Local broadcasts only reach receivers inside this app process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 解绑广播
     */
    private void unRegisterLoginBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterLoginBroadcast();
    }

    //---------------JavaScript调用Android原生函数---------------

    /**
     * 退出Android主框架
     */
    public final void exitActionInAndroid() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Double-press rule. A first call at t=10000 shows the toast; a second at t=11500
                // is below 10000+2000 and finishes; a second at t=12500 instead shows the toast
                // again.
                if (firstTime + INTERVAL_TIME > System.currentTimeMillis()) {
                    AppEngine.getInstance().setFlag(false);
                    getActivity().finish();
                } else {
                    CustomToast.show2(getActivity(), "再次点击退出", 3* 1000);
                }
                // Updated on both branches, so each press restarts the two-second window.
                firstTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 微信支付
     *
     * @param params 商品信息
     */
    public final void doWeChatPay(final ArrayList params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    String base64 = (String) params.get(0);
                    // The first element is Base64 text. It is decoded to bytes and then to a
                    // String with the default charset before being handed to Payer.
                    String orderInfo = new String(Base64.decode(base64, Base64.DEFAULT));
                    Payer payer = new Payer(getActivity());
                    payer.pay(orderInfo, "wechat");
                }
            }
        });

    }

    /**
     * 下载文件
     *
     * @param paramList 书籍id、名称、下载链接
     */
    public final void downloadBook(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs at least id, name and url; shorter lists are ignored silently.
                if (paramList.size() > 2) {
                    String id = paramList.get(0);
                    String name = paramList.get(1);
                    String url = paramList.get(2);
                    BookShelfDTO bookShelfDTO = new BookShelfDTO();
                    bookShelfDTO.id = id;
                    // Directory parts are stripped and .pdf is appended, e.g. "a/b/Math" becomes
                    // "Math.pdf".
                    bookShelfDTO.name = fileNameOf(name) + ".pdf";
                    bookShelfDTO.url = url;
                    downloadOrOpenBook(bookShelfDTO);
                }
            }
        });
    }

    /**
     * 静默登录使用传递过来的用户名和密码
     * 获取userexpand
     */
    public final String getTokenAndUserExpand() {
        // Cached user info takes precedence. Only an empty cache string with arguments present
        // leads to the silent-login payload.
        String userInfoString = UserManager.getInstance().getUserInfoStringByCache();
        if ("".equals(userInfoString) && getArguments() != null) {
            String silentLogin = "silenceLogin#";
            String username = getArguments().getString("!@#$%^&*username");
            String password = getArguments().getString("!@#$%^&*password");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // For username u and password p this yields
                // silenceLogin#${"username":"u","password":"p"}.
                userInfoString = String.format(silentLogin + "${\"username\":\"%s\",\"password\":\"%s\"}", username, password);
            }
        }
        // Returns the cache string unchanged when it is non-empty, or when either credential is
        // missing.
        return userInfoString;
    }

    /**
     * 原生保存Token数据到本地
     */
    public final String saveTokenAndUserExpand(ArrayList<String> params) {
        // Same contract as LoginFragment.saveTokenAndUserExpand: parseUserInfo's result for the
        // first element, or "false" for an empty list.
        String returnStr = "false";
        if (params.size() > 0) {
            String userInfo = params.get(0);
            returnStr = UserManager.getInstance().parseUserInfo(userInfo);
        } else {
            returnStr = "false";
        }
        return returnStr;
    }

    /**
     * 注销登录信息
     */
    public final void logout() {
        UserManager.getInstance().clearUserInfo();
    }

    /**
     * 批量查找电子书状态
     */
    public final String searchBooksState(ArrayList<String> params) {
        //[参数格式]:
        //bookIdSet: [String, String, String, String]
        String[] arrayParms = new String[params.size()];
        // Copies the list into an array for getBookState; an empty list yields "{}".
        for (int i = 0; i < params.size(); i++) {
            arrayParms[i] = params.get(i);
        }
        return getBookState(arrayParms);

    }

    /**
     * 获取App的渠道号
     */
    public final String getChannelNo() {
        return AppInfo.appCode;
    }

    /**
     * 获取App版本号
     */
    public final int getAppVersion(){
        return AppInfo.versionCode;
    }

    /**
     * 调用系统浏览器并打开相关链接
     */
    public final void openNewWebController(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (paramList.size() > 0) {
                    // The first element is handed to whatever activity resolves ACTION_VIEW for
                    // that URI.
                    Uri uri = Uri.parse(paramList.get(0));
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });
    }


    /**
     * js页面跳转Activity页面
     */
    public final void startActivity(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paramList.size() > 0) {
                    String actName = paramList.get(0);
                    Class<?> activity;
                    try {
                        // The first element must be a fully qualified class name. An unknown name
                        // is only logged and nothing opens.
                        activity = Class.forName(actName);
                        mContext.startActivity(new Intent(mContext, activity));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 进入Pdf阅读功能
     *
     * @param paramList 参数列表
     */
    public final void openPdfFunction(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs id, name and url; openPdf then looks up the downloaded path by id.
                if (paramList.size() > 2) {
                    String id = paramList.get(0);
                    String name = paramList.get(1);
                    String url = paramList.get(2);
                    openPdf(id, name, url);
                }
            }
        });
    }

    /**
     * 分享图片和链接
     *
     * @param paramList 标题、内容、链接、图片地址、回调函数名
     */
    public final void shareWithPic(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Five elements are required. type is passed as null, so share shows the platform
                // choice dialog.
                if (paramList.size() > 4) {
                    String title = paramList.get(0);
                    String desc = paramList.get(1);
                    String targetUrl = paramList.get(2);
                    String imageUrl = paramList.get(3);
                    String callback = paramList.get(4);
                    share(null, title, desc, targetUrl, imageUrl, callback);
                }
            }
        });
    }

    /**
     * 进入登录Fragment
     *
     * @param paramList 参数列表
     */
    public final void goToLoginPage(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or committing is swallowed, so the page gets no
                // error back.
                try {
                    LoginFragment loginFragment = new LoginFragment();
                    Bundle bundle = new Bundle();
                    if (paramList.size() > 0) {
                        // Without a first element the bundle has no isStepTwo, and LoginFragment
                        // passes null to loginPageInit.
                        bundle.putString("isStepTwo", paramList.get(0));
                    }
                    replaceFragment(loginFragment, bundle, LoginFragment.TAG);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 返回首页调用网页方法
     */
    public void homePageGetUserExpandJsonString(String userExpand) {
        if (mWebView != null) {
            // Both values are wrapped in single quotes inside the script; the first is the cached
            // user info read at call time.
            mWebView.loadUrl(String.format("javascript:homePageGetUserExpandJsonString('%s','%s')", UserManager.getInstance().getUserInfoStringByCache(), userExpand));
        }
    }

    /**
     * 播放网络视频
     */
    public final void playVideoWithParam(final ArrayList<String> paramList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list order is url then title, while PlayActivity.intentTo takes title
                    // before url.
                    if (paramList.size() >= 2) {
                        String urlStr = paramList.get(0);
                        String titleStr = paramList.get(1);
                        PlayActivity.intentTo(getActivity(), titleStr, urlStr);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 退出登录页面回到首页调用网页方法
     */
    public void loginPageBackToHomePage() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:loginPageBackToHomePage()");
        }
    }

    //    -----------------------------------------------------

    /**
     * 获取已存在的文件
     *
     * @param targetPath 文件目录
     * @param name       文件名
     * @return 文件不存在时返回null
     */
    private File getFile(String targetPath, String name) {
        // targetPath is joined directly with name, so it must end with a separator. A null
        // targetPath or a missing file gives null.
        File file = null;
        if (targetPath != null) {
            File tempFile = new File(targetPath + name);
            if (tempFile.exists()) {
                file = tempFile;
            }
        }
        return file;
    }

    /**
     * 下载文件
     *
     * @param bookShelfDTO 书籍信息
     */
    private void downloadOrOpenBook(final BookShelfDTO bookShelfDTO) {
        final CommonFileManager bFileManager = new CommonFileManager(getActivity(), BookShelfDTO.class);
        DownloadFileDTO entryState = bFileManager.getEntryState(bookShelfDTO.id);
        // A record whose file is gone from disk falls through to a fresh download.
        if (entryState != null && getFile(entryState.getTargetPath(), entryState.getName()) != null) {
            // Reports FILE_EXIST to the page before opening the reader.
            updateState(bookShelfDTO.id, FILE_EXIST);
            openPdf(bookShelfDTO.id, bookShelfDTO.name, bookShelfDTO.url);
        } else {
            // Only success and failure are reported to the page; start and progress events are
            // ignored, and success does not open the reader.
            bFileManager.addEntry(bookShelfDTO, new FileDownloadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onSuccess() {
                    updateState(bookShelfDTO.id, DOWNLOAD_SUCCESS);
                }

                @Override
                public void onFailure(int i) {
                    updateState(bookShelfDTO.id, DOWNLOAD_FAILED);
                }
            });
        }
    }

    /**
     * 跳转Pdf阅读fragment
     *
     * @param id   书籍id
     * @param name 书籍名称
     * @param url  下载连接
     */
    private void openPdf(String id, String name, String url) {
        try {
            CommonFileManager commonFileManager = new CommonFileManager(getActivity(), BookShelfDTO.class);
            // If getEntryState returns null this throws, and the catch swallows it, so nothing
            // opens.
            String targetPath = commonFileManager.getEntryState(id).getTargetPath();
            OpenPdfFragment openPdfFragment = new OpenPdfFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", targetPath);
            // Only the directory part is stripped here and any extension in the name is kept.
            // OpenPdfFragment joins path and bookName to locate the file.
            bundle.putString("bookName", fileNameOf(name));
            bundle.putString("url", url);
            replaceFragment(openPdfFragment, bundle, OpenPdfFragment.TAG);
        } catch (Exception e) {
        }
    }

    /**
     * 取名称中的文件名部分,去掉目录部分
     *
     * @param name 名称
     * @return 文件名
     */
    private static String fileNameOf(String name) {
        // Null passes through as null; e.g. "dir/book.pdf" gives "book.pdf".
        return name == null ? null : new File(name).getName();
    }

    /**
     * 获取书籍状态
     *
     * @param bookIdSet 书籍id列表
     * @return 书籍id到是否已下载的JSON字符串
     */
    private String getBookState(String[] bookIdSet) {
        // Builds a JSON object mapping each id to true or false. For example, ids [a,b] with only
        // a on disk give {"a":true,"b":false}, and the last entry omits the trailing comma.
        StringBuilder sb = new StringBuilder("{");
        String[] strings = new String[bookIdSet.length];
        CommonFileManager bFileManager = new CommonFileManager(getActivity(), BookShelfDTO.class);
        for (int i = 0; i < bookIdSet.length; i++) {
            DownloadFileDTO entryState = bFileManager.getEntryState(bookIdSet[i]);
            // An id is true only if a download record exists and its file is present.
            if (entryState != null) {
                String targetPath = entryState.getTargetPath();
                if (getFile(targetPath, entryState.getName()) != null) {
                    strings[i] = "true";
                } else {
                    strings[i] = "false";
                }
            } else {
                strings[i] = "false";
            }


            if (i == bookIdSet.length - 1) {
                sb.append("\"").append(bookIdSet[i]).append("\"").append(":").append(strings[i]);
            } else {
                sb.append("\"").append(bookIdSet[i]).append("\"").append(":").append(strings[i]).append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 更新书籍状态到JS层
     *
     * @param bookID  书籍ID
     * @param errCode 状态码
     */
    private void updateState(String bookID, String errCode) {
        if (mWebView != null) {
            // errCode is inserted unquoted so the page receives a number, e.g.
            // {"bookId":"7","errCode":0}.
            String param = String.format("{\"bookId\":\"%s\",\"errCode\":%s}", bookID, errCode);
            mWebView.loadUrl(String.format("javascript:notifyDownloadResult('%s')", param));
        }
    }

    /**
     * 分享总集成回调
     *
     * @param type     分享平台,为空时弹出选择框
     * @param title    标题
     * @param content  内容
     * @param url      链接
     * @param imageUrl 图片地址
     * @param callback 分享结束后调用的JS函数名
     */
    private void share(String type, String title, String content, final String url, String imageUrl, String callback) {
        // Callbacks are keyed by target url. A second share of the same url keeps the first
        // callback name until a result removes it.
        if (!TextUtils.isEmpty(callback)) {
            if (!mCallBacks.containsKey(url)) {
                mCallBacks.put(url, callback);
            }
        }
        ShareParams mShareParams = new ShareParams(mContext);
        mShareParams.setContent(content);
        mShareParams.setTitle(title);
        mShareParams.setTargetUrl(url);
        if (!TextUtils.isEmpty(imageUrl)) {
            mShareParams.setImageUrl(imageUrl);
        }
        UmengShareHelpler.ShareListener shareListener = new UmengShareHelpler.ShareListener() {
            @Override
            public void success(String s, UmengShareHelpler.ShareType shareType) {
                callbackToJS(true);
            }

            @Override
            public void cancle(String s, UmengShareHelpler.ShareType shareType) {
                callbackToJS(false);
            }

            // Calls the JS function with true or false and removes the entry, so each stored
            // callback fires at most once.
            private void callbackToJS(boolean value) {
                if (mCallBacks.containsKey(url)) {
                    String callback = mCallBacks.get(url);
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:%s(%s)", callback, value));
                    }
                    mCallBacks.remove(url);
                }
            }
        };
        // A non-empty type must match a ShareType constant name or valueOf throws; mContext is
        // cast to Activity.
        if (!TextUtils.isEmpty(type)) {
            UmengShareHelpler.ShareType shareType = UmengShareHelpler.ShareType.valueOf(type);
            UmengShareHelpler shareHelpler = new UmengShareHelpler((Activity) mContext);
            shareHelpler.applyShareParams(mShareParams);
            shareHelpler.share(shareType, shareListener);
        } else {
            // With no type, the user picks the platform from the dialog.
            ShareChoiceDialog shareChoiceDialog = new ShareChoiceDialog(mContext);
            shareChoiceDialog.setShareParams(mShareParams);
            shareChoiceDialog.setShareListener(shareListener);
            shareChoiceDialog.show();
        }
    }

    /**
     * 下一个Fragment
     *
     * @param nextFragment 要显示的Fragment
     * @param bundle       传给Fragment的参数
     * @param showTag      Fragment的tag
     */
    private void replaceFragment(Fragment nextFragment, Bundle bundle, String showTag) {
        // progressHUD must be non-null here; any visible HUD is dismissed before switching pages.
        if (progressHUD.isShowing()) {
            progressHUD.dismiss();
        }

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // If a fragment with this tag already exists the request is dropped, so repeated calls do
        // not stack duplicate pages.
        if (fragmentManager.findFragmentByTag(showTag) == null) {
            nextFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.window_in_anim, R.anim.window_out_anim, R.anim.window_back_in_anim,
                    R.anim.window_back_out_anim);
            // The back-stack entry is named by the tag; popping it from the child page restores
            // this fragment.
            fragmentTransaction.addToBackStack(showTag);
            fragmentTransaction.replace(R.id.fragment_container, nextFragment,
                    showTag);
            // Allowing state loss lets commits from script callbacks go through after
            // onSaveInstanceState, though such a transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
