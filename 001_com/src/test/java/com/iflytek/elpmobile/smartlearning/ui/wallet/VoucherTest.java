package com.iflytek.elpmobile.smartlearning.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.wallet.view.VoucherActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.view.VoucherListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Screens;

/** My vouchers (the user centre's menu route rq_myVoucher): the unused ones, using one, and exchanging a code. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest extends ShellTestSupport {

    @Test
    public void listsTheUnusedVouchersAndExchangesACodeOnce() throws Exception {
        assertTrue(PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myVoucher\"}"));
        Intent intent = nextStarted();
        assertEquals(VoucherActivity.class.getName(), intent.getComponent().getClassName());
        VoucherActivity wallet = open(VoucherActivity.class, intent);
        final View unused = page(wallet, 1);
        await("the unused vouchers", unused, () -> texts(unused).contains("同步课程满100减20"));
        assertTrue(texts(unused), texts(unused).contains("去使用"));
        assertFalse(texts(unused), texts(unused).contains("新用户专享券")); // used
        // a row: the amount at the left, the name beside it, the button at the right end, all on one line
        await("the list laid out", unused, () -> !unused.isLayoutRequested());
        View name = Screens.find(unused, "同步课程满100减20");
        View button = Screens.find(unused, "去使用");
        int[] at = new int[2];
        int[] to = new int[2];
        name.getLocationInWindow(at);
        button.getLocationInWindow(to);
        assertTrue(to[0] > at[0] + name.getWidth() && Math.abs(to[1] - at[1]) < name.getHeight() * 3);
        assertTrue(unused.findViewById(R.id.txt_reduce_price).getWidth() > 0);

        exchange(unused, "zx2026winter");
        await("the exchanged voucher", unused, () -> texts(unused).contains("寒假兑换券"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        exchange(unused, "ZX2026WINTER");
        await("the refusal", unused, () -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An unused voucher's "去使用" leads to where it can be used (its web address). */
    @Test
    public void anUnusedVoucherLeadsToWhereItIsUsed() throws Exception {
        PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myVoucher\"}");
        VoucherActivity wallet = open(VoucherActivity.class, nextStarted());
        final View unused = page(wallet, 1);
        await("the unused vouchers", unused, () -> texts(unused).contains("同步课程满100减20"));
        while (nextStarted() != null) {
            // what the wallet started on its way
        }
        Screens.tap(unused, "去使用");
        Intent page = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url"), page.getStringExtra("key_url").startsWith("https://h5.example/mall/sync-courses"));
    }

    private static void exchange(View page, String code) {
        ((EditText) page.findViewById(R.id.edit_exchange_voucher)).setText(code);
        page.findViewById(R.id.btn_exchange_voucher).performClick();
    }

    /** The view of the tab that lists vouchers of one state. */
    private static View page(VoucherActivity wallet, int state) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoucherListFragment && Integer.valueOf(state).equals(f.getArguments().getSerializable("voucher_type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no voucher tab of state " + state);
    }
}
