/*
 * Row view for an error-book note showing a label, a note and an icon; each setter finds its child
 * by id on every call, so a layout with label_text, note_text and icon_image must already be in
 * this view.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class ErrorBookNoteItemView extends RelativeLayout {

    public ErrorBookNoteItemView(Context context) {
        super(context);
    }

    public ErrorBookNoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String label){
        ((TextView)findViewById(R.id.label_text)).setText(label);
    }
    public void setNoteText(String note){
        ((TextView)findViewById(R.id.note_text)).setText(note);
    }
    public void setIconResource(int resId){
        ((ImageView)findViewById(R.id.icon_image)).setImageResource(resId);
    }
}
