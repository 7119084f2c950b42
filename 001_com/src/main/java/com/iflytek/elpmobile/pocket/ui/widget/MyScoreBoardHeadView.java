package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的积分榜头部：头像、名字、排名和积分
 */
public class MyScoreBoardHeadView extends LinearLayout {

    private final ImageView headImage;
    private final TextView nameText;
    private final TextView rankText;
    private final TextView scoreText;

    public MyScoreBoardHeadView(Context context) {
        this(context, null);
    }

    public MyScoreBoardHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        int head = (int) (48 * getResources().getDisplayMetrics().density);
        headImage = new ImageView(context);
        addView(headImage, new LayoutParams(head, head));
        nameText = new TextView(context);
        nameText.setPadding(padding, 0, 0, 0);
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rankText = new TextView(context);
        rankText.setPadding(padding, 0, 0, 0);
        addView(rankText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scoreText = new TextView(context);
        scoreText.setPadding(padding, 0, 0, 0);
        addView(scoreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewData(StudentScoreBoardDetailInfo info) {
        if (info == null) {
            return;
        }
        nameText.setText(info.getName());
        rankText.setText("第" + info.getRank() + "名");
        scoreText.setText(info.getScore() + "分");
        ImageLoader.getInstance().displayImage(info.getUrl(), headImage);
    }
}
