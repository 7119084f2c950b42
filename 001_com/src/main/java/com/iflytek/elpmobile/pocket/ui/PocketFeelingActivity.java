/*
 * Edits a free-text feeling of at most 140 characters, starting from the text passed in the
 * intent. A character counter updates as the user types, and the header's right button sends the
 * text in a message with code 20010 to PocketSunPhotoActivity before closing. The back button
 * closes without sending.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.InputFilters;

public class PocketFeelingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Example: pasting 150 characters keeps the first 140, moves the cursor to the end and shows a
     * toast giving the limit.
     */
    private final static int MAX_LENGTH = 140;
    private EditText feelingEdit;
    private TextView countView;
    private String feeling;
    private static final String KEY_FEELING = "feeling";

    public static final void start(Context context, String feeling) {
        if (context != null) {
            Intent i = new Intent();
            i.putExtra(KEY_FEELING, feeling);
            i.setClass(context, PocketFeelingActivity.class);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_feeling);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_p_feeling);
        final TextView headerRightTxt = (TextView) findViewById(R.id.txt_head_right_title);
        headerRightTxt.setText(R.string.str_p_sure);
        headerRightTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(26.0F));
        headerRightTxt.setTextColor(getResources().getColor(R.color.subject_color));
        headerRightTxt.setOnClickListener(this);

        feelingEdit = (EditText) findViewById(R.id.edt_feeling);
        countView = (TextView) findViewById(R.id.txt_cur_txt_num);

        // Both filters run on each edit before the watcher below sees the text.
        InputFilter[] filters = {
                InputFilters.EDIT_TEXT_FILTER,
                InputFilters.INPUT_TEXT_FILTER
        };
        feelingEdit.setFilters(filters);
        feelingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > MAX_LENGTH) {
                    // setText calls this watcher again. The shortened text is not over MAX_LENGTH, so
                    // that nested call skips this branch and stops.
                    feelingEdit.setText(feelingEdit.getText().subSequence(0, MAX_LENGTH));
                    feelingEdit.setSelection(feelingEdit.getText().length());
                    CommonUtils.showToast(PocketFeelingActivity.this,
                            getString(R.string.str_p_sun_super_scholar_max_input_text, MAX_LENGTH));
                }
                // feeling is updated on every change, so sendFeeling always sends the text
                // currently shown.
                feeling = feelingEdit.getText().toString();
                countView.setText(String.valueOf(feeling.length()));
            }
        });

        feeling = getIntent().getStringExtra(KEY_FEELING);
        // setText also fires the watcher, which stores the text and updates the count.
        feelingEdit.setText(feeling);
        countView.setText(String.valueOf(feeling.length()));
    }

    /**
     * The message goes through the core manager to PocketSunPhotoActivity, then this screen
     * closes.
     */
    private void sendFeeling(){
        Message m = Message.obtain();
        m.what = 20010;
        m.obj = feeling;
        AppEngine.getInstance().getCoreManager().sendMessage(PocketSunPhotoActivity.class, m);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.img_head_back){
            finish();
        }else if(id == R.id.txt_head_right_title){
            sendFeeling();
        }
    }
}
