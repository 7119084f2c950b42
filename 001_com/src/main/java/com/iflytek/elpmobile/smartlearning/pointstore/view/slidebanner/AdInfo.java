/*
 * An ad entry parsed from a JSON array and passed between Android components as a Parcelable.
 * parseList builds the list through parseFromJson, which keeps at most one of the external and
 * internal links. parseList returns null on empty or malformed input. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AdInfo> CREATOR  = new AdInfoCreator();

     private String id;
     private String imageUrl;
     private String externalLink;
     private String internalLink;
     private String creator;
     private long createTime;
     private long endTime;
     private String title;
     private String type;
     private long updateTime;

     private long startTime;

    /**
     * The read order must mirror writeToParcel: the strings id through creator, then createTime,
     * endTime, title, type, updateTime and startTime. Any mismatch shifts every later field.
     */
    public AdInfo(Parcel source) {
        this.id = source.readString();
        this.imageUrl = source.readString();
        this.externalLink = source.readString();
        this.internalLink = source.readString();
        this.creator = source.readString();
        this.createTime = source.readLong();
        this.endTime = source.readLong();
        this.title = source.readString();
        this.type = source.readString();
        this.updateTime = source.readLong();
        this.startTime = source.readLong();
    }

    public AdInfo() {
    }


    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getExternalLink() {
        return externalLink;
    }

    public final String getInternalLink() {
        return internalLink;
    }

    public final String getType() {
        return type;
    }


    private static AdInfo parseFromJson(JSONObject jsonObject) {
        // Null input yields null, which parseList skips.
        if (jsonObject == null) {
            return null;
        }
        AdInfo result = new AdInfo();
        try {
            // The opt lookups never throw: a missing string key gives an empty string and a
            // missing number gives 0.
            String id = jsonObject.optString("id");
            String image = jsonObject.optString("image");
            String externalLink = jsonObject.optString("externalLink");
            String internalLink = jsonObject.optString("internalLink");
            // The creation time comes from the key "creatTime".
            long createTime = jsonObject.optLong("creatTime");
            String creator = jsonObject.optString("creator");
            long endTime = jsonObject.optLong("endTime");
            long startTime = jsonObject.optLong("startTime");
            String title = jsonObject.optString("title");
            String type = jsonObject.optString("type");
            long updateTime = jsonObject.optLong("updateTime");
            result.id = id;
            result.imageUrl = image;
            result.creator = creator;
            result.createTime = createTime;
            result.endTime = endTime;
            result.startTime = startTime;
            result.title = title;
            result.type = type;
            result.updateTime = updateTime;
            // 外部链接优先，只保存其中一个
            if (!TextUtils.isEmpty(externalLink)) {
                result.externalLink = externalLink;
            } else if (!TextUtils.isEmpty(internalLink)) {
                result.internalLink = internalLink;
            }
            return result;
        } catch (Exception e) {
            return null;
        }

    }

    public static List<AdInfo> parseList(String content) {
        // Null or empty content returns null without parsing.
        if (!TextUtils.isEmpty(content)) {
            List<AdInfo> list = new ArrayList<AdInfo>();
            try {
                JSONArray array = new JSONArray(content);
                // An empty array also returns null, so callers get null both for no ads and for
                // bad input.
                if (array.length() == 0)
                    return null;
                for (int i = 0; i < array.length(); i++) {
                    AdInfo item = AdInfo.parseFromJson(array
                            .getJSONObject(i));
                    if (item != null)
                        list.add(item);
                }
                return list;
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.externalLink);
        dest.writeString(this.internalLink);
        dest.writeString(this.creator);
        dest.writeLong(this.createTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.startTime);
    }
}
