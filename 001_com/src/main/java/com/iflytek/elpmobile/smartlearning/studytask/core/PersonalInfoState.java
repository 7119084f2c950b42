package com.iflytek.elpmobile.smartlearning.studytask.core;

/**
 * Which profile items the server counts as set, from its state text: the reported item names
 * ("avatar", "birthday", "gender", "phoneNumber") separated by commas.
 */
public class PersonalInfoState {

    private static boolean has(String state, String item) {
        if (state == null) {
            return false;
        }
        for (String part : state.split(",")) {
            if (part.trim().equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAvatarSet(String state) {
        return has(state, "avatar");
    }

    public static boolean isBirthdaySet(String state) {
        return has(state, "birthday");
    }

    public static boolean isGenderSet(String state) {
        return has(state, "gender");
    }

    public static boolean isMobileBound(String state) {
        return has(state, "phoneNumber");
    }
}
