/*
 * Presents a spelling question: a meaning, a WordView for the typed letters, a grid of letter keys
 * and a submit button. setKeyboardText builds one KeyBoarModel per character and forwards taps on
 * unselected keys, along with the WordView and the model list, to a CharacterClickListener that
 * does the actual spelling. setQuestion resets the view and hands the word, the expected value and
 * the model list to the WordView. Submit fires once: the first tap calls SubmitListener and locks
 * the button until reset.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.adapter.KeyboardGridAdapter;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词拼写布局
 */
public class WordsSpellView extends LinearLayout {
    private TextView meaningText;
    private TextView rightWordText;
    private ImageView statusImage;
    private TextView submitButton;
    private WordView wordView;
    private RelativeLayout blankContainer;
    private GridView keyboardGrid;
    private KeyboardGridAdapter keyboardAdapter;
    private Context context;
    /**
     * Shared with WordView through setQuestion and read by the grid's click handler at tap time.
     * setKeyboardText refills this same list, while setKeyboardModels replaces it.
     */
    private List<KeyBoarModel> keyboardModels = new ArrayList<>();
    private CharacterClickListener characterListener;
    private SubmitListener submitListener;
    /**
     * itemClickEnabled stops key taps from reaching the listener; submitEnabled lets a submit tap
     * fire once until reset or setSubmitEnabled.
     */
    private boolean itemClickEnabled = true;
    private boolean submitEnabled = true;

    public WordsSpellView(Context context) {
        this(context, null);
    }


    public WordsSpellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsSpellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_spell_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        meaningText = (TextView) findViewById(R.id.tv_meanning);
        rightWordText = (TextView) findViewById(R.id.tv_right_word);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        blankContainer = (RelativeLayout) findViewById(R.id.re_keyboard_blank_container);
        keyboardGrid = (GridView) findViewById(R.id.gridview_keyboard);
        wordView = (WordView) findViewById(R.id.word_view);
        statusImage = (ImageView) findViewById(R.id.iv_spell_status);

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and clickability are cleared before the listener runs, so a quick
                // double tap cannot submit twice.
                if (submitEnabled) {
                    submitEnabled = false;
                    submitButton.setClickable(false);
                    if (submitListener != null) {
                        submitListener.clickSubmit();
                    }
                }
            }
        });
    }



    public void setKeyboardText(String keyboardText) {
        // Null or empty text leaves the previous keys and adapter in place.
        if (!TextUtils.isEmpty(keyboardText)) {
            char[] keyboardCharacters = keyboardText.toCharArray();
            keyboardModels.clear();
            for (int i = 0; i < keyboardCharacters.length; i++) {
                // Each key stores its index, a one-character string and an unselected flag; for
                // "cat" the keys are (0, c), (1, a) and (2, t).
                KeyBoarModel model = new KeyBoarModel(i, String.valueOf(keyboardCharacters[i]), false);
                keyboardModels.add(model);
            }
            keyboardAdapter = new KeyboardGridAdapter(context, keyboardModels);
            keyboardGrid.setAdapter(keyboardAdapter);
            keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keys already marked selected are ignored, and charAt(0) always finds a
                    // character because setKeyboardText gives each value exactly one.
                    if (!keyboardModels.get(position).isSelect()) {
                        char selectCharacter = keyboardModels.get(position).getValue().charAt(0);
                        if (itemClickEnabled && characterListener != null) {
                            characterListener.clichItemChracter(parent, view, position, id, wordView, selectCharacter,keyboardModels);
                        }
                    }
                }
            });
        }
    }

    /**
     * reset runs first. yingshabishu is both the text revealed after a wrong answer and the value
     * WordView checks against, and the submit button starts hidden.
     */
    public void setQuestion(String chinese, String english, String yingshabishu) {
        reset();
        meaningText.setText(chinese);
        rightWordText.setText(yingshabishu);
        wordView.setCorrectValues(yingshabishu);
        wordView.setWords(english);
        wordView.setKeyBoarModels(keyboardModels);
        submitButton.setVisibility(INVISIBLE);
    }

    public void reset() {
        itemClickEnabled = true;
        submitEnabled = true;
        meaningText.setText("");
        rightWordText.setText("");
        wordView.setWords("");
        wordView.setCorrectValues("");
        rightWordText.setVisibility(INVISIBLE);
        submitButton.setVisibility(INVISIBLE);
        // Resource id 0 removes the status image's background.
        statusImage.setBackgroundResource(0);
        statusImage.setVisibility(GONE);
        submitButton.setClickable(true);
    }


    /**
     * Also locks submit, so no further submission can follow a result until reset.
     */
    public void showResult(boolean correct) {
        submitEnabled = false;
        submitButton.setClickable(false);
        statusImage.setVisibility(VISIBLE);
        if (correct) {
            statusImage.setBackgroundResource(R.drawable.stu_image_spell_right);
            rightWordText.setVisibility(INVISIBLE);
        } else {
            statusImage.setBackgroundResource(R.drawable.stu_image_spell_error);
            rightWordText.setVisibility(VISIBLE);
        }
    }

    public void hideResult() {
        statusImage.setVisibility(GONE);
        rightWordText.setVisibility(INVISIBLE);
    }

    public void setSubmitVisible(boolean visible) {
        submitButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Changes only the flag; reset, not this method, makes the button clickable again.
     */
    public void setSubmitEnabled(boolean submitEnabled) {
        this.submitEnabled = submitEnabled;
    }

    /**
     * setKeyboardText must first have run with non-empty text, since that is what creates
     * keyboardAdapter. WordView keeps the list it got from setQuestion.
     */
    public void setKeyboardModels(List<KeyBoarModel> keyboardModels) {
        this.keyboardModels = keyboardModels;
        keyboardAdapter.updateData(context,this.keyboardModels);
    }

    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    public WordView getWordView() {
        return wordView;
    }

    public interface CharacterClickListener {
        void clichItemChracter (AdapterView<?> parent, View view, int position, long id,WordView wordView,char selectCharacter,List<KeyBoarModel> keyBoarModels);
    }

    public void setCharacterClickListener (CharacterClickListener listener){
        characterListener = listener;
    }

    public interface SubmitListener {
        void clickSubmit ();
    }

    public void setSubmitListener (SubmitListener listener) {
        submitListener = listener;
    }
}
