/*
 * Shows one or two buttons in a bottom bar. Each show call first records the requested ButtonType
 * values, then makes the bar visible and passes the layout the matching labels and types.
 * hasCommitButton answers from that record, and the listener given to the constructor is installed
 * on the layout once.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;

import java.util.ArrayList;

public class BottomButtonHelp {

    /**
     * Each ordinal indexes buttonLabels, so adding or reordering constants needs the same change
     * there. next (2) and getnew (7) share the label 下一题 and differ only by the type passed on.
     */
    public enum ButtonType
    {
        confirm,     //确定答案
        handup,      //举手提问
        next,        //下一题
        commit,      //提交
        selfevaluate,//确认自评
        overcome,    //努力克服
        showreport,  //查看作文报告
        getnew       //下一题
    }

    private final String[] buttonLabels = new String[] { "确认答案", "举手提问", "下一题",
            "提交", "确认自评", "努力克服", "查看作文报告", "下一题" };

    /**
     * Cleared and refilled before the null check, so it reflects the last request even when no
     * layout is attached.
     */
    private ArrayList<ButtonType> selectedTypes = new ArrayList<ButtonType>();
    private BottomButtonLayout buttonLayout;

    /**
     * ll must not be null, since it is used here without a check.
     */
    public BottomButtonHelp(Context context, BottomButtonLayout ll, BottomButtonLayout.ButtonActionListener buttonListener){
        this.buttonLayout = ll;
        buttonLayout.setButtonListener(buttonListener);
    }

    public void showSingleButton(ButtonType type){
        selectedTypes.clear();
        selectedTypes.add(type);
        if (buttonLayout != null)
        {
            showLayout();
            buttonLayout.showSingleButton(buttonLabels[type.ordinal()], type);
        }
    }

    public void showTwoButtons(ButtonType type1, ButtonType type2){
        selectedTypes.clear();
        selectedTypes.add(type1);
        selectedTypes.add(type2);
        if (buttonLayout != null)
        {
            showLayout();
            buttonLayout.showDualButtons(buttonLabels[type1.ordinal()], buttonLabels[type2.ordinal()], type1, type2);
        }
    }

    /**
     * The two flags go through unchanged, left then right.
     */
    public void showTwoButtonsWithState(ButtonType type1, ButtonType type2, Boolean leftButtonEnable, Boolean rightButtonEnable){
        selectedTypes.clear();
        selectedTypes.add(type1);
        selectedTypes.add(type2);
        if (buttonLayout != null)
        {
            showLayout();
            buttonLayout.showDualButtonsWithState(buttonLabels[type1.ordinal()], buttonLabels[type2.ordinal()], type1, type2, leftButtonEnable, rightButtonEnable);
        }
    }

    /**
     * 是否包含提交
     */
    public boolean hasCommitButton(){
        if (selectedTypes != null)
        {
            for (ButtonType type: selectedTypes){
                // True if any recorded type is commit, for example after showTwoButtons(handup,
                // commit).
                if (type == ButtonType.commit)
                    return true;
            }
        }
        return false;
    }

    public void showLayout()
    {
        if (buttonLayout != null)
        {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 隐藏底部按钮
     */
    public void hideLayout()
    {
        if (buttonLayout != null)
        {
            buttonLayout.setVisibility(View.GONE);
        }
    }

}
