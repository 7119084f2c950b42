/*
 * A Dialog that carries a product tag and an id and reports them to HomeDialogManager as it
 * appears and goes away. show() first displays the dialog, then registers the pair as the current
 * tag and records it as shown; dismiss() clears the current tag. Call the setters before show(),
 * because show() copies the values at that moment.
 */
package com.iflytek.app.zxcorelib.widget.homedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;

public class HomeDialog extends Dialog {

    private ProductTag productTag;
    private String tagId;

    public HomeDialog(@NonNull Context context) {
        super(context);
    }

    public HomeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setProductTag(ProductTag productTag) {
        this.productTag = productTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ProductTag getProductTag() {
        return productTag;
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public void show() {
        super.show();
        // Two separate HomeDialogTagInfo objects are built from the same fields, one for each
        // manager call.
        HomeDialogManager.getInstance().setCurrentTagInfo(new HomeDialogTagInfo(productTag, tagId));
        HomeDialogManager.getInstance().recordShownTagInfo(new HomeDialogTagInfo(productTag, tagId));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        HomeDialogManager.getInstance().setCurrentTagInfo(null);
    }
}
