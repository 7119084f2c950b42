package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * A row of "my course module": its title (by type) on the left and a description on the right.
 */
public class MyPocketItemView extends LinearLayout {

    public enum MyPocketItemViewType {
        COURSE(R.string.pocket_item_course), ORDERS(R.string.pocket_item_orders), ADDRESS(R.string.pocket_item_address);

        final int titleRes;

        MyPocketItemViewType(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private final TextView titleText;
    private final TextView desText;
    private MyPocketItemViewType type;

    public MyPocketItemView(Context context) {
        this(context, null);
    }

    public MyPocketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        desText = new TextView(context);
        desText.setGravity(Gravity.END);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(desText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public void setType(MyPocketItemViewType type) {
        this.type = type;
        titleText.setText(type.titleRes);
    }

    public MyPocketItemViewType getType() {
        return type;
    }

    public void setDesText(int resId) {
        desText.setText(resId);
    }

    public void setDesText(String text) {
        desText.setText(text);
    }
}
