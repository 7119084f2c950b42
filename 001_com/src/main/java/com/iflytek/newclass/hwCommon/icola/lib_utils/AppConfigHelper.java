/*
 * Keeps app-wide settings in a key/value properties file in the app's private storage, and builds
 * the app's folder paths on the SD card. init must run first, because it stores the Context and
 * then creates the single instance, whose constructor reads the package name from that Context;
 * before init, getInstance returns null. Each read loads the whole file again through get(). Each
 * write (set or remove) loads the file, changes that loaded copy, then rewrites the whole file
 * through setProps.
 */
package com.iflytek.newclass.hwCommon.icola.lib_utils;

import com.iflytek.icola.lib_utils.SdCardUtil;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfigHelper {

    /** 存储本APP配置信息 */
    public final static String APP_SHAREPREFRENCE = "share_prefrence";
    /** basic验证 */
    public static final String AUTHORIZATION = "Authorization";

    public static String BASIC = "";
    /** 存储服务器IP地址、端口号 */
    public static String host;

    /** 本应用的在手机的根目录名称，如：/sdcard/test */
    private String APP_STORAGE;
    /** 本app根目录 */
    private String APP_STORAGE_ROOT;

    private String PATH_PICS;

    /**
     * The single instance, replaced on each call to init.
     */
    private static AppConfigHelper appConfig;

    private static Context mContext;

    private static String APPNAME;
    /**
     * 配置文件名称
     */
    private static final String APP_CONFIG = "config";

    /**
     * Private, so instances come only from init; mContext must already be set, or the first line
     * throws NullPointerException.
     */
    private AppConfigHelper() {
        APPNAME = mContext.getApplicationInfo().packageName;

        APP_STORAGE = SdCardUtil.getNormalSDCardPath() + "/" + APPNAME;

        APP_STORAGE_ROOT = SdCardUtil.getNormalSDCardPath() + "/" + APPNAME
                + "/";

        // For example, an SD path of /sdcard and a package of a.b give /sdcard/a.b/pics/, and the
        // folder is created here if it is absent.
        PATH_PICS = APP_STORAGE + File.separator
                + "pics" + File.separator;
        File pics = new File(PATH_PICS);
        if (!pics.exists()) {
            pics.mkdirs();
        }
    }

    public static AppConfigHelper getInstance() {
        return appConfig;
    }

    public static void init(final Context context) {
        AppConfigHelper.mContext = context;
        AppConfigHelper config = new AppConfigHelper();
        AppConfigHelper.appConfig = config;
    }


    /**
     * 获取String类型的配置信息
     */
    public String get(String key) {
        Properties props = get();
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * 获取Properties类型的配置信息
     */
    public Properties get() {
        // Never returns null: if the file cannot be created or read, the stack trace is printed
        // and the empty or partly loaded Properties is returned.
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // 读取config目录下得config文件
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            boolean hasConf = dirConf.exists();
            if (!hasConf) {
                hasConf = dirConf.mkdirs();
            }
            if (hasConf) {
                File conf = new File(dirConf.getPath() + File.separator
                        + APP_CONFIG);
                boolean hasConfFile = conf.exists();
                if (!hasConfFile) {
                    // A missing file is created empty, so the first read after a fresh install
                    // yields no keys.
                    hasConfFile = conf.createNewFile();
                }
                if (hasConfFile) {
                    fis = new FileInputStream(conf);
                    props.load(fis);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
        return props;
    }

    /**
     * 保存Properties类型的配置信息
     */
    private void setProps(Properties ps) {
        FileOutputStream fos = null;
        try {
            // 把config建在APP_CONFIG的目录下
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            // Opening the stream truncates the file, so ps must hold every key to keep, not only
            // the changed ones.
            fos = new FileOutputStream(conf);
            ps.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
    }

    /**
     * 保存Properties类型的配置信息
     */
    public void set(Properties properties) {
        // Keys in properties replace stored ones of the same name; all other stored keys stay.
        Properties props = get();
        // 追加与修改
        props.putAll(properties);
        setProps(props);
    }

    /**
     * 保存String类型的配置信息
     */
    public void set(String key, String value) {
        Properties props = get();
        // A null key or value throws NullPointerException here, outside any try, and nothing is
        // written.
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * 移除配置
     */
    public void remove(String... key) {
        // Keys that are not in the file are skipped without error.
        Properties props = get();
        // 移除
        for (String k : key)
            props.remove(k);
        setProps(props);
    }

    /** 此app在存储卡上的根目录 */
    public String getAPP_STORAGE_ROOT() {
        return APP_STORAGE_ROOT;
    }

    public String getPATH_PICS() {
        return PATH_PICS;
    }
}
