/*
 * Starts the log dialog with a page source: the host's dataListener when one is set, otherwise a
 * source that pages through the SDK's stored HTTP log with HttpLogDao.getPage. The listener is
 * read once per setup call, so changing dataListener later does not affect a dialog that has
 * already started.
 */
package com.callevex.play.sdk.manager;

import android.app.Application;

import com.callevex.play.sdk.utils.dao.HttpLogDao;
import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.manager.ShowLogManager;

import org.json.JSONArray;

/**
 * Wires the com.xq.dialoglogshow HTTP-log dialog to the SDK's HTTP log.
 */
public class HttpLogDialogManager {

    /**
     * Records source set by the host (PlaySDk.setShowHttpLogDialogDataListener); without one the
     * dialog shows the SDK's own HTTP log.
     */
    public static IShowLoadDataCallback dataListener;

    /**
     * Shows the dialog over the current activity (or the next one that resumes). isDebugModel
     * also writes the loaded records to Logcat.
     */
    public static void setup(Application application, boolean isDebugModel) {
        IShowLoadDataCallback source = dataListener;
        if (source == null) {
            source = new IShowLoadDataCallback() {
                @Override
                public JSONArray loadData(long offset, long limit) {
                    return HttpLogDao.getPage(offset, limit);
                }
            };
        }
        // getCurrentActivity may give no activity; the value is passed on unchecked, along with
        // the debug flag.
        ShowLogManager.getInstance().start(application, ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity(),
                source, isDebugModel);
    }
}
