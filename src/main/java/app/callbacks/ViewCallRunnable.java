/*
 * Defers a call with a target, an object argument and an int position. The first constructor
 * stores an adapter view and a clicked view under a caller-chosen kind: 0 tracks an item click and
 * 1 an expandable-list click. The second constructor fixes kind 2, which run() sends to
 * DeviceProfileWriter's static helper with the position and argument.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.profileinstaller.DeviceProfileWriter;

public final class ViewCallRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int position;

    public ViewCallRunnable(AdapterView adapterView, View view, int position, int kind) {
        this.kind = kind;
        this.target = adapterView;
        this.argument = view;
        this.position = position;
    }

    public ViewCallRunnable(DeviceProfileWriter deviceProfileWriter, int position, Object argument) {
        this.kind = 2;
        this.target = deviceProfileWriter;
        this.position = position;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AutoTrackHelper.trackItemClick((AdapterView)target, (View)argument, position);
                return;
            }
            case 1: {
                // Kind 1 requires the adapter view given to the first constructor to be an
                // ExpandableListView, or this cast throws.
                AutoTrackHelper.trackExpandableListClick((ExpandableListView)target, (View)argument, position);
                return;
            }
        }
        DeviceProfileWriter.a((DeviceProfileWriter)target, position, argument);
    }
}
