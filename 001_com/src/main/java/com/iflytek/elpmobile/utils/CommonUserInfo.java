/*
 * Reads the logged-in user's ids, name, school, class, grade, avatar and VIP state from the
 * UserManager and UserConfig singletons. It picks the student's own data or, for a parent, the
 * currently selected child's, according to role. The instance getters turn any failure into the
 * checked UserInfoException. Most static checks let exceptions from the singletons pass through
 * unchanged; getVipEndTime instead falls back to 0. The later block forwards other names to these
 * members, and getUserInfo joins four of them into one JSON string.
 */
package com.iflytek.elpmobile.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class CommonUserInfo {
    /**
     * Created eagerly when the class loads. The class has no instance fields, so sharing this one
     * object carries no state.
     */
    private static final CommonUserInfo sInstance = new CommonUserInfo();

    private CommonUserInfo() {

    }

    public static CommonUserInfo getInstance() {
        return sInstance;
    }

    /**
     * 获取childid,角色获取对应的id
     *
     * @return childId
     * @throws UserInfoException
     */
    public String getChildId() throws UserInfoException {
        try {
            // Role decides the source: STUDENT gives the student's own id, PARENT gives the
            // selected child's id, and any other role gives "". A missing info object throws
            // inside the try and surfaces as UserInfoException, without the original cause.
            String childId = UserManager.RoleType.STUDENT == UserManager.getInstance().getRole() ?
                    UserManager.getInstance().getStudentInfo().getId() : UserManager.RoleType.PARENT == UserManager.getInstance().getRole() ?
                    UserManager.getInstance().getParentInfo().getCurrChildId() : "";
            return childId;
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting childId.");
        }
    }

    /**
     * 获取childname
     *
     * @return childName
     * @throws UserInfoException
     */
    public String getChildName() throws UserInfoException {
        try {
            String childName = null;
            // Only isParent is tested here, so any non-parent role reads student info. A null name
            // is thrown inside the try and then caught below, so the caller sees the same message
            // as for any other failure.
            if (UserManager.getInstance().isParent()) {
                childName = UserManager.getInstance().getParentInfo()
                        .getCurrChildName();
            } else {
                childName = UserManager.getInstance().getStudentInfo()
                        .getName();
            }
            if (childName == null) {
                throw new UserInfoException("Exception occurred when getting childName.");
            }
            return childName;
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting childName.");
        }
    }

    /**
     * 获取token
     *
     * @return tokenValue
     * @throws UserInfoException
     */
    public String getToken() throws UserInfoException {
        try {
            return UserManager.getInstance().getToken();
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting token.");
        }
    }

    /**
     * 获取用户id
     *
     * @return userId
     * @throws UserInfoException
     */
    public String getUserId() throws UserInfoException {
        try {
            // Same role switch as getChildId, except that a parent gets the parent's own id rather
            // than the child's.
            return UserManager.RoleType.STUDENT == UserManager.getInstance().getRole() ?
                    UserManager.getInstance().getStudentInfo().getId() : UserManager.RoleType.PARENT == UserManager.getInstance().getRole() ?
                    UserManager.getInstance().getParentInfo().getId() : "";
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting userId.");
        }
    }

    /**
     * 获取角色
     *
     * @return roleValue
     * @throws UserInfoException
     */
    public String getRoleValue() throws UserInfoException {
        try {
            // A null role throws on getValue() and is wrapped like any other failure.
            return UserManager.getInstance().getRole().getValue();
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting role.");
        }
    }

    /**
     * 获取provinceId
     *
     * @return provinceId
     * @throws UserInfoException
     */
    public String getProvinceId() throws UserInfoException {
        try {
            // A student with null student info fails the first test, and the second test needs a
            // non-student, so the result is "". Null user info, school or current child throws
            // instead and is wrapped.
            String provinceId = UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getStudentInfo()
                    != null ? UserManager.getInstance()
                    .getStudentInfo().getUserInfo().getSchool().getProvinceId()
                    : !UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getParentInfo()
                    != null ? UserManager.getInstance()
                    .getParentInfo().getCurrChild().getUserInfo()
                    .getSchool().getProvinceId() : "";
            return provinceId;
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting provinceId.");
        }
    }


    /**
     * 获取学校名称
     *
     * @return schoolName
     * @throws UserInfoException
     */
    public String getSchoolName() throws UserInfoException {
        try {
            // Same branch structure and empty-string fallback as getProvinceId, reading the school
            // name instead.
            String schoolName = UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getStudentInfo()
                    != null ? UserManager.getInstance()
                    .getStudentInfo().getUserInfo().getSchool().getSchoolName()
                    : !UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getParentInfo()
                    != null ? UserManager.getInstance()
                    .getParentInfo().getCurrChild().getUserInfo()
                    .getSchool().getSchoolName() : "";
            return schoolName;
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting schoolName.");
        }
    }

    /**
     * 班级名称
     *
     * @return className
     * @throws UserInfoException
     */
    public String getClassName() throws UserInfoException {
        try {
            // The class name is read directly from the student info or the current child, not
            // through the school object.
            String className = UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getStudentInfo()
                    != null ? UserManager.getInstance()
                    .getStudentInfo().getClassName()
                    : !UserManager.getInstance().isStudent() && UserManager.getInstance()
                    .getParentInfo()
                    != null ? UserManager.getInstance()
                    .getParentInfo().getCurrChild().getClassName() : "";
            return className;
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting className.");
        }
    }

    /**
     * 当前用户是否是银牌学校
     */
    public static boolean isSilverSchool() {
        // Not wrapped: any exception from UserConfig or a null VIP info reaches the caller.
        return UserConfig.getInstance().getVipInfo().isSilverSchool();
    }

    /**
     * 当前用户是否是金牌学校
     */
    public static boolean isGoldSchool() {
        return UserConfig.getInstance().getVipInfo().isGoldSchool();
    }

    /**
     * 金牌和银牌是否共存
     */
    public static boolean isCoexist() {
        return UserConfig.getInstance().getVipInfo().isCoexist();
    }

    /**
     * 获取是否是vip
     *
     * @throws UserInfoException
     */
    public boolean isVip() throws UserInfoException {
        try {
            // Same check as isVipUser, but failures become UserInfoException.
            return UserConfig.getInstance().getVipInfo().isVIP();
        } catch (Exception e) {
            throw new UserInfoException(
                    "Exception occurred when getting userId.");
        }
    }

    /**
     * 获取是否是正式用户
     */
    public static boolean isFormalVip() {
        return UserConfig.getInstance().getVipInfo().isFormalVip();
    }

    /**
     * 获取是否是体验用户
     */
    public static boolean isExperienceVip() {
        return UserConfig.getInstance().getVipInfo().isExperienceVip();
    }

    public static boolean isGoldVip() {
        return UserConfig.getInstance().getVipInfo().isGoldVip();
    }

    /**
     * 是否是银牌vip
     */
    public static boolean isSilverVip() {
        return UserConfig.getInstance().getVipInfo().isSilverVip();
    }

    public static String getGradeCode(){
        // Every missing object along the path yields "" instead of an exception. Example: a parent
        // with no selected child gets "".
        return UserManager.getInstance().isStudent() ?
                (UserManager.getInstance().getStudentInfo() != null ?
                        UserManager.getInstance().getStudentInfo().getGradeCode() : "")
                : (UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getCurrChild() != null ?
                UserManager.getInstance().getParentInfo().getCurrChild().getGradeCode() : "");
    }

    public static boolean isGraduateGrade() {
        // Returns false whenever the needed info object is missing, for either role.
        return UserManager.getInstance().isStudent() ?
                (UserManager.getInstance().getStudentInfo() != null && UserManager.getInstance().getStudentInfo().isGraduateGrade())
                : UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getCurrChild() != null
                && UserManager.getInstance().getParentInfo().getCurrChild().isGraduateGrade();
    }

    public static String getVipLevel() {
        // Concatenating with "" turns the level into text, e.g. a level of 2 becomes "2".
        return UserConfig.getInstance().getVipInfo().getVipLevel() + "";
    }

    /**
     * vip过期时间
     */
    public static long getVipEndTime() {
        // Any Throwable, including a null VIP info, is printed and turned into 0, so a result of 0
        // can also mean the lookup failed.
        try {
            return UserConfig.getInstance().getVipInfo().getVipEndTime();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        return 0l;
    }

    /**
     * 用户头像
     */
    public static String getUserAvatar() {
        // A non-student gets the parent's own avatar, not the child's. Null comes back when the
        // info or user info object is missing.
        if (UserManager.getInstance().isStudent()) {
            if (UserManager.getInstance().getStudentInfo() != null
                    && UserManager.getInstance().getStudentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
            }
        } else {
            if (UserManager.getInstance().getParentInfo() != null
                    && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
            }
        }

        return null;
    }

    // ---- Other names the paper screens call; each hands on to the getters and checks above.

    /**
     * The current user as a JSON object (userId, childId, role, gradeCode), the "userInfo"
     * parameter of the exam-preparation and activity requests.
     */
    public String getUserInfo() throws UserInfoException {
        try {
            // UserInfoException from the three instance getters passes through unchanged, because
            // only JSONException is caught. getGradeCode never throws here, but it may put "", for
            // example {"userId":"u","childId":"c","role":"r","gradeCode":""}.
            org.json.JSONObject info = new org.json.JSONObject();
            info.put("userId", getUserId());
            info.put("childId", getChildId());
            info.put("role", getRoleValue());
            info.put("gradeCode", getGradeCode());
            return info.toString();
        } catch (org.json.JSONException e) {
            throw new UserInfoException("Exception occurred when getting userInfo.");
        }
    }

    public String getChildrenId() throws UserInfoException {
        // Same value as getChildId, including "" for roles that are neither student nor parent.
        return getChildId();
    }

    public String getCurrentUser() throws UserInfoException {
        // Same value as getUserId, which for a parent is the parent's own id.
        return getUserId();
    }

    /** The student's name (for a parent: the selected child's). */
    public String getUserName() throws UserInfoException {
        // Forwards to getChildName, so a null name ends in UserInfoException.
        return getChildName();
    }

    public String getName() throws UserInfoException {
        return getChildName();
    }

    public static String getAvatarUrl() {
        return getUserAvatar();
    }

    public static String getVipLevelCode() {
        return getVipLevel();
    }

    /** Any VIP level (trial or formal). */
    public static boolean isVipUser() {
        // Unlike isVip, failures here are not wrapped.
        return UserConfig.getInstance().getVipInfo().isVIP();
    }

    public static boolean isVipMember() {
        return isVipUser();
    }

    /** A paid (formal) VIP. */
    public static boolean isPaidMember() {
        return isFormalVip();
    }

    public static boolean isTrialVip() {
        return isExperienceVip();
    }

    public static boolean isGoldUser() {
        return isGoldVip();
    }

    /** May view the selected (best) test papers: a formal VIP. */
    public static boolean isBestViewTestPaper() {
        // Same check as isFormalVip and hasAnalysisPermission.
        return isFormalVip();
    }

    /** May download papers: any VIP level. */
    public static boolean hasPaperPermission() {
        return isVipUser();
    }

    /** May download answer analyses: a formal VIP. */
    public static boolean hasAnalysisPermission() {
        return isFormalVip();
    }

    /** Students use the free videos; only parents are offered them as a VIP benefit. */
    public static boolean isFreeUser() {
        // The result is just the student role check, with no VIP test.
        return UserManager.getInstance().isStudent();
    }

    /** Parents see subjects ordered by score. */
    public static boolean isScoreSortRole() {
        return UserManager.getInstance().isParent();
    }

    /** Graduating grades are in exam mode, where subjects are ordered by score. */
    public static boolean isScoreSortMode() {
        return isGraduateGrade();
    }

    /**
     * It is a non-static inner class, so creating it needs an enclosing CommonUserInfo. Only the
     * instance getters throw it; the static methods cannot create it without an instance.
     */
    public class UserInfoException extends Exception {

        public UserInfoException(final String error) {
            super(error);
        }
    }
}
