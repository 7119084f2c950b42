/*
 * Shows a dialog with a number picker for choosing how many questions of one type to add, built
 * through the `newInstance` factories that pack every option into the fragment arguments.
 * `initData` reads those arguments back, and `initView` uses the resulting count and labels to
 * fill the picker, choose the title and pick the starting item. `initEvent` wires the cancel and
 * ensure buttons, which close the dialog and then notify an optional listener. After the dialog
 * closes, the caller can read either the chosen label or the picker position.
 */
package com.iflytek.icola.lib_base.ui.fragment.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;

/**
 * Describe : 弹窗 添加题目类型  选择题 判断 填空 简答
 */

public class AddQuestionTypeFragment extends BaseDialogFragment {

    /**
     * Bundle keys are written by the seven-argument `newInstance` and read by `initData`, so
     * renaming one side alone silently drops that argument.
     */
    private static final String ADD_TYPE = "type";
    private static final String ADD_COUNT = "count";

    private static final String ADD_FONT_SIZE = "font_size";
    private static final String ADD_TITLE = "title";
    private static final String ADD_SUB_TITLE = "subtitle";
    private static final String ADD_CONTENT = "content";

    private static final String ADD_DEFAULT = "add_default";


    /**
     * Kind of dialog: 1, 2, 3 and 4 each set a fixed title, and 6 uses the caller's title plus a
     * live subtitle; any other value leaves the title as the layout has it.
     */
    private int type;
    private int count;

    /**
     * 1-based picker position shown first; `initView` replaces anything outside 1..count with the
     * middle item.
     */
    private int default_value_select;
    private int fontSize;
    private TextView tv_title;
    private TextView tv_subtitle;
    private String title;
    private String subTitle;
    private String[] strings;


    public AddQuestionTypeFragment() {
        // Required empty public constructor
    }

    /**
     * @param AddType   【1,3,2,4】选择题、判断题、填空题、简答题  6，自定义简答
     */
    public static AddQuestionTypeFragment newInstance(int AddType) {
        // Index 0 is out of range, so this dialog starts on the middle item, which is 10 for the
        // 20 items passed here.
        return newInstance(AddType, 20, null, null, 0);
    }
    public static AddQuestionTypeFragment newInstance(int AddType, int count, int index) {
        return newInstance(AddType, count, null, null, 0, null, index);
    }

    public static AddQuestionTypeFragment newInstance(int AddType, int count, String title, String subTitle,int fontSize) {
        return newInstance(AddType, count, title, subTitle, fontSize, null,0);
    }

    /**
     * Core factory the other three delegate to; a non-null content array later replaces count with
     * its own length in `initData`.
     */
    public static AddQuestionTypeFragment newInstance(int AddType, int count, String title, String subTitle,int fontSize, String[] content, int index) {
        Bundle args = new Bundle();
        args.putInt(ADD_TYPE, AddType);
        args.putInt(ADD_COUNT, count);
        args.putInt(ADD_FONT_SIZE, fontSize);
        args.putInt(ADD_DEFAULT, index);
        args.putString(ADD_TITLE, title);
        args.putString(ADD_SUB_TITLE, subTitle);
        args.putStringArray(ADD_CONTENT, content);
        AddQuestionTypeFragment fragment = new AddQuestionTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.tea_fragment_add_type;
    }

    @Override
    public void initData() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(ADD_TYPE);
            count = arguments.getInt(ADD_COUNT);
            fontSize = arguments.getInt(ADD_FONT_SIZE);
            // The -1 fallback applies only when the key is absent, and the seven-argument factory
            // always writes it.
            default_value_select = arguments.getInt(ADD_DEFAULT, -1);
            title = arguments.getString(ADD_TITLE);
            subTitle = arguments.getString(ADD_SUB_TITLE);
            strings = arguments.getStringArray(ADD_CONTENT);

