/*
 * Download options item: three toggles for answer, parse and modify content, plus a file type
 * radio group whose starting choice comes from saved preferences. The toggles use their selected
 * state as the checked flag; onClick flips it and the is...Checked methods read it. getFileType
 * turns the checked radio button back into "doc" or "pdf".
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.downloadItem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.SharedPreferencesUtils;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

public class DownloadItemView extends BaseView implements View.OnClickListener {
    private RadioGroup typeGroup;
    private TextView answerCheck;
    private TextView parseCheck;
    private TextView modifyCheck;

    public DownloadItemView(Context context) {
        this(context, null);
    }

    public DownloadItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_download_info_item, this);
        typeGroup = findViewById(R.id.rg_type);
        answerCheck = findViewById(R.id.tv_answer_check);
        parseCheck = findViewById(R.id.tv_parse_check);
        modifyCheck = findViewById(R.id.tv_modify_check);
        // All three toggles start selected, so if the user never taps them, answer, parse and
        // modify content are all reported as checked.
        answerCheck.setSelected(true);
        parseCheck.setSelected(true);
        modifyCheck.setSelected(true);
        answerCheck.setOnClickListener(this);
        parseCheck.setOnClickListener(this);
        modifyCheck.setOnClickListener(this);

        String KEY_ERROR_BOOK_DOWNLOAD_FILE_TYPE = "key_error_book_download_file_type";

        // The preference key ends with the student user id when that id is non-empty and with the
        // user id otherwise, so each account has its own saved type.
        String userId = (TextUtils.isEmpty(UserManager.getInstance().getStudentUserId())) ? UserManager.getInstance().getUserId() : UserManager.getInstance().getStudentUserId();
        String downloadType = SharedPreferencesUtils.getString(KEY_ERROR_BOOK_DOWNLOAD_FILE_TYPE + userId, (String) null);
        //保存的是doc时选择doc，否则默认选择pdf
        if (TextUtils.equals(downloadType, "doc")) {
            typeGroup.check(R.id.rb_type_doc);
        } else {
            typeGroup.check(R.id.rb_type_pdf);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each click flips only the clicked toggle; clicks from any other view are ignored.
        if (id == R.id.tv_answer_check) {
            answerCheck.setSelected(!answerCheck.isSelected());
        } else if (id == R.id.tv_parse_check) {
            parseCheck.setSelected(!parseCheck.isSelected());
        } else if (id == R.id.tv_modify_check) {
            modifyCheck.setSelected(!modifyCheck.isSelected());
        }
    }

    public boolean isAnswerChecked() {
        return answerCheck.isSelected();
    }

    public boolean isParseChecked() {
        return parseCheck.isSelected();
    }

    public boolean isModifyChecked() {
        return modifyCheck.isSelected();
    }

    public String getFileType() {
        // Any id other than the doc button, including -1 when nothing is checked, yields "pdf",
        // the same default used at start.
        int id = typeGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_type_doc) {
            return "doc";
        } else {
            return "pdf";
        }
    }

}
