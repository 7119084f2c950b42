/*
 * Shows a dialog without a title that holds two check boxes and two buttons, and reports the box
 * states to a listener. show creates a new dialog, attaches the listener and displays it. The
 * constructor inflates the layout, looks up the four views and wires the left button to dismiss,
 * and each box to switch its text colour when toggled. setListener wires the right button, which
 * passes both checked states to the listener and then dismisses. setListener has to run after
 * construction because it uses the right button that the constructor looks up.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.elpmobile.R;

public class FeedbackDialogs {

    /**
     * Every call builds and shows a separate dialog, and the class lock only serialises these
     * steps between threads.
     */
    public synchronized static void show(Context context, FeedbackListener listener) {
        FeedbackDialog dialog = new FeedbackDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * onResult has an empty body, so a subclass that does not override it ignores the result.
     */
    public static abstract class FeedbackListener {
        public void onResult(boolean examination, boolean answerParse) {
            //only stub
        }
    }

    protected static class FeedbackDialog extends Dialog {

        private Button leftButton;
        private Button rightButton;
        private CheckBox examinationBox;
        private CheckBox answerParseBox;

        protected FeedbackDialog(@NonNull Context context) {
            // Android requires the no-title feature to be requested before setContentView adds
            // content.
            super(context, R.style.AlertDlgStyle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.study_self_feedback_dialog, null);
            setContentView(view);
            leftButton = (Button) findViewById(R.id.dialog_left);
            rightButton = (Button) findViewById(R.id.dialog_right);
            examinationBox = (CheckBox) findViewById(R.id.check_box_examination);
            answerParseBox = (CheckBox) findViewById(R.id.check_box_answer_parse);
            bindListeners();
        }

        private void bindListeners() {
            // The left button closes the dialog without calling the listener.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            examinationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The dark colour marks a checked box and the grey one an unchecked box. Until
                    // the first toggle, the colour comes from the layout.
                    if (isChecked) {
                        examinationBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        examinationBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });
            answerParseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        answerParseBox.setTextColor(Color.parseColor("#262729"));
                    } else {
                        answerParseBox.setTextColor(Color.parseColor("#a5a9af"));
                    }
                }
            });
        }

        public void setListener(final FeedbackListener listener) {
            // The states are read at the moment of the tap, before dismiss runs. With a null
            // listener the button only closes the dialog.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResult(examinationBox.isChecked(), answerParseBox.isChecked());
                    }
                    dismiss();
                }
            });
        }
    }
}
