package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner (advert) of a page: its image, title and what a tap opens: an in-app link (an
 * activity class name or in-app address) or an external (web) link, plus extra info for the page
 * and the time it is valid. The fields carry the names of the server's JSON keys (the splash reads
 * the list with Gson, the pages with parserListFormJson).
 */
public class AdInfo implements Serializable {

    /** Banner types that a page treats in its own way. */
    public enum AdInfoType {
        BKReport("BKReport");

        private final String type;

        AdInfoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private String id;
    private String title;
    private String type;
    private String image;
    private String externalLink;
    private String internalLink;
    private String otherInfo;
    private String tag;
    private String jsonParams;
    private String activityClass;
    private long startTime;
    private long endTime;

    /** The banners of a JSON array; an empty list for an empty answer, null when it can't be read. */
    public static List<AdInfo> parserListFormJson(String json) {
        List<AdInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(parse(object));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    public static List<AdInfo> parseList(String json) {
        return parserListFormJson(json);
    }

    private static AdInfo parse(JSONObject object) {
        AdInfo info = new AdInfo();
        info.id = object.optString("id");
        info.title = object.optString("title");
        info.type = object.optString("type");
        info.image = object.optString("image", object.optString("imageUrl"));
        info.externalLink = object.optString("externalLink");
        info.internalLink = object.optString("internalLink");
        info.otherInfo = object.optString("otherInfo");
        info.tag = object.optString("tag");
        info.jsonParams = object.optString("jsonParams");
        info.activityClass = object.optString("activityClass");
        info.startTime = object.optLong("startTime");
        info.endTime = object.optLong("endTime");
        return info;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    /** The banner's type as the VIP page names it. */
    public String getAdType() {
        return type;
    }

    public String getImgUri() {
        return image;
    }

    public void setImgUri(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getExternalLinkUri() {
        return externalLink;
    }

    public void setExternalLinkUri(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getUrl() {
        return externalLink;
    }

    public String getInnerLinkUri() {
        return internalLink;
    }

    public void setInnerLinkUri(String internalLink) {
        this.internalLink = internalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    /** What a tap opens: the external link, else the in-app link. */
    public String getLinkUrl() {
        return !TextUtils.isEmpty(externalLink) ? externalLink : internalLink;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
