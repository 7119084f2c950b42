/*
 * Helps the app detect, launch and install the companion package named by ZHIJIAOFU_PACKAGE.
 * Detection scans the installed package names, and launching uses that package's launch intent.
 * Installation first runs `pm install -r` through an asynchronous root shell. When that fails and
 * the call is not silent, it falls back to the system installer screen through installApk.
 * copyAssetToExternal can place a bundled asset on external storage, and isAssetExists and
 * isExternalFileExists check whether such files exist; most members are static, and the singleton
 * holds only the enabled flag and the asset copy.
 */
package com.iflytek.elpmobile.paper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.utils.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ApkInstaller {

    /**
     * Package name matched against the installed list and used to fetch the launch intent.
     */
    private static final String ZHIJIAOFU_PACKAGE = "com.iflytek.elpmobile.zhijiaofu";
    private static final String TAG = "InstallUtils";

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it, and it
     * is needed only for the enabled flag and copyAssetToExternal.
     */
    private static ApkInstaller INSTANCE = new ApkInstaller();

    /**
     * Starts false and is read and written only through getEnabled and setEnabled.
     */
    private boolean enabled = false;

    private ApkInstaller() {

    }

    public static ApkInstaller getInstance() {

        return INSTANCE;
    }


    /**
     * 判断该app是否安装，通过获得所有已安装的应用包名来判断是否存在智教辅
     * @param activity
     * @return true：已安装智教辅，false：未安装智教辅
     */
    public static boolean isZhijiaofuInstalled(Context activity){
        // Flag 0 asks for no extra PackageInfo data, since only packageName is used; a null list
        // leaves the name list empty, so the result is false.
        final PackageManager packageManager = activity.getPackageManager();//获得PackageManager对象
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        //存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pInfo != null){
            for(int i=0; i<pInfo.size(); i++){
                String pn = pInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        //判断pName中是否有目标程序的包名，有true，没有false
        return pName.contains(ZHIJIAOFU_PACKAGE);
    }

    public static void launchZhijiaofu(Context activity, String userName, String password){
        final PackageManager packageManager = activity.getPackageManager();//获得PackageManager对象
        // Null when the package has no launchable activity, for example when it is not installed;
        // the method then does nothing. Otherwise the credentials go along as extras under two
        // fixed keys.
        Intent intent = packageManager.getLaunchIntentForPackage(ZHIJIAOFU_PACKAGE);
        if(intent != null){
            intent.putExtra("!@#$%^&*username", userName);
            intent.putExtra("!@#$%^&*password", password);
            activity.startActivity(intent);
        }
    }

    /**
     * 两个su文件同时存在时视为已root，返回false；出错时也返回false
     */
    public static boolean isNotRooted() {
        // Returns false only when both su paths exist; one path alone still counts as not rooted.
        // If an exists() check throws, root is still false, so false is returned.
        boolean root = false;
        String[] rootFileArray = {"/system/bin/su", "/system/xbin/su"};
        try {
            if (new File(rootFileArray[0]).exists() && new File(rootFileArray[1]).exists()) {
                return root;
            }
            root = true;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return root;
    }

    public static boolean isExternalFileExists(String relativePath) {
        // False when external storage is not mounted; for example relativePath "dir/a.apk" is
        // checked as <storage root>/dir/a.apk.
        if (isExternalStorageMounted()) {
            File sdcard = Environment.getExternalStorageDirectory();
            File apk = new File(sdcard.getAbsolutePath() + "/" + relativePath);
            if (apk.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lint is silenced because the anonymous AsyncTask keeps context and apkPath for the result
     * step.
     */
    @SuppressLint("StaticFieldLeak")
    public static void installSilently(final Context context,final String apkPath, final boolean  silent) {
        // Runs with no arguments: execute() passes an empty array, which installInBackground
        // ignores, and the result is delivered on the main thread in onPostExecute.
        new AsyncTask<Boolean, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... params) {
                //启动后台线程去静默安装，安装过程耗时可能较长
                return installInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onInstallResult(result);
            }
            protected Boolean installInBackground(Boolean... params) {
                Boolean ret = false;
                Process process = null;
                DataOutputStream dataOutputStream = null;
                try {
                    //使用su获取系统权限
                    process = Runtime.getRuntime().exec("su");
                    // Commands go to the su shell through its stdin, one newline-terminated line
                    // each.
                    dataOutputStream = new DataOutputStream(process.getOutputStream());
                    //路径用单引号包起来，避免被shell解析
                    String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
                    String command = "pm install -r " + quotedPath + "\n";
                    byte[] buffer = command.getBytes(Charset.forName("utf-8"));
                    dataOutputStream.write(buffer);
                    dataOutputStream.flush();
                    // Without exit the shell keeps waiting for input, and waitFor would block the
                    // worker thread.
                    dataOutputStream.writeBytes("exit\n");
                    dataOutputStream.flush();
                    // Success means exit status 0, which the shell takes from the last command run
                    // before exit, here pm install; any exception, such as su being absent, leaves
                    // ret false.
                    int waitResult = process.waitFor();
                    if (waitResult == 0) {
                        ret = true;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    // Cleanup runs on every path, including when exec itself threw and both
                    // references are still null.
                    try {
                        if (dataOutputStream != null) {
                            dataOutputStream.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    if (process != null) {
                        process.destroy();
                    }
                }
                return ret;
            }
            protected void onInstallResult(Boolean result){
                // Silent callers get no feedback at all; otherwise a failed root install falls
                // back to the system installer and a success shows a toast.
                if(!silent){
                    if(!result){
                        installApk(context, apkPath);
                    }else {
                        Toast.makeText(context, "智教辅已秒装!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer; any failure, such as
     * FileProvider rejecting the file, is only logged.
     */
    public static void installApk(Context context,final String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkFileUri;
            File apkFile = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Older releases accept a plain file URI.
                apkFileUri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only the top level of the assets folder is listed, so a name inside a subfolder such as
     * dir/a.apk never matches; the query is trimmed before the comparison, but the listed names
     * are not.
     */
    public static boolean isAssetExists(Context context, String resourcePath) {

        boolean result = false;
        AssetManager assets = context.getAssets();
        try {
            final String[] __abis = assets.list("");
            for (String __abi : __abis) {
                if (__abi.equals(resourcePath.trim())) {
                    System.out.println(resourcePath + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        System.out.println(resourcePath + "不存在");
        return result;
    }

    /**
     * 判断SD卡是否可用
     **/
    private static boolean isExternalStorageMounted() {
        // A read-only mount reports a different state, so it counts as unavailable here.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 把Asset下的资源，拷贝到SD卡里边（文件名取当前系统时间）
     *
     * @param context
     * @param assetPath 资源文件路径
     * @param targetDir 目标sd卡目录
     * @param mimiSuffix 欲保存成文件的后缀（.apk .doc ...）
     * @return
     */
    public String copyAssetToExternal(Context context, String assetPath, String targetDir, String mimiSuffix) {
        // Stays empty when storage is not mounted or when any IOException comes from opening,
        // creating or copying.
        String result = "";//保存成功后返回的文件路径
        InputStream input = null;
        OutputStream out = null;
        try {
            if (isExternalStorageMounted()) {
                input = context.getAssets().open(assetPath);
                File sdcard = Environment.getExternalStorageDirectory();
                File apkDir = new File(sdcard.getAbsolutePath() + "/" + targetDir);
                // The name is the current time in milliseconds plus the suffix, so the suffix must
                // include its dot, for example .apk. Two copies made in the same millisecond share
                // a name, and the later one overwrites the earlier.
                String fileName = System.currentTimeMillis() + mimiSuffix;
                if (!apkDir.exists()) {
                    // mkdir creates only the last directory and its result is not checked; if it
                    // fails, FileOutputStream throws and the method returns empty.
                    apkDir.mkdir();
                }
                File apk = new File(apkDir, fileName);
                out = new FileOutputStream(apk);
                copyStream(input, out);
                // Closed here so the file is complete before its path is returned; the
                // closeQuietly calls in finally cover the error paths.
                input.close();
                out.flush();
                out.close();
                result = apk.getAbsolutePath();
            }
        } catch (IOException e) {
            System.out.println("copyAssets error" + e.getLocalizedMessage());
        } finally {
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(out);
        }
        return result;
    }

    /**
     * 拷贝流
     */
    private static void copyStream(InputStream input, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is closed here, since the
        // caller owns both.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    public boolean getEnabled() {

        return enabled;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }
}
