// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Chat input; its text passes through the sensitive word filter when read. */
public class ChatEditText extends EditText {

    public interface OnSensitiveWordFilter {
        String onFilter(String content);
    }

    private OnSensitiveWordFilter filter;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSensitiveWordFilter(OnSensitiveWordFilter filter) {
        this.filter = filter;
    }

    /** The typed text, filtered. */
    public String getChatText() {
        String text = getText().toString();
        return filter != null ? filter.onFilter(text) : text;
    }

    /** The typed text as rich text (the stand-in has no emoticons, so the same text). */
    public String getRichText() {
        return getChatText();
    }
}
