package com.iflytek.elpmobile.smartlearning.studytask.core;

public class PersonalInfoState {
    public static boolean isAvatarSet(String arg0) {
        return false;
    }

    public static boolean isBirthdaySet(String arg0) {
        return false;
    }

    public static boolean isGenderSet(String arg0) {
        return false;
    }

    public static boolean isMobileBound(String arg0) {
        return false;
    }
}
