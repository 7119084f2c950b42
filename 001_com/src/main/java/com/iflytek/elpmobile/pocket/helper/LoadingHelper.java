/*
 * Runs a looping rotation on a circle image next to a text label, both found by id in the given
 * layout. start and stop post their work to the image view's queue, so the animation changes run
 * on the UI thread in the order they were requested.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class LoadingHelper {
    private Context context;
    private ImageView bigCircle;
    private TextView loadingText;

    public LoadingHelper(View view) {
        context = view.getContext();
        bigCircle = (ImageView) view.findViewById(R.id.big_circle);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
    }

    public void setText(String text) {
        loadingText.setText(text);
    }

    public void start() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        // The resource's interpolator is replaced with a linear one so the spin speed stays
        // constant through each turn.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            bigCircle.post(new Runnable() {
                @Override
                public void run() {
                    bigCircle.startAnimation(animation);
                }
            });
        }
    }

    public void stop() {
        bigCircle.post(new Runnable() {
            @Override
            public void run() {
                bigCircle.clearAnimation();
            }
        });
    }
}
