package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The student's profile (the user centre's info area): shown from the stand-in, and a change kept there. */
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
}
