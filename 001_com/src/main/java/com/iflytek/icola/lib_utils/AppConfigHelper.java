/*
 * Holds the app's storage paths and a small key-value config file. init stores the context and
 * builds the single instance, whose constructor derives paths under the SD card path plus the
 * package name and creates the pics directory. The constructor needs mContext to be set first, and
 * getInstance returns null until init has run. The config methods each read the whole properties
 * file from the app's private "config" directory, change it in memory and write it all back. Every
 * set or remove is therefore a full read-modify-write with no locking.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfigHelper {
    //***************整个app的一些路径特定的存储路径地址*********
    private static String APPNAME;
    private String APP_STORAGE;
    private String APP_STORAGE_ROOT;
    private String APP_STORAGE_DB;
    private static Context mContext;
    public static final String AUTHORIZATION = "Authorization";
    public static String BASIC = "";
    public static String host;
    private static AppConfigHelper appConfig;
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String DOMAIN = "domain";
    public static final int SAMPLE_RATE = 16000;

    public static final String APP_CONFIG = "config";
    public static final String APP_SHAREPREFRENCE = "share_prefrence";
    public static final String SHARE_CONFIG = "AppSP";
    public static final String APP_INITIAL_VERSION = "1.0";

    private AppConfigHelper(){
        // This runs only from init, after mContext is assigned. The package name goes into a
        // static field shared by all instances.
        APPNAME = mContext.getApplicationInfo().packageName;
        APP_STORAGE = SdCardUtil.getNormalSDCardPath() + "/" + APPNAME;
        APP_STORAGE_DB = SdCardUtil.getNormalSDCardPath() + "/" + APPNAME + "/" + "database";
        // For example, with SD path /sdcard and package a.b, root is /sdcard/a.b/ with a trailing
        // slash, while storage is /sdcard/a.b without one. Pics then becomes /sdcard/a.b/pics/
        // where the separator is "/".
        APP_STORAGE_ROOT = SdCardUtil.getNormalSDCardPath() + "/" + APPNAME + "/";
        PATH_DOC_DOWNLOAD = APP_STORAGE + "/" + "docs/";
        PATH_COURSE_DOWNLOAD = APP_STORAGE + "/" + "courses/";
        PATH_RECORDER = APP_STORAGE + File.separator + "Recorders" + File.separator;
        PATH_PICS = APP_STORAGE + File.separator + "pics"+ File.separator;

        // Only the pics directory is created here. The docs, courses, Recorders and database paths
        // stay plain strings until other code creates them.
        File file = new File(PATH_PICS);
        if (!file.exists()){
            file.mkdirs();
        }
    }

    public static AppConfigHelper getInstance(){
        // There is no lazy creation, so this stays null until init is called.
        return appConfig;
    }

    public static SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context){
        mContext = context;
        // Calling init again replaces the context and builds a new instance, deriving all the
        // paths again.
        appConfig = new AppConfigHelper();
    }

    public String getAPP_STORAGE_ROOT() {
        return APP_STORAGE_ROOT;
    }

    public String getAPP_STORAGE_DB() {
        return APP_STORAGE_DB;
    }

    private String PATH_DOC_DOWNLOAD;

    public String getPATH_DOC_DOWNLOAD() {
        return PATH_DOC_DOWNLOAD;
    }

    public String getPATH_COURSE_DOWNLOAD() {
        return PATH_COURSE_DOWNLOAD;
    }

    private String PATH_COURSE_DOWNLOAD;

    public String getPATH_RECORDER() {
        return PATH_RECORDER;
    }

    private String PATH_RECORDER;

    public String getPATH_PICS() {
        return PATH_PICS;
    }

    private String PATH_PICS;

    public String get(String key) {
        Properties properties = this.get();
        // A key that is missing, or a read that failed, gives null.
        return properties != null?properties.getProperty(key):null;
    }

    public Properties get() {
        FileInputStream stream = null;
        Properties properties = new Properties();

        try {
            // getDir normally creates the directory already, and mkdirs is a fallback. The ready
            // flag gates the file step, so if either step fails the returned properties stay
            // empty.
            File dir = mContext.getDir("config", Context.MODE_PRIVATE);
            boolean ready = dir.exists();
            if(!ready) {
                ready = dir.mkdirs();
            }

            if(ready) {
                File file = new File(dir.getPath() + File.separator + "config");
                // A missing config file is created empty, so the first read loads nothing instead
                // of throwing. If creation fails, ready turns false and loading is skipped.
                if(!file.exists()) {
                    ready = file.createNewFile();
                }

                if(ready) {
                    stream = new FileInputStream(file);
                    properties.load(stream);
                }
            }
        } catch (Exception error) {
            // On any read error the partly loaded or empty Properties is still returned, so
            // callers get a map rather than an exception.
            ThrowableExtension.printStackTrace(error);
        } finally {
            try {
                // Any exception from closing is ignored, including the case where no stream was
                // ever opened.
                stream.close();
            } catch (Exception error) {
            }
        }

        return properties;
    }

    private void setProps(Properties properties) {
        FileOutputStream stream = null;

        try {
            File dir = mContext.getDir("config", Context.MODE_PRIVATE);
            // This is the same file that get() reads: the file named config inside the private
            // config directory.
            File file = new File(dir, "config");
            // FileOutputStream truncates the file, so the property set passed in replaces all of
            // the file's content. The null argument means store writes no comment text of its own.
            stream = new FileOutputStream(file);
            properties.store(stream, null);
            stream.flush();
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);
        } finally {
            try {
                stream.close();
            } catch (Exception error) {
            }

        }

    }

    public void set(Properties props) {
        // Merges into the current file contents: keys in props overwrite existing ones, and all
        // other keys are kept.
        Properties properties = this.get();
        properties.putAll(props);
        this.setProps(properties);
    }

    public void set(String key, String value) {
        Properties properties = this.get();
        // setProperty throws NullPointerException for a null key or value before anything is
        // written.
        properties.setProperty(key, value);
        this.setProps(properties);
    }

    public void remove(String ... keys) {
        Properties properties = this.get();
        String[] keyArray = keys;
        // Removing absent keys does no harm. The file is rewritten even when nothing changed,
        // including when no keys are given.
        int count = keys.length;

        for(int i = 0; i < count; ++i) {
            String key = keyArray[i];
            properties.remove(key);
        }

        this.setProps(properties);
    }
}
