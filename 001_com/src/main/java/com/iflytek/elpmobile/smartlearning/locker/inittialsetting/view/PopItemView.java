/*
 * Builds one guide step row in code. It is a vertical layout: the first child is a horizontal head
 * row holding a green step label and black content text, and the second child is an image centred
 * below it. Margins go through DeviceUtils.dpToPx so they scale with screen density. Callers fill
 * the row through the setters, each of which keeps the current content when given an empty string
 * or a non-positive resource id.
 */
package com.iflytek.elpmobile.smartlearning.locker.inittialsetting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.DeviceUtils;

public class PopItemView extends LinearLayout{

    private ImageView imageView;
    private TextView contentText;
    private TextView stepLabel;
    
    public PopItemView(Context context) {
        this(context, null);
    }

    public PopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A new LinearLayout is horizontal by default, so the label and the text sit side by side
        // on one line.
        LinearLayout head = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DeviceUtils.dpToPx(16f);
        addView(head, lp);
        
        stepLabel = new TextView(getContext());
        stepLabel.setTextColor(0xFF5CAE1E);
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.leftMargin = DeviceUtils.dpToPx(10);
        stepLabel.setTextSize(17f);
        head.addView(stepLabel, llp);
        
        contentText = new TextView(getContext());
        LayoutParams llp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentText.setTextSize(17f);
        contentText.setTextColor(0xFF000000);
        head.addView(contentText, llp1);
        
        imageView = new ImageView(getContext());
        LayoutParams llp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp2.gravity = Gravity.CENTER_HORIZONTAL;
        llp2.topMargin = DeviceUtils.dpToPx(5f);
        llp2.leftMargin = DeviceUtils.dpToPx(10);
        llp2.rightMargin = DeviceUtils.dpToPx(10);
        addView(imageView, llp2);
    }
    
    public final static void checkNotEmpty(String content){
        if(TextUtils.isEmpty(content)){
            
        }
    }
    
    public final void setContentText(String text){
        if(!TextUtils.isEmpty(text)){
            contentText.setText(text);
        }
    }
    
    public final void setImageRes(int resId){
        // Skips -1, which text-based PopItems carry, and 0.
        if(resId>0){
            imageView.setImageResource(resId);
        }
    }
    
    public final void setContentTextRes(int resId){
        if(resId>0){
            contentText.setText(resId);
        }
    }
    
    public final void setStepIndex(int step){
        String stepText;
        // Steps 1 to 5 get a step-number label that ends in a trailing space before the content
        // text. Any other value, such as 0 or 6, sets the label to empty.
        switch(step){
        case 1:stepText = "第一步: "; break;
        case 2:stepText = "第二步: "; break;
        case 3:stepText = "第三步: "; break;
        case 4:stepText = "第四步: "; break;
        case 5:stepText = "第五步: "; break;
        default : stepText = ""; 
        }
        stepLabel.setText(stepText);
    }
    
}
