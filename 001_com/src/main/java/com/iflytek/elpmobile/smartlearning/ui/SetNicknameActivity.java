/*
 * Lets the user change their nickname. On open, the field shows the cached name, and both the
 * field and the save button stay disabled while canModifyNickName asks the server whether a change
 * is allowed. The server's reply enables or disables them and fills the tip line. Save sends the
 * text with updateNickName; on success it writes the name into UserManager's tag info, messages
 * the main and personal info screens, and closes. The nested watcher and the helpers below filter
 * text to an allowed character set and measure or cut it by GB2312 byte length.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class SetNicknameActivity extends BaseActivity
{

    /**
     * Opens this screen with no extras; everything it shows comes from UserManager and the server.
     */
    public static void launch(Context context)
    {
        Intent intent = new Intent(context, SetNicknameActivity.class);
        context.startActivity(intent);
    }

    private HeadView headView;

    private ClearEditText nicknameEdit;

    /**
     * Covers the page with a loading state while the modify-status request runs, and is hidden on
     * either outcome.
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * Shows the server's tip after the fixed prefix 提示：.
     */
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nickname);
        initViews();
    }

    private void initViews()
    {
        headView = findViewById(R.id.head_view);
        nicknameEdit = findViewById(R.id.et_nickname);
        promptView = findViewById(R.id.prompt_view);
        tipsText = findViewById(R.id.txt_tips);

        // The field starts with the cached name and the cursor at its end. This setText runs
        // before the text watcher is attached below, so it does not toggle the save button.
        nicknameEdit.setText(UserManager.getInstance().getName());
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        nicknameEdit.setEnabled(false); // 默认不可修改

        headView.setLeftText("取消");
        headView.setLeftTextSize((float) getResources().getDimensionPixelSize(R.dimen.px30));
        headView.setLeftTextColor(getResources().getColor(R.color.color_262729));
        headView.setRightTextSize((float) getResources().getDimensionPixelSize(R.dimen.px30));
        headView.setRightText("保存");
        // Save stays off until the server allows a change or the text is edited.
        headView.setRightEnabled(false);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {

            @Override
            public void onLeftViewClick()
            {
                // Cancel and save report the same event id 1020 in the MINE module and differ only
                // in the status value.
                Map<String, String> logParams = new HashMap<String, String>();
                logParams.put("status", "cancel");
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1020", logParams);

                SetNicknameActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View contentView, View rootView)
            {
                String nickname = nicknameEdit.getText().toString();
                // Only a zero-length name is rejected here; a name of spaces passes, since isEmpty
                // checks length only.
                if (TextUtils.isEmpty(nickname))
                {
                    CustomToast.showToast(SetNicknameActivity.this, "昵称不能为空", 1);
                    return;
                }

                // The save event is reported before the request is sent, so it is logged whether
                // or not the update later succeeds.
                Map<String, String> logParams = new HashMap<String, String>();
                logParams.put("status", "save");
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1020", logParams);

                saveNickname(nickname);
            }
        });

        // Runs after the header is set up, because its callbacks change the save button's state.
        loadModifyStatus();

        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty field dims save to 0.3 alpha and disables it; any text gives full alpha
                // and enables it. This fires only on edits made after the listener is attached.
                if (TextUtils.isEmpty(s.toString()))
                {
                    headView.setRightAlpha(0.3f);
                    headView.setRightEnabled(false);
                }
                else
                {
                    headView.setRightAlpha(1f);
                    headView.setRightEnabled(true);
                }
            }
        });
    }

    private void loadModifyStatus()
    {
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppEngine.getInstance().getNetworkManager().canModifyNickName(this, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object result)
            {
                promptView.hidePrompt();
                try
                {
                    // The reply is parsed as a JSON object. A missing isCanModify counts as false,
                    // so the field stays locked. A parse error is only printed, which leaves the
                    // disabled state set in initViews.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    boolean isCanModify = jsonObject.optBoolean("isCanModify", false);
                    if (isCanModify)
                    {
                        nicknameEdit.setEnabled(true);
                        headView.setRightEnabled(true);
                        headView.setRightAlpha(1f);
                    }
                    else
                    {
                        nicknameEdit.setEnabled(false);
                        headView.setRightEnabled(false);
                        headView.setRightAlpha(0.3f);
                    }
                    // A missing tip gives an empty string, so the line then shows only the prefix.
                    String tips = jsonObject.optString("tip", "");
                    tipsText.setText("提示：" + tips);
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                }

            }

            @Override
            public void onFailed(int code, String error)
            {
                // On failure only the prompt is hidden; field and save stay disabled, so the name
                // cannot be changed on this visit.
                promptView.hidePrompt();
            }
        });
    }

    private void saveNickname(final String nickname)
    {
        // Both callbacks below dismiss this dialog.
        mLoadingDialog.show("正在保存昵称");
        AppEngine.getInstance().getNetworkManager().updateNickName(this, nickname, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object result)
            {
                // 更新缓存
                if (UserManager.getInstance().getTagInfo() != null)
                {
                    UserManager.getInstance().getTagInfo().setNickName(nickname);
                }
                else
                {
                    // When no tag info is cached, a new VirtualTagInfo holding only the nickname
                    // is created and stored, so later reads of the cached nickname find it.
                    VirtualTagInfo virtualTagInfo = new VirtualTagInfo();
                    virtualTagInfo.setNickName(nickname);
                    UserManager.getInstance().setTagInfo(virtualTagInfo);
                }

                // 通知主页、个人信息页面更新昵称
                Message msg = Message.obtain();
                // The same Message, with what = 10001, is sent to both screens through the
                // framework manager.
                msg.what = 10001;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(PersonInfoActivity.class, msg);

                // The dialog is dismissed before finish so it is not left showing over a closing
                // window.
                mLoadingDialog.dismiss();
                SetNicknameActivity.this.finish();
            }

            @Override
            public void onFailed(int code, String error)
            {
                // The server's error text is shown and the screen stays open with the typed name
                // kept, so the user can retry.
                mLoadingDialog.dismiss();
                CustomToast.showToast(SetNicknameActivity.this, error, 1);
            }
        });
    }

    /**
     * Limits a ClearEditText to maxBytes bytes in GB2312, which uses one byte for ASCII and two
     * for each Chinese character it covers. It also strips characters outside the allowed set.
     */
    private class ByteLimitWatcher implements TextWatcher
    {
        private int maxBytes = 0;

        private ClearEditText editText = null;

        public ByteLimitWatcher(int maxBytes, ClearEditText editText)
        {
            this.maxBytes = maxBytes;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable arg0)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            try
            {
                Editable editable = editText.getText();
                String value = editText.getText().toString();
                // The bytes are taken from the text before filtering, so the length check below
                // measures the unfiltered value.
                byte[] data = value.getBytes("gb2312");

                String valueFilter = filterInvalidChars(value);
                // When characters were removed, setText replaces the content and the cursor moves
                // to the end. setText notifies this watcher again, so the checks also run on the
                // filtered text.
                if (!value.equals(valueFilter))
                {
                    editText.setText(valueFilter);
                    editText.setSelection(valueFilter.length());
                    CustomToast.showToast(SetNicknameActivity.this, "只可以输入汉字,英文字母,数字", 1);
                }

                // Example with maxBytes = 5 and text ab汉字: GB2312 gives 2 + 2 + 2 = 6 bytes, so
                // the first 5 are kept. Those are ab, 汉 and the first byte of 字.
                if (data.length > maxBytes)
                {
                    CustomToast.showToast(SetNicknameActivity.this, "输入字符数超过限制", 1);

                    // The cursor end is saved first because setText moves the cursor; it is
                    // restored below, clamped to the new length.
                    int selEndIndex = Selection.getSelectionEnd(editable);

                    String oldStr = editable.toString();

                    byte[] oldByte = oldStr.getBytes("gb2312");
                    byte[] copyByte = copyBytes(oldByte, 0, maxBytes);

                    // The byte cut can split a two-byte character. Decoding then turns the lone
                    // first byte into a replacement character, so in the example newStr ends with
                    // one.
                    String newStr = bytesToGb2312String(copyByte);

                    String laststr = String.valueOf(newStr.charAt(newStr.length() - 1));

                    // 判断最后面一个是不是中文，
                    boolean isChinese = StringUtils.containsChinese(laststr);
                    // The last character is kept only if one of the StringUtils checks accepts it.
                    // Otherwise strHead, the text without it, is used, which gives ab汉 in the
                    // example.
                    boolean isLetter = StringUtils.containsLetterOrDigit(laststr);

                    String strHead = newStr.substring(0, newStr.length() - 1);

                    // 如果不是中文或字母 就去掉
                    if (isChinese || isLetter)
                    {
                        editText.setText(newStr);
                    }
                    else
                    {
                        editText.setText(strHead);
                    }

                    editable = editText.getText();

                    int newLen = editable.length();

                    // With the cursor at 4 in the example and the new text ab汉 of length 3, the
                    // cursor is set to 3.
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }

            }
            catch (UnsupportedEncodingException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns size bytes of bs starting at start. start + size must not exceed bs.length, or
     * arraycopy throws.
     */
    private byte[] copyBytes(byte[] bs, int start, int size)
    {
        byte[] newBytes = new byte[size];
        System.arraycopy(bs, start, newBytes, 0, size);
        return newBytes;
    }

    /**
     * Returns null if the GB2312 charset is unsupported. Malformed bytes become replacement
     * characters rather than raising an error.
     */
    private String bytesToGb2312String(byte[] bytes)
    {
        String resultStr = null;

        try
        {
            resultStr = new String(bytes, "gb2312");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        return resultStr;
    }

    // 过滤特殊字符
    private String filterInvalidChars(String str) throws PatternSyntaxException
    {
        // Removes every character that is not an ASCII letter, an ASCII digit, or in U+4E00 to
        // U+9FA5. For example, Tom_李 1 becomes Tom李1.
        String regEx = "[^a-z0-9A-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        return str;
    }

    /**
     * True only when this filtering would remove nothing, so an empty string counts as valid.
     */
    private boolean isValidNickname(String str) throws PatternSyntaxException
    {
        String regEx = "[^a-z0-9A-Z\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String filtered = m.replaceAll("").trim();
        return str.equals(filtered);
    }

    /**
     * Checks the GB2312 byte count against inclusive bounds: 李a is 3 bytes and fits 2 to 16.
     * Returns false if the charset is unsupported.
     */
    private boolean isByteLengthInRange(String str, int minLength, int maxLength)
    {
        boolean result = false;
        try
        {
            byte[] data = str.getBytes("gb2312");
            if (data.length <= maxLength && data.length >= minLength)
            {
                result = true;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
