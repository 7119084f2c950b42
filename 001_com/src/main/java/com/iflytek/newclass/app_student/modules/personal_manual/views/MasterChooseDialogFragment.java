/*
 * Bottom sheet that lists caller-supplied rows, each with a title, an image and an optional click
 * listener. Builder creates one fragment and fills its dialogItems field directly, and build
 * returns that instance. onCreateDialog builds a full-width dialog anchored at the bottom, keeps
 * its Window for findDialogView, and then either fills in the rows or closes at once if no items
 * were given. A tap on a row dismisses first and then runs that row's listener; the cancel button
 * only dismisses.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

import java.util.ArrayList;
import java.util.List;

public class MasterChooseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog before populateItems runs; findDialogView reads it, so any lookup
     * before that would hit a null window.
     */
    private Window window;
    /**
     * Stays null until Builder adds or sets items; an empty list instead shows no rows, only the
     * cancel button.
     */
    private List<DialogItem> dialogItems;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.layout_master_choose_dialog_fragment);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_style);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assigned to the field, which the local variable shadows, so findDialogView can reach the
        // content views.
        MasterChooseDialogFragment.this.window = window;
        // Recreated by the system (a rotation, a restored process), the fragment has no items: they
        // and their listeners are handed over by Builder only, so the sheet closes.
        if (dialogItems == null) {
            dismiss();
        } else {
            populateItems();
        }
        return dialog;
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong target type fails at that
     * assignment, and an id missing from the layout yields null.
     */
    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    private <T extends View> T findDialogView(int resId) {
        return (T) window.findViewById(resId);
    }

    /**
     * Called only with dialogItems set (a Builder given no items leaves it null, and the sheet
     * closes). Clearing first keeps a repeated call from duplicating rows.
     */
    private void populateItems() {
        LinearLayout contentContainer = findDialogView(R.id.ll_container);
        contentContainer.removeAllViews();
        for (final DialogItem dialogItem : dialogItems) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_master_choose_dialog, contentContainer, false);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(dialogItem.getTitle());

            ImageView ivContent = view.findViewById(R.id.iv_logo);
            ivContent.setImageResource(dialogItem.getmResId());

            LinearLayout contentItem = view.findViewById(R.id.ll_item);
            contentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the listener runs, and the view passed on is the row
                    // container, not a view of the caller's.
                    dismiss();
                    View.OnClickListener clickListener = dialogItem.getClickListener();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            contentContainer.addView(view);
        }

        findDialogView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes the enclosing class's private fields directly; each Builder owns one fragment, so
     * repeated build calls return the same instance.
     */
    public static class Builder {

        private MasterChooseDialogFragment mBottomDialogFragment;

        public Builder() {
            mBottomDialogFragment = new MasterChooseDialogFragment();
        }

        public Builder addDialogItem(DialogItem item) {
            // The list is created on the first added item, so a Builder with no addDialogItem call
            // leaves it null.
            if (null == mBottomDialogFragment.dialogItems) {
                mBottomDialogFragment.dialogItems = new ArrayList<>();
            }
            mBottomDialogFragment.dialogItems.add(item);
            return this;
        }


        /**
         * Replaces any items added earlier and keeps the caller's list itself; passing null makes
         * the sheet close when it is created.
         */
        public Builder setDialogItems(List<DialogItem> dialogItems) {
            mBottomDialogFragment.dialogItems = dialogItems;
            return this;
        }

        public MasterChooseDialogFragment build() {
            return mBottomDialogFragment;
        }
    }

    /**
     * One row: title text, a drawable resource id for setImageResource, and a listener that may be
     * null, in which case a tap only dismisses.
     */
    public static class DialogItem {
        private CharSequence mTitle;

        private int mResId;
        private View.OnClickListener mClickListener;

        public DialogItem(CharSequence mTitle, int mResId, View.OnClickListener mClickListener) {
            this.mTitle = mTitle;
            this.mResId = mResId;
            this.mClickListener = mClickListener;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public void setTitle(CharSequence mTitle) {
            this.mTitle = mTitle;
        }

        public int getmResId() {
            return mResId;
        }

        public void setmResId(int mResId) {
            this.mResId = mResId;
        }

        public View.OnClickListener getClickListener() {
            return mClickListener;
        }

        public void setClickListener(View.OnClickListener mClickListener) {
            this.mClickListener = mClickListener;
        }
    }
}
