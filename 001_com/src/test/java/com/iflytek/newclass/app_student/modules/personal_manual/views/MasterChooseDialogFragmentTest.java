package com.iflytek.newclass.app_student.modules.personal_manual.views;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The sheet that asks how well a knowledge point is mastered (the homework page's resetProficiencyStatusAction). */
@RunWith(RobolectricTestRunner.class)
public class MasterChooseDialogFragmentTest {

    @Test
    public void theSheetOpenWhenTheScreenTurnsClosesInsteadOfCrashing() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogFragmentHelper.showFragmentDialog(new MasterChooseDialogFragment.Builder()
                .addDialogItem(new MasterChooseDialogFragment.DialogItem("完全掌握", R.mipmap.stu_icon_understand_all, null))
                .build(), page.get().getSupportFragmentManager(), "bottom");
        shadowOf(Looper.getMainLooper()).idle();

        // the system makes the page and its fragments again, the sheet with its default constructor
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("bottom"));
    }
}
