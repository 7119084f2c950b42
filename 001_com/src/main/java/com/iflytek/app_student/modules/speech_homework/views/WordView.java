/*
 * Renders a word as a row of one-character TextViews inside a FlowLayout, where each '_' marks a
 * blank that the student fills from a keyboard. setWords builds the cells and records blank
 * positions, padding or cutting the string to the length of correctValues when that is set, so
 * setCorrectValues must be called before setWords for the padding to apply. inputChar writes into
 * the first remaining blank and, once none are left, compares the filled characters with
 * correctValues and reports the result through WordInputListener. Tapping a filled blank clears it
 * back to '_'. The chars array and the charViews list share indexes and must stay in step.
 */
package com.iflytek.app_student.modules.speech_homework.views;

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
 * 填词View
 */
public class WordView extends FlowLayout {

    /**
     * Receives completion, overflow and blank-tap events; while it is null those events are simply
     * dropped.
     */
    private WordInputListener inputListener;
    /**
     * Colour of characters placed by inputChar; the stu_textColor attribute overrides it.
     */
    private int textColor = Color.parseColor("#333333");
    /**
     * Colour every cell gets when setWords builds it, given letters included, and the colour
     * restored when a blank is cleared.
     */
    private int blankColor = Color.parseColor("#DBE5F2");
    private int textSize;
    private int padding;
    /**
     * Expected answer; its length fixes the number of cells built by setWords, and the filled
     * characters are compared against it.
     */
    private String correctValues;
    private Context context;
    /**
     * Current character of each cell, index-aligned with charViews; a '_' entry means that cell is
     * still empty.
     */
    private char[] chars;
    private List<TextView> charViews = new ArrayList<>();

    private static final char PLACEHOLDER_CHAR = '_';
    /**
     * Positions that held '_' when setWords last ran; emptied on each rebuild.
     */
    private List<Integer> blankIndexes = new ArrayList<>();

    public void setKeyBoarModels(List<KeyBoarModel> keyBoarModels) {
        this.keyBoarModels = keyBoarModels;
    }

    /**
     * Keyboard models handed unchanged to onCharClicked.
     */
    private List<KeyBoarModel> keyBoarModels;

    /**
     * Keys accepted by inputChar in input order, each tagged with the cell it filled; passed to
     * onCharClicked and emptied only by clearSelectedKeys.
     */
    private List<SelectKeyModel> selectedKeys = new ArrayList<>();

    public WordView(Context context) {
        this(context, null);
    }

