package com.iflytek.elpmobile.smartlearning.locker.setting.subject;

import android.widget.CheckBox;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject check boxes of the lock screen subject dialog; saving keeps the checked subject
 * codes joined by "&" ("SELECT_SUBJECTS"). Nothing is saved when no subject is checked.
 */
public class SubjectSelector {
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private final List<String> codes = new ArrayList<String>();

    public void add(String code, CheckBox box) {
        codes.add(code);
        boxes.add(box);
    }

    public void save() {
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                if (selected.length() > 0) {
                    selected.append('&');
                }
                selected.append(codes.get(i));
            }
        }
        if (selected.length() > 0) {
            PreferenceStore.getInstance().putString("SELECT_SUBJECTS", selected.toString());
        }
    }
}
