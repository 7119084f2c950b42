/*
 * Screen that sends the user to a separate student app. It launches that app when it is installed;
 * otherwise it downloads the app's APK through DownloaderStudentService. It can also return to the
 * login screen. onCreate asks the presenter for the download URL with isContainer true, so the
 * reply only stores it. A later tap on the student button reuses that URL, or, if it is still
 * empty, shows a loading dialog and asks again with isContainer false, whose reply dismisses the
 * dialog. Either way, the install-unknown-apps permission is requested before startDownload, which
 * starts the service unless it is already running.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DownLoadStudentContract;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DownloaderStudentService;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.presenter.DownLoadStudentPresenterImpl;

import java.io.File;
import java.util.List;

public class DownLoadStudentActivity extends MvpActivity implements View.OnClickListener, DownLoadStudentContract.DownLoadStudentView {

    private HeadView headView;
    private TextView studentButton, backLoginButton;

    /**
     * Last URL from the presenter, empty until the first reply arrives; startDownload and
     * getApkFilePath both read it.
     */
    private String downloadUrl;

    @Override
    @NonNull
    public Presenter createPresenter() {
        // getPresenter() is cast to DownLoadStudentContract.DownLoadStudentPresenter elsewhere in
        // this class. That cast holds because newPresenter builds DownLoadStudentPresenterImpl;
        // returning another type here would make those casts fail.
        return newPresenter();
    }

    /**
     * Does nothing for a null context. The closeable extra decides in onCreate whether the header
     * shows a cancel icon or hides its left control.
     */
    public static void start(Context context, boolean closeable){
        if(context != null){
            Intent intent = new  Intent();
            intent.setClass(context,DownLoadStudentActivity.class);
            intent.putExtra("closeable",closeable);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_downloadstudent);
        initViews();

        //通过Intent控制页面是否能直接点击返回
        if(getIntent().getBooleanExtra("closeable", false)){
            headView.setLeftImageResource(R.drawable.icon_return_cancel);
        } else {
            headView.setLeftVisibility(View.GONE);
        }

        //拿到下载地址
        ((DownLoadStudentContract.DownLoadStudentPresenter) getPresenter()).loadDownloadUrl(this, true);
    }

    private void initViews() {
        headView = (HeadView)findViewById(R.id.head_view);
        studentButton = (TextView)findViewById(R.id.btn_jumpto_student);
        studentButton.setOnClickListener(this);
        backLoginButton = (TextView)findViewById(R.id.btn_back_login);
        backLoginButton.setOnClickListener(this);

    }

    @Override
    public void onGetDownloadUrlSuccess(String downloadUrl, boolean isContainer) {
        this.downloadUrl = downloadUrl;

        // Stopping here means opening the screen never prompts for permission before the user
        // taps.
        if(isContainer){
            return;
        }
        
        // 启动下载更新
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        requestInstallPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jumpto_student:
                // An installed student app takes priority over any download. Its splash activity
                // is started by explicit component name in a new task.
                if(isPackageInstalled(this, "com.iflytek.elpmobile.student")){

                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.iflytek.elpmobile.student",
                            "com.iflytek.elpmobile.student.ui.SplashActivity");
                    intent.setComponent(componentName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AppEngine.getInstance().setCoreEnabled(true);
                    return;
                }

                if(!TextUtils.isEmpty(downloadUrl)){
                    //  启动下载更新
                    requestInstallPermission();
                    return;
                }

                if (mLoadingDialog != null) {
                    mLoadingDialog.show("正在获取下载信息");
                }
                // 查询下载地址
                ((DownLoadStudentContract.DownLoadStudentPresenter) getPresenter()).loadDownloadUrl(DownLoadStudentActivity.this,false);

                break;
            case R.id.btn_back_login:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("showType", 0);
                startActivity(intent);
                // After the login screen is started, the framework manager is asked to finish
                // activities other than LoginActivity.
                AppEngine.getInstance().getFrameworkManager().finishActivitiesExcept(LoginActivity.class);
                break;
        }
    }


    /**
     * 启动下载apk
     */
    private void startDownload() {

        // 避免重复启动service
        if (isDownloadServiceRunning()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putCharSequence("url", downloadUrl);
        bundle.putString("filePath", getApkFilePath());
        Intent updateService = new Intent(DownLoadStudentActivity.this, DownloaderStudentService.class);
        updateService.putExtras(bundle);

        // From Android O on, the service is started with startForegroundService, which requires it
        // to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(updateService);
        } else {
            startService(updateService);
        }
    }

    /**
     * 申请安装未知应用权限
     */
    private void requestInstallPermission() {
        PermissionManager.with(this)
            .permission("android.permission.REQUEST_INSTALL_PACKAGES")
            .request(new PermissionCallback() {
                @Override
                public void hasPermission(List<String> list, boolean isAll) {
                    // A partial grant is treated like a refusal and leads to the permission
                    // dialog.
                    if (isAll) {
                        startDownload();
                    } else {
                        noPermission(null, false);
                    }
                }

                @Override
                public void noPermission(List<String> list, boolean quick) {
                    // 弹出授权界面
                    showPermissionDialog();
                }
            });
    }

    /**
     * 显示申请权限的 dialog
     */
    private void showPermissionDialog() {
        // The first command closes this screen and the second starts the download right away.
        MessageBox.createDialog(this,
            "权限申请",
            "取消",
            "确定",
            "请在设置中开起安装未知应用权限",
            new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    DownLoadStudentActivity.this.finish();
                }
            },
            new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    super.commandHandler();

                    startDownload();
                }
            }
        );
    }

    /**
     * 拼接apk下载文件路径
     */
    private String getApkFilePath(){
        // The download folder under AppInfo.APP_PATH is created when missing.
        File file = new File(AppInfo.APP_PATH + "/download/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getAbsolutePath() + "/";
        String fileName = "";
        try {
            // The file name is the URL's last path segment with a fixed prefix. A URL ending in
            // dir/student.apk gives ZhiXueStudent_Android_student.apk. Trailing empty segments are
            // dropped, so one ending in dir/ gives ZhiXueStudent_Android_dir. A null URL throws
            // and falls back to ZhiXueStudent_Android.apk.
            String[] urlArray = downloadUrl.split("/");
            fileName = "ZhiXueStudent_Android_" + urlArray[urlArray.length - 1];

        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            fileName = "ZhiXueStudent_Android" + ".apk";
        }

        return path + fileName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断service是否启动了
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by fully qualified class name, so this string must follow any move
        // or rename of DownloaderStudentService. Since Android O, getRunningServices returns only
        // the caller's own services, which still covers this one.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // 获取正在运行的service
            if ("com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DownloaderStudentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public DownLoadStudentContract.DownLoadStudentPresenter newPresenter() {
        return  new DownLoadStudentPresenterImpl();
    }
        /**
         * Returns true if the package manager resolves the name. Apps uninstalled with their
         * data kept are not matched. An empty name gives false.
         */
        public boolean isPackageInstalled(Context context, String packageName) {
            boolean b = false;
            if(!TextUtils.isEmpty(packageName)){
                try {
                    // Only whether this throws matters; the returned info is discarded.
                    context.getPackageManager().getApplicationInfo(packageName, 0);
                    b = true;
                } catch (PackageManager.NameNotFoundException e) {
                    b = false;
                }
            }
            return b;
        }

    @Override
    public void finish() {
        super.finish();
        // The flag comes from the base activity. The transition call follows super.finish(), which
        // Android requires for it to apply to this closing.
        if(mNeedFinishFinishAnim){
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }
    }
}
