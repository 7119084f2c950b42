/*
 * A parcelable ad record that is built from a JSON array. parseList turns the array text into
 * AdInfo objects through parseInfo, and writeToParcel together with the Parcel constructor carries
 * them between components. Only the image, the links and the type have getters; the other fields
 * are filled and passed along but not read here. A parsed entry keeps at most one link, with the
 * external one taking priority.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Parcelable {
    public static final Parcelable.Creator<AdInfo> CREATOR = new AdInfoCreator();
    private String id;
    private String image;
    private String externalLink;
    private String internalLink;
    private String title;//标题
    private String type;//类型
    private String creator;//作者
    private long createTime;//创建时间
    private long updateTime;//更新时间
    private long endTime;//结束时间
    private long startTime;//开始时间

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with strings and longs
     * interleaved; a new field must go at the same position in both, or every later value is read
     * wrong.
     */
    public AdInfo(Parcel parcel) {
        id = parcel.readString();
        image = parcel.readString();
        externalLink = parcel.readString();
        internalLink = parcel.readString();
        creator = parcel.readString();
        createTime = parcel.readLong();
        endTime = parcel.readLong();
        title = parcel.readString();
        type = parcel.readString();
        updateTime = parcel.readLong();
        startTime = parcel.readLong();
    }

    public AdInfo() {

    }

    public final String getImage() {
        return image;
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

    /**
     * Missing keys do not fail: optString gives an empty string and optLong gives 0, so an object
     * with no keys yields an entry of empty strings and zero times.
     */
    private static AdInfo parseInfo(JSONObject paramJSONObject) {
        if (paramJSONObject == null) {
            return null;
        }

        AdInfo localAdInfo = new AdInfo();
        try {
            String id = paramJSONObject.optString("id");
            String image = paramJSONObject.optString("image");
            String externalLink = paramJSONObject.optString("externalLink");
            String internalLink = paramJSONObject.optString("internalLink");
            // The key read here is "creatTime" while the field is createTime, so the JSON must use
            // that spelling.
            long creatTime = paramJSONObject.optLong("creatTime");
            String creator = paramJSONObject.optString("creator");
            long endTime = paramJSONObject.optLong("endTime");
            long startTime = paramJSONObject.optLong("startTime");
            String title = paramJSONObject.optString("title");
            String title2 = paramJSONObject.optString("type");
            long updateTime = paramJSONObject.optLong("updateTime");

            localAdInfo.id = id;
            localAdInfo.image = image;
            localAdInfo.creator = creator;
            localAdInfo.createTime = creatTime;
            localAdInfo.endTime = endTime;
            localAdInfo.startTime = startTime;
            localAdInfo.title = title;
            localAdInfo.type = title2;
            localAdInfo.updateTime = updateTime;
            // Only one link is kept: the external one wins when it is non-empty, otherwise the
            // internal one is used, and the other field stays null. For
            // {"externalLink":"","internalLink":"x"} the result has internalLink "x" and
            // externalLink null.
            if (!TextUtils.isEmpty(externalLink)) {
                localAdInfo.externalLink = externalLink;
            } else if (!TextUtils.isEmpty(internalLink)) {
                localAdInfo.internalLink = internalLink;
            }
        } catch (Exception e) {
            return null;
        }

        return localAdInfo;
    }

    /**
     * Returns null for a null or empty string, for an empty array "[]", and for text that is not a
     * JSON array; otherwise returns a list of the parsed entries.
     */
    public static List<AdInfo> parseList(String jsonArrayStr) {
        if (!TextUtils.isEmpty(jsonArrayStr)) {
            List<AdInfo> localArrayList = new ArrayList<AdInfo>();
            try {
                JSONArray localJSONArray = new JSONArray(jsonArrayStr);
                if (localJSONArray.length() == 0) {
                    return null;
                }

                for (int i = 0; i < localJSONArray.length(); ++i) {
                    // getJSONObject throws JSONException when an element is not an object, and
                    // that makes the whole call return null rather than skip the element.
                    AdInfo localAdInfo = parseInfo(localJSONArray.getJSONObject(i));
                    if (localAdInfo != null) {
                        localArrayList.add(localAdInfo);
                    }
                }
            } catch (JSONException localJSONException) {
                return null;
            }

            return localArrayList;
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(id);
        paramParcel.writeString(image);
        paramParcel.writeString(externalLink);
        paramParcel.writeString(internalLink);
        paramParcel.writeString(creator);
        paramParcel.writeLong(createTime);
        paramParcel.writeLong(endTime);
        paramParcel.writeString(title);
        paramParcel.writeString(type);
        paramParcel.writeLong(updateTime);
        paramParcel.writeLong(startTime);
    }
}
