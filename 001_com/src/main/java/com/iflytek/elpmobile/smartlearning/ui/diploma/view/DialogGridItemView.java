/*
 * A grid cell that inflates diploma_griditem_view to fill itself and shows one diploma's user
 * name. bindDiploma is the only way data reaches the view, and it sets only the name text.
 */
package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

public class DialogGridItemView extends LinearLayout {
    private Context context;
    private TextView nameView;
    private ImageView avatarView;

    public DialogGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        addView(LayoutInflater.from(this.context).inflate(R.layout.diploma_griditem_view, null),
                new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        nameView = (TextView) findViewById(2131099894);
        avatarView = (ImageView) findViewById(R.id.imageView_diploma_avatar);
    }

    /**
     * A null diploma leaves the current text unchanged. A null mUserName shows the fixed anonymous
     * label "匿名" instead. An empty name is shown as is.
     */
    public final void bindDiploma(DiplomaInfo diploma) {
        if (diploma != null) {
            if(diploma.mUserName!=null){
                nameView.setText(diploma.mUserName);
            }else{
                nameView.setText("匿名");
            }
        }
    }
}
