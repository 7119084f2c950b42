/*
 * Bottom bar for the answer-sheet camera: a toggle switches between manual and automatic scan
 * modes, and the main button acts according to the current mode. In manual mode a click asks the
 * ScanActionListener to capture. In automatic mode clicks alternate between a paused state, which
 * disables the toggle, and a running state, which re-enables it after a delay. scanMode and
 * scanPaused are shared by the click handler, the toggle callback and reset, and each mode change
 * or click is passed to the listener when one is set.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.pocket.R;

public class CameraBottomBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener{

    ToggleButton modelSwitch;
    Button mainButton;
    TextView modelText;

    /**
     * True between a click that calls onPauseScan and the next click; the delayed runnable reads
     * it to decide whether the toggle may come back.
     */
    boolean scanPaused = false;

    ScanModel scanMode;
    Context context;
    private ScanActionListener listener;

    public CameraBottomBar(Context context, ScanActionListener listener) {
        super(context);
        this.context = context;
        this.scanMode = ScanModel.MANUAL;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.answersheet_takepic_bottom, this);
        mainButton = (Button) findViewById(R.id.main_btn);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainButtonClick();
            }
        });
        modelText = (TextView)findViewById(R.id.model_txt);
        modelSwitch = (ToggleButton)findViewById(R.id.model_switch_button);

        // The constructor has just set scanMode to MANUAL, so on first build this takes the manual
        // drawable.
        if(isAutomatic()) {
            mainButton.setBackgroundResource(R.drawable.input_ic_camera_play_nor);
        }
        else {
            mainButton.setBackgroundResource(R.drawable.ic_photo_selector);
        }

        this.modelSwitch.setOnCheckedChangeListener(this);
        // The listener is attached first so that a change of state reaches onCheckedChanged;
        // CompoundButton only notifies on an actual change, so a toggle that is already unchecked
        // fires no callback here.
        this.modelSwitch.setChecked(false);
    }

    /**
     * Clears the pause flag; the button, toggle and label are restored only in automatic mode,
     * because the click handler only disables them in that mode.
     */
    public void reset() {
        this.scanPaused = false;
        if(this.scanMode == ScanModel.AUTOMATIC) {
            mainButton.setBackgroundResource(R.drawable.input_ic_camera_play_nor);
            modelSwitch.setEnabled(true);
            modelText.setTextColor(Color.WHITE);
        }
    }

    public void setSwitchEnabled(boolean b) {
        modelSwitch.setEnabled(b);
    }

    public boolean isAutomatic() {
        return this.scanMode == ScanModel.AUTOMATIC;
    }

    void onMainButtonClick() {
        if(this.scanMode == ScanModel.MANUAL) {
            if(listener != null) {
                listener.onCapture();
            }
        }
        else {
            if(scanPaused) {
                scanPaused = false;
                if(listener != null) {
                    listener.onSuspend();
                }
                mainButton.setBackgroundResource(R.drawable.input_ic_camera_play_nor);
                // Handler() binds to the looper of the calling thread, here the UI thread handling
                // the click. The toggle returns only if no new pause happened meanwhile: resume at
                // 0 ms and pause again at 1000 ms, and the runnable at 2000 ms sees scanPaused
                // true and leaves the toggle disabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!scanPaused) {
                            modelSwitch.setEnabled(true);
                            modelText.setTextColor(Color.WHITE);
                        }
                    }
                }, 2000);
            }
            else {
                scanPaused = true;
                if(listener != null) {
                    listener.onPauseScan();
                }
                mainButton.setBackgroundResource(R.drawable.input_ic_camera_suspend_nor);
                modelSwitch.setEnabled(false);
                modelText.setTextColor(Color.parseColor("#9a9c9f"));
            }
        }
    }

    public static interface ScanActionListener {
        void onModeChanged(ScanModel scanMode);
        void onCapture();
        void onSuspend();
        void onPauseScan();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked == false) {
            this.scanMode = ScanModel.MANUAL;
            mainButton.setBackgroundResource(R.drawable.ic_photo_selector);
            modelText.setText(context.getString(R.string.model_auto));
        }
        else {
            this.scanMode = ScanModel.AUTOMATIC;
            // Entering automatic mode clears the pause flag, so the next main-button click takes
            // the pause branch.
            this.scanPaused = false;
            mainButton.setBackgroundResource(R.drawable.input_ic_camera_play_nor);
            modelText.setText(context.getString(R.string.model_auto));
        }

        if(this.listener != null) {
            listener.onModeChanged(scanMode);
        }
    }

}
