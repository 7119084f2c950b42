/*
 * Shows one cell of the sign-in grid. The constructor inflates a layout with a day icon, a status
 * icon and two texts. bind fills and colors them from a SignDay, depending on whether that day is
 * signed. playAnimation places a new MySurfaceView over the cell content. That view starts its own
 * coin animation shortly after it is created and reports to the caller's listener.
 */
package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.studytask.coin.MySurfaceView;

public class SignItemView extends FrameLayout {

    private Context context;
    
    private ViewGroup contentView;
    
    private ImageView dayIcon;
    private ImageView statusIcon;
    private TextView dayText;
    private TextView valueText;
    private SignDay data;
    private MySurfaceView surfaceView;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // then gives it default FrameLayout parameters.
        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_sign_item_view, null);
        addView(contentView);
        
        dayIcon = (ImageView) contentView.findViewById(R.id.sign_item_view_icon);
        statusIcon = (ImageView) contentView.findViewById(R.id.sign_status_icon);
        dayText = (TextView) contentView.findViewById(R.id.sign_item_view_day);
        valueText = (TextView) contentView.findViewById(R.id.sign_item_view_value);
    }

    public final void playAnimation(Animator.AnimatorListener animatorListener) {
        // Each call adds another surface view on top. The listener is attached before the
        // surface's delayed start, so it sees the whole animation.
        surfaceView = new MySurfaceView(this.context);
        surfaceView.addAnimatorListener(animatorListener);
        surfaceView.setZOrderOnTop(true);
        
        addView(this.surfaceView);
        this.surfaceView.requestFocus();
        this.surfaceView.setFocusableInTouchMode(true);
        this.surfaceView.renderEnabled = true;
        
        // GLSurfaceView.onResume lets the render thread run for this newly added view.
        surfaceView.onResume();
    }
    
    public final void bind(SignDay day) {
        data = day;
        // Signed and unsigned days get different fixed ARGB colors for the icon background, the
        // day text and the value text, and either the sign_dagou or the sign_blank status image.
        if (data.isSigned()) {
            dayIcon.setBackgroundColor(0xff56d0ba);
        } else {
            dayIcon.setBackgroundColor(0xffe7e7e7);
        }
        int c = data.getCount();
        boolean checked = data.isSigned();
        
        if (checked) {
            statusIcon.setImageResource(R.drawable.sign_dagou);
            dayText.setTextColor(0xffbe8d09);

        } else {
            statusIcon.setImageResource(R.drawable.sign_blank);
            dayText.setTextColor(0xff909090);
        }
        // The day text shows the SignDay count and the value text shows its title.
        dayText.setText(String.valueOf(c));

        if (day.isSigned()) {
            valueText.setTextColor(0xffffffff);
        } else {
            valueText.setTextColor(0xffb5b5b5);
        }
        valueText.setText(day.getTitle());
    }
}
