/*
 * Shows and edits the signed-in user's profile: avatar, nickname, area, grade, role, gender and
 * birthday. onCreate calls initView, which fills most rows from UserManager. It then asks the
 * server for role, gender and birthday through queryUserProfile, and the content stays hidden
 * behind a loading prompt until the reply arrives. Each row tap in onClick opens a dialog or
 * popup. The resulting callbacks (onImageCroped, onGenderChanged, onBirthdayChanged,
 * onAddressSelected) send the change through the network manager and update the matching text view
 * on success. mSex, mBirthday and mRoleTag hold the displayed values that the reply handler, the
 * dialogs and the change callbacks all share. onMessage refreshes rows when numbered messages
 * arrive, and onDestroy cancels this activity's pending requests.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.filepaths.ImagePaths;
import com.iflytek.elpmobile.smartlearning.cropImage.ImageCropper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.smartlearning.ui.component.BirthdayDialog;
import com.iflytek.elpmobile.smartlearning.ui.component.GenderSelectDialog;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.AddressSelector;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.BottomDialog;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.AddressSelectListener;
import com.iflytek.elpmobile.smartlearning.ui.view.AreaPickerPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.GradePickerPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.RoleSelectPopup;

import org.json.JSONObject;

/**
 * 个人信息页<br/>
 * 页面布局：activity_person_info.xml
 *
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, ImageCropper.ImageCropListener,
        BirthdayDialog.BirthdayListener, GenderSelectDialog.OnGenderChangedListener, AddressSelector.DismissListener, AddressSelectListener{

    /**
     * Monitor shared by the dialog-show methods; because a final String literal is interned, every
     * instance of this activity locks the same object.
     */
    private final String DIALOG_LOCKER = "dialog_locker";

    //头像相关
    private LinearLayout mLayoutContent;
    private ExceptionalSituationPromptView mPromptView;
    private ImageView mAvatar;
    private RelativeLayout mLayoutAvatar;
    private RelativeLayout mLayoutNickname;
    private RelativeLayout mLayoutArea;
    private RelativeLayout mLayoutGrade;
    private TextView mTxtNickName;
    private TextView mTxtGrade;
    private TextView mTxtArea;
    private LinearLayout mLayoutAreaGrade;

    /**
     * Set back to null by its dismiss listener, so a non-null value means a dialog was created and
     * has not yet been dismissed.
     */
    private HeadPortraitDialog mPhotoChooseDialog;

    //区域选择框
    private AreaPickerPopup mAreaPop;
    /**
     * Created on the first grade tap and reused afterwards, like mRolePop.
     */
    private GradePickerPopup mGradePop;

    //角色身份相关
    private GenderSelectDialog mSexDialog;
    private BirthdayDialog mBirthdayDialog;
    private RelativeLayout mLayoutRole;
    private TextView mTxtRole;
    private RelativeLayout mLayoutSex;
    private RelativeLayout mLayoutBirthday;
    private TextView mTxtSex;
    private TextView mTxtBirthday;
    /**
     * Role value from the server, compared against UserManager.RoleType.PARENT's value; any other
     * value is shown as student.
     */
    private String mRoleTag;
    /**
     * Raw birthday string split on "-" into year, month and day; empty or "-1" is treated as not
     * set and leaves the birthday text untouched.
     */
    private String mBirthday;
    /**
     * After a profile load or a change this holds the label "男" or "女", not the server's "1"/"0";
     * every gender check below compares against those labels.
     */
    private String mSex;

    private RoleSelectPopup mRolePop;
    /**
     * Address dialog kept after the first tap so later taps reuse it; saveAreaInfo resets and
     * dismisses it after a successful save.
     */
    private BottomDialog dialog;//地址选择弹框

    /**
     * Starts the page with no extras, because all of its data comes from UserManager and the
     * network.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, PersonInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initView();
    }

    private void initView(){
        mAvatar = (ImageView) findViewById(R.id.img_avatar);
        mLayoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        mLayoutNickname = (RelativeLayout) findViewById(R.id.btn_nickname);
        mLayoutArea = (RelativeLayout) findViewById(R.id.btn_area);
        mLayoutGrade = (RelativeLayout) findViewById(R.id.btn_grade);
        mTxtNickName = (TextView) findViewById(R.id.txt_nickname);
        mTxtGrade = (TextView) findViewById(R.id.txt_grade);
        mTxtArea = (TextView) findViewById(R.id.txt_area);
        mLayoutAreaGrade = (LinearLayout) findViewById(R.id.layout_area_grade);
        mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mLayoutRole = (RelativeLayout) findViewById(R.id.btn_role_tag);
        mTxtRole = (TextView) findViewById(R.id.txt_roletag);
        mLayoutSex = (RelativeLayout) findViewById(R.id.btn_sex);
        mLayoutBirthday = (RelativeLayout) findViewById(R.id.btn_birthday);
        mTxtSex = (TextView) findViewById(R.id.txt_sex);
        mTxtBirthday = (TextView) findViewById(R.id.txt_birthday);
        mPromptView.setCustomBackgroundColor(Color.WHITE);
        mLayoutNickname.setOnClickListener(this);
        mLayoutAvatar.setOnClickListener(this);
        mLayoutArea.setOnClickListener(this);
        mLayoutGrade.setOnClickListener(this);

        mLayoutRole.setOnClickListener(this);
        mLayoutSex.setOnClickListener(this);
        mLayoutBirthday.setOnClickListener(this);

        // The container stays visible in both cases; only the two rows inside it are hidden for
        // organisation accounts.
        mLayoutAreaGrade.setVisibility(View.VISIBLE);
        //当前区域是否是机构通道使用(机构通道隐藏区域和年级选择)
        if(UserManager.getInstance().isHasOrg()){
            mLayoutArea.setVisibility(View.GONE);
            mLayoutGrade.setVisibility(View.GONE);
        }else {
            setGrade();//加载年级
            setArea();//加载区域
            mLayoutArea.setVisibility(View.VISIBLE);
            mLayoutGrade.setVisibility(View.VISIBLE);
        }

        // Only role, gender and birthday wait on the network; avatar and nickname are filled from
        // local data right after, behind the hidden content.
        getRoleTag();
        setAvatar();//加载头像
        setNickName();//加载昵称
    }

    /**
     * 获取个人角色信息
     */
    private void getRoleTag() {
        // Both callbacks hide the prompt and show the content again, so the page never stays stuck
        // in the loading state.
        mPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        mLayoutContent.setVisibility(View.GONE);
        AppEngine.getInstance().getNetworkManager().queryUserProfile(this,
                new NetworkCallbacks.RequestCallback(){

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            mPromptView.hidePrompt();
                            mLayoutContent.setVisibility(View.VISIBLE);
                            JSONObject obj = new JSONObject(object.toString());
                            // When the key is absent the role row keeps the visibility set in the
                            // layout.
                            if(obj.has("isCanModify")){
                                if(obj.optBoolean("isCanModify")){
                                    mLayoutRole.setVisibility(View.VISIBLE);
                                }else {
                                    mLayoutRole.setVisibility(View.GONE);
                                }

                            }
                            // org.json's optString returns "" for a missing key, so these fields
                            // become empty rather than null.
                            mBirthday = obj.optString("birthday");
                            mSex = obj.optString("gender");
                            // The role falls back to UserManager's current role when the key is
                            // missing, and again below when its value is empty.
                            if(obj.has("roleTag")){
                                mRoleTag = obj.optString("roleTag");
                            }else {
                                mRoleTag = UserManager.getInstance().getRole().getValue();
                            }
                            if(TextUtils.isEmpty(mRoleTag)){
                                mRoleTag = UserManager.getInstance().getRole().getValue();
                            }
                            if(UserManager.RoleType.PARENT.getValue().equals(mRoleTag)){
                                mTxtRole.setText("家长");
                            }else {
                                mTxtRole.setText("学生");
                            }
                            // "1" becomes 男 and "0" becomes 女; any other non-empty value is shown
                            // as received.
                            if(!TextUtils.isEmpty(mSex)){
                                if("1".equals(mSex)){
                                    mSex = "男";
                                }else if("0".equals(mSex)){
                                    mSex = "女";
                                }
                                mTxtSex.setText(mSex);
                            }
                            // Example: "2008-03-05" splits into 2008, 03 and 05; stripping leading
                            // zeros gives 2008年3月5日. A value with fewer than three parts throws
                            // inside the try, and the raw string is shown instead.
                            if(!TextUtils.isEmpty(mBirthday) && !"-1".equals(mBirthday)){
                                try {
                                    String[] birAry = mBirthday.split("-");
                                    mTxtBirthday.setText(birAry[0].replaceAll("^(0+)", "")
                                            + "年" + birAry[1].replaceAll("^(0+)", "")
                                            + "月" + birAry[2].replaceAll("^(0+)", "") + "日");
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                    mTxtBirthday.setText(mBirthday);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        mPromptView.hidePrompt();
                        mLayoutContent.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 加载昵称
     */
    private void setNickName(){
        // Reads getName here, while the 10001 message handler refreshes the nickname from
        // getNickName.
        mTxtNickName.setText(UserManager.getInstance().getName());
    }

    /**
     * 加载头像
     */
    private void setAvatar(){
        // Both a null and an empty avatar value fall back to the default user drawable, set as the
        // view's background.
        if(TextUtils.isEmpty(getUserAvatar())){
            mAvatar.setBackgroundResource(R.drawable.user);
        }else {
            // The same default drawable is passed as the loader's placeholder image.
            ImageLoader2.displayImage(getUserAvatar(), mAvatar, ImageLoader2.buildOptions(R.drawable.user, true, true));
        }
    }

    //---------------------------------------------年级相关----------------------------------------------//
    /**
     * 加载年级
     */
    private void setGrade(){
        // Prefers the student's class name, then the grade name from tag info, and otherwise
        // clears the text.
        ChildInfo info = UserManager.getInstance().getStudentInfo();
        if(info != null && !TextUtils.isEmpty(info.getClassName())){
            mTxtGrade.setText(info.getClassName());
        }else if(UserManager.getInstance().getTagInfo() != null){
            mTxtGrade.setText(UserManager.getInstance().getTagInfo().getGradeName() );
        }else {
            mTxtGrade.setText("");
        }
    }
    //------------------------------------------区域相关-------------------------------------------------//
    /**
     * 加载地区信息
     */
    private void setArea(){
        // Prefers the school name from the student's info over the area name from tag info; the
        // text is cleared when neither is available.
        ChildInfo info = UserManager.getInstance().getStudentInfo();
        if (info != null && info.getUserInfo() != null && info.getUserInfo().getSchool() != null) {
            mTxtArea.setText(info.getUserInfo().getSchool().getSchoolName());
        }else if(UserManager.getInstance().getTagInfo() != null){
            mTxtArea.setText(UserManager.getInstance().getTagInfo().getAreaName());
        }else {
            mTxtArea.setText("");
        }
    }
    //-----------------------------------------------网络请求相关----------------------------------------//
    private String getUserAvatar(){
        // Chooses the parent or student record by the current role; returns null when that record
        // or its user info is missing.
        String portraitId = null;
        if(UserManager.getInstance().isParent()) {
            ParentInfo info = UserManager.getInstance().getParentInfo();
            if(info != null && info.getUserInfo() != null)
                portraitId = info.getUserInfo().getAvatar();
        }else {
            ChildInfo info = UserManager.getInstance().getStudentInfo();
            if(info != null && info.getUserInfo() != null)
                portraitId = info.getUserInfo().getAvatar();
        }
        return portraitId;
    }

    /**
     * Writes the server-returned avatar into the current role's cached user info, so later
     * getUserAvatar calls see the new value.
     */
    private void updateAvatar(String avatar){
        if(UserManager.getInstance().isParent()) {
            UserManager.getInstance().getParentInfo().getUserInfo().setAvatar(avatar);;
        }else {
            UserManager.getInstance().getStudentInfo().getUserInfo().setAvatar(avatar);
        }
    }

    /**
     * Any earlier instance is dismissed before a new one is built, so this method leaves at most
     * one photo-choice dialog open.
     */
    private void showPhotoChooseDialog() {
        synchronized (DIALOG_LOCKER) {
            if (mPhotoChooseDialog != null) {
                mPhotoChooseDialog.dismiss();
                mPhotoChooseDialog = null;
            }

            // The dialog is given the temporary head-portrait path from ImagePaths; the crop step
            // later produces the file at getHeadPortraitPath that gets uploaded.
            mPhotoChooseDialog = new HeadPortraitDialog(this, ImagePaths.getTempHeadPortraitPath());

            mPhotoChooseDialog.setCanceledOnTouchOutside(true);
            mPhotoChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next call skip dismissing a dialog that is
                    // already gone.
                    mPhotoChooseDialog = null;
                }
            });
            mPhotoChooseDialog.show();
        }
    }

    private void changeUserAvatar() {

        // Decoded before the upload so the same bitmap can be shown on success without fetching it
        // back; the same file path is then uploaded.
        final Bitmap bmp = BitmapUtil.decodeFile(ImagePaths.getHeadPortraitPath());
        mLoadingDialog.showLoading("正在上传图片……");
        AppEngine.getInstance().getNetworkManager().uploadAvatar(this,
                ImagePaths.getHeadPortraitPath(),
                new NetworkCallbacks.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        CustomToast.showToast(PersonInfoActivity.this, "修改成功", 1000);
                        mAvatar.setImageBitmap(bmp);
                        // A non-null result is cached as the new avatar and MainActivity gets
                        // message code 33. With a null result the image is still shown but the
                        // cache is left unchanged.
                        if(result != null){
                            updateAvatar(result.toString());
                            Message msg = Message.obtain();
                            msg.what = 33;
                            AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        mLoadingDialog.hideLoading();
                        CustomToast.showErrorToast(PersonInfoActivity.this, errorCode, msg, 2000);
                    }
                });
    }

    /**
     * 修改学生信息
     * @param gender
     * @param birthday
     * @param extraInfo
     * @param changeType
     */
    public void changeStuInfo(final int gender, final String birthday, final String extraInfo,
                              final String changeType){
        mLoadingDialog.showLoading("正在修改数据……");
        AppEngine.getInstance().getNetworkManager().modifyStudentInfo(this,gender,birthday,extraInfo,changeType,
                new NetworkCallbacks.RequestCallback(){

                    @Override
                    public void onSuccess(Object object) {
                        mLoadingDialog.hideLoading();
                        // The last argument here is 1, while the failure toast below uses 2000.
                        CustomToast.showToast(PersonInfoActivity.this.getApplicationContext(), "修改成功", 1);
                        if(changeType.equals("gender")){
                            // Gender 0 is shown as 女 and any other value as 男, matching the
                            // "0"/"1" mapping in getRoleTag.
                            if(gender == 0){
                                mSex = "女";
                            }else {
                                mSex = "男";
                            }
                            mTxtSex.setText(mSex);
                        }else if(changeType.equals("birthday")){
                            mBirthday = birthday;
                            try {
                                String[] birAry = mBirthday.split("-");
                                mTxtBirthday.setText(birAry[0].replaceAll("^(0+)", "") + "年"
                                        + birAry[1].replaceAll("^(0+)", "") + "月"
                                        + birAry[2].replaceAll("^(0+)", "") + "日");
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                mTxtBirthday.setText(mBirthday);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        mLoadingDialog.hideLoading();
                        CustomToast.showErrorToast(PersonInfoActivity.this.getApplicationContext(), errorType, errorMsg, 2000);
                    }
                });
    }

    /**
     * 角色选择框
     */
    private void showRolePop(){
        // Created once; its listener dims the whole window to alpha 0.5 while the popup reports
        // dark and restores 1.0 otherwise.
        if(mRolePop == null){
            mRolePop = new RoleSelectPopup(this, new RoleSelectPopup.WindowAlphaListener(){

                @Override
                public void setWindowAlph(boolean isDark) {
                    WindowManager.LayoutParams params = getWindow()
                            .getAttributes();
                    if (isDark) {
                        params.alpha = 0.5f;
                    } else {
                        params.alpha = 1.0f;
                    }
                    getWindow().setAttributes(params);
                }
            });
        }
        // Anchored to the page's root layout.
        mRolePop.show(findViewById(R.id.root_layout));
    }

    /**
     * 显示修改年级选择框
     */
    private void showGradePop(){
        // Same lazy creation and window-dimming behaviour as the role popup, but shown at the
        // bottom of the root layout.
        if(mGradePop == null){
            mGradePop = new GradePickerPopup(this, new GradePickerPopup.GradePickerListener(){

                @Override
                public void setWindowAlph(boolean isDark) {
                    WindowManager.LayoutParams params = getWindow()
                            .getAttributes();
                    if (isDark) {
                        params.alpha = 0.5f;
                    } else {
                        params.alpha = 1.0f;
                    }
                    getWindow().setAttributes(params);
                }
            });
        }
        mGradePop.showAtBottom(findViewById(R.id.root_layout));
    }


    /**
     * 显示地址选择框
     */
    private void showAddressDialog(){
        // The activity registers itself once as both the address listener and the dismiss
        // listener; later taps only show the dialog again.
        if(dialog != null){
            dialog.show();
        }else{
            dialog = new BottomDialog(PersonInfoActivity.this);
            dialog.setAddressListener(this);
            dialog.setDismissListener(this);
            dialog.show();
        }
    }

    /**
     * 显示选择性别的对话框
     */
    private void showGenderMenu() {
        synchronized (DIALOG_LOCKER) {
            if (mSexDialog == null) {
                mSexDialog = new GenderSelectDialog(this, this);
            }
            // The initial -1 is always overwritten: the dialog is preset to 0 for 女 and to 1
            // otherwise, including when the gender is still unknown.
            int gender = -1;
            if ("女".equals(mSex)) {
                gender = 0;
            } else {
                gender = 1;
            }
            mSexDialog.setGender(gender);
            mSexDialog.show();
        }
    }

    /**
     * 显示选择出生年月日的对话框
     */
    private void showBirthdayMenu() {
        synchronized (DIALOG_LOCKER) {
            if (mBirthdayDialog == null) {
                mBirthdayDialog = new BirthdayDialog(this, this);
            }
            // Passes the current raw birthday, which may be empty or "-1" when none is set.
            mBirthdayDialog.setBirthday(mBirthday);
            mBirthdayDialog.show();
        }
    }


    @Override
    public void onBirthdayChanged(String birthday) {
        // A request is sent only when the chosen date differs from mBirthday; gender is resent as
        // 0 for 女 and 1 otherwise.
        if(!birthday.equals(mBirthday))
            changeStuInfo(("女").equals(mSex) ? 0 : 1,birthday, null, "birthday");
    }

    @Override
    public void onGenderChanged(int gender) {
        // sex stays -1 when mSex is neither label (for example, empty), so any choice then differs
        // and triggers a request.
        int sex = -1;
        if(("女").equals(mSex)){
            sex = 0;
        }else if(("男").equals(mSex)){
            sex = 1;
        }
        if(gender != sex)
            changeStuInfo(gender,mBirthday, null, "gender");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only successful results are handled; a new cropper is built for each one with this
        // activity as its crop listener.
        if(resultCode == RESULT_OK){
            ImageCropper cropper = new ImageCropper(this, this);
            cropper.handleActivityResult(requestCode, resultCode, data, 1000);
        }

    }

    @Override
    public void onImageCroped() {
        changeUserAvatar();
    }

    @Override
    public void onClick(View view) {
        // Nickname, grade and area taps first send a MINE-module report with their own code; grade
        // and area then check again for organisation accounts before opening a picker.
        switch(view.getId()){
            case R.id.layout_avatar:
                showPhotoChooseDialog();
                break;
            case R.id.btn_nickname:
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1019", null);
                SetNicknameActivity.launch(this);
                break;
            case R.id.btn_grade:
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1021", null);
                if(UserManager.getInstance().isHasOrg())
                    CustomToast.showToast(PersonInfoActivity.this, "不能修改年级信息", 1);
                else
                    showGradePop();
                break;
            case R.id.btn_area:
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1022", null);
                if(UserManager.getInstance().isHasOrg())
                    CustomToast.showToast(PersonInfoActivity.this, "不能修改区域信息", 1);
                else
                    showAddressDialog();
                break;
            case R.id.btn_role_tag:
                showRolePop();
                break;
            case R.id.btn_sex:
                showGenderMenu();
                break;
            case R.id.btn_birthday:
                showBirthdayMenu();;
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // 10001 refreshes the nickname, 10002 the grade and 10003 the area, each from UserManager;
        // saveAreaInfo sends 10003 to this class. The method always returns false.
        switch(msg.what){
            case 10001:
                mTxtNickName.setText(UserManager.getInstance().getNickName());
                break;
            case 10002:
                setGrade();
                break;
            case 10003:
                setArea();
                break;
            case 10004:
                // When tag info is null the role keeps its previous value and only the label is
                // redrawn.
                if(UserManager.getInstance().getTagInfo() != null){
                    mRoleTag = UserManager.getInstance().getTagInfo().getRoleTag();
                }
                if(UserManager.RoleType.PARENT.getValue().equals(mRoleTag)){
                    mTxtRole.setText("家长");
                }else {
                    mTxtRole.setText("学生");
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that were issued with this activity as their context, with the
        // user-cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false,CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onAddressSelected(AreaInfo province, AreaInfo city, AreaInfo district) {

        // Names are joined with no separator, and missing levels add nothing; for example province
        // "A", city "B" and no district give "AB".
        String areaName = (province == null ? "" : province.getAreaName())
                + (city == null ? "" : city.getAreaName())
                + (district == null ? "" : district.getAreaName());

        // The text is updated before the save request, so it shows the new name even if saving
        // later fails.
        mTxtArea.setText(areaName);
        // areaId comes from the deepest level that is present. cityId is set only when city is the
        // deepest, and provinceId only when province is the deepest. With a district present, both
        // stay empty.
        String areaId = "";
        String cityId = "";
        String provinceId = "";
        if (district != null) {
            areaId = district.getAreaId();
        } else if (city != null) {
            areaId = city.getAreaId();
            cityId = city.getAreaId();
        } else if (province != null) {
            areaId = province.getAreaId();
            provinceId = province.getAreaId();
        }
        saveAreaInfo(areaId, areaName, provinceId, cityId);


    }

    @Override
    public void dialogClose() {
        // Called through the DismissListener hook; it dismisses the address dialog when one
        // exists.
        if(dialog != null)
            dialog.dismiss();
    }

    /**
     * On success the cached tag info is updated: provinceId is always written, even when empty,
     * while cityId is written only when non-empty.
     */
    private void saveAreaInfo(String areaId, final String areaName, final String provinceId, final String cityId) {
        mLoadingDialog.showLoading("正在保存区域信息");

        AppEngine.getInstance().getNetworkManager().saveUserArea(this,areaId,new NetworkCallbacks.RequestCallback(){

            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.hideLoading();
                if(UserManager.getInstance().getTagInfo() != null){
                    UserManager.getInstance().getTagInfo().setAreaName(areaName);
                    UserManager.getInstance().getTagInfo().setProvinceId(provinceId);
                    if(!TextUtils.isEmpty(cityId)){
                        UserManager.getInstance().getTagInfo().setCityId(cityId);
                    }
                }
                // The one 10003 message goes to MainActivity and to this class; here onMessage
                // then calls setArea, which re-reads the area from UserManager.
                Message msg = Message.obtain();
                msg.what = 10003;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class,msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(PersonInfoActivity.class, msg);
                // Resetting before dismissing means the next showAddressDialog starts from a
                // cleared dialog.
                if(dialog != null){
                    dialog.reset();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                // On failure only the server's message is toasted; the area text keeps the unsaved
                // name and the dialog stays open.
                mLoadingDialog.hideLoading();
                CustomToast.showToast(PersonInfoActivity.this, errorMsg, 1);
            }
        });
    }
}
