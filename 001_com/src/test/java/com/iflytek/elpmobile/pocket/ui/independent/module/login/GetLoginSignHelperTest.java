package com.iflytek.elpmobile.pocket.ui.independent.module.login;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.independent.module.PocketModuleEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

/** The course module's own sign-in (a sign from the host, then the course part's user info). */
@RunWith(RobolectricTestRunner.class)
public class GetLoginSignHelperTest extends PocketTestSupport {

    /** The user info comes back without the role (an incomplete profile): the sign-in is reported failed and is not
     *  taken as done, so the next action signs in again. */
    @Test
    public void userInfoThatFailsToParseLeavesTheSignInUndone() throws Exception {
        BackendServer.route("/apppocket/login/getUserInfo", request -> new JsonObject());
        PocketModuleEngine engine = PocketModuleEngine.getInstance();
        Field helper = PocketModuleEngine.class.getDeclaredField("mLoginHelper");
        helper.setAccessible(true);
        Field timeouts = TokenHelper.class.getDeclaredField("timeoutHandler");
        timeouts.setAccessible(true);
        Object appTimeouts = timeouts.get(TokenHelper.getInstance());
        helper.set(engine, new LoginHelper(app)); // what PocketModuleEngine.init builds, without the host's start
        timeouts.set(TokenHelper.getInstance(), appTimeouts);
        Map<String, String> sign = new HashMap<>();
        sign.put("sign", "s1");
        engine.setSignMap(sign);
        try {
            new GetLoginSignHelper(host(), PocketModuleEngine.POCKET_WHAT).startGetSign();
            Dialog loading = ShadowDialog.getLatestDialog();
            await("the answer handled", () -> !loading.isShowing());
            assertFalse(engine.isZXLoginSuccess());
        } finally {
            engine.setSignMap(null);
            engine.setZXLoginSuccess(false);
            helper.set(engine, null);
        }
    }
}