            // Caller labels take precedence over count; with no labels, a count of 0 falls back to
            // 20 items.
            if (null != strings) {
                count = strings.length;
            }else if (count == 0) {
                count = 20;
            }

        }
    }


    private NumberPickerView np_number;

    @Override
    public void initView() {

        np_number = $(R.id.np_number);
        tv_title = $(R.id.tv_title);
        tv_subtitle = $(R.id.subtitle);

        // Without caller labels, builds "1".."count", so each label equals its picker position.
        if (null == strings) {
            strings = new String[count];
            for (int i = 0; i < count; i++) {
                strings[i] = String.valueOf(i + 1);
            }
        }
        np_number.setDisplayedValues(strings);
        // Picker values are 1-based: value v displays strings[v - 1], which is why every lookup
        // below subtracts one.
        np_number.setMinValue(1);
        np_number.setMaxValue(count);

        //未传入有效的默认值时选中中间项
        if (default_value_select <= 0 || default_value_select > count) {
            // Example: 20 items gives 20 / 2 = 10, and 1 item gives max(1, 0) = 1, so the result
            // stays within 1..count.
            default_value_select = Math.max(1, strings.length / 2);
        }
        if (type == 1) {
            tv_title.setText("添加选择题");
            np_number.setValue(default_value_select);
        } else if (type == 3) {
            tv_title.setText("添加判断题");
            np_number.setValue(default_value_select);
        } else if (type == 2) {
            tv_title.setText("添加填空题");
            np_number.setValue(default_value_select);
        } else if (type == 4) {
            tv_title.setText("添加简答题");
            // The short-answer type ignores any requested default and always starts on the first
            // item.
            default_value_select = 1;
            np_number.setValue(default_value_select);
        } else if (type == 6) {
            tv_title.setText(title);
            // `subTitle` is a format pattern that receives the currently selected label, for
            // example "%s" becomes "5" at position 5.
            tv_subtitle.setText(String.format(subTitle,strings[default_value_select - 1]));
            tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
            tv_subtitle.setTextColor(getResources().getColor(R.color.color_ffad10));

            // Margins apply only when the parent supplies `LinearLayout` params; otherwise the
            // cast throws, the exception is swallowed and the layout's margins stay.
            try {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_subtitle.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_20),(int) getResources().getDimension(R.dimen.dimen_20),(int) getResources().getDimension(R.dimen.dimen_20),(int) getResources().getDimension(R.dimen.dimen_20));
                tv_subtitle.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }


            // Re-formats the subtitle on every scroll, using the same 1-based index so that the
            // text matches the visible item.
            np_number.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    tv_subtitle.setText(String.format(subTitle,strings[newVal-1]));
                }
            });
            np_number.setValue(default_value_select);
        }
    }

    private DialogButtonClickListener mDialogButtonClickListener;

    /**
     * 点击事件回调
     */
    public interface DialogButtonClickListener {
        void onClickCancel();

        void onClickEnsure();
    }

    public void setDialogButtonClickListener(DialogButtonClickListener listener) {
        mDialogButtonClickListener = listener;
    }


    @Override
    public void initEvent() {
        // Each button hides the dialog first and then calls the listener, which may be absent.
        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                if (null != mDialogButtonClickListener) {
                    mDialogButtonClickListener.onClickCancel();
                }
            }
        });

        $(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                if (null != mDialogButtonClickListener) {
                    mDialogButtonClickListener.onClickEnsure();
                }
            }
        });
    }

    /**
     * 获取当前选中的值（可以修改）
     */
    public int getSelectValue() {
       // Parses the label under the picker as an int, so labels must be numeric text; for example,
       // "7" returns 7.
       return Integer.parseInt(np_number.getContentByCurrValue());
    }

    /**
     * 获取当前滚轴控件位置
     */
    public int getCurrentValue()  {
        // Returns the 1-based position rather than the label; with the default labels both getters
        // return the same number.
        return np_number.getValue();
    }
}
