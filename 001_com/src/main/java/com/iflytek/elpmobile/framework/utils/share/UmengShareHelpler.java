package com.iflytek.elpmobile.framework.utils.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares to the social platforms through the Umeng share SDK and signs in with them. Each share or
 * sign-in needs the platform's app; the SDK's outcome reaches the listener: "success" for a share
 * done, "cancel" for one cancelled or failed (the platform's app not installed).
 */
public class UmengShareHelpler {

    public enum ShareType {
        WX, WXCIRCLE, QQ, QQZONE, SINA, SMS, COPY
    }

    /** The outcome of a share, per platform. */
    public interface ShareResultListener {
        void success(String platform, ShareType shareType);

        void cancel(String platform, ShareType shareType);
    }

    public interface ShareCallBack extends ShareResultListener {
    }

    /** The companion's listener: the same outcomes, "cancle" for a share that did not happen. */
    public interface ShareListener {
        void success(String platform, ShareType shareType);

        void cancle(String platform, ShareType shareType);
    }

    /** Hands a ShareListener's outcomes on as a ShareResultListener. */
    static ShareResultListener adapt(final ShareListener listener) {
        return listener == null ? null : new ShareResultListener() {
            @Override
            public void success(String platform, ShareType shareType) {
                listener.success(platform, shareType);
            }

            @Override
            public void cancel(String platform, ShareType shareType) {
                listener.cancle(platform, shareType);
            }
        };
    }

    /** Told when a share did not happen. */
    public interface ShareCancelListener {
        void onCancel();
    }

    private static final UmengShareHelpler INSTANCE = new UmengShareHelpler();

    private Context appContext;
    private Activity activity;
    private boolean shareEnabled;
    private ShareParams params;
    private ShareResultListener shareListener;

    public UmengShareHelpler() {
    }

    public UmengShareHelpler(Activity activity) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    public static UmengShareHelpler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        UMShareAPI.get(appContext);
    }

    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    public void applyShareParams(ShareParams params) {
        this.params = params;
    }

    public void setShareListener(ShareResultListener listener) {
        this.shareListener = listener;
    }

    public SHARE_MEDIA toShareMedia(ShareType type) {
        switch (type) {
            case WX:
                return SHARE_MEDIA.WEIXIN;
            case WXCIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case SINA:
                return SHARE_MEDIA.SINA;
            case QQZONE:
                return SHARE_MEDIA.QZONE;
            case SMS:
                return SHARE_MEDIA.SMS;
            default:
                return SHARE_MEDIA.QQ;
        }
    }

    /**
     * The share type of a platform named as the share SDK names it (SHARE_MEDIA's names, which the share screens'
     * media values carry); null for a target that is no platform of the SDK (the app's own playground).
     */
    public ShareType toShareType(String platform) {
        switch (platform) {
            case "WEIXIN":
                return ShareType.WX;
            case "WEIXIN_CIRCLE":
                return ShareType.WXCIRCLE;
            case "QZONE":
                return ShareType.QQZONE;
            case "QQ":
            case "SINA":
            case "SMS":
            case "COPY":
                return ShareType.valueOf(platform);
            default:
                return null;
        }
    }

    /** Whether the platform's app is installed, so that sharing and sign-in can use it. */
    public boolean isPlatformAvailable(Context context, ShareType type) {
        return context instanceof Activity
                && UMShareAPI.get(context).isInstall((Activity) context, toShareMedia(type));
    }

    public boolean isAuthorized(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Signs in with the platform through the share SDK (its user's uid, name and access token). */
    public void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
        }
    }

    public void deleteAuth(Activity activity, SHARE_MEDIA platform) {
        Logger.debug("UmengShareHelpler", "deleteAuth " + platform);
    }

    /** Hands the share to the SDK: a link goes as a web page (title, text, thumbnail), else the text and picture. */
    public void shareWithListener(Activity activity, final ShareType type, final ShareResultListener listener,
                                  ShareParams params) {
        Logger.debug("UmengShareHelpler", "share to " + type + " (enabled " + shareEnabled + ")");
        if (type == ShareType.COPY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            String link = params == null ? null
                    : !TextUtils.isEmpty(params.getTargetUrl()) ? params.getTargetUrl() : params.getText();
            boolean copied = clipboard != null && link != null;
            if (copied) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, link));
            }
            if (listener != null) {
                if (copied) {
                    listener.success(type.name(), type);
                } else {
                    listener.cancel(type.name(), type);
                }
            }
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(toShareMedia(type)).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.success(platform.name(), type);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                Logger.debug("UmengShareHelpler", "share to " + platform + " failed: " + error.getMessage());
                if (listener != null) {
                    listener.cancel(platform.name(), type);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.cancel(platform.name(), type);
                }
            }
        });
        if (params != null) {
            UMImage image = toImage(activity, params);
            if (!TextUtils.isEmpty(params.getTargetUrl())) {
                UMWeb web = new UMWeb(params.getTargetUrl());
                web.setTitle(params.getTitle());
                web.setDescription(params.getText());
                if (image != null) {
                    web.setThumb(image);
                }
                action.withMedia(web);
            } else {
                action.withText(params.getText());
                if (image != null) {
                    action.withMedia(image);
                }
            }
        }
        action.share();
    }

    /** The params' picture as the SDK takes it (a picture, bitmap or file, else its address), or null. */
    private static UMImage toImage(Activity activity, ShareParams params) {
        Object image = params.getImage();
        if (image instanceof UMImage) {
            return (UMImage) image;
        } else if (image instanceof Bitmap) {
            return new UMImage(activity, (Bitmap) image);
        } else if (image instanceof File) {
            return new UMImage(activity, (File) image);
        } else if (!TextUtils.isEmpty(params.getImageUrl())) {
            return new UMImage(activity, params.getImageUrl());
        }
        return null;
    }

    public void share(Activity activity, ShareType type, ShareResultListener listener, ShareParams params) {
        shareWithListener(activity, type, listener, params);
    }

    public void share(Activity activity, ShareType type, ShareParams params) {
        shareWithListener(activity, type, shareListener, params);
    }

    /** Shares through the SDK; a share screen that listens hears of a share that did not happen. */
    public void share2(final Activity activity, ShareType type, ShareParams params) {
        shareWithListener(activity, type, !(activity instanceof ShareCancelListener) ? null : new ShareResultListener() {
            @Override
            public void success(String platform, ShareType shareType) {
            }

            @Override
            public void cancel(String platform, ShareType shareType) {
                ((ShareCancelListener) activity).onCancel();
            }
        }, params);
    }

    public void share(ShareType type, ShareListener listener) {
        shareWithListener(activity, type, adapt(listener), params);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }

    public void release(Activity activity) {
        shareListener = null;
    }

    public void release3(Activity activity) {
        release(activity);
    }
}
