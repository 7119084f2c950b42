/*
 * Bottom-anchored dialog that lets the user pick an index from a two-item wheel and reports it to
 * a listener when the OK button is pressed. The constructor fills the items and builds the views,
 * so setGender can be called right after construction to preselect. Wheel change events update
 * selectedIndex only while no scroll is in progress; a finished scroll reads the wheel's current
 * item instead. Each selection change rebuilds and reinstalls the wheel's view adapter, and OK
 * passes selectedIndex to the listener before dismissing.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.a.c;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

public class GenderSelectDialog extends Dialog {


    public interface OnGenderChangedListener {
        void onGenderChanged(int index);
    }

    TextView okButton;
    Context context;
    AbstractWheel genderWheel;
    int currentIndex = 0;
    /**
     * Index handed to the listener on OK; it starts at 0, so an untouched dialog reports "女"
     * unless setGender was called.
     */
    int selectedIndex;
    List<String> genderItems = new ArrayList<>();
    /**
     * While true, wheel change events are skipped, and selectedIndex is taken from
     * wheel.getCurrentItem() when onScrollingFinished clears it.
     */
    boolean isScrolling = false;
    private OnGenderChangedListener listener;

    public GenderSelectDialog(Context context, OnGenderChangedListener changedListener) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        this.listener = changedListener;
        // Position in this list is the index the listener receives: 0 is "女", 1 is "男".
        genderItems.add("女");
        genderItems.add("男");
        // Must run before initViews, because initViews calls setContentView and Android rejects
        // window feature requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Sets both fields so OK reports the given index even if the wheel is never moved; for
     * example, setGender(1) shows "男" and a later OK reports 1.
     */
    public void setGender(int index) {
        currentIndex = index;
        selectedIndex = index;
        genderWheel.setCurrentItem(currentIndex);
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.gender_dialog, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        // Pins the dialog to the bottom of the screen, full width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okButton = (TextView) findViewById(R.id.btn_gender_ok);
        genderWheel = (AbstractWheel) findViewById(R.id.gender_wheel);
        c timeAdapter = new c(context, genderWheel, genderItems, R.layout.text_wheel_item, R.id.wheel_text, Gravity.CENTER);
        timeAdapter.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        genderWheel.setViewAdapter(timeAdapter);
        genderWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Changes fired during a drag are skipped; the final position is read once in
                // onScrollingFinished.
                if (!isScrolling) {
                    selectedIndex = newValue;
                    updateWheelAdapter();
                }
            }
        });
        genderWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isScrolling = true;

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isScrolling = false;
                selectedIndex = wheel.getCurrentItem();
                updateWheelAdapter();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGenderChanged(selectedIndex);
                }
                dismiss();
            }
        });
    }

    /**
     * Called after every change to selectedIndex; builds a new c with the same arguments used in
     * initViews and installs it in place of the previous one.
     */
    private void updateWheelAdapter() {
        c timeAdapter = new c(context, genderWheel, genderItems, R.layout.text_wheel_item, R.id.wheel_text, Gravity.CENTER);
        timeAdapter.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        genderWheel.setViewAdapter(timeAdapter);
    }
}
