/*
 * TextView that shows one of two texts depending on its selected state and switches whenever
 * setSelected is called. The pair comes from the normalText and selectText attributes or can be
 * replaced later from strings or string resource ids.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class TextSelectorTextView extends TextView {
    private CharSequence mNormalText;
    private CharSequence mSelectorText;

    public TextSelectorTextView(Context context) {
        this(context, null);
    }

    public TextSelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.TextSelectorTextView);

        mNormalText = array.getText(R.styleable.TextSelectorTextView_normalText);
        mSelectorText = array.getText(R.styleable.TextSelectorTextView_selectText);
        // The pair is applied at once, so the text matches the current selected state; an
        // attribute left out gives null text.
        setSelectorText(mNormalText, mSelectorText);
        array.recycle();
    }

    /**
     * Both arguments are string resource ids, not texts.
     */
    public void setSelectorText(int normal, int selector) {
        setSelectorText(getResources().getString(normal), getResources().getString(selector));
    }

    public void setSelectorText(CharSequence normal, CharSequence selector) {
        mNormalText = normal;
        mSelectorText = selector;

        if (isSelected()) {
            setText(mSelectorText);
        } else {
            setText(mNormalText);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The text is chosen after the super call, so isSelected already reflects the new state.
        super.setSelected(selected);
        if (isSelected()) {
            setText(mSelectorText);
        } else {
            setText(mNormalText);
        }
    }
}
