/*
 * Shows the add-friends background with a clickable button that starts AddFriendsActivity. The
 * constructor builds the whole view in code: it sets the background, creates the button and adds
 * it centred horizontally at the bottom, raised by the px200 dimension. No layout inflation or
 * attributes beyond the default constructor are used.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

public class NoFriendView extends FrameLayout {
    public NoFriendView(Context context) {
        this(context, null);
    }

    public NoFriendView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.addfriends);

        ImageView addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.add_friends_selector);
        addButton.setClickable(true);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context passed to the constructor, captured as final, rather than the
                // view's own getContext().
                Intent i = new Intent(context, AddFriendsActivity.class);

                context.startActivity(i);
            }
        });

        LayoutParams addButtonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addButtonParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        // getDimension returns a float pixel size that the cast truncates to an int bottom margin.
        addButtonParams.setMargins(0, 0, 0, (int) context.getResources()
                .getDimension(R.dimen.px200));

        addView(addButton, addButtonParams);
    }
}
