/*
 * Holds a text color as a hex string, defaulting to "#666666", and converts it to and from a
 * one-key JSON object.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.font;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FontStyle implements Serializable {

    private static final String TAG = "FontStyle";
    private String mTextColor = "#666666";


    public FontStyle(){}
    public FontStyle(String textColor) {
        mTextColor = textColor;
    }

    /**
     * Null, empty or invalid JSON input gives a style with the default color. A JSON object
     * without "textColor" also falls back to "#666666".
     */
    public static FontStyle fromJson(String jsonContent) {
        FontStyle fontStyle = new FontStyle();

        if (TextUtils.isEmpty(jsonContent))
            return fontStyle;

        try {
            JSONObject jsonObject = new JSONObject(jsonContent);

            fontStyle.mTextColor = jsonObject.optString("textColor", "#666666");

        } catch (JSONException e) {
            Log.e(TAG, "fromJson exception: " + e);
        }

        return fontStyle;
    }

    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // For "#ea1118" the result is {"textColor":"#ea1118"}, the shape that fromJson reads back.
        builder.append("\"textColor\":").append("\"").append(mTextColor).append("\"");
        builder.append("}");
        return builder.toString();
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        mTextColor=textColor;
    }

}
