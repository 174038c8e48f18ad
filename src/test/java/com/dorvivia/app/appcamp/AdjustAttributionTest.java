/*
 * Checks Adjust attribution from delivery to stored inviter. An attribution whose click label
 * holds an inviter is handed straight to Adjust's activity handler. It must reach the host's
 * callback, set AdjustManager's account id and be reported to the backend as the user's media
 * source. Creating PlaySdkService then runs the user-info sync, which stores the inviter as puid
 * and clears the account id.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AttributionResponseData;
import com.adjust.sdk.IActivityHandler;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayAttributionCallback;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.utils.Base64Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import host.AdvertisingIdDevice;
import host.InstallPermissions;
import host.PlayServicesDevice;

/**
 * App starts Adjust: an attribution that Adjust delivers reaches the host, sets the master id
 * (the inviter of the click label), is reported, and the user-info sync stores the inviter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InstallPermissions.class, PlayServicesDevice.class, AdvertisingIdDevice.class}, instrumentedPackages = PlayServicesDevice.PACKAGE)
public class AdjustAttributionTest extends AppTestBase {

    @Test
    public void anInvitedInstallsAttributionReachesTheHostAndStoresTheInviter() throws Exception {
        // A logged-in user is needed: the report and the sync are both made for this uid.
        assertEquals("ok", loginNoView());
        String uid = SharedPrefsHelper.getUid();
        AtomicReference<Map<String, Object>> heard = new AtomicReference<>();
        // Only call records anything; an error callback leaves heard null, so the wait below would
        // time out.
        PlaySDk.getInstance().setAttributionCallback(new PlayAttributionCallback() {
            @Override
            public void call(Map<String, Object> map) {
                heard.set(map);
            }

            @Override
            public void callError(int code, String msg) {
            }
        });

        // Adjust's answer for an install through an invite link: its label carries the inviter.
        String label = Base64Utils.encode("{\"uid\":\"u900001\",\"uname\":\"Ann\"}".getBytes());
        AttributionResponseData response = new AttributionResponseData();
        response.attribution = AdjustAttribution.fromJson(new JSONObject().put("tracker_token", "abc123")
                .put("network", "Invite").put("click_label", label), "adid-1", "android4.32.0");
        // Adjust keeps its activity handler in a private field; reflection reaches it so the
        // response can be delivered without a network answer.
        Field field = Adjust.getDefaultInstance().getClass().getDeclaredField("activityHandler");
        field.setAccessible(true);
        ((IActivityHandler) field.get(Adjust.getDefaultInstance())).launchAttributionResponseTasks(response);

        await("the host's callback", () -> heard.get() != null);
        assertEquals("Invite", heard.get().get("network"));
        // The uid inside the label becomes the account id, the master id named in the class
        // comment.
        assertEquals("u900001", AdjustManager.getInstance().getAccountId());
        // The report goes out on its own, so the test waits until the backend's user record has
        // mediaSource.
        await("the report", () -> backend.user(uid).has("mediaSource"));
        assertEquals("Invite", backend.user(uid).get("mediaSource").getAsString());

        // Creating the service is what starts the user-info sync; no start command is needed.
        ServiceController<PlaySdkService> service = Robolectric.buildService(PlaySdkService.class).create();
        // The sync stores the inviter, then clears the master id.
        await("the user-info sync", () -> "".equals(AdjustManager.getInstance().getAccountId()));
        // The service is destroyed before the assertions so it stops its work.
        service.destroy();
        // Both the locally stored user info and the backend's user record now hold the inviter as
        // puid.
        assertEquals("u900001", SharedPrefsHelper.getUserInfo().getPuid());
        assertEquals("u900001", backend.user(uid).get("puid").getAsString());
    }
}
