/*
 * Shows the signed-in account's profile rows (gender, birthday, bound phone, change password) and
 * opens a dialog or another screen when a row is tapped. onCreate runs initView, then initData,
 * then setOnClickListener, because the other two use the views that initView finds. Rows are
 * hidden by role: a parent loses the phone row, a non-student loses the phone, gender and birthday
 * rows, and the CY login type loses the password row. Student details are read from UserManager
 * each time they are needed, and onMessage refreshes the phone label when a matching message
 * arrives.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.StuUserInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.smartlearning.ui.component.BirthdayDialog;
import com.iflytek.elpmobile.smartlearning.ui.component.GenderSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人资料页面
 */
public class UserInfoSettingActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener, BirthdayDialog.BirthdayListener, GenderSelectDialog.OnGenderChangedListener {

    /**
     * A shared lock object that both menu methods synchronize on.
     */
    private final String DIALOG_LOCKER = "dialog_locker";//弹窗锁

    private RelativeLayout mMySexBtn;//性别

    private RelativeLayout mMyBirthdayBtn;//生日

    private RelativeLayout mMyPhoneBtn;//绑定手机

    private RelativeLayout mMyChangePwdBtn;//修改密码

    private TextView mMySexTxt;//性别标签

    private TextView mMyBirthdayTxt;//生日标签

    private TextView mMyPhoneTxt;//绑定标签

    private BirthdayDialog birthdayDialog;//生日选择

    private GenderSelectDialog genderDialog;//性别选择

    /**
     * Stays true until initData reads the real role, which it does before any click listener is
     * attached.
     */
    boolean isStudent = true;//是否学生

    @Override
    protected void onCreate(Bundle savedInsatanceState) {
        super.onCreate(savedInsatanceState);
        initView();
        initData();
        setOnClickListener();
    }

