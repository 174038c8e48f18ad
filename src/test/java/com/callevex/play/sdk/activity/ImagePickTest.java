/*
 * Checks the image pick on Robolectric. saveAndSend draws the given view, writes the picture to a
 * file and starts PlaySelectImgActivity with that file's path. Without the media permission, the
 * pick screen toasts and finishes. The first test waits on captureTask, the capture's shared
 * future, before it reads what was drawn and started.
 */
package com.callevex.play.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import com.dorvivia.app.appcamp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Device;

/** The image pick of a page: the page's screenshot behind the loading view, then the system picker. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest extends AppTestBase {

    @Test
    public void thePageIsDrawnOnTheUiThreadAndShownBehindThePicker() throws Exception {
        // Records the thread of every draw call, so the test can prove the capture drew the view
        // exactly once, and on the test's own thread.
        List<Thread> drawnOn = new ArrayList<>();
        View page = new View(Device.app()) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        };
        // Gives the view a 40 by 60 area; a view that was never laid out has zero width and height
        // to draw.
        page.layout(0, 0, 40, 60);
        PlaySelectImgActivity.ImageUtils.saveAndSend(page, "key-1");
        // Blocks for up to ten seconds until the capture finishes, so the draw list, the started
        // activity and the written file are all complete before they are checked.
        PlaySelectImgActivity.ImageUtils.captureTask.get(10, TimeUnit.SECONDS);
        assertEquals(List.of(Thread.currentThread()), drawnOn);
        Intent pick = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(PlaySelectImgActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(new File(pick.getStringExtra(PlaySelectImgActivity.imagePathKey)).isFile());
    }

    @Test
    public void withoutTheMediaPermissionThePickScreenSaysSoAndCloses() {
        // Only the json message key is supplied, and no media permission has been granted here, so
        // setting up the screen leads straight to the toast.
        Intent intent = new Intent(Device.app(), PlaySelectImgActivity.class).putExtra(PlaySelectImgActivity.jsonMsgKey, "key-1");
        PlaySelectImgActivity pick = Robolectric.buildActivity(PlaySelectImgActivity.class, intent).setup().get();
        Device.settle(100);
        assertEquals("no relevant permissions", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
    }
}
