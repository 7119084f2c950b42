/*
 * Represents a parent account and its children; the current child is the one whose isChange flag
 * is set, and the display name, current child id and current child name all go through
 * getCurrChildIndex. The children list is stored as Gson JSON in a file under AppInfo's user info
 * cache path and mirrored into PrefsStore under the key "childrens". Reads prefer the file and
 * fall back to prefs.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentInfo implements Serializable {

    public static final String TAG = "ParentInfo";

    private static final String CHILDRENS_KEY = "childrens";

    private String         id;
    private String         name;
    private String         role;
    private String         token;
    private ParUserInfo    userInfo;
    private List<ChildInfo> childrens = new ArrayList<ChildInfo>();
    private ServerInfo     serverInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * With a current child, the result is that child's name plus "的家长" and the stored name is
     * ignored; otherwise it is the stored name, or "zxp" plus the mobile number when the stored
     * name is empty.
     */
    public String getName() {

        if (getCurrChildName() == null) {
            if (!TextUtils.isEmpty(name)){
                return name;
            }else {
                return "zxp" + getMobile();
            }
        } else {
            return getCurrChildName() + "的家长";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ParUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ParUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Linear scan for the first child with isChange set; -1 means there is no list, the list is
     * empty or no child is selected.
     */
    public int getCurrChildIndex() {
        if (getChildrens() != null && getChildrens().size() > 0) {
            for (int i = 0; i < getChildrens().size(); ++i) {
                if (getChildrens().get(i).isChange()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ChildInfo getCurrChild() {
        ChildInfo child = null;
        int pos = getCurrChildIndex();
        if (pos >= 0 && pos < getChildrens().size()) {
            child = getChildrens().get(pos);
        }
        return child;
    }

    /**
     * Assumes the selected child has user info; without it, this method and getCurrChildName throw
     * NullPointerException.
     */
    public String getCurrChildId() {

        String id = null;
        int pos = getCurrChildIndex();
        if (pos >= 0) {
            id = getChildrens().get(pos).getUserInfo().getId();
        }
        return id;
    }

    public String getCurrChildName() {

        String name = null;
        int pos = getCurrChildIndex();
        if (pos >= 0) {
            name = getChildrens().get(pos).getUserInfo().getName();
        }
        return name;
    }

    public String getMobile() {
        return getUserInfo() != null ? getUserInfo().getMobile() : null;
    }

    public void setMobile(String mobile) {

        if (getUserInfo() != null) {
            getUserInfo().setMobile(mobile);
        }
    }

    /**
     * The cast holds because every assignment stores an ArrayList: the initializer, the setter,
     * and Gson, which builds ArrayList for a List type. A new object starts with an empty list, so
     * the cache is only read after the field becomes null or restoreChildrenFromCache runs.
     */
    public ArrayList<ChildInfo> getChildrens() {
        if (childrens == null) {
            childrens = getChildrenByCache();
        }
        return (ArrayList<ChildInfo>) childrens;
    }

    /**
     * For an empty list saveChildrenToCache blanks the file but not prefs, so prefs is blanked
     * here. Without this, getChildrenByCache would fall back to the old prefs JSON and bring back
     * removed children.
     */
    public void setChildrens(ArrayList<ChildInfo> childrens) {
        this.childrens = childrens;
        saveChildrenToCache(childrens);
        if (CollectionUtils.isEmpty(childrens)) {
            PrefsStore.putString(CHILDRENS_KEY, "");
        }
    }

    /**
     * A null info is ignored; after getChildrens the field is non-null, so the whole list,
     * including the new child, is written back.
     */
    public void addChild(ChildInfo info) {
        if (info != null) {
            getChildrens().add(info);
            saveChildrenToCache(childrens);
        }
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void saveChildrenToCache() {
        saveChildrenToCache(childrens);
    }

    /**
     * Replaces the in-memory list with the cached one, dropping any changes that were not saved.
     */
    public void restoreChildrenFromCache() {
        childrens = getChildrenByCache();
    }

    /**
     * Reads the file first and falls back to prefs when the file is missing or empty. Empty JSON
     * (no child was cached) and malformed JSON give an empty list.
     */
    static private List<ChildInfo> getChildrenByCache() {
        List<ChildInfo> childrens = null;
        try {
            StringBuffer buffer = FileUtils.readFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), CHILDRENS_KEY),
                                              "UTF-8");
            String jsonStr = null;
            if (buffer != null && !TextUtils.isEmpty(buffer.toString())) {
                jsonStr = buffer.toString();
            } else {
                jsonStr = PrefsStore.getString(CHILDRENS_KEY, "");
            }
            childrens = new Gson().fromJson(jsonStr, new TypeToken<List<ChildInfo>>() {}.getType());
            if (childrens == null) { // Gson's answer to empty JSON
                childrens = new ArrayList<ChildInfo>();
            }

            Logger.info(TAG, "getChildrenByCache");
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            childrens = new ArrayList<ChildInfo>();
        }
        return childrens;
    }

    /**
     * An empty string blanks the file but keeps any earlier prefs JSON, which getChildrenByCache
     * then reads as its fallback.
     */
    static private void saveChildrenToCache(String jsonStr) {
        FileUtils.writeFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), CHILDRENS_KEY), jsonStr);
        if (!TextUtils.isEmpty(jsonStr))
            PrefsStore.putString(CHILDRENS_KEY, jsonStr);
    }

    /**
     * A null or empty list is written as "", which blanks the file; any exception is printed and
     * swallowed, and the in-memory list is left unchanged.
     */
    static private void saveChildrenToCache(List<ChildInfo> childrens) {
        try {
            Gson gson = new Gson();
            String jsonStr = null;
            jsonStr = CollectionUtils.isEmpty(childrens) ? "" : gson.toJson(childrens);
            FileUtils.writeFile(String.format("%s%s", AppInfo.getUserInfoCachePath(), CHILDRENS_KEY), jsonStr);
            if (!TextUtils.isEmpty(jsonStr))
                PrefsStore.putString(CHILDRENS_KEY, jsonStr);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Blanks only the file copy; no instance's in-memory list is changed.
     */
    static public void clearCacheChildren() {
        saveChildrenToCache("");
    }

}
