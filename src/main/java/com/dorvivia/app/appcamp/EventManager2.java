package com.dorvivia.app.appcamp;

import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.b0;
import kotlinx.coroutines.e1_2;
import kotlinx.coroutines.s_2;
import kotlinx.coroutines.v_2;
import kotlinx.coroutines.y0_2;

/**
 * 埋点管理器
 */
public final class EventManager2 {

    /**
     * Read by SdkCallbacks.call to rename events; keys are event names and values must be String.
     */
    public static final HashMap paramMap = new HashMap<>();

    public static void reportEvent(String eventName) {
        kotlin.coroutines.i context = new s_2("EventManager-上报埋点");
        CoroutineStart start = null;
        EventManager$event$1 block = new EventManager$event$1(null, eventName, null);
        // 2 & 1 is 0, so the named context above is kept. 2 & 2 is 2, so start is always DEFAULT
        // and isLazy() never sees null.
        if ((2 & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((2 & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        kotlin.coroutines.i newContext = v_2.o(EmptyCoroutineContext.INSTANCE, context, true);
        y7.e_2 dispatcher = b0.a;
        // Adds b0.a only when the context is not b0.a itself and holds no element under
        // retrofit2.a_2.h.
        if (newContext != dispatcher && newContext.get(retrofit2.a_2.h) == null) {
            newContext = newContext.plus(dispatcher);
        }
        e1_2 coroutine;
        // DEFAULT is not lazy, so the e1_2 branch is the one taken.
        if (start.isLazy()) {
            coroutine = new y0_2(newContext, block);
        } else {
            coroutine = new e1_2(newContext, true);
        }
        start.invoke(block, coroutine, coroutine);
    }

    /**
     * Same launch steps as reportEvent, with the fixed event name "af_new_show_main".
     */
    public static void reportServiceEvent() {
        kotlin.coroutines.i context = new s_2("EventManager-eventService-上报自己后台接口");
        CoroutineStart start = null;
        EventManager$eventService$1 block = new EventManager$eventService$1("af_new_show_main", true, null);
        if ((2 & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((2 & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        kotlin.coroutines.i newContext = v_2.o(EmptyCoroutineContext.INSTANCE, context, true);
        y7.e_2 dispatcher = b0.a;
        if (newContext != dispatcher && newContext.get(retrofit2.a_2.h) == null) {
            newContext = newContext.plus(dispatcher);
        }
        e1_2 coroutine;
        if (start.isLazy()) {
            coroutine = new y0_2(newContext, block);
        } else {
            coroutine = new e1_2(newContext, true);
        }
        start.invoke(block, coroutine, coroutine);
    }
}
