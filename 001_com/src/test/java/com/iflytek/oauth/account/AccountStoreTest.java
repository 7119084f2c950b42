package com.iflytek.oauth.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.iflytek.oauth.db.DbHelper;
import com.iflytek.oauth.user.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The sign-in SDK keeps each account's ticket encrypted, and finds it again for a sign-in without the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As OAuthClient opens the store.
        DbHelper.release();
        DbHelper.init(app, "db_eduoauth", 1);
        DbHelper.getInstance().createTable(UserEntity.class);
    }

    @Test
    public void aSavedTicketIsFoundByItsUserAndStoredEncrypted() {
        AccountStore.saveAccount(app, "u1", "TGT-1");
        AccountStore.saveAccount(app, "u2", "TGT-2");

        assertEquals("TGT-1", AccountStore.loadAccount(app, "u1").getToken());
        assertEquals("TGT-2", AccountStore.loadAccount(app, "u2").getToken());
        List<Map<String, Object>> rows = DbHelper.getInstance().rawSelect("select token from tt_user", null);
        assertEquals(2, rows.size());
        for (Map<String, Object> row : rows) {
            assertNotEquals("TGT-1", row.get("token"));
        }
    }

    @Test
    public void withoutAUserTheLastSavedAccountIsUsed() throws Exception {
        AccountStore.saveAccount(app, "u1", "TGT-1");
        Thread.sleep(5);
        AccountStore.saveAccount(app, "u2", "TGT-2");
        assertEquals("u2", AccountStore.loadAccount(app, "").getUserId());

        Thread.sleep(5);
        AccountStore.saveAccount(app, "u1", "TGT-1b");
        assertEquals("TGT-1b", AccountStore.loadAccount(app, "").getToken());
        assertNull(AccountStore.loadAccount(app, "nobody").getToken());
    }

    @Test
    public void theStoreOpensAfterItsDatabaseVersionRises() {
        AccountStore.saveAccount(app, "u1", "TGT-1");
        DbHelper.release();
        DbHelper.init(app, "db_eduoauth", 2);

        assertEquals("TGT-1", AccountStore.loadAccount(app, "u1").getToken());
    }
}
