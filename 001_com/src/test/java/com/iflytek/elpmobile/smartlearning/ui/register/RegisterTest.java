package com.iflytek.elpmobile.smartlearning.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.ShellRoutes;

/** Registration from the login screen: picture code, SMS code for the mobile, then the account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ShellTestSupport {

    private RegisterActivity openRegistration() throws Exception {
        RegisterActivity.start(host()); // what the login screen's register button calls
        final RegisterActivity register = open(RegisterActivity.class, nextStarted());
        await("the picture code", register.getWindow().getDecorView(), () -> ShellRoutes.lastPictureCode() != null
                && register.findViewById(R.id.img_pic).isClickable());
        return register;
    }

    private static void type(RegisterActivity register, int id, String text) {
        ((TextView) register.findViewById(id)).setText(text);
    }

    /** The password field hides what is typed. */
    @Test
    public void thePasswordIsHiddenAsTyped() throws Exception {
        RegisterActivity register = openRegistration();
        type(register, R.id.edit_password, "abc12345");
        TextView field = (TextView) register.findViewById(R.id.edit_password);
        assertTrue(field.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertTrue(field.isShown() && field.getWidth() > 0);
    }

    @Test
    public void aParentRegistersWithTheSmsCodeAndGoesOnToTheWebForm() throws Exception {
        final RegisterActivity register = openRegistration();
        type(register, R.id.edit_tel, "13912345678");
        type(register, R.id.edit_password, "abc12345");
        type(register, R.id.edit_pic_code, ShellRoutes.lastPictureCode());
        register.findViewById(R.id.btn_get_sms).performClick();
        await("the SMS", register.getWindow().getDecorView(), () -> ShellRoutes.smsSentTo("13912345678") != null
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已经发送至"));
        type(register, R.id.edit_sms_code, ShellRoutes.smsSentTo("13912345678"));
        register.findViewById(R.id.btn_register).performClick();
        await("the web form", register.getWindow().getDecorView(), register::isFinishing);
        Intent next = nextStarted();
        assertEquals(WebRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("sid"));
    }

    /** A wrong picture code sends no SMS and brings a new picture; a changed mobile needs a new SMS code. */
    @Test
    public void aWrongPictureCodeOrAChangedMobileIsRefused() throws Exception {
        final RegisterActivity register = openRegistration();
        String first = ShellRoutes.lastPictureCode();
        type(register, R.id.edit_tel, "13912345679");
        type(register, R.id.edit_password, "abc12345");
        type(register, R.id.edit_pic_code, first.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.btn_get_sms).performClick();
        await("the refusal", register.getWindow().getDecorView(), () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShellRoutes.smsSentTo("13912345679"));
        await("a new picture", register.getWindow().getDecorView(), () -> register.findViewById(R.id.img_pic).isClickable()
                && ((TextView) register.findViewById(R.id.edit_pic_code)).getText().length() == 0);

        type(register, R.id.edit_pic_code, ShellRoutes.lastPictureCode());
        register.findViewById(R.id.btn_get_sms).performClick();
        await("the SMS", register.getWindow().getDecorView(),
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已经发送至"));
        type(register, R.id.edit_tel, "13912345670");
        type(register, R.id.edit_sms_code, ShellRoutes.smsSentTo("13912345679"));
        register.findViewById(R.id.btn_register).performClick();
        await("the changed mobile", register.getWindow().getDecorView(),
                () -> "手机号已经更改，请重新输入验证码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
