/*
 * Dialog that shows an update description and a version name, with an ensure button and an
 * optional cancel button. newInstance stores the two strings as arguments, and initData reads them
 * back. The setters for cancel, title, version name and ensure label must be called before the
 * view is built, because initView reads those fields only once. Either button dismisses the dialog
 * with state loss allowed and then notifies the listener, if one is set.
 */
package com.iflytek.lib_update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;

public class UpdateFragment extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance and initData.
     */
    private static final String KEY_DESC = "KEY_DESC";
    private static final String KEY_VERSION_NAME = "KEY_VERSION_NAME";
    /**
     * All three flags default to visible; initView maps false to GONE for the cancel button, the
     * left title and the version name.
     */
    private boolean enabled = true;
    private boolean enabledTitle = true;
    private boolean enabledVersionName = true;
    public static UpdateFragment newInstance(String desc, String versionName) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESC, desc);
        bundle.putString(KEY_VERSION_NAME, versionName);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEnabledTitle(boolean enabledTitle) {
        this.enabledTitle = enabledTitle;
    }

    public void setEnabledVersionName(boolean enabledVersionName) {
        this.enabledVersionName = enabledVersionName;
    }


    private String mDesc;
    private String mVersionName;
    private TextView tv_desc;
    private TextView tv_version_name;
    private UpdateDialogButtonClickListener mUpdateDialogButtonClickListener;
    /**
     * Custom label for the ensure button; when it is null or empty, initView uses the fixed
     * default label instead.
     */
    private String ensureString;


    public void setEnsureString(String ensureString) {
        this.ensureString = ensureString;
    }

    @Override
    public int layoutId() {
        return R.layout.update_fragment_update;
    }

    @Override
    public void initData() {

        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments();
        mDesc = args.getString(KEY_DESC);
        mVersionName = args.getString(KEY_VERSION_NAME);
    }

    @Override
    public void initView() {
        tv_desc = $(R.id.tv_desc);
        tv_version_name = $(R.id.tv_version_name);
        tv_desc.setText(mDesc);
        // Prefixes the version name with v, so 1.2.0 is shown as v1.2.0.
        tv_version_name.setText("v" + mVersionName);
        if (enabled) {
            $(R.id.btn_cancel).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_cancel).setVisibility(View.GONE);
        }

        if (enabledTitle) {
            $(R.id.tv_title_left).setVisibility(View.VISIBLE);
        } else {
            $(R.id.tv_title_left).setVisibility(View.GONE);
        }
        if (enabledVersionName) {
            $(R.id.tv_version_name).setVisibility(View.VISIBLE);
        } else {
            $(R.id.tv_version_name).setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both fall back to the
        // default label.
        if (TextUtils.isEmpty(ensureString)) {
            ((TextView) $(R.id.btn_ensure)).setText("立即更新");
        } else {
            ((TextView) $(R.id.btn_ensure)).setText(ensureString + "");
        }
    }

    public void setCancelEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initEvent() {
        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismisses first, allowing state loss so that a click after the host has saved
                // its state does not throw; only then is the listener called.
                dismissAllowingStateLoss();

                if (mUpdateDialogButtonClickListener != null) {
                    mUpdateDialogButtonClickListener.onClickCancel();
                }
            }
        });
        $(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissAllowingStateLoss();

                if (mUpdateDialogButtonClickListener != null) {
                    mUpdateDialogButtonClickListener.onClickEnsure();
                }
            }
        });
    }

    public void setUpdateDialogButtonClickListener(UpdateDialogButtonClickListener updateDialogButtonClickListener) {
        this.mUpdateDialogButtonClickListener = updateDialogButtonClickListener;
    }

    /**
     * Button callbacks; each one runs after the dialog has been dismissed.
     */
    public interface UpdateDialogButtonClickListener {
        void onClickEnsure();
        void onClickCancel();
    }
}
