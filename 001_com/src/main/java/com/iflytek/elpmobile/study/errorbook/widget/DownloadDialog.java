/*
 * Shows an untitled dialog from the error-book download layout, with three tappable rows that each
 * toggle an include flag, plus a left and a right button. Each row click flips one boolean and
 * swaps the checkmark image in that row. Callers read the three flags through the getters. Both
 * buttons dismiss the dialog before they run their command, and the flags keep their values after
 * dismissal.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;

public class DownloadDialog extends Dialog implements View.OnClickListener{

    private TextView contentText;
    private TextView detailText;
    private Button leftButton;
    private Button rightButton;

    /**
     * The flags start true. onClick decides each toggle from the row image's enabled state, not
     * from the flag, so each image must start enabled for the flag and the image to stay in step.
     */
    private boolean answerChecked=true;
    private boolean parseChecked=true;
    private boolean modifyChecked=true;

    public DownloadDialog(Context context){
        super(context,R.style.AlertDlgStyle);

        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_error_book_download,null);

        this.setContentView(view);

        contentText = (TextView) view.findViewById(R.id.content);
        detailText = (TextView) view.findViewById(R.id.detail);
        leftButton = (Button) view.findViewById(R.id.dialog_left);
        rightButton = (Button) view.findViewById(R.id.dialog_right);
        view.findViewById(R.id.ll_answer_check).setOnClickListener(this);
        view.findViewById(R.id.ll_parse_check).setOnClickListener(this);
        view.findViewById(R.id.ll_modify_check).setOnClickListener(this);
    }

    /**
     * A click dismisses the dialog first and then runs the command if there is one, so a null
     * command just closes the dialog. Calling this again replaces the earlier listener.
     */
    public void setLeftClickListener(final MessageBox.Command command){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(command!=null){
                    command.commandHandler();
                }
            }
        });
    }

    /**
     * Same order as the left button: dismiss, then the optional command.
     */
    public void setRightClickListener(final MessageBox.Command command){
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(command!=null){
                    command.commandHandler();
                }
            }
        });
    }

    /**
     * The lookup goes through the dialog and relies on the content view set in the constructor.
     */
    public void setContentBackground(int resId){
        findViewById(R.id.dialog_content).setBackgroundResource(resId);
    }

    public boolean isAnswerChecked() {
        return answerChecked;
    }

    public boolean isParseChecked() {
        return parseChecked;
    }

    public boolean isModifyChecked() {
        return modifyChecked;
    }
    public void setDetailText(String text) {
        detailText.setText(text);
    }

    /**
     * The three rows toggle independently and share one pattern. An enabled image becomes the
     * empty box and its flag is set false. A disabled image becomes the checkmark and its flag is
     * set true. For example, two taps on the answer row leave answerChecked true again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_answer_check){
            // The clicked row must contain a child tagged checked_state for this lookup to find
            // the image.
            ImageView checkedState = (ImageView)v.findViewWithTag("checked_state");
            if(checkedState.isEnabled()){
                answerChecked=false;
                checkedState.setImageResource(R.drawable.bg_checkbox);
                checkedState.setEnabled(false);
            }else{
                answerChecked=true;
                checkedState.setImageResource(R.drawable.icon_checked_errorbook);
                checkedState.setEnabled(true);
            }

        }else if(id == R.id.ll_parse_check){
            ImageView checkedState = (ImageView)v.findViewWithTag("checked_state");
            if(checkedState.isEnabled()){
                parseChecked=false;
                checkedState.setImageResource(R.drawable.bg_checkbox);
                checkedState.setEnabled(false);
            }else{
                parseChecked=true;
                checkedState.setImageResource(R.drawable.icon_checked_errorbook);
                checkedState.setEnabled(true);
            }

        }else if(id == R.id.ll_modify_check){
            ImageView checkedState = (ImageView)v.findViewWithTag("checked_state");
            if(checkedState.isEnabled()){
                modifyChecked=false;
                checkedState.setImageResource(R.drawable.bg_checkbox);
                checkedState.setEnabled(false);
            }else{
                modifyChecked=true;
                checkedState.setImageResource(R.drawable.icon_checked_errorbook);
                checkedState.setEnabled(true);
            }
        }
    }
}
