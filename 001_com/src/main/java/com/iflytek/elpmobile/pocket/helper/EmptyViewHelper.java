/*
 * Shows empty, load-failed or file-error prompts in a shared placeholder view. The placeholder is
 * found by id under a root view or under an activity's decor view. showState records the state as
 * the view's tag, makes the placeholder visible for the three non-normal states and picks a prompt
 * for each. hide clears the prompt and removes the placeholder from the layout.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

/**
 * 类描述：空界面帮助对象.
 *
 */
public class EmptyViewHelper {
    private View emptyView;
    private ExceptionalSituationPromptView promptView;

    private Context context;

    /** 正常状态码 */
    public static final int STATE_NORMAL = 100;

    /** 为空状态码 */
    public static final int STATE_EMPTY = 200;

    /** 加载失败 */
    public static final int STATE_LOAD_FAILED = 400;

    /** 文件读取失败 */
    public static final int STATE_FILE_ERROR = 401;

    /**
     * The root must contain v_pocket_empty_root with an espv prompt view inside it. They are
     * looked up only once, so the layout must already be inflated when this is constructed.
     */
    public EmptyViewHelper(View viewRoot) {
        this.context = viewRoot.getContext();
        bindViews(viewRoot);
    }

    public EmptyViewHelper(Activity hostActivity) {
        this(hostActivity.getWindow().getDecorView());
    }

    private void bindViews(View root) {
        emptyView = root.findViewById(R.id.v_pocket_empty_root);
        promptView = (ExceptionalSituationPromptView) emptyView.findViewById(R.id.espv);
    }

    /**
     * STATE_NORMAL only hides the prompt and leaves the placeholder's visibility as it was. An
     * unknown code changes nothing but the tag, and refreshPrompt runs in every case.
     */
    public void showState(int state) {
        emptyView.setTag(state);
        switch (state) {
            case STATE_NORMAL:
                promptView.hidePrompt();
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                promptView.showTextResWithImage(R.string.str_p_has_no_relative_datas, PocketConstants.EMPTYME_RES_IMG_ID);
                break;
            case STATE_LOAD_FAILED:
                emptyView.setVisibility(View.VISIBLE);
                promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                break;
            case STATE_FILE_ERROR:
                emptyView.setVisibility(View.VISIBLE);
                promptView.showTextResWithImage(R.string.str_pocket_show_file_error, PocketConstants.SHOW_FILE_ERROR_RES_IMG_ID);
                break;
            default:
                break;
        }
        promptView.refreshPrompt();
    }

    public void setPromptClickListener(ExceptionalSituationPromptView.OnPromptClickListener clickListener) {
        promptView.setPromptClickListener(clickListener);
    }

    public void hide() {
        promptView.hidePrompt();
        emptyView.setVisibility(View.GONE);
    }
}
