/*
 * A header view that inherits all behaviour from `BaseHeader`, supplies only
 * `layout_common_header` as its layout, and does nothing in its init hook.
 */
package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.app_student.R;

public class CommonHeader extends BaseHeader {
    public CommonHeader(Context context) {
        super(context);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
    }

    @Override
    protected int concreteLayout() {
        return R.layout.layout_common_header;
    }
}
