/*
 * Base for dialogs that slide up from the bottom; each subclass supplies only a layout through
 * getLayoutResId. onCreate inflates that layout and sets it as the content. It pins the window to
 * the bottom at full screen width. It then gives the design library's sheet container a height
 * equal to its peek height, so the sheet opens fully and has no taller expanded state to drag
 * into. Subclasses must call super.onCreate before any findViewById, because the content view is
 * set there.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.R;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    private View contentView;

    /**
     * Set by every constructor. The size getters read display metrics from it, and subclasses use
     * it to build adapters and layout managers.
     */
    public Context context;

    private View sheetView;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected BaseBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so layout parameters on the XML root are not applied; the
        // sheet and window sizes set below decide the size instead.
        contentView = getLayoutInflater().inflate(getLayoutResId(), null);
        setContentView(contentView);
        setCancelable(true);
        setupWindow();
        // If this container is not found, the sheet keeps whatever height and peek height the
        // library gives it.
        sheetView = findViewById(R.id.design_bottom_sheet);
        if (sheetView != null) {
            ViewGroup.LayoutParams sheetParams = sheetView.getLayoutParams();
            sheetParams.height = getSheetHeight();
            sheetView.setLayoutParams(sheetParams);
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheetView);
            if (sheetBehavior != null) {
                // A peek equal to the sheet height means the collapsed state already shows the
                // whole sheet.
                sheetBehavior.setPeekHeight(getSheetHeight());
                sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_DRAGGING:
                                break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                break;
                            // Hidden is the only state acted on. Dismissing here turns a swipe-off
                            // into a normal dismissal, so OnDismissListeners such as the one in
                            // CourseCouponDialog still run.
                            case BottomSheetBehavior.STATE_HIDDEN:
                                dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.height = getSheetHeight();
            wlp.width = getScreenWidth();
            window.setAttributes(wlp);
        }
    }

    /**
     * get the height of bottom sheet
     *
     * @return height, px
     */
    public int getSheetHeight() {
        // Multiplies before dividing in integer math: a 1000 px tall screen gives 2 * 1000 = 2000,
        // then 2000 / 3 = 666 px.
        return 2 * context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public abstract int getLayoutResId();
}
