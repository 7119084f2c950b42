package com.iflytek.elpmobile.smartlearning.locker.setting.subject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The subjects for the lock screen dialog: one check box each (checked when saved before), put
 * under the loading line, which then hides. A failure leaves the line saying so.
 */
public class SubjectListCallback implements NetworkCallbacks.SuccessListener {
    private final LockerSubjectSettingActivity activity;

    public SubjectListCallback(LockerSubjectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        JSONArray subjects = null;
        try {
            String text = String.valueOf(result).trim();
            subjects = text.startsWith("{") ? new JSONObject(text).optJSONArray("subjects") : new JSONArray(text);
            if (subjects == null && text.startsWith("{")) {
                subjects = new JSONObject(text).optJSONArray("list");
            }
        } catch (Exception ignored) {
        }
        if (subjects == null || subjects.length() == 0) {
            activity.statusText.setText("暂无科目");
            return;
        }
        List<String> saved = activity.selectedSubjects == null
                ? java.util.Collections.<String>emptyList() : Arrays.asList(activity.selectedSubjects);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        SubjectSelector selector = new SubjectSelector();
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject subject = subjects.optJSONObject(i);
            if (subject == null) {
                continue;
            }
            String code = subject.optString("code", subject.optString("subjectCode"));
            String name = subject.optString("name", subject.optString("subjectName"));
            CheckBox box = new CheckBox(activity);
            box.setText(name);
            box.setChecked(saved.contains(code));
            list.addView(box);
            selector.add(code, box);
        }
        activity.selectListener = selector;
        activity.statusText.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) activity.statusText.getParent();
        parent.addView(list, parent.indexOfChild(activity.statusText) + 1);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        if (!activity.isFinishing()) {
            activity.statusText.setText("科目加载失败");
        }
    }
}
