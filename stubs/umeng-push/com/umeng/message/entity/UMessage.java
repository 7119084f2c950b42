// Stand-in for the Umeng push SDK (not served by any registry): a plain stand-in with the calls
// this app makes. There is no push service here: enabling it registers nothing and no message
// ever arrives.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message, read from its JSON form (body fields at the top level or under "body").
 */
public class UMessage {

    public String title;
    public String text;
    public String ticker;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public String img;
    public String icon;
    public String largeIcon;
    public String sound;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        this.raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        activity = body.optString("activity", null);
        custom = body.optString("custom", null);
        img = body.optString("img", null);
        icon = body.optString("icon", null);
        largeIcon = body.optString("largeIcon", null);
        sound = body.optString("sound", null);
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
    }

    public JSONObject getRaw() {
        return raw;
    }

    public boolean hasResourceFromInternet() {
        return img != null && img.length() > 0 || largeIcon != null && largeIcon.startsWith("http");
    }

    public boolean isLargeIconFromInternet() {
        return largeIcon != null && largeIcon.startsWith("http");
    }
}
