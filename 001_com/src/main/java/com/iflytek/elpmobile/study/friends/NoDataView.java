/*
 * Shows an empty-state panel inflated from study_lib_no_data_view, with two text lines, an icon
 * container and an embedded NoFriendView. Setting either text line hides the NoFriendView.
 * showNoFriendState does the reverse: it shows that view, hides the icon container and the second
 * line, then makes the whole panel visible. Setting the second line text afterwards does not make
 * it visible again.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class NoDataView extends RelativeLayout {
    // UI
    private TextView firstLineText;
    private TextView secondLineText;
    private NoFriendView noFriendView;

    // VAR
    private View contentView;
    private Context context;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent and then added as a child, so the child lookups below search
        // this inflated content.
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.study_lib_no_data_view, null);
        addView(contentView);
        firstLineText = (TextView) findViewById(R.id.no_data_text_first_line);
        secondLineText = (TextView) findViewById(R.id.no_data_text_second_line);
        noFriendView = (NoFriendView) findViewById(R.id.no_friend);

    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setFirstLineText(CharSequence text) {
        firstLineText.setText(text);
        noFriendView.setVisibility(View.GONE);
    }

    public void setSecondLineText(CharSequence text) {
        secondLineText.setText(text);
        noFriendView.setVisibility(View.GONE);
    }

    public void showNoFriendState() {
        noFriendView.setVisibility(View.VISIBLE);
        // Hides the icon container so the add-friends picture takes its place.
        findViewById(R.id.no_data_icon_container).setVisibility(View.GONE);
        secondLineText.setVisibility(View.GONE);
        show();
    }
}
