package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.profileinstaller.DeviceProfileWriter;

/**
 * kind 0 tracks an item click and kind 1 an expandable-list click. Any other value calls
 * DeviceProfileWriter.a. The second constructor always uses kind 2.
 */
public final class ViewCallRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int position;

    /**
     * kind is the last argument. For kind 1, adapterView must be an ExpandableListView, or run
     * throws ClassCastException.
     */
    public ViewCallRunnable(AdapterView adapterView, View view, int n, int n2) {
        this.kind = n2;
        this.target = adapterView;
        this.argument = view;
        this.position = n;
    }

    public ViewCallRunnable(DeviceProfileWriter deviceProfileWriter, int n, Object object) {
        this.kind = 2;
        this.target = deviceProfileWriter;
        this.position = n;
        this.argument = object;
    }

    @Override
    public final void run() {
        int n = this.kind;
        int n2 = this.position;
        Object object = this.argument;
        Object object2 = this.target;
        switch (n) {
            case 0: {
                AutoTrackHelper.trackItemClick((AdapterView)object2, (View)object, n2);
                return;
            }
            case 1: {
                AutoTrackHelper.trackExpandableListClick((ExpandableListView)object2, (View)object, n2);
                return;
            }
        }
        DeviceProfileWriter.a((DeviceProfileWriter)object2, n2, object);
    }
}
