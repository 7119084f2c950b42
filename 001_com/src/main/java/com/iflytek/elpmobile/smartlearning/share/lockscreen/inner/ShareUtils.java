/*
 * Static helpers for the lock-screen share screens. One reads an XML asset and copies the text of
 * known tags into static ShareConfig fields; a ShareConfig field whose tag is absent from the file
 * keeps its current value. Another pads a tall bitmap to a white square, another reports whether
 * the active network is connected, and two build matching 300 ms slide-in and slide-out animation
 * sets. The last resolves a drawable resource id from its name. The methods share no state beyond
 * the two public path fields.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 描述：分享工具类
 */

class ShareUtils {

    /**
     * Both fields are public and non-final. SHARE_CONFIG_PATH is concatenated once, when the class
     * initialises, so a later change to SMART_LEARNING_DIR does not change SHARE_CONFIG_PATH.
     */
    public static String SMART_LEARNING_DIR = "smartlearning/";
    public static String SHARE_CONFIG_PATH = SMART_LEARNING_DIR + "shareConfig.xml";

    /**
     * configFile is a path inside the app's assets, such as SHARE_CONFIG_PATH, not a file-system
     * path. Parse and IO errors are printed and swallowed. After an error, fields assigned before
     * the failure keep their new values and the rest stay unchanged.
     */
    public static void loadShareConfig(Context context, String configFile) {
        try {
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open(configFile);
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(is, "UTF-8");
            int event = xml.getEventType();
            // The loop walks the parser's event stream until the end of the document. Only
            // START_TAG events whose name matches one of the nine known keys cause an assignment.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (xml.getName().equals("appid_qzone")) {
                            // After this next() the parser sits on the event that follows the
                            // opening tag, normally its text. The field receives whatever getText
                            // returns for that event.
                            event = xml.next();
                            ShareConfig.APPID_QZONE = xml.getText();
                        } else if (xml.getName().equals("appkey_qzone")) {
                            event = xml.next();
                            ShareConfig.APPKEY_QZONE = xml.getText();
                        } else if (xml.getName().equals("appid_sina")) {
                            event = xml.next();
                            ShareConfig.APPID_SINA = xml.getText();
                        } else if (xml.getName().equals("appkey_sina")) {
                            event = xml.next();
                            ShareConfig.APPKEY_SINA = xml.getText();
                        } else if (xml.getName().equals("appid_douban")) {
                            event = xml.next();
                            ShareConfig.APPID_DOUBAN = xml.getText();
                        } else if (xml.getName().equals("appkey_douban")) {
                            event = xml.next();
                            ShareConfig.APPKEY_DOUBAN = xml.getText();
                        } else if (xml.getName().equals("appid_weixin")) {
                            event = xml.next();
                            ShareConfig.APPID_WEIXIN = xml.getText();
                        } else if (xml.getName().equals("appkey_weixin")) {
                            event = xml.next();
                            ShareConfig.APPKEY_WEIXIN = xml.getText();
                        } else if (xml.getName().equals("followid_sina")) {
                            event = xml.next();
                            ShareConfig.FOLLOWID_SINA = xml.getText();
                        }
                        break;
                }
                // For a matched tag, this is the second advance in the iteration, so the loop
                // moves past the text to the closing tag before testing for END_DOCUMENT.
                event = xml.next();
            }
            is.close();
        } catch (XmlPullParserException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 高大于宽时，将图片左右补白调整为正方形
     */
    public static Bitmap padToSquare(Bitmap oriImg) {
        // Only images taller than wide are changed. For example, 300x500 becomes a 500x500 white
        // RGB_565 bitmap with the original drawn at x = (500-300)/2 = 100, leaving 100 px of white
        // on each side. When the difference is odd, integer division puts the extra pixel on the
        // right. Wide or square inputs are returned as the same object.
        int width = oriImg.getWidth();
        int height = oriImg.getHeight();
        if (height > width) {
            Bitmap bmp = Bitmap.createBitmap(height, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(oriImg, (height - width) / 2, 0, null);
            return bmp;
        } else {
            return oriImg;
        }
    }

    /**
     * 是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception, including a null ConnectivityManager, is caught and yields false, as does
        // a null or unconnected active network.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The view slides up from one full own height below its position to its place over 300 ms,
     * with alpha moving from 0.95 to 0.98. AnimationSet(false) lets each child keep its own
     * interpolator, so only the translation is linear. setDuration on the set applies 300 ms to
     * both children.
     */
    public static AnimationSet createSlideUpAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation a = new AlphaAnimation(0.95f, 0.98f);
        set.addAnimation(a);
        a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        a.setInterpolator(new LinearInterpolator());
        a.setStartOffset(0);
        a.setFillAfter(true);
        set.addAnimation(a);
        set.setDuration(300);
        return set;
    }

    /**
     * This mirrors the slide-up animation, moving from the view's position down by one own height.
     * When it ends, the context is finished if it is an Activity. Any other context only animates
     * out.
     */
    public static AnimationSet createSlideOutAnimation(final Context context) {
        AnimationSet set = new AnimationSet(false);
        Animation a = new AlphaAnimation(0.98f, 0.95f);
        set.addAnimation(a);
        a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        a.setInterpolator(new LinearInterpolator());
        a.setStartOffset(0);
        a.setFillAfter(true);
        set.addAnimation(a);
        set.setDuration(300);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return set;
    }

    /**
     * getIdentifier returns 0 when no drawable with that name exists in the app's package, so
     * callers get 0 rather than an exception.
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

}
