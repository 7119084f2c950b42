package com.iflytek.elpmobile.smartlearning.studytask.item;

import java.util.ArrayList;

public class UserInfoChecklistItem implements TaskItem {
    public UserInfoChecklistItem(ArrayList<String> arg0, int arg1) {
    }
}
