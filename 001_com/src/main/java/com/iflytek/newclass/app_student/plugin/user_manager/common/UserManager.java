/*
 * Exposes the signed-in user's token, id, name, class id, school id and avatar through one enum
 * instance. Each getter forwards to the framework's user manager on every call, so values reflect
 * that manager's current state and nothing is cached here. The token getter is what the token
 * interceptor uses to decide whether to attach a token.
 */
package com.iflytek.newclass.app_student.plugin.user_manager.common;

public enum UserManager {
    INSTANCE;
    @UserRole
    private int mRole = ROLE_STUDENT;

    public static final int ROLE_PARENT = 3;
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_NOT_INIT = 0;
    public static final int ROLE_TEACHER = 1;

    private @interface UserRole{}


    public String getToken() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();
    }

    public String getUserId() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getUserId();
    }

    public String getName(){
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getName();
    }
    public String getClazzId(){
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getClassID();
    }
    public String getSchoolId(){
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getSchoolID();
    }
    /**
     * Chooses the avatar by role: student info when the framework reports a student, else parent
     * info when it reports a parent, else an empty string. A null avatar also becomes "", so
     * callers never receive null.
     */
    public String getImage(){
        String image;
        if(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isStudent()){
            image= com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
        }else if(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isParent()){
            image= com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
        }else{
            image="";
        }
        return image == null ? "" : image;
    }
}
