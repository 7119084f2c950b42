/*
 * Shows download progress for an app update and, once the download completes, installs the APK
 * after checking its MD5 against the update info. The caller pushes progress through
 * updateProgress, and reaching 100 enables the install button. The APK path is the download folder
 * under AppInfo.APP_PATH plus a file name built from updateInfo's version. checkMd5,
 * handleInvalidFile and onClick each rebuild this path the same way. A file that fails the check
 * is deleted instead of installed.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.Md5Utils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;

import java.io.File;

public class UpdateProgressDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private ProgressBar progressBar;
    /**
     * Built once per dialog; getDownloadDir creates the folder when it is missing.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;
    private TextView hintText;
    private TextView percentText;
    private Button installButton;
    private UpdateInfo updateInfo;

    public UpdateProgressDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.updateInfo = updateInfo;
        // requestWindowFeature must come before setContentView, which initView calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.update_progress_dialog, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.probar_update);
        hintText = (TextView) contentView.findViewById(R.id.txt_download_hint);
        percentText = (TextView) contentView.findViewById(R.id.txt_percentage);
        installButton = (Button) contentView.findViewById(R.id.btn_install_app);

        installButton.setOnClickListener(this);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A centered, wrap-content window; outside taps do not close it.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 更新下载进度
     */
    public void updateProgress(int progress){
        // Shows the value as given; 100 or more switches the hint to the finished text and enables
        // install.
        progressBar.setProgress(progress);
        percentText.setText(progress+"%");
        if(progress>=100){
            hintText.setText(context.getString(R.string.str_download_end));
            installButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is disabled while the check and install start run, so a second tap cannot
        // start them again; it is enabled again afterwards, whether or not the check passed.
        v.setEnabled(false);
        if(checkMd5()){
            File apk=new File(getDownloadDir()+getApkFileName());
            installApk(apk);
        }else{
            handleInvalidFile();
        }
        v.setEnabled(true);
    }

    /**
     * 校验文件MD5
     */
    private boolean checkMd5(){
        String filepath=getDownloadDir()+getApkFileName();
        String md5=Md5Utils.getFileMd5(new File(filepath));
        // The comparison ignores case, so an uppercase hex digest from the update info matches a
        // lowercase computed one.
        if(StringUtils.equalsIgnoreCaseText(this.updateInfo.getMD5(),md5)){
            return true;
        }
        return false;
    }

    /**
     * 获取apk名称
     */
    private String getApkFileName(){
        // The file name is a fixed prefix, then updateInfo's version, then ".apk".
        return "ZhiXueApp_Android_"+updateInfo.getAppVersion()+".apk";
    }

    /**
     * 获取apk存储目录
     */
    private String getDownloadDir(){
        // Any exception from the existence check or from creating the folder is swallowed, and the
        // path is returned anyway.
        try {
            File file = new File(downloadDir);
            if(!file.exists()){
                file.mkdir();
            }
        } catch (Exception e) { }
        return downloadDir;
    }

    private void handleInvalidFile(){
        // Shows the error, then removes the file that failed the check.
        CustomToast.showToast(context,"文件解析错误", 3000);
        File file=new File(getDownloadDir()+getApkFileName());
        if(file.exists()){
            file.delete();
        }
    }

    public void installApk(File uri) {

        // A missing file returns without any toast.
        if (uri.exists() == false) {
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", uri);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            intent.setDataAndType(Uri.fromFile(uri), "application/vnd.android.package-archive");
        }
        try
        {
            // Any failure to start, such as no app handling the intent, shows a toast instead of
            // crashing.
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);

            CustomToast.showToast(context, "没有找到打开此类文件的程序", 1);
        }
    }

}
