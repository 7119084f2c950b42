package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iflytek.elpmobile.paper.PaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.PaperRoutes;

/** Paying for VIP with a card: the server decides; only its isOpenVip 1 opens VIP. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest extends PaperTestSupport {

    @Test
    public void aCardTheServerRefusesLeavesTheStudentUnpaid() throws Exception {
        CardPayActivity.launch(host());
        Activity pay = open(nextStarted());
        pay("88880001", "123456", pay);
        await("the answer", () -> lastToast().length() > 0);
        assertEquals("卡号或密码无效", lastToast());
        assertFalse(pay.isFinishing());

        PaperRoutes.acceptCard("88880001", "123456");
        pay("88880001", "123456", pay);
        await("the card to be taken", pay::isFinishing);
        assertEquals("支付成功", lastToast());
    }

    private static void pay(String card, String password, Activity pay) {
        List<EditText> fields = new ArrayList<>();
        edits(pay.getWindow().getDecorView(), fields);
        fields.get(0).setText(card);
        fields.get(1).setText(password);
        tap(pay, "确认支付");
    }

    private static void edits(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
