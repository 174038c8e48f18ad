/*
 * Represents one entry whose shape is chosen by kind. With kind 0, built from a Throwable, it is
 * an exception record holding type, message, package and a frame list. With kind 1, built from a
 * DeviceSnapshot, it is an operating-system description holding release, build id, kernel version
 * and rooted flag. The generic fields are reused by both shapes, and toJson switches on kind to
 * choose the matching keys. ExceptionStack creates the kind 0 entries, one per throwable in a
 * cause chain.
 */
package app.telemetry;

import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;

import helpers.JsonUtils;

import io.adjoe.sdk.DeviceSnapshot;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorEntry implements JsonSerializable {
    public final int kind;
    public final String typeOrVersion;
    public final String valueOrBuild;
    public final String moduleOrKernel;
    public final Object payload;

    public ErrorEntry(Throwable throwable) {
        this.kind = 0;
        // Splits the runtime class name at the dots. The last part becomes the type, and the rest,
        // joined again, becomes the module. "java.lang.IllegalStateException" gives module
        // "java.lang" and type "IllegalStateException". A class with no package gives an empty
        // module, which toJson omits.
        String[] parts = throwable.getClass().getName().split("\\.");
        String simpleName = parts[parts.length - 1];
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < parts.length - 1; ++i) {
            if (i > 0) {
                builder.append('.');
            }

            builder.append(parts[i]);
        }

        Pair pair = new Pair(builder.toString(), simpleName);
        this.moduleOrKernel = (String) pair.first;
        this.typeOrVersion = (String) pair.second;
        this.valueOrBuild = throwable.getMessage();
        // Passing kind 1 makes the payload a frame list built from this throwable's own stack
        // trace.
        this.payload = new ExceptionStack(throwable, 1);
    }


    public ErrorEntry(@NonNull final DeviceSnapshot device) {
        this.kind = 1;
        this.typeOrVersion = Build.VERSION.RELEASE;
        this.valueOrBuild = Build.ID;
        String moduleOrKernel = null;
        // Reading a system property can throw a SecurityException. The kernel version then stays
        // null and is left out of the JSON.
        try {
            moduleOrKernel = System.getProperty("os.version");
        } catch(Exception e) {

        }
        this.moduleOrKernel = moduleOrKernel;
        this.payload = device.rooted;
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        int kind = this.kind;
        String moduleOrKernel = this.moduleOrKernel;
        Object payload = this.payload;
        String valueOrBuild = this.valueOrBuild;
        String typeOrVersion = this.typeOrVersion;
        // Kind 0 casts payload to ExceptionStack, and any other kind casts it to Boolean. Each
        // cast matches what the corresponding constructor stored.
        switch (kind) {
            case 0:
                JSONObject exception =
                        new JSONObject()
                                .put("type", typeOrVersion)
                                .put("value", valueOrBuild)
                                .put("stacktrace", ((ExceptionStack) payload).toJson());

                if (!JsonUtils.isNullOrEmpty(moduleOrKernel)) {
                    exception.put("module", moduleOrKernel);
                }

                return exception;
            default:
                JSONObject object = new JSONObject();

                if (!JsonUtils.isNullOrEmpty("Android")) {
                    object.put("name", "Android");
                }

                if (!JsonUtils.isNullOrEmpty(typeOrVersion)) {
                    object.put("version", typeOrVersion);
                }

                if (!JsonUtils.isNullOrEmpty(valueOrBuild)) {
                    object.put("build", valueOrBuild);
                }

                if (!JsonUtils.isNullOrEmpty(moduleOrKernel)) {
                    object.put("kernel_version", moduleOrKernel);
                }
                // The rooted flag is written only when the snapshot supplied a non-null value.
                Boolean rooted = (Boolean) payload;
                if (rooted != null) {
                    object.put("rooted", rooted.booleanValue());
                }

                return object;
        }
    }
}
