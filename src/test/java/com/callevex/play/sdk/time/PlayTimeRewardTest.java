/*
 * Follows a play-time offer from the page bridge to the reward. Before each test, usage access and
 * overlays are allowed and the game gets one two-minute session in the usage stats. The first test
 * calls startSystemTime, starts PlaySdkService with the command it asked for, and waits for the
 * coin window, the coin cache and the open mark. It then checks that a later reading does not send
 * the open report again. The second test drives TimeDataManager directly with its own open
 * listener. It checks that the mark set inside that listener is still stored after the reading.
 */
package com.callevex.play.sdk.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.utils.dao.HttpLogDao;
import com.callevex.play.sdk.utils.dao.MoneyListDao;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;
import com.callevex.play.sdk.webview.PlayJavaScriptInterface;
import com.callevex.play.sdk.webview.WebViewUtils;
import com.dorvivia.app.appcamp.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import host.Device;

/**
 * A page's startSystemTime: the SDK's service times the offer's game from the usage stats,
 * reports its first use (ev/open/v1) and the step that reached its time (gx/otr/v2), and shows the
 * reward in the coin window and the coin cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeRewardTest extends AppTestBase {

    /**
     * The game's package name: the usage events and the offer must both name it for the time to be
     * counted.
     */
    private static final String GAME = "com.example.puzzlequest";
    /** Step 1 needs 60 s of play on day 1, step 2 ten minutes on day 2. */
    private static final String STEPS = "[{\"step\":1,\"day\":1,\"dur\":60},{\"step\":2,\"day\":2,\"dur\":600}]";

    /**
     * The shared Robolectric application used for system services and for the started-service
     * queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same TimeDataManager holder instance that the service uses, so the test sees its stored
     * records.
     */
    private final TimeDataManager times = TimeDataManager.TimeDataManagerHolder.getInstance();
    /** The user opened the game ten minutes ago and played it for two minutes. */
    private final long start = System.currentTimeMillis() - 10 * 60_000;

    @Before
    public void theUserAllowsUsageAccessAndPlays() {
        // Without usage-stats access for this app, the service could not read the game's
        // foreground time.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Overlays are allowed so the coin window can be added as a system window.
        ShadowSettings.setCanDrawOverlays(true);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Foreground at start + 60 s and background at start + 180 s make one session of 120 s,
        // more than step 1's 60 s.
        shadowOf(usage).addEvent(GAME, start + 60_000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(GAME, start + 180_000, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    private static int openReports() {
        // Only the first 500 logged requests are looked at, which is enough for this test.
        JSONArray log = HttpLogDao.getPage(0, 500);
        int count = 0;
        for (int i = 0; i < log.length(); i++) {
            // Counted by URL suffix, so any host or base path counts as long as it ends in
            // ev/open/v1.
            count += log.optJSONObject(i).optString("url").endsWith("ev/open/v1") ? 1 : 0;
        }
        return count;
    }

    private static boolean coinWindowShows(String value) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Looks through every view added to the window manager, because the coin window is not
        // part of any activity.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (Device.findText(view, value) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSystemTimeLeadsToTheOpenReportAndTheReward() throws Exception {
        PlaySDk sdk = PlaySDk.getInstance();
        assertEquals("ok", loginNoView());
        String uid = SharedPrefsHelper.getUid();

        // The offer page (offer 1 of the backend, its tid t1) asks for the play time of the game.
        SdkView page = sdk.loadOfferView(Robolectric.setupActivity(FragmentActivity.class));
        // The bridge is taken from the page's WebView under the SDK's interface name, so it is the
        // one a page would call.
        PlayJavaScriptInterface bridge = (PlayJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface(WebViewUtils.JS_INTERFACE_NAME);
        // The JSON has the fields the bridge reads; firstTime is the session start, so usage from
        // start on counts toward the steps.
        assertTrue(bridge.startSystemTime(new JSONObject().put("offerIds", "1").put("appId", GAME).put("tid", "t1")
                .put("avatar", "").put("firstTime", start).put("steps", new JSONArray(STEPS)).toString()));

        // Android starts the SDK's service with the command; then the app comes to the foreground.
        Intent command = shadowOf(app).getNextStartedService();
        // Skips any other service starts until the one carrying ACTION_START_TASK.
        while (!PlaySdkService.ACTION_START_TASK.equals(command.getAction())) {
            command = shadowOf(app).getNextStartedService();
        }
        // The service is built from that intent and given startCommand with flags 0 and start id
        // 1, as Android would deliver it.
        PlaySdkService service = Robolectric.buildService(PlaySdkService.class, command).create().startCommand(0, 1).get();
        // The service stores a record for the uid once it has taken the task.
        await("the timed task", () -> times.findTimeData(app, uid) != null);
        // Called by hand to play the app returning to the foreground, which is when the service
        // reads the usage time.
        service.onStart();

        // Puzzle Quest's step 1 gives 500 coins, times its multiple 2.
        await("the coin window", () -> coinWindowShows("1000"));
        await("the coin cache", () -> MoneyListDao.getUnreturnedMoney().length() == 1);
        JSONObject coins = MoneyListDao.getUnreturnedMoney().getJSONObject(0);
        // One joined string compares seven fields at once: gold 500, mgold 1000 (500 × 2),
        // multiple 2, step 1, first reward 1, offer count 1 and tid t1.
        assertEquals("500 1000 2 1 1 1 t1", coins.getString("gold") + " " + coins.getString("mgold") + " " + coins.getString("multiple")
                + " " + coins.getString("stepId") + " " + coins.getString("fistReward") + " " + coins.getString("offerNum")
                + " " + coins.getString("tid"));
        // The open report is marked in the stored record only after its answer, so the mark is
        // awaited before the log is counted.
        await("the open mark", () -> times.findTimeDataByOffer(app, uid, "1", "t1").getReportOpenOfferApp() == 1);
        assertEquals(1, openReports());

        // A later reading, past the interval of the open report, sends it no more.
        times.updateTimeData(app, uid, System.currentTimeMillis() + 2 * 60_000);
        Device.settle(500);
        // Still one: the stored mark stopped a second report.
        assertEquals(1, openReports());
        service.onDestroy();
    }

    @Test
    public void openAnswerDuringTheReadingKeepsItsMark() throws Exception {
        AtomicInteger opens = new AtomicInteger();
        // The open report answered at once: its answer marks the stored record, as TimeTaskHandler's does.
        times.setOpenAppListener((offerId, uid, tid, packageName) -> {
            opens.incrementAndGet();
            PlayTimeData data = times.findTimeDataByOffer(app, uid, offerId, tid);
            data.setReportOpenOfferApp(1);
            times.saveTimeData(app, data);
        });
        // A null reporter keeps this test from sending reports through TimeDataManager; only the
        // open listener is called.
        times.setOfferReporter(null);
        try {
            ArrayList<PlayTimeData.TimeDays> days = new ArrayList<>();
            // The same step JSON as the first test, parsed into the day list that
            // startTimeTracking takes.
            PlayTimeDao.parseTaskDays(STEPS, days);
            // Tracking starts with the same start time, so the two-minute session from setUp is
            // read again.
            times.startTimeTracking(app, "u1", "1", "t1", "", GAME, days, start, false);
            long now = System.currentTimeMillis();
            // This reading calls the listener, which saves the mark while the reading is still
            // under way.
            times.updateTimeData(app, "u1", now);
            // The record saved at the end of the reading must keep the listener's mark instead of
            // writing it back to 0.
            assertEquals(1, times.findTimeDataByOffer(app, "u1", "1", "t1").getReportOpenOfferApp());
            times.updateTimeData(app, "u1", now + 2 * 60_000);
            // The reading two minutes later, past the interval, did not call the listener again.
            assertEquals(1, opens.get());
        } finally {
            // The listener is cleared even on failure, since the manager instance outlives this
            // test.
            times.setOpenAppListener(null);
        }
    }
}
