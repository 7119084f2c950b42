/*
 * A pager page that offers to add friends: its add button opens AddFriendsActivity.
 * GuessPageAdapter places it in the single-student case, or at list index 0 when its add flag is
 * set.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.friends.AddFriendsActivity;
import com.iflytek.elpmobile.smartlearning.ui.view.CBaseViewEx;

public class GuessPageAddView extends CBaseViewEx {

    public GuessPageAddView(Context context) {
        this(context, null);
    }

    public GuessPageAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessPageAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Relies on the base constructor having inflated the layout from getLayoutId, since
        // add_btn is looked up right after it.
        findViewById(R.id.add_btn).setOnClickListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.guess_grade_add_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent();
                intent.setClass(getContext(), AddFriendsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the view's context is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
