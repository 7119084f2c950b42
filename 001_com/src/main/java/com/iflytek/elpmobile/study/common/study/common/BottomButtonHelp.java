/*
 * Maps button types to labels and drives a BottomButtonLayout with one or two buttons. It tracks
 * which types are shown so callers can swap one or ask whether commit is present. Each show call
 * replaces the tracked list, and layout calls are skipped when the layout is null, except in
 * setButtonsEnabled.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;

import java.util.ArrayList;

public class BottomButtonHelp {

	public enum ButtonType
	{
		confirm,		// 确定答案
		handup,			// 举手提问
		next,			// 下一题
		commit,			// 提交
		selfevaluate,	// 自评
		overcome,   	// 努力克服
		showreport,    // 查看报告
		getnew,			//下一题
		showparse,		//查看解析
		closeparse		//收起解析
	}

	private ArrayList<ButtonType> selectedButtons = new ArrayList<ButtonType>();
	private BottomButtonLayout buttonLayout;
	
	/**
	 * Indexed by ButtonType ordinal, so order and count must match the enum. For example,
	 * showparse has ordinal 8 and maps to "查看解析". An enum constant with no label makes the lookup
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private final String[] labels = 
	{
		"确认答案",
		"举手提问",
		"下一题",
		"提交",
		"确认自评",
		"努力克服",
		"查看作文报告",
		"下一题",
		"查看解析",
		"收起"
	};
	
	public BottomButtonHelp(Context context, BottomButtonLayout buttonLayout, BottomButtonLayout.ButtonListener buttonListener) {
		super();
		this.buttonLayout = buttonLayout;
		// The listener is attached once here; later show calls reuse it.
		this.buttonLayout.setButtonListener(buttonListener);
	}
		
	public void showButton(ButtonType type) 
	{
		selectedButtons.clear();
		selectedButtons.add(type);
		if(buttonLayout != null)
		{
			showButtonLayout();
			buttonLayout.setBottomButton(labels[type.ordinal()], type);
		}
	}
	
	public void showButtons(ButtonType left, ButtonType right) 
	{
		selectedButtons.clear();
		selectedButtons.add(left);
		selectedButtons.add(right);
		if(buttonLayout != null)
		{
			showButtonLayout();
			buttonLayout.setLeftRightButtons(labels[left.ordinal()], labels[right.ordinal()], left, right);
		}
	}
	
	/**
	 * The Boolean states are unboxed, so passing null for either throws NullPointerException.
	 */
	public void showButtonsWithState(ButtonType left, ButtonType right, Boolean stateLeft, Boolean stateRight){
		selectedButtons.clear();
		selectedButtons.add(left);
		selectedButtons.add(right);
		if(buttonLayout != null)
		{
			showButtonLayout();
			buttonLayout.setLeftRightButtonsState(labels[left.ordinal()], labels[right.ordinal()], left, right, stateLeft.booleanValue(), stateRight.booleanValue());
		}
	}
	
	public void replaceButton(ButtonType oldType, ButtonType newType)
	{
		// Does nothing if oldType isn't shown. The new type is appended to the end, so list order
		// doesn't follow on-screen position.
		if(selectedButtons.contains(oldType))
		{
			selectedButtons.remove(oldType);
			selectedButtons.add(newType);
			
			if(buttonLayout != null)
			{
				buttonLayout.replaceButton(oldType, newType, labels[newType.ordinal()]);
			}
		}
	}
	
	public boolean hasCommitButton()
	{	
		if(selectedButtons != null)
		{
			for(ButtonType type : selectedButtons)
			{
				if (type == ButtonType.commit)
				{
					return true;
				}
			}
		}
		return false;
	}

	public void setButtonsEnabled(boolean left, boolean right) {
		// Has no null check, so it requires a non-null layout.
		buttonLayout.setButtonEnabled(left, right);
	}
	public void showButtonLayout(){
		if(buttonLayout != null)
		{
			buttonLayout.setVisibility(View.VISIBLE);
		}
	}
	public void hideButtonLayout(){
		if(buttonLayout != null)
		{
			buttonLayout.setVisibility(View.GONE);
		}
	
	}

}
