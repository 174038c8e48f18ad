/*
 * Turns one StackTraceElement into a frame record with method, class, source file, line number and
 * a flag for whether the frame belongs to this app. A frame counts as in-app when its class name
 * contains the package part of the current process name. Classes whose names start with "java" or
 * "android" are always marked as outside the app. toJson writes these values with fixed keys.
 * ExceptionStack creates one StackFrame per trace element.
 */
package app.telemetry;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class StackFrame implements JsonSerializable {
    public final String fileName;
    public final String functionName;
    public final String moduleName;
    public final String absPath;
    public final int lineNumber;
    public final boolean inApp;

    public StackFrame(@NonNull final StackTraceElement element) {
        this.functionName = element.getMethodName();
        this.moduleName = element.getClassName();
        // Both the file name and the absolute path take the element's source file name, which may
        // be null when that information is unavailable.
        this.absPath = element.getFileName();
        this.fileName = this.absPath;
        // StackTraceElement reports a negative line number when it is unknown, and -2 for native
        // methods.
        this.lineNumber = element.getLineNumber();
        boolean outsideApp;
        // A prefix test, so packages such as "javax." and "androidx." are matched as well.
        if (moduleName.startsWith("java") || this.moduleName.startsWith("android")) {
            outsideApp = true;
        } else {
            //define whether frame from the user's module or not
            String processName;
            if (Build.VERSION.SDK_INT >= 28) {
                // Before API 28, the process name is read reflectively from ActivityThread. If
                // that fails, a "PID" plus process id string is used instead, which will usually
                // not match any class name.
                processName = Application.getProcessName();
            } else {
                try {
                    processName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName").invoke(null);
                } catch (Exception e) {
                    processName = "PID" + android.os.Process.myPid();
                }
            }

            String packageName = null;
            if (processName != null) {
                // A process name such as "com.example.app:remote" is cut at the colon, leaving
                // "com.example.app" to compare against class names.
                String[] parts = processName.split(":");
                if (parts.length >= 1) {
                    packageName = parts[0];
                }
            }

            // When no process name is available, the frame defaults to being in-app.
            outsideApp = false;
            if (packageName != null) {
                outsideApp = !this.moduleName.contains(packageName);
            }
        }

        this.inApp = !outsideApp;
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("function", functionName)
                .put("module", moduleName)
                .put("filename", fileName)
                .put("abs_path", absPath)
                .put("lineno", lineNumber)
                .put("in_app", inApp);
    }

}
