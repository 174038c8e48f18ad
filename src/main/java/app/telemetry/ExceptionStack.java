/*
 * Holds either a throwable's cause chain or one throwable's stack frames, selected by kind, and
 * serialises them as a JSON array. Kind 0 fills items with ErrorEntry objects, and each of those,
 * in turn, builds a kind 1 ExceptionStack of StackFrame objects. toJson uses the key "values" for
 * a chain and "frames" for a frame list.
 */
package app.telemetry;

import androidx.annotation.NonNull;

import helpers.JsonUtils;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionStack implements JsonSerializable {
    public final int kind;
    @NonNull
    public final ArrayDeque items;

    public ExceptionStack(Throwable throwable, int kind) {
        this.kind = kind;
        if (kind != 1) {
            // chain of causes, each cause recorded once
            this.items = new ArrayDeque();
            HashSet set = new HashSet();
            // Walks from the throwable through getCause. The set stops the walk when a throwable
            // repeats, so a cycle where A is caused by B and B by A yields [A, B] rather than
            // looping forever.
            for(Throwable next = throwable; next != null && !set.contains(next); next = next.getCause()) {
                ErrorEntry error = new ErrorEntry(next);
                this.items.add(error);
                set.add(next);
            }
            return;
        }
        this.items = new ArrayDeque();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for(int i = 0; i < stackTraceElements.length; ++i) {
            StackTraceElement stackTrace = stackTraceElements[i];
            // push inserts at the head, reversing the trace. getStackTrace lists the innermost
            // call first, so [m0, m1, m2] is stored as [m2, m1, m0], with the outermost call
            // first.
            this.items.push(new StackFrame(stackTrace));
        }
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        ArrayDeque items = this.items;
        switch (this.kind) {
            case 0:
                return new JSONObject().put("values", JsonUtils.toJsonArray(items));
            default:
                return new JSONObject().put("frames", JsonUtils.toJsonArray(items));
        }
    }
}
