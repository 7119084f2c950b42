package com.iflytek.elpmobile.pocket.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.iflytek.elpmobile.pocket.PocketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The course part's requests, sent for a screen that shows their loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest extends PocketTestSupport {

    /** Sent through the API gateway with no listener: the answer still closes the loading and ends the request. */
    @Test
    public void aGatewayRequestWithoutListenerEndsItsLoading() throws Exception {
        BaseRequest request = new BaseRequest(host()) {
            @Override
            protected String getApiPath() {
                return "/studyportal/services/apppocket/getCartItemsCount";
            }
        };
        request.setUseApiHelper(true).setApiGroupId("").execute();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the loading shows", loading != null && loading.isShowing());

        await("the answer handled", () -> !request.isRequesting());
        assertFalse("the loading is closed", loading.isShowing());
    }
}
