/*
 * Builds a page header with a back area, a title, a collect icon, a message icon with a count
 * badge, and a more icon, and reports taps to one OnHeadClickListener. messageCount is the shared
 * state. setMessageCount stores it and sets the badge text, and setCollectVisible and
 * setMessageVisible read it to decide whether the badge shows.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.R;

public class MainHeadView extends RelativeLayout implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The back area finishes the host only while its image is visible, and getContext() must
        // be an Activity or the cast fails.
        if (view.getId() == R.id.head_left_view) {
            if (leftImage.getVisibility() == VISIBLE) {
                ((Activity)getContext()).finish();
            }
        } else {
            // Collect, message and more taps all arrive here, and the listener tells them apart by
            // the view; the analytics report is sent even when no listener is set.
            if (headClickListener != null) {
                headClickListener.onHeadClick(view);
            }
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1009",null);
        }

    }

    public interface OnHeadClickListener {
        void onHeadClick(View view);
    }

    public MainHeadView(Context context) {
        this(context,null);
    }
    public MainHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public void setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.headClickListener = listener;
    }

    public void setCollectIcon(int resId) {
        ImageView collectImg = (ImageView) findViewById(R.id.head_collect);
        collectImg.setImageResource(resId);
    }

    public void setMessageIcon(int resId) {
        ImageView collectImg = (ImageView) findViewById(R.id.head_message_iv);
        collectImg.setImageResource(resId);
    }

    public void showMessageDot(boolean show){
        if (show) {
            // Turns the badge into a small dot whose side is the px15 dimension and whose right
            // margin is two thirds of it. The float is cut to int before the integer division:
            // 16.5 gives a side of 16 and a margin of 32/3 = 10. Passing false later does not
            // restore these params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)messageText.getLayoutParams();
            messageText.setBackgroundResource(R.drawable.bg_red_point);
            float px = getContext().getResources().getDimension(R.dimen.px15);
            lp.width = (int)px;
            lp.height = (int)px;
            lp.setMargins(0,0,(int)px*2/3,0);
            messageText.setLayoutParams(lp);
        }
        messageText.setVisibility(show?VISIBLE:INVISIBLE);
    }

    public void setCollectVisible(boolean visible) {
        if (visible) {
            messageLayout.setVisibility(VISIBLE);
             if (messageCount < 1){
                 messageText.setVisibility(INVISIBLE);
             }else {
                 messageText.setVisibility(VISIBLE);
             }
            findViewById(R.id.head_collect).setVisibility(VISIBLE);
        } else {
            // Hiding uses GONE for the collect icon, which frees its space, but INVISIBLE for the
            // message area, which keeps its place.
            messageText.setVisibility(INVISIBLE);
            messageLayout.setVisibility(INVISIBLE);
            findViewById(R.id.head_collect).setVisibility(GONE);
        }

    }

    public void setMessageVisible(boolean visible) {
        if (visible) {
            messageLayout.setVisibility(VISIBLE);
            if (messageCount < 1){
                messageText.setVisibility(INVISIBLE);
            }else {
                messageText.setVisibility(VISIBLE);
            }
        } else {
            messageText.setVisibility(INVISIBLE);
            messageLayout.setVisibility(INVISIBLE);
        }

    }

    public void setMessageCount(int count){
        messageCount = count;
        // Counts above 99 show as "99+" (150 gives "99+", 5 gives "5"), and zero or negative hides
        // the badge. isShown also checks ancestors, so the badge stays hidden while the header
        // itself is not shown.
        if (count > 0){
            if (count > 99){
                messageText.setText("99+");
            }else{
                messageText.setText(count+"");
            }
            if (messageLayout.isShown()){
                messageText.setVisibility(VISIBLE);
            }else {
                messageText.setVisibility(INVISIBLE);
            }
        }else {
            messageText.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        if (title != null)
            titleText.setText(title);
        else
            titleText.setText("");
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this header. Every
     * setter relies on the fields set here. Field initializers such as leftView = null run before
     * the constructor body, so they do not undo this.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.main_head_view_layout, this);
        messageText = (TextView) findViewById(R.id.head_message_text);
        moreImage = (ImageView) findViewById(R.id.head_more);
        messageLayout = (FrameLayout) findViewById(R.id.head_message);
        titleText = (TextView) findViewById(R.id.head_title);

        leftView = findViewById(R.id.head_left_view);
        leftView.setOnClickListener(this);
        leftImage = (ImageView) findViewById(R.id.head_left_img);

        findViewById(R.id.head_collect).setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);

    }

    private ImageView moreImage;
    private FrameLayout messageLayout;
    private TextView titleText;
    private TextView messageText;
    private OnHeadClickListener headClickListener;

    private View leftView = null;
    private ImageView leftImage;

    private int messageCount = 0;
}
