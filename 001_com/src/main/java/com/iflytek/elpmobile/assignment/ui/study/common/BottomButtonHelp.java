/*
 * Shows one or two buttons in a BottomButtonLayout and records which ButtonType values are
 * currently displayed. Each set call clears that record, adds the new types, makes the layout
 * visible, and passes the matching labels to the layout. The labels are looked up in buttonTexts
 * by enum ordinal. containsCommit then reports whether commit is among the shown types.
 */
package com.iflytek.elpmobile.assignment.ui.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.assignment.ui.study.view.BottomButtonLayout;

import java.util.ArrayList;

public class BottomButtonHelp {

    /**
     * Each constant's ordinal indexes buttonTexts, so adding or reordering constants needs the
     * same change in that array.
     */
    public enum ButtonType {
        confirm,
        handup,
        next,
        commit,
        selfevaluate,
        overcome,
        showreport,
        getnew
    }

    /**
     * Eight labels in enum order; the getnew entry repeats the label used for next.
     */
    private final String[] buttonTexts = {"确认答案", "举手提问", "下一题", "提交作业",
                                            "确认自评", "努力克服", "查看作文报告", "下一题" };

    /**
     * Updated even when layout is null, so containsCommit still reflects the last request.
     */
    private ArrayList<ButtonType> selectedTypes = new ArrayList<ButtonType>();

    private BottomButtonLayout layout;

    public BottomButtonHelp(Context context, BottomButtonLayout layout,
                            BottomButtonLayout.BottomButtonListener listener) {
        this.layout = layout;
        // The listener is attached once here; the set methods only change what is shown.
        this.layout.setButtonListener(listener);
    }

    public void setButton(ButtonType button) {
        selectedTypes.clear();
        selectedTypes.add(button);
        if (layout != null) {
            showLayout();
            layout.showSingleButton(buttonTexts[button.ordinal()], button);
        }
    }

    public void setButtons(ButtonType button1, ButtonType button2) {
        selectedTypes.clear();
        selectedTypes.add(button1);
        selectedTypes.add(button2);
        if (layout != null) {
            showLayout();
            layout.showDualButtons(buttonTexts[button1.ordinal()], buttonTexts[button2.ordinal()],
                    button1, button2);
        }
    }

    /**
     * The two flags go straight to showDualButtonsWithState together with the labels and types.
     */
    public void setButtonsWithFlags(ButtonType button1, ButtonType button2, Boolean flag1,
                                    Boolean flag2) {
        selectedTypes.clear();
        selectedTypes.add(button1);
        selectedTypes.add(button2);
        if (layout != null) {
            showLayout();
            layout.showDualButtonsWithState(buttonTexts[button1.ordinal()],
                    buttonTexts[button2.ordinal()], button1, button2, flag1, flag2);
        }
    }

    public boolean containsCommit() {
        // 是否提交作业
        if (selectedTypes != null) {
            for (ButtonType type : selectedTypes) {
                if (type == ButtonType.commit) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showLayout() {
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLayout() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

}
