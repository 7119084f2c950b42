package com.iflytek.elpmobile.smartlearning.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/**
 * The shell's PK record (我的战况), opened as the arena opens it: the student's wins, losses and points, and the PKs
 * by state; a decided PK's row opens its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PKScreensTest extends ShellTestSupport {

    @Test
    public void theRecordShowsThePKsAndADecidedOneOpensItsResult() throws Exception {
        PKStateActivity.launch(host());
        PKStateActivity record = open(PKStateActivity.class, nextStarted());
        View shown = record.getWindow().getDecorView();
        ListView list = (ListView) record.findViewById(R.id.pk_state_listview);
        await("the PKs", shown, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("1/胜利", ((TextView) record.findViewById(R.id.pk_state_win_text)).getText().toString());
        assertEquals("失败/0", ((TextView) record.findViewById(R.id.pk_state_lose_text)).getText().toString());
        assertEquals("1", ((TextView) record.findViewById(R.id.pk_state_score_text)).getText().toString());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(i > 0 ? "|" : "").append(texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals("待处理的PK邀请|张伟|有理数的加法|已完成的PK|安琪|有理数的加法", rows.toString());

        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3); // 安琪's PK, which the student won
        PKResultActivity result = open(PKResultActivity.class, started(shown, PKResultActivity.class));
        View resultShown = result.getWindow().getDecorView();
        assertEquals("PK战况", ((TextView) result.findViewById(R.id.textTitle)).getText().toString());
        assertNotNull(Screens.shown(resultShown), Screens.find(resultShown, "好消息记得分享给爸妈哦~"));
        assertEquals("分享", ((TextView) result.findViewById(R.id.pk_result_share_text)).getText().toString());
        assertEquals("PK奖励\n战斗胜利：+1学币",
                ((TextView) result.findViewById(R.id.pk_result_detail)).getText().toString());
        assertEquals(R.drawable.pk_victory, shadowOf(((ImageView) result.findViewById(R.id.pk_result_icon))
                .getDrawable()).getCreatedFromResId());
    }

    /** A PK the student was invited to and refused (result 5: the challenger wins) is the student's loss. */
    @Test
    public void aRefusedInvitationIsTheInviteesLoss() throws Exception {
        PKResult pk = new PKResult();
        pk.setChallengerId("10000103");
        pk.setInviteesId(UserInfo.getUserId());
        pk.setPkStatus(PKResult.STATUS_CHALLENGER_WIN);
        assertTrue(pk.isMeLoser());
    }
}
