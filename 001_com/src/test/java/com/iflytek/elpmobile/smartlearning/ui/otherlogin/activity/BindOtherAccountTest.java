package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bound accounts screen: the QQ, WeChat and Weibo rows, those bound with their nick names. */
@RunWith(RobolectricTestRunner.class)
public class BindOtherAccountTest extends ShellTestSupport {

    @Test
    public void aTapOnABoundRowLeavesTheListWorking() throws Exception {
        final BindOtherAccountActivity screen = open(BindOtherAccountActivity.class,
                new Intent(app, BindOtherAccountActivity.class));
        await("the accounts", screen.getWindow().getDecorView(), () -> texts(screen).contains("小明同学"));
        ListView list = (ListView) screen.findViewById(R.id.bind_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0); // QQ, bound already (小明同学)
        assertTrue(list.isEnabled());
    }
}
