/*
 * Sets up the shared bottom menu dialog as a two-row delete prompt: a title row with id 0 and a
 * red delete row with id 1. Tapping id 1 calls the registered listener, and any other id is
 * ignored. Callers can store the selected courses on the dialog and read them back once the delete
 * is confirmed.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeleteCourseBottomDialog extends CommonBottomDialog {

    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }

    /**
     * Nothing in this class reads it except the getter; it is held for callers.
     */
    private Set<SpecialCourseInfo> mSpecialCourseInfoSet;
    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;

    private List<MenuItemInfo> mMenuItemInfoList = new ArrayList<>();

    public DeleteCourseBottomDialog(@NonNull Context context) {
        super(context);
        int textSize = context.getResources().getDimensionPixelOffset(R.dimen.px30);
        // Row 0 starts with null text and is marked not enabled; show(String) fills in its text
        // later. Both rows use the px30 dimension, read once here.
        MenuItemInfo infoTitle = new MenuItemInfo(0, R.color.subject_black_gray_color, textSize, null);
        infoTitle.isEnabled = false;
        MenuItemInfo info = new MenuItemInfo(1, R.color.subject_red_color, textSize, context.getString(R.string.str_p_txt_del));
        mMenuItemInfoList.add(infoTitle);
        mMenuItemInfoList.add(info);
        this.setMenuItemInfos(mMenuItemInfoList);
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItemInfo info) {
                // Only id 1, the delete row, has an action. The listener receives no selection, so
                // it must read one from getSpecialCourseInfoSet if it needs it.
                switch (info.id) {
                    case 1:
                        if (mDeleteSureBottomDialogListener != null) {
                            mDeleteSureBottomDialogListener.onSureDelete();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public Set<SpecialCourseInfo> getSpecialCourseInfoSet() {
        return mSpecialCourseInfoSet;
    }

    public void setSpecialCourseInfoSet(Set<SpecialCourseInfo> specialCourseInfoSet) {
        mSpecialCourseInfoSet = specialCourseInfoSet;
    }

    public void show(String title) {
        // Writes into row 0 of the same list object handed to setMenuItemInfos, then shows the
        // dialog. Calling plain show() keeps the earlier title, which is null on first use.
        mMenuItemInfoList.get(0).text = title;
        show();
    }

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener deleteSureBottomDialogListener) {
        mDeleteSureBottomDialogListener = deleteSureBottomDialogListener;
    }
}
