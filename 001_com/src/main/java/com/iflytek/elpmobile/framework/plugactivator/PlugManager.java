/*
 * Keeps one process-wide registry of Plug objects keyed by integer type, along with a list of
 * lifecycle listeners and a single ModuleHandler. A product request arrives either as a tag plus a
 * parameter string, or as a JSON string holding productTag and productParams. Each ProductTag
 * constant whose value equals the tag names a plug id, and the plug registered under that id
 * starts the product or builds its Fragment or home view. A plug must be registered before any
 * lookup can find it, and the first registration for a type wins. Many public methods are aliases
 * that forward to getPlug, getPlugin, startProduct or openUrl.
 */
package com.iflytek.elpmobile.framework.plugactivator;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

public class PlugManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PlugManager instance;

    /**
     * Plugs are keyed by PLUG_TYPE values or ProductTag plug ids; only registerPlug adds entries
     * and only destroy removes them.
     */
    private final SparseArray<Plug> plugs = new SparseArray<>();

    /**
     * Listeners are kept in insertion order, with no duplicates as judged by equals.
     */
    private final List<PlugLifecycle> listeners = new ArrayList<>();

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from creating two instances. The lock is the ManagerRegistry
     * class object, so it is shared with any code that synchronizes on that class.
     */
    public static PlugManager getInstance() {
        if (instance == null) {
            synchronized (ManagerRegistry.class) {
                if (instance == null) {
                    instance = new PlugManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加套件业务Listener
     */
    public void addListener(PlugLifecycle listener) {
        // indexOf compares with equals, so adding the same listener twice leaves one entry and
        // produces one onPlugInit call.
        if (listeners.indexOf(listener) < 0) {
            listeners.add(listener);
        }
    }

    /**
     * Calls each listener in the order it was added, iterating the live list. onPlugInit must not
     * add or remove listeners, or the ArrayList iterator throws ConcurrentModificationException.
     */
    public void notifyListeners() {
        for (PlugLifecycle listener : listeners) {
            listener.onPlugInit();
        }
    }

    /**
     * Holds one handler; it is null until setModuleHandler is called, and each later call replaces
     * the previous handler.
     */
    private ModuleHandler moduleHandler;

    /** 宿主应用注册模块的进入、退出、登录和回首页处理 */
    public void setModuleHandler(ModuleHandler handler) {
        moduleHandler = handler;
    }

    public ModuleHandler getModuleHandler() {
        return moduleHandler;
    }

    /**
     * The first plug for a type is kept, and later ones are ignored silently. For example,
     * registerPlug(5, a) followed by registerPlug(5, b) leaves a; call destroy to swap plugs.
     */
    public void registerPlug(int type, Plug plug) {
        if (plugs.indexOfKey(type) < 0) {
            plugs.put(type, plug);
        }
    }

    /**
     * Casts the type 1 plug without a check. It returns null when no plug is registered and throws
     * ClassCastException when the plug is not a ShareService.
     */
    public com.iflytek.elpmobile.framework.sharing.ShareService getExtPlug() {
        return (com.iflytek.elpmobile.framework.sharing.ShareService)
                PlugManager.getInstance().getPlug(Plug.PLUG_TYPE_1);
    }

    public com.iflytek.elpmobile.framework.sharing.ShareLauncherService getLifecyclePlug() {
        Plug plug = PlugManager.getInstance().getPlug(Plug.PLUG_TYPE_1);
        // Unlike getExtPlug, this checks with instanceof, so another kind of plug under type 1
        // gives null instead of an exception.
        if(plug instanceof com.iflytek.elpmobile.framework.sharing.ShareLauncherService) {
            com.iflytek.elpmobile.framework.sharing.ShareLauncherService lifecyclePlug = (com.iflytek.elpmobile.framework.sharing.ShareLauncherService)plug;
            return lifecyclePlug;
        } else {
            return null;
        }
    }

    public com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener getSecondaryPlug() {
        return (com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener)
                PlugManager.getInstance().getPlug(Plug.PLUG_TYPE_5);
    }

    /**
     * 获取相关产品Plug
     */
    public Plug getPlugById(int type) {
        return getPlug(type);
    }

    public Plug getPlug(int type) {
        // SparseArray.get returns null for a type that was never registered.
        return plugs.get(type);
    }

    /**
     * 获取 type 对应的 Plug，并强转为 T
     */
    public <T> T getPlug(int type, Class<T> clazz) {
        // clazz is never consulted, so the cast is unchecked and a wrong type fails as
        // ClassCastException where the caller assigns the result.
        Plug plug = plugs.get(type);
        if (plug == null) {
            return null;
        }
        return (T) plug;
    }

    /**
     * 解析 productTag 与 productParams 并启动对应产品
     *
     * @return 是否找到并启动了产品
     */
    public boolean launchProduct(Context context, String productParams) {
        // JSONObject rejects empty input, so a null or empty argument ends in the catch and the
        // method returns false.
        if (productParams == null) {
            productParams = "";
        }
        try {
            JSONObject jsonObject = new JSONObject(productParams);
            if (jsonObject != null) {
                // optString gives "" instead of null for a missing key, so startProduct always
                // receives non-null strings.
                String productTag = jsonObject.optString("productTag");
                String startParams = jsonObject.optString("productParams");
                // For example, {"productTag":"x","productParams":"y"} starts the plug mapped to x
                // with "y"; the result is whether any plug was found.
                return PlugManager.getInstance().startProduct(context, productTag, startParams);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as false instead of being thrown.
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * 解析产品参数并启动所有匹配的产品，ExtPlug 额外收到 extras
     */
    public boolean dispatchProduct(Context context, String productParams, String extras) {
        if (productParams == null) {
            productParams = "";
        }
        // This becomes true once any matching plug has been started. It stays false when the tag
        // matches no constant or the matched ids have no plugs.
        boolean started = false;
        try {
            JSONObject jsonObject = new JSONObject(productParams);
            if (jsonObject != null) {
                String productTag = jsonObject.optString("productTag");
                String startParams = jsonObject.optString("productParams");
                // The loop does not stop at the first match: every constant whose value equals the
                // tag is tried, so a tag mapped by two constants starts two plugs.
                for (ProductTag tag : ProductTag.values()) {
                    if (tag.getValue().equals(productTag)) {
                        Plug plug = getPlug(tag.getPlugId());
                        if (plug != null) {
                            // 兼容新的方法;
                            if (plug instanceof ExtPlug) {
                                // Plugs that implement ExtPlug also get extras; for plain plugs,
                                // extras is dropped.
                                ExtPlug extPlug = (ExtPlug) plug;
                                extPlug.startWithExtras(context, productTag, startParams, extras);
                            } else {
                                plug.startProduct(context, productTag, startParams);
                            }
                            started = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a plug's start method, is logged. Plugs
            // started before the exception still count toward the result.
            ThrowableExtension.printStackTrace(e);
        }
        return started;
    }

    /**
     * 通过字符串跳转产品；
     *
     * @return 是否找到并启动了产品
     */
    public boolean startProduct(Context context, 
                                String productTag, String productParams) {
        if (productParams == null) {
            productParams = "";
        }
        boolean started = false;
        // No JSON is parsed here, and a null tag matches nothing because equals(null) is false.
        for (ProductTag tag : ProductTag.values()) {
            if (tag.getValue().equals(productTag)) {
                Plug plug = getPlug(tag.getPlugId());
                if (plug != null) {
                    // started is set before the call, so an exception from the plug propagates to
                    // the caller with nothing logged here.
                    started = true;
                    plug.startProduct(context, productTag, productParams);
                }
            }
        }
        return started;
    }

    /**
     * 创建产品对应的 Fragment，返回第一个非空结果
     */
    public Fragment createFragment(Context context, String productTag,
                                   String productParams, String extras) {
        if (productParams == null) {
            productParams = "";
        }
        // The method returns the first non-null fragment. A matched plug that returns null lets
        // later constants with the same value try, and the result is null if none produce one.
        Fragment fragment = null;
        for (ProductTag tag : ProductTag.values()) {
            if (tag.getValue().equals(productTag)) {
                Plug plug = getPlug(tag.getPlugId());
                if (plug != null) {
                    fragment = plug.createFragment(context, productTag, productParams,extras);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return fragment;
    }

    public BaseHomeView createHomeView(Context context, String productTag, String productParams) {
        if (productParams == null) {
            productParams = "";
        }
        // Follows the same first-non-null search as createFragment, but passes no extras.
        BaseHomeView homeView = null;
        for (ProductTag tag : ProductTag.values()) {
            if (tag.getValue().equals(productTag)) {
                Plug plug = getPlug(tag.getPlugId());
                if (plug != null) {
                    homeView = plug.createHomeView(context, productTag, productParams);
                }
                if (homeView != null) {
                    return homeView;
                }

            }
        }
        return homeView;
    }

    private Plug findPlugByTag(String originTag) {
        for (ProductTag tag : ProductTag.values()) {
            if (tag.getValue().equals(originTag)) {
                return getPlug(tag.getPlugId());
            }
        }
        return null;
    }

    /**
     * Alias of getPlug, with the same null result for an unregistered type.
     */
    public Plug getPlugin(int type) {
        return getPlug(type);
    }

    public Plug getActivator(int type) {
        return getPlug(type);
    }

    /** type 号插件，且是 clazz 的实例时才返回，否则为 null */
    public <T> T getPlugin(int type, Class<T> clazz) {
        Plug plug = getPlug(type);
        // isInstance is false for null, so an unregistered type and a plug of another class both
        // give null; unlike getPlug(int, Class), this never throws on a mismatch.
        return clazz.isInstance(plug) ? clazz.cast(plug) : null;
    }

    /**
     * This and the following generic overloads all forward to the checked getPlugin.
     */
    public <T> T getPlugIn(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    public <T> T getPluginAs(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    public <T> T getActivator(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    public <T> T getService(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    public <T> T getLauncher(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    public <T> T newPlugin(int type, Class<T> clazz) {
        return getPlugin(type, clazz);
    }

    /**
     * Alias of startProduct; tag and params are already split, with no JSON.
     */
    public boolean launch(Context context, String productTag, String productParams) {
        return startProduct(context, productTag, productParams);
    }

    public boolean activate(Context context, String productTag, String productParams) {
        return startProduct(context, productTag, productParams);
    }

    public boolean startPlugin(Context context, String productTag, String productParams) {
        return startProduct(context, productTag, productParams);
    }

    /**
     * The three-string overload takes a tag and params, while launchProduct(Context, String)
     * parses a JSON payload.
     */
    public boolean launchProduct(Context context, String productTag, String productParams) {
        return startProduct(context, productTag, productParams);
    }

    /** 交给主页插件打开一个（站内）链接；没有主页插件时返回 false */
    public boolean openUrl(Context context, String url) {
        // Only the type 5 plug opens links; instanceof is also false when nothing is registered,
        // which gives false.
        Plug plug = getPlug(Plug.PLUG_TYPE_5);
        if (plug instanceof com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener) {
            ((com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener) plug).onMainOpen(context, url);
            return true;
        }
        return false;
    }

    public boolean openUrl(Context context, String url, String target) {
        Plug plug = getPlug(Plug.PLUG_TYPE_5);
        // Same as openUrl(Context, String), with target passed through to onMainOpenWithArgs.
        if (plug instanceof com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener) {
            ((com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener) plug).onMainOpenWithArgs(context, url, target);
            return true;
        }
        return false;
    }

    public boolean open(Context context, String url) {
        return openUrl(context, url);
    }

    /**
     * Unlike launch with three arguments, which starts a product, this two-argument launch opens a
     * link.
     */
    public boolean launch(Context context, String url) {
        return openUrl(context, url);
    }

    public boolean openInternalLink(Context context, String url) {
        return openUrl(context, url);
    }

    /** 注销全部插件和监听 */
    public void destroy() {
        // After this, registerPlug accepts plugs for every type again; moduleHandler and the
        // singleton itself are kept.
        plugs.clear();
        listeners.clear();
    }

    /** dispatchProduct without extras. */
    public boolean dispatchProduct(Context context, String productParams) {
        // ExtPlug plugs receive null as extras through this overload.
        return dispatchProduct(context, productParams, null);
    }
}
