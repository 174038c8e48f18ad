/*
 * Proxy handler that ignores which method was called and always returns null. As a side effect,
 * when the first argument has a public no-argument getId whose string form is non-empty, that
 * string is stored in h_2.d.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class IdInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (args == null) return null;
        int len = args.length;
        if (len <= 0) return null;
        try {
            Object firstArg = args[0];
            if (firstArg == null) return null;
            Class argsClass = firstArg.getClass();
            String funcName = "getId";
            Method idGetter;
            try {
                // getMethod finds only public methods, inherited ones included; a missing method,
                // a failed call or a null result throws into the catch below and returns null.
                idGetter = argsClass.getMethod(funcName);
                Object target = args[0];
                Object value = idGetter.invoke(target);
                String result = value.toString();
                boolean resultEmpty = TextUtils.isEmpty(result);
                // An empty ID leaves the stored h_2.d value unchanged.
                if (resultEmpty) return null;
                com.ironsource.environment.h_2.d = result;
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
