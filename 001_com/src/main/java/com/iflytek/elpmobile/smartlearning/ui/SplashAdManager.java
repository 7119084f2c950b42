/*
 * Picks, caches and prefetches the splash-screen ad for the current user role. fetchSplashAds
 * first replays any pending splash click. It then requests a fresh ad list, caches it as JSON
 * under the role's key and downloads images into the splashAd directory. loadSplashAd reads that
 * cached list back, keeps only ads whose time window covers now, and chooses one near a stored
 * rotation position, preferring an ad whose image is already on disk. The chosen ad and its file
 * name are kept in currentAd and imageFileName, which getSplashBitmap reads, so a load must run
 * before the bitmap is fetched.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance; its fields hold the result of the latest loadSplashAd call.
 */
public class SplashAdManager {

    private static SplashAdManager instance;
    /**
     * Cache keys for the ad list: the parent key is used when the logged-in user is a parent,
     * otherwise the student key.
     */
    private final String studentAdKey = "STU_APP_ADV";
    private final String parentAdKey = "PAR_APP_ADV";
    /**
     * Cache key under which a serialized AdInfo waits for handleSplashClick, which acts on it and
     * then removes it.
     */
    public final String splashClickKey = "SPLASH_CLICK_TAG";
    /** The same key under the name the splash screen uses. */
    public final String SPLASH_CLICK_TAG = splashClickKey;
    /**
     * Ad chosen by the latest loadSplashAd; null when no cached ad is currently within its time
     * window.
     */
    private AdInfo currentAd = null;
    /**
     * File name, inside the splash directory, of the image for currentAd; getSplashBitmap matches
     * directory entries against it.
     */
    private String imageFileName;

