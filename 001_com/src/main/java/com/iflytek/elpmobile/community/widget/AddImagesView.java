/*
 * A LinearLayout that inflates add_images_view into itself from every constructor and adds no
 * behaviour beyond that.
 */
package com.iflytek.elpmobile.community.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.res.R;

public class AddImagesView extends LinearLayout {

    public AddImagesView(Context context) {
        super(context);
        initView();
    }

    public AddImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddImagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's views become direct children of this view.
        inflater.inflate(R.layout.add_images_view, this, true);
    }
}
