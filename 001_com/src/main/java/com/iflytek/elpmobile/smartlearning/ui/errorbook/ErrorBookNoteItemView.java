/*
 * A RelativeLayout row that shows a subject's name, count and icon; each setter looks up its child
 * by id on every call. The child ids must exist in the inflated content, otherwise findViewById
 * returns null and the setter throws.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * Description: 错题本选项栏子项
 */
public class ErrorBookNoteItemView extends RelativeLayout {

    public ErrorBookNoteItemView(Context context) {
        super(context);
    }

    public ErrorBookNoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubjectText(String str) {
        TextView subjectTextView = (TextView) findViewById(R.id.error_book_subject_text);
        subjectTextView.setText(str);
    }

    public void setSubjectNumText(String str) {
        TextView numTextView = (TextView) findViewById(R.id.error_book_subject_num_text);
        numTextView.setText(str);
    }

    public void setSubjectImage(int id) {
        ImageView imageView = (ImageView) findViewById(R.id.error_book_subject_img);
        imageView.setImageResource(id);
    }
}
