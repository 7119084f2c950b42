/*
 * Builds one share target cell in code: an icon centred at the top with its title centred below.
 * The five-argument constructor first lets the one-argument one lay out the views, then fills in
 * the icon, title, target type and callback. A released touch reports the target type to the
 * callback.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.R;

class ShareUnitView extends RelativeLayout {

    /**
     * Gives the icon a fixed id so the title's BELOW rule can name it. RelativeLayout resolves
     * such rules among its own children, so every cell can reuse the same value.
     */
    private final int imageId = 0x80000001;

    private ShareCallback callback;

    private UmengShareHelpler.ShareType shareType;

    private ImageView iconView;

    private TextView titleView;

    /**
     * Replaces the callback given to the constructor; null makes taps report nothing.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareUnitView(Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        iconView = new ImageView(context);
        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ivLayoutParams.addRule(CENTER_HORIZONTAL);
        iconView.setId(imageId);
        addView(iconView, ivLayoutParams);

        titleView = new TextView(context);
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        tvLayoutParams.addRule(CENTER_HORIZONTAL);
        tvLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.px18);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Size is set in raw pixels from a dimension resource, so it follows the resource rather
        // than the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.px28));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, tvLayoutParams);
    }

    public ShareUnitView(Context context, int iconId, String title,
            final UmengShareHelpler.ShareType shareType, final ShareCallback callback) {
        this(context);
        // An icon id of 0 leaves the image empty instead of loading a resource.
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        }
        titleView.setText(title);
        this.callback = callback;
        this.shareType = shareType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture from ACTION_DOWN, so the rest of it arrives here.
        // Selection is reported when the touch is released; a cancelled touch reports nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onShareSelected(shareType);
                }
                break;
        }
        return true;
    }
}
