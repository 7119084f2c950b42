/*
 * Frame with a no-friend background and one clickable add-friend image, placed at bottom centre
 * and raised by the pad_30 dimension. Taps are handled by a NoFriendClickListener built from this
 * view and the context passed to the constructor.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

public class NoFriendView extends FrameLayout {

    public NoFriendView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.bg_no_friend);
        ImageView addFriendImage = new ImageView(getContext());
        addFriendImage.setImageResource(R.drawable.add_friend_icon);
        addFriendImage.setClickable(true);
        addFriendImage.setOnClickListener(new NoFriendClickListener(NoFriendView.this, context));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Together with the bottom margin set next, this keeps the icon centred horizontally and
        // just above the frame's lower edge.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.pad_30));
        addView(addFriendImage, layoutParams);
    }

}
