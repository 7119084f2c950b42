/*
 * Base ClickableSpan that paints its text in one fixed color with no underline or shadow.
 * Subclasses supply onClick, and that one method also satisfies View.OnClickListener because both
 * declare onClick(View).
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.AppContextHolder;
import com.iflytek.elpmobile.smartlearning.R;

public abstract class ColoredClickableSpan extends ClickableSpan implements View.OnClickListener {


    /**
     * A color resource id, resolved only by the no-argument constructor.
     */
    private int defaultColor = R.color.color_8290AF;
    private int color;

    public ColoredClickableSpan() {
        color = AppContextHolder.getInstance().getCurrentContext().getResources().getColor(defaultColor); //从全局Context中取默认颜色

    }

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
