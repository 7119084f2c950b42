/*
 * EditText that empties itself when a touch is released near its right edge while a right compound
 * drawable is known, calling a ClearListener first. setCompoundDrawables records that drawable,
 * onTouchEvent sizes the hit zone from its bounds, and detaching from the window drops it. Every
 * constructor runs the onInit() hook before adding its text watcher.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ComentEditText extends EditText {

    private Drawable clearDrawable;
    private ClearListener clearListener;
    private Rect bounds;

    public ComentEditText(Context context) {
        super(context);
        init();
    }

    public ComentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        onInit();
        
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Called from this class's constructors, so a subclass override runs before the subclass's own
     * field initializers.
     */
    public void onInit() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, taps no longer clear text until setCompoundDrawables supplies a right
        // drawable again.
        clearDrawable = null;
        bounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the right-hand drawable clears the text
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            bounds = clearDrawable.getBounds();
            final int x = (int) event.getX();
            // The hit zone is three drawable widths from the right edge. With a 20 px drawable, a
            // release at view-relative x greater than getWidth() - 60 clears the text.
            if (x > getWidth() - (bounds.width() * 3)) {
                // setClearListener must be called before the clear zone is used, because the
                // listener is called here without a null check.
                clearListener.onClear();
                setText("");
                // Changing the release into a cancel keeps the superclass from handling it as an
                // ordinary tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable leaves the earlier one in place, so the clear zone stays active.
        if (right != null) {
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface ClearListener {
        public void onClear();
    }

}
