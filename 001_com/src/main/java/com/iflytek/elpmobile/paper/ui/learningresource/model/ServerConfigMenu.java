/*
 * Holds one menu entry from the server, with nested entries in subList, and reads settings and
 * navigation from its otherInfo JSON text. gotoActivity opens the entry. It requires status 1,
 * then uses openMode, the links and productTag from otherInfo to start a web page or a product
 * through PlugManager. When it cannot, it shows a toast. getInfo parses otherInfo afresh on each
 * call and falls back to an empty object, so the small readers built on it use their defaults
 * instead of failing on bad JSON.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigMenu {

    private int status;
    private String code;
    private String name;
    private String desc;
    private String title;
    private String icon;
    private String externalLink;
    private String otherInfo;
    private String internalLink;
    private ArrayList<ServerConfigMenu> subList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public ArrayList<ServerConfigMenu> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<ServerConfigMenu> subList) {
        this.subList = subList;
    }

    /**
     * Returns the "category" value from otherInfo. It returns null when otherInfo is empty, cannot
     * be parsed, or has no such key; a parse error is printed and swallowed.
     */
    public String getCategory() {
        String category = null;
        if (!TextUtils.isEmpty(otherInfo)) {
            try {
                JSONObject object = new JSONObject(otherInfo);
                if (object.has("category")) {
                    category = object.getString("category");
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return category;
    }

    public void gotoActivity(Context context) {
        // Any status other than 1 shows a toast and stops here.
        if (getStatus() != 1) {
            CustomToast.showToast(context, "暂不支持此功能", Toast.LENGTH_SHORT);
            return;
        }
        // An empty otherInfo opens nothing and shows no toast.
        if (!TextUtils.isEmpty(getOtherInfo())) {
            try {
                JSONObject object = new JSONObject(getOtherInfo());

                // optString gives a nested productParams object as its JSON text, or an empty
                // string when the key is absent. That text is passed to startProduct unchanged.
                String productParams = object.optString("productParams");

                String openMode = object.optString("openMode");
                // Web mode matches in any letter case and prefers internalLink over externalLink.
                // It always returns here, so productTag is never read for web entries.
                if ("web".equalsIgnoreCase(openMode)) {
                    if (!TextUtils.isEmpty(getInternalLink())) {
                        WebDetailActivity.startWithAuth(context, getInternalLink(), getTitle());
                    } else if (!TextUtils.isEmpty(getExternalLink())) {
                        WebDetailActivity.startWithAuth(context, getExternalLink(), getTitle());
                    } else {
                        CustomToast.showToast(context, "暂不支持该功能", Toast.LENGTH_SHORT);
                    }
                    return;
                }

                String productTag = object.optString("productTag");
                // With no web mode and an empty productTag, nothing opens and no toast appears. A
                // false result from startProduct shows the toast.
                if (!TextUtils.isEmpty(productTag)) {
                    boolean t = PlugManager.getInstance().startProduct(context, productTag, productParams);
                    if (!t) {
                        CustomToast.showToast(context, "暂不支持该功能", Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                // Malformed otherInfo ends in the toast.
                CustomToast.showToast(context, "暂不支持该功能", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public String toString() {
        // The text leaves out internalLink, icon, status and subList.
        return String.format("code: %s \nname: %s\ndesc: %s\ntitle: %s\nexternalLink: %s\notherInfo: %s\n", code, name, desc, title, externalLink, otherInfo);
    }

    /** The extra settings of the entry, kept as JSON in otherInfo; empty when there are none. */
    public JSONObject getInfo() {
        if (TextUtils.isEmpty(otherInfo)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(otherInfo);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Whether the block shows its title row ("showHeader", shown unless set false). */
    public boolean isShowHeader() {
        return getInfo().optBoolean("showHeader", true);
    }

    /** Text of the block's "more" link ("moreTitle"). */
    public String getMoreTitle() {
        return getInfo().optString("moreTitle");
    }

    /** Whether the block offers its how-to-use hint ("showHowToUse"). */
    public boolean isShowHowToUse() {
        return getInfo().optBoolean("showHowToUse");
    }

    /** Icon of the entry in otherInfo ("icon"), else the entry's own icon. */
    public String getOtherInfoIcon() {
        // An empty or missing "icon" in otherInfo falls back to getIcon, which may itself be null.
        String icon = getInfo().optString("icon");
        return TextUtils.isEmpty(icon) ? getIcon() : icon;
    }

    /** The module the entry opens ("module" in productParams, else in otherInfo). */
    public String getModule() {
        JSONObject info = getInfo();
        // For example, {"productParams":{"module":"a"},"module":"b"} gives "a". Without "module"
        // inside productParams it gives "b", and with neither key optString gives an empty string.
        JSONObject params = info.optJSONObject("productParams");
        if (params != null && params.has("module")) {
            return params.optString("module");
        }
        return info.optString("module");
    }

    /** The operation code reported when the entry is used ("opCode"). */
    public String getOpCode() {
        return getInfo().optString("opCode");
    }
}
