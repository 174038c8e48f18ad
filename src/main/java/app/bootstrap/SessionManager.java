/*
 * Holds process-wide session state in static fields, all starting as empty strings or an empty map
 * rather than null. start saves the token and id, wraps them in a DispatchingWrapper, launches a
 * ContextWorker on a new thread, and subscribes to the wrapped ApiService's request with
 * TaskDispatcher types 0 and 1 as the two handlers.
 */
package app.bootstrap;

import android.content.Context;

import java.util.LinkedHashMap;

import app.auth.CallbackAdapter;
import api.ApiService;
import app.bridge.DispatchingWrapper;

public abstract class SessionManager {
    public static String clientId;
    public static DispatchingWrapper session;
    public static String userId;
    public static String accessToken;
    public static final LinkedHashMap registry;

    static {
        clientId = "";
        userId = "";
        accessToken = "";
        registry = new LinkedHashMap();
    }

    public static void start(Context context, String token, String uid) {
        accessToken = token;
        // The uid argument is stored in clientId; userId is not set here.
        clientId = uid;
        session = new DispatchingWrapper(token, uid);
        new Thread(new ContextWorker(context, 0)).start();
        DispatchingWrapper dispatchingWrapper = session;
        if (dispatchingWrapper != null) {
            Object service = dispatchingWrapper.delegate;
            TaskDispatcher target = new TaskDispatcher(0);
            TaskDispatcher holder = new TaskDispatcher(1);
            ((ApiService) service).request().subscribe(new CallbackAdapter(target, holder));
        }
    }
}
