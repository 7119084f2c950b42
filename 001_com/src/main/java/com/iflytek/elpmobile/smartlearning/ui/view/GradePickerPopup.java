/*
 * Shows a bottom-anchored popup listing every grade from the server and saves the chosen one as
 * the user's grade. Construction builds the window and starts the grade request at once. The reply
 * flattens each section's grade list into one list, preselects the user's current grade and fills
 * GradeAdapter. selectedIndex is shared by the click handlers and the adapter, which highlights
 * the row at that index. Saving updates the user's tag info, notifies MainActivity and
 * PersonInfoActivity, and closes the popup.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.model.SectionGradeInfo;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class GradePickerPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private SevenAbovePopupWindow popupWindow;
    private GradePickerListener listener;

    private ListView gradeList;
    private TextView cancelButton, saveButton;

    private ExceptionalSituationPromptView promptView;
    private LoadingDialog loadingDialog;
    private NetworkManager networkManager;
    private GradeAdapter gradeAdapter;
    /**
     * Starts empty and is only ever appended to; GradeAdapter is handed this same list object.
     */
    private ArrayList<SectionGradeInfo.GradeDataBean> grades = new ArrayList<>();
    /**
     * Index into grades of both the highlighted row and the grade the save button sends; it stays
     * 0 when the user's grade is not found.
     */
    private int selectedIndex = 0;

    public GradePickerPopup(Context context, GradePickerListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup(context);
    }

    private void initPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.select_grade_popupwindow, null, false);
        popupWindow = new SevenAbovePopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the caller's window alpha on every dismissal path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.setWindowAlph(false);
                }
            }
        });

        bindViews(root);

        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        loadGrades();
    }

    /**
     * Requests the phase grades while a loading prompt covers the list. On success, it adds every
     * section's grades to grades in server order, installs a new adapter, preselects the matching
     * grade and scrolls to it. On failure, it shows the server message with a retry button that
     * calls this method again.
     */
    private void loadGrades() {
        promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
        AppEngine.getInstance().getNetworkManager().getPhaseGrade(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                promptView.hidePrompt();

                // data is converted to text with toString and parsed as a list of sections; each
                // section then contributes its getGradeData entries.
                ArrayList<SectionGradeInfo> list = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<SectionGradeInfo>>(){}.getType());

                if (!CollectionUtils.isEmpty(list)) {
                    for (SectionGradeInfo info: list) {
                        grades.addAll(info.getGradeData());
                    }

                }
                gradeAdapter = new GradeAdapter(context);
                gradeList.setAdapter(gradeAdapter);

                // Looks for the user's stored grade code among the flattened grades. With no tag
                // info or an empty code, every pass continues and selectedIndex stays 0. If the
                // code occurs more than once, the last match wins: a match at positions 2 and 5
                // gives selectedIndex 5.
                if (!CollectionUtils.isEmpty(grades)) {
                    for (int i = 0; i < grades.size(); i++) {
                        if (UserManager.getInstance().getTagInfo() == null
                                || TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode())) {
                            continue;

                        }
                        if (UserManager.getInstance().getTagInfo().getGradeCode().equals(grades.get(i).getGradeCode())) {
                            selectedIndex = i;
                        }
                    }
                }
                gradeAdapter.setGrades(grades);
                // Moves the list to the preselected row so the current grade is visible when the
                // popup opens.
                gradeList.setSelection(selectedIndex);
            }

            @Override
            public void onFailed(int code, String msg) {
                promptView.showTextWithButton(msg, 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadGrades();
                    }
                });
            }
        });
    }

    /**
     * Asks the listener to dim first (true), then shows the popup at the bottom center of the
     * parent's window.
     */
    public void showAtBottom(View parent) {
        if (listener != null) {
            listener.setWindowAlph(true);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void bindViews(View root) {
        gradeList = (ListView) root.findViewById(R.id.list_grade);
        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        saveButton = (TextView) root.findViewById(R.id.btn_save);
        promptView = (ExceptionalSituationPromptView) root.findViewById(R.id.prompt_view);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gradeList.setOnItemClickListener(this);
    }

    /**
     * Sends the grade code and name while a loading dialog shows. On success, it shows a toast;
     * only when tag info exists does it also store the code and name and post message 10002 to
     * MainActivity and PersonInfoActivity. The popup is dismissed either way. On failure, the
     * server message is toasted and the popup stays open.
     */
    private void saveGrade(final String gradeCode, final String gradeName) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show("正在设置年级");

        AppEngine.getInstance().getNetworkManager().addOrUpdatePhaseGrade(context, gradeCode, gradeName, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, "设置成功", 1);

                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setGradeCode(gradeCode);
                    UserManager.getInstance().getTagInfo().setGradeName(gradeName);

                    Message msg = Message.obtain();
                    msg.what = 10002;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                    AppEngine.getInstance().getFrameworkManager().sendMessage(PersonInfoActivity.class, msg);
                }
                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, msg, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                popupWindow.dismiss();
                break;
            }
            case R.id.btn_save: {
                // Saving does nothing until grades have loaded.
                if (CollectionUtils.isEmpty(grades)) {
                    break;
                }

                saveGrade(grades.get(selectedIndex).getGradeCode(), grades.get(selectedIndex).getGradeName());
                break;
            }
        }
    }

    /**
     * Repaints only when the selection actually moves, since getView reads selectedIndex to choose
     * the highlight.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedIndex != position) {
            selectedIndex = position;
            gradeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders grade names using the area row layout. Its grades field shadows the outer one, but
     * setGrades sets it to that same list.
     */
    private class GradeAdapter extends BaseAdapter {

        private List<SectionGradeInfo.GradeDataBean> grades;
        private LayoutInflater inflater;

        public GradeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return grades == null ? 0 : grades.size();
        }

        public void setGrades(List<SectionGradeInfo.GradeDataBean> grades) {
            this.grades = grades;
            notifyDataSetChanged();
        }

        /**
         * Returns null before setGrades is called; otherwise List.get's bounds check applies.
         */
        public SectionGradeInfo.GradeDataBean getGradeAt(int position) {
            return grades == null ? null : grades.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getGradeAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder holder;
            // Inflates a row only when no view is recycled; a recycled row reuses the holder from
            // its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new GradeViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (GradeViewHolder) convertView.getTag();
            }

            SectionGradeInfo.GradeDataBean grade = grades.get(position);
            holder.nameView.setText(grade.getGradeName());

            // Both branches set the color and background, so a recycled row never keeps a stale
            // highlight.
            if (position == selectedIndex) {
                holder.nameView.setTextColor(Color.parseColor("#3fc1c6"));
                holder.nameView.setBackgroundResource(R.drawable.text_choose_pre);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#212426"));
                holder.nameView.setBackgroundResource(R.drawable.text_choose_nor);
            }

            return convertView;
        }
    }

    private class GradeViewHolder {
        TextView nameView;
    }

    /**
     * Called with true just before the popup is shown and with false when it is dismissed.
     */
    public interface GradePickerListener {
        void setWindowAlph(boolean isAlpha);
    }
}
