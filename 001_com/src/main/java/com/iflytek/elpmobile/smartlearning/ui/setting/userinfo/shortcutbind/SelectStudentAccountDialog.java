/*
 * Shows a dialog pinned to the bottom of the screen that lists student accounts in a two-column
 * grid and reports the user's choice. The Builder inflates the layout and creates the dialog and
 * adapter up front. It wires both the cancel button and item taps to a StudentAccountListener, and
 * either one also dismisses the dialog. Callers supply the students and the listener, then call
 * build() and show() on the result.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview2.GridItemDecoration;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

class SelectStudentAccountDialog extends Dialog {

    public SelectStudentAccountDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(). Disabling cancel means the back key
        // and outside taps do not close the dialog, so only the cancel button or a selection can
        // close it.
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private SelectStudentAccountDialog dialog;
        private final StudentAccountAdapter adapter;
        private final RecyclerView recyclerView;
        /**
         * Stays null until setCallback is called.
         */
        private StudentAccountListener callback;
        private View contentView;

        public Builder(Context context) {
            dialog = new SelectStudentAccountDialog(context, R.style.SelectAccountDialogStyle);

            contentView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.select_student_account_dialog, null);
            dialog.setContentView(contentView);

            recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);

            contentView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing sits inside the null check, so without a callback the cancel
                    // button leaves the dialog open.
                    if(callback != null) {
                        callback.onCancel();
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });

            adapter = new StudentAccountAdapter(context, new StudentAccountAdapter.StudentClickListener() {
                @Override
                public void onStudentClick(StudentCodeInfo item) {
                    if(callback != null) {
                        callback.onStudentSelected(item);
                        // The listener is told about the selection before the dialog is dismissed.
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });

            // Two columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            GridItemDecoration.Builder builder = new GridItemDecoration.Builder(context);
            // Horizontal and vertical gaps share one dimension resource, and both edges use a
            // separate one.
            builder.setHorizontalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.px26))
                    .setVerticalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.px26))
                    .setEdgeSpacing(context.getResources().getDimensionPixelOffset(R.dimen.px40),
                            context.getResources().getDimensionPixelOffset(R.dimen.px40))
                    .setDividerColor(R.color.white);

            recyclerView.addItemDecoration(builder.build());
            recyclerView.setAdapter(adapter);
        }

        /**
         * Returns the same dialog instance on every call, not a new one.
         */
        public SelectStudentAccountDialog build() {
            return dialog;
        }

        /** The dialog (see build). */
        public SelectStudentAccountDialog getDialog() {
            return build();
        }

        /**
         * Replaces the adapter's list. Because the adapter is shared, this can also be called
         * after build().
         */
        public Builder setStudents(ArrayList<StudentCodeInfo> list) {
            adapter.setData(list);
            return this;
        }

        /**
         * Package-private, so only classes in this package can attach the listener.
         */
        Builder setCallback(StudentAccountListener callback) {
            this.callback = callback;
            return this;
        }
    }
}
