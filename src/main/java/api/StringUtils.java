package api;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.q4_2;
import com.ironsource.mediationsdk.adunit.b.d_2;
import com.ironsource.mediationsdk.adunit.b.f_2;
import com.ironsource.mediationsdk.logger.IronLog;
import com.callevex.play.sdk.manager.SdkManager;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import ai.engageminds.analyse.code.u2bc;

import app.encode.BitmapCompressor;

import m4.q0_2;

import u2.v_2;

public abstract class StringUtils {
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * Mutates the caller's builder: the SdkManager app id is appended and then the suffix, with no
     * separator between them.
     */
    public static String appendSdkValue(StringBuilder builder, String suffix) {
        builder.append(SdkManager.getInstance().getAppId());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Unlike concatPair, a null first argument throws NullPointerException here, because
     * StringBuilder(String) rejects null; concatPair yields the text "null".
     */
    public static String concat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * A null first argument throws NullPointerException; nulls in later positions are appended as
     * "null".
     */
    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    /**
     * The fragment is appended through its toString(); a null fragment appends "null".
     */
    public static String concatFragment(String first, Fragment second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String concatWithInts(String first, int second, String third, int fourth) {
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

    public static String appendViewLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    public static String describeClass(Class type, String suffix) {
        return u2bc.ʻ(type, new StringBuilder(), suffix);
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static void logVerbose(StringBuilder builder, String prefix, String message, IronLog iron) {
        builder.append(prefix);
        builder.append(message);
        iron.verbose(builder.toString());
    }

    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static void resetState() {
    }

    /**
     * toEncoder casts the payload, so the compressor must carry a Protobuf$IntEncoding, as
     * create() gives. p is called on the request before f.
     */
    public static u4.b_2 buildEncodedRequest(BitmapCompressor compressor, v_2 request) {
        request.p(compressor.toEncoder());
        return request.f();
    }

    public static void clearCache() {
    }

    /**
     * Only the first length entries of args are passed to the format. If length exceeds
     * args.length, the copy is padded with nulls; a negative length throws. The default locale
     * applies.
     */
    public static String formatAndCheck(Object[] args, int length, String format, String message) {
        String result = String.format(format, Arrays.copyOf(args, length));
        q0_2.j(result, message);
        return result;
    }

    public static void initHooks() {
    }

    public static void releaseResources() {
    }

    /**
     * The arithmetic is int and wraps on overflow. For "a" (hash code 97) with offset 3 and
     * multiplier 2, the result is 200.
     */
    public static int hashScale(String value, int offset, int multiplier) {
        return (value.hashCode() + offset) * multiplier;
    }

    /**
     * For example, value 5, target 1, factor 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float lerp(float value, float target, float factor, float offset) {
        return (value - target) * factor + offset;
    }

    /**
     * Only null passes; any non-null argument throws ClassCastException.
     */
    public static void rejectNonNullObject(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void rejectNonNullCompat(q4_2 compat) {
        if (compat != null) {
            throw new ClassCastException();
        }
    }

    /**
     * HashMap.put replaces any entry already stored under adKey.
     */
    public static void putLoaderEntry(d_2 controller, int widgetId, int timeout, HashMap loaderMap, com.ironsource.mediationsdk.adunit.b.b_2 adKey) {
        f_2 entry = new f_2(controller, widgetId, timeout);
        loaderMap.put(adKey, entry);
    }
}
