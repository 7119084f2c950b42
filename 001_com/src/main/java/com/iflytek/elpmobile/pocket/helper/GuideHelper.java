/*
 * Shows a full-screen, tap-through sequence of guide images over an activity once per key, storing
 * completion in a private SharedPreferences file. Callers set the key and images with setGuide,
 * optionally set a callback, then call show. show does nothing without images and reports onSkip
 * when the key is already stored as false. Otherwise it overlays an ImageView whose taps step
 * through the images; after the last one it removes the overlay, stores false for the key and
 * reports onComplete. The static shouldShow reads the same file with the same default, so the
 * state can be checked without an instance.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;

public class GuideHelper {
    public static final String SUBJECT_KEY = "pocket_main_subject";
    private static final String PREF_NAME = "GuideHelperPre";
    /**
     * The two arrays differ only in their third image.
     */
    public static final int[] guideImagesNormal = {R.drawable.p_main_s_g_1, R.drawable.p_main_s_g_2, R.drawable.p_main_s_g_3};
    public static final int[] guideImagesSpecial = {R.drawable.p_main_s_g_1, R.drawable.p_main_s_g_2, R.drawable.p_main_s_g_3_3};

    /**
     * A key that was never written reads as true, meaning the guide is still due.
     */
    public static final boolean shouldShow(Context ctx, String key) {
        return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    private int[] guideImages = null;
    private int currentPage = 0;
    private SharedPreferences prefs = null;
    private Activity activity = null;
    private String guideKey = null;
    private GuideCallback callback = null;

    public GuideHelper(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setGuide(final String key, final int[] res) {
        guideKey = key;
        guideImages = res;
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (guideImages == null) {
            return;
        }
        if (!isShown()) {
            if (callback != null) {
                callback.onSkip();
            }
            return;
        }
        // The overlay goes into the content view when one is found, falling back to the whole
        // decor view; if the chosen view is not a ViewGroup, nothing is shown and no callback
        // runs.
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            decorView = activity.getWindow().getDecorView();
        }
        if (decorView instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) decorView;
            final ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LevelListDrawable drawable = new LevelListDrawable();
            // Image i covers levels i to i+1, and a LevelListDrawable uses the first range that
            // matches, so level 1 picks image 0, level 2 picks image 1 and level 3 picks image 2.
            for (int i = 0; i < guideImages.length; i++) {
                drawable.addLevel(i, i + 1, new BitmapDrawable(activity.getResources(), ViewBitmapUtils.decodeResourceBitmap(activity, guideImages[i])));
            }
            imageView.setImageDrawable(drawable);
            imageView.setImageLevel(++currentPage);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three images the first tap moves to level 2, the second to level 3, and
                    // the third removes the overlay and saves completion.
                    if (currentPage < guideImages.length) {
                        imageView.setImageLevel(++currentPage);
                    } else {
                        container.removeView(imageView);
                        saveShown(false);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
            });
            container.addView(imageView);
        }
    }

    private void saveShown(boolean shown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(guideKey, shown);
        editor.commit();
    }

    private boolean isShown() {
        return prefs.getBoolean(guideKey, true);
    }

    public interface GuideCallback {
        void onComplete();
        void onSkip();
    }
}
