/*
 * Shows text cut to a maximum character count read from a layout attribute, and adds an ellipsis
 * when the text reaches that count.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 限定长度的textView
 */
public class ConfineLengthTextView extends TextView {
    public ConfineLengthTextView(Context context) {
        this(context, null, 0);
    }

    public ConfineLengthTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int maxLength;

    public ConfineLengthTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ConfineLengthTextView);
        // Reads index 0 of the ConfineLengthTextView styleable. With the Integer.MAX_VALUE
        // default, no realistic text is cut.
        maxLength = typedArray.getInt(0,Integer.MAX_VALUE);
        typedArray.recycle();
    }

    public void setConfinedText(String displayText){
        // Null or empty text returns early and leaves the text shown before.
        if (TextUtils.isEmpty(displayText)) return;
        char []chars = displayText.toCharArray();
        // Example with maxLength 4: "abcdef" becomes "abcd...". "abcd" has no index 4, so the loop
        // ends without adding the dots and the text shows unchanged.
        if (maxLength <= displayText.length()){
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < chars.length; i++){
                if (i < maxLength)
                    buffer.append(chars[i]);
                else if ( i == maxLength){
                    buffer.append("...");
                }else break;
            }
            setText(buffer.toString());
        }else {
            setText(displayText);
        }
    }
}
