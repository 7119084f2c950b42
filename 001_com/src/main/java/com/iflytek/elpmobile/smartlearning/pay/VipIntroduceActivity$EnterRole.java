package com.iflytek.elpmobile.smartlearning.pay;

/** Who opens the VIP introduction: a student or a parent (the argument "EnterRole" is the ordinal). */
public enum VipIntroduceActivity$EnterRole {
    Student, Parent;

    /** The role of that ordinal; Student for an unknown one. */
    public static VipIntroduceActivity$EnterRole valueOf(int ordinal) {
        VipIntroduceActivity$EnterRole[] roles = values();
        return ordinal >= 0 && ordinal < roles.length ? roles[ordinal] : Student;
    }
}
