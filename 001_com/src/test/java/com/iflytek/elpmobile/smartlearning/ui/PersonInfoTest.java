package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.album.AlbumActivity;
import com.iflytek.elpmobile.smartlearning.CropImage.CCropImageActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.Screens;

/** The student's profile (the user centre's info area): shown from the stand-in, a change kept there, the nickname. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest extends ShellTestSupport {

    @Test
    public void showsTheProfileAndKeepsAChangedGender() throws Exception {
        PersonInfoActivity.launch(host());
        final PersonInfoActivity profile = open(PersonInfoActivity.class, nextStarted());
        await("the profile", profile.getWindow().getDecorView(), () -> texts(profile).contains("2012年3月9日"));
        String shown = texts(profile);
        assertTrue(shown, shown.contains("男") && shown.contains("学生") && shown.contains("李小明"));

        profile.changeStuInfo(0, "2012-03-09", "", "gender"); // what the gender menu's choice calls
        await("the changed gender", profile.getWindow().getDecorView(), () -> texts(profile).contains("女"));
        final PersonInfoActivity again = open(PersonInfoActivity.class, new Intent(profile, PersonInfoActivity.class)); // opened again
        await("the kept gender", again.getWindow().getDecorView(), () -> texts(again).contains("2012年3月9日"));
        assertTrue(texts(again), texts(again).contains("女"));
    }

    /** The gender row opens its picker: one 确定, and the wheel's items 女 and 男, each its word alone. */
    @Test
    public void theGenderRowOpensItsPicker() throws Exception {
        PersonInfoActivity.launch(host());
        final PersonInfoActivity profile = open(PersonInfoActivity.class, nextStarted());
        await("the profile", profile.getWindow().getDecorView(), () -> texts(profile).contains("2012年3月9日"));
        Screens.tap(profile.getWindow().getDecorView(), "性别");
        final View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await("the wheel", picker, () -> Screens.shown(picker).contains("男"));
        org.junit.Assert.assertEquals("确定|女|男", Screens.shown(picker));
    }

    /** The avatar row: a picture picked in the album, cropped and saved, is uploaded and becomes the avatar. */
    @Test
    public void aCroppedAlbumPictureBecomesTheAvatar() throws Exception {
        File picture = new File(app.getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        PersonInfoActivity.launch(host());
        final PersonInfoActivity profile = open(PersonInfoActivity.class, nextStarted());
        profile.findViewById(R.id.layout_avatar).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent album = started(profile.getWindow().getDecorView(), AlbumActivity.class);
        // the album's answer for one picked picture (its grid lists the device's media store): the picture's address
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = started(profile.getWindow().getDecorView(), CCropImageActivity.class);
        CCropImageActivity cropper = open(CCropImageActivity.class, crop);
        Screens.tap(cropper.getWindow().getDecorView(), "保存");
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        await("the upload", profile.getWindow().getDecorView(), () -> "修改成功".equals(Screens.lastToast()));
        String avatar = UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
        assertTrue(avatar, avatar.startsWith("https://app.portal.example/app/ring/pictures/avatar-"));
        assertTrue(((ImageView) profile.findViewById(R.id.img_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @After
    public void forgetTheNickname() {
        UserManager.getInstance().setTagInfo(null);
    }

    /** The nickname row: a new nickname is saved and shown on the profile; a second change within 30 days is locked. */
    @Test
    public void aNicknameChangesOnceInThirtyDays() throws Exception {
        PersonInfoActivity.launch(host());
        final PersonInfoActivity profile = open(PersonInfoActivity.class, nextStarted());
        profile.findViewById(R.id.btn_nickname).performClick();
        final SetNicknameActivity edit = open(SetNicknameActivity.class, nextStarted());
        await("the nickname rule", edit.getWindow().getDecorView(), () -> texts(edit).contains("提示：昵称每30天只能修改一次"));
        // the tip stands under the field within the page's margins (not at the screen's edge)
        final View tip = edit.findViewById(R.id.txt_tips);
        await("the page laid out", tip, () -> !tip.isLayoutRequested());
        int[] at = new int[2];
        tip.getLocationInWindow(at);
        assertTrue(at[0] > 0 && tip.getTop() > edit.findViewById(R.id.et_nickname).getTop());
        ((TextView) edit.findViewById(R.id.et_nickname)).setText("数学小达人");
        edit.findViewById(R.id.head_view).findViewById(R.id.head_right_view).performClick();
        await("the save", edit.getWindow().getDecorView(), edit::isFinishing);
        await("the new nickname", profile.getWindow().getDecorView(), () -> texts(profile).contains("数学小达人"));

        final SetNicknameActivity again = open(SetNicknameActivity.class, new Intent(profile, SetNicknameActivity.class));
        await("the lock", again.getWindow().getDecorView(), () -> texts(again).contains("提示：下次可修改时间"));
        assertFalse(again.findViewById(R.id.et_nickname).isEnabled());
    }

    /** The role row (offered where the profile lets it change): 我是家长 saved is the profile's role, there too. */
    @Test
    public void aChosenRoleIsSavedAndShown() throws Exception {
        PersonInfoActivity.launch(host());
        final PersonInfoActivity profile = open(PersonInfoActivity.class, nextStarted());
        final TextView role = (TextView) profile.findViewById(R.id.txt_roletag);
        await("the profile", profile.getWindow().getDecorView(), () -> "学生".equals(role.getText().toString()));
        profile.findViewById(R.id.btn_role_tag).performClick();
        View roles = shadowOf(app).getLatestPopupWindow().getContentView();
        await("the roles", roles, () -> texts(roles).contains("我是家长|我是学生"));
        ListView list = (ListView) roles.findViewById(R.id.list_grade);
        // 取消 and 确定 share the bar above the choices
        View cancel = roles.findViewById(R.id.btn_cancel);
        View save = roles.findViewById(R.id.btn_save);
        await("the pop-up laid out", roles, () -> list.getChildCount() > 0 && !list.isLayoutRequested());
        assertTrue(cancel.getTop() == save.getTop() && save.getLeft() > cancel.getRight());
        assertTrue(((View) save.getParent()).getBottom() <= ((View) list.getParent()).getTop());
        list.performItemClick(list.getChildAt(0), 0, 0); // 我是家长
        Screens.tap(roles, "确定");
        await("the saved role", profile.getWindow().getDecorView(), () -> "家长".equals(role.getText().toString()));
        assertTrue("设置成功".equals(Screens.lastToast()));

        final PersonInfoActivity again = open(PersonInfoActivity.class, new Intent(profile, PersonInfoActivity.class));
        final TextView kept = (TextView) again.findViewById(R.id.txt_roletag);
        await("the kept role", again.getWindow().getDecorView(), () -> "家长".equals(kept.getText().toString()));
    }
}
