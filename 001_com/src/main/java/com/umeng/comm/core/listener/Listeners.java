/*
 * Click handlers that check login before running their action. Each handler calls
 * CommonUtils.checkLoginAndFireCallback and runs doAfterLogin only when the returned errCode is 0.
 * The span and view variants share BaseLoginClickListener. The list item variant has its own copy
 * of the check, which handles failures in a slightly different way.
 */
package com.umeng.comm.core.listener;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

public abstract class Listeners {

    public static abstract class LoginOnSpanClickListener extends ClickableSpan {

        /**
         * The span cannot also extend BaseLoginClickListener, so it holds one and forwards
         * doAfterLogin back to itself.
         */
        BaseLoginClickListener checkListener = new BaseLoginClickListener() {

            @Override
            protected void doAfterLogin(View view) {
                LoginOnSpanClickListener.this.doAfterLogin(view);
            }
        };

        @Override
        public final void onClick(View view) {
            checkListener.onClick(view);
        }

        protected abstract void doAfterLogin(View view);
    }

    /**
     * The final public onClick(View) inherited from BaseLoginClickListener also serves as
     * View.OnClickListener's onClick.
     */
    public static abstract class LoginOnViewClickListener extends BaseLoginClickListener implements
            View.OnClickListener {

    }

    abstract static class BaseLoginClickListener {

        public final void onClick(final View view) {
            onStart(view);
            // A null view gives a null context, which still reaches the login check; only the
            // failure toast is skipped.
            final Context context = view != null ? view.getContext() : null;
            CommonUtils.checkLoginAndFireCallback(context, new SimpleFetchListener<LoginResponse>() {

                @Override
                public void onComplete(LoginResponse response) {
                    if (response.errCode == 0) {
                        doAfterLogin(view);
                    } else if (context != null && response.errCode != 40000) {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                        Log.e("", ResFinder.getString("umeng_comm_login_failed"));
                    }
                }
            });
        }

        protected void onStart(View view) {
        }

        protected abstract void doAfterLogin(View view);
    }

    public static abstract class OnItemClickLoginListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
            final Context context = itemView != null ? itemView.getContext() : null;
            CommonUtils.checkLoginAndFireCallback(context, new SimpleFetchListener<LoginResponse>() {

                @Override
                public void onComplete(LoginResponse response) {
                    if (response.errCode == 0) {
                        doAfterLogin(itemView, position);
                    } else if (context != null && response.errCode != 40000) {
                        ToastMsg.showShortMsgByResName("umeng_comm_login_failed");
                    } else {
                        Log.e("", ResFinder.getString("umeng_comm_login_failed"));
                    }
                }
            });
        }

        protected abstract void doAfterLogin(View view, int position);

    }

}
