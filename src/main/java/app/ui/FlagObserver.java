/*
 * By kind, each observed value is cast to Boolean when kind is 0 and to RunningTaskData for any
 * other kind; a value of another type throws ClassCastException.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.dorvivia.app.appcamp.RunningTaskData;

public final class FlagObserver implements Observer {
    public final int kind;

    public FlagObserver(int kind) { this.kind = kind; }

    @Override
    public void onChanged(Object it) {
        switch (kind) {
            case 0 -> { Boolean flag = (Boolean) it; }
            default -> { RunningTaskData info = (RunningTaskData) it; }
        }
    }
}
