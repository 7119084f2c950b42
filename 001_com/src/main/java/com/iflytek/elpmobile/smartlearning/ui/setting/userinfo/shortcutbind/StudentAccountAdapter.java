/*
 * Fills list rows with candidate student accounts, each showing a masked identifier, and passes
 * the tapped row's StudentCodeInfo to the listener given in the constructor.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview2.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.holder.ViewHolder;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;

class StudentAccountAdapter extends CommonAdapter<StudentCodeInfo> {

    interface StudentClickListener {
        void onStudentClick(StudentCodeInfo studentCode);
    }

    private StudentClickListener listener;

    StudentAccountAdapter(Context context, @NonNull StudentClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_student_account_item_layout;
    }

    @Override
    protected void convert(ViewHolder holder, final StudentCodeInfo info, int position) {
        // The student number is used first, and the code is the fallback. Values longer than six
        // chars show as "***" plus the last six, so "1234567890" becomes "***567890". Shorter
        // values are shown whole. If both are blank, this call sets neither text.
        if (!StringUtils.isBlank(info.getStudentNo())){
            holder.setText(R.id.account_zhunkaozheng_code, "后六位学籍号：");
            holder.setText(R.id.account_xueji_code, info.getStudentNo().length() > 6 ? "***" +
                    info.getStudentNo().substring(info.getStudentNo().length() - 6, info.getStudentNo().length()) : info.getStudentNo());
        } else if (!StringUtils.isBlank(info.getCode())){
            holder.setText(R.id.account_zhunkaozheng_code, "后六位准考证号：");
            holder.setText(R.id.account_xueji_code, info.getCode().length() > 6 ? "***" +
                    info.getCode().substring(info.getCode().length() - 6, info.getCode().length()) : info.getCode());
        }

        holder.getView(R.id.root_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row gets a green background before the listener is called.
                        view.setBackground(context.getResources().getDrawable(R.drawable.bg_green_select_bg_12px));
                        listener.onStudentClick(info);
                    }
                }
        );
    }

    /** Shows these accounts (see setDatas). */
    void setData(java.util.List<StudentCodeInfo> list) {
        setDatas(list);
    }
}
