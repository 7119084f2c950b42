/*
 * Empty-state panel that inflates view_empty and shows one of two modes: a text message or the
 * add-friend graphic. Each mode hides the other's content. setMessage leaves the panel's own
 * visibility unchanged, so callers must make it visible, while showNoFriend makes it visible
 * itself. The secondary message view is hidden only in the no-friend mode.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class NoDataView extends RelativeLayout {

    private Context context = null;
    private View contentView = null;
    private TextView messageView = null;
    private TextView subMessageView = null;
    private NoFriendView noFriendView = null;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        addView(contentView);
        messageView = (TextView) findViewById(R.id.no_data_message);
        subMessageView = (TextView) findViewById(R.id.no_data_sub_message);
        noFriendView = (NoFriendView) findViewById(R.id.no_friend_view);
    }

    // 设置提示信息
    public final void setMessage(CharSequence message) {
        // The text container is shown again here because showNoFriend may have hidden it earlier.
        messageView.setText(message);
        findViewById(R.id.no_data_text_container).setVisibility(View.VISIBLE);
        // 隐藏“添加好友”图标
        noFriendView.setVisibility(View.GONE);
    }

    // 显示“添加好友”图标
    public final void showNoFriend() {
        // Besides showing the graphic, this mode hides both the text container and the secondary
        // message.
        noFriendView.setVisibility(View.VISIBLE);
        // 隐藏提示信息
        findViewById(R.id.no_data_text_container).setVisibility(View.GONE);
        subMessageView.setVisibility(View.GONE);

        this.setVisibility(View.VISIBLE);
    }

}
