/*
 * EditText with a clear icon in the right compound-drawable slot that is visible only while the
 * field is focused and non-empty, and that empties the field when tapped. The view is its own
 * focus and text listener, recomputes the icon on each change, and passes clear, focus and text
 * events on to an optional OnInputChangeListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.R;

/**
 * 带删除按钮的EditText
 * 
 */
public class LoginClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 是否获取焦点
     */
    private boolean focused;

    private OnInputChangeListener listener;

    public LoginClearEditText(Context context) {
        this(context, null);
    }

    public LoginClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LoginClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setListener(OnInputChangeListener listener) {
        this.listener = listener;
    }

    private void init() {
        // Slot 2 is the right drawable; one set in XML is reused, else the default icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_input_del);
        }
        int size = getResources().getDimensionPixelSize(R.dimen.px35);
        // setCompoundDrawables draws with the bounds it is given, so the icon needs them set; here
        // a px35 square.
        clearIcon.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call would replace this one and stop the icon updates;
        // callers get focus changes through OnInputChangeListener.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area lies between the total and the plain right padding, that is the
                // icon and its drawable padding. Example: width 500, paddingRight 20,
                // totalPaddingRight 75 gives x from 425 to 480.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon; the event still reaches
                    // super so EditText's own touch handling runs.
                    this.setText("");
                    if (listener != null) {
                        listener.onClear();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            boolean isVisible = getText().length() > 0;
            setClearIconVisible(isVisible);
        } else {
            setClearIconVisible(false);
        }
        if (listener != null) {
            listener.onFocusChanged(view, hasFocus);
        }
    }

    /**
     * 设置清除按钮是否可见
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        // Only the right drawable changes; the other three are kept.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (listener != null) {
            listener.onTextChanged2(s,start,before,count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(createShakeAnimation(5));

    }

    /**
     * CycleInterpolator runs the 10 px translation through counts sine cycles, so x swings between
     * -10 and +10 px; with counts 5 over 1000 ms each cycle takes 200 ms.
     */
    public static Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface OnInputChangeListener{
        void onClear();
        void onFocusChanged(View view,boolean hasFocus);
        void onTextChanged2(CharSequence s, int start, int before, int count);
    }
}
