/*
 * Full-screen dialog with a transparent window, configured by chained calls that each return the
 * dialog itself. Call createContentView before setMaskClickListener, because that method looks the
 * view up inside the content and silently skips the listener when the view is not found. showOnce
 * shows the dialog and stores true under the key through PrefsStore. isShowed reads a flag under a
 * key, with false as the default.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class CustomMaskDialog extends Dialog {

    Context context;

    public CustomMaskDialog(@NonNull Context context){
        super(context);
        this.context = context;
        // The no-title feature must be requested before any content view is set, which is why it
        // is requested here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    public CustomMaskDialog createContentView(int layoutId){
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Both dimensions are MATCH_PARENT, so the transparent window covers the whole screen
        // area.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /** The same with a content view made by the caller. */
    public CustomMaskDialog createContentView(View view){
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    public CustomMaskDialog setMaskClickListener(int resId, View.OnClickListener maskClickListener){
        if(maskClickListener!=null){
            View view = findViewById(resId);
            if(view!=null){
                view.setOnClickListener(maskClickListener);
            }
        }
        return this;
    }

    public CustomMaskDialog allowCanceledOnTouchOutside(boolean allow){
        setCanceledOnTouchOutside(allow);
        return this;
    }

    public void showOnce(String key){
        show();
        if(!TextUtils.isEmpty(key)){
            PrefsStore.putBoolean2(key, true);
        }
    }

    /**
     * The window fills the screen, so there is no outside area to touch. When cancelling is
     * allowed, a click listener on the content frame dismisses the dialog for taps that no child
     * consumes, and passing false removes that listener.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceled) {
        if(canceled){
            findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            findViewById(android.R.id.content).setOnClickListener(null);
        }
        super.setCanceledOnTouchOutside(canceled);
    }

    public static boolean isShowed(String key){
        // A null or empty key gives false without reading PrefsStore.
        return TextUtils.isEmpty(key)?false: PrefsStore.getBoolean3(key, false);
    }
}