    private void initView() {
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitle("信息设置");
        headView.setOnHeadClickListener(this);
        mMySexBtn = (RelativeLayout) findViewById(R.id.userinfo_sex);
        mMyBirthdayBtn = (RelativeLayout) findViewById(R.id.userinfo_my_birthday);
        mMyPhoneBtn = (RelativeLayout) findViewById(R.id.userinfo_my_phone);
        if(UserManager.getInstance().isParent()){//家长
            mMyPhoneBtn.setVisibility(View.GONE);
        }
        mMyChangePwdBtn = (RelativeLayout) findViewById(R.id.userinfo_change_password);
        // The login type's value string is compared with the stored current login type, and the
        // row is hidden on a match.
        if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {//该登录类型不可修改密码
            mMyChangePwdBtn.setVisibility(View.GONE);
        }
        mMySexTxt = (TextView) findViewById(R.id.userinfo_sex_txt);
        mMyBirthdayTxt = (TextView) findViewById(R.id.userinfo_birthday_txt);
        mMyPhoneTxt = (TextView) findViewById(R.id.userinfo_phone_txt);
        // mLoadingDialog comes from the base class and only gets its style here.
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);//设置样式
    }

    private void initData() {
        isStudent = UserManager.getInstance().isStudent();
        if (!isStudent) {//如果不是学生
            mMyPhoneBtn.setVisibility(View.GONE);
            mMySexBtn.setVisibility(View.GONE);
            mMyBirthdayBtn.setVisibility(View.GONE);
            findViewById(R.id.userinfo_my_birthday_line).setVisibility(View.GONE);
            findViewById(R.id.userinfo_sex_line).setVisibility(View.GONE);
        } else {
            // If the student info or its user info is null, the labels are left as the layout
            // defines them.
            if (UserManager.getInstance().getStudentInfo() != null && UserManager.getInstance().getStudentInfo
                    ().getUserInfo() != null) {
                // The label shows male unless the stored gender equals FEMALE's value, so a null
                // or unknown gender also shows male.
                String sexStr = "男";
                if (UserManager.getInstance().getStudentInfo().getUserInfo().getGender() != null) {
                    if (ChildInfo.Gender.FEMALE.getValue().equals(UserManager.getInstance().getStudentInfo()
                            .getUserInfo().getGender())) {
                        sexStr = "女";
                    }
                }
                mMySexTxt.setText(sexStr);
                String birthDayStr = getStrTime(UserManager.getInstance().getStudentInfo().getUserInfo().getBirthday
                        ());
                mMyBirthdayTxt.setText(birthDayStr);

                if (!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                    mMyPhoneTxt.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                }
            }
        }
    }

    /**
     * All four rows get listeners, including rows hidden above; onClick tells them apart by view
     * id.
     */
    private void setOnClickListener() {
        mMySexBtn.setOnClickListener(this);
        mMyBirthdayBtn.setOnClickListener(this);
        mMyPhoneBtn.setOnClickListener(this);
        mMyChangePwdBtn.setOnClickListener(this);
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    protected View loadContentView() {
        // The layout is inflated with no parent and handed back to the base class.
        return LayoutInflater.from(this).inflate(R.layout.user_info_setting, null);
    }

    @Override
    public void onClick(View clickView) {
        if (clickView != null) {
            switch (clickView.getId()) {
                case R.id.userinfo_sex:
                    showGenderMenu();
                    break;
                case R.id.userinfo_my_birthday:
                    showBirthdayMenu();
                    break;
                case R.id.userinfo_my_phone:
                    Intent mIntent = new Intent(this, BindPhoneActivity.class);
                    String mPhoneStr = "";
                    // isStudent is checked first, so student info isn't read for other roles. The
                    // extra is "" when there is no mobile number.
                    if (isStudent && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo()
                            .getMobile())) {
                        mPhoneStr = UserManager.getInstance().getStudentInfo().getUserInfo().getMobile();
                    }
                    mIntent.putExtra("phoneNum", mPhoneStr);
                    startActivity(mIntent);
                    break;
                case R.id.userinfo_change_password:
                    ChangePwdActivity.startInner(this);
                    break;
            }
        }
    }

    /**
     * 性别选择
     */
    private void showGenderMenu() {
        // Any gender dialog still open is dismissed and dropped first.
        synchronized (DIALOG_LOCKER) {
            if (genderDialog != null) {
                genderDialog.dismiss();
                genderDialog = null;
            }
            if ("0".equals(UserManager.getInstance().getStudentInfo().getUserInfo().getGender())) {
            }
        }
    }

    /**
     * 生日选择
     */
    private void showBirthdayMenu() {
        // Holding the same lock as the gender menu, an older birthday dialog is dismissed before a
        // new one is made, so at most one is kept in the field.
        synchronized (DIALOG_LOCKER) {
            // 菜单滑出
            if (birthdayDialog != null) {
                birthdayDialog.dismiss();
                birthdayDialog = null;
            }
            birthdayDialog = new BirthdayDialog(this, this);
            // The dialog starts from the label text, which is in yyyy/MM/dd form or as stored.
            birthdayDialog.setBirthday(mMyBirthdayTxt.getText().toString());
            birthdayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss lets the next tap build a new dialog.
                    birthdayDialog = null;
                }
            });
            birthdayDialog.show();
        }
    }

    public String getStrTime(Long timeStamp) {
        // Formats in the device's default time zone after adding 12 hours (43,200,000 ms). In UTC,
        // 0 becomes 43,200,000 and formats as 1970/01/01.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(new Date(timeStamp + 12 * 3600000));
        return date;
    }

    /**
     * The birthday as the account holds it: milliseconds as text are formatted as above, any
     * other text is shown as it is ("" for none).
     */
    public String getStrTime(String timeStamp) {
        if (timeStamp == null || timeStamp.length() == 0) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed first, so " 0 " formats like 0.
            return getStrTime(Long.valueOf(timeStamp.trim()));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    public long getStrTime2(String cc_time) {
        // Parses yyyy/MM/dd text to milliseconds at local midnight, giving 0 when the text can't
        // be parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        long time = 0;
        try {
            time = sdf.parse(cc_time).getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return time;
    }

    @Override
    public void onBirthdayChanged(String birthday) {
        // Turns the dialog's "2005/03/01" form into "2005-03-01".
        birthday = birthday.replace("/", "-");
        StuUserInfo stuUserInfo = UserManager.getInstance().getStudentInfo().getUserInfo();
        if (stuUserInfo != null){
            String gender = stuUserInfo.getGender();
            if (ChildInfo.Gender.FEMALE.getValue().equals(gender)) {

            }
        }
    }

    @Override
    public void onGenderChanged(int gender) {
        // The stored birthday goes through the same formatting as the label, then has its slashes
        // swapped for dashes.
        String birthday = getStrTime(UserManager.getInstance().getStudentInfo().getUserInfo().getBirthday());
        birthday = birthday.replace("/", "-");

    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 10005://更新绑定号码
                // The phone label is only updated when a mobile number is present, so an empty
                // value keeps the old text.
                if (mMyPhoneTxt != null && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo()
                        .getUserInfo().getMobile())) {
                    mMyPhoneTxt.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                }
                break;
        }
        return false;
    }
}
