/*
 * Lays out four icons in a horizontal row (head, birthday, sex, phone) and lets a caller switch
 * each icon between its normal and pressed image. The icons are built in code when the view is
 * constructed. Each setter changes one icon and stores no state, so the caller keeps track of
 * which icons are pressed.
 */
package com.iflytek.elpmobile.smartlearning.ui.studytask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

public class PersonalInfoView extends LinearLayout {

    private Context context;
    private ImageView headIcon;
    private ImageView birthdayIcon;
    private ImageView sexIcon;
    private ImageView phoneIcon;

    /**
     * The only constructor takes attributes, so the view is built from layout XML or with explicit
     * attrs.
     */
    public PersonalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initIcons();
    }


    private void initIcons() {
        // One params object serves all four icons. Each wraps its image and has weight 1, so the
        // row's leftover width is split equally among them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        headIcon = new ImageView(context);
        headIcon.setImageResource(R.drawable.ic_head_normal);

        birthdayIcon = new ImageView(context);
        birthdayIcon.setImageResource(R.drawable.ic_birthday_normal);

        sexIcon = new ImageView(context);
        sexIcon.setImageResource(R.drawable.ic_sex_normal);

        phoneIcon = new ImageView(context);
        phoneIcon.setImageResource(R.drawable.ic_telephone_normal);

        // The order of the addView calls fixes the left-to-right order: head, birthday, sex,
        // phone.
        addView(headIcon, lp);
        addView(birthdayIcon, lp);
        addView(sexIcon, lp);
        addView(phoneIcon, lp);
    }

    /**
     * True shows the pressed image and false restores the normal one; the three setters below
     * follow the same rule for their own icons.
     */
    public void setHeadPressed(boolean press) {
        if (press) {
            headIcon.setImageResource(R.drawable.ic_head_pressed);
        } else {
            headIcon.setImageResource(R.drawable.ic_head_normal);
        }
    }

    public void setBirthdayPressed(boolean press) {
        if (press) {
            birthdayIcon.setImageResource(R.drawable.ic_birthday_pressed);
        } else {
            birthdayIcon.setImageResource(R.drawable.ic_birthday_normal);
        }
    }

    public void setSexPressed(boolean press) {
        if (press) {
            sexIcon.setImageResource(R.drawable.ic_sex_pressed);
        } else {
            sexIcon.setImageResource(R.drawable.ic_sex_normal);
        }
    }

    public void setPhonePressed(boolean press) {
        if (press) {
            phoneIcon.setImageResource(R.drawable.ic_telephone_pressed);
        } else {
            phoneIcon.setImageResource(R.drawable.ic_telephone_normal);
        }
    }
}
