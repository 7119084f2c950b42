/*
 * Shows a toast whose view is a custom layout holding an icon and a text. setType picks one of
 * three icons, setImage sets any drawable, and setText is redirected to the layout's text view.
 * Builder wraps one toast instance, and its setters change that instance directly.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 通用Toast<br>
 */
@SuppressWarnings("unused")
public class CommonToast extends Toast {

    /**
     * Source retention means the constant set is only a lint check on annotated parameters; the
     * unannotated setType(int) accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NOTICE, TYPE_HOOK, TYPE_ERROR})
    public @interface TOAST_TYPE {
    }

    public final static int TYPE_NOTICE = 1;
    public final static int TYPE_HOOK = 2;
    public final static int TYPE_ERROR = 3;

    private ImageView ivType;
    private TextView tvTitle;

    public CommonToast(Context context) {
        super(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_common_toast, null);
        ivType = (ImageView) view.findViewById(R.id.iv_type);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        setView(view);
    }

    /**
     * Any value other than hook or error, including unknown ones, shows the notice icon.
     */
    public void setType(int type) {
        if (type == TYPE_HOOK) {
            ivType.setImageResource(R.drawable.icon_toast_hook);
        } else if (type == TYPE_ERROR) {
            ivType.setImageResource(R.drawable.icon_toast_error);
        } else {
            ivType.setImageResource(R.drawable.icon_toast_notice);
        }
    }

    public void setImage(@DrawableRes int resId) {
        ivType.setImageResource(resId);
    }

    /**
     * Overridden because setView replaced the default view, so text must go to the custom text
     * view.
     */
    @Override
    public void setText(CharSequence text) {
        tvTitle.setText(text);
    }

    public static class Builder {
        private CommonToast mCommonToast;

        public Builder(Context context) {
            mCommonToast = new CommonToast(context);
        }

        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            mCommonToast.setGravity(gravity, xOffset, yOffset);
            return this;
        }

        public Builder setDuration(int duration) {
            mCommonToast.setDuration(duration);
            return this;
        }

        public Builder setText(CharSequence text) {
            mCommonToast.setText(text);
            return this;
        }

        public Builder setType(@TOAST_TYPE int type) {
            mCommonToast.setType(type);
            return this;
        }

        /**
         * Returns the one instance created in the constructor, so repeated calls hand back the
         * same toast; showing it is left to the caller.
         */
        public CommonToast build() {
            return mCommonToast;
        }

    }

}
