package com.iflytek.elpmobile.smartlearning.pay;

/**
 * The roles that open the VIP introduction, as its launchers name them
 * (VipIntroduceActivity.EnterRole; the introduction itself reads them back with
 * VipIntroduceActivity$EnterRole, in the same order).
 */
public interface VipIntroduceRoles {

    enum EnterRole {
        Student, Parent
    }
}
