/*
 * Numeric keypad view that builds twelve DigitKey views, lays them out in rows of three, and
 * reports taps through an AdapterView.OnItemClickListener. initKeys must run before any touch
 * arrives, since layoutKeys and onTouch both read the key list. onTouch follows one key at a time
 * through touchedView and touchState. It presses the key on down and releases it on up or cancel.
 * On up, it converts the view's tag back to a list index before notifying the listener.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

public class DigitalInputPannel extends LinearLayout implements View.OnTouchListener {

    /**
     * The row count below is derived from this value, and onTouch relies on the twelve-key order
     * built by initKeys.
     */
    private int columnCount = 3;

    private List<DigitKey> keys;

    private View touchedView;
    private int touchState = MotionEvent.ACTION_UP;

    private AdapterView.OnItemClickListener itemClickListener;

    public DigitalInputPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public final void initKeys(int style) {
        keys = new ArrayList<DigitKey>();
        for (int i = 0; i < 12; i++) {
            // The key code follows the list position i: positions 0 to 8 give codes 1 to 9,
            // position 9 gives 10, position 10 gives 0, and position 11 gives 12.
            int keyCode = (i == 10 ? 0 : i + 1);
            DigitKey key = new DigitKey(getContext(), keyCode, style);
            keys.add(key);
        }
        layoutKeys();
    }

    /**
     * 排版键盘，分为3列，行数则从size计算而来
     */
    private void layoutKeys() {
        removeAllViews();
        int size = keys.size();
        int row = size;
        int col = columnCount;
        if (size > 1) {
            // Rows are rounded up: 12 keys in 3 columns give 4 rows, and 11 keys would give 3 + 1
            // = 4. A single key gives one row, and an empty list gives no rows.
            row = (size % col == 0 ? size / col : (size / col) + 1);
        }

        Resources r = getResources();
        Drawable keyEnableDrawable = r.getDrawable(R.drawable.locker_digit_key_enable);
        // 根据不同的背景图设置key的高度
        int height = (int) (keyEnableDrawable.getIntrinsicHeight() * 1.5);
        Log.d("DigitalInputPannel", "layoutViews cellHeight = " + height);

        LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        // Weight 1 on every column gives each of the three keys an equal share of the row width.
        LinearLayout.LayoutParams colLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentLayoutParam);

        // 创建按键布局
        addView(contentLayout);
        for (int j = 0; j < row; j++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setLayoutParams(rowLayoutParam);
            for (int k = 0; k < col; k++) {
                int index = j * col + k;
                LinearLayout colLayout = new LinearLayout(getContext());
                colLayout.setOrientation(LinearLayout.VERTICAL);
                DigitKey digitKey = keys.get(index);
                View keyBgView = digitKey.getView();
                // Every key view reports its touches to this panel, which then decides the press
                // state and the click.
                keyBgView.setOnTouchListener(this);
                colLayout.addView(keyBgView);
                rowLayout.addView(colLayout, colLayoutParam);
            }
            contentLayout.addView(rowLayout);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 多指触控时，不关心除了第一个触控点之外的事件
        if (v != touchedView && touchState != MotionEvent.ACTION_UP) {
            return false;
        }
        // The state is updated before the tag check, so even an untagged view becomes the tracked
        // one.
        touchState = event.getAction();
        touchedView = v;

        Object tag = v.getTag();
        if (tag == null) {
            return false;
        }
        // 根据tag获取index
        int tag2 = (Integer) tag;
        // Inverts the mapping in initKeys: tag 0 gives index 10, tag 5 gives index 4, and tag 12
        // gives index 11.
        int index = (tag2 == 0 ? 10 : tag2 - 1);
        if (index < 0 || index >= keys.size()) {
            return false;
        }

        DigitKey digitKey = keys.get(index);
        switch (touchState) {
        case MotionEvent.ACTION_DOWN:
            Log.i("DigitalInputPannel", "onTouch() -- > MotionEvent.ACTION_DOWN");
            digitKey.press();
            return true;
        case MotionEvent.ACTION_UP:
            Log.i("DigitalInputPannel", "onTouch() -- > MotionEvent.ACTION_UP");
            digitKey.release();
            if (itemClickListener != null) {
                // The listener receives a null parent, the touched view, the list index as
                // position, and the raw tag as the id.
                itemClickListener.onItemClick(null, v, index, ((Integer) tag).intValue());
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            digitKey.release();
            // Cancel is stored as up, so that the next touch on any key is accepted again.
            touchState = MotionEvent.ACTION_UP;
            return false;
        }
        return false;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public final void resetKeys() {
        // Guarded because resetKeys can be called before initKeys has created the list.
        if (keys != null) {
            for (DigitKey key : keys) {
                key.reset();
            }
        }
    }
}
