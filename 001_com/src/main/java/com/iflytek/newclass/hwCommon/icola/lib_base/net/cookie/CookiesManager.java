package com.iflytek.newclass.hwCommon.icola.lib_base.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 CookieJar：按 域名+名称+路径 保存服务端下发的 cookie，并持久化到 SharedPreferences
 * （序列化经 SerializableOkHttpCookies），下次启动仍可带上；过期的 cookie 在读取时丢弃
 */
public class CookiesManager implements CookieJar {

    private static final String PREFS_NAME = "hw_cookie_prefs";

    private final SharedPreferences mPrefs;
    private final Map<String, Cookie> mCookies = new ConcurrentHashMap<>();

    public CookiesManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            String key = key(cookie);
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                mCookies.remove(key);
                editor.remove(key);
            } else {
                mCookies.put(key, cookie);
                if (cookie.persistent()) {
                    String encoded = encode(cookie);
                    if (encoded != null) {
                        editor.putString(key, encoded);
                    }
                }
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                it.remove();
                mPrefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String key(Cookie cookie) {
        return cookie.domain() + "|" + cookie.name() + "|" + cookie.path();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object obj = in.readObject();
            in.close();
            return obj instanceof SerializableOkHttpCookies ? ((SerializableOkHttpCookies) obj).getCookies() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
