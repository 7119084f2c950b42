/*
 * Lays out one English word as a row of single-letter TextViews inside a FlowLayout, where each
 * '_' is a blank the student fills from an on-screen keyboard. setWords builds the letters,
 * padding or cutting them to the length of the correct answer. inputChar then writes each typed
 * key into the leftmost blank and, once no blank remains, reports the comparison with the answer
 * through WordViewListener. Tapping a filled blank first notifies the listener and then turns it
 * back into '_'. chars and textViews stay index-aligned, and setCorrectValues must run before
 * setWords for the padding to use the answer.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;
import com.iflytek.app_student.modules.speech_homework.model.SelectKeyModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：每个英语单词小方块
 */
public class WordView extends FlowLayout {

    /**
     * textColor, textSize and padding are defaults that the Stu_WordView XML attributes can
     * replace; blankColor has no attribute.
     */
    private int textColor = Color.parseColor("#333333");            //文字颜色
    private int blankColor = Color.parseColor("#DBE5F2");           //空格颜色
    private int textSize = getResources().getDimensionPixelSize(R.dimen.font_36);   //文字大小
    private int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_12); //文字之间的间距

    /**
     * One TextView per entry of chars, in the same order, so index i in either list means the same
     * letter slot.
     */
    private List<TextView> textViews = new ArrayList<>();
    private String correctValues;   //正确答案
    private char[] chars;

    private Context context;
    private List<Integer> blankIndexes = new ArrayList<>();
    private static final char placeholder = '_';
    private SelectKeyModel selectedKey;
    /**
     * Keys accepted by inputChar, each tagged with the slot it filled; they are handed to the
     * listener on taps and emptied only by clearSelectedKeys.
     */
    private List<SelectKeyModel> selectedKeys = new ArrayList<>();
    private WordViewListener listener;
    private List<KeyBoarModel> keyboardModels;

    public WordView(Context context) {
        this(context, null);
    }

    public WordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // context is stored first because setWords, which may run below, creates its TextViews
        // with it.
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Stu_WordView);
        textColor = a.getColor(R.styleable.Stu_WordView_stu_textColor, textColor);
        textSize = a.getDimensionPixelSize(R.styleable.Stu_WordView_stu_textSize, textSize);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.Stu_WordView_stu_maxWidth, mMaxWidth);
        padding = a.getDimensionPixelSize(R.styleable.Stu_WordView_stu_padding, padding);
        // correctValues is read before initValues so that setWords, called just after, can already
        // pad the initial word to the answer length.
        correctValues = a.getString(R.styleable.Stu_WordView_stu_correctValues);
        String defaultValues = a.getString(R.styleable.Stu_WordView_stu_initValues);
        if (!TextUtils.isEmpty(defaultValues)) {
            setWords(defaultValues);
        }
        a.recycle();
    }


    /**
     * 初始化单词
     */
    public void setWords(String words) {
        // Null or empty input leaves the current letters and state untouched.
        if (TextUtils.isEmpty(words)) return;
        blankIndexes.clear();
        textViews.clear();
        removeAllViews();
        //设置文字和空格，并存储空格的顺序
        words = padWithPlaceholders(words);
        chars = words.toCharArray();
        for (int i = 0, size = words.length(); i < size; i++) {
            final char c = words.charAt(i);
            final TextView item = new TextView(context);
            item.setText(String.valueOf(c));
            // Every letter starts in blankColor, fixed letters as well as blanks; only inputChar
            // switches a slot to textColor.
            item.setTextColor(blankColor);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setPadding(padding, 0, padding, 0);
            // Only blanks get a click listener, so the captured c is always '_' and finalI is the
            // slot's index in chars.
            if (c == '_') {
                blankIndexes.add(i);
                final int finalI = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener runs before the slot is cleared, so it still sees the
                            // typed letter in the TextView and the current selectedKeys.
                            listener.onCharClicked(((TextView) v), finalI, c, selectedKeys, keyboardModels);
                        }
                        // Clearing restores '_' in both chars and the TextView; tapping a blank
                        // that is still empty changes nothing.
                        if (chars[finalI] != placeholder) {
                            chars[finalI] = placeholder;
                            textViews.get(finalI).setText(String.valueOf(placeholder));
                            textViews.get(finalI).setTextColor(blankColor);
                        }
                    }
                });
            }
            addView(item, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textViews.add(item);
        }
    }

    /**
     * Makes values exactly as long as correctValues when an answer is set: with answer "apple",
     * "ap" becomes "ap___" and "applesauce" becomes "apple". Without an answer the string is
     * returned as is.
     */
    private String padWithPlaceholders(String values) {
        if (!TextUtils.isEmpty(correctValues)) {
            int initSize = values.length();
            int correctSize = correctValues.length();
            if (initSize < correctSize) {
                for (int i = 0; i < correctSize - initSize; i++) {
                    values += "_";
                }
            } else if (initSize > correctSize) {
                values = values.substring(0, correctSize);
            }
        }
        return values;
    }

    /**
     * 设置正确的答案
     */
    public void setCorrectValues(String correctValues) {
        if (!TextUtils.isEmpty(correctValues)) {
            this.correctValues = correctValues;
        }
    }


    /**
     * Writes c into the leftmost '_' of chars, records that index on selectKeyModel and keeps the
     * model in selectedKeys; with chars "a_p_e" and c = 'p', slot 1 is filled, giving "app_e".
     * Returns true when a slot was filled, or false after onFullInputError when no blank was left.
     * setWords must have run first.
     */
    public boolean inputChar(char c, SelectKeyModel selectKeyModel) {
        this.selectedKey = selectKeyModel;
        int composInputWordIndex = -1;
        for (int i = 0, size = chars.length; i < size; i++) {
            if (chars[i] == placeholder) {
                chars[i] = c;
                textViews.get(i).setText(String.valueOf(c));
                textViews.get(i).setTextColor(textColor);
                selectKeyModel.setInputIndex(i);
                selectedKeys.add(selectKeyModel);
                composInputWordIndex = i;
                break;
            }
        }

        boolean isSuccess;
        if (composInputWordIndex >= 0) {//输入下一个单词
            // Only the input that fills the last blank triggers the comparison, so onInputComplete
            // fires once per completed word, and again after a slot is cleared and refilled.
            if (isFilled()) {
                List<Integer> mistakeIndex = findMismatches(chars, correctValues);
                if (listener != null) {
                    String input = new String(chars);
                    listener.onInputComplete(TextUtils.equals(input, correctValues), mistakeIndex, input);
                }
            }
            isSuccess = true;
        } else {//全部填满了，需要删除后添加
            if (listener != null) {
                listener.onFullInputError();
            }
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 判断所有的选择结果和答案是否匹配,返回不匹配的index
     */
    private List<Integer> findMismatches(char[] results, String correctResult) {
        List<Integer> mistakeIndex = new ArrayList<>();
        char[] correctChars = correctResult.toCharArray();
        for (int i = 0; i < results.length; i++) {
            if (results[i] != correctChars[i]) {
                mistakeIndex.add(i);
            }
        }
        return mistakeIndex;
    }

    /**
     * Returns the list held by this view, so changes to it are seen by inputChar and the click
     * handlers.
     */
    public List<TextView> getTextViews() {
        return textViews;
    }

    /**
     * 是否全部填空
     */
    private boolean isFilled() {
        boolean isFilled = true;
        for (char c : chars) {
            if (c == placeholder) {
                isFilled = false;
                break;
            }
        }
        return isFilled;
    }

    public void setListener(WordViewListener listener) {
        this.listener = listener;
    }

    public void setKeyboardModels(List<KeyBoarModel> keyboardModels) {
        this.keyboardModels = keyboardModels;
    }

    /**
     * Forgets the keys recorded by inputChar; letters already shown in the slots stay as they are.
     */
    public void clearSelectedKeys() {
        if(!CommonUtils.isEmpty(selectedKeys)){
            selectedKeys.clear();
        }
    }

    public interface WordViewListener {
        void onCharClicked(final TextView item, final int finalI, final char c, List<SelectKeyModel> selectedKeys, List<KeyBoarModel> keyboardModels);

        void onInputComplete(boolean isRight, List<Integer> mistakenIndexArray, String inputResult);

        void onFullInputError();
    }

}
