/*
 * Bottom-anchored dialog that lets the user pick one of three achievement types and remembers the
 * text of the picked label. The constructor builds the window and wires the listeners. onClick
 * stores the tapped label and dismisses the dialog, and callers read the result through
 * getSelectTxt.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class AchievementTypeDialog extends Dialog implements View.OnClickListener {

    private TextView mTxtExam;
    private TextView mTxtAward;
    private TextView mTxtNotes;
    private String mSelectTxt;

    public AchievementTypeDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_achievement_type);

        // 从底部弹出,宽度充满屏幕
        Window win = getWindow();
        win.setWindowAnimations(R.style.BottomPopAnimation);
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.txt_cancel).setOnClickListener(this);

        mTxtExam = (TextView) findViewById(R.id.txt_exam);
        mTxtAward = (TextView) findViewById(R.id.txt_medal);
        mTxtNotes = (TextView) findViewById(R.id.txt_note);
        mTxtExam.setOnClickListener(this);
        mTxtAward.setOnClickListener(this);
        mTxtNotes.setOnClickListener(this);

        // The selection defaults to the exam label, so getSelectTxt returns a value even if
        // nothing is tapped.
        mSelectTxt = mTxtExam.getText().toString();

    }

    public String getSelectTxt() {
        return mSelectTxt;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button matches none of these ids, so it dismisses without changing the
        // selection. The selection also persists across later showings of the same dialog.
        if (R.id.txt_exam == id) {
            mSelectTxt = mTxtExam.getText().toString();
        } else if (R.id.txt_medal == id) {
            mSelectTxt = mTxtAward.getText().toString();
        } else if (R.id.txt_note == id) {
            mSelectTxt = mTxtNotes.getText().toString();
        }
        dismiss();
    }
}
