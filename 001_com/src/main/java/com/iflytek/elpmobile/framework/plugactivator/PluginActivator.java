package com.iflytek.elpmobile.framework.plugactivator;

import android.content.Context;

import com.iflytek.elpmobile.framework.module.study.IStudyModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug registry (PlugManager) as the daily task pages use it: starting a product by its tag
 * with its start parameters and extras, and a plug's module API by type.
 */
public class PluginActivator {

    private static final PluginActivator instance = new PluginActivator();

    /** Used when plug 3 (the study plug) offers no IStudyModule of its own. */
    private static final IStudyModule DEFAULT_STUDY_MODULE = new IStudyModule() {
    };

    public static PluginActivator getInstance() {
        return instance;
    }

    /** Starts the product (a ProductTag value) with its parameters; extras go to plugs that take them. */
    public void launchPlugin(Context context, Object productTag, Object productParams, Object extras) {
        JSONObject json = new JSONObject();
        try {
            json.put("productTag", productTag == null ? "" : productTag.toString());
            json.put("productParams", productParams == null ? "" : productParams.toString());
        } catch (JSONException e) {
            return;
        }
        PlugManager.getInstance().dispatchProduct(context, json.toString(), extras == null ? null : extras.toString());
    }

    public void openProduct(Context context, Object productTag, Object productParams, Object extras) {
        launchPlugin(context, productTag, productParams, extras);
    }

    /** The plug registered under the type; null when there is none. */
    public Plug getModule(int type) {
        return PlugManager.getInstance().getPlug(type);
    }

    /** The plug of the type as clazz; null when it is not one (the study module has a default). */
    @SuppressWarnings("unchecked")
    public <T> T getModule(int type, Class<T> clazz) {
        Plug plug = PlugManager.getInstance().getPlug(type);
        if (clazz.isInstance(plug)) {
            return clazz.cast(plug);
        }
        if (clazz == IStudyModule.class) {
            return (T) DEFAULT_STUDY_MODULE;
        }
        return null;
    }
}
