/*
 * Small static helpers for building strings and builders, plus a few arithmetic and argument
 * checks, with no shared state. appendSdkValue is what PlayAppConfig.getInitUrl uses to put
 * SdkManager's base URL in front of a path. Methods that take a StringBuilder append into the
 * caller's builder, so anything already in it stays in front of the returned text. Four void
 * methods have empty bodies and do nothing when called.
 */
package api;

import androidx.fragment.app.Fragment;

import com.callevex.play.sdk.manager.SdkManager;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;


public abstract class StringUtils {
    public static long currentTimeMillis() {
        // Wall-clock milliseconds since the epoch, the same scale as System.currentTimeMillis.
        return new Date().getTime();
    }

    /**
     * Returns the builder's whole contents, including anything the caller had already put in it.
     */
    public static String appendSdkValue(StringBuilder builder, String suffix) {
        builder.append(SdkManager.getInstance().getBaseUrl());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String first, String second) {
        // new StringBuilder(first) throws NullPointerException for a null first, whereas
        // concatPair turns null into the text "null".
        return new StringBuilder(first).append(second).toString();
    }

    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatFragment(String first, Fragment second, String third) {
        // The fragment is appended through its toString.
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concatWithInts(String first, int second, String third, int fourth) {
        // For example ("w=", 10, ",h=", 20) gives "w=10,h=20".
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    public static StringBuilder builderOf3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String appendIntAndString(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder builderWithInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder builderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returns a raw, mutable HashMap holding one entry.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static void resetState() {
    }

    public static void clearCache() {
    }

    public static void initHooks() {
    }

    public static void releaseResources() {
    }

    public static int hashScale(String value, int offset, int multiplier) {
        // Overflow wraps in int arithmetic; for example a hashCode of 10 with offset 2 and
        // multiplier 3 gives 36.
        return (value.hashCode() + offset) * multiplier;
    }

    public static float lerp(float value, float target, float factor, float offset) {
        // For example (5, 3, 2, 1) gives (5 - 3) * 2 + 1 = 5.
        return (value - target) * factor + offset;
    }

    /**
     * Any non-null argument throws ClassCastException; null returns silently.
     */
    public static void rejectNonNullObject(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