    /**
     * Ensures the splash image directory exists before any download or lookup.
     */
    private SplashAdManager() {
        File file = new File(getSplashDir());
        if(!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * racing on first use build only one.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    public void loadSplashAd(Context context) {
        // The stored position is one past the index prefetched by the last successful fetch, so
        // subtracting one selects the ad whose image was just downloaded. For example, a fetch
        // that downloaded index 1 stored 2, which becomes 1 here.
        int clickPosition = PrefsStore.getInt3("key_splash_position", 0);
        if(clickPosition > 0) {
            clickPosition = clickPosition - 1;
        }
        String adKey;
        if (UserManager.getInstance().isParent()) {
            adKey = parentAdKey;
        } else {
            adKey = studentAdKey;
        }
        String adJson = CacheManager.getInstance(context).getString(adKey);
        List<AdInfo> adInfos = null;
        if (!TextUtils.isEmpty(adJson)) {
            // Excludes final, transient and static fields. A parse failure is only logged and
            // leaves adInfos null, so no ad is chosen.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
            try {
                Type type = new TypeToken<List<AdInfo>>() {
                }.getType();
                adInfos = gson.fromJson(adJson, type);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // With no cached list, the rotation starts from the first ad.
            clickPosition = 0;
        }
        // Both fields are cleared first, so a run that finds no valid ad leaves them null and
        // getSplashBitmap falls back to the default image.
        currentAd = null;
        imageFileName = null;
        List<AdInfo> validAds = filterValidAds(adInfos);
        if(validAds != null && validAds.size() > 0) {
            // The list may have shrunk since the position was stored, so the index wraps to the
            // first ad instead of indexing past the end.
            if(clickPosition >= validAds.size()) {
                clickPosition = 0;
            }
            // This is the default choice if no valid ad has its image on disk; the bitmap then
            // falls back to the default resource.
            imageFileName = getFileName(validAds.get(clickPosition).getImgUri());
            currentAd = validAds.get(clickPosition);
            // Prefer an ad whose image is already downloaded: search forward, then backward
            for(int i = clickPosition; i < validAds.size(); i++) {
                AdInfo adInfo = validAds.get(i);
                String name = getFileName(adInfo.getImgUri());
                if(imageFileExists(name)) {
                    currentAd = adInfo;
                    imageFileName = name;
                    return;
                }
            }
            // Example: with three valid ads, position 1 and only ad 0 downloaded, the forward pass
            // checks 1 and 2, and this pass checks 0 and chooses it.
            for(int j = clickPosition - 1; j > -1; j--) {
                AdInfo x = validAds.get(j);
                String name = getFileName(x.getImgUri());
                if(imageFileExists(name)) {
                    currentAd = x;
                    imageFileName = name;
                    return;
                }

            }
        }
        // Reached only when no valid ad's image was found, including when there are no valid ads.
        Logger.log("Fly", "" + clickPosition);
        Logger.log("Fly", "" + imageFileName);
    }

    /**
     * Keeps ads whose window contains the current time, with both ends inclusive: with start 100
     * and end 200, times 100 and 200 pass and 201 does not. Returns an empty list, not null, for
     * null or empty input.
     */
    private List<AdInfo> filterValidAds(List<AdInfo> adInfos) {
        List<AdInfo> validAds = new ArrayList<AdInfo>();
        if (adInfos != null && adInfos.size() > 0) {
            for (AdInfo adInfo : adInfos) {
                long startTime = adInfo.getStartTime();
                long endTime = adInfo.getEndTime();
                long currTime = AppInfo.getCurrTime();
                if (currTime > startTime - 1 && currTime < endTime + 1) {
                    validAds.add(adInfo);
                }
            }
        }
        return validAds;
    }

    /**
     * Lists the splash directory and compares names exactly; a null name or an unlistable
     * directory gives false.
     */
    private boolean imageFileExists(String name) {
        boolean hasImage = false;
        String splashDir = getSplashDir();
        File[] files = new File(splashDir).listFiles();
        if(files != null && files.length > 0) {
            for(File file : files) {
                String fileName = file.getName();
                if(TextUtils.equals(fileName, name)) {
                    hasImage = true;
                    break;
                }
            }
        }
        return hasImage;
    }

    /**
     * Reloads from the cache on every call, so the result follows the current cache contents, role
     * and clock.
     */
    public AdInfo getCurrentAd(Context context) {
        loadSplashAd(context);
        return currentAd;
    }

    public void fetchSplashAds(final Context context) {
        // The cached ad is loaded here, before the cache entry is removed below. A pending click
        // is only replayed when some cached ad is currently valid.
        if(getCurrentAd(context) != null) {
            handleSplashClick(context);
        }

        String adKey;
        if (UserManager.getInstance().isParent()) {
            adKey = parentAdKey;
        } else {
            adKey = studentAdKey;
        }
        // The old list is dropped before the request, so if the request fails no cached list
        // remains for later loads.
        CacheManager.getInstance(context).remove(adKey);
        final String type = adKey;
        AppEngine.getInstance().getNetworkManager().requestAdvertisements(UserManager.getInstance().getToken(), false, adKey, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean b, String s) {
                // When token access succeeds, the whole fetch is retried from the start.
                if(b) {
                    fetchSplashAds(context);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (o instanceof String) {
                    List<AdInfo> adInfos = AdInfo.parserListFormJson((String) o);
                    if (adInfos != null && adInfos.size() > 0) {
                        Gson gson = new Gson();
                        // The raw list is cached, including ads not yet in their window;
                        // loadSplashAd filters again at display time.
                        CacheManager.getInstance(context).putString(type, gson.toJson(adInfos));
                        List<AdInfo> validAds = filterValidAds(adInfos);
                        int clickPosition = PrefsStore.getInt3("key_splash_position", 0);
                        // The stored position is used without subtracting one, so this prefetches
                        // the ad after the one loadSplashAd shows. It wraps to 0 past the end.
                        if (clickPosition >= validAds.size()) {
                            clickPosition = 0;
                        }
                        // On Wi-Fi every valid ad's image is downloaded; on other networks only
                        // the one at the rotation position is.
                        if (NetworkUtils.isWifiConnected(context)) {
                            for(int i = 0; i < validAds.size(); i++) {
                                AdInfo adInfo = validAds.get(i);
                                String imgUri = adInfo.getImgUri();
                                downloadImage(context, imgUri);
                            }
                        } else if (validAds.size() > 0) {
                            AdInfo adInfo = validAds.get(clickPosition);
                            String imgUri = adInfo.getImgUri();
                            downloadImage(context, imgUri);
                        }
                        // Storing position plus one lets the next loadSplashAd, after subtracting
                        // one, show the ad just downloaded; for example, position 2 is stored as
                        // 3.
                        PrefsStore.putInt2("key_splash_position", clickPosition+1);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
    }

    /**
     * Skips URLs whose file name is already present, so two ads whose URLs end in the same name
     * share one file.
     */
    private void downloadImage(Context context, String imgUri) {
        String imageFileName = getFileName(imgUri);
        String localImageName = getSplashDir() + File.separator + imageFileName;
        File file = new File(localImageName);
        boolean exists = file.exists();
        if (!exists) {
            DownloadManager.getInstance(context).download(imgUri, getSplashDir(), getFileName(imgUri), false, null);
        }
    }

    /**
     * Opens the target of the pending clicked ad. It tries the inner link as a plugin first, then
     * the external link as a web page, then the other info as an activity class name. The key is
     * removed in every case, even when parsing fails, so a click is acted on at most once.
     */
    private void handleSplashClick(Context context) {
        String adJson = CacheManager.getInstance(context).getString(SplashAdManager.getInstance().splashClickKey);
        AdInfo adInfo = null;
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        try {
            adInfo = gson.fromJson(adJson, AdInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (adInfo != null) {
            String urlLink = adInfo.getExternalLinkUri();
            String pluginApkName = adInfo.getInnerLinkUri();
            String activityName = adInfo.getOtherInfo();
            if (!TextUtils.isEmpty(pluginApkName)) {
                PlugManager.getInstance().launchProduct(context, pluginApkName);
            } else if (!TextUtils.isEmpty(urlLink)) {
                openWebPage(context, adInfo.getTitle(), urlLink);
            } else if (!TextUtils.isEmpty(activityName)) {
                openActivityByName(activityName, context);
            }
        }
        CacheManager.getInstance(context).remove(SplashAdManager.getInstance().splashClickKey);
    }

    public void openWebPage(Context context, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.startWithAuth(context, url, title);
        }
    }

    /**
     * Starts an activity in this app by class name; a missing class or a failed start is only
     * logged.
     */
    public void openActivityByName(String name, Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, name);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Depends on imageFileName from the last loadSplashAd. If no file matches, or decoding returns
     * null, the drawable given by defaultId is decoded instead.
     */
    public Bitmap getSplashBitmap(int defaultId, Context context) {
        Bitmap bitmap = null;;
        String splashDir = getSplashDir();
        File[] files = new File(splashDir).listFiles();
        if(files != null && files.length > 0) {
            for(File file : files) {
                if (!TextUtils.isEmpty(file.getName())) {
                    if(file.getName().equals(imageFileName)) {
                        try {
                            FileInputStream in = new FileInputStream(file);
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        }
        if(bitmap == null) {
            bitmap = BitmapUtil.decodeResource(context, defaultId);
        }
        return bitmap;
    }

    private void createAppDirs() {
        List<String> dirs = new ArrayList<String>();
        dirs.add(AppInfo.APP_PATH);
        for (String p : dirs) {
            File path = new File(p);
            if (!path.exists()) {
                path.mkdirs();
            }
        }
    }

    /**
     * Runs on each lookup: it recreates the app directory and the splashAd subdirectory if either
     * was deleted, then returns the absolute path.
     */
    public String getSplashDir() {
        createAppDirs();
        File splashDir = new File(AppInfo.APP_PATH + File.separator + "splashAd");
        if(splashDir != null && !splashDir.exists()) {
            splashDir.mkdirs();
        }
        return splashDir.getAbsolutePath();
    }

    /**
     * Returns the text after the last slash, so img/ad1.png gives ad1.png. Text with no slash is
     * returned whole, and a null URL gives null because the exception is swallowed.
     */
    private String getFileName(String url) {
        String imageFileName = null;
        try {
            imageFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
        }
        return imageFileName;
    }

}
