package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A password field that checks its text as it is typed against the app-wide weak-password pattern
 * (setPattern, from the server): valid when not empty and not matching it. The listener hears each
 * change of validity.
 */
public class CheckEditText extends EditText {

    public interface ValidationListener {
        void onValidationChanged(android.view.View view, boolean valid);
    }

    private static volatile Pattern weakPattern;

    private ValidationListener validationListener;
    private Boolean lastValid;

    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });
    }

    /** The weak-password pattern; an unreadable pattern turns the check off. */
    public static void setPattern(String regex) {
        try {
            weakPattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            weakPattern = null;
        }
    }

    public void setValidationListener(ValidationListener listener) {
        this.validationListener = listener;
    }

    private void validate() {
        String text = getText() == null ? "" : getText().toString();
        Pattern pattern = weakPattern;
        boolean valid = !text.isEmpty() && (pattern == null || !pattern.matcher(text).matches());
        if (lastValid == null || lastValid != valid) {
            lastValid = valid;
            if (validationListener != null) {
                validationListener.onValidationChanged(this, valid);
            }
        }
    }
}
