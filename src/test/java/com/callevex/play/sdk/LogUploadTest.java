/*
 * A single Robolectric test of shareAppDebugLog. Storage is pointed at a temporary folder through
 * the system property "appcamp.storage", which is set before the test and cleared after it so
 * other tests see no value. The test waits for the toast that names the last section. It then
 * checks the layout log/<time>/<section>/<time>.txt for each section. Each file must be JSON
 * carrying "uid" and "time_timeZone".
 */
package com.callevex.play.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvivia.app.appcamp.AppTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sharing the SDK's debug log: each section is uploaded to Firebase Storage under log/<time>/. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest extends AppTestBase {

    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @Before
    public void pointStorageAtTheBucket() {
        System.setProperty("appcamp.storage", bucket.getRoot().getPath());
    }

    @After
    public void releaseStorage() {
        System.clearProperty("appcamp.storage");
    }

    @Test
    public void sharingTheDebugLogUploadsEachSectionUnderItsTime() throws Exception {
        PlaySDk.getInstance().shareAppDebugLog();
        File log = new File(bucket.getRoot(), "log");
        // The wait relies on cache_money being the last section answered, as in the list below.
        await("the last section's answer", () -> "Uploading Data Succeeded:cache_money".equals(ShadowToast.getTextOfLatestToast()));

        File[] times = log.listFiles();
        // All sections must share one time folder, so exactly one may exist.
        assertEquals(1, times.length);
        String time = times[0].getName();
        for (String section : new String[] {"http", "sdaid", "push", "user", "time_table_play", "time_table_all", "sp_cache_alldata", "cache_money"}) {
            // The section's folder and its file both use the same time name.
            File file = new File(times[0], section + "/" + time + ".txt");
            assertTrue(section, file.isFile());
            JSONObject uploaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertTrue(section, uploaded.has("uid") && uploaded.has("time_timeZone"));
        }
    }
}
