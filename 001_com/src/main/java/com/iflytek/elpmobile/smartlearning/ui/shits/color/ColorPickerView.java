/*
 * Wraps ColorPicker in an inflated layout with a gradient-tinted tip line and an overlay shown to
 * non-VIP users. The view registers itself as the picker's listener and forwards each selected hex
 * string to its ColorPickerViewListener as onColorPicked. selectColor passes a color the other
 * way, into the picker, so a selection made in code also reaches onColorPicked.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;

public class ColorPickerView extends FrameLayout implements ColorPicker.OnColorSelectedListener{

    public interface ColorPickerViewListener {
        void onOpened();

        void onColorPicked(String color);

        void onClosed();
    }

    private Context context;

    private TextView tipView;
    private ColorPicker colorPicker;
    private ImageView notVipMask;
    private ImageView maskText;
    private Button button;
    ColorPickerViewListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_color_picker_view, null);
        addView(rootView);

        // The root view is already added at this point, so this view's own findViewById can reach
        // the tip.
        tipView = (TextView) findViewById(R.id.color_picker_view_tip);
        // init gradient
        int[] mGradientColor=new int[]{
                Color.parseColor("#5acab6"),
                Color.parseColor("#1ea5e4"),
                Color.parseColor("#a1c426"),
                Color.parseColor("#ffb533"),
                Color.parseColor("#f16b1f")
        };
        // The gradient spans the measured width of the tip phrase at the tip's current text size.
        // Its five colors sit at stops 0, 0.25, 0.5, 0.75 and 1, and CLAMP paints any text past
        // that width in the last color.
        Shader mShader=new LinearGradient(0,0,tipView.getPaint().measureText("给操场点颜色看看~"),0, mGradientColor,new float[]{0,0.25f,0.5f,0.75f,1,}
                ,Shader.TileMode.CLAMP);
        tipView.getPaint().setShader(mShader);

        colorPicker = (ColorPicker) rootView.findViewById(R.id.color_picker_view_color_picker);
        colorPicker.setOnColorSelectedListener(this);
        notVipMask = (ImageView) rootView.findViewById(R.id.color_picker_not_vip_mask);
        maskText = (ImageView) rootView.findViewById(R.id.color_picker_mask_text);
        button = (Button) rootView.findViewById(R.id.color_picker_view_btn);
        button.setOnClickListener(new ColorPickerButtonClickListener(this));
        // VIP status is read only once, here. A later change of status leaves the overlay as it
        // is.
        if (UserManager.getInstance().isVip()) {
            setMaskVisibility(GONE);
        } else {
            setMaskVisibility(VISIBLE);
        }

    }

    /**
     * The mask image, its text and the button always share one visibility.
     */
    private void setMaskVisibility(int visibility) {
        notVipMask.setVisibility(visibility);
        maskText.setVisibility(visibility);
        button.setVisibility(visibility);
    }

    public void setListener(ColorPickerViewListener listener) {
        this.listener = listener;
    }

    public void selectColor(String color) {
        colorPicker.selectColor(color);
    }

    @Override
    public void onColorSelected(String color) {
        if (listener != null) {
            listener.onColorPicked(color);
        }
    }

}