    public WordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Resource dimensions give the defaults, then XML attributes override them; correctValues is
     * read before initValues so the initial word is padded against it, and mMaxWidth is a
     * FlowLayout field.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        textSize = getResources().getDimensionPixelSize(R.dimen.font_36);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Stu_WordView);
        textColor = typedArray.getColor(R.styleable.Stu_WordView_stu_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_textSize, textSize);
        mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_maxWidth, mMaxWidth);
        padding = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_padding, padding);
        correctValues = typedArray.getString(R.styleable.Stu_WordView_stu_correctValues);
        String initValues = typedArray.getString(R.styleable.Stu_WordView_stu_initValues);
        if (!TextUtils.isEmpty(initValues)) {
            setWords(initValues);
        }
        typedArray.recycle();
    }

    public void setWords(String wordStr) {
        if (TextUtils.isEmpty(wordStr)) {
            return;
        }
        // Drops the previous cells and state so a repeated call rebuilds the row instead of
        // appending to it.
        blankIndexes.clear();
        charViews.clear();
        this.removeAllViews();
        //根据正确答案补足占位符
        wordStr = padToLength(wordStr);
        // For example, with correctValues "apple" and wordStr "a_p", padding gives "a_p__": five
        // cells, with blanks at 1, 3 and 4.
        chars = wordStr.toCharArray();
        int wordLength = wordStr.length();
        for (int i = 0; i < wordLength; i++) {
            char indexValue = wordStr.charAt(i);
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(indexValue));
            textView.setTextColor(blankColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(padding, 0, padding, 0);
            // Only placeholder cells get a click listener; given letters cannot be tapped.
            if (indexValue == PLACEHOLDER_CHAR) {
                blankIndexes.add(i);
                int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inputListener != null) {
                            // The listener runs before the cell is cleared, so it still sees the
                            // entered character on the view; indexValue is the build-time
                            // character, which is '_' for every clickable cell.
                            inputListener.onCharClicked((TextView) v, finalI, indexValue, selectedKeys, keyBoarModels);
                        }
                        // Tapping a filled blank empties it; tapping an empty one changes nothing
                        // here, and selectedKeys is left as it is.
                        if (chars[finalI] != PLACEHOLDER_CHAR) {
                            chars[finalI] = PLACEHOLDER_CHAR;
                            charViews.get(finalI).setText(String.valueOf(PLACEHOLDER_CHAR));
                            charViews.get(finalI).setTextColor(blankColor);
                        }
                    }
                });
            }
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(textView, layoutParams);
            charViews.add(textView);
        }
    }

    /**
     * onInputComplete fires when the last blank is filled, onFullInputError when inputChar finds
     * no blank, and onCharClicked when a blank cell is tapped.
     */
    public interface WordInputListener {
        void onInputComplete(boolean correct, List<Integer> errorIndexes, String inputWords);

        void onFullInputError();

        void onCharClicked(TextView view, int index, char indexValue, List<SelectKeyModel> selectKeys, List<KeyBoarModel> keyBoarModels);
    }


    /**
     * 根据正确答案补足字符串长度
     */
    private String padToLength(String word) {
        // Without correctValues the word is returned unchanged; with correctValues "cat", "c"
        // becomes "c__" and "cats" becomes "cat".
        String resultWord = word;
        if (!TextUtils.isEmpty(correctValues)) {
            int wordLength = resultWord.length();
            int correctLength = correctValues.length();
            if (wordLength < correctLength) {
                for (int i = 0; i < correctLength - wordLength; i++) {
                    resultWord += PLACEHOLDER_CHAR;
                }
            } else if (wordLength > correctLength) {
                resultWord = resultWord.substring(0, correctLength);
            }
        }
        return resultWord;
    }

    /**
     * 外部可设置正确答案
     */
    public void setCorrectValues(String correctValues) {
        // A null or empty value is ignored and the previous answer is kept; cells that already
        // exist are not rebuilt.
        if (!TextUtils.isEmpty(correctValues)) {
            this.correctValues = correctValues;
        }
    }


    private SelectKeyModel selectKeyModel;

    /**
     * 输入符（每次输入一个位置）
     * 在第一个填充占位符处填入input
     */
    public boolean inputChar(char input, SelectKeyModel selectKeyModel) {
        this.selectKeyModel = selectKeyModel;
        // Stays -1 when no '_' is left, which selects the overflow branch below.
        int insertIndex = -1;
        // Scans left to right, so the lowest-index blank is filled; for "a_p__", input 'p' lands
        // at index 1.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == PLACEHOLDER_CHAR) {
                chars[i] = input;
                charViews.get(i).setText(String.valueOf(input));
                charViews.get(i).setTextColor(textColor);
                // The key is recorded only when it was actually placed.
                selectKeyModel.setInputIndex(i);
                selectedKeys.add(selectKeyModel);
                insertIndex = i;
                break;
            }
        }
        if (insertIndex >= 0) {
            // The check runs only after a successful placement, so onInputComplete fires on the
            // input that fills the last blank.
            if (isFilled()) {
                List<Integer> errorIndexes = findMismatches(chars, correctValues);//统计错误的位置，并返回
                if (inputListener != null) {
                    String inputWords = new String(chars);
                    inputListener.onInputComplete(TextUtils.equals(inputWords, correctValues), errorIndexes, inputWords);
                }
            }
            return true;
        }
        // Reached only when every cell was already filled; the input is discarded and false is
        // returned.
        if (inputListener != null) {
            inputListener.onFullInputError();
        }
        return false;
    }

    /**
     * 统计错误的位置（根据正确答案和错误答案）
     */
    private List<Integer> findMismatches(char[] array1, String array2) {
        List<Integer> errorIndexs = new ArrayList<>();
        // Compares position by position over array1's length, so array2 must be at least that
        // long; "appla" against "apple" yields [4].
        char[] correctArray = array2.toCharArray();
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != correctArray[i]) {
                errorIndexs.add(i);
            }
        }
        return errorIndexs;
    }

    public List<TextView> getCharViews() {
        return charViews;
    }

    /**
     * 检查是否填满
     */
    private boolean isFilled() {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == PLACEHOLDER_CHAR) {
                return false;
            }
        }
        return true;
    }

    public void setInputListener(WordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void clearSelectedKeys() {
        if (!CommonUtils.isEmpty(selectedKeys)) {
            selectedKeys.clear();
        }
    }

}
