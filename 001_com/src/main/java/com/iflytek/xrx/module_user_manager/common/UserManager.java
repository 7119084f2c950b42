/*
 * Holds the logged-in user's session state for this module as an enum singleton, mixing locally
 * cached models with values read from the framework's UserManager of the same simple name. Token,
 * user id, name, class, school and avatar are fetched from the framework singleton on every call.
 * The login model and the student model are built from it lazily and cached until logout clears
 * them. The role field follows whichever init method last received a non-null teacher or student
 * model, and a "logout" flag in SharedPreferences records a manual logout.
 */
package com.iflytek.xrx.module_user_manager.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_student.plugin.user_manager.common.model.BaseUserModel;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

import java.util.List;

/**
 * 用户管理工具类
 */

public enum UserManager {

    INSTANCE;

    /**
     * Starts as ROLE_STUDENT, not ROLE_NOT_INIT, so role-based branches treat an uninitialised
     * manager as a student.
     */
    @UserRole
    private int mRole = ROLE_STUDENT;

    private LoginModel mLoginModel = null;

    private TeacherUserModel mTeacherUserModel;

    private StudentUserModel mStudentUserModel;

    private List<SubjectPressModel> mSubjectPressModels;

    public List<SubjectPressModel> getSubjectPressModels() {
        return mSubjectPressModels;
    }

    public void setSubjectPressModels(List<SubjectPressModel> subjectPressModels) {
        this.mSubjectPressModels = subjectPressModels;
    }

    /**
     * Null is ignored, so an existing login model is cleared only by logout.
     */
    public void initLoginModel(LoginModel loginModel) {
        if (loginModel != null) {
            mLoginModel = loginModel;
        }
    }

    /**
     * Null is ignored; otherwise the role becomes teacher, which later decides which model logout
     * clears.
     */
    public void initTeacherUserModel(TeacherUserModel teacherUserModel) {
        if (teacherUserModel != null) {
            mTeacherUserModel = teacherUserModel;
            mRole = ROLE_TEACHER;
        }
    }

    public void initStudentUserModel(StudentUserModel studentUserModel) {
        if (studentUserModel != null) {
            mStudentUserModel = studentUserModel;
            mRole = ROLE_STUDENT;
        }
    }

    public String getToken() {
        String token = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();
        return token;
    }

    public String getUserId() {
        String userId = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getUserId();
        return userId;
    }

    public LoginModel getLoginModel() {
        return mLoginModel;
    }

    /**
     * Returns the student model whatever the role; the unchecked cast means a caller asking for an
     * incompatible T gets a ClassCastException at its own assignment. A missing model, at first
     * use or after a student logout, is rebuilt once from the framework, so later framework
     * changes are not seen until it is cleared again.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseUserModel> T getCurrentUserModel() {
        if (mStudentUserModel == null) {
            mStudentUserModel = new StudentUserModel();
            com.iflytek.elpmobile.framework.entities.user.UserManager userManager = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance();
            if (userManager != null) {
                // The avatar is copied only when both student info and its user info exist; name,
                // school and class are copied unconditionally.
                if (userManager.getStudentInfo() != null && userManager.getStudentInfo().getUserInfo() != null) {
                    mStudentUserModel.setImage(userManager.getStudentInfo().getUserInfo().getAvatar());
                }

                mStudentUserModel.setName(userManager.getName());
                mStudentUserModel.setSchoolId(userManager.getSchoolID());
                mStudentUserModel.setClazzId(userManager.getClassID());
            }
        }
        return (T)mStudentUserModel;
    }

    public int getRole() {
        return mRole;
    }

    public String getName() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getName();
    }

    public String getClazzId() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getClassID();
    }

    public String getSchoolId() {
        return  com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getSchoolID();
    }

    public String getImage() {
        String avatar = "";
        // Student is checked before parent; any other role, or a null avatar, yields an empty
        // string rather than null.
        if (com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isStudent()) {
            avatar = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
        } else if (com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isParent()){
            avatar = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
        }

        avatar = avatar == null ? "" : avatar;
        return avatar;
    }

    public boolean isLogin() {
        // Once a login model is cached, this returns true without re-checking the framework.
        // Otherwise it needs student info plus a non-empty token and user id, and it caches a
        // LoginModel built from them so later calls take the short path.
        if (mLoginModel == null) {
            com.iflytek.elpmobile.framework.entities.user.UserManager userManager = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance();
            if (userManager != null && userManager.getStudentInfo() != null
                    && !TextUtils.isEmpty(userManager.getToken()) && !TextUtils.isEmpty(userManager.getUserId())) {
                mLoginModel = new LoginModel(userManager.getToken(), userManager.getUserId());
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Clears only the cached model that matches the current role; the framework's own session is
     * left untouched.
     */
    public void logout(Context context) {
        mLoginModel = null;
        if (ROLE_TEACHER == mRole) {
            mTeacherUserModel = null;
        } else if (ROLE_STUDENT == mRole) {
            mStudentUserModel = null;
        }

        SharedPreferencesHelper.putBoolean(context, "logout", true);
    }

    public boolean isManualLogout(Context context) {
        return SharedPreferencesHelper.getBoolean(context, "logout", false);
    }

    private @interface UserRole{}

    /**
     * ROLE_NOT_INIT and ROLE_PARENT are never assigned to the role field by this class.
     */
    public static final int ROLE_NOT_INIT = 0;

    public static final int ROLE_TEACHER = 1;

    public static final int ROLE_STUDENT = 2;

    public static final int ROLE_PARENT = 3;
}
